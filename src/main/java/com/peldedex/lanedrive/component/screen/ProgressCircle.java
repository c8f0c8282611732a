/*
 * A spinning indicator: one texture on a quad whose rotation angle grows with elapsed time. update
 * advances the angle. draw translates to the position and then rotates about the z axis, so the
 * image turns around its translated origin. Each draw sets alpha and overwrites the renderer's
 * shared matrices before issuing the quad.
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

public class ProgressCircle {
	private static final String TAG = "Devider";

	public PointF position;

	private float angleDegree = 0;
	private float scale = 1f;

	private GL2GameSurfaceRenderer renderer;
	private int texture = -1;
	private float alpha = 1.0f;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public ProgressCircle(GL2GameSurfaceRenderer renderer, PointF position) {
		Log.d(TAG, "Devider created");
		this.renderer = renderer;

		// The position is copied, so later changes to the caller's point do not move the circle;
		// the public field can still be changed directly.
		this.position = new PointF(position.x, position.y);
		loadTexture();
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32, -32, 32, 32);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	private void loadTexture() {
		texture = TextureLoader
				.loadTextureFromAsset("img/progress_window_screen/progress_circle.png");
	}

	public void refreshTexture() {
		loadTexture();
	}

	public void update(float deltaTime) {
		// Turns 400 degrees per unit of deltaTime, so a deltaTime of 0.016 adds 6.4 degrees. The
		// angle is never wrapped, and rotateM accepts any value.
		angleDegree+=deltaTime*400;
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		// Alpha is a uniform that keeps its value between draws, so it is set to this object's
		// fixed 1.0 here.
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, position.x, position.y, 1);
		// Rotation comes after translation in the model matrix, so the quad spins in place at the
		// position rather than orbiting the origin.
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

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
