/*
 * Shows the settings popup over a translucent layer and turns taps into flags and stored settings.
 * Touches are handled only on finger-up: the scaled point goes to every button, and the next
 * update() reads which ones were touched. Close and credit set public flags and disable input. The
 * privacy button opens a browser view. The sound and music toggles write their state back to
 * renderer.dataSource. Textures are loaded as one bunch on construction and unloaded in destroy().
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
import com.peldedex.lanedrive.component.screen.OnOffButton;

public class SettingPopupScreen extends Window {

	private static final String TAG = "SettingPopupScreen";

	private GL2GameSurfaceRenderer renderer;

	private InvisibleButton settingOffButton;
	private InvisibleButton creditButton;
	private InvisibleButton privacyPolicyButton;
	private OnOffButton soundButton, musicButton;

	private Background bg, transparentBg;
	/**
	 * Both flags are cleared at the start of every update(), so each stays true only until the
	 * next update call after the tap.
	 */
	public boolean isSettingOffButtonPressed = false;
	public boolean isCreditButtonPressed = false;
	private int backgroundID;
	/**
	 * Gate for onTouchEvent. It is cleared when close or credit is tapped, so the popup takes no
	 * more taps once it is leaving.
	 */
	public boolean enabled = false;

	public SettingPopupScreen(GL2GameSurfaceRenderer renderer_) {
		Log.d(TAG, "Setting screen created ");
		renderer = renderer_;
		enabled = true;
		// The bunch is loaded before the components below are created.
		loadTexture();

		transparentBg = new Background(renderer, new PointF(0, 0),
				"img/common/transparent_bg.png",
				new PointF(1024, 1024), new PointF(600, 1020));
		bg = new Background(renderer, new PointF(0, 252),
				"img/setting_popup/setting_popup_screen_bg.png",
				new PointF(1024, 1024), new PointF(600, 550));
		settingOffButton = new InvisibleButton(new PointF(510, 284),
				new PointF(60, 60));
		creditButton = new InvisibleButton(new PointF(151, 664), new PointF(
				300, 80));
		privacyPolicyButton = new InvisibleButton(new PointF(151, 564),
				new PointF(300, 80));
		// Each toggle starts from the stored setting, so the popup shows the current state.
		soundButton = new OnOffButton(renderer_, new PointF(352, 426),
				renderer.dataSource.getIsSoundOn(),
				"img/common/button_on.png",
				"img/common/button_off.png");
		musicButton = new OnOffButton(renderer_, new PointF(352, 498),
				renderer.dataSource.getIsBackGroundSoundOn(),
				"img/common/button_on.png",
				"img/common/button_off.png");
	}

	private void loadTexture() {
		BunchTextureLoader
				.loadTextures(BunchTextureLoader.SETTING_POPUP_SCREEN_PATH);
	}

	@Override
	public void refreshTexture() {
		loadTexture();
		transparentBg.refreshTexture();
		bg.refreshTexture();
		soundButton.refreshTexture();
		musicButton.refreshTexture();
	}

	@Override
	public void update(float dt) {
		// One-shot flags: reset here, then set again only if a button reports a touch in this
		// pass.
		isSettingOffButtonPressed = false;
		isCreditButtonPressed = false;

		// The privacy button does not disable the popup, so the settings stay usable after
		// returning from the browser.
		if (privacyPolicyButton.getIsTouched()) {

			privacyPolicyButton.update();
			Uri uriUrl = Uri.parse("http://studio.example/privacy.html");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			// If no activity can take the intent, or it is refused, the error is only logged and
			// the game carries on.
			try {
				renderer.context.startActivity(launchBrowser);

			} catch (SecurityException e) {
				Log.d(TAG, "SecurityException Error");
			} catch (ActivityNotFoundException e) {
				Log.d(TAG, "ActivityNotFoundException Error");
			}
		}

		if (creditButton.getIsTouched()) {
			isCreditButtonPressed = true;
			enabled = false;
			creditButton.update();
		}
		if (settingOffButton.getIsTouched()) {
			isSettingOffButtonPressed = true;
			enabled = false;
			settingOffButton.update();
		}

		// Because of the else-if, only one toggle is handled per update call, and the sound toggle
		// is checked first.
		if (soundButton.getIsStateChanged()) {
			soundButton.update();
			if (soundButton.getIsOn()) {
				renderer.dataSource.setIsSoundOn(true);
			} else {

				renderer.dataSource.setIsSoundOn(false);
			}

		} else if (musicButton.getIsStateChanged()) {
			musicButton.update();
			if (musicButton.getIsOn()) {
				renderer.dataSource.setIsBackGroundSoundOn(true);
			} else {

				renderer.dataSource.setIsBackGroundSoundOn(false);
				// Switching music off also stops the track now playing. Switching it on only
				// stores the setting here.
				renderer.soundManager.stopBackgroundSound();
			}
		}

	}

	@Override
	public void draw(GL2GameSurfaceRenderer renderer_) {

		// Drawn back to front at full alpha. The invisible buttons are not drawn.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer_.iAlpha, 1.0f);

		transparentBg.draw(renderer_);
		bg.draw(renderer_);
		soundButton.draw(renderer_);
		musicButton.draw(renderer_);

	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		if (enabled) {
			// Only finger-up counts as a tap. Down and move events are ignored.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				PointF t = renderer.getScaledTouchLocation(e.getX(), e.getY());
				settingOffButton.onTouchEvent(t);
				creditButton.onTouchEvent(t);
				Log.d(TAG, "playButtonPressed ");
				privacyPolicyButton.onTouchEvent(t);
				soundButton.onTouchEvent(t);
				musicButton.onTouchEvent(t);
			}
		}
	}

	@Override
	public void destroy() {
		Log.d(TAG, " Setting screen destroyed");
		bg.destroy();
		transparentBg.destroy();
		soundButton.destroy();
		musicButton.destroy();
		// The shared bunch is unloaded after the components that use it are destroyed.
		BunchTextureLoader
				.unloadTextures(BunchTextureLoader.SETTING_POPUP_SCREEN_PATH);
	}

}
