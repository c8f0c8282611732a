/*
 * Decodes drawable images and turns them into OpenGL texture names, grouped into one public int
 * array per screen or widget, so drawing code can fetch a name as array[CONSTANT]. A TextureSource
 * is built with a Context and holds no textures until its load methods run. Each load method fills
 * only its own arrays, and the caller decides which screens to load and when. Most images become
 * one texture each through OpenGLUtils.LoadTexture, while digit strips, a countdown strip and a
 * blast animation are cut into per-cell textures by createTextureSprite. destroyAllTextures hands
 * every array to glDeleteTextures, so it must run on a thread with the GL context current.
 */
package com.peldedex.lanedrive.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.peldedex.lanedrive.OpenGLUtils;
import com.peldedex.lanedrive.R;

public class TextureSource
{
    private static final String TAG = TextureSource.class.getSimpleName();

    /**
     * Used only to reach getResources() when decoding drawables, and kept for the object's
     * lifetime.
     */
    private Context context;

    /**
     * Each int constant indexes the array declared after its group. Groups reuse the same numbers,
     * several of them 0, because each group only ever indexes its own array.
     */
    public static final int START_SCREEN_BG = 0;

    public int[] startScreenTextures = new int[1];

    public static final int LANE_SELECTION_SCREEN_BG = 0;
    public static final int LANE_SELECTION_THUMB = 1;
    public static final int TXT_LANE_THREE = 2;
    public static final int TXT_LANE_FOUR = 3;
    public static final int TXT_LANE_FIVE = 4;

    /**
     * Five slots, indices 0 to 4, all filled by loadLaneCategorySelectionScreen.
     */
    public int[] laneCategorySelectionScreenTexture = new int[5];

    /**
     * Indices into carSelectionScreenTexture. No constant uses 1, so
     * loadCarSelectionScreenTextures never writes slot 1 and it keeps Java's default of 0.
     */
    public static final int VEHICLE_SELECTION_SCREEN_BG = 0;
    public static final int VEHICLE_THUMB_0 = 2;
    public static final int VEHICLE_THUMB_1 = 3;
    public static final int VEHICLE_THUMB_2 = 4;
    public static final int VEHICLE_THUMB_3 = 5;

    public static final int ARROW = 6;

    /**
     * Length 7 is the highest index used here, ARROW = 6, plus one.
     */
    public int[] carSelectionScreenTexture = new int[7];

    public static final int PAUSE_BUTTON = 0;

    /**
     * Play-screen indices are not in numeric order, but together they cover 0 to 32 with each
     * value used exactly once, which is why playScreenTextures has 33 slots. A new play-screen
     * texture needs the next free value, 33, and a longer array.
     */
    public static final int SCENE_LEFT_PARK_VIEW = 19;
    public static final int SCENE_LEFT_BUILDING_VIEW = 21;
    public static final int SCENE_LEFT_FOREST_VIEW = 22;
    public static final int SCENE_LEFT_WATER_VIEW = 23;
    public static final int SCENE_RIGHT_PARK_VIEW = 20;
    public static final int SCENE_RIGHT_BUILDING_VIEW = 24;
    public static final int SCENE_RIGHT_FOREST_VIEW = 25;
    public static final int SCENE_RIGHT_WATER_VIEW = 26;

    public static final int ROAD_THREE_LANE = 1;
    public static final int ROAD_FOUR_LANE = 2;
    public static final int ROAD_FIVE_LANE = 3;
    public static final int VEHICLE_0 = 4;
    public static final int VEHICLE_1 = 5;
    public static final int VEHICLE_2 = 6;
    public static final int VEHICLE_3 = 29;
    public static final int BARRIER = 9;
    public static final int BARRIER_1 = 10;
    public static final int BARRIER_2 = 11;
    public static final int BARRIER_3 = 12;
    public static final int BARRIER_4 = 13;
    public static final int BARRIER_5 = 14;
    public static final int BARRIER_6 = 15;
    public static final int BARRIER_7 = 16;
    public static final int TXT_DIS = 7;
    public static final int TXT_COINS = 28;
    public static final int NEEDLE = 8;
    public static final int WHITE_COVER = 17;
    public static final int METER = 18;
    public static final int THREE_LANE_START_POINT = 30;
    public static final int FOUR_LANE_START_POINT = 31;
    public static final int FIVE_LANE_START_POINT = 32;
    public static final int COIN = 27;

