/*
 * Loads or deletes, through TextureLoader, every asset listed in one folder, building each path as
 * folder + "/" + the listed name. Both loops share the private listing, which logs a folder that
 * can't be listed and returns an empty array, so the loop then does nothing instead of throwing.
 * TextureLoader.assetManager must be set before either method is called.
 */
package com.peldedex.lanedrive;

import android.util.Log;

import com.peldedex.lanedrive.utils.TextureLoader;

import java.io.IOException;

/**
 * Loads and unloads every image of one asset folder, a folder per screen.
 */
public class BunchTextureLoader
{
	private static final String TAG = "BunchTextureLoader";

	public static final String COMMON_TEXTURES_PATH = "img/common";
	public static final String START_SCREEN_TEXTURES_PATH = "img/start_screen";
	public static final String LANE_SELECTION_SCREEN_TEXTURES_PATH = "img/lane_selection_screen";
	public static final String VEHICLE_SELECTION_SCREEN_TEXTURES_PATH = "img/vehicle_selection_screen";
	public static final String PLAY_SCREEN_TEXTURES_PATH = "img/play_screen";
	public static final String PAUSE_POPUP_TEXTURES_PATH = "img/pause_popup";
	public static final String GAME_OVER_SCREEN_TEXTURES_PATH = "img/game_over_screen";
	public static final String HELP_SCREEN_TEXTURES_PATH = "img/help_screen";
	public static final String SETTING_POPUP_SCREEN_PATH = "img/setting_popup";
	public static final String CREDIT_SCREEN_TEXTURES_PATH = "img/credit_screen";
	public static final String QUIT_POPUP_TEXTURES_PATH = "img/quit_popup";
	public static final String PROGRESS_WINDOW_SCREEN_TEXTURES_PATH = "img/progress_window_screen";
	public static final String MESSAGE_WINDOW_POPUP_TEXTURES_PATH = "img/message_window_popup";

	/**
	 * Each load goes through TextureLoader's cache, so a path that is already loaded keeps its
	 * texture name, and loading a folder twice creates no new textures.
	 */
	public static void loadTextures(String folder)
	{
		for(String name : list(folder))
		{
			TextureLoader.loadTextureFromAsset(folder + "/" + name);
		}
	}

	/**
	 * Only this folder's paths are removed and deleted; textures cached from other folders, such
	 * as the common one, stay loaded.
	 */
	public static void unloadTextures(String folder)
	{
		for(String name : list(folder))
		{
			TextureLoader.unloadTexture(folder + "/" + name);
		}
	}

	private static String[] list(String folder)
	{
		try
		{
			return TextureLoader.assetManager.list(folder);
		}
		catch (IOException e)
		{
			Log.e(TAG, "can't list " + folder);
			return new String[0];
		}
	}
}
