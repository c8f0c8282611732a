/*
 * Plays the game from the start screen under Robolectric and checks the play screen: countdown and
 * scrolling, crashes, lane changes, barrier rows, coins, pausing, game over, the interstitial gap,
 * the engine track, sound loading and texture reload. The helpers pick a lane and a car, then poll
 * one frame at a time, up to a fixed bound, until a flag, status or screen number is reached, so a
 * run that never gets there fails an assertion instead of hanging. State is read, and sometimes
 * set, through fields of the renderer and its screens.
 */
package com.peldedex.lanedrive;

import static com.peldedex.lanedrive.TestHelpers.field;
import static com.peldedex.lanedrive.TestHelpers.popup;
import static com.peldedex.lanedrive.TestHelpers.screen;
import static com.peldedex.lanedrive.TestHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.peldedex.lanedrive.component.play.Barrier;
import com.peldedex.lanedrive.component.play.Coin;
import com.peldedex.lanedrive.component.play.Road;
import com.peldedex.lanedrive.component.play.SideScene;
import com.peldedex.lanedrive.component.play.Vehicle;
import com.peldedex.lanedrive.component.play.WhiteBombExplosionEffect;
import com.peldedex.lanedrive.component.screen.TxtStart;
import com.peldedex.lanedrive.screen.GameOverScreen;
import com.peldedex.lanedrive.screen.PlayScreen;
import com.peldedex.lanedrive.utils.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The play jobs driven from the start: screens 1 start, 2 play, 6 lane selection, 7 game over;
 * popup 1 pause. PlayScreen status 0 running, 1 pause, 3 game over, 4 accident.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
	/**
	 * Picks lane (0: three lanes, 1: four, 2: five) and car from the start screen.
	 */
	private StartGame pick(int lane, int car) throws Exception
	{
		StartGame phone = StartGame.launch();
		phone.frames(3);
		tap(phone, 400, 750);
		tap(phone, 360, 284 + lane * 230);
		// Each arrow tap turns one car page, and the 30 frames let the motion end before the next
		// tap, so car 2 takes two taps.
		for(int i = 0; i < car; i++)
		{
			tap(phone, 550, 570);
			phone.frames(30);
		}
		// Tapping the car on the current page starts play (2), so carIndex ends equal to car.
		tap(phone, 300, 650);
		assertEquals(2, screen(phone));
		return phone;
	}

	private PlayScreen play(StartGame phone) throws Exception
	{
		return (PlayScreen) field(phone.renderer, "playScreen");
	}

	private void untilDriving(StartGame phone) throws Exception
	{
		// Capped at 300 frames, so a countdown that never ends fails the check below.
		for(int i = 0; i < 300 && (Boolean) field(play(phone), "countDown"); i++)
		{
			phone.frames(1);
		}
		assertFalse((Boolean) field(play(phone), "countDown"));
	}

	private void untilStatus(StartGame phone, int status) throws Exception
	{
		for(int i = 0; i < 1000 && play(phone).status != status; i++)
		{
			phone.frames(1);
		}
		assertEquals(status, play(phone).status);
	}

	private void untilScreen(StartGame phone, int screen) throws Exception
	{
		for(int i = 0; i < 1000 && screen(phone) != screen; i++)
		{
			phone.frames(1);
		}
		assertEquals(screen, screen(phone));
	}

	private MediaPlayer track(StartGame phone) throws Exception
	{
		return (MediaPlayer) field(phone.renderer.soundManager, "mediaPlayer");
	}

	private SoundPool soundPool(StartGame phone) throws Exception
	{
		return (SoundPool) field(phone.renderer.soundManager, "soundPool");
	}

	private void assertDrawnAt(StartGame phone, Object part, float x, float y) throws Exception
	{
		// Draws the part by reflection, then reads entries 12 and 13 of the renderer's matrix,
		// which hold the x and y translation in OpenGL's column-major 4x4 layout.
		part.getClass().getMethod("draw", GL2GameSurfaceRenderer.class).invoke(part, phone.renderer);
		assertEquals(x, phone.renderer.m_fIdentity[12], 0.01f);
		assertEquals(y, phone.renderer.m_fIdentity[13], 0.01f);
	}

	@Test
	public void drivingCountsDownThenScrollsSpawnsAndScores() throws Exception
	{
		StartGame phone = pick(2, 0);
		PlayScreen play = play(phone);
		List<Integer> counts = new ArrayList<>();
		// Records each countdown number once, so frames that repeat a number add nothing and the
		// list reads 3, 2, 1, 0.
		while((Boolean) field(play, "countDown"))
		{
			int count = (Integer) field(play, "countDownNum");
			if(counts.isEmpty() || counts.get(counts.size() - 1) != count)
			{
				counts.add(count);
			}
			phone.frames(1);
		}
		assertEquals(List.of(3, 2, 1, 0), counts);

		Object needle = field(play, "needle");
		phone.frames(20);
		// 20 frames into driving, the distance and needle angle are captured; 260 more frames must
		// raise both, drop the first road piece and still leave at least two roads, side scenes
		// and coins.
		int distance = PlayScreen.dis;
		float angle = (Float) field(needle, "angleDegree");
		assertTrue(distance > 0);
		assertTrue(angle > 135);
		Road firstRoad = ((List<Road>) field(play, "roadList")).get(0);
		phone.frames(260);
		assertTrue(PlayScreen.dis > distance);
		assertTrue((Float) field(needle, "angleDegree") > angle);
		List<Road> roads = (List<Road>) field(play, "roadList");
		assertFalse(roads.contains(firstRoad));
		assertTrue(roads.size() >= 2);
		assertTrue(((List<SideScene>) field(play, "leftSceneList")).size() >= 2);
		assertTrue(((List<Coin>) field(play, "coinList")).size() >= 2);
		assertEquals(0, play.status);
	}

	@Test
	public void barrierInTheCarsLaneCrashesIntoGameOver() throws Exception
	{
		// With no lane presses, the car stays in its lane until a barrier there brings status 4.
		StartGame phone = pick(0, 0);
		untilDriving(phone);
		PlayScreen play = play(phone);
		assertTrue(track(phone).isPlaying());

		untilStatus(phone, 4);
		assertNotNull(field(play, "bombBlast"));
		assertTrue(((WhiteBombExplosionEffect) field(play, "whitenEffect")).started);
		assertTrue((Boolean) field(play, "isShaking"));
		assertTrue(shadowOf(soundPool(phone)).wasResourcePlayed(R.raw.vehicle_blast));
		assertFalse(track(phone).isPlaying());
		// The car picked up the coins of its lane on the way.
		assertTrue(play.coinsNum >= 1);
		assertTrue(shadowOf(soundPool(phone)).wasResourcePlayed(R.raw.got_star_sound));

		// One more frame keeps status 4, so the accident lasts several frames before game over.
		phone.frames(1);
		assertEquals(4, play.status);
		// The shake moves the play objects by its offset on both axes.
		PointF shake = PlayScreen.playObjectsRegPoint;
		// The two offsets differ by more than 1, so the checks below catch a draw that used one
		// offset for both axes.
		assertTrue(Math.abs(shake.x - shake.y) > 1);
		for(String name : new String[] { "meter", "needle" })
		{
			Object part = field(play, name);
			PointF position = (PointF) field(part, "position");
			assertDrawnAt(phone, part, shake.x + position.x, shake.y + position.y);
		}
		// A TxtStart built here at (154, 654) is drawn at that point plus the shake, so screen
		// text also follows the offset.
		assertDrawnAt(phone, new TxtStart(phone.renderer, new PointF(154, 654)), shake.x + 154, shake.y + 654);
		assertDrawnAt(phone, field(play, "whitenEffect"), shake.x, shake.y);

		// Leaving the app during the crash opens no pause popup: the crash goes on to game over.
		phone.controller.pause();
		phone.controller.resume();
		untilScreen(phone, 7);
		assertNull(field(play, "whitenEffect"));
		assertNull(field(phone.renderer, "playScreen"));
	}

	@Test
	public void lanePressesMoveOneLaneWithinTheRoad() throws Exception
	{
		// Expected x of each lane: three lanes from 163, four from 112, five from 57, roughly 105
		// to 112 units apart.
		float[][] positions = {{163, 269, 381}, {112, 217, 323, 430}, {57, 163, 269, 376, 481}};
		for(int lane = 0; lane < 3; lane++)
		{
			StartGame phone = pick(lane, 3);
			Vehicle vehicle = (Vehicle) field(play(phone), "vehicle");
			int start = vehicle.laneID;
			// Presses count only between y 150 and 1000; one at x 100 moves one lane left and one
			// at x 500 one lane right.
			tap(phone, 100, 500);
			assertEquals("no moves during the countdown", start, vehicle.laneID);
			untilDriving(phone);

			tap(phone, 100, 100);
			tap(phone, 500, 1010);
			assertEquals("presses above 150 or below 1000 do nothing", start, vehicle.laneID);
			tap(phone, 500, 500);
			assertEquals(start + 1, vehicle.laneID);
			// Six presses are more than any road needs, so laneID stops at 0 and then at the last
			// lane, lane + 2 (2, 3 or 4).
			for(int i = 0; i < 6; i++)
			{
				tap(phone, 100, 500);
			}
			assertEquals(0, vehicle.laneID);
			assertEquals(positions[lane][0], vehicle.position.x, 0);
			for(int i = 0; i < 6; i++)
			{
				tap(phone, 500, 500);
			}
			assertEquals(lane + 2, vehicle.laneID);
			assertEquals(positions[lane][lane + 2], vehicle.position.x, 0);
		}
	}

	@Test
	public void barrierRowsGrowWithLevelButLeaveALaneOpen() throws Exception
	{
		// levels[i] * 200 + 100 puts the distance at 100, 40300, 80300 and 120300; the rows grow
		// with distance but cap at one less than the road's lanes (2 of 3, 3 of 4, 4 of 5), so one
		// lane stays open.
		int[][] expected = {{1, 2, 2, 2}, {1, 2, 3, 3}, {1, 2, 3, 4}};
		int[] levels = {0, 201, 401, 601};
		for(int lane = 0; lane < 3; lane++)
		{
			StartGame phone = pick(lane, 0);
			untilDriving(phone);
			PlayScreen play = play(phone);
			List<Barrier> barriers = (List<Barrier>) field(play, "barrierList");
			for(int i = 0; i < levels.length; i++)
			{
				barriers.clear();
				PlayScreen.dis = levels[i] * 200 + 100;
				// Arming the spawn flag with its counter at 150 makes the next frame expected to
				// add exactly one row.
				java.lang.reflect.Field armed = PlayScreen.class.getDeclaredField("barrierToBeCreated");
				armed.setAccessible(true);
				armed.set(play, true);
				java.lang.reflect.Field counter = PlayScreen.class.getDeclaredField("barrierToBeCreatedCounter");
				counter.setAccessible(true);
				counter.set(play, 150);
				phone.frames(1);

				assertEquals(expected[lane][i], barriers.size());
				// The count of distinct lane IDs equals the row size, so no two barriers of a row
				// share a lane.
				assertEquals(expected[lane][i], barriers.stream().mapToInt(b -> b.laneID).distinct().count());
			}
		}
	}

	@Test
	public void coinHiddenNearABarrierGivesNothing() throws Exception
	{
		StartGame phone = pick(1, 0);
		untilDriving(phone);
		PlayScreen play = play(phone);
		Vehicle vehicle = (Vehicle) field(play, "vehicle");
		List<Barrier> barriers = (List<Barrier>) field(play, "barrierList");
		List<Coin> coins = (List<Coin>) field(play, "coinList");
		barriers.clear();
		coins.clear();
		// One coin level with the car at y 690 and one far ahead at -20; with a barrier at (409,
		// 600), the next frame drops one coin without adding to coinsNum.
		coins.add(new Coin(phone.renderer, new PointF(vehicle.position.x, 690)));
		coins.add(new Coin(phone.renderer, new PointF(vehicle.position.x, -20)));
		barriers.add(new Barrier(phone.renderer, new PointF(409, 600), 3, 0));
		int before = play.coinsNum;

		phone.frames(1);
		assertEquals(before, play.coinsNum);
		assertEquals(1, coins.size());

		// The same coin placement without the barrier scores one, so the barrier alone made the
		// difference.
		barriers.clear();
		coins.add(0, new Coin(phone.renderer, new PointF(vehicle.position.x, 690)));
		phone.frames(1);
		assertEquals(before + 1, play.coinsNum);
	}

	@Test
	public void pauseOpensFromButtonBackAndLeavingAndEachChoiceWorks() throws Exception
	{
		StartGame phone = pick(0, 1);
		untilDriving(phone);
		PlayScreen play = play(phone);

		// The pause button sets status 1 and opens popup 1; resume restarts the countdown from 3
		// instead of driving at once.
		tap(phone, 556, 61);
		assertEquals(1, play.status);
		assertEquals(1, popup(phone));
		tap(phone, 301, 544);
		assertEquals(0, popup(phone));
		assertEquals(0, play.status);
		assertTrue((Boolean) field(play, "countDown"));
		assertEquals(3, field(play, "countDownNum"));

		untilDriving(phone);
		phone.back();
		phone.frames(1);
		assertEquals(1, popup(phone));
		// This choice restarts play: a new PlayScreen with the same lane category and car.
		tap(phone, 302, 670);
		assertEquals(0, popup(phone));
		assertNotSame(play, play(phone));
		assertSame(phone.renderer.dataSource.laneCategories.get(0), field(play(phone), "lsd"));
		assertEquals(1, phone.renderer.carIndex);

		untilDriving(phone);
		// Leaving and returning to the activity opens the pause popup within two frames.
		phone.controller.pause();
		phone.controller.resume();
		phone.frames(2);
		assertEquals(1, popup(phone));
		tap(phone, 127, 670);
		assertEquals(1, screen(phone));
		assertNull(field(phone.renderer, "playScreen"));

		tap(phone, 400, 750);
		tap(phone, 360, 284);
		tap(phone, 300, 650);
		tap(phone, 556, 61);
		tap(phone, 477, 670);
		assertEquals(6, screen(phone));
		assertEquals(0, popup(phone));
	}

	@Test
	public void gameOverCountsUpAndPlaysAgain() throws Exception
	{
		StartGame phone = pick(0, 2);
		untilScreen(phone, 7);
		GameOverScreen gameOver = (GameOverScreen) field(phone.renderer, "gameOverScreen");
		int distance = (Integer) field(gameOver, "dis");
		assertTrue(distance > 0);
		assertTrue(phone.renderer.coins >= 1);

		// The counters are given distance + 2 frames to reach their totals; score is distance + 10
		// per coin, so 500 and 3 coins would give 530.
		phone.frames(distance + 2);
		assertEquals(distance, field(gameOver, "distance"));
		assertEquals(phone.renderer.coins, field(gameOver, "coinsNum"));
		assertEquals(distance + 10 * phone.renderer.coins, gameOver.score);

		tap(phone, 141, 736);
		assertEquals(2, screen(phone));
		assertNull(field(phone.renderer, "gameOverScreen"));
		assertSame(phone.renderer.dataSource.laneCategories.get(0), field(play(phone), "lsd"));
		assertEquals(2, phone.renderer.carIndex);
		assertEquals(0, PlayScreen.dis);
	}

	@Test
	public void interstitialShowsAtMostOncePer40Seconds() throws Exception
	{
		StartGame phone = pick(0, 0);
		// Within 40 s of launch and nothing loaded: a load is asked for and game over comes at once.
		assertFalse(phone.activity.isInterstitialAdLoaded());
		untilScreen(phone, 7);
		assertTrue(phone.activity.isInterstitialAdLoaded());

		tap(phone, 461, 734);
		assertEquals(1, screen(phone));
		tap(phone, 400, 750);
		tap(phone, 360, 284);
		tap(phone, 300, 650);
		java.lang.reflect.Field last = GL2GameSurfaceRenderer.class.getDeclaredField("lastTimeOfFullScreenAd");
		last.setAccessible(true);
		// Moving the last ad time 41 s back passes the 40 s gap, so the next crash is expected to
		// show the loaded ad.
		last.set(phone.renderer, System.currentTimeMillis() - 41000);
		untilStatus(phone, 4);

		// Frames without the main thread's turn: the ad stays up and the game waits.
		for(int i = 0; i < 200 && !(Boolean) field(phone.renderer, "showingFullScreenAd"); i++)
		{
			phone.renderer.onDrawFrame(null);
		}
		// Showing used up the loaded ad; two more frames while the ad is up, with no main-thread
		// turn, leave play (2) on screen.
		assertFalse(phone.activity.isInterstitialAdLoaded());
		phone.renderer.onDrawFrame(null);
		phone.renderer.onDrawFrame(null);
		assertEquals(2, screen(phone));

		// Once the main looper runs, game over (7) follows and the last ad time is reset to now.
		phone.frames(2);
		assertEquals(7, screen(phone));
		assertTrue(System.currentTimeMillis() - (Long) last.get(phone.renderer) < 40000);
	}

	@Test
	public void engineTrackFollowsPlayFocusAndSettings() throws Exception
	{
		StartGame phone = pick(0, 0);
		untilDriving(phone);
		assertTrue(track(phone).isPlaying());

		tap(phone, 556, 61);
		assertFalse(track(phone).isPlaying());
		tap(phone, 301, 544);
		untilDriving(phone);
		phone.frames(1);
		assertTrue(track(phone).isPlaying());

		// Losing focus lowers the track to volume 0.2 and clears bgSoundVolume; it also pauses
		// play, so the resume button is tapped to get back 0.7.
		phone.controller.windowFocusChanged(false);
		assertFalse(phone.renderer.soundManager.bgSoundVolume);
		assertEquals(0.2f, shadowOf(track(phone)).getLeftVolume(), 0);
		phone.controller.windowFocusChanged(true);
		phone.frames(2);
		tap(phone, 301, 544);
		phone.frames(1);
		assertTrue(phone.renderer.soundManager.bgSoundVolume);
		assertEquals(0.7f, shadowOf(track(phone)).getLeftVolume(), 0);

		phone.controller.pause();
		assertFalse(track(phone).isPlaying());
		phone.controller.resume();
		phone.frames(2);

		// Quitting to start and turning background sound off then on leaves no player; the next
		// play creates one only when driving begins.
		tap(phone, 127, 670);
		tap(phone, 70, 873);
		tap(phone, 400, 512);
		assertNull(track(phone));
		tap(phone, 400, 512);
		tap(phone, 540, 314);
		tap(phone, 400, 750);
		tap(phone, 360, 284);
		tap(phone, 300, 650);
		assertNull(track(phone));
		untilDriving(phone);
		phone.frames(1);
		// A phone reports the new player prepared, and its listener starts the loop.
		shadowOf(track(phone)).invokePreparedListener();
		assertTrue(track(phone).isPlaying());
	}

	@Implements(SoundPool.class)
	public static class UnloadRecordingSoundPool extends ShadowSoundPool
	{
		/**
		 * Static, so the test can read what the shadow recorded; the test clears it before
		 * destroying the activity.
		 */
		static List<Integer> unloaded = new ArrayList<>();

		@Implementation
		protected boolean unload(int soundID)
		{
			unloaded.add(soundID);
			return true;
		}
	}

	@Test
	@Config(shadows = UnloadRecordingSoundPool.class)
	public void playSoundsLoadAtLaunchAndUnloadOnDestroy() throws Exception
	{
		StartGame phone = StartGame.launch();
		SoundManager soundManager = phone.renderer.soundManager;
		assertTrue(soundManager.vehicleBlastID > 0);
		assertTrue(soundManager.gotStarID > 0);
		// isObjectSoundLoadComplete turns true only after both sounds report loaded, not after the
		// first.
		shadowOf(soundPool(phone)).notifyResourceLoaded(R.raw.vehicle_blast, true);
		assertFalse(soundManager.isObjectSoundLoadComplete);
		shadowOf(soundPool(phone)).notifyResourceLoaded(R.raw.got_star_sound, true);
		assertTrue(soundManager.isObjectSoundLoadComplete);

		UnloadRecordingSoundPool.unloaded.clear();
		phone.controller.pause().stop().destroy();
		assertEquals(List.of(soundManager.vehicleBlastID, soundManager.gotStarID), UnloadRecordingSoundPool.unloaded);
	}

	@Test
	public void newSurfaceReloadsTexturesOfLiveScreens() throws Exception
	{
		StartGame phone = pick(0, 0);
		untilDriving(phone);
		tap(phone, 556, 61);
		Road road = ((List<Road>) field(play(phone), "roadList")).get(0);
		Object pauseBackground = field(field(phone.renderer, "pauseScreen"), "bg");
		// A road's and the pause background's texture names are taken before the surface is lost.
		int roadTexture = road.texture;
		int pauseTexture = (Integer) field(pauseBackground, "texture");

		phone.renderer.onSurfaceDestroyed();
		phone.renderer.onSurfaceCreated(null, null);

		// The new surface makes live screens upload their textures again, so the checks expect
		// names larger than the old ones rather than the cached ones.
		assertTrue(road.texture > roadTexture);
		assertTrue((Integer) field(pauseBackground, "texture") > pauseTexture);
	}
}
