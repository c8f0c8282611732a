/*
 * Draws a static textured rectangle with no input handling. The constructor loads the texture from
 * the given asset path and builds a quad from size and textureSize. draw only translates the quad
 * to position, with no rotation, before issuing the draw call.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Background {

	private static final String TAG = "Background";
	public PointF position = new PointF();
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private float alpha = 1.0f;
	private int texture = -1;	
	private String texturePath;
		
	public Background(GL2GameSurfaceRenderer renderer, PointF position, String texturePath, PointF textureSize, PointF size) {
		this.texturePath = texturePath;		
		// Stored by reference, so moving the caller's PointF moves the background.
		this.position = position;

		loadTexture();
		//------------Create Vertex Buffer
		vertexBuffer = OpenGLUtils.createVertexBuffer2(new RectF(0, 0, size.x, size.y), new RectF(0, 0, size.x, size.y), new PointF(textureSize.x, textureSize.y));
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset(texturePath);
	}

	
	/**
	 * Reassigns the handle returned by a fresh load of the same asset path.
	 */
	public void refreshTexture() {
		loadTexture();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		// Uniforms go to whichever shader program is current, so the renderer's program must be in
		// use before draw.
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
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
        // Order matters: view times model comes first, then projection times that result, giving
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
	
	/**
	 * Any draw after this fails on the nulled buffers.
	 */
	public void destroy(){
		vertexBuffer = null;
		drawListBuffer = null;
	}
	
}
