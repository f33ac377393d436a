/*
 * Builds, once, every shared touch button along with the shared background and title drawing for
 * the menu and sub screens; the views in this document reach them through Config.commView. The
 * constructor loads the images and gives each button a key id from Config.getKeyId, and views
 * later compare a pressed id against a button's keyId. draw paints the common background, a title
 * chosen by screen tag and the back button.
 */
package com.valroto.game.screen.view;

import com.valroto.common.BaseCanvas;
import com.valroto.common.CTool;
import com.valroto.common.Config;
import com.valroto.common.SimpleSprite;
import com.valroto.common.TouchObj;
import com.valroto.game.SoundsResources;
import com.valroto.game.Tag;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * 面板最终显示场景
 */
public class CommView {
	// 标题图片
	private LImage imgTitle = null;
	/**
	 * Size of one title strip, set once in the constructor.
	 */
	private int imgTitleW = 0;
	private int imgTitleH = 0;

	public SimpleSprite zhayan = new SimpleSprite();
	public SimpleSprite zhayan1 = new SimpleSprite();
	public SimpleSprite zhayan2 = new SimpleSprite();

	public TouchObj tSound = null;
	public TouchObj tMusic = null;
	public TouchObj tStart = null;
	public TouchObj tJixu = null;

	public TouchObj tShop = null;
	public TouchObj tMore = null;
	
	public TouchObj tQuanquan = null;
	public TouchObj tJingPin = null;
	public TouchObj tAbout = null;
	public TouchObj tRank = null;
	public TouchObj tExit = null;
	public TouchObj tBuy = null;
	
	public TouchObj tOption = null;
	public TouchObj tHelp = null;
	public TouchObj tBack = null;
	public TouchObj tPause = null;
	public TouchObj tClose = null;

	private LImage hideImage = null;
	/**
	 * Frame counter for the pulsing xiaomogu.png in drawBommbg.
	 */
	private int xiaomoguIndex = 0;

    public CommView() {
    	zhayan.initSprite("zhayan.png", 2, 1, null, 10);
    	zhayan2.initSprite("zhayan2.png", 2, 1, null, 12);
    	zhayan1.initSprite("zhayan1.png", 2, 1, null, 14);
    	
    	hideImage = CTool.getImage("hidebg.png");
    	
		imgTitle = CTool.getImage("title.png");
		imgTitleW = imgTitle.getWidth();
		// title.png holds four titles stacked with equal height. drawTitle picks one by index.
		imgTitleH = imgTitle.getHeight()/4;
		
    	// The sound and music buttons override draw to set their hit rect, draw the icon, and
    	// overlay no.png while the matching SoundsResources flag is off, so the icon shows the
    	// current setting.
    	tSound = new TouchObj(getKeyId(), "pause_sound.png", 1, 1){
			public void draw(LGraphics g, int cx, int cy) {
				super.rectXY(cx, cy);
				g.drawRegion(getImage(), 0, 0, imgw, imgh, 0, cx, cy, 3);
				if (!SoundsResources.soundOpen) {
					CTool.draw(g, "no.png", cx, cy, 3);
				}
			}
		};
		tSound.setAnchor(3);
		tMusic = new TouchObj(getKeyId(), "pause_music.png", 1, 1){
			public void draw(LGraphics g, int cx, int cy) {
				super.rectXY(cx, cy);
				g.drawRegion(getImage(), 0, 0, imgw, imgh, 0, cx, cy, 3);
				if (!SoundsResources.musicOpen) {
					CTool.draw(g, "no.png", cx, cy, 3);
				}
			}
		};
		tMusic.setAnchor(3);

		tAbout = new TouchObj(getKeyId(), "btnabout.png", 1, 1);
		tAbout.setAnchor(3);
		tHelp = new TouchObj(getKeyId(), "btnhelp.png", 1, 1);
		tHelp.setAnchor(3);
		tRank = new TouchObj(getKeyId(), "btnrank.png", 1, 1);
		tRank.setAnchor(3);
		tOption = new TouchObj(getKeyId(), "btnoption.png", 1, 1);
		tOption.setAnchor(3);
		tBack = new TouchObj(getKeyId(), "btnback.png", 1, 1);
		tPause = new TouchObj(getKeyId(), "btnpause.png", 1, 1);
		tClose = new TouchObj(getKeyId(), "btnclose.png", 1, 1);

		tStart = new TouchObj(getKeyId(), "bstart.png", 1, 1);
		tStart.setAnchor(3);
		tShop = new TouchObj(getKeyId(), "bshop.png", 1, 1);
		tShop.setAnchor(3);
		tJixu = new TouchObj(getKeyId(), "bjixu.png", 1, 1);
		tJixu.setAnchor(3);
		
		tQuanquan = new TouchObj(getKeyId(), "bstart1.png", 1, 1);
		tQuanquan.setAnchor(3);
		tJingPin = new TouchObj(getKeyId(), "bstart2.png", 1, 1);
		tJingPin.setAnchor(3);
		
		tMore = new TouchObj(getKeyId(), "bmore.png", 1, 1);
		tMore.setAnchor(3);
		
		
		tBuy = new TouchObj(getKeyId(), "btnbuy.png", 1, 1);
		
		// Uses the same image as tClose but takes its own key id, so the two are told apart by id.
		tExit = new TouchObj(getKeyId(), "btnclose.png", 1, 1);
    }

