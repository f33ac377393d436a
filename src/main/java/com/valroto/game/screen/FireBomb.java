package com.valroto.game.screen;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class FireBomb {
	/**
	 * The single shared instance, since the constructor is private.
	 */
	public static FireBomb fireManager = new FireBomb();
	Vector<Fire> aStarList = new Vector<Fire>();
	Fire star=null;

	private FireBomb() {
	}
	
	
	public void addStar(int x,int y) {
		
		Fire s = new Fire(x,y);
		aStarList.addElement(s);

	}

	public void update(float d) {

	}

	public void init() {
		aStarList.clear();
	}

	public void draw(LGraphics g) {

		int count = aStarList.size();

		for (int i = 0; i < count; i++) {
			star = aStarList.elementAt(i);

			star.draw(g);
			star.update();
			if(star.isOut()){
				// Removal shifts later elements down, so count and i step back to visit the next
				// one.
				aStarList.removeElementAt(i);
				count--;
				i--;
			}

		}

	}

	public boolean isNull() {
		return aStarList.size()==0;
	}

}
