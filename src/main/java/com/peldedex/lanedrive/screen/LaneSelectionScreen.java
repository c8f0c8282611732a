/*
 * Shows a horizontally paged list of lane thumbs, three per page, plus a back button over a
 * full-screen background. Touch input drags a shared holder x. On release, changePage either moves
 * to the neighbouring page or snaps back to the current one, and starts a tween that update
 * applies to the holder x. A short drag is treated as a tap instead: it is hit-tested against the
 * current page's thumbs and the back button. Later updates turn those touches into
 * selectedLevelIndex or isBackButtonPressed and disable the screen.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;
import com.peldedex.lanedrive.component.screen.LaneSelectionThumb;
import com.peldedex.lanedrive.data.LaneSelectionData;
import com.peldedex.lanedrive.utils.Tween;

import java.util.ArrayList;

public class LaneSelectionScreen extends Window {

    private static final String TAG = "LaneSelectionScreen";

    // Current position of the scrolling thumb holder
    public static PointF thumbHolderPos = new PointF();

    private GL2GameSurfaceRenderer renderer;

    // Holder position of the first page
    public final static PointF PAGE_POS = new PointF(110, 220);
    /**
     * Non-null only while a snap animation runs; update copies its value into the holder x and
     * drops it once the motion is finished.
     */
    private Tween thumbHolderTween;
    /**
     * Zero-based page the holder rests on; changePage keeps it within 0 to pageCount - 1.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    public final static int PER_PAGE_THUMB_COUNT = 3;

    public boolean enabled = false;
    /**
     * -1 means nothing chosen yet. This class never resets it after update sets it, so later thumb
     * touches are ignored.
     */
    public int selectedLevelIndex = -1;

    private ArrayList<LaneSelectionThumb> levelThumbs = new ArrayList<>();
    private Background bg;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Scaled x of the tracked pointer at the previous event, used to turn each MOVE into a delta.
     */
    private float lastTouchX;
    private InvisibleButton backButton;
    public boolean isBackButtonPressed = false;

    // The active pointer is the one currently moving our object.
    private int mActivePointerId = INVALID_POINTER_ID;

    // Constructor
    public LaneSelectionScreen(GL2GameSurfaceRenderer renderer, ArrayList<LaneSelectionData> laneSelectionDatas) {
        this.renderer = renderer;
        Log.d(TAG, "LaneSelectionScreen created");
        // thumbHolderPos is static, so every instance shares it; each new screen puts it back at
        // the first page's rest position.
        thumbHolderPos.x = PAGE_POS.x;
        thumbHolderPos.y = PAGE_POS.y;
        loadTexture();
        bg = new Background(renderer, new PointF(0, 0), "img/lane_selection_screen/lane_selection_screen_bg.png", new PointF(1024, 1024), new PointF(600, 1020));
        backButton = new InvisibleButton(new PointF(61, 863), new PointF(110, 110));
        // One image per thumb, indexed by the thumb's position in the list, so laneSelectionDatas
        // must have at most three entries or the loop throws ArrayIndexOutOfBoundsException.
        String[] imagePaths = {"img/lane_selection_screen/txt_lane_three.png","img/lane_selection_screen/txt_lane_four.png", "img/lane_selection_screen/txt_lane_five.png"};

        for(int i = 0; i < laneSelectionDatas.size(); i ++) {
            LaneSelectionData laneSelectionData = laneSelectionDatas.get(i);
            PointF pos = new PointF();
            // The x offset works out to page number times 540, since i % 1 is always 0. For
            // example, i = 4 gives 4 / 3 = 1, so x = 540.
            pos.x = (float) (Math.floor(i/PER_PAGE_THUMB_COUNT) * 540 + i % 1 * 150);
            // Stacks a page's thumbs 230 apart; i = 4 gives 4 % 3 = 1, so y = 230.
            pos.y = (float) (Math.floor(i % PER_PAGE_THUMB_COUNT / 1) * 230);

            levelThumbs.add(new LaneSelectionThumb(renderer, pos, laneSelectionData, imagePaths[i]));
            // A page is counted at indexes 0, 3, 6 and so on, so pageCount is size / 3 rounded up;
            // four entries give two pages.
            if(i%PER_PAGE_THUMB_COUNT==0)
                pageCount++;
        }
        enabled = true;
    }

    public void loadTexture(){
        BunchTextureLoader.loadTextures(BunchTextureLoader.LANE_SELECTION_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bg.refreshTexture();
        for(int i = 0 ; i < levelThumbs.size(); i++){
            LaneSelectionThumb levelThumb = levelThumbs.get(i);
            levelThumb.refreshTexture();
        }
    }

    @Override
    public void update(float deltaTime) {
        // Cleared every frame, so the flag reads true only in the update that saw the touch.
        isBackButtonPressed = false;
        if(backButton.getIsTouched()) {
            isBackButtonPressed = true;
            enabled = false;
            backButton.update();
        }
        if (thumbHolderTween != null) {
            thumbHolderTween.update();
            thumbHolderPos.x = thumbHolderTween.positions[0];
            if(thumbHolderTween.isMotionFinished)
                thumbHolderTween = null;
        }

        // Only the current page's thumbs are checked, and endIndex is clamped to the list's end.
        // With five thumbs on page 1, start is 3 and end is 4.
        int startIndex = pageIndex*PER_PAGE_THUMB_COUNT;
        int endIndex = levelThumbs.size() > startIndex+PER_PAGE_THUMB_COUNT ?
                startIndex+PER_PAGE_THUMB_COUNT-1 : levelThumbs.size()-1;
        // The -1 guard makes the first touched thumb win and stops the scan once a selection
        // exists.
        while(selectedLevelIndex == -1 && startIndex <= endIndex){
            LaneSelectionThumb levelThumb = levelThumbs.get(startIndex);
            if (levelThumb.getIsTouched()){
                selectedLevelIndex = startIndex;
                Log.d(TAG, "selectedLevelIndex  " + selectedLevelIndex);
                levelThumb.update();
                enabled = false;
            }
            startIndex++;
        }
    }

    public int getSelectedLevelIndex(){
        return selectedLevelIndex;
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Selects texture unit 0 and sets the renderer's iAlpha uniform to full opacity before the
        // background and thumbs draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);
        bg.draw(renderer);

        for(int i = 0 ; i < levelThumbs.size(); i++){
            LaneSelectionThumb laneSelectionThumb = levelThumbs.get(i);
            // Only thumbs whose on-screen x falls between -100 and 540 are drawn. At rest on page
            // 0 the holder is at 110, so a page-1 thumb at 110 + 540 = 650 is skipped.
            float x = thumbHolderPos.x + laneSelectionThumb.getPosition().x;
            if (x > -100 && x < 540)
                laneSelectionThumb.draw(renderer);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final PointF touchLoc = renderer.getScaledTouchLocation(event.getX(), event.getY());
                // Stores the scaled x as the drag origin and tracks only the first pointer from
                // here on.
                lastTouchX = touchLoc.x;

                // Save the ID of this pointer
                mActivePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Moves the holder by the scaled horizontal delta since the last event; the
                // holder's y never changes from touch.
                if (mActivePointerId != INVALID_POINTER_ID) {
                    // Find the index of the active pointer and fetch its position
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final PointF touchLoc = renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY( pointerIndex));

                    final float dx = touchLoc.x - lastTouchX;
                    thumbHolderPos.x += dx;
                    lastTouchX = touchLoc.x;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mActivePointerId != INVALID_POINTER_ID) {
                    // changePage starts the snap tween and reports whether the drag passed 100
                    // units; only a shorter drag is passed on as a tap.
                    boolean isPageChanged = changePage();
                    if (!isPageChanged) {
                        // Find the index of the active pointer and fetch its position
                        final int pointerIndex = event.findPointerIndex(mActivePointerId);
                        final PointF touchLoc = renderer.getScaledTouchLocation(event.getX(pointerIndex), event.getY( pointerIndex));
                        // Thumbs are hit-tested in holder-relative coordinates, while the back
                        // button below gets the plain scaled location.
                        final PointF eventLoc = new PointF(touchLoc.x - thumbHolderPos.x, touchLoc.y - thumbHolderPos.y);
                        int startIndex = pageIndex*PER_PAGE_THUMB_COUNT;
                        int endIndex = levelThumbs.size() > startIndex+PER_PAGE_THUMB_COUNT ?
                                startIndex+PER_PAGE_THUMB_COUNT-1 : levelThumbs.size()-1;
                        while(startIndex <= endIndex){
                            LaneSelectionThumb levelThumb = levelThumbs.get(startIndex);
                            levelThumb.onTouchEvent(eventLoc);
                            startIndex++;
                        }
                        backButton.onTouchEvent(touchLoc);
                    }
                }

                // Reset on every UP so that MOVE events arriving without a new DOWN are ignored.
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture still snaps the holder to a page, but no tap is delivered.
                changePage();
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {

                // Extracts the index of the pointer that went up from the packed action value.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Switches to the other of the first two pointers and resets lastTouchX to it,
                    // so the holder doesn't jump toward the new finger.
                    final PointF touchLoc = renderer.getScaledTouchLocation(event.getX(newPointerIndex), event.getY(newPointerIndex));
                    lastTouchX = touchLoc.x;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }




        }
    }

    private boolean changePage() {
        boolean isPageChanged = false;
        // The offset is the current page's rest x minus the holder x. On page 0 the rest x is 110,
        // so dragging the holder to -20 gives 130, which is over 100 and means the next page.
        if(PAGE_POS.x - pageIndex * 540  - thumbHolderPos.x > 100){
            isPageChanged = true;
            // On the last page the index stays put, but isPageChanged is still true, so the
            // release is not taken as a tap.
            if(pageIndex < pageCount - 1) pageIndex++;
        }else if(PAGE_POS.x - pageIndex * 540  - thumbHolderPos.x < -100){
            isPageChanged = true;
            if(pageIndex > 0) pageIndex--;
        }

        // Create a tween from the current holder position to the page position.
        float[] from = {
                thumbHolderPos.x
        };
        // Rest x of the chosen page; page 1 gives 110 - 540 = -430. The tween is built even when
        // the page is unchanged, which snaps the holder back.
        float newVal = PAGE_POS.x - pageIndex * 540 ;
        float[] to = {
                newVal
        };
        thumbHolderTween = new Tween(from, to, 100, 6);
        return isPageChanged;
    }

    @Override
    public void destroy() {
        // Destroys the background and each thumb, empties the list, then unloads the texture bunch
        // the constructor loaded.
        bg.destroy();
        for(int i = 0 ; i < levelThumbs.size(); i++){
            LaneSelectionThumb levelThumb = levelThumbs.get(i);
            levelThumb.destroy();
        }
        levelThumbs.clear();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.LANE_SELECTION_SCREEN_TEXTURES_PATH);
    }

}
