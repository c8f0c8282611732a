/*
 * Quit confirmation popup: a transparent full-screen layer, a panel at y = 370, and invisible yes
 * and no buttons. A release is passed to both buttons while the screen is enabled. update reports
 * touched buttons through isYesButtonPressed and isNoButtonPressed and disables the screen so
 * later releases are ignored.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;

public class QuitPopupScreen extends Window {
    private static final String TAG = "QuitPopupScreen";
    private GL2GameSurfaceRenderer renderer;

    public boolean enabled = false;

    private Background transparentBg;
    private Background bg;
    private InvisibleButton yesButton;
    private InvisibleButton noButton;

    public boolean isYesButtonPressed = false;
    public boolean isNoButtonPressed = false;

    // Constructor
    public QuitPopupScreen(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        loadTexture();
        // Full-screen translucent layer drawn beneath the panel.
        transparentBg = new Background(renderer, new PointF(0, 0), "img/common/transparent_bg.png", new PointF(1024, 1024), new PointF(600, 1020));
        bg = new Background(renderer, new PointF(0, 370), "img/quit_popup/quit_popup_screen_bg.png", new PointF(1024, 512), new PointF(600, 260));
        yesButton = new InvisibleButton(new PointF(90, 491), new PointF(120, 120));
        noButton = new InvisibleButton(new PointF(402, 491), new PointF(120, 120));
        enabled = true;
    }

    public void loadTexture(){
        BunchTextureLoader.loadTextures(BunchTextureLoader.QUIT_POPUP_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bg.refreshTexture();
        transparentBg.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {
        // Both flags are cleared each frame, so each is true only in the update that saw its
        // touch.
        isYesButtonPressed = false;
        isNoButtonPressed = false;
        if(yesButton.getIsTouched()) {
            isYesButtonPressed = true;
            enabled = false;
            yesButton.update();
        }
        // A separate if rather than else-if, so both flags can be set in one update when both
        // buttons report a touch.
        if(noButton.getIsTouched()){
            isNoButtonPressed = true;
            enabled = false;
            noButton.update();
        }

    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        transparentBg.draw(renderer);
        bg.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Only an ACTION_UP while enabled is forwarded, with the location scaled by the renderer.
        if(enabled && event.getAction() == MotionEvent.ACTION_UP){
            PointF touchLoc = renderer.getScaledTouchLocation(event.getX(), event.getY());
            yesButton.onTouchEvent(touchLoc);
            noButton.onTouchEvent(touchLoc);
        }
    }

    @Override
    public void destroy() {
        bg.destroy();
        transparentBg.destroy();
        // Unloads the popup's texture bunch after both backgrounds are destroyed.
        BunchTextureLoader.unloadTextures(BunchTextureLoader.QUIT_POPUP_TEXTURES_PATH);
    }
}
