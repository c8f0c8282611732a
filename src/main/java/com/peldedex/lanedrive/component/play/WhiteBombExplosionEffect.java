package com.peldedex.lanedrive.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.screen.PlayScreen;
import com.peldedex.lanedrive.utils.TextureLoader;
import com.peldedex.lanedrive.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * White 1024x1024 cover that fades out once started, with completion reported through isComplete.
 */
public class WhiteBombExplosionEffect {
    private static final String TAG = "WhiteBombEffect";
    public static final int DIR_UP = 0;
    public static final int DIR_DOWN = 1;

    public float x = 0,y = 0;
    private Tween alphaTween;

    //alpha 0.0 - 1.0
    private float alpha = 0.5f;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    public boolean started = false;
    public boolean isComplete = false;
    private int texture = -1;

    public WhiteBombExplosionEffect(GL2GameSurfaceRenderer renderer) {
        Log.d("WhiteBombEffect","WhiteBomb called");
        init(renderer);


    }
    public void init(GL2GameSurfaceRenderer renderer)
    {
        loadTexture();
        vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,1024,1024);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }
    private void loadTexture() {
        texture = TextureLoader.loadTextureFromAsset("img/play_screen/white_cover.png");
    }
    public void refreshTexture() { loadTexture(); }

    /**
     * A repeat call restarts the fade from 1.0. isComplete is never cleared here, so it stays true
     * after a first finish.
     */
    public void start() {
        started = true;
        float[] from = { 1.0f };
        float[] to = { 0.0f };
        alphaTween = new Tween(from,to,1000,1);
    }
    /**
     * Does nothing before start. After destroy, a started effect would throw here because
     * alphaTween is null.
     */
    public void update() {
        if(started) {
            alphaTween.update();
            alpha = alphaTween.positions[0];
            if(alphaTween.isMotionFinished) {
                isComplete = true;
            }
        }
    }
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glUniform1f(renderer.iAlpha, this.alpha);
        // Set the current position of the attribute data in the vertex buffer    vertex data: X, Y, Z, U, V
        vertexBuffer.position(0);
        // Bind the vertex position data
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // Set the current position of the attribute data in the vertex buffer    texture data starts at U
        vertexBuffer.position(3);
        // Bind the texture coordinate data
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0,  PlayScreen.playObjectsRegPoint.x + x, PlayScreen.playObjectsRegPoint.y + y, 1.0f);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
        // Set the sampler texture unit to our fill texture
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        //We have created the vertices and the order in which they should be drawn
        //Now we will use the drawListBuffer
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Clears the tween as well as the buffers, so draw and a started update must not follow.
     */
    public void destroy()
    {
        vertexBuffer = null;
        drawListBuffer = null;
        alphaTween = null;
    }
}
