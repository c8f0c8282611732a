/*
 * Tracks a rectangular hit area without drawing anything: onTouchEvent raises a flag for touches
 * inside position to position plus dimention, and update clears it.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;

public class InvisibleButton {

	@SuppressWarnings("unused")
	private static final String TAG = "InvisibleButton";
	private PointF position;
	private PointF dimention;
	private boolean isTouched = false;
	
	
	public InvisibleButton(PointF position, PointF dimention) {
		this.position = position;
		this.dimention = dimention;
	}
	
	public boolean getIsTouched(){
		return isTouched;
	}
	public void update(){
		isTouched = false;		
	}
	public void onTouchEvent(PointF touch) {		
		// The bounds are strict, so a touch on an edge does not count.
		if(touch.x > position.x && touch.x < position.x + dimention.x && touch.y > position.y && touch.y < position.y + dimention.y){
			isTouched = true;
		}
	}
	
}
