/*
 * Draws one vehicle-selection thumbnail as a textured quad placed relative to
 * VehicleSelectionScreen.thumbHolderPos, and reports taps inside a 400 by 100 box. The quad
 * buffers and an instance counter are static, so all thumbnails share them, and the counter
 * decides a small x shift for the first four built. Touch state lasts one frame: onTouchEvent()
 * can set it, getIsTouched() reads it and update() clears it, so the read must come between a
 * touch and the next update().
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.data.CarData;
import com.peldedex.lanedrive.screen.VehicleSelectionScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CarThumb {

	/**
	 * Shared by all instances, and each constructor rebuilds them, so every thumbnail draws with
	 * the buffers from the last one built.
	 */
	private static FloatBuffer vertexBuffer;
	private static ShortBuffer drawListBuffer;
	
	private PointF position;
	
	public PointF getPosition() {
		return position;
	}
	private PointF dimention = new PointF(400,100);

	private float alpha = 1.0f;
	private boolean isTouched = false;
	
	public boolean getIsTouched() {
		return isTouched;
	}

	private int numImageID;
	private CarData data;
	
	private static int objectCount = 0;	
	private static final String TAG = "CarThumb";
	
	public boolean getIsLocked() {
			return data.isLocked;
	}
	
	public CarThumb(GL2GameSurfaceRenderer renderer, PointF position, CarData data, int numImgID){
		
		// Counts constructions since the last destroy(), and this count picks the offset below.
		objectCount++;		
		this.position = new PointF(position.x,position.y);
		this.data = data;
		numImageID = numImgID;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(-256, 0, 0, 512);	
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		// Shifts x by construction order: the second thumbnail moves 50 left and the third and
		// fourth 20 left, while the first and any fifth or later keep the given x.
		switch (objectCount) {
		case 1:
			this.position = new PointF(position.x,position.y);
			break;
		case 2:
			this.position = new PointF(position.x-50,position.y);
			break;
		case 3:
			this.position = new PointF(position.x-20,position.y);
			break;
			
		case 4:
			this.position = new PointF(position.x-20,position.y);
			break;
		default:
			break;
		}
	}
	public void update() {
		isTouched = false;
	}
	
	public void onTouchEvent(PointF location)
	{
		Log.d(TAG, "x: " + location.x + "y: " + location.y);
		// Hit test uses open bounds with the box reaching down from position.y: with position (10,
		// 300), a touch at (200, 250) hits, while an x of 10 or 410 misses.
		if(location.x > position.x && location.x < position.x + dimention.x && location.y < position.y && location.y > position.y - dimention.y)
		{
			isTouched = true;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
			    
	    GLES20.glUniform1f(renderer.iAlpha, alpha);
	    // Blending is switched on for this draw only and off again after it, so later draws start
	    // with it off.
	    GLES20.glEnable(GLES20.GL_BLEND);
		//use texture unit 0
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);	   
	    
	    //update vehicle selection wheel position update accordingly
	    PointF transformedPos = new PointF(VehicleSelectionScreen.thumbHolderPos.x + position.x,
	    								   VehicleSelectionScreen.thumbHolderPos.y + position.y);
	    							
	    
        
	    //Prepare the triangle data
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
	    
	    //calculate the projection and view transformation
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Translates by the negated holder-plus-thumb position at z 1.
		Matrix.translateM(renderer.m_fIdentity, 0, -transformedPos.x, -transformedPos.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);        
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		
		 //Draw the triangle
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        // numImageID is used directly as the GL texture name.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, numImageID);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
	
	public void destroy()
	{
		// Because this state is static, the call clears the buffers for every thumbnail and
		// restarts the offset count at 1 for the next constructions.
		objectCount = 0;
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
