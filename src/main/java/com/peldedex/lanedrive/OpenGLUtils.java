package com.peldedex.lanedrive;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader program, texture upload and the quad buffers that every drawable uses. A quad has four
 * vertices of x, y, z, u, v (a 20-byte stride) drawn as two triangles.
 */
public class OpenGLUtils
{
	public static int LoadProgram(String vertexShader, String fragmentShader)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		GLES20.glLinkProgram(program);
		return program;
	}

	private static int loadShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/**
	 * Uploads the bitmap and returns its texture name. Single images pass recycle true; a bitmap
	 * that is drawn again passes false.
	 */
	public static int LoadTexture(Bitmap bitmap, boolean recycle)
	{
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if(recycle)
		{
			bitmap.recycle();
		}
		return textures[0];
	}

	/**
	 * One quad in the callers' order (top, left, bottom, right), textured with the whole image.
	 */
	public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right)
	{
		return createVertexBuffer2(new RectF(left, top, right, bottom), new RectF(0, 0, 1, 1), new PointF(1, 1));
	}

	/**
	 * One quad covering the rectangle quad, textured with region (in texture pixels) of a texture
	 * of textureSize pixels.
	 */
	public static FloatBuffer createVertexBuffer2(RectF quad, RectF region, PointF textureSize)
	{
		float u0 = region.left / textureSize.x;
		float v0 = region.top / textureSize.y;
		float u1 = region.right / textureSize.x;
		float v1 = region.bottom / textureSize.y;
		float[] vertices = {
				quad.left, quad.top, 0, u0, v0,
				quad.left, quad.bottom, 0, u0, v1,
				quad.right, quad.bottom, 0, u1, v1,
				quad.right, quad.top, 0, u1, v0
		};
		FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(vertices).position(0);
		return buffer;
	}

	public static ShortBuffer createDrawListBuffer()
	{
		short[] indices = { 0, 1, 2, 0, 2, 3 };
		ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(indices).position(0);
		return buffer;
	}
}
