/*
 * Draws a coin as a 32x64 textured quad at a point relative to PlayScreen.playObjectsRegPoint,
 * using the renderer's shader handles and shared scratch matrices. The constructor loads the
 * texture and builds the vertex and index buffers. draw sets alpha, feeds the interleaved position
 * and texture-coordinate data, builds projection * view * model and draws two triangles. alpha is
 * public, so callers can change the fade used on the next draw.
 */
package com.peldedex.lanedrive.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.screen.PlayScreen;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/*****************************************************************
 * Class : Coin
 ******************************************************************/
public class Coin {
    private static final String TAG = "Coin";
    /**
     * Read on every draw and sent to the shader's alpha uniform; 1.0 is the starting value.
     */
    public float alpha = 1.0f;

    // GLSL
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    // View
    private float angleDegree = 0.0f;

    // State
    public PointF position;
    /**
     * Holds -1 until loadTexture stores a handle from the asset loader.
     */
    private int texture = -1;

    /**
     * Constructor
     */
    public Coin(GL2GameSurfaceRenderer renderer, PointF initPos) {
        super();
        Log.d(TAG, "Coin created");
        // Copied, so the caller's point stays independent of the coin's position.
        this.position = new PointF(initPos.x, initPos.y);

        loadTexture();

        // 32x64 quad
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 32, 64);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    private void loadTexture() {
        texture = TextureLoader.loadTextureFromAsset("img/play_screen/coin.png");
    }

    /**
     * Loads coin.png again and overwrites the stored handle.
     */
    public void refreshTexture() {
        loadTexture();
    }

    /**
     * Draw a square - modelView matrix already set
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Bind Alpha
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // Pass the vertex position
        vertexBuffer.position(0);
        // The 20-byte stride steps over x, y, z, u, v for each vertex, and this pointer reads the
        // first three.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        // Pass the texture position
        vertexBuffer.position(3);
        // An offset of 3 floats points at u, so vertex i's texture coordinates start at float
        // 5i+3.
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        /* * * * * Model Matrix * * * * */
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Translation
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + this.position.x, PlayScreen.playObjectsRegPoint.y + this.position.y, 1);
        // Rotation
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);

        // Calculate modelViewProjection Matrix
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        // Prepends projection to view * model, giving the full transform sent to the shader.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // bind
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Points the sampler at texture unit 0.
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        /*** * ******* * **** * ****** * OpenGL Rendering **** *** ** ** ************ * **/
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Destroy object
     */
    public void destroy() {
        // draw must not run after this, because it dereferences both buffers.
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
