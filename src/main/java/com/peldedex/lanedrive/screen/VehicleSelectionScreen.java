/*
 * Lets the player pick a vehicle from a horizontal strip of thumbnails, one per page, each page
 * 600 units wide. The strip's offset lives in thumbHolderPos. Finger drags move it directly, and a
 * Tween started by an arrow tap or by changePage() animates it back onto a page. onTouchEvent
 * tracks one active pointer. On finger-up it either treats the gesture as a swipe or forwards the
 * point as a tap to the thumbs, arrows and back button. update() then reads those touches, changes
 * pageIndex, advances the tween and records the first unlocked thumb touched in
 * selectedLevelIndex.
 */
package com.peldedex.lanedrive.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.lanedrive.BunchTextureLoader;
import com.peldedex.lanedrive.GL2GameSurfaceRenderer;
import com.peldedex.lanedrive.component.screen.Arrow;
import com.peldedex.lanedrive.component.screen.Background;
import com.peldedex.lanedrive.component.screen.InvisibleButton;
import com.peldedex.lanedrive.component.screen.VehicleThumb;
import com.peldedex.lanedrive.data.CarData;
import com.peldedex.lanedrive.utils.Tween;

import java.util.ArrayList;

public class VehicleSelectionScreen extends Window {
	/**
	 * Stays at -1 until an unlocked thumb is tapped. update() stops scanning once it is set.
	 */
	public int selectedLevelIndex = -1;
	private static final String TAG = "VehicleSelectionScreen";
	private GL2GameSurfaceRenderer renderer;
	private static final int INVALID_POINTER_ID = -1;

	public static final PointF PAGE_POS = new PointF(105, 730);
	/**
	 * The offset is static, so all instances share it. The constructor resets it to PAGE_POS.
	 */
	public static PointF thumbHolderPos = new PointF();
	private Tween thumbHolderTween;
	/**
	 * With one thumb per page, page i holds only thumb i, and the page count equals the number of
	 * thumbs.
	 */
	public static final int PER_PAGE_THUMB_COUNT = 1;

	private Background bg;
	private ArrayList<VehicleThumb> vehicleThumbs = new ArrayList<VehicleThumb>();
	private int numIndex = 0;
	private InvisibleButton backButton;
	private Arrow leftArrow, rightArrow;
	public boolean isBackButtonPressed = false;
	private boolean isRightArrowPressed = false;
	private boolean isLeftArrowPressed = false;

