/*
 * Runs the title screen: one background image with four invisible tap areas laid over it. Taps are
 * collected on finger-up in onTouchEvent and read in update(). Play, settings and help set
 * one-shot public flags and disable further input. The more-games area sends a store search
 * intent. Textures come from one bunch that is loaded on construction, reloaded by
 * refreshTexture() and unloaded by destroy().
 */
package com.peldedex.lanedrive.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;

public class StartScreen extends Window {

	private static final String TAG = "StartScreen";

	private GL2GameSurfaceRenderer renderer;

	private InvisibleButton playButton;
	private InvisibleButton settingButton;
	private InvisibleButton moreGamesButton;
	private InvisibleButton helpButton;

	private Background bg;

	public boolean isPlayButtonPressed = false;
	public boolean isSettingButtonPressed = false;
	public boolean isHelpButtonPressed = false;
	public boolean enabled = false;

	public StartScreen(GL2GameSurfaceRenderer renderer_) {
		renderer = renderer_;
		enabled = true;
		bg = new Background(renderer, new PointF(0, 0),
				"img/start_screen/start_screen_bg.png", new PointF(1024,
						1024), new PointF(600, 1020));

		playButton = new InvisibleButton(new PointF(320, 671), new PointF(160,
				160));
		helpButton = new InvisibleButton(new PointF(113, 680), new PointF(100,
				100));
		settingButton = new InvisibleButton(new PointF(15, 818), new PointF(
				110, 110));
		moreGamesButton = new InvisibleButton(new PointF(477, 818),
				new PointF(110, 110));
		loadTexture();
	}

	public void loadTexture() {
		BunchTextureLoader
				.loadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
	}

	@Override
	public void refreshTexture() {
		loadTexture();
		bg.refreshTexture();
	}

	@Override
	public void update(float dt) {
		// The flags are true for only one update call after the tap, so they must be read before
		// the next update.
		isPlayButtonPressed = false;
		isSettingButtonPressed = false;
		isHelpButtonPressed = false;
		// More-games leaves the screen enabled. A missing store app or a refused launch is only
		// logged.
		if (moreGamesButton.getIsTouched()) {

			moreGamesButton.update();

			Uri uri = Uri.parse("market://search?q=pub:Example Publisher");
			Intent goToWebsite = new Intent(Intent.ACTION_VIEW, uri);
			try {
				renderer.context.startActivity(goToWebsite);
			} catch (SecurityException e) {
				Log.d(TAG, "SecurityException Error");
			} catch (ActivityNotFoundException e) {
				Log.d(TAG, "ActivityNotFoundException Error");
			}

		}
		if (playButton.getIsTouched()) {
			isPlayButtonPressed = true;
			// Disabling here stops later taps from reaching any button while the next screen takes
			// over.
			enabled = false;
			playButton.update();
		}
		if (settingButton.getIsTouched()) {
			isSettingButtonPressed = true;
			enabled = false;
			settingButton.update();
		}

		// Each button is checked independently, so a tap that lands on overlapping areas could
		// raise more than one flag in the same pass.
		if (helpButton.getIsTouched()) {
			isHelpButtonPressed = true;
			enabled = false;
			helpButton.update();
		}

	}

	@Override
	public void draw(GL2GameSurfaceRenderer renderer_) {

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer_.iAlpha, 1.0f);

		bg.draw(renderer_);

	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		if (enabled) {

			// Buttons react only on finger-up, and every button receives the same scaled point.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				PointF t = renderer.getScaledTouchLocation(e.getX(), e.getY());
				playButton.onTouchEvent(t);
				settingButton.onTouchEvent(t);
				moreGamesButton.onTouchEvent(t);
				helpButton.onTouchEvent(t);
			}
		}
	}

	@Override
	public void destroy() {
		bg.destroy();
		// The bunch is released after the background that draws from it is destroyed.
		BunchTextureLoader
				.unloadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
	}

}
