/*
 * Draws the start-point image that matches the renderer's current lane-selection index, as a quad
 * placed relative to the play screen's shared registration point. The texture is chosen at
 * construction and again on refreshTexture. A change in the selection index therefore shows only
 * after refreshTexture is called. angleDegree is public and rotates the quad around its placed
 * point.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.data.LaneSelectionData;
import com.peldedex.lanedrive.screen.PlayScreen;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TxtStart {
	private static final String TAG = "TxtStart";

	private LaneSelectionData lsd;
	public PointF position;
	
	private float alpha = 1f;
	private float scale = 1f;
	public float angleDegree = 0;
	public int imgID;
	private int texture = -1;
	
	private GL2GameSurfaceRenderer renderer;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public TxtStart(GL2GameSurfaceRenderer renderer, PointF position) {
		Log.d(TAG, "Vehicle created");
		this.renderer = renderer;

		// Copies the position so the caller's point can change without moving this object.
		this.position = new PointF(position.x,position.y);
		loadTexture();
		vertexBuffer = OpenGLUtils.createVertexBuffer(0,0, 32, 512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	private void loadTexture() {
		// Indices 0, 1 and 2 select the three-, four- and five-lane images. Any other index leaves
		// texture unchanged: -1 on the first load, or the previous image on a refresh.
		switch (renderer.laneSelectionIndex) {
		case 0:
			texture = TextureLoader
					.loadTextureFromAsset("img/play_screen/three_lane_start_point.png");
			break;
		case 1:
			texture = TextureLoader
					.loadTextureFromAsset("img/play_screen/four_lane_start_point.png");
			break;
		case 2:
			texture = TextureLoader
					.loadTextureFromAsset("img/play_screen/five_lane_start_point.png");
			break;
		default:
			break;
		}
	}

	public void refreshTexture() {
		loadTexture();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The offset is read from PlayScreen.playObjectsRegPoint on every draw, so moving that
		// static point moves this image without touching position. For example, a registration
		// point of (10, 20) and a position of (5, 0) place the quad at (15, 20).
		Matrix.translateM(renderer.m_fIdentity, 0,
				PlayScreen.playObjectsRegPoint.x + position.x,
				PlayScreen.playObjectsRegPoint.y + position.y, 1);
		// Rotation is applied after translation, so the image turns about its placed point.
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
