/*
 * Displays a message over a full-screen background with one invisible OK button. onTouchEvent
 * forwards a release's scaled location to the button while the screen is enabled. update then
 * turns the button's touched state into isOkButtonPressed and disables the screen, so later
 * releases are no longer forwarded.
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
import com.peldedex.lanedrive.component.screen.MessageText;

public class MessageWindowScreen extends Window {
    private static final String TAG = "MessageWindowScreen";
    private GL2GameSurfaceRenderer renderer;

    /**
     * Set true once construction finishes; cleared when OK is pressed, after which touches are
     * ignored.
     */
    public boolean enabled = false;

    private Background background;
    private InvisibleButton okButton;
    public boolean isOkButtonPressed = false;
    private MessageText msgText;

    // Constructor
    public MessageWindowScreen(GL2GameSurfaceRenderer renderer, String message) {
        Log.d(TAG, "MessageWindowScreen created");
        this.renderer = renderer;
        // Textures are loaded before the background and text are built.
        loadTexture();
        background = new Background(renderer, new PointF(0, 0), "img/message_window_popup/message_window_screen_bg.png", new PointF(1024, 1024), new PointF(600, 1020));
        okButton = new InvisibleButton(new PointF(263, 560), new PointF(80, 80));
        msgText = new MessageText(renderer, 100, 380, message);
        enabled = true;
    }

    public void loadTexture(){
        BunchTextureLoader.loadTextures(BunchTextureLoader.MESSAGE_WINDOW_POPUP_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        background.refreshTexture();
        msgText.refreshTexture();
    }


    @Override
    public void update(float deltaTime) {
        // Cleared at the start of every update and set again only when the button reports a touch.
        isOkButtonPressed = false;

        if(okButton.getIsTouched()) {
            isOkButtonPressed = true;
            enabled = false;
            okButton.update();
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        background.draw(renderer);
        msgText.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is considered, so a press counts when the finger lifts over the button.
        if(enabled && event.getAction() == MotionEvent.ACTION_UP){
            PointF touchLoc = renderer.getScaledTouchLocation(event.getX(), event.getY());
            okButton.onTouchEvent(touchLoc);
        }
    }

    @Override
    public void destroy() {
        Log.d(TAG, "MessageWindowScreen destroyed");
        background.destroy();
        msgText.destroy();
        // Unloads the popup texture bunch after the components using it are destroyed.
        BunchTextureLoader.unloadTextures(BunchTextureLoader.MESSAGE_WINDOW_POPUP_TEXTURES_PATH);
    }
}
