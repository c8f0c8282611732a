/*
 * Draws a textured arrow sprite and tracks taps on it. The constructor copies the position, loads
 * the texture and builds an interleaved quad, and draw translates and rotates that quad through
 * the renderer's shared matrices. onTouchEvent sets a touched flag that getIsTouched reports until
 * update clears it, so it must be read after a touch and before the next update.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Arrow {

	@SuppressWarnings("unused")
	private static final String TAG = "Arrow";
	public PointF position;
	private float alpha = 1.0f;
	private GL2GameSurfaceRenderer renderer;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private int texture = -1;	
	private boolean isTouched = false;
	public float angleDegree = 0.0f;
	public int img;
	private float scale = 1.0f;
	public static final int LEFT_ARROW = 0;
	public static final int RIGHT_ARROW = 1;
		
	public Arrow(GL2GameSurfaceRenderer renderer, PointF position, int img) {
		Log.d(TAG, "Vehicle created");		
		
		this.renderer = renderer;
		// Copied, so later changes to the caller's point do not move the arrow.
		this.position = new PointF(position.x, position.y);
		this.img = img;
				
		loadTexture();
		//------------Create Vertex Buffer
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32, -32, 32, 32);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();		
		
        // Both kinds share one image, and RIGHT_ARROW turns it 180 degrees about the z axis; any
        // other img value keeps angle 0.
        switch(img){
        case LEFT_ARROW:
        	angleDegree = 0.0f;
	        break;
        case RIGHT_ARROW:
        	angleDegree = 180.0f;
	        break;
        default:
        	break;
        }
	}
	
	public void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset("img/vehicle_selection_screen/left_arrow.png");
	}

	
	public void refreshTexture() {
		loadTexture();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                
        // Prepare the vertex position data
		vertexBuffer.position(0);
		// Stride 20 is five floats of four bytes each: three position floats, then two texture
		// coordinates starting at float 3.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // Prepare the texturecoordinate data
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
					        
       // prepare identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Translating and then rotating gives model = T·R, so the quad spins about its own origin
        // before it is moved to position.
        Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1.0f);
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0.0f, 0.0f, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);                
        // The renderer's matrix arrays are shared scratch space, fully rebuilt on each draw into
        // projection · view · model.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);        
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture); 
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public boolean getIsTouched(){
		return isTouched;
	}
	public void update(){
		isTouched = false;		
	}
	public void onTouchEvent(PointF touch) {		
		// An 80-unit square centred on position with strict bounds: for position (100,200), x 139
		// hits and x 140 misses.
		if(touch.x > position.x - 40 && touch.x < position.x + 40 && touch.y > position.y - 40 && touch.y < position.y + 40){
			isTouched = true;
			Log.d(TAG, "touched");
		}
	}
	
	/**
	 * draw must not run after this, since it dereferences the nulled buffers.
	 */
	public void destroy(){	
		vertexBuffer = null;
		drawListBuffer = null;
	}	
}
