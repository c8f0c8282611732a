/*
 * Draws a textured rectangle of a requested size at a position, with texture coordinates derived
 * from the given texture size. The vertex data is built once in the constructor. refreshTexture
 * reloads only the asset, from the same stored path. Each draw forces alpha to 1, writes the
 * shared renderer matrices for a translation to the position, and draws two triangles.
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

public class TxtBackground {

	private static final String TAG = "Background";

	private int texture = -1;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public PointF position = new PointF();

	private float alpha = 1.0f;
	private String texturePath;

	public TxtBackground(GL2GameSurfaceRenderer renderer, PointF position,
			String filePath, PointF textureSize, PointF size) {
		this.texturePath = filePath;
		// Unlike the texture size, the position is kept by reference. The caller's PointF and the
		// public field are the same object, so moving either one moves the drawn rectangle.
		this.position = position;
		loadTexture();
		// The same size rectangle is passed for both arguments. The texture size is copied, so
		// later changes to the caller's point have no effect.
		vertexBuffer = OpenGLUtils.createVertexBuffer2(new RectF(0, 0, size.x, size.y),
				new RectF(0, 0, size.x, size.y), new PointF(textureSize.x,textureSize.y));
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset(texturePath);
	}

	public void refreshTexture() {
		loadTexture();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		// The alpha uniform persists across draws, so it is reset here to this object's fixed 1.0.
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		// Binds to whichever texture unit is currently active, while the sampler is pointed at
		// unit 0.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);

	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
