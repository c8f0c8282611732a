/*
 * Pause popup: a full-screen transparent layer, a panel placed at y = 350, and four invisible
 * buttons for play, refresh, home and exit. Each release is passed to all four buttons while the
 * screen is enabled. The next update reports at most one of them through the public flags and
 * disables the screen. Textures are loaded in the constructor and unloaded in destroy.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;

public class PauseScreen extends Window {
    private static final String TAG = "PauseScreen";
    private GL2GameSurfaceRenderer renderer;

    /**
     * Set true before construction starts; cleared by whichever button update reports.
     */
    public boolean enabled = false;

    private Background transparentBg;
    private Background bg;
    private InvisibleButton playButton;
    private InvisibleButton refreshButton;
    private InvisibleButton homeButton;
    private InvisibleButton exitButton;

    public boolean isPlayButtonPressed = false;
    public boolean isRefreshButtonPressed = false;
    public boolean isHomeButtonPressed = false;
    public boolean isExitButtonPressed = false;

    // Constructor
    public PauseScreen(GL2GameSurfaceRenderer renderer) {
        Log.d(TAG, "PauseScreen created ");
        this.renderer = renderer;
        enabled = true;
        loadTexture();
        transparentBg = new Background(renderer, new PointF(0, 0), "img/common/transparent_bg.png", new PointF(1024, 1024), new PointF(600, 1020));
        // Panel layer drawn over the transparent layer, at y = 350 with a 1024x512 texture.
        bg = new Background(renderer, new PointF(0, 350), "img/pause_popup/pause_screen_bg.png", new PointF(1024, 512), new PointF(592, 388));
        playButton = new InvisibleButton(new PointF(246, 489), new PointF(110, 110));
        homeButton = new InvisibleButton(new PointF(77, 620), new PointF(100, 100));
        refreshButton = new InvisibleButton(new PointF(252, 620), new PointF(100, 100));
        exitButton = new InvisibleButton(new PointF(427, 620), new PointF(100, 100));
    }

    public void loadTexture(){
        BunchTextureLoader.loadTextures(BunchTextureLoader.PAUSE_POPUP_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bg.refreshTexture();
        transparentBg.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {
        // All four flags are cleared each frame, so each is true only in the update that saw its
        // touch.
        isPlayButtonPressed = false;
        isRefreshButtonPressed = false;
        isHomeButtonPressed = false;
        isExitButtonPressed = false;

        // The else-if chain reports at most one button per update, checking play first, then
        // refresh, home and exit.
        if(playButton.getIsTouched()) {
            isPlayButtonPressed = true;
            enabled = false;
            playButton.update();
        }
        else if(refreshButton.getIsTouched()){
            isRefreshButtonPressed = true;
            enabled = false;
            refreshButton.update();
        }
        else if(homeButton.getIsTouched()){
            isHomeButtonPressed = true;
            enabled = false;
            homeButton.update();
        }
        else if(exitButton.getIsTouched()){
            isExitButtonPressed = true;
            enabled = false;
            exitButton.update();
        }

    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        // The transparent layer is drawn first so the panel ends up on top.
        transparentBg.draw(renderer);
        bg.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Every button gets the same release location; deciding which press counts is left to the
        // chain in update.
        if(enabled && event.getAction() == MotionEvent.ACTION_UP){
            PointF touchLoc = renderer.getScaledTouchLocation(event.getX(), event.getY());
            playButton.onTouchEvent(touchLoc);
            refreshButton.onTouchEvent(touchLoc);
            exitButton.onTouchEvent(touchLoc);
            homeButton.onTouchEvent(touchLoc);

        }
    }

    @Override
    public void destroy() {
        Log.d(TAG, "PauseScreen destroyed ");
        bg.destroy();
        transparentBg.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.PAUSE_POPUP_TEXTURES_PATH);
    }
}
