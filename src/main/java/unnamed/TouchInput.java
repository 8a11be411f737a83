/*
 * Static touch state polled once per frame: recordEvent queues raw events, mapped to the 800×480
 * design space when scaling is on, and the gesture callbacks store pending scroll, fling and down
 * data. update then consumes one queued event and latches the pending values, so per-frame flags
 * such as down, up, moved, tapped and flinging stay true only until the next update call. Pressed,
 * long-press and drag state carry across frames until an up event or reset. Callers read the
 * getters and area tests between update calls.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zalrovik.game.main.GameActivity;

import java.util.Vector;

public class TouchInput {
	private static long downTime;
	private static boolean tapPending;
	private static long upTime;
	private static boolean dragPending;
	private static boolean dragging;
	private static int dragStartX;
	private static int dragStartY;
	private static long dragStartTime;
	private static boolean flinging;
	/**
	 * The pending fields are written by the gesture callbacks, copied into the live fields by
	 * update, then cleared.
	 */
	private static boolean flingPending;
	private static int flingX;
	private static int flingY;
	private static int pendingFlingX;
	private static int pendingFlingY;
	private static int swipeDirX;
	private static int pendingSwipeDirX;
	private static int swipeDirY;
	private static int pendingSwipeDirY;
	private static int eventCount;
	private static int touchX;
	private static int touchY;
	private static float pressure;
	private static int startX;
	private static int startY;
	private static int deltaX;
	private static int deltaY;
	private static boolean down;
	private static boolean up;
	private static boolean moved;
	private static boolean pressed;
	private static boolean longPressed;
	private static boolean tapped;
	private static boolean wasMoved;
	private static boolean moveFlag;
	private static int prevDeltaX;
	private static int prevDeltaY;
	private static int moveX;
	private static int moveY;
	private static boolean wasDragged;
	private static boolean dragFlag;
	/**
	 * Events from recordEvent wait here until update takes one per frame; as a Vector, each add
	 * and remove is individually synchronized.
	 */
	private static Vector eventQueue;
	private static int pointerAction;
	public static final int minFlingVelocity;
	public static final int maxFlingVelocity;

	static {
		eventQueue = new Vector();

		// -1 means no event was handled this frame; getPointerAction returns it unchanged.
		pointerAction = -1;
		minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
		maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
	}

	public static void recordEvent(final MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.setEventIndex(eventCount);

		if (GraphicsUtil.isScaled()) {
			// Map screen coordinates back to the 800x480 design space
			float scaleX = GameActivity.getScaleX();
			float scaleY = GameActivity.getScaleY();
			float scale = scaleX < scaleY ? scaleX : scaleY;
			// The smaller axis scale keeps the aspect ratio and the offsets remove the centring
			// margin: with scale 1.5 and screen width 1280, offsetX is (1280 − 1200) / 2 = 40, so
			// a touch at x 640 maps to (640 − 40) / 1.5 = 400.
			float offsetX = (GameActivity.getScreenWidth() - 800.0F * scale) / 2.0F;
			float offsetY = (GameActivity.getScreenHeight() - 480.0F * scale) / 2.0F;
			touchEvent.setX((int) ((event.getX() - offsetX) / scale));
			touchEvent.setY((int) ((event.getY() - offsetY) / scale));
			touchEvent.setAction(event.getAction());
			// Pressure is divided by the same scale.
			touchEvent.setPressure(GraphicsUtil.getEventPressure(event)
					/ scale);
		} else {
			touchEvent.setX((int) event.getX());
			touchEvent.setY((int) event.getY());
			touchEvent.setAction(event.getAction());
			touchEvent.setPressure(GraphicsUtil.getEventPressure(event));
		}

		eventQueue.add(touchEvent);
		// eventCount numbers events in arrival order; reset leaves it and the queue untouched.
		eventCount++;
	}

	public static void onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		// Stored as pending; update moves them into prevDeltaX/prevDeltaY and wasMoved, then
		// zeroes them.
		moveX = (int) distanceX;
		moveY = (int) distanceY;
		moveFlag = true;
	}

	public static boolean isDown() {
		return down;
	}

	public static boolean isTapped(int x, int y, int width, int height) {
		return (down) && (inRect(x, y, width, height));
	}

	public static void onShowPress(final MotionEvent event) {
	}

	public static void onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		flingPending = true;
		pendingFlingX = (int) velocityX;
		pendingFlingY = (int) velocityY;

		if ((e1 != null) && (e2 != null)) {
			// Direction is 0 when the finger ended at a smaller coordinate and 1 otherwise;
			// without both events the pending direction keeps the -1 that update left.
			pendingSwipeDirX = (e1.getX() > e2.getX()) ? 0 : 1;
			pendingSwipeDirY = (e1.getY() > e2.getY()) ? 0 : 1;
		}
	}

	public static boolean isMoved() {
		return moved;
	}

	public static boolean isHeld(int x, int y, int width, int height) {
		return (pressed) && (inRect(x, y, width, height));
	}

	public static void onLongPress(final MotionEvent event) {
	}

	public static boolean isUp() {
		return up;
	}

	public static boolean isTappedUp(int x, int y, int width, int height) {
		return (up) && (inRect(x, y, width, height));
	}

	public static void onDown(final MotionEvent event) {
		dragFlag = true;
	}

	public static boolean isFlinging() {
		return flinging;
	}

	public static boolean isDragged(int x, int y, int width, int height) {
		return (wasDragged) && (inRect(x, y, width, height));
	}

	public static int getTouchX() {
		return touchX;
	}

	public static void onSingleTap(final MotionEvent event) {
	}

	public static boolean isInAreaX(int x, int y, int width, int height) {
		return (getSwipeDirX() == 0) && (inRect(x, y, width, height));
	}

	public static int getTouchY() {
		return touchY;
	}

	public static boolean isInAreaY(int x, int y, int width, int height) {
		return (getSwipeDirX() == 1) && (inRect(x, y, width, height));
	}

	public static int getPointerAction() {
		return pointerAction == -1 ? pointerAction
				: TouchEvent.getPointer(pointerAction);
	}

	/**
	 * The hit box is 30×30 centred on the touch: a touch at (100, 100) tests (85, 85, 30, 30), so
	 * targets up to 15 px away still register.
	 */
	private static boolean inRect(int x, int y, int width, int height) {
		return GraphicsUtil.overlaps(touchX - 15, touchY - 15, 30, 30, x, y,
				width, height);
	}

	public static float getPressure() {
		return pressure;
	}

	public static void reset() {
		startX = 0;
		startY = 0;
		touchX = 0;
		touchY = 0;
		pointerAction = -1;
		pressure = 0.0F;
		down = false;
		up = false;
		moved = false;
		pressed = false;
		longPressed = false;
		tapped = false;
		tapPending = false;
		deltaX = 0;
		deltaY = 0;
		prevDeltaX = (prevDeltaY = 0);
		wasMoved = false;
		wasDragged = false;
		dragFlag = false;
		moveX = 0;
		moveY = 0;
		moveFlag = false;
		dragPending = false;
		dragging = false;
		dragStartX = (dragStartY = 0);
		flinging = false;
		flingX = (flingY = 0);
		swipeDirX = (swipeDirY = -1);
		flingPending = false;
		pendingFlingX = (pendingFlingY = 0);
		pendingSwipeDirX = (pendingSwipeDirY = -1);
	}

	public static void update() {
		// Per-frame flags are cleared before the next queued event is handled.
		pointerAction = -1;
		pressure = 0.0F;
		down = false;
		up = false;
		moved = false;
		tapped = false;
		deltaX = 0;
		deltaY = 0;
		processEvents();

		// A press held 500 ms or longer sets longPressed once; when nothing is pressed and no up
		// arrived this frame, the touch point is zeroed, so position getters read 0 between
		// touches.
		if (pressed) {
			if ((!longPressed)
					&& (System.currentTimeMillis() - downTime >= 500L)) {
				longPressed = true;
			}
		} else if (!up) {
			touchX = 0;
			touchY = 0;
		}

		// A tap is reported on the first update at least 10 ms after the up event; a new down
		// before then cancels it in processEvents.
		if ((tapPending)
				&& (System.currentTimeMillis() - upTime >= 10L)) {
			tapPending = false;
			tapped = true;
		}

		// Scroll and down callbacks from this frame become readable as prevDelta, wasMoved and
		// wasDragged for one frame.
		prevDeltaX = moveX;
		prevDeltaY = moveY;
		wasMoved = moveFlag;
		moveX = 0;
		moveY = 0;
		moveFlag = false;
		wasDragged = dragFlag;
		dragFlag = false;
		// updateDrag runs after the event is processed because it reads this frame's down, up and
		// moved.
		updateDrag();
		flinging = flingPending;
		flingX = pendingFlingX;
		flingY = pendingFlingY;
		swipeDirX = pendingSwipeDirX;
		swipeDirY = pendingSwipeDirY;
		flingPending = false;
		pendingFlingX = (pendingFlingY = 0);
		pendingSwipeDirX = (pendingSwipeDirY = -1);
	}

	public static int getSwipeDirX() {
		return swipeDirX;
	}

	public static int getSwipeDirY() {
		return swipeDirY;
	}

	public static int getFlingX() {
		return flingX;
	}

	public static int getFlingY() {
		return flingY;
	}

	public static int getDeltaX() {
		return deltaX;
	}

	public static int getDeltaY() {
		return deltaY;
	}

	/**
	 * A drag starts on a down frame at the touch point; it ends on up or on any counted move, and
	 * if held still for 500 ms it ends with dragPending set for that frame.
	 */
	private static void updateDrag() {
		dragPending = false;

		if (!dragging) {
			if (down) {
				dragging = true;
				dragStartTime = System.currentTimeMillis();
				dragStartX = touchX;
				dragStartY = touchY;
			}
		} else if (isUp()) {
			dragging = false;
		} else if (!isMoved()) {
			if (System.currentTimeMillis() - dragStartTime >= 500L) {
				dragging = false;
				dragPending = true;
			}
		} else
			dragging = false;
	}

	private static void processEvents() {
		if (eventQueue.size() <= 0)
			return;
		int dy;
		int dx;
		// Skip queued move events so that only the newest one is handled
		if (eventQueue.size() > 1) {
			// The loop keeps at least one event, so a lone move is still handled, and a down or up
			// at the front stops the skipping, so those are never dropped.
			while ((eventQueue.size() > 0)
					&& (((TouchEvent) eventQueue.get(0)).getAction() == 2)
					&& (eventQueue.size() > 1)) {
				eventQueue.remove(0);
			}
		}

		TouchEvent event = (TouchEvent) eventQueue.get(0);
		eventQueue.remove(0);
		touchX = event.getX();
		touchY = event.getY();
		pointerAction = event.getAction();
		pressure = event.getPressure();

		// Actions 0, 2 and 1 are the MotionEvent down, move and up codes; any other action only
		// updates position and pressure.
		if (pointerAction == 0) {
			down = true;
			pressed = true;
			downTime = System.currentTimeMillis();
			startX = touchX;
			startY = touchY;
			tapPending = false;
		} else if (pointerAction == 2) {
			dx = touchX - startX;
			dy = touchY - startY;

			// Movement under 8 px on both axes from the down point is ignored; an offset of (5, 9)
			// counts and sets the delta to (5, 9).
			if ((Math.abs(dx) >= 8) || (Math.abs(dy) >= 8)) {
				deltaX = dx;
				deltaY = dy;
				moved = true;
			}
		} else if (pointerAction == 1) {
			up = true;
			pressed = false;
			longPressed = false;
			// The start point resets to 0, so a move without a prior down measures from the
			// origin.
			startX = 0;
			startY = 0;
			upTime = System.currentTimeMillis();
			tapPending = true;
		}
	}
}