    /**
     * Filled entirely by loadPlayScreenTextures and read through the constants above.
     */
    public int[] playScreenTextures = new int[33];

    public static final int CREDIT_SCREEN_BG = 0;
    public static final int CREDIT_BACK_BUTTON = 1;
    public static final int LINK_BUTTON = 2;

    public int[] creditScreenTextures = new int[3];

    public static final int GAME_OVER_SCREEN_BG = 0;

    public int[] gameOverScreenTextures = new int[1];

    public static final int QUIT_POPUP_SCREEN_BG = 0;

    public int[] quitPopupScreenTextures = new int[1];

    public static final int RATE_ME_POPUP_SCREEN_BG = 0;

    public int[] rateMePopupScreenTextures = new int[1];

    /**
     * Ten animation frames in sheet order, written by the last step of loadPlayScreenTextures
     * rather than by a method of their own.
     */
    public int[] bombBlastSpriteTextures = new int[10];

    public static final int HELP_SCREEN_BG = 0;

    public int[] helpScreenTextures = new int[1];

    /**
     * Three digit sets of ten cells each. Index i holds the cell cut from column i of its
     * single-row sheet.
     */
    public int[] decoratedNumberTextures = new int[10];
    public int[] decoratedNumberTextures1 = new int[10];
    public int[] decoratedNumberTextures2 = new int[10];

    public static final int PAUSE_SCREEN_BG = 0;

    public int[] pauseScreenTextures = new int[1];

    public static final int PROGRESS_WINDOW_SCREEN_BG = 0;
    public static final int PROGRESS_CIRCLE = 1;

    public int[] progressWindowScreenTextures = new int[2];

    public static final int MESSAGE_WINDOWS_SCREEN_BG = 0;
    public static final int OK_BUTTON = 1;

    public int[] messageWindowScreenTextures = new int[2];

    /**
     * Only stores the context. No bitmap is decoded and no GL call is made here, so every array
     * holds zeros until its load method runs.
     */
    public TextureSource(Context context)
    {
        this.context = context;
    }

    // Cuts a sprite sheet into cells and uploads each cell as its own texture.
    private void createTextureSprite(int imgID, int rowCount, int columnCount,
                                     int textureCount, int[] textureArr, Point textureSize,
                                     Point graphicSize)
    {
        // The whole sheet is decoded once and only read from. It is recycled after the loop.
        Bitmap numSprite = BitmapFactory.decodeResource(context.getResources(), imgID);
        // One scratch bitmap of textureSize is reused for every cell. In every call here,
        // textureSize is a power of two in each dimension, while graphicSize need not be.
        Bitmap bmp = Bitmap.createBitmap(textureSize.x, textureSize.y,
                Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmp);
        // Cells are taken left to right, then down, textureCount of them. textureArr needs at
        // least textureCount slots, or the write below throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < textureCount; i++)
        {
            // Clears to transparent so that pixels left by the previous cell do not blend into
            // this one. Drawing with the default paint composites over what is already in the
            // bitmap.
            bmp.eraseColor(0);
            // Row and column come from the cell number. For example, with columnCount 10, cell 7
            // is row 0, column 7, and cell 13 would be row 1, column 3.
            int rIndex = i / columnCount;
            int cIndex = i % columnCount;
            // The source rectangle is exactly one cell. For num_sprite_2 with 24x44 cells, cell 3
            // spans x 72 to 96 and y 0 to 44.
            Rect src = new Rect(graphicSize.x * cIndex, graphicSize.y * rIndex,
                    graphicSize.x * cIndex + graphicSize.x,
                    graphicSize.y * rIndex + graphicSize.y);
            // Source and destination are the same size, so the cell lands unscaled in the top-left
            // corner. For example, a 24x44 cell in a 32x64 bitmap leaves 8 columns on the right
            // and 20 rows at the bottom transparent.
            Rect dest = new Rect(0, 0, graphicSize.x, graphicSize.y);
            bmpCanvas.drawBitmap(numSprite, src, dest, null);
            // Uploads the scratch bitmap as it is at this moment. Unlike the single-image loaders,
            // this passes false, and the bitmap is reused and then recycled by this method itself.
            textureArr[i] = OpenGLUtils.LoadTexture(bmp, false);
        }
        // Both bitmaps are freed only after every cell is uploaded, since each iteration still
        // reads the sheet and writes the scratch bitmap.
        bmp.recycle();
        numSprite.recycle();
    }

