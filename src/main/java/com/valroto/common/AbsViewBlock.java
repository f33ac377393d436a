/*
 * Base for screen panels: a centre point cx, cy for subclasses and a visible flag, true by
 * default.
 */
package com.valroto.common;

/**
 * 界面模块基类
 */
public abstract class AbsViewBlock {
	protected int cx, cy;
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
