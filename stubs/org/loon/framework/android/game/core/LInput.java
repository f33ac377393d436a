/*
 * Stand-in for the LGame engine: the listener of the engine's Android dialogs.
 */
package org.loon.framework.android.game.core;

public interface LInput {

	interface ClickListener {
		/** OK was pressed. */
		void clicked();

		/** Cancel was pressed. */
		void cancled();
	}
}
