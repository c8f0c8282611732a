/*
 * Drives the menus as a user would: each test launches the game through StartGame, starts on the
 * start screen, then taps, drags and presses back at surface coordinates. After each step it
 * checks the renderer's screen and popup numbers, its fields, the intents the activity started and
 * the saved preferences. StartGame runs one frame after each touch or back key, so the renderer
 * has already acted on the input when the next check runs.
 */
package com.peldedex.lanedrive;

import static com.peldedex.lanedrive.TestHelpers.drag;
import static com.peldedex.lanedrive.TestHelpers.field;
import static com.peldedex.lanedrive.TestHelpers.popup;
import static com.peldedex.lanedrive.TestHelpers.screen;
import static com.peldedex.lanedrive.TestHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;

import com.peldedex.lanedrive.screen.LaneSelectionScreen;
import com.peldedex.lanedrive.screen.VehicleSelectionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu jobs driven from the start: screens 1 start, 3 vehicle selection, 4 help, 5 credits,
 * 6 lane selection; popups 2 quit, 3 settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Runs three frames after launch and checks that the start screen (1) is current, which is the
	 * state every test begins from.
	 */
	private StartGame start() throws Exception
	{
		StartGame phone = StartGame.launch();
		phone.frames(3);
		assertEquals(1, screen(phone));
		return phone;
	}

	/**
	 * Takes the next intent the activity started and checks that it is a view intent before
	 * returning its URI for the caller's check.
	 */
	private String nextStartedUri(StartGame phone)
	{
		Intent intent = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startScreenButtonsOpenTheirScreens() throws Exception
	{
		StartGame phone = start();

		// This tap starts a market search view and leaves the start screen current.
		tap(phone, 530, 870);
		assertTrue(nextStartedUri(phone).startsWith("market://search"));
		assertEquals(1, screen(phone));

		tap(phone, 400, 750);
		assertEquals(6, screen(phone));
		// Opening lane selection releases the start screen: its renderer field is expected to be
		// null while the lane selection field is set.
		assertNull(field(phone.renderer, "startScreen"));
		assertNotNull(field(phone.renderer, "laneSelectionScreen"));

		phone.back();
		tap(phone, 160, 730);
		assertEquals(4, screen(phone));

		phone.back();
		tap(phone, 70, 873);
		assertEquals(1, screen(phone));
		assertEquals(3, popup(phone));
	}

	@Test
	public void quitPopupClosesOrFinishes() throws Exception
	{
		StartGame phone = start();

		// Back on the start screen opens the quit popup (2); the tap closes it without finishing,
		// and the next tap shows that the start screen takes input again.
		phone.back();
		assertEquals(2, popup(phone));
		tap(phone, 462, 551);
		assertEquals(0, popup(phone));
		tap(phone, 160, 730);
		assertEquals(4, screen(phone));

		// From help, the first back returns to start and the second opens the quit popup; a third
		// back only closes the popup, and the activity keeps running.
		phone.back();
		phone.back();
		assertEquals(2, popup(phone));
		phone.back();
		assertEquals(0, popup(phone));
		assertFalse(phone.activity.isFinishing());

		phone.back();
		tap(phone, 150, 551);
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void laneThumbsOpenVehicleSelectionForTheirLane() throws Exception
	{
		StartGame phone = start();
		tap(phone, 400, 750);

		for(int lane = 0; lane < 3; lane++)
		{
			// Lane thumbs are 230 units apart from y 284, so lanes 0, 1 and 2 are tapped at 284,
			// 514 and 744; each sets laneSelectionIndex before vehicle selection (3) opens.
			tap(phone, 360, 284 + lane * 230);
			assertEquals(3, screen(phone));
			assertEquals(lane, phone.renderer.laneSelectionIndex);
			phone.back();
			assertEquals(6, screen(phone));
		}

		// Released more than 100 units from where it was pressed: a drag, not a tap.
		drag(phone, 400, 284, 250, 284);
		assertEquals(6, screen(phone));
		// The drag leaves lane selection current and the selected index at -1.
		assertEquals(-1, ((LaneSelectionScreen) field(phone.renderer, "laneSelectionScreen")).getSelectedLevelIndex());

		tap(phone, 116, 918);
		assertEquals(1, screen(phone));
		tap(phone, 400, 750);
		phone.back();
		assertEquals(1, screen(phone));
	}

	@Test
	public void vehicleSelectionGoesBackPagesAndStartsPlay() throws Exception
	{
		StartGame phone = start();
		tap(phone, 400, 750);
		tap(phone, 360, 514);
		assertEquals(3, screen(phone));
		tap(phone, 66, 956);
		assertEquals(6, screen(phone));
		tap(phone, 360, 514);
		phone.back();
		assertEquals(6, screen(phone));
		tap(phone, 360, 514);

		// A car page is 600 units wide: the holder starts at x 105, and one turn ends at 105 - 600
		// = -495 after 30 frames of motion; the left arrow brings it back and a 300-unit leftward
		// drag turns it again.
		tap(phone, 550, 570);
		phone.frames(30);
		assertEquals(105 - 600, VehicleSelectionScreen.thumbHolderPos.x, 0.01f);
		tap(phone, 50, 570);
		phone.frames(30);
		assertEquals(105, VehicleSelectionScreen.thumbHolderPos.x, 0.01f);
		drag(phone, 500, 650, 200, 650);
		phone.frames(10);
		assertEquals(105 - 600, VehicleSelectionScreen.thumbHolderPos.x, 0.01f);

		// Tapping the car on page two sets carIndex 1, and play (2) starts with lane category 1,
		// the lane tapped at 514.
		tap(phone, 300, 650);
		assertEquals(2, screen(phone));
		assertEquals(1, phone.renderer.carIndex);
		assertSame(phone.renderer.dataSource.laneCategories.get(1),
				field(field(phone.renderer, "playScreen"), "lsd"));
	}

	@Test
	public void helpBackReturnsToStart() throws Exception
	{
		StartGame phone = start();
		tap(phone, 160, 730);
		assertEquals(4, screen(phone));
		tap(phone, 115, 917);
		assertEquals(1, screen(phone));
		assertNull(field(phone.renderer, "helpScreen"));

		tap(phone, 160, 730);
		phone.back();
		assertEquals(1, screen(phone));
	}

	@Test
	public void settingsSwitchSoundAndMusicAndOpenPages() throws Exception
	{
		StartGame phone = start();
		Object soundManager = phone.renderer.soundManager;
		tap(phone, 70, 873);

		// Each tap here flips the sound flag, so two taps restore it.
		tap(phone, 400, 440);
		assertFalse(phone.renderer.dataSource.getIsSoundOn());
		tap(phone, 400, 440);
		assertTrue(phone.renderer.dataSource.getIsSoundOn());

		assertNotNull(field(soundManager, "mediaPlayer"));
		// Turning background sound off drops the sound manager's media player and saves false
		// under isBackGroundSoundOn; the read uses true as its default, so the check fails if
		// nothing was written.
		tap(phone, 400, 512);
		assertFalse(phone.renderer.dataSource.getIsBackGroundSoundOn());
		assertNull(field(soundManager, "mediaPlayer"));
		assertFalse(phone.activity.getSharedPreferences(phone.activity.getString(R.string.savedPref), 0)
				.getBoolean("isBackGroundSoundOn", true));
		tap(phone, 400, 512);
		assertTrue(phone.renderer.dataSource.getIsBackGroundSoundOn());

		tap(phone, 300, 604);
		assertTrue(nextStartedUri(phone).endsWith("privacy.html"));

		tap(phone, 540, 314);
		assertEquals(0, popup(phone));
		tap(phone, 160, 730);
		assertEquals(4, screen(phone));

		phone.back();
		tap(phone, 70, 873);
		phone.back();
		assertEquals(0, popup(phone));
		tap(phone, 70, 873);
		// This settings button opens credits (5) and closes the popup in the same step.
		tap(phone, 300, 704);
		assertEquals(5, screen(phone));
		assertEquals(0, popup(phone));
	}

	@Test
	public void creditsScrollWrapAndLink() throws Exception
	{
		StartGame phone = start();
		tap(phone, 70, 873);
		tap(phone, 300, 704);
		assertEquals(5, screen(phone));
		Object details = field(field(phone.renderer, "creditScreen"), "creditDetails");
		PointF position = (PointF) field(details, "position");

		float y = position.y;
		// Three frames scroll the credits up by one unit each.
		phone.frames(3);
		assertEquals(y - 3, position.y, 0.01f);
		// Setting y to -2040 and running one frame shows the wrap: the text jumps to 1020 instead
		// of moving on to -2041.
		position.y = -2040;
		phone.frames(1);
		assertEquals(1020, position.y, 0.01f);

		// Drags wrap as well: pulled 200 units down from 900 the text comes out below -1800, and
		// pushed 200 units up from -1950 it comes out above 900.
		position.y = 900;
		drag(phone, 300, 300, 300, 500);
		assertTrue(position.y < -1800);
		position.y = -1950;
		drag(phone, 300, 500, 300, 300);
		assertTrue(position.y > 900);

		position.y = -1000;
		phone.frames(1);
		// With the text at -1000, a tap at y 440 hits a link and starts an https view.
		tap(phone, 300, 440);
		assertTrue(nextStartedUri(phone).startsWith("https://"));
		// The link follows the text while it is dragged, so a lift on its new place opens it.
		position.y = -1400;
		drag(phone, 300, 40, 300, 240);
		assertTrue(nextStartedUri(phone).startsWith("https://"));

		tap(phone, 70, 960);
		assertEquals(1, screen(phone));
		tap(phone, 70, 873);
		tap(phone, 300, 704);
		phone.back();
		assertEquals(1, screen(phone));
	}

	@Test
	public void selectionPagesSnap() throws Exception
	{
		StartGame phone = start();
		tap(phone, 400, 750);
		// One page of lanes: a long drag either way snaps back to it.
		drag(phone, 500, 900, 100, 900);
		phone.frames(10);
		assertEquals(110, LaneSelectionScreen.thumbHolderPos.x, 0.01f);
		drag(phone, 100, 900, 500, 900);
		phone.frames(10);
		assertEquals(110, LaneSelectionScreen.thumbHolderPos.x, 0.01f);

		tap(phone, 360, 284);
		// A short drag snaps back to the same page; a long one turns one page, never past the ends.
		drag(phone, 300, 900, 250, 900);
		phone.frames(10);
		assertEquals(105, VehicleSelectionScreen.thumbHolderPos.x, 0.01f);
		drag(phone, 200, 650, 500, 650);
		phone.frames(10);
		assertEquals(105, VehicleSelectionScreen.thumbHolderPos.x, 0.01f);
		for(int page = 1; page <= 4; page++)
		{
			drag(phone, 500, 650, 200, 650);
			phone.frames(10);
			// Leftward turns from 105 stop at the last page: 105 - 600·min(page, 3) gives -495,
			// -1095, -1695, then -1695 again.
			assertEquals(105 - 600 * Math.min(page, 3), VehicleSelectionScreen.thumbHolderPos.x, 0.01f);
		}
	}
}
