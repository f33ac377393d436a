/*
 * Stand-in for the LGame engine (not available from any registry): how the logical screen
 * is fitted to the view. Only the mode the game uses.
 */
package org.loon.framework.android.game;

public enum LMode {
	Fill
}
