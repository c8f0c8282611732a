/*
 * Plays a one-shot bomb explosion as a ten-frame sprite animation on a quad built from the bounds
 * -128 to 128. The constructor copies the position, builds the buffers and calls blast() to
 * rewind. Each update() then steps one frame, and draw() binds that frame's texture and renders
 * the quad at the play-area registration point plus position.
 */
package com.peldedex.lanedrive.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BombBlast {

	// rendering data
	public int currentFrameIndex;
	/**
	 * Frames run from startFrameIndex to endFrameIndex inclusive, and currentFrameIndex indexes
	 * bombBlastSpriteTextures.
	 */
	public int endFrameIndex;
	private int startFrameIndex;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private GL2GameSurfaceRenderer renderer;

	private float alpha = 1.0f;
	private float angleDegree = 0;
	private float scale = 1.0f;

	public PointF position;
	/**
	 * Set by update() only while the current frame is 9, so callers poll it after update() to
	 * learn the animation has ended.
	 */
	public boolean isToBeFinish = false;	

	private boolean isAnimationLoop = false;
	
	private static final String TAG = "BombBlast";

	public BombBlast( GL2GameSurfaceRenderer renderer, PointF pos){	
		Log.d(TAG, "BombBlast created");
		this.renderer = renderer;
		position = new PointF(pos.x,pos.y);
		vertexBuffer = OpenGLUtils.createVertexBuffer(-128, -128, 128, 128);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		blast();		
	}

	/**
	 * Rewinds to frame 0 with looping off, so a reused blast plays frames 0 to 9 once more.
	 */
	public void blast()
	{
		startFrameIndex = 0;
		endFrameIndex = 9;
		currentFrameIndex = 0;
		isAnimationLoop = false;
	}

	public void update()
	{
		isToBeFinish = false;
		// Without looping the index sticks at endFrameIndex: starting from 0, the ninth call
		// reaches 9, and every later call leaves it there with isToBeFinish true.
		if(currentFrameIndex < endFrameIndex)
		{
			++currentFrameIndex;
		}
		else if(isAnimationLoop == true)
		{
			currentFrameIndex = startFrameIndex;
		}
		if(currentFrameIndex == 9)
		{
			isToBeFinish = true;
			Log.d(TAG, " currentFrameIndex " + currentFrameIndex);
		}
	}
	// set texture, alpha values .. draw the triangle object
	public void draw(GL2GameSurfaceRenderer renderer) {

		GLES20.glUniform1f(renderer.iAlpha, alpha);

		// Prepare the triangle data
		vertexBuffer.position(0);
		// Each vertex holds five floats (20 bytes): three position values, then two texture
		// coordinates starting at float 3.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5* 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5* 4, vertexBuffer);



		//calculate the projection and view transformation
		Matrix.setIdentityM(renderer.m_fIdentity, 0);		
		// The rotation comes after the translation, so the quad turns about its own centre.
		Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + position.x, PlayScreen.playObjectsRegPoint.y + position.y, 1);
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1f);
		// Builds proj * view * model in m_fVPMatrix, which is overwritten on every draw.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		//Draw the triangle
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.bombBlastSpriteTextures[currentFrameIndex]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);   	

	}
	public void destroy()
	{
		vertexBuffer = null;
		drawListBuffer = null;
	}	
}
