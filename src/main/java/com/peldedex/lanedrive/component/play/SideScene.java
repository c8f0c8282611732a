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

/**
 * Scrolling side scenery drawn as a 1024x256 textured quad. Its image comes from the shared static
 * sceneStatus, which advances with the number of SideScene objects built so far.
 */
public class SideScene {
    private static final String TAG = "SideScene";
    //counts the created side scenes
    //through this we will load different side scene for movable object
    public static int objectCount = 0;
    public static final int SCENE_LEFT = 0;
    public static final int SCENE_RIGHT = 1;

    public static final int SCENE_STATUS_PARK = 0;
    public static final int SCENE_STATUS_BUILDING = 1;
    public static final int SCENE_STATUS_JUNGLE = 2;
    public static final int SCENE_STATUS_BRIDGE = 3;

    //keep juggling these two factors to show different side scene
    public static int sceneStatus = SCENE_STATUS_PARK;

    private float alpha = 1.0f;
    private float angleDegree = 0f;
    private float scale = 1.0f;

    public PointF position;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private GL2GameSurfaceRenderer renderer;
    public int texture;

    //scene this side view is set in left or right
    private int scene = SCENE_LEFT;
    //the scene status this side view was built with
    private int status;

    public SideScene(GL2GameSurfaceRenderer renderer,PointF startPos, int scene,int sceneStatus) {
        Log.d(TAG, "SideScene created");
        // Only SCENE_LEFT or SCENE_RIGHT advance the counter; any other scene value leaves it and
        // the status unchanged.
        if(scene == SCENE_LEFT)
            SideScene.objectCount++;
        else if(scene == SCENE_RIGHT)
            SideScene.objectCount++;
        Log.d(TAG,"objectCount " + objectCount);
        //set sceneStatus according to the objectcount
        //so that different texture will get loaded
        switch (SideScene.objectCount){
            case 1://park
                SideScene.sceneStatus = SCENE_STATUS_PARK;
                break;
            case 51://bridge
                SideScene.sceneStatus = SCENE_STATUS_BRIDGE;
                break;

            case 71://building
                SideScene.sceneStatus = SCENE_STATUS_BUILDING;
                break;
            case 121://bridge
                SideScene.sceneStatus = SCENE_STATUS_BRIDGE;
                break;
            case 141://jungle
                SideScene.sceneStatus = SCENE_STATUS_JUNGLE;
                break;
            case 191://bridge
                SideScene.sceneStatus = SCENE_STATUS_BRIDGE;
                break;
        }
        this.renderer = renderer;
        this.scene = scene;

        //copy position value not by reference
        this.position = new PointF(startPos.x, startPos.y);
        // Must follow the switch so that an instance landing on a threshold already gets the new
        // image. The static status is used here, not the sceneStatus argument.
        status = SideScene.sceneStatus;
        loadTexture(scene,status);
        vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,1024,256);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        // The 212th object still loads with bridge status, then the count drops to 0. The next
        // object becomes count 1 and switches back to park, so the cycle repeats every 212
        // objects.
        if(SideScene.objectCount > 211) {
            SideScene.objectCount = 0;

        }

    }

    /**
     * A scene or status outside the listed constants leaves texture as it was.
     */
    private void loadTexture(int scene,int sceneStatus) {
        switch (scene) {
            case SCENE_LEFT:
                switch (sceneStatus) {
                    case SCENE_STATUS_PARK:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_left_park_view.png");
                        break;
                    // The bridge status uses the water image and the jungle status uses the forest
                    // image.
                    case SCENE_STATUS_BRIDGE:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_left_water_view.png");
                        break;
                    case SCENE_STATUS_BUILDING:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_left_building_view.png");
                        break;
                    case SCENE_STATUS_JUNGLE:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_left_forest_view.png");
                        break;
                }
                break;
            case SCENE_RIGHT:
                switch (sceneStatus) {
                    case SCENE_STATUS_PARK:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_right_park_view.png");
                        break;
                    case SCENE_STATUS_BRIDGE:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_right_water_view.png");
                        break;
                    case SCENE_STATUS_BUILDING:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_right_building_view.png");
                        break;
                    case SCENE_STATUS_JUNGLE:
                        texture = TextureLoader.loadTextureFromAsset("img/play_screen/scene_right_forest_view.png");
                        break;
                }
                break;
        }
    }
    /**
     * Reloads from the status this instance was built with, even if the static status has moved
     * on since construction.
     */
    public void refreshTexture() {

        loadTexture(scene,status);
    }

    public void update() {

    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        // Alpha is a shared uniform, so every object sets its own before drawing.
        GLES20.glUniform1f(renderer.iAlpha, this.alpha);
        // Tell OpenGL which Texture Slot we want to affect
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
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
        // Offset by the shared registration point so all play objects shift together, with z fixed
        // at 1.0.
        Matrix.translateM(renderer.m_fIdentity, 0, PlayScreen.playObjectsRegPoint.x + position.x, PlayScreen.playObjectsRegPoint.y + position.y, 1.0f);
        // Set the Rotation
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);
        // Calculate the projection and view transformation
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        // The second product completes projection * view * model.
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
     * Drops only the buffer references. draw must not be called afterwards, because the buffers
     * are then null.
     */
    public void destroy() {
        Log.d(TAG,"SideSideScene Destroyed");
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
