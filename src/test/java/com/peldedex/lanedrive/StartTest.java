/*
 * Starts the game under Robolectric and checks what the first frames set up: the start screen,
 * three lane categories and a bottom-centred banner. It then checks that surface touch points map
 * back to the 600 x 1020 game area, with the bars either above and below or left and right.
 */
package com.peldedex.lanedrive;

import static com.peldedex.lanedrive.TestHelpers.field;
import static com.peldedex.lanedrive.TestHelpers.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startReachesStartScreen() throws Exception
	{
		StartGame phone = StartGame.launch();
		phone.frames(3);

		assertTrue(phone.renderer.iProgId > 0);
		assertEquals(1, screen(phone));
		assertNotNull(field(phone.renderer, "startScreen"));
		assertEquals(3, phone.renderer.dataSource.laneCategories.size());
		View banner = (View) field(phone.activity, "adView");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}

	@Test
	public void touchesMapBackToGameUnitsOnBothLetterboxes()
	{
		StartGame phone = StartGame.launch();
		phone.frames(1);
		// Narrower than the game: bars above and below.
		PointF centre = phone.renderer.getScaledTouchLocation(540, 960);
		assertEquals(300, centre.x, 0.01f);
		assertEquals(510, centre.y, 0.01f);
		PointF corner = phone.renderer.getScaledTouchLocation(0, 42);
		assertEquals(0, corner.x, 0.01f);
		assertEquals(0, corner.y, 0.01f);

		// Wider than the game: bars left and right.
		phone.renderer.onSurfaceChanged(null, 1200, 1920);
		phone.frames(1);
		float scale = 1920 / 1020f;
		PointF left = phone.renderer.getScaledTouchLocation(35, 0);
		assertEquals(0, left.x, 0.01f);
		PointF right = phone.renderer.getScaledTouchLocation(35 + 600 * scale, 1920);
		assertEquals(600, right.x, 0.6f);
		assertEquals(1020, right.y, 0.01f);
	}
}
