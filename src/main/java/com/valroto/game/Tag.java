/*
 * Names the screens and panels that the app switches between, such as SHOP and HELP.
 */
package com.valroto.game;

/**
 * 界面标识
 */
public interface Tag {
	enum TagID {
		NONEID, LOADING, STARTANIM, MAINMENU, PLAYING, GAMERESULT, SELECTLEVEL, SHOP, HELP, ABOUT, RANK
	}
}
