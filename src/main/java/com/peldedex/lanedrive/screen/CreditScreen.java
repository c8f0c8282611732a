/*
 * Shows a scrolling credits page with a back button and a link button that opens a web page in
 * another app. The credit text scrolls up on its own while no finger is tracked and can be dragged
 * by the tracked pointer. In both cases its y wraps between -height and 1020, and the link button
 * stays 1410 units below the text's top so the two move together. onTouchEvent only passes the
 * release point to the buttons; update then reads their touched state to raise isBackButtonPressed
 * or fire the intent. Textures are batch-loaded in the constructor and in refreshTexture, and
 * unloaded in destroy.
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
import com.peldedex.lanedrive.component.screen.Button;
import com.peldedex.lanedrive.component.screen.CreditDetails;

public class CreditScreen extends Window {
    private static final String TAG = "CreditScreen";
    private Background background;
    private Button backButton;
    private Button soundlinkButton;
    private CreditDetails creditDetails;
    private GL2GameSurfaceRenderer renderer;
    public boolean isBackButtonPressed = false;
    public boolean enabled = true;
    private static final int INVALID_POINTER_ID = -1;
    private float lastTouchY, soundLinkButtonPos;
    /**
     * Holds INVALID_POINTER_ID whenever no finger is tracked, which is also the condition that
     * lets update auto-scroll.
     */
    private int mActivePointerId = INVALID_POINTER_ID;


    public CreditScreen(GL2GameSurfaceRenderer renderer) {
        Log.d(TAG, "CreditScreen Created ");
        this.renderer = renderer;
        background = new Background(renderer, new PointF(0, 0), "img/credit_screen/credit_screen_bg.png",
                new PointF(1024, 1024), new PointF(600, 1020));

        backButton = new Button(renderer, new PointF(10, 900), "img/common/back_button.png",
                new PointF(128, 128), new PointF(115, 115));

        creditDetails = new CreditDetails(renderer, new PointF(40, 150));
        // The same 1410 offset is reapplied in update and in the drag handler, so changing it
        // means changing all three places.
        soundLinkButtonPos = creditDetails.position.y + 1410;

        soundlinkButton = new Button(renderer, new PointF(116, soundLinkButtonPos),
                "img/credit_screen/link_button.png", new PointF(512, 64),
                new PointF(370, 42));
        loadTexture();
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture() {
        loadTexture();
        background.refreshTexture();
        backButton.refreshTexture();
        creditDetails.refreshTexture();
        soundlinkButton.refreshTexture();
    }

    public void update(float deltaTime) {
        // Cleared at the start of every update, so the flag is true only for the frame in which
        // the back button reported a touch.
        isBackButtonPressed = false;

        if (soundlinkButton.getIsTouched()) {
            soundlinkButton.update();
            Uri uri = Uri.parse("https://freesound.org/people/sample_author/sounds/100000/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // SecurityException and ActivityNotFoundException are caught and logged, so a device
            // with no app for the link keeps the screen running.
            try {
                renderer.context.startActivity(it);
            } catch (SecurityException e) {
                Log.d(TAG, "SecurityException Error");
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "ActivityNotFoundException Error");
            }
        }

        if (backButton.getIsTouched()) {
            isBackButtonPressed = true;
            backButton.update();
            // Stops onTouchEvent from handling any further touches on this screen.
            enabled = false;
        }

        // Moves one unit per call without using deltaTime. With a text height of 2000, once y
        // drops below -2000 it jumps back to 1020, restarting the scroll from below.
        if (mActivePointerId == INVALID_POINTER_ID) {
            creditDetails.position.y -= 1;
            soundlinkButton.position.y = creditDetails.position.y + 1410;
            if (creditDetails.position.y < -creditDetails.height)
                creditDetails.position.y = 1020;
        }
    }


    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        // Drawn back to front, so the back button, drawn last, sits on top of the scrolling text.
        background.draw(renderer);
        creditDetails.draw(renderer);
        soundlinkButton.draw(renderer);
        backButton.draw(renderer);
    }


    public void onTouchEvent(MotionEvent e) {
        int action, pointerIndex;

        if (enabled) {
            // Masking strips the pointer index, so ACTION_POINTER_UP still matches when any finger
            // lifts.
            action = (e.getAction() & MotionEvent.ACTION_MASK);
            PointF stl;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    stl = renderer.getScaledTouchLocation(e.getX(), e.getY());
                    lastTouchY = stl.y;
                    // Tracks the first finger and remembers its scaled y, so the first MOVE can
                    // compute a delta from it.
                    mActivePointerId = e.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mActivePointerId != INVALID_POINTER_ID) {
                        pointerIndex = e.findPointerIndex(mActivePointerId);

                        stl = renderer.getScaledTouchLocation(e.getX(pointerIndex), e.getY(pointerIndex));
                        // Example: if lastTouchY is 500 and the finger is now at 480, dY is -20
                        // and the text moves up 20.
                        float dY = stl.y - lastTouchY;

                        // Wraps in both directions: dragging below 1020 jumps to -height, and
                        // dragging above -height jumps to 1020, so the credits loop while dragged.
                        if (creditDetails.position.y + dY > 1020)
                            creditDetails.position.y = -creditDetails.height;
                        else if (creditDetails.position.y + dY < -creditDetails.height)
                            creditDetails.position.y = 1020;
                        else
                            creditDetails.position.y += dY;
                        soundlinkButton.position.y = creditDetails.position.y + 1410;

                        lastTouchY = stl.y;

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mActivePointerId != INVALID_POINTER_ID) {
                        pointerIndex = e.findPointerIndex(mActivePointerId);
                        stl = renderer.getScaledTouchLocation(e.getX(pointerIndex), e.getY(pointerIndex));
                        // Buttons only ever see the release point, so a press counts when the
                        // finger lifts over a button, even at the end of a drag.
                        backButton.onTouchEvent(stl);
                        soundlinkButton.onTouchEvent(stl);
                        mActivePointerId = INVALID_POINTER_ID;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Pulls the index of the lifting finger out of the action's pointer-index
                    // bits.
                    pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    int pointerId = e.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // If the tracked finger lifts while another stays down, tracking moves to
                        // the other of indexes 0 and 1. lastTouchY is reset to that finger's y, so
                        // the next MOVE does not jump by the gap between the two fingers.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        stl = renderer.getScaledTouchLocation(e.getX(newPointerIndex), e.getY(newPointerIndex));
                        lastTouchY = stl.y;
                        mActivePointerId = e.getPointerId(newPointerIndex);
                    }
                    break;
            }
        }
    }


    public void destroy() {
        background.destroy();
        backButton.destroy();
        creditDetails.destroy();
        soundlinkButton.destroy();

        // Components are destroyed first, then the screen's batch of textures is unloaded.
        BunchTextureLoader.unloadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
    }
}
