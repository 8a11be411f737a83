/*
 * Draws a row of dots, one per page, with the selected one filled. Its size is recomputed from the
 * count whenever setCountAndSelected runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PageIndicator extends ClickablePanel {
	private int count;
    private int selectedActionId;
	private Bitmap filledDot = ResourceCache.getUiBitmap(294);
	private Bitmap emptyDot = ResourceCache.getUiBitmap(293);

	public PageIndicator() {
		super(0, 0, 0, 0);
		setCountAndSelected(0, 0);
	}

	private void updateLayout() {
		// Each dot takes its width plus a 5 pixel gap, minus the trailing gap: 3 dots 20 pixels
		// wide give 25 * 3 - 5 = 70.
		int width = (filledDot.getWidth() + 5) * count - 5;
		int height = filledDot.getHeight();
		setSize(width, height);
	}

	public void setSelected(int i) {
		selectedActionId = i;
    	// Selection is 1-based and clamped only from above, so 0 or a negative value fills no dot.
    	if (selectedActionId > count) {
    		selectedActionId = count;
    	}
    }

	public void setCountAndSelected(int selected, int count) {
		this.selectedActionId = selected;
		this.count = count;
		if (selectedActionId > this.count) {
			selectedActionId = this.count;
		}
		updateLayout();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		clipToBounds(canvas);
		int originX = getScreenX();
		int originY = getScreenY();
		for (int i = 0; i < count; i++) {
			// Dot i is filled when i + 1 equals the selection; both images are spaced by the
			// filled dot's width.
			Bitmap dot = (i + 1 == selectedActionId) ? filledDot : emptyDot;
			GraphicsUtil.drawBitmap(canvas, paint, dot, originX + (filledDot.getWidth() + 5) * i, originY, 20);
		}
	}

	@Override
	public void release() {
		super.release();
		filledDot = null;
		emptyDot = null;
	}
}
