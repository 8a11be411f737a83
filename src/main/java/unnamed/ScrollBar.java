/*
 * Maps a target panel's scroll offset to a thumb position and maps touches back to offsets. update
 * reads TouchInput each frame: a press inside the bar starts a drag, jumping first if it lands off
 * the thumb, and later moves scroll by the distance from the press point until release. draw
 * paints the track and a thumb that is highlighted while dragging.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A vertical scroll bar beside a scrolling panel: the thumb shows which part of the panel's
 * content is visible, and dragging the thumb (or tapping the track) scrolls the panel.
 */
public class ScrollBar extends Widget2 {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Panel target;
	private boolean dragging;
	private int dragStartY;
	private int dragStartOffset;

	public ScrollBar(int x, int y, int w, int h) {
		super();
		originX = x;
		originY = y;
		width = w;
		height = h;
	}

	/**
	 * Sets the panel this bar shows and scrolls.
	 */
	public void setTarget(Panel panel) {
		target = panel;
	}

	/**
	 * Scales bar height by the visible share of the content, e.g. bar 200, panel 100, content 400
	 * gives 50; never below 20, and the full bar when the content fits.
	 */
	private int thumbHeight() {
		int content = target.getContentHeight();
		if (content <= target.getHeight() || content <= 0) {
			return getHeight();
		}
		int h = getHeight() * target.getHeight() / content;
		return h < 20 ? 20 : h;
	}

	private int thumbTop() {
		int max = target.getMaxScroll();
		if (max <= 0) {
			return 0;
		}
		// Offset 0 puts the thumb at the top, maxScroll at the bottom of the track.
		return (getHeight() - thumbHeight()) * target.getScrollOffset() / max;
	}

	@Override
	public void update() {
		super.update();
		if (target == null || !shown || !touchable || bounds == null) {
			return;
		}
		int track = getHeight() - thumbHeight();
		if (TouchInput.isDown()) {
			int tx = TouchInput.getTouchX();
			int ty = TouchInput.getTouchY();
			if (bounds.contains(tx, ty)) {
				int top = getScreenY() + thumbTop();
				if (ty < top || ty > top + thumbHeight()) {
					// a tap on the track moves the thumb's middle there
					int want = ty - getScreenY() - (thumbHeight() >> 1);
					if (track > 0) {
						target.setScrollOffset(want * target.getMaxScroll() / track);
					}
				}
				// The drag baseline is taken after any jump, so later moves are relative to the
				// new offset.
				dragging = true;
				dragStartY = ty;
				dragStartOffset = target.getScrollOffset();
			}
		} else if (dragging) {
			if (TouchInput.isMoved() && track > 0) {
				int dy = TouchInput.getTouchY() - dragStartY;
				// Pixel movement is scaled by maxScroll over track, e.g. track 150, maxScroll 300,
				// dy 10 adds 20.
				target.setScrollOffset(dragStartOffset + dy * target.getMaxScroll() / track);
			}
			if (TouchInput.isUp()) {
				dragging = false;
			}
		}
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
		if (!shown || !inView || target == null) {
			return;
		}
		int x = getScreenX();
		int y = getScreenY();
		int r = getWidth() >> 1;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x80102040);
		g.drawRoundRect(x, y, x + getWidth(), y + getHeight(), r, r, paint);
		int top = y + thumbTop();
		paint.setColor(dragging ? 0xffffd040 : 0xffa0b8e0);
		g.drawRoundRect(x + 3, top + 3, x + getWidth() - 3, top + thumbHeight() - 3, r - 3, r - 3, paint);
	}

	@Override
	public void release() {
		super.release();
		target = null;
	}
}
