/*
 * Draws an int as a row of digit quads that all share one vertex buffer, choosing a separate
 * texture per digit from itextIDs by digit value. init stores position, digit size and alignment
 * and builds the quad and index buffers, then arrangeDrawTextureList splits value into decimal
 * digits and records their textures and total width. calculateDrawPosition turns that width,
 * graphicHeight and scale into the draw origin, and the position and scale setters rerun it. draw
 * emits one quad per digit. getDataBundle saves only value, so position and layout must be passed
 * again to the Bundle constructor.
 */
package com.peldedex.lanedrive.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedNumberView {

    private static final String TAG = "DecoratedNumber";

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_CENTER = 5;

    //+++ Variables
    private float x = 0;     //in world unit
    private float y = 0;     //in world unit
    private int graphicWidth;
    private int graphicHeight;
    private float drawX = 0;
    private float drawY = 0;
    private float width = 0;        //in px
    public float scale = 1;
    public float alpha = 1f;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    /**
     * Texture handle for each digit of value, most significant first.
     */
    private int[] textureDrawIDs;

    private int hAlign = ALIGN_LEFT;
    private int vAlign = ALIGN_TOP;

    private int value = 0;
    /**
     * Indexed by digit value, so it needs entries for 0 through 9.
     */
    private int[] itextIDs;
    //---Variables

    //+++Methods
    public DecoratedNumberView(GL2GameSurfaceRenderer glSurface, float x, float y, int value, int[] itextIDs, int bufferHeight, int bufferWidth, int graphicWidth, int graphicHeight, int hAlign, int vAlign) {
        this.value = value;

        init(glSurface, x, y, itextIDs, bufferHeight, bufferWidth, graphicWidth, graphicHeight, hAlign, vAlign);
    }

    public DecoratedNumberView(GL2GameSurfaceRenderer glSurface, float x, float y, Bundle data, int[] itextIDs, int bufferHeight, int bufferWidth, int graphicWidth, int graphicHeight, int hAlign, int vAlign){
        super();
        value = data.getInt("value");

        init(glSurface, x, y, itextIDs, bufferHeight, bufferWidth, graphicWidth, graphicHeight, hAlign, vAlign);
    }

    /**
     * The quad is bufferWidth by bufferHeight, while digit spacing and alignment use graphicWidth
     * and graphicHeight, so the two sizes can differ; the constructors take bufferHeight before
     * bufferWidth.
     */
    public void init(GL2GameSurfaceRenderer glSurface, float x, float y, int[] itextIDs, int bufferHeight, int bufferWidth, int graphicWidth, int graphicHeight, int hAlign, int vAlign){
        this.x = x;
        this.y = y;

        this.graphicWidth = graphicWidth;
        this.graphicHeight = graphicHeight;
        this.hAlign = hAlign;
        this.vAlign = vAlign;

        this.itextIDs = itextIDs;
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, bufferWidth, bufferHeight);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        arrangeDrawTextureList();
    }

    public Bundle getDataBundle(){
        Bundle b = new Bundle();
        b.putInt("value", value);
        return b;
    }


    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
        calculateDrawPosition();
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
        calculateDrawPosition();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        calculateDrawPosition();
    }

    public void setValue(int value) {
        if(this.value != value){
            this.value = value;
            arrangeDrawTextureList();
        }
    }

    /**
     * For value 307, len is 3 and j runs 3, 2, 1, giving digits 3, 0 and 7, so textureDrawIDs is
     * itextIDs[3], itextIDs[0], itextIDs[7] and width is 3 * graphicWidth.
     */
    private void arrangeDrawTextureList(){
        int len = String.valueOf(value).length();
        textureDrawIDs = new int[len];
        int j = 0;
        for(int i = 0, digit; i < len; i++){
            // digits are taken from the most significant one down
            j = len - i;
            digit = getNthDigit(value, 10, j);
            textureDrawIDs[i] = itextIDs[digit];
        }
        width = len * graphicWidth;
        calculateDrawPosition();
    }

    private void calculateDrawPosition(){
        switch(hAlign){
            case ALIGN_LEFT:
                drawX = x;
                break;
            case ALIGN_RIGHT:
                drawX = x - (width * scale);
                break;
            case ALIGN_CENTER:
                drawX = x - (width * scale) / 2;
                break;
        }

        switch(vAlign){
            case ALIGN_TOP:
                drawY = y;
                break;
            case ALIGN_BOTTOM:
                drawY = y - (graphicHeight * scale);
                break;
            case ALIGN_CENTER:
                drawY = y - (graphicHeight * scale) / 2;
                break;
        }
    }

    /**
     * Divides by base to the power digit - 1 in floating point, then takes the remainder and
     * truncates: 307 / 10 is 30.7, 30.7 % 10 is 0.7, which casts to 0.
     */
    private int getNthDigit(int number, int base, int digit){
        return (int) ( (number / Math.pow(base, digit - 1) ) % base);
    }

    public void draw(GL2GameSurfaceRenderer glSurface){
        int i, len;
        len = textureDrawIDs.length;
        // Alpha is the same for the whole number, so it is set once before the loop.
        GLES20.glUniform1f(glSurface.iAlpha, alpha);
        for(i = 0; i < len; i++){

            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(glSurface.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

            vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(glSurface.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

            //---
            Matrix.setIdentityM(glSurface.m_fIdentity, 0);
            // Unlike the character view, the translation is the negated draw position plus digit
            // offset, so each later digit is moved graphicWidth * scale further toward negative x
            // in model space.
            Matrix.translateM(glSurface.m_fIdentity, 0, -(drawX + i * graphicWidth * scale), -drawY, 1f);

            Matrix.multiplyMM(glSurface.m_fVPMatrix, 0, glSurface.m_fViewMatrix, 0, glSurface.m_fIdentity, 0);
            Matrix.multiplyMM(glSurface.m_fVPMatrix, 0, glSurface.m_fProjMatrix, 0, glSurface.m_fVPMatrix, 0);

            // Post-multiplied scaling resizes the quad about its own origin; z is scaled by 0.
            Matrix.scaleM(glSurface.m_fVPMatrix, 0, scale, scale, 0);
            //---

            GLES20.glUniformMatrix4fv (glSurface.iVPMatrix, 1, false, glSurface.m_fVPMatrix, 0);

            // bind texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[i]);
            GLES20.glUniform1i(glSurface.iTexLoc, 0);


            GLES20.glDrawElements (GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }
    }

    /**
     * draw must not be called after this, since it reads the nulled fields.
     */
    public void destroy(){
        textureDrawIDs = null;
        vertexBuffer = null;
        drawListBuffer = null;
    }
    //---Methods

}
