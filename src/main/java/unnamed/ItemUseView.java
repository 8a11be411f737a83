/*
 * Shows one bound item as a row with its icon, title, subtitle and, for timed items, the remaining
 * duration, plus a "继续使用" button. bindItem builds the button, update refreshes the remaining time
 * each frame, and onPress forwards the button press to resultHandler.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ItemUseView extends Widget {

	private StoneItemInfo item;

	/**
	 * Rebinding clears the previous button first, so a null item leaves the widget empty. A
	 * non-null item gets this view through setEffect.
	 */
	public void bindItem(StoneItemInfo item) {
		this.item = item;
		clearChildren();
		if (item != null) {
			item.setEffect(this);
			// The button sits 8 px in from the right edge, at half the widget height.
			TextLabel label = new TextLabel(this.getWidth() - 8, this.getHeight() >> 1);
			label.setText("继续使用");
			label.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
			// The index carries the item type, so onPress reports the type as its result index.
			label.setIndex(item.getType());
			label.setAnchorFlags(10);
			label.setListener((ItemClickListener2)this);
			this.addChild(label);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (this.shown && this.inView) {
			this.clipToBounds(canvas);
			if (item != null) {
				int x = this.getScreenX();
				int y = this.getScreenY();
				GraphicsUtil.drawLine(canvas, paint, 0xFF777777, x, y, x + this.getWidth(), y, 5);
				x += 10;
				// Y moves to the row's vertical middle, which every piece below uses.
				y += (this.getHeight() / 2);
				GraphicsUtil.drawBitmap(canvas, paint, item.getIcon(), x, y, 6);
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, item.getTitle() + ":", 0xFF1CAACC, 
					x + item.getIcon().getWidth() + 5, y, 6);
				
				// This x is the icon width plus 5, plus the title width, plus a 10 gap; the
				// title's ":" is not measured.
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, item.getSubtitle() + ",", 0xFF1CAACC, 
						x + item.getIcon().getWidth() + 5 + UiStyles.FONT_SIZE_18.measureText(item.getTitle()) + 10, y, 6);
				// Each later piece's x adds the widths of everything before it plus 8 px gaps.
				if (item.getDurationSeconds() > 0) {
					GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "持续时间", 0xFFFFFFFF, 
							x + item.getIcon().getWidth() + 5 + UiStyles.FONT_SIZE_18.measureText(item.getTitle()) + 10 
							+ UiStyles.FONT_SIZE_18.measureText(item.getSubtitle() + ",") + 8, y, 6);
					GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, GraphicsUtil.formatTime((int) item.getRemainingSeconds()), 0xFFFFFFFF, 
							x + item.getIcon().getWidth() + 5 + UiStyles.FONT_SIZE_18.measureText(item.getTitle()) + 10 
							+ UiStyles.FONT_SIZE_18.measureText(item.getSubtitle() + ",") + 8 
							+ UiStyles.FONT_SIZE_18.measureText("持续时间") + 8, y, 6);
				}
				
				
			}
		}
	}
	
	@Override
	public void onPress(Widget2 event) {
		super.onPress(event);
		if (this.resultHandler != null) {
			this.resultHandler.handleResult(this, event, event.getIndex());
		}
	}
	
	@Override
	public void update() {
		super.update();
		if (item != null) {
			// Refreshing on every update keeps the drawn remaining time current.
			item.refreshRemaining();
		}
	}
	
	@Override
	public void release() {
		super.release();
		item = null;
	}

}
