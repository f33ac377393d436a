/*
 * Holds one shared list of Fire effects: addFire queues one at a point, draw renders and advances
 * each and drops finished ones, and init clears the list.
 */
package com.valroto.game.screen;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class FireBomb {
	public static FireBomb fireManager = new FireBomb();
	Vector<Fire> fireList = new Vector<Fire>();
	Fire fire=null;

	private FireBomb() {
	}
	
	
	public void addFire(int x,int y) {
		
		Fire f = new Fire(x,y);
		fireList.addElement(f);

	}

	public void update(float d) {

	}

	public void init() {
		fireList.clear();
	}

	public void draw(LGraphics g) {

		int count = fireList.size();

		for (int i = 0; i < count; i++) {
			fire = fireList.elementAt(i);

			fire.draw(g);
			fire.update();
			if(fire.isOut()){
				// Removing shifts later elements down, so count and i step back to visit the next
				// one.
				fireList.removeElementAt(i);
				count--;
				i--;
			}

		}

	}

	public boolean isNull() {
		return fireList.size()==0;
	}

}