	private int pageIndex = 0;
	private int pageCount = 0;
	public boolean enabled = false;
	private float lastTouchX;
	/**
	 * This pointer is the one whose drag moves the strip. INVALID_POINTER_ID means no drag is in
	 * progress, so move and up events are ignored.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;

	public VehicleSelectionScreen(GL2GameSurfaceRenderer renderer_,
			ArrayList<CarData> datas) {
		renderer = renderer_;

		thumbHolderPos.x = PAGE_POS.x;
		thumbHolderPos.y = PAGE_POS.y;

		bg = new Background(renderer, new PointF(0, 0),
				"img/vehicle_selection_screen/vehicle_selection_screen_bg.png",
				new PointF(1024, 1024), new PointF(600, 1020));

		backButton = new InvisibleButton(new PointF(11, 901), new PointF(110,
				110));
		leftArrow = new Arrow(renderer_, new PointF(50, 570), Arrow.LEFT_ARROW);
		rightArrow = new Arrow(renderer_, new PointF(550, 570),
				Arrow.RIGHT_ARROW);

		// Thumb i takes pathArray[i], so datas may hold at most four entries or the lookup throws.
		String[] pathArray = {
				"img/vehicle_selection_screen/vehicle_thumb_0.png",
				"img/vehicle_selection_screen/vehicle_thumb_1.png",
				"img/vehicle_selection_screen/vehicle_thumb_2.png",
				"img/vehicle_selection_screen/vehicle_thumb_3.png" };
		for (int i = 0; i < datas.size(); i++) {
			CarData data = datas.get(i);
			PointF pos = new PointF();
			// The position is relative to the strip. For example, i = 2 gives x = floor(2/1)*600 +
			// 0 = 1200 and y = 0.
			pos.x = (float) (Math.floor(i / PER_PAGE_THUMB_COUNT) * 600.0 + i
					% PER_PAGE_THUMB_COUNT);

			pos.y = (float) Math.floor((i % PER_PAGE_THUMB_COUNT)
					/ PER_PAGE_THUMB_COUNT);

			vehicleThumbs
					.add(new VehicleThumb(renderer_, pos, data, pathArray[i]));
			// A page is counted at each thumb that starts a page. Empty datas leaves pageCount at
			// 0.
			if ((i % PER_PAGE_THUMB_COUNT) == 0) {
				pageCount++;
			}
		}

		loadTexture();
		enabled = true;
	}

	private void loadTexture() {
		BunchTextureLoader
				.loadTextures(BunchTextureLoader.VEHICLE_SELECTION_SCREEN_TEXTURES_PATH);
	}

	@Override
	public void refreshTexture() {
		loadTexture();
		bg.refreshTexture();
		leftArrow.refreshTexture();
		rightArrow.refreshTexture();
		for (int i = 0; i < vehicleThumbs.size(); i++) {
			vehicleThumbs.get(i).refreshTexture();
		}
	}

	@Override
	public void update(float dt) {

		isRightArrowPressed = false;
		isLeftArrowPressed = false;

		// The right arrow is honoured only if a later page exists. The left arrow below needs
		// pageIndex > 0.
		if (pageIndex < pageCount - 1) {
			if (rightArrow.getIsTouched()) {

				isRightArrowPressed = true;
				rightArrow.update();
				// Dropping the pointer stops the finger's drag from fighting the tween that starts
				// here.
				mActivePointerId = INVALID_POINTER_ID;
				pageIndex++;
				float tweenStartValues[] = { thumbHolderPos.x };
				// The target is the page's strip offset. For example, pageIndex 1 gives 105 - 600
				// = -495.
				float tweenEndValues[] = { PAGE_POS.x
						- (pageIndex * 600) };
				thumbHolderTween = new Tween(tweenStartValues, tweenEndValues,
						500, 2);

			}
		}

		if (pageIndex > 0) {
			if (leftArrow.getIsTouched()) {

				isLeftArrowPressed = true;
				leftArrow.update();
				mActivePointerId = INVALID_POINTER_ID;
				pageIndex--;

				float tweenStartValues[] = { thumbHolderPos.x };
				float tweenEndValues[] = { PAGE_POS.x
						- (pageIndex * 600) };
				thumbHolderTween = new Tween(tweenStartValues, tweenEndValues,
						500, 2);
			}

		}

		if (backButton.getIsTouched()) {
			isBackButtonPressed = true;
			enabled = false;
			backButton.update();
		}

		// The tween overwrites any drag offset each frame until it finishes, and then it is
		// discarded.
		if (thumbHolderTween != null) {
			thumbHolderTween.update();
			thumbHolderPos.x = thumbHolderTween.positions[0];
			if (thumbHolderTween.isMotionFinished) {
				thumbHolderTween = null;
			}
		}

		// With one thumb per page, startIndex and lastIndex are both pageIndex, unless no thumbs
		// exist.
		int startIndex = PER_PAGE_THUMB_COUNT * pageIndex;
		int lastIndex = vehicleThumbs.size() > startIndex
				+ PER_PAGE_THUMB_COUNT ?

				startIndex + PER_PAGE_THUMB_COUNT - 1 : vehicleThumbs.size() - 1;

		// Locked thumbs are skipped, and the first touched unlocked thumb is selected and disables
		// input.
		for (int i = startIndex; selectedLevelIndex == -1 && i <= lastIndex; i++) {
			VehicleThumb vehicleThumb = vehicleThumbs.get(i);
			if (!vehicleThumb.getIsLocked()) {
				if (vehicleThumb.getIsTouched()) {
					selectedLevelIndex = i;
					vehicleThumb.update();
					enabled = false;
				}
			}
		}
	}

	public int getSelectedLevelIndex() {
		return selectedLevelIndex;
	}

	@Override
	public void draw(GL2GameSurfaceRenderer renderer_) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer_.iAlpha, 1.0f);

		bg.draw(renderer_);

		for (int i = 0; i < vehicleThumbs.size(); i++) {

			VehicleThumb vehicleThumb = vehicleThumbs.get(i);

			float startX = thumbHolderPos.x + vehicleThumb.getPosition().x;
			// Only thumbs whose strip position lies within one page width of the left edge are
			// drawn.
			if (startX > -600.0f && startX < 600.0f) {
				vehicleThumb.draw(renderer_);
			}
		}

		// Arrow visibility is hard-coded for four pages: the first has only a right arrow and the
		// last has only a left arrow.
		switch (pageIndex) {
		case 0:
			rightArrow.draw(renderer_);
			break;
		case 1:

			leftArrow.draw(renderer_);
			rightArrow.draw(renderer_);
			break;
		case 2:

			leftArrow.draw(renderer_);
			rightArrow.draw(renderer_);
			break;
		case 3:

			leftArrow.draw(renderer_);
			break;

		}

	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		if (enabled) {
			final int action = e.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// Only x is kept, because the strip scrolls horizontally.
				final float x = renderer.getScaledTouchLocation(e.getX(),
						e.getY()).x;

				lastTouchX = x;
				mActivePointerId = e.getPointerId(0);

				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (mActivePointerId != INVALID_POINTER_ID) {
					final int pointerIndex = e
							.findPointerIndex(mActivePointerId);

					final PointF t = renderer.getScaledTouchLocation(
							e.getX(pointerIndex), e.getY(pointerIndex));
					final float x = t.x;
					final float dx = x - lastTouchX;
					// The drag shifts the whole strip by the finger's movement since the last
					// event.
					thumbHolderPos.x += dx;
					lastTouchX = x;
				}

				break;
			}

			case MotionEvent.ACTION_UP:

				if (mActivePointerId != INVALID_POINTER_ID) {
					// changePage() always starts a snap tween. When it reports a swipe, the
					// finger-up is not treated as a tap on anything.
					if (!changePage()) {

						final int pointerIndex = e
								.findPointerIndex(mActivePointerId);

						final PointF t = renderer.getScaledTouchLocation(
								e.getX(pointerIndex), e.getY(pointerIndex));

						// Thumb positions are relative to the strip, so the touch is moved into
						// strip space before hit-testing.
						PointF relativeTouchPoint = new PointF(t.x
								- thumbHolderPos.x, t.y - thumbHolderPos.y);
						int startIndex = PER_PAGE_THUMB_COUNT * pageIndex;

						int lastIndex = vehicleThumbs.size() > startIndex
								+ PER_PAGE_THUMB_COUNT ?

						startIndex + PER_PAGE_THUMB_COUNT - 1
								: vehicleThumbs.size() - 1;

						for (int i = startIndex; i <= lastIndex; i++) {
							VehicleThumb vehicleThumb = vehicleThumbs.get(i);
							if (!vehicleThumb.getIsLocked()) {
								vehicleThumb.onTouchEvent(relativeTouchPoint);

							}
						}

						// Arrows and the back button use screen coordinates. A hidden arrow
						// takes no touch.
						if (pageIndex < pageCount - 1) {
							rightArrow.onTouchEvent(t);
						}
						if (pageIndex > 0) {
							leftArrow.onTouchEvent(t);
						}

						backButton.onTouchEvent(t);
					}
				}

				// Every finger-up ends the drag, whether or not it was a tap.
				mActivePointerId = INVALID_POINTER_ID;
				break;

			case MotionEvent.ACTION_CANCEL: {
				// A cancelled gesture still snaps the strip onto a page, but nothing is tapped.
				changePage();
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = e.getPointerId(pointerIndex);

				if (pointerId == mActivePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

					// The remaining pointer's current x becomes the baseline, so the strip does
					// not jump on the next move.
					final PointF t = renderer.getScaledTouchLocation(
							e.getX(newPointerIndex), e.getY(newPointerIndex));
					lastTouchX = t.x;
					mActivePointerId = e.getPointerId(newPointerIndex);
				}
				break;
			}
			}
		}
	}

	// Snaps the thumb strip back onto a page; returns true when the drag was
	// far enough to count as a swipe.
	private boolean changePage() {
		boolean pageChanged = false;
		// A positive difference means the strip was dragged left. For example, pageIndex 0 with
		// thumbHolderPos.x = -20 gives 105 + 20 = 125 > 100, so the page moves forward. A swipe
		// past the first or last page still counts as a swipe, but the index stays put.
		if (PAGE_POS.x - (pageIndex * 600) - thumbHolderPos.x > 100) {
			if (pageIndex < pageCount - 1) {
				pageIndex++;
			}
			pageChanged = true;
		} else if (PAGE_POS.x - (pageIndex * 600)
				- thumbHolderPos.x < -100) {
			if (pageIndex > 0) {
				pageIndex--;
			}
			pageChanged = true;
		}

		float tweenStartValues[] = { thumbHolderPos.x };
		float tweenEndValues[] = { PAGE_POS.x - (pageIndex * 600) };
		// The snap tween is shorter than the 500 used by the arrows, and it runs even when the
		// page is unchanged, pulling a small drag back.
		thumbHolderTween = new Tween(tweenStartValues, tweenEndValues, 100,
				6);

		return pageChanged;
	}

	@Override
	public void destroy() {
		Log.d(TAG, "vehicleSelectionScreen destroyed");
		bg.destroy();
		leftArrow.destroy();
		rightArrow.destroy();

		for (int i = 0; i < vehicleThumbs.size(); i++) {
			vehicleThumbs.get(i).destroy();

		}
		// The list is emptied so destroyed thumbs cannot be drawn or refreshed again.
		vehicleThumbs.clear();
		BunchTextureLoader
				.unloadTextures(BunchTextureLoader.VEHICLE_SELECTION_SCREEN_TEXTURES_PATH);
	}

}