    /**
     * Loads the four cell-based sets that belong to no single screen: three ten-digit strips and a
     * three-cell countdown strip, each laid out as a single row.
     */
    public void loadCommonTextures()
    {
        // 16x20 cells on 16x32 bitmaps. Cell i comes from x 16i to 16i+16 of the sheet, and rows
        // 20 to 31 of each texture stay transparent.
        createTextureSprite(
                R.drawable.num_sprite,
                1,
                10,
                10,
                decoratedNumberTextures,
                new Point(16, 32),
                new Point(16, 20));

        // 18x32 cells on 32x32 bitmaps, leaving 14 transparent columns on the right of each
        // texture.
        createTextureSprite(
                R.drawable.num_sprite_1,
                1,
                10,
                10,
                decoratedNumberTextures1,
                new Point(32, 32),
                new Point(18, 32));

        // 24x44 cells on 32x64 bitmaps, so cell 9 is read from x 216 to 240.
        createTextureSprite(
                R.drawable.num_sprite_2,
                1,
                10,
                10,
                decoratedNumberTextures2,
                new Point(32, 64),
                new Point(24, 44));

        // countDownNumberTextures is declared further down the class, but all field initializers
        // run during construction, before any method can be called, so the array already exists.
        // Its three 70x90 cells start at x 0, 70 and 140.
        createTextureSprite(
                R.drawable.num_count_down_sprite,
                1,
                3,
                3,
                countDownNumberTextures,
                new Point(128, 128),
                new Point(70, 90));
    }

