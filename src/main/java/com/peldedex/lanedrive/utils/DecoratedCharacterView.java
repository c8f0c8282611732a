/*
 * Draws a string as a row of textured quads, one per character, each cut from a single strip
 * texture where the glyph for textureMap's i-th character sits in column i. init builds one vertex
 * buffer per textureMap character, loads the texture and calls arrangeDrawTextureList, which turns
 * value into buffer indices and a pixel width. calculateDrawPosition then combines that width,
 * letterHeight, scale and the two alignments into the draw origin. The x, y and scale setters
 * recompute that origin, and draw walks the index list, stepping each quad right by letterWidth
 * times scale. getDataBundle and the Bundle constructor carry x, y, scale, alpha and value under
 * the same keys.
 */
package com.peldedex.lanedrive.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedCharacterView {

    private static final String TAG = DecoratedCharacterView.class.getSimpleName();

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_CENTER = 5;

    //+++ Variables
    public float x = 0;     //in world unit
    public float y = 0;     //in world unit
    private float letterWidth;      //in px
    private float letterHeight;     //in px
    private float drawX = 0;
    private float drawY = 0;
    private float width = 0;        //in px
    private float scale = 1;
    public float alpha = 1f;

    /**
     * Indexed like textureMap, so entry i holds the quad for glyph i; draw reads each vertex as 3
     * position floats followed by 2 texture floats.
     */
    private FloatBuffer[] vertexBuffers;
    private ShortBuffer drawListBuffer;
    private int texture;

    /**
     * One entry per character of value, each an index into vertexBuffers; rebuilt whenever value
     * or the texture id list is set.
     */
    private int[] vertexBuffersDrawList;

    private int hAlign = ALIGN_LEFT;
    private int vAlign = ALIGN_TOP;

    private String textureMap;
    private String value = "";
    private String texturePath;

    private int[] textureIDs;
    //---Variables

    //+++Methods
    public DecoratedCharacterView(float x, float y, String value, String textureMap, String texturePath, float textureWidth, float textureHeight, float letterWidth, float letterHeight, int hAlign, int vAlign) {
        this.x = x;
        this.y = y;
        this.value = value;

        init(textureMap, texturePath, textureWidth, textureHeight, letterWidth, letterHeight, hAlign, vAlign);
    }

    /**
     * Restores state saved by getDataBundle; a float key missing from the Bundle reads as 0, so an
     * absent scale collapses the text to zero size.
     */
    public DecoratedCharacterView(Bundle data, String textureMap, String texturePath, float textureWidth, float textureHeight, float letterWidth, float letterHeight, int hAlign, int vAlign){
        x = data.getFloat("x");
        y = data.getFloat("y");
        scale = data.getFloat("scale");
        alpha = data.getFloat("alpha");
        value = data.getString("value");

        init(textureMap, texturePath, textureWidth, textureHeight, letterWidth, letterHeight, hAlign, vAlign);
    }

    public void init(String textureMap, String texturePath, float textureWidth, float textureHeight, float letterWidth, float letterHeight, int hAlign, int vAlign){
        this.letterWidth = letterWidth;
        this.letterHeight = letterHeight;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.texturePath = texturePath;
        this.textureMap = textureMap;

        vertexBuffers = new FloatBuffer[textureMap.length()];       //all possible texture vertices

        // Each glyph quad spans letterWidth by letterHeight at the origin and samples the texture
        // rect starting at i * letterWidth; with letterWidth 32, glyph 3 reads pixels 96 to 128 of
        // a strip that is textureWidth by textureHeight.
        for(int i = 0; i < vertexBuffers.length; i++){
            vertexBuffers[i] = OpenGLUtils.createVertexBuffer2(new RectF(0, 0, letterWidth, this.letterHeight), new RectF(i * letterWidth, 0, i * letterWidth + letterWidth, this.letterHeight), new PointF(textureWidth, textureHeight));
        }

        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        loadTexture();
        // arrangeDrawTextureList needs textureMap, letterWidth and both alignments set above, so
        // it has to run last.
        arrangeDrawTextureList();
    }

    private void loadTexture(){
        texture = TextureLoader.loadTextureFromAsset(texturePath);
    }

    /**
     * Loads texturePath again and replaces the texture handle; the vertex buffers and layout are
     * kept.
     */
    public void refreshTexture(){
        loadTexture();
    }

    /**
     * This clears the loader before loading path. texturePath follows it, so a later
     * refreshTexture reloads the new asset.
     */
    public void setTexture(String path){
        TextureLoader.clear();
        texturePath = path;
        texture = TextureLoader.loadTextureFromAsset(path);
    }

    public Bundle getDataBundle(){
        Bundle b = new Bundle();
        b.putFloat("x", x);
        b.putFloat("y", y);
        b.putFloat("scale", scale);
        b.putFloat("alpha", alpha);
        b.putString("value", value);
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

    public String getValue() {
        return value;
    }

    /**
     * Returns true when the new value was stored and the glyph list and alignment were rebuilt,
     * false when nothing was changed.
     */
    public boolean setValue(String value) {
        if(this.value != value){
            this.value = value;
            arrangeDrawTextureList();
            return true;
        }else{
            return false;
        }
    }

    public void setTextureIds(int[] textureIDs){
        this.textureIDs = textureIDs;
        arrangeDrawTextureList();
    }

    /**
     * Maps each character of value to its position in textureMap; for value "12" and textureMap
     * "0123456789" the list is {1, 2} and width is 2 * letterWidth. An empty value gives an empty
     * list and zero width, and draw then issues no calls.
     */
    private void arrangeDrawTextureList(){
        int len = value.length();
        vertexBuffersDrawList = new int[len];
        int index = 0;
        for(int i = 0; i < len; i++){
            index = textureMap.indexOf(value.charAt(i));

            // characters missing from the texture map fall back to the first glyph
            vertexBuffersDrawList[i] = index < 0 ? 0 : index;
        }
        width = len * letterWidth;
        calculateDrawPosition();
    }

    /**
     * Turns the anchor x, y into the quad origin from the scaled text size: with width 64, scale 2
     * and x 100, ALIGN_RIGHT gives drawX -28 and ALIGN_CENTER gives 36. An alignment code not
     * handled by a switch leaves that coordinate at its previous value.
     */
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
                drawY = y - (letterHeight * scale);
                break;
            case ALIGN_CENTER:
                drawY = y - (letterHeight * scale) / 2;
                break;
        }
    }

    private int getNthDigit(int number, int base, int digit){
        return (int) ( (number / Math.pow(base, digit - 1) ) % base);
    }

    /**
     * Uses the renderer's attribute and uniform locations and its view and projection matrices;
     * each character is a separate draw of six indices, two triangles.
     */
    public void draw(GL2GameSurfaceRenderer glSurface){
        int i, len;
        len = vertexBuffersDrawList.length;
        for(i = 0; i < len; i++){

            vertexBuffers[vertexBuffersDrawList[i]].position(0);
            GLES20.glVertexAttribPointer(glSurface.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffers[vertexBuffersDrawList[i]]);

            // Moving the buffer to float 3 makes the texture-coordinate pointer start at the first
            // vertex's texture pair, sharing the 20-byte stride with the position pointer.
            vertexBuffers[vertexBuffersDrawList[i]].position(3);
            GLES20.glVertexAttribPointer(glSurface.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffers[vertexBuffersDrawList[i]]);

            // Builds a per-character model matrix that moves glyph i to drawX plus i scaled letter
            // widths, then forms projection times view times model in m_fVPMatrix.
            Matrix.setIdentityM(glSurface.m_fIdentity, 0);
            Matrix.translateM(glSurface.m_fIdentity, 0, drawX + (i * letterWidth * scale), drawY, 1f);

            Matrix.multiplyMM(glSurface.m_fVPMatrix, 0, glSurface.m_fViewMatrix, 0, glSurface.m_fIdentity, 0);
            Matrix.multiplyMM(glSurface.m_fVPMatrix, 0, glSurface.m_fProjMatrix, 0, glSurface.m_fVPMatrix, 0);

            // Scaling after the translation multiplies the quad's local coordinates, so each glyph
            // grows from its own origin while the offset above already includes scale; z is scaled
            // by 0.
            Matrix.scaleM(glSurface.m_fVPMatrix, 0, scale, scale, 0);

            GLES20.glUniformMatrix4fv(glSurface.iVPMatrix, 1, false, glSurface.m_fVPMatrix, 0);
            GLES20.glUniform1f(glSurface.iAlpha, alpha);

            // bind texture
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(glSurface.iTexLoc, 0);
            GLES20.glDrawElements (GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }
    }

    /**
     * draw must not run after this, because it reads vertexBuffers and drawListBuffer.
     */
    public void destroy(){
        vertexBuffers = null;
        drawListBuffer = null;
    }
    //---Methods

}
