/*
 * A toggle button that shows one of two asset textures depending on its on/off state, and flips
 * that state when a touch lands in a fixed box around its position. A touch sets a one-shot
 * changed flag that update() clears. A caller therefore has to poll getIsStateChanged after
 * onTouchEvent and before the next update. Drawing places a quad at the position using the
 * renderer's shared matrices and binds the texture for the current state on unit 0.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OnOffButton {
	private static final String TAG = "OnOffButton";
	private PointF dimention, position;

	private GL2GameSurfaceRenderer renderer;
	private int onTexture = -1;
	private int offTexture = -1;
	private float alpha = 1.0f;
	private boolean isStateChanged = false;
	public boolean isOn = true;
	private String onTexturePath;
	private String offTexturePath;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public OnOffButton(GL2GameSurfaceRenderer renderer, PointF position,
			boolean initialState, String onTexturePath, String offTexturePath) {
		// The position is kept by reference, so moving the caller's PointF moves both the drawn
		// button and its hit box.
		this.position = position;
		this.isOn = initialState;
		this.onTexturePath = onTexturePath;
		this.offTexturePath = offTexturePath;
		loadTexture();
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 32, 128);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	private void loadTexture() {
		// Both textures are loaded up front, so a state change only alters which one is bound.
		onTexture = TextureLoader.loadTextureFromAsset(onTexturePath);
		offTexture = TextureLoader.loadTextureFromAsset(offTexturePath);
	}

	public void refreshTexture() {
		loadTexture();
	}

	public boolean getIsStateChanged() {
		return isStateChanged;
	}

	public boolean getIsOn() {
		return isOn;
	}

	/**
	 * Clears the changed flag; a flag set by a touch lasts only until this call.
	 */
	public void update() {
		isStateChanged = false;
	}

	public void onTouchEvent(PointF touchPos) {
		// The bounds are exclusive and uneven around the position. With position (100, 200), x
		// must lie in (90, 200) and y in (194, 240), so a touch at (150, 220) toggles.
		if (touchPos.x > position.x - 10 && touchPos.x < position.x + 100
				&& touchPos.y > position.y - 6 && touchPos.y < position.y + 40) {
			// Each hit flips the state. Two hits before a poll leave the state where it started
			// while the flag still reads true.
			isOn = !isOn;
			isStateChanged = true;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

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

		// Selects texture unit 0 to match the sampler value 0 set below.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		if (isOn)
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, onTexture);
		else
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, offTexture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);

	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
