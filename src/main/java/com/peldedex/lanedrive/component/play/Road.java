/*
 * Draws the road background as one textured quad whose texture and size depend on the lane count,
 * placed relative to PlayScreen.playObjectsRegPoint. The constructor maps lane to a texture and a
 * quad size, and refreshTexture reloads the texture from the stored lane. draw sends alpha,
 * interleaved vertex data, projection * view * model and the texture to the renderer's shader,
 * then draws two triangles on texture unit 0. destroy drops the buffers, after which draw must not
 * be called.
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
 * Class : Road
 ******************************************************************/
public class Road {
    /**
     * Lane counts for the constructor; only these three values select a texture.
     */
    public static final int LANE_THREE = 3;
    public static final int LANE_FOUR = 4;
    public static final int LANE_FIVE = 5;
    private static final String TAG = "Road";
    // View
    private float alpha = 1.0f;
    /**
     * Nothing in this class changes the angle, so the road draws unrotated.
     */
    private float angleDegree = 0.0f;
    private float scale = 1.0f;
    // GLSL
    private FloatBuffer vertexBuffer;
    // State
    private int lane = LANE_THREE;
    /**
     * Stored here but never read; draw uses its own renderer parameter instead.
     */
    private GL2GameSurfaceRenderer renderer;
    private ShortBuffer drawListBuffer;
    /**
     * Stays -1 when lane is not 3, 4 or 5, because loadTexture then matches no case.
     */
    public int texture = -1;
    /**
     * Offset added to PlayScreen.playObjectsRegPoint when the translation is built.
     */
    public PointF position;

    /**
     * Constructor
     **/
    public Road(GL2GameSurfaceRenderer renderer, PointF initPos, int lane) {
        super();
        Log.d(TAG, "Road created");

        this.renderer = renderer;
        // Copied, so later changes to initPos do not move the road.
        this.position = new PointF(initPos.x, initPos.y);

        // Kept so refreshTexture can reload the same texture later.
        this.lane = lane;

        loadTexture(lane);

        // Five lanes use a 1024x1024 quad, and every other value, including unknown ones, gets
        // 1024x512, so geometry always exists even when no texture was loaded.
        if (lane == LANE_FIVE) {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 1024);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
        } else {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
        }
    }

    private void loadTexture(int lane) {
        switch (lane) {
            case LANE_THREE:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/road_three_lane.png");
                break;
            case LANE_FOUR:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/road_four_lane.png");
                break;
            case LANE_FIVE:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/road_five_lane.png");
                break;
        }
    }

    public void refreshTexture() {
        loadTexture(this.lane);
    }

    /**
     * Draw a square - modelView matrix already set
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Bind Alpha
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // Use texture unit 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Pass the vertex position
        vertexBuffer.position(0);
        // The stride is 5*4 bytes; positions are the first three of every five floats.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        // Pass the texture position
        vertexBuffer.position(3);
        // From float 3, the same stride reads u, v, so vertex i's pair starts at float 5i+3.
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        /* * * * * Model Matrix * * * * */
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Translation
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + this.position.x, PlayScreen.playObjectsRegPoint.y + this.position.y, 1);
        // Rotation
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);

        // Calculate modelViewProjection Matrix
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        // Produces projection * view * model, with the model translated and then rotated.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // bind
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Points the sampler at unit 0, the unit made active earlier in draw.
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        /*** * ******* * **** * ****** * OpenGL Rendering **** *** ** ** ************ * **/
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Destroy object
     */
    public void destroy() {
        Log.d(TAG, "Road destroyed");
        // draw dereferences both buffers, so it must not run after this.
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
