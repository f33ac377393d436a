package com.valroto.game.screen.view;

/**
 * 刀光轨迹事件
 */
public interface IKnifeEvent {
	/**
	 * 轨迹每新增一个点时调用，angle 为从上一点到该点的角度（度）
	 */
	void knifeLightEvent(float x, float y, float angle);
}
