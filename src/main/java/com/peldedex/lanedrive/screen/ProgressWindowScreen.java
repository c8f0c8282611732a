/*
 * Shows a progress indicator: a full-screen transparent layer with a ProgressCircle at (300, 510)
 * drawn on top. update advances the circle by deltaTime. The class defines no touch handling, and
 * destroy releases both parts before unloading the screen's texture bunch.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.ProgressCircle;

public class ProgressWindowScreen extends Window {
    private static final String TAG = "HelpScreen";
    private GL2GameSurfaceRenderer renderer;

    public boolean enabled = false;

    private Background bg;
    private PointF position;

    private ProgressCircle pc;

    public ProgressWindowScreen (GL2GameSurfaceRenderer renderer){
        this.renderer = renderer;
        enabled = true;
        // Textures are loaded before the background and circle are created.
        loadTexture();
        bg = new Background(renderer, new PointF(0, 0), "img/common/transparent_bg.png", new PointF(1024, 1024), new PointF(600, 1020));
        pc = new ProgressCircle(renderer, new PointF(300, 510));
    }

    public void loadTexture(){
        BunchTextureLoader.loadTextures(BunchTextureLoader.PROGRESS_WINDOW_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bg.refreshTexture();
        pc.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {
        // The elapsed frame time is passed on so the circle's animation follows real time.
        pc.update(deltaTime);
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Texture unit 0 and full alpha are set before the two layers draw, background first.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        bg.draw(renderer);
        pc.draw(renderer);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "ProgressWindowScreen Destroyed ");
        bg.destroy();
        pc.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.PROGRESS_WINDOW_SCREEN_TEXTURES_PATH);
    }
}
