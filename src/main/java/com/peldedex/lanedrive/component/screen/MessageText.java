/*
 * Renders a multi-line string into a 512x256 bitmap with Android's Canvas, uploads it as a
 * texture, and draws it as one textured quad translated to (x, y). The constructor stores the text
 * and builds the texture before the quad buffers are made. refreshTexture rebuilds the texture
 * from the stored text. Each draw overwrites the renderer's shared identity and view-projection
 * arrays, so it must run on the GL thread with the renderer's program in use.
 */
package com.peldedex.lanedrive.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MessageText {
	private static final String TAG = "MessageText";
	private int texture = -1;
	private String text = null;
	public float x = 0, y = 0;
	private Paint txtPaint;
	private Canvas bmpCanvas;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public MessageText(GL2GameSurfaceRenderer renderer, float _x, float _y,
			String _text) {
		this.x = _x;
		this.y = _y;
		this.text = _text;
		loadTexture();
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 256f, 512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void refreshTexture() {
		loadTexture();
	}

	/**
	 * Every call creates a new Paint, bitmap and texture and replaces the texture id field. The
	 * text must be non-null. An empty string still gives one blank line, because split returns a
	 * single element.
	 */
	public void loadTexture() {

		txtPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		txtPaint.setTextSize(40f);
		txtPaint.setAntiAlias(true);
		txtPaint.setColor(Color.parseColor("#FFFFFF"));

		Bitmap txtBitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		// eraseColor(0) makes every pixel fully transparent, so only the glyphs show in the
		// texture.
		txtBitmap.eraseColor(0);
		bmpCanvas = new Canvas();
		bmpCanvas.setBitmap(txtBitmap);

		Rect txtRect = new Rect();
		String[] arr = text.split("\n");
		txtPaint.getTextBounds(arr[0], 0, arr[0].length(), txtRect);

		// Lines are stacked with the first line's height and centred vertically around y = 100
		float margin = 5f;
		// Worked example: a first-line height of 30 with two lines gives a block of 30*2+5 = 65.
		// The first baseline is then 100-32.5+30 = 97.5, and the second is 97.5+35 = 132.5.
		float txtHeight = txtRect.height();
		float txtBlockHeight = txtHeight * arr.length + margin * (arr.length - 1);
		float startingYPos = 100f - txtBlockHeight/2+txtHeight;
		for (int i = 0; i < arr.length; i++) {
			txtPaint.getTextBounds(arr[i], 0, arr[i].length(), txtRect);
			// The subtraction and division are done on ints before widening to float, so a width
			// of 151 gives 249/2 = 124.
			float textX = (400 - txtRect.width()) / 2;
			float textY = startingYPos + i * (txtHeight + margin);
			Log.d(TAG, "textY"+textY);
			bmpCanvas.drawText(arr[i], textX, textY, txtPaint);
		}
		texture = TextureLoader.loadTexture(txtBitmap);
	}

	public void draw(GL2GameSurfaceRenderer renderer) {

		vertexBuffer.position(0);
		// A stride of 5*4 is 20 bytes: each vertex holds three position floats followed by two
		// texture coordinates. That is why the buffer is moved to index 3 for the second pointer.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, x, y, 1);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);
		// Composes projection * view * model into m_fVPMatrix in place, reusing the renderer's
		// scratch arrays.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Six unsigned-short indices draw the quad as two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);

	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
