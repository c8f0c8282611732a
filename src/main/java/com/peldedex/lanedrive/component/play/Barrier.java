/*
 * Holds one textured obstacle quad for the play screen. The constructor uses barrierID to pick a
 * texture, a height and a quad size, and draw sends alpha, interleaved vertex data, a projection *
 * view * model matrix and the texture to the renderer's shader before drawing two triangles.
 * Position is relative to the shared PlayScreen.playObjectsRegPoint, so moving that point shifts
 * every barrier at once. The renderer's matrix arrays are shared scratch space that each draw
 * overwrites.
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
 * Class : Barrier
 ******************************************************************/
public class Barrier {
    private static final String TAG = "Barrier";

    // GLSL
    private int barrierID;
    /**
     * Interleaved per-vertex data that draw reads as five floats: x, y, z, then u, v.
     */
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    // View
    private float alpha = 1.0f;
    private float angleDegree = 0.0f;
    private float scale = 1.0f;

    // State
    public PointF position;
    /**
     * Public and not read inside this class.
     */
    public int laneID;

    private GL2GameSurfaceRenderer renderer;
    /**
     * Stays -1 when barrierID is outside 0..7, because loadTexture then matches no case.
     */
    public int texture = -1;
    /**
     * Per-id value set by the constructor: 322 to 500 for ids 0..7, and 0 for any other id.
     */
    public int height = 0;

    /**
     * Constructor
     **/
    public Barrier(GL2GameSurfaceRenderer renderer, PointF initPos, int laneID, int barrierID) {
        super();
        Log.d(TAG, "Barrier created");

        this.renderer = renderer;
        // Copies initPos, so later changes to the caller's point do not move this barrier.
        this.position = new PointF(initPos.x, initPos.y);

        this.laneID = laneID;
        this.barrierID = barrierID; // 0~7

        loadTexture(barrierID);

        // Ids 0 to 6 share one 512x128 quad; id 7 and unknown ids clear this flag so that quad is
        // skipped.
        boolean useDefault = true;
        // for 0 ~ 6 shapes (same shape)
        if (barrierID == 0) {
            height = 322;
        } else if (barrierID == 1) {
            height = 500;
        } else if (barrierID == 2) {
            height = 445;
        } else if (barrierID == 3) {
            height = 400;
        } else if (barrierID == 4) {
            height = 410;
        } else if (barrierID == 5) {
            height = 288;
        } else if (barrierID == 6) {
            height = 404;
        }
        // for last one barrierID == 7
        else if (barrierID == 7) {
            // Id 7 passes 1024 where ids 0 to 6 pass 512, with the same 128.
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 128);
            useDefault = false;
            height = 500;
        }
        // unknown id: no geometry
        else {
            // No vertex buffer is made here, so vertexBuffer stays null and height stays 0.
            useDefault = false;
        }

        if (useDefault) {
            // Adapted based on real barrier image height (image height 128)
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 512, 128);
        }

        // Index list that draw reads as six shorts forming two triangles.
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    private void loadTexture(int index) {
        switch (index) {
            case 0:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier.png");
                break;
            case 1:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_1.png");
                break;
            case 2:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_2.png");
                break;
            case 3:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_3.png");
                break;
            case 4:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_4.png");
                break;
            case 5:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_5.png");
                break;
            case 6:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_6.png");
                break;
            case 7:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/barrier_7.png");
                break;
        }
    }

    public void refreshTexture() {
        loadTexture(barrierID);
    }

    public void update() {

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
        // The stride of 5*4 bytes is five 4-byte floats; starting at float 0, this pointer reads
        // x, y, z of each vertex.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        // Pass the texture position
        vertexBuffer.position(3);
        // Moving the buffer to float 3 makes the same stride read u, v, so vertex i's u sits at
        // float 5i+3.
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        /* * * * * Model Matrix * * * * */
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Translation
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + this.position.x, PlayScreen.playObjectsRegPoint.y + this.position.y, 1);
        // Rotation
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);

        // Calculate modelViewProjection Matrix
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        // The first product is view * model, and this one prepends projection; the model is a
        // translate followed by a rotate, so the quad turns about its local origin.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // bind
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Points the sampler at unit 0, the unit made active above, where the texture was just
        // bound.
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        /*** * ******* * **** * ****** * OpenGL Rendering **** *** ** ** ************ * **/
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    /**
     * Destroy object
     */
    public void destroy() {
        // Only the Java references are dropped, and draw dereferences both buffers, so draw must
        // not run after this.
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