    private int getKeyId() {
		// Buttons are distinguished only by these ids, which come from Config.
		return Config.getKeyId();
    }

    public void draw(LGraphics g, Tag.TagID tag) {
    	drawBommbg(g);
    	// Title index: SHOP 0, RANK 1, HELP 2, ABOUT 3; any other tag gets no title.
    	switch (tag) {
		case RANK:
			drawTitle(g, 1);
			break;
		case HELP:
			drawTitle(g, 2);
			break;
		case ABOUT:
			drawTitle(g, 3);
			break;
		case SHOP:
			drawTitle(g, 0);
			break;
		default:
			break;
		}
    	CTool.draw(g, "cshuye.png", 0, -10, 0);
		tBack.draw(g, 440, 732);
    }

	public void drawBommbg(LGraphics g) {
		g.drawImage(CTool.getImage("cover.png"), 0, 0, 0);
		CTool.draw(g, CTool.getImage("/commbg.png"), 240, 435, 3);
		// zhayan1 is drawn from the shared Config.commView instance, not from this object's field.
		Config.commView.zhayan1.draw(g, BaseCanvas.LWIDTH, 0, 24);
		// Pulse: after each increment, 1 to 14 draw at scale 1 and 15 to 21 at 0.95, with 21
		// resetting to 0, giving a 21-frame cycle; the counter advances on every screen that calls
		// this.
		xiaomoguIndex++;
		if (xiaomoguIndex < 15) {
			CTool.drawScale(g, CTool.getImage("/xiaomogu.png"), 200, BaseCanvas.LHEIGHT, 1,
					36);
		} else {
			if (xiaomoguIndex > 20)
				xiaomoguIndex = 0;
			CTool.drawScale(g, CTool.getImage("/xiaomogu.png"), 200, BaseCanvas.LHEIGHT, 0.95f,
					36);
		}
	}

    
	/**
	 * 绘制标题
	 * @param g
	 * @param index ：0 商店，1：排行，2：帮助，3：关于
	 */
    private void drawTitle(LGraphics g,int index) {
    	int cx = 170;
    	int cy = 171;
    	CTool.draw(g, CTool.getImage("/titlebg.png"), cx, cy, 33);
    	// Source rows start at imgTitleH * index: with a 400-pixel-high title.png each strip is
    	// 100 high and HELP (2) reads rows 200 to 299, drawn at y 153 over the plate at 171.
    	g.drawRegion(imgTitle, 0, imgTitleH*index, imgTitleW, imgTitleH, 0, cx, 153, 33);
	}
    
    /**
	 * 屏幕隐藏代码块
	 * 
	 * @param g
	 */
	public void drawHidebg(LGraphics g) {
		// hidebg.png is drawn enlarged eight times from the top-left corner.
		CTool.drawScale(g, CTool.getImage("/hidebg.png"), 0, 0, 8, 0);
	}
}
