/*
 * Draws a 128x128 textured meter quad at a point relative to PlayScreen.playObjectsRegPoint,
 * rotated by the public angleDegree around its local origin. The constructor loads meter.png and
 * builds the buffers. draw sends alpha, the interleaved vertex data, projection * view * model and
 * the texture to the renderer's shader, then draws two triangles. The renderer's matrix arrays are
 * shared, so each draw overwrites them.
 */
package com.peldedex.lanedrive.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.screen.PlayScreen;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/*****************************************************************
 * Class : Meter
 ******************************************************************/
public class Meter {
	private static final String TAG = "Meter";
	private float alpha = 1.0f;
	/**
	 * Degrees about the z axis, applied by draw each time it runs; callers may set it.
	 */
	public float angleDegree = 0.0f;
	private float scale = 1.0f;

	// GLSL
	private GL2GameSurfaceRenderer renderer;
	/**
	 * Five floats per vertex: x, y, z, then u, v.
	 */
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	// State
	private int texture = -1;
	/**
	 * Offset added to PlayScreen.playObjectsRegPoint when the translation is built.
	 */
	public PointF position;	
	
	/** Constructor **/
	public Meter(GL2GameSurfaceRenderer renderer, PointF initPos)
	{		
		super();
		Log.d(TAG, "Vehicle created");
		this.renderer = renderer;
		// Copied, so later changes to initPos do not move the meter.
		this.position = new PointF(initPos.x, initPos.y);
		
		// Load texture
		loadTexture();	
				
		// 128x128 quad
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 128);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	private void loadTexture()
	{
		texture = TextureLoader.loadTextureFromAsset("img/play_screen/meter.png");
	}
	
	public void refreshTexture(){
		loadTexture();
	}
	
	/** Draw a square - modelView matrix already set */
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		// Bind Alpha
		GLES20.glUniform1f(renderer.iAlpha, this.alpha);
		
		// Pass the vertex position
		vertexBuffer.position(0); // vertex buffer position
		// The stride of 5*4 bytes skips the two texture floats that sit between positions.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer); // vertex position
		// Pass the texture position
		vertexBuffer.position(3); // vertex buffer position
		// With the buffer at float 3, the same stride reads u, v of each vertex.
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer); // texture

		/*** * ******* * **** * ****** * transformation * **** *** ** ** ************ * **/
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Translate to position: (x,y)
		Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + this.position.x, PlayScreen.playObjectsRegPoint.y + this.position.y, 1);
		// Rotate
		Matrix.rotateM(renderer.m_fIdentity, 0, this.angleDegree, 0, 0, 1);

		// Calculate modelViewProjection Matrix
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// Translating and then rotating makes the quad pivot on its local origin; this product
		// then prepends projection to view * model.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		
		// Bind the texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
		// Points the sampler at texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		/*** * * ********** * ****** **** ** * OpenGL Rendering **** *** ** ** ************ * * **/
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	/** Destroy object */
	public void destroy()
	{
		// draw dereferences both buffers, so it must not run after this.
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
