/*
 * Shows a static help image whose back control is an invisible hit area. A release inside that
 * area marks the button touched, and the next update raises isBackButtonPressed for that one frame
 * and disables further input. Textures are batch-loaded at construction and in refreshTexture, and
 * unloaded in destroy.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;

public class HelpScreen extends Window {
    private static final String TAG = "HelpScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background bg;
    private InvisibleButton backButton;
    public boolean isBackButtonPressed = false;
    public boolean enabled = false;

    public HelpScreen(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;

        enabled = true;

        bg = new Background(renderer, new PointF(0, 0), "img/help_screen/help_screen_bg.png",
                new PointF(1024, 1024), new PointF(600, 1020));

        // This area draws nothing, so it must line up with the back control painted in the
        // background image.
        backButton = new InvisibleButton(new PointF(60, 862), new PointF(110, 110));

        loadTexture();
    }


    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.HELP_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture() {
        loadTexture();
        bg.refreshTexture();
    }

    public void update(float deltaTime) {

        // Cleared every frame, so the flag is true only in the update after the touch.
        isBackButtonPressed = false;
        if (backButton.getIsTouched()) {
            isBackButtonPressed = true;
            // Disabling stops onTouchEvent from handling any more taps after the back press.
            enabled = false;
            backButton.update();
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        bg.draw(renderer);
    }


    public void onTouchEvent(MotionEvent e) {
        if (enabled) {
            // The action is not masked, so secondary-finger events match no case and are ignored.
            int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    PointF stl = renderer.getScaledTouchLocation(e.getX(), e.getY());
                    backButton.onTouchEvent(stl);
                default:
                    break;
            }
        }
    }


    /**
     * The invisible button holds no texture, so only the background and the texture batch are
     * released.
     */
    public void destroy() {
        bg.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.HELP_SCREEN_TEXTURES_PATH);
    }
}
