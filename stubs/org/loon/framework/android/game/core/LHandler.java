/*
 * Stand-in for the LGame engine: holds the screens the game added and the one showing.
 */
package org.loon.framework.android.game.core;

import java.util.ArrayList;
import java.util.List;

import org.loon.framework.android.game.core.graphics.Screen;

public class LHandler {
	private final List<Screen> screens = new ArrayList<Screen>();
	private Screen current;

	public Screen getScreen() {
		return current;
	}

	/** Makes the screen current, loading it the first time it shows. */
	public void setScreen(Screen screen) {
		current = screen;
		screen.load();
	}

	public void addScreen(Screen screen) {
		screens.add(screen);
	}

	public void runIndexScreen(int index) {
		setScreen(screens.get(index));
	}
}
