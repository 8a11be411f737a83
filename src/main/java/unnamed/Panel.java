package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * The container widget: it holds child widgets in drawing order, scrolls them (children subtract
 * the scroll offset from their position), clips them to its bounds and paints its own skinned
 * frame and caption behind them.
 * <p>
 * Each frame the scene calls {@link #update()} on its root panel: the panel refreshes its bounds,
 * scrolls when the user drags inside it, and then updates its children, topmost first, letting
 * each one check the touch. A touch-down goes to the topmost touchable child under it only; a
 * tap sets that child's one-frame clicked flag, which the scene polls after the update.
 * {@link #draw(Canvas, Paint)} paints the frame and then the children in order, clipped.
 */
public class Panel extends Widget2 {
	/** The children in drawing order (the last one is drawn on top). */
	protected ArrayList children;
	/** Vertical scroll: how far the content is moved up. */
	protected int scrollOffset;
	/** Horizontal scroll: how far the content is moved left. */
	protected int scrollX;
	protected boolean selected;

	private boolean clipping = true;
	private boolean layersDirty;
	/** A drag that started inside this panel is in progress. */
	private boolean dragging;
	/** The content moved during the current (or last) drag. */
	private boolean scrolled;
	/** The content moved during a drag that is in progress or ended this frame. */
	private boolean scrolling;
	/** The current drag pulled the content past its last row. */
	private boolean pulledPastEnd;
	/** The current drag pulled the content down past its first row. */
	private boolean pulledPastStart;
	/** Set on the frame a drag ends: 4 if it pulled past the end, 3 past the start, else 0. */
	private byte overscroll;
	private int dragStartOffset;
	private int dragStartX;
	/** Set by the parent: an upper sibling already took this frame's touch-down. */
	private boolean downBlocked;
	/** Set by the parent: the parent takes no touches, so neither does this panel. */
	private boolean inputBlocked;
	/** A descendant (or this panel) took this frame's touch-down. */
	private boolean tookDown;

	/** False when setTouchEnabled(false) keeps taps and drags off the panel itself. */
	private boolean selfTouch = true;

	private UpdateListener updateListener;
	/** Run once per frame while the content is not being dragged. */
	protected Updatable updatable;

	public Panel() {
		this(0, 0, 0, 0);
	}

	/**
	 * A panel of the given size at 0,0 (placed later with setPosition).
	 */
	public Panel(int w, int h) {
		this(0, 0, w, h);
	}

	public Panel(int x, int y, int w, int h) {
		super();
		originX = x;
		originY = y;
		width = w;
		height = h;
		children = new ArrayList();
	}

	/* Children */

	/**
	 * Adds a child on top of the others; a child already here moves to the top (TableSelectDialog
	 * adds its selected tab again to draw it over the tabs it overlaps).
	 */
	public void addChild(Widget2 child) {
		if (child == null) {
			return;
		}
		if (child.parent != null && child.parent != this) {
			child.parent.removeChild(child);
		}
		children.remove(child);
		children.add(child);
		layersDirty = true;
		child.setParent(this);
	}

	public void addChildren(Widget2[] list) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				addChild(list[i]);
			}
		}
	}

	public void removeChild(Widget2 child) {
		if (child != null && children.remove(child)) {
			if (child.parent == this) {
				child.setParent(null);
			}
			detached(child);
			clampScroll();
		}
	}

	/**
	 * A widget taken off the widget tree reports no more clicks from its last frame (nothing
	 * updates it now), and a text input hides its native view, which sits over the game and would
	 * keep taking touches and the focus; its next update, once added again, shows it.
	 */
	private static void detached(Widget2 child) {
		child.resetState();
		if (child instanceof TextInputWidget) {
			child.inView = false;
			GameActivity.getInstance().runOnUiThread(new LayoutUpdateTask((TextInputWidget) child));
		} else if (child instanceof Panel && ((Panel) child).children != null) {
			for (int i = 0; i < ((Panel) child).children.size(); i++) {
				detached((Widget2) ((Panel) child).children.get(i));
			}
		}
	}

	public void removeChildren(Widget2[] list) {
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				removeChild(list[i]);
			}
		}
	}

	/**
	 * Removes every child (without releasing them) and scrolls back to the start.
	 */
	public void clearChildren() {
		for (int i = 0; i < children.size(); i++) {
			Widget2 child = (Widget2) children.get(i);
			if (child.parent == this) {
				child.setParent(null);
			}
			detached(child);
		}
		children.clear();
		scrollOffset = 0;
		scrollX = 0;
	}

	/** The widget whose index is id, as findChildById finds it (PropDialog asks by icon id). */
	public Widget2 getChild(int id) {
		return findChildById(id);
	}

	public ArrayList getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * The first widget in this subtree (depth first) whose index equals id, or null.
	 */
	public Widget2 findChildById(int id) {
		for (int i = 0; i < children.size(); i++) {
			Widget2 child = (Widget2) children.get(i);
			if (child.getIndex() == id) {
				return child;
			}
		}
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof Panel) {
				Widget2 found = ((Panel) child).findChildById(id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Gives every current child the same click listener.
	 */
	public void setItemClickListener(ItemClickListener2 l) {
		for (int i = 0; i < children.size(); i++) {
			((Widget2) children.get(i)).setListener(l);
		}
	}

	/**
	 * Called by a child whose position or size changed; keeps the scroll inside the new content.
	 */
	protected void onChildChanged() {
		layersDirty = true;
		clampScroll();
	}

	/**
	 * Called when a touch ends on this panel or on one of its plain (non-panel) children.
	 */
	protected void onClick() {
		dragging = false;
	}

	/* Geometry */

	/**
	 * Shows the bitmap as the panel's picture and sizes the panel to it.
	 */
	@Override
	public void setImage(Bitmap b) {
		super.setImage(b);
		if (b != null) {
			setSize(b.getWidth(), b.getHeight());
		}
	}

	public void setSize(int w, int h) {
		setWidth(w);
		setHeight(h);
	}

	/**
	 * The width the children need: the right edge of the rightmost child.
	 */
	public int getContentWidth() {
		int max = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget2 child = (Widget2) children.get(i);
			if (child.getRightEdge() > max) {
				max = child.getRightEdge();
			}
		}
		return max;
	}

	/**
	 * The height the children need: the bottom edge of the lowest child.
	 */
	public int getContentHeight() {
		int max = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget2 child = (Widget2) children.get(i);
			if (child.getBottomEdge() > max) {
				max = child.getBottomEdge();
			}
		}
		return max;
	}

	/* Scrolling */

	/** Used by the children's position: the horizontal scroll. */
	public int getOffsetX() {
		return scrollX;
	}

	/** Used by the children's position: the vertical scroll. */
	public int getOffsetY() {
		return scrollOffset;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Scrolls the content to the given offset, kept within 0..getMaxScroll().
	 */
	public void setScrollOffset(int offset) {
		int max = getMaxScroll();
		scrollOffset = offset < 0 ? 0 : (offset > max ? max : offset);
	}

	/**
	 * Scrolls the content by d pixels (positive moves it up).
	 */
	public void moveBy(int d) {
		setScrollOffset(scrollOffset + d);
	}

	public int getScrollX() {
		return scrollX;
	}

	/**
	 * Moves the content to the given horizontal offset; unlike a drag, this is not clamped, so a
	 * marquee can start the content beyond either edge.
	 */
	public void setScrollX(int x) {
		scrollX = x;
	}

	/**
	 * Moves the content left by d pixels (unclamped, see setScrollX).
	 */
	public void scrollXBy(int d) {
		scrollX += d;
	}

	/** How far the content can scroll up: content height minus panel height, at least 0. */
	public int getMaxScroll() {
		int max = getContentHeight() - getHeight();
		return max > 0 ? max : 0;
	}

	/** How far the content can scroll left: content width minus panel width, at least 0. */
	public int getMaxScrollX() {
		int max = getContentWidth() - getWidth();
		return max > 0 ? max : 0;
	}

	/**
	 * Whether a drag is moving the content this frame (true until the frame the finger lifts);
	 * scenes skip their click handling then.
	 */
	public boolean isScrolling() {
		return scrolling;
	}

	/**
	 * Whether the children are clipped to the panel's bounds (on by default). Off, they are
	 * clipped to the area the panel itself is drawn in.
	 */
	public void setClipping(boolean clip) {
		clipping = clip;
	}

	/**
	 * On the frame a drag ends: 4 if it pulled the content past its end, 3 if past its start,
	 * otherwise 0.
	 */
	public byte getScrollDirection() {
		return overscroll;
	}

	/** Told when a drag pulls the content past its end. */
	public void setUpdateListener(UpdateListener l) {
		updateListener = l;
	}

	/** Run once per frame while the content is not being dragged. */
	public void setUpdatable(Updatable u) {
		updatable = u;
	}

	private void clampScroll() {
		if (scrollOffset > getMaxScroll()) {
			scrollOffset = getMaxScroll();
		}
	}

	/* State */

	public void setSelected(boolean s) {
		selected = s;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Off: the panel itself takes no tap and does not scroll, while its children still take
	 * theirs (setTouchable(false) keeps the touch off the whole panel, children included).
	 */
	public void setTouchEnabled(boolean enabled) {
		selfTouch = enabled;
	}

	/** A disabled panel takes no touch (setTouchable). */
	public void setEnabled(boolean enabled) {
		setTouchable(enabled);
	}

	@Override
	protected void checkTouch() {
		if (selfTouch) {
			super.checkTouch();
		}
	}

	/* Frame cycle */

	/**
	 * Refreshes the bounds, scrolls on a drag, then updates the children topmost first and lets
	 * each one check the touch. Polled flags such as isClicked are valid until the next update.
	 * An untouchable root (a covered sprite, a scene under a sprite) blocks its whole tree; a
	 * nested panel made untouchable only refuses taps on itself (EquipmentDetailPanel's content
	 * and period panels hold its buttons).
	 */
	@Override
	public void update() {
		boolean blocked = downBlocked;
		boolean parentBlocks = inputBlocked;
		downBlocked = false;
		inputBlocked = false;
		tookDown = false;
		super.update();
		if (!shown || bounds == null) {
			return;
		}
		updateBounds();
		if (layersDirty) {
			sortByLayer(children);
			layersDirty = false;
		}
		boolean down = TouchInput.isDown();
		boolean input = (touchable || parent != null) && inView && !parentBlocks && !(down && blocked);
		scrolling = false;
		overscroll = 0;
		if (!canMove || !selfTouch) {
			dragging = false;
		} else if (input) {
			handleDrag();
		}
		Object[] list = children.toArray();
		for (int i = list.length - 1; i >= 0; i--) {
			Widget2 child = (Widget2) list[i];
			if (child.parent != this) {
				continue;
			}
			if (child instanceof Panel) {
				((Panel) child).downBlocked = tookDown;
				((Panel) child).inputBlocked = !input;
			}
			child.update();
			if (!input || child.bounds == null) {
				continue;
			}
			if (down && tookDown) {
				continue;
			}
			if (scrolled && TouchInput.isUp()) {
				// a drag that moved the content is no tap on the child under the finger
				child.holding = false;
			}
			child.checkTouch();
			if (down && (child.holding || (child instanceof Panel && ((Panel) child).tookDown))) {
				tookDown = true;
			}
		}
		if (!dragging && updatable != null) {
			updatable.update();
		}
	}

	private void handleDrag() {
		if (TouchInput.isDown()) {
			int tx = TouchInput.getTouchX();
			int ty = TouchInput.getTouchY();
			dragging = bounds.contains(tx, ty);
			if (dragging) {
				scrolled = false;
				pulledPastEnd = false;
				pulledPastStart = false;
				dragStartOffset = scrollOffset;
				dragStartX = scrollX;
			}
			return;
		}
		if (!dragging) {
			return;
		}
		if (TouchInput.isMoved()) {
			int maxY = getMaxScroll();
			int wantY = dragStartOffset - TouchInput.getDeltaY();
			pulledPastEnd = TouchInput.getDeltaY() < 0 && wantY > maxY;
			pulledPastStart = TouchInput.getDeltaY() > 0 && wantY < 0;
			if (maxY > 0) {
				setScrollOffset(wantY);
			}
			int maxX = getMaxScrollX();
			if (maxX > 0) {
				int wantX = dragStartX - TouchInput.getDeltaX();
				scrollX = wantX < 0 ? 0 : (wantX > maxX ? maxX : wantX);
			}
			if (scrollOffset != dragStartOffset || scrollX != dragStartX) {
				scrolled = true;
			}
		}
		scrolling = scrolled;
		if (TouchInput.isUp()) {
			dragging = false;
			overscroll = pulledPastEnd ? (byte) 4 : (pulledPastStart ? (byte) 3 : (byte) 0);
			if (pulledPastEnd && updateListener != null) {
				updateListener.onUpdate(this);
			}
		}
	}

	/**
	 * Paints the panel's own frame and image, then its children in order, clipped to the panel
	 * when clipping is on.
	 */
	@Override
	public void draw(Canvas g, Paint p) {
		drawAll(g, p);
		if (!shown || !inView) {
			return;
		}
		int save = g.save();
		if (clipping) {
			g.clipRect(bounds);
		} else if (clipArea != null) {
			// drawAll left the clip at the panel's bounds; children may use the area the panel
			// itself was clipped to.
			GraphicsUtil.setClip(g, clipArea);
		}
		for (int i = 0; i < children.size(); i++) {
			((Widget2) children.get(i)).draw(g, p);
		}
		g.restoreToCount(save);
	}

	/**
	 * Releases the children, then the panel itself.
	 */
	@Override
	public void release() {
		if (children != null) {
			Object[] list = children.toArray();
			for (int i = 0; i < list.length; i++) {
				((Widget2) list[i]).release();
			}
			children.clear();
		}
		updateListener = null;
		updatable = null;
		super.release();
	}
}
