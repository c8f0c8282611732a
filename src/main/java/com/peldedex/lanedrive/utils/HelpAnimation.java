/*
 * Plays a ten-frame sprite sheet animation at a fixed point, advancing one frame per FRAME_TIME
 * seconds. The constructor builds one quad per frame and loads the sheet; update accumulates
 * elapsed time and moves frameIndex, and draw renders the current frame's quad at position.
 * isToBeFinish is true only after the update call that wraps frameIndex from 9 back to 0, so a
 * caller checks it right after update.
 */
package com.peldedex.lanedrive.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HelpAnimation{
    private static final String TAG = "HelpAnimation";
    private static final int FPS = 1;
    /**
     * With FPS 1 each frame lasts one second.
     */
    private static final float FRAME_TIME = 1.f/FPS;
    private FloatBuffer[] vertexBuffers = new FloatBuffer[10];

    private int texture = -1;
    private float alpha = 1f;
    private ShortBuffer drawListBuffer;
    private int spriteColumn = 10;
    private int frameIndex = 0;
    private float passedTime = 0;

    private PointF position;
    private float scale;

    public boolean isToBeFinish = false;

    public HelpAnimation(PointF position){
        Log.d(TAG, "HelpAnimation created");

        this.position = position;

        // Each 256 by 256 quad is centred on the origin, so position marks the sprite centre;
        // frame i samples from column i * 256 of a 4096 by 256 sheet, and with ten frames i %
        // spriteColumn equals i.
        for(int i = 0; i < vertexBuffers.length; i++) {
            vertexBuffers[i] = OpenGLUtils.createVertexBuffer2(new RectF(-128, -128, 128, 128), new RectF((i % spriteColumn) * 256, 0 , (i % spriteColumn) * 256 + 256, 256), new PointF(4096, 256));
        }
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        loadTexture();
    }

    private void loadTexture(){
        //+++Load texture
        texture = TextureLoader.loadTextureFromAsset("img/play_screen/bomb_blast_sprite.png");
        //---
    }

    public void refreshTexture(){
        loadTexture();
    }

    /**
     * At most one frame is advanced per call and the surplus time is kept: dt 2.5 moves one frame
     * and leaves 1.5, so the next call advances again even with dt 0.
     */
    public void update(float dt){
        isToBeFinish = false;
        passedTime += dt;
        if(passedTime >= FRAME_TIME){
            passedTime -= FRAME_TIME;
            frameIndex++;

            if(frameIndex == 10){
                frameIndex = 0;
                Log.d(TAG, " frameIndex " + frameIndex);
                isToBeFinish = true;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer HUDRenderer){
        vertexBuffers[frameIndex].position(0);
        GLES20.glVertexAttribPointer(HUDRenderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffers[frameIndex]);

        vertexBuffers[frameIndex].position(3);
        GLES20.glVertexAttribPointer(HUDRenderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffers[frameIndex]);


        Matrix.setIdentityM(HUDRenderer.m_fIdentity, 0);
        Matrix.translateM(HUDRenderer.m_fIdentity, 0, position.x, position.y, 1f);
        Matrix.multiplyMM(HUDRenderer.m_fVPMatrix, 0, HUDRenderer.m_fViewMatrix, 0, HUDRenderer.m_fIdentity, 0);
        Matrix.multiplyMM(HUDRenderer.m_fVPMatrix, 0, HUDRenderer.m_fProjMatrix, 0, HUDRenderer.m_fVPMatrix, 0);

        GLES20.glUniformMatrix4fv(HUDRenderer.iVPMatrix, 1, false, HUDRenderer.m_fVPMatrix, 0);

        Matrix.scaleM(HUDRenderer.m_fVPMatrix, 0, scale, scale, 0);
        // Texture unit 0 matches the sampler value 0 set just after.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, texture);

        GLES20.glUniform1i(HUDRenderer.iTexLoc, 0);



        GLES20.glUniform1f(HUDRenderer.iAlpha, alpha);

        GLES20.glDrawElements (GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

    public void destroy(){
        Log.d(TAG, " HelpAnimation destroyed");
    }
}
