package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws two 1024x512 credit images, one above the other, relative to position.
 */
public class CreditDetails {

	@SuppressWarnings("unused")
	private static final String TAG = "CreditDetails";
	private int[] itextIDs = new int[3];
	private FloatBuffer name1VertexBuffer;
	private FloatBuffer name2VertexBuffer;
	private FloatBuffer logoVertexBuffer;
	public float height = 2040;
	private float alpha = 1.0f;
	public PointF position;
	private int name1Texture = -1;
	private int name2Texture = -1;
	private ShortBuffer drawListBuffer;
	
	public CreditDetails(GL2GameSurfaceRenderer renderer, PointF position) {
		// Keeps the caller's PointF, so changing that point moves both images together.
		this.position = position;
		loadTexture();
		
		// Each image uses its own buffer, but both have the same 0..1024 by 0..512 geometry.
		name1VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);
		name2VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	private void loadTexture() {
		name1Texture = TextureLoader.loadTextureFromAsset("img/credit_screen/credit_name_1.png");		
		name2Texture = TextureLoader.loadTextureFromAsset("img/credit_screen/credit_name_2.png");
	}

	
	public void refreshTexture() {
		loadTexture();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {

        //name1
		name1VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, name1VertexBuffer);
        // Prepare the texturecoordinate data
		name1VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, name1VertexBuffer);
					        
		// Alpha is set again before each image because the uniform is shared with other drawables.
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
       // prepare identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The first image sits 60 units below position.y. Example: with position.y = 0 it is drawn
        // at y = 60.
        Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y + 60, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);                
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);        
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Set the active texture unit to texture unit 0.
        // Bind the texture to this unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name1Texture); 
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        
        //name2
		name2VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, name2VertexBuffer);
        // Prepare the texturecoordinate data
		name2VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, name2VertexBuffer);
					        
		GLES20.glUniform1f(renderer.iAlpha, alpha);
       // prepare identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // The second image is offset 35 + 1024 = 1059 from position.y. With position.y = 0 it is
        // drawn at y = 1059.
        Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y + 35 + 1024, 1.0f);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);                
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);        
        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Set the active texture unit to texture unit 0.
        // Bind the texture to this unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name2Texture); 
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);        
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,  GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/**
	 * draw must not run after this, because the buffers are null.
	 */
	public void destroy(){
		name1VertexBuffer = null;
		name2VertexBuffer = null;
		drawListBuffer = null;
	}
	
}
