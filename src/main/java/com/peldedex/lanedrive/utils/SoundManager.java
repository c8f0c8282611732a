/*
 * Plays game audio two ways: short effects through a SoundPool and one background track through a
 * MediaPlayer. loadSounds starts loading a sound group and sets a count of its samples, which the
 * pool's load listener lowers on each success, raising isObjectSoundLoadComplete at zero.
 * playSound returns stream ids that pauseSound, resumeSound and stopSound act on. The background
 * player is created on the UI thread and tracked by resource id so a repeat request is skipped; it
 * can be paused, resumed, quieted to 0.2 and restored to 0.7. Both ways check the renderer's data
 * source for whether their sound is switched on.
 */
package com.peldedex.lanedrive.utils;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.GameActivity;
import com.peldedex.lanedrive.R;

public class SoundManager
{
	private static final String TAG = "SoundManager";

	/**
	 * Group ids for loadSounds and unloadSounds; only SOUND_GROUP_PLAY has a case in either, so
	 * the other two load or unload nothing.
	 */
	public static final int SOUND_GROUP_COMMON = 1;
	public static final int SOUND_GROUP_SCREEN = 2;
	public static final int SOUND_GROUP_PLAY = 3;

	// supppool object and sounds ids
	private SoundPool soundPool;
	private int soundLoadCount = 0;
	public boolean isObjectSoundLoading = false;
	public boolean isObjectSoundLoadComplete = false;
	
	//BACKGROUND SOUNDS
	public int backgroundSound;
	/**
	 * Resource id of the current background track, or -1 when there is none; compared in
	 * loadAndPlayBackgroundSound to skip reloading the same track.
	 */
	private int curBackgroundSoundID = -1;
	private MediaPlayer mediaPlayer;
	// true while the track plays at its normal volume, 0.7
	public boolean bgSoundVolume = true;
	public boolean bgSoundResumed = false;
	
	//PLAY
	public int vehicleBlastID, gotStarID;
	public int carSoundID;
	
	
	private GL2GameSurfaceRenderer renderer;

	public SoundManager(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		// To create sound pool
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			createNewSoundPool();
		}
		else
		{
			createOldSoundPool();
		}

		this.backgroundSound = R.raw.car_sound;
		
		
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool()
	{

		AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
		setSoundPoolLoadCompleteListener();
	}

	protected void createOldSoundPool()
	{
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		setSoundPoolLoadCompleteListener();
	}

	private void setSoundPoolLoadCompleteListener()
	{
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
			{
				if (status != 0)
				{
					Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
				}
				else
				{
					Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");
					// one fewer sound left to load
					soundLoadCount--;

					// Example: loading the play group sets the count to 2, the first success
					// leaves 1, and the second reaches 0 and marks loading complete.
					if (soundLoadCount == 0)
					{
						isObjectSoundLoading = false;
						isObjectSoundLoadComplete = true; // All objects sound
															// have been
															// loaded.
					}

				}
			}
		});
	}

	public void loadAndPlayBackgroundSound(int resourceID)
	{

		// Nothing happens when background sound is off or this resource is already current;
		// otherwise any earlier player is stopped and released first.
		if (renderer.dataSource.getIsBackGroundSoundOn() && curBackgroundSoundID != resourceID)
		{
			stopBackgroundSound();
			// The id is recorded before the player exists, because the player is built later on
			// the UI thread; until that runs, mediaPlayer can still be null.
			curBackgroundSoundID = resourceID;
			((GameActivity) renderer.context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mediaPlayer = MediaPlayer.create(renderer.context, resourceID);
					mediaPlayer.setVolume(0.7f, 0.7f);
					setMediaPlayerLiseners();
				}
			});
		}
	}

	public void stopBackgroundSound()
	{
		if (mediaPlayer != null)
		{
			Log.d(TAG, "stopping sound");
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// Clearing the id lets the next loadAndPlayBackgroundSound call for the same track go
			// ahead.
			curBackgroundSoundID = -1;
		}
	}

	public void pauseBGSound()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
	}

	/**
	 * After stopBackgroundSound there is no player left, so the track is loaded and played again.
	 */
	public void resumeBGSound()
	{
		if (mediaPlayer == null)
		{
			loadAndPlayBackgroundSound(backgroundSound);
		}
		else
		{
			mediaPlayer.start();
		}
		bgSoundResumed = true;
	}

	public void reduceBGSoundVolume()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.setVolume(0.2f, 0.2f);
		}
		bgSoundVolume = false;
	}

	public void resetBGSoundVolume()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.setVolume(0.7f, 0.7f);
		}
		bgSoundVolume = true;
	}

	public void loadSounds(int soundGroup)
	{

		switch (soundGroup)
		{
		case SOUND_GROUP_PLAY:
		{
			Log.d(TAG, "SOUND_GROUP_PLAY");
			int sounds[] = {
					
					R.raw.vehicle_blast,
					R.raw.got_star_sound
			};
			soundLoadCount = sounds.length;
			isObjectSoundLoading = true;
			isObjectSoundLoadComplete = false;
			
			vehicleBlastID = soundPool.load(renderer.context, sounds[0], 1);
			gotStarID = soundPool.load(renderer.context, sounds[1], 1);
			
			break;
		}
		}
	}

	public void unloadSounds(int soundGroup)
	{

		switch (soundGroup)
		{
		case SOUND_GROUP_PLAY:
		{
			soundPool.unload(vehicleBlastID);
			soundPool.unload(gotStarID);
			
			break;
		}
		}
	}

	public int playSound(int soundID, boolean isLoop, float volume)
	{

		int streamID = 0;
		// Volume is capped at 1 but not raised from below; a loop value of -1 repeats until
		// stopped and 0 plays once, with priority 0 and rate 1 fixed.
		if (volume > 1)
		{
			volume = 1;
		}

		if (renderer.dataSource.getIsSoundOn())
		{
			if (isLoop)
			{
				streamID = soundPool.play(soundID, volume, volume, 0, -1, 1);
			}
			else
			{
				streamID = soundPool.play(soundID, volume, volume, 0, 0, 1);
			}

		}
		// Returns 0 when sound is turned off, which is also what SoundPool returns when a play
		// fails; otherwise it is the stream id that pauseSound, resumeSound and stopSound take.
		return streamID;
	}

	public void pauseSound(int streamID)
	{
		soundPool.pause(streamID);
	}

	public void resumeSound(int streamID)
	{
		soundPool.resume(streamID);
	}

	public void stopSound(int streamID)
	{
		soundPool.stop(streamID);
	}

	private void setMediaPlayerLiseners()
	{

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{

			@Override
			public void onPrepared(MediaPlayer mp)
			{
				mp.setLooping(true);
				mp.start();
			}
		});
	}

}
