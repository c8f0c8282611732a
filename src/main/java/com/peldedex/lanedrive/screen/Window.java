package com.peldedex.lanedrive.screen;

import android.view.MotionEvent;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;

/**
 * Base of every screen and popup: the renderer updates, draws and destroys them, hands them the
 * touches and asks them to reload their textures when a new GL surface is created.
 */
public abstract class Window {

    public abstract void refreshTexture();

    public abstract void update(float deltaTime);

    public abstract void draw(GL2GameSurfaceRenderer renderer);

    public abstract void destroy();

    /**
     * Screens without touch handling keep this empty body.
     */
    public void onTouchEvent(MotionEvent event) {
    }
}
