package com.peldedex.lanedrive.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.utils.TextureLoader;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One vehicle drawn as a textured quad. Its lane is kept in laneID, and carCode selects both the
 * image and the quad size.
 */
public class Vehicle {
    private static final String TAG = "Vehicle";
    public float alpha = 1.0f;
    private float angleDegree = 0f;
    private float scale = 1.0f;

    public PointF position;
    private PointF drawPosition;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private GL2GameSurfaceRenderer renderer;
    public int texture = -1;

    public int laneID;
    private int carCode;

    public Vehicle(GL2GameSurfaceRenderer renderer,PointF startPos,int laneID,int carCode) {
        Log.d(TAG,"Vehicle created");
        this.renderer = renderer;
        this.laneID = laneID;
        this.carCode = carCode;
        //copy position value not by reference
        this.position = new PointF(startPos.x,startPos.y);

        loadTexture(carCode);
        // Codes 0-2 get a wide 256x128 quad and every other code gets 128x128. A code outside 0-3
        // gets a quad but no image, and texture stays -1.
        if(carCode <= 2) {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,256,128);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
        } else
        {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,128,128);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
        }

    }
    /**
     * An unlisted carCode leaves texture unchanged, -1 unless an earlier load set it.
     */
    private void loadTexture(int carCode)
    {
        switch (carCode) {
            case 0:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/vehicle_0.png");
                break;
            case 1:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/vehicle_1.png");
                break;
            case 2:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/vehicle_2.png");
                break;
            case 3:
                texture = TextureLoader.loadTextureFromAsset("img/play_screen/vehicle_3.png");
                break;
        }
    }
    public void refreshTexture() { loadTexture(carCode); }

    public void update()
    {

    }
    /**
     * This does not select GL_TEXTURE0. The bind goes to whichever unit is active while the
     * sampler reads unit 0, so unit 0 must be the active one.
     */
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

        // Set my position coordinates
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Unlike SideScene, no registration-point offset is added, so position is the final
        // translation.
        Matrix.translateM(renderer.m_fIdentity, 0,  position.x, position.y, 1.0f);
        // Set the Rotation
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);
        // Calculate the projection and view transformation
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        // bind the texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
        // Set the sampler texture unit to our fill texture
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        //We have created the vertices and the order in which they should be drawn
        //Now we will use the drawListBuffer
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }
    /**
     * After this, draw throws because the buffers are null.
     */
    public void destroy()
    {
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
