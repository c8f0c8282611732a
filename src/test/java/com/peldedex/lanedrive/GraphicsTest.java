/*
 * Checks under Robolectric the drawing helpers: the vertex and index buffers OpenGLUtils builds
 * for a quad, the three easing types of Tween, and how TextureLoader caches, forgets and deletes
 * texture names, alone and through BunchTextureLoader. The texture test reads the app's assets, so
 * every path it names must exist except the missing one.
 */
package com.peldedex.lanedrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import com.peldedex.lanedrive.utils.TextureLoader;
import com.peldedex.lanedrive.utils.Tween;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest
{
	/**
	 * Rewinds to 0 and reads capacity() floats, so the copy holds the whole buffer whatever
	 * position it was left at.
	 */
	private float[] floats(FloatBuffer buffer)
	{
		float[] values = new float[buffer.capacity()];
		buffer.position(0);
		buffer.get(values);
		return values;
	}

	/**
	 * Worked numbers for the glyph: region x 32..48 of a 256-wide texture gives u 32/256 = 0.125
	 * and 48/256 = 0.1875, and height 20 of 32 gives v 0.625.
	 */
	@Test
	public void quadBuffersHoldPositionsAndTextureCoordinates()
	{
		// Callers pass (top, left, bottom, right): the needle runs 32 units right of its pivot.
		assertArrayEquals(new float[] {
				0, -4, 0, 0, 0,
				0, 4, 0, 0, 1,
				32, 4, 0, 1, 1,
				32, -4, 0, 1, 0 }, floats(OpenGLUtils.createVertexBuffer(-4, 0, 4, 32)), 0);

		// Glyph 2 of a 256 x 32 strip of 16 x 20 cells.
		assertArrayEquals(new float[] {
				0, 0, 0, 0.125f, 0,
				0, 20, 0, 0.125f, 0.625f,
				16, 20, 0, 0.1875f, 0.625f,
				16, 0, 0, 0.1875f, 0 },
				floats(OpenGLUtils.createVertexBuffer2(new RectF(0, 0, 16, 20), new RectF(32, 0, 48, 20), new PointF(256, 32))), 0);

		// The six indices draw the quad as two triangles, 0-1-2 and 0-2-3, which share the
		// diagonal from vertex 0 to vertex 2.
		ShortBuffer indices = OpenGLUtils.createDrawListBuffer();
		short[] values = new short[6];
		indices.get(values);
		assertArrayEquals(new short[] { 0, 1, 2, 0, 2, 3 }, values);
	}

	@Test
	public void tweenEasesAndArrivesExactly() throws Exception
	{
		float[] from = { 1 };
		float[] to = { 0.1f };
		Tween linear = new Tween(from, to, 1000, 1);
		Tween inOut = new Tween(from, to, 1000, 2);
		Tween out = new Tween(from, to, 1000, 6);
		// After about 100 ms of 1000, t is near 0.1: linear eases 0.1, ease-out 1 - 0.9³ = 0.271,
		// ease-in-out 2·0.01 = 0.02, so going from 1 toward 0.1 the values are about 0.91, 0.756
		// and 0.982.
		Thread.sleep(100);
		linear.update();
		inOut.update();
		out.update();
		// Early on, ease-out has gone furthest and ease-in-out least.
		assertTrue(out.positions[0] < linear.positions[0]);
		assertTrue(linear.positions[0] < inOut.positions[0]);
		assertTrue(inOut.positions[0] < 1);
		assertFalse(linear.isMotionFinished);

		// After 1100 ms t is clamped to 1, where update copies to exactly, so the checks can use
		// zero tolerance.
		Thread.sleep(1000);
		for(Tween tween : new Tween[] { linear, inOut, out })
		{
			tween.update();
			assertEquals(0.1f, tween.positions[0], 0);
			assertTrue(tween.isMotionFinished);
		}
		assertEquals(1, from[0], 0);
	}

	@Test
	public void textureLoaderLoadsEachPathOnceUntilClearedOrUnloaded()
	{
		TextureLoader.assetManager = RuntimeEnvironment.getApplication().getAssets();
		TextureLoader.clear();

		int coin = TextureLoader.loadTextureFromAsset("img/play_screen/coin.png");
		assertTrue(coin > 0);
		assertEquals(coin, TextureLoader.loadTextureFromAsset("img/play_screen/coin.png"));
		assertNotEquals(coin, TextureLoader.loadTextureFromAsset("img/play_screen/needle.png"));
		assertEquals(-1, TextureLoader.loadTextureFromAsset("img/play_screen/missing.png"));

		TextureLoader.clear();
		int again = TextureLoader.loadTextureFromAsset("img/play_screen/coin.png");
		// clear forgets the old name without deleting it, so the fresh upload is expected to get a
		// different name.
		assertNotEquals(coin, again);

		BunchTextureLoader.loadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
		assertEquals(again, TextureLoader.loadTextureFromAsset("img/play_screen/coin.png"));
		int button = TextureLoader.loadTextureFromAsset("img/common/back_button.png");
		BunchTextureLoader.unloadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
		assertNotEquals(again, TextureLoader.loadTextureFromAsset("img/play_screen/coin.png"));
		// Unloading the play screen folder deletes only its own paths: coin is uploaded again
		// under a new name, while the common button keeps its cached one.
		assertEquals(button, TextureLoader.loadTextureFromAsset("img/common/back_button.png"));
	}
}
