/*
 * Draws a textured rectangular button and records taps near it. The constructor keeps the given
 * position and size by reference, loads the texture and builds a quad anchored at the origin,
 * which draw then translates to position. onTouchEvent sets a flag that getIsTouched reports until
 * update clears it, so a caller reads it after feeding touches and before the next update.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Button {
	
	@SuppressWarnings("unused")
	private static final String TAG = "Button";
	private String texturePath;
	public PointF position = new PointF();
	private GL2GameSurfaceRenderer renderer;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private int texture = -1;	
	private boolean isTouched = false;
	private PointF graphicSize = new PointF();
	
	
	public Button(GL2GameSurfaceRenderer renderer, PointF position, String texturePath, PointF textureSize, PointF size) {
		this.renderer = renderer;
		this.texturePath = texturePath;
		this.position = position;
		// This is also the hit-test size, so changing the caller's PointF changes the touch area
		// but not the quad already built.
		this.graphicSize = size;

		loadTexture();
		//------------Create Vertex Buffer
		vertexBuffer = OpenGLUtils.createVertexBuffer2(new RectF(0, 0, graphicSize.x, graphicSize.y), new RectF(0, 0, graphicSize.x, graphicSize.y), new PointF(textureSize.x, textureSize.y));
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset(texturePath);
	}

	
	public void refreshTexture() {
		loadTexture();
	}
	
	/**
	 * Sets neither the alpha uniform nor the active texture unit, so it draws with whatever values
	 * were set last.
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		
		//--------------begin drawing vertex buffer
        // Prepare the vertex position data
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // Prepare the texturecoordinate data
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        
       // prepare identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1.0f);
        
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);                
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);        
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture); 
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        //--------------end of drawing vertex buffer
	}
	
	public boolean getIsTouched(){
		return isTouched;
	}
	public void update(){
		isTouched = false;		
	}
	public void onTouchEvent(PointF touch) {		
		// Both sides are offset by 10, so the area runs from position+10 to position+size+10, with
		// strict bounds: position (0,0) and size (200,100) hit for x in (10,210) and y in
		// (10,110).
		if(touch.x - 10 > position.x && touch.x < position.x + (graphicSize.x + 10) && touch.y - 10 > position.y && touch.y < position.y + (graphicSize.y + 10)){
			isTouched = true;
			Log.d(TAG, "touched");
		}
	}
	
	/**
	 * draw must not be called after this, as it uses both buffers.
	 */
	public void destroy(){		
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
