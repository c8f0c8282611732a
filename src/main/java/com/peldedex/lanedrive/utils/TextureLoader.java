package com.peldedex.lanedrive.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import com.peldedex.lanedrive.OpenGLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads textures from the app's assets, each path once, and remembers their names until they are
 * unloaded or a new GL context makes them all invalid.
 */
public class TextureLoader {
    private static final String TAG = "TextureLoader";

    /**
     * Set by GameActivity before the renderer loads anything.
     */
    public static AssetManager assetManager;

    private static HashMap<String, Integer> textures = new HashMap<>();

    /**
     * Returns -1 when the asset can't be read.
     */
    public static int loadTextureFromAsset(String path) {
        Integer texture = textures.get(path);
        if (texture == null) {
            try (InputStream in = assetManager.open(path)) {
                texture = OpenGLUtils.LoadTexture(BitmapFactory.decodeStream(in), true);
            } catch (IOException e) {
                Log.e(TAG, "can't read " + path);
                return -1;
            }
            textures.put(path, texture);
        }
        return texture;
    }

    public static int loadTexture(Bitmap bitmap) {
        return OpenGLUtils.LoadTexture(bitmap, true);
    }

    /**
     * Deletes the texture of path, which a later load then reads again.
     */
    public static void unloadTexture(String path) {
        Integer texture = textures.remove(path);
        if (texture != null) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    /**
     * Forgets every texture without deleting it, for a new GL context where the old names are gone.
     */
    public static void clear() {
        textures.clear();
    }
}
