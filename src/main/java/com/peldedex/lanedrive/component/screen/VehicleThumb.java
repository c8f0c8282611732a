/*
 * A selectable vehicle thumbnail that draws its texture inside a holder offset by
 * VehicleSelectionScreen.thumbHolderPos. It sets a one-shot touched flag when a touch falls in its
 * box. The touch box and a horizontal offset are chosen by construction order, tracked in a static
 * counter that destroy resets. Thumbs must therefore be created in a fixed order after the
 * previous set was destroyed. update clears the flag, so callers read getIsTouched between
 * onTouchEvent and update.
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
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VehicleThumb {
	private static final String TAG = "VehicleThumb";

	private PointF dimention, position;
	private CarData data;

	/**
	 * These buffers are static, so all thumbs share one quad. Each constructor replaces them with
	 * new buffers of the same shape.
	 */
	private static FloatBuffer vertexBuffer;
	private static ShortBuffer drawListBuffer;

	private float alpha = 1f;
	private int texture = -1;
	private boolean isTouched = false;
	private String texturePath;

	/**
	 * Counts constructions since the last destroy. The value right after the increment is this
	 * thumb's creation order.
	 */
	private static int objectCount = 0;

	public VehicleThumb(GL2GameSurfaceRenderer renderer, PointF position,
			CarData carData, String texturePath) {
		objectCount++;

		// This value is kept only when the creation order is outside 1 to 4; otherwise the switch
		// below replaces it.
		this.position = new PointF(position.x, position.y);
		this.data = carData;
		this.texturePath = texturePath;

		loadTexture();
		vertexBuffer = OpenGLUtils.createVertexBuffer(-256, 0, 0, 512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		// Touch area and offset depend on the order in which thumbs are created
		switch (objectCount) {
		case 1:
			this.position = new PointF(position.x, position.y);
			dimention = new PointF(420, 150);
			break;
		case 2:
			// Example: a caller position of (300, 500) becomes (250, 500). The touch box then
			// spans x from 250 to 750 and y from 380 to 500.
			this.position = new PointF(position.x - 50, position.y);
			dimention = new PointF(500, 120);
			break;
		case 3:
			this.position = new PointF(position.x - 20, position.y);
			dimention = new PointF(450, 220);
			break;
		case 4:
			this.position = new PointF(position.x - 20, position.y);
			dimention = new PointF(430, 220);
			break;

		default:
			break;
		}

	}

	private void loadTexture() {
		texture = TextureLoader.loadTextureFromAsset(texturePath);
	}

	public void refreshTexture() {
		loadTexture();
	}

	public PointF getPosition() {
		return position;
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	/**
	 * Reads the shared CarData on each call, so a change to its lock flag shows up immediately.
	 */
	public boolean getIsLocked() {
		return data.isLocked;
	}

	public void update() {
		isTouched = false;
	}

	public void onTouchEvent(PointF touchPos) {
		Log.d(TAG, "x: " + touchPos.x + "y: " + touchPos.y);

		// The test uses position alone, without the thumbHolderPos offset that draw adds. y must
		// lie below position.y and above position.y - dimention.y, and all bounds are exclusive.
		if (touchPos.x > position.x
				&& touchPos.x < position.x + dimention.x
				&& touchPos.y < position.y
				&& touchPos.y > position.y - dimention.y) {
			isTouched = true;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Rebuilt on every draw, so a moved holder position takes effect at once.
		PointF thumbPosition = new PointF(
				VehicleSelectionScreen.thumbHolderPos.x + position.x,
				VehicleSelectionScreen.thumbHolderPos.y + position.y);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, thumbPosition.x,
				thumbPosition.y, 1);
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
		// The counter is shared, so resetting it from any one thumb makes the next constructed
		// thumb count as first again.
		objectCount = 0;
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
