/*
 * Shows a rate-me popup as a background image with three invisible tap areas over it. onTouchEvent
 * passes tap releases to the buttons while the popup is enabled. update then turns a tap into a
 * pressed flag for that call and disables the popup. For the right-now area it also opens the
 * store listing.
 */
package com.peldedex.lanedrive.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;

public class RateMePopupScreen
{
	private static final String TAG = "QuitPopupScreen";
	
	//buttons
	private InvisibleButton laterOn, allReadyRated, rightNow;
	
	/**
	 * Each pressed flag is cleared at the start of every update call, so a caller sees it true
	 * only for the update that handled the tap.
	 */
	public boolean isRightNowButtonPressed = false;
	public boolean isLaterOnButtonPressed = false;
	public boolean isAllReadyRatedPressed = false;
	/**
	 * Set true in the constructor and false once any button is handled; while false, onTouchEvent
	 * ignores all touches.
	 */
	public boolean enabled = false;
	
	// renderer
	private GL2GameSurfaceRenderer renderer;
	
	//BACKGROUND
	private Background bg;
	
	
	public RateMePopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer=renderer;
		
		bg= new Background(renderer,new PointF(0,450),"img/rate_me_popup/rate_me_popup_screen_bg.png",new PointF(1024, 512),new PointF(600, 340));

		this.rightNow = new InvisibleButton(new PointF(62, 646), new PointF(120, 120));
		this.allReadyRated = new InvisibleButton(new PointF(242, 646), new PointF(120, 120));
		this.laterOn = new InvisibleButton(new PointF(420, 646), new PointF(120, 120));
		enabled = true;
	}
	
	
	public void update()
	{
		this.isRightNowButtonPressed = false;
		this.isLaterOnButtonPressed  = false;
		this.isAllReadyRatedPressed  = false;
		
		if(this.laterOn.getIsTouched())
		{
			this.isLaterOnButtonPressed=true;
			enabled = false;
			this.laterOn.update();
		}
		
		if(this.allReadyRated.getIsTouched())
		{
			this.isAllReadyRatedPressed=true;
			enabled = false;
			this.allReadyRated.update();
		}
		
		if(this.rightNow.getIsTouched())
		{
			this.isRightNowButtonPressed=true;
			enabled = false;
			this.rightNow.update();
			
			// Opens the store's details page for this package; if no app handles the market
			// scheme, the exception is only logged and the popup still closes.
			Uri uri = Uri.parse("market://details?id=com.peldedex.lanedrive");
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				renderer.context.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		//set alpha blending;
		GLES20.glEnable(GLES20.GL_BLEND);
		
	    // Set the active texture unit to texture unit 0.
	  	GLES20.glActiveTexture(GLES20.GL_TEXTURE0); 
	  	
	  	//set alpha to 1
	  	GLES20.glUniform1f(renderer.iAlpha, 1.0f);
	  	
	    // Blending is on only around the background draw so its texture's transparency shows, and
	    // is turned off again so later draws are not blended.
	    bg.draw(renderer);
	    
	    GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent(MotionEvent e)
	{	
		if(enabled)
		{
			// Only the release of a touch counts, and its screen position is converted by the
			// renderer before it is tested against each tap area.
			if(e.getAction()==MotionEvent.ACTION_UP)
			{
				PointF pos = renderer.getScaledTouchLocation(e.getX(), e.getY());
				this.laterOn.onTouchEvent(pos);
				this.rightNow.onTouchEvent(pos);
				this.allReadyRated.onTouchEvent(pos);
			}
		}
	}
	
	public void destroy()
	{
	    bg.destroy();
	}
	
	
	
}