    /**
     * Like every single-image loader here, this decodes the drawable and passes the bitmap
     * straight to LoadTexture with true, keeping no reference to it in this class.
     */
    public void loadStartScreenTextures()
    {
        startScreenTextures[START_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.start_screen_bg), true);
    }

    /**
     * Fills all five slots. The three TXT_LANE textures sit at indices 2 to 4, after the
     * background and the thumb.
     */
    public void loadLaneCategorySelectionScreen()
    {
        laneCategorySelectionScreenTexture[LANE_SELECTION_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.lane_selection_screen_bg), true);

        laneCategorySelectionScreenTexture[LANE_SELECTION_THUMB] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.lane_selection_thumb), true);

        laneCategorySelectionScreenTexture[TXT_LANE_THREE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.txt_lane_three), true);

        laneCategorySelectionScreenTexture[TXT_LANE_FOUR] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.txt_lane_four), true);

        laneCategorySelectionScreenTexture[TXT_LANE_FIVE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.txt_lane_five), true);
    }

    /**
     * Fills every one of the 33 play-screen slots, then the ten blast frames. The statement order
     * does not follow index order, so check a slot by its constant, not by its position in this
     * method.
     */
    public void loadPlayScreenTextures()
    {
        playScreenTextures[PAUSE_BUTTON] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.pause_button), true);

        playScreenTextures[SCENE_LEFT_PARK_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_left_park_view), true);

        playScreenTextures[SCENE_LEFT_BUILDING_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_left_building_view), true);

        playScreenTextures[SCENE_LEFT_FOREST_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_left_forest_view), true);

        playScreenTextures[SCENE_LEFT_WATER_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_left_water_view), true);

        playScreenTextures[SCENE_RIGHT_PARK_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_right_park_view), true);

        playScreenTextures[SCENE_RIGHT_BUILDING_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_right_building_view), true);

        playScreenTextures[SCENE_RIGHT_FOREST_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_right_forest_view), true);

        playScreenTextures[SCENE_RIGHT_WATER_VIEW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.scene_right_water_view), true);

        playScreenTextures[ROAD_THREE_LANE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.road_three_lane), true);

        playScreenTextures[ROAD_FOUR_LANE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.road_four_lane), true);

        playScreenTextures[ROAD_FIVE_LANE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.road_five_lane), true);

        playScreenTextures[VEHICLE_0] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_0), true);

        playScreenTextures[VEHICLE_1] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_1), true);

        playScreenTextures[VEHICLE_2] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_2), true);

        playScreenTextures[VEHICLE_3] = OpenGLUtils
                    .LoadTexture(
                            BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.vehicle_3), true);

        playScreenTextures[BARRIER] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier), true);

        playScreenTextures[BARRIER_1] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_1), true);

        playScreenTextures[BARRIER_2] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_2), true);

        playScreenTextures[BARRIER_3] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_3), true);

        playScreenTextures[BARRIER_4] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_4), true);

        playScreenTextures[BARRIER_5] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_5), true);

        playScreenTextures[BARRIER_6] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_6), true);

        playScreenTextures[BARRIER_7] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.barrier_7), true);

        playScreenTextures[TXT_DIS] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.txt_dis), true);

        playScreenTextures[TXT_COINS] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.txt_coins), true);

        playScreenTextures[NEEDLE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.needle), true);

        playScreenTextures[WHITE_COVER] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.white_cover), true);

        playScreenTextures[METER] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.meter), true);

        playScreenTextures[THREE_LANE_START_POINT] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.three_lane_start_point), true);

        playScreenTextures[FOUR_LANE_START_POINT] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.four_lane_start_point), true);

        playScreenTextures[FIVE_LANE_START_POINT] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.five_lane_start_point), true);

        playScreenTextures[COIN] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.coin), true);

        // Ten 256x256 frames in one row. Each cell fills its texture exactly, and cell i comes
        // from x 256i to 256i+256.
        createTextureSprite(
                R.drawable.bomb_blast_sprite,
                1,
                10,
                10,
                bombBlastSpriteTextures,
                new Point(256, 256),
                new Point(256, 256));
    }

    /**
     * Loads only the pause background. The pause button itself is play-screen slot PAUSE_BUTTON,
     * loaded with the play screen.
     */
    public void loadPauseScreenTextures()
    {
        pauseScreenTextures[PAUSE_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.pause_screen_bg), true);
    }

    /**
     * Three slots at indices 0 to 2: background, back button and link button.
     */
    public void loadCreditScreenTextures()
    {
        creditScreenTextures[CREDIT_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.credit_screen_bg), true);

        creditScreenTextures[CREDIT_BACK_BUTTON] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.back_button), true);

        creditScreenTextures[LINK_BUTTON] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.link_button), true);
    }

    /**
     * Writes slot 0 and slots 2 to 6 of carSelectionScreenTexture. Slot 1 is left as 0.
     */
    public void loadCarSelectionScreenTextures()
    {
        carSelectionScreenTexture[VEHICLE_SELECTION_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_selection_screen_bg), true);

        carSelectionScreenTexture[VEHICLE_THUMB_0] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_thumb_0), true);

        carSelectionScreenTexture[VEHICLE_THUMB_1] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_thumb_1), true);

        carSelectionScreenTexture[VEHICLE_THUMB_2] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_thumb_2), true);

        carSelectionScreenTexture[VEHICLE_THUMB_3] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.vehicle_thumb_3), true);

        // ARROW is filled from the left_arrow drawable and is the only arrow texture in this set.
        carSelectionScreenTexture[ARROW] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.left_arrow), true);
    }

    /**
     * Shares its name with the array field it fills. Java keeps method and field names apart, so
     * gameOverScreenTextures[...] inside this class always means the field.
     */
    public void gameOverScreenTextures()
    {
        gameOverScreenTextures[GAME_OVER_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.game_over_screen_bg), true);
    }

    /**
     * Two slots: the window background and the circle image.
     */
    public void loadProgressScreenTextures()
    {
        progressWindowScreenTextures[PROGRESS_WINDOW_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.progress_window_screen_bg), true);

        progressWindowScreenTextures[PROGRESS_CIRCLE] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.progress_circle), true);
    }

    /**
     * Two slots: the window background and the OK button.
     */
    public void loadMessageScreenTextures()
    {
        messageWindowScreenTextures[MESSAGE_WINDOWS_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.message_window_screen_bg), true);

        messageWindowScreenTextures[OK_BUTTON] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ok_button), true);
    }

    public void loadQuitPopupScreenTextures()
    {
        quitPopupScreenTextures[QUIT_POPUP_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.quit_popup_screen_bg), true);
    }

    public void loadRateMePopupScreenTextures()
    {
        rateMePopupScreenTextures[RATE_ME_POPUP_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.rate_me_popup_screen_bg), true);
    }

    /**
     * Fills the single help-screen slot. No other method writes helpScreenTextures.
     */
    public void loadHelpScreenTextures()
    {
        helpScreenTextures[HELP_SCREEN_BG] = OpenGLUtils
                .LoadTexture(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.help_screen_bg), true);
    }

    /**
     * Three slots filled by loadCommonTextures from the countdown strip, with cell i at index i.
     */
    public int[] countDownNumberTextures = new int[3];

    /**
     * Deletes the names in all seventeen arrays, whether or not their load methods ran.
     * glDeleteTextures silently ignores 0 entries, so unloaded slots and car-selection slot 1 are
     * harmless. The arrays are not cleared afterwards and still hold the deleted names until a
     * load method overwrites them.
     */
    public void destroyAllTextures()
    {
        GLES20.glDeleteTextures(startScreenTextures.length,
                startScreenTextures, 0);
        GLES20.glDeleteTextures(laneCategorySelectionScreenTexture.length,
                laneCategorySelectionScreenTexture, 0);
        GLES20.glDeleteTextures(carSelectionScreenTexture.length,
                carSelectionScreenTexture, 0);
        // Covers all 33 play-screen slots. The blast frames loaded by the same method live in
        // bombBlastSpriteTextures and are deleted separately below.
        GLES20.glDeleteTextures(playScreenTextures.length,
                playScreenTextures, 0);
        GLES20.glDeleteTextures(creditScreenTextures.length,
                creditScreenTextures, 0);
        GLES20.glDeleteTextures(gameOverScreenTextures.length,
                gameOverScreenTextures, 0);
        GLES20.glDeleteTextures(quitPopupScreenTextures.length,
                quitPopupScreenTextures, 0);
        GLES20.glDeleteTextures(rateMePopupScreenTextures.length,
                rateMePopupScreenTextures, 0);
        GLES20.glDeleteTextures(bombBlastSpriteTextures.length,
                bombBlastSpriteTextures, 0);
        GLES20.glDeleteTextures(helpScreenTextures.length,
                helpScreenTextures, 0);
        GLES20.glDeleteTextures(decoratedNumberTextures.length,
                decoratedNumberTextures, 0);
        GLES20.glDeleteTextures(decoratedNumberTextures1.length,
                decoratedNumberTextures1, 0);
        GLES20.glDeleteTextures(decoratedNumberTextures2.length,
                decoratedNumberTextures2, 0);
        // The countdown set is loaded together with the digit sets by loadCommonTextures, and it
        // is freed alongside them here.
        GLES20.glDeleteTextures(countDownNumberTextures.length,
                countDownNumberTextures, 0);
        GLES20.glDeleteTextures(pauseScreenTextures.length,
                pauseScreenTextures, 0);
        GLES20.glDeleteTextures(progressWindowScreenTextures.length,
                progressWindowScreenTextures, 0);
        GLES20.glDeleteTextures(messageWindowScreenTextures.length,
                messageWindowScreenTextures, 0);
    }

}
