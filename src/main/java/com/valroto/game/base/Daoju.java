/*
 * Represents one touchable item icon of a given type, drawn at full or reduced size with a short
 * pulse, and uses up items through GameRms storage. use() starts the small-icon pulse and lowers
 * both the stored and the local count while stock remains. buy() only raises the local count.
 */
package com.valroto.game.base;

import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.TouchObj;
import com.valroto.game.GameRms;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class Daoju extends TouchObj {
	/**
	 * Prices for item types 0 to 4; GameRms.jiangliDaoju compares the current score against them.
	 */
	public static final int[] DaojuPrice = { 50, 100, 100, 300, 200 };
	private int count=0;// 道具数量
	private int type = 0;// 0 放大镜 ..
	public String[] DaojuInfo = {
			"\n放大镜：提示一次可消除位置",
			"\n时光机：增加一定过关时间",
			"\n冰冻符：让时间停止，万物冻结",
			"\n山坡地裂：诱导一次火山熔岩爆发",
			"\n神斧：可劈掉一个障碍",
			"\n缤纷大礼包：可获得6个冰冻符，6个山崩地裂和6个神斧"
	};

	private int frameindex = 0;
	private int animIndex = 0;

	public Daoju(int type) {
		super(Config.getKeyId(), "daoju/dj" + type + ".png");
		setType(type);
		setAnchor(3);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public String getInfoText(){
		return DaojuInfo[type];
	}

	public void draw(LGraphics g, int fx, int fy, boolean focus) {
		float scale = 1.0f;
		if (focus) {
			// While focused, every fifth call draws at 1.05 for one frame and the rest at 1.0,
			// giving a periodic pulse.
			if (++frameindex == 5) {
				frameindex = 0;
				scale += 0.05f;
			}
		}
			rectXY(fx, fy, scale);

			CTool.drawScale(g, this.getImage(), fx, fy, scale, 3);

			if (focus) {
				CTool.drawScale(g, CTool.getImage("/fouce.png"), fx, fy, scale,
						3);
			}
		

	}

	public void drawSmall(LGraphics g, int fx, int fy, boolean focus) {
		float scale = 1.0f * 0.8f;
		if (animIndex > 0) {
			// use() sets animIndex to 30. Each draw counts it down and enlarges the icon on every
			// fifth step.
			if ((--animIndex) % 5 == 0) {
				scale += 0.05f;
			}
		}

		rectXY(fx, fy, scale);

		CTool.drawScale(g, this.getImage(), fx, fy, scale, 3);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
//消耗一个道具，返回道具类型
	public int use() {
		animIndex = 30;
		// getDaojucount reloads counts from storage, so the check uses the saved value rather than
		// the local count; the pulse starts even when nothing is used.
		if (GameRms.getInstance().getDaojucount()[type] > 0) {
			Config.RMS.useDaoju(type);
			count--;
		}
		return type;

	}

	public void buy() {
		count++;
	}

}
