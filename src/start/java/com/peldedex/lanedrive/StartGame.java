package com.peldedex.lanedrive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: launches GameActivity under Robolectric and plays the phone's part. It stands in for
 * the GL thread (a 1080 x 1920 surface, then one onDrawFrame per frame), delivers touches in
 * surface pixels and the back key through the activity, and prints the game's log. A script of
 * steps separated by ';' drives it: tap X Y, drag X1 Y1 X2 Y2, back, wait N (frames).
 *
 * mvn -q test -Dtest=StartGame -Dscript="tap 684 1450; wait 50"
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	public GL2GameSurfaceRenderer renderer;
	private long downTime;

	public static StartGame launch()
	{
		ShadowLog.stream = System.out;
		// The host's part: Robolectric's MediaPlayer plays nothing it has no media info for.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		StartGame phone = new StartGame();
		phone.controller = Robolectric.buildActivity(GameActivity.class).setup().windowFocusChanged(true);
		phone.activity = phone.controller.get();
		phone.renderer = phone.activity.renderer;
		phone.renderer.onSurfaceCreated(null, null);
		phone.renderer.onSurfaceChanged(null, 1080, 1920);
		return phone;
	}

	public void frames(int count)
	{
		for(int i = 0; i < count; i++)
		{
			renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public void touch(int action, float x, float y)
	{
		if(action == MotionEvent.ACTION_DOWN)
		{
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for(int i = 1; i <= 10; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/**
	 * Plays the steps after a first few frames. When the game finishes the activity, the phone
	 * closes it and the rest of the script is dropped.
	 */
	public void play(String script)
	{
		frames(5);
		for(String step : script.split(";"))
		{
			System.out.println("> " + step.trim());
			String[] word = step.trim().split("\\s+");
			switch(word[0])
			{
				case "tap":
					tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					break;
				case "drag":
					drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]), Float.parseFloat(word[4]));
					break;
				case "back":
					back();
					break;
				case "wait":
					frames(Integer.parseInt(word[1]));
					break;
			}
			if(activity.isFinishing())
			{
				controller.pause().stop().destroy();
				return;
			}
		}
		frames(5);
	}

	@Test
	public void start()
	{
		launch().play(System.getProperty("script", "wait 150"));
	}
}
