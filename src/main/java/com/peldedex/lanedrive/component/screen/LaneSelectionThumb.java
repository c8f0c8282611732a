package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.data.LaneSelectionData;
import com.peldedex.lanedrive.screen.LaneSelectionScreen;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A lane entry made of a shared base image with its own lane image drawn on top, placed relative
 * to a scrolling holder.
 */
public class LaneSelectionThumb {

	private static final String TAG = "LevelCategoryThumb";
	private float alpha = 1.0f;
	private PointF position;
	private LaneSelectionData data;
	private PointF dimention =  new PointF(100, 100);
	/**
	 * These buffers are static and shared by every thumb. Each constructor replaces them, and
	 * destroy() on any one thumb nulls them for all.
	 */
	private static FloatBuffer baseVertexBuffer;
	private static FloatBuffer numVertexBuffer;
	private static ShortBuffer drawListBuffer;
	private int texture = -1;	
	private int textureBase = -1;	
	private boolean isTouched = false;
	private String texturePath;
	private static FloatBuffer starVertexBuffer;
	
		
	public LaneSelectionThumb(GL2GameSurfaceRenderer renderer, PointF position, LaneSelectionData data, String texturePath) {
		this.position = position;
		this.data = data;
		this.texturePath = texturePath;
				
		loadTexture();
		//------------Create Vertex Buffer
        baseVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128 , 512);
        numVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128 , 512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();		
	}
	
	public void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset(texturePath);						
		// Every thumb loads the base image again, so each instance holds its own texture id for
		// the same asset.
		textureBase = TextureLoader.loadTextureFromAsset("img/lane_selection_screen/lane_selection_thumb.png");
	}
	public void refreshTexture() {
		loadTexture();
	}
	
	public PointF getPosition(){
		return position;
	}
		
	public boolean getIsTouched(){
		return isTouched;
	}
	public void update(){
		isTouched = false;		
	}
	public void onTouchEvent(PointF touch) {		
		// The box is 500 wide and 128 tall and is tested against position alone. draw adds
		// LaneSelectionScreen.thumbHolderPos, but this test does not.
		if(touch.x > position.x && touch.x < position.x + 500 && touch.y > position.y && touch.y < position.y + 128){
			isTouched = true;
			Log.d(TAG, "x: " + touch.x + "y: " + touch.y);
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
        // Unit 0 is selected once and stays active for both draws below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // thumb position is relative to the scrolling thumb holder
        PointF drawPosition = new PointF(LaneSelectionScreen.thumbHolderPos.x + position.x, LaneSelectionScreen.thumbHolderPos.y + position.y);
        
        // Prepare the vertex position data
		baseVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, baseVertexBuffer);
        // Prepare the texturecoordinate data
		baseVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, baseVertexBuffer);
					        
       // prepare identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, drawPosition.x, drawPosition.y, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);                
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);        
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureBase); 
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        //num
		numVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, numVertexBuffer);
        // Prepare the texturecoordinate data
		numVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, numVertexBuffer);
					        
       // prepare identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The lane image is inset 10 right and 6 down from the base. In the example above it sits
        // at (30,306).
        Matrix.translateM(renderer.m_fIdentity, 0, drawPosition.x + 10, drawPosition.y + 6, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);                
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);        
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // The second draw reuses unit 0 and the sampler setting. Only the bound texture changes.
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture); 
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * This clears the static buffers, so no other thumb can draw until a new thumb is constructed.
	 */
	public void destroy(){
		baseVertexBuffer = null;
		numVertexBuffer = null;
		drawListBuffer = null;
	}	
}
