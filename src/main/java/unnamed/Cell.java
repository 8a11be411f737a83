package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One slot of the activity grid: an icon with a caption under it. An inactive cell (an empty
 * slot) is drawn dimmed; the selected cell gets a yellow outline; a highlighted cell (one with a
 * reward to collect) cycles through its page images over the icon. The owner polls isClicked.
 */
public class Cell extends Widget {
	private static final int CAPTION_HEIGHT = 20;
	private static final long PAGE_MILLIS = 300L;

	private final Paint outline = new Paint();
	private Bitmap icon;
	private Bitmap[] pages;
	private String text;
	private boolean active = true;
	private boolean highlighted;
	private int page;
	private long pageTime;

	public Cell(Bitmap icon) {
		super();
		this.icon = icon;
		int w = icon == null ? 60 : icon.getWidth();
		int h = icon == null ? 60 : icon.getHeight();
		setSize(w, h + CAPTION_HEIGHT);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(3);
		outline.setColor(0xffffff00);
	}

	public void setPages(Bitmap[] images) {
		pages = images;
		page = 0;
	}

	public void setText(String caption) {
		text = caption;
	}

	public void setActive(boolean a) {
		active = a;
	}

	public boolean isActive() {
		return active;
	}

	public void setHighlighted(boolean h) {
		highlighted = h;
	}

	@Override
	public void update() {
		super.update();
		if (highlighted && pages != null && pages.length > 0) {
			long now = System.currentTimeMillis();
			if (now - pageTime >= PAGE_MILLIS) {
				pageTime = now;
				page = (page + 1) % pages.length;
			}
		}
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
		if (!shown || !inView) {
			return;
		}
		int x = getScreenX();
		int y = getScreenY();
		int iconH = getHeight() - CAPTION_HEIGHT;
		if (icon != null) {
			GraphicsUtil.setDimmed(p, !active);
			g.drawBitmap(icon, x, y, p);
			GraphicsUtil.setDimmed(p, false);
		}
		if (highlighted && pages != null && pages.length > 0 && pages[page] != null) {
			Bitmap b = pages[page];
			g.drawBitmap(b, x + ((getWidth() - b.getWidth()) >> 1), y + ((iconH - b.getHeight()) >> 1), p);
		}
		if (selected) {
			g.drawRect(x + 1, y + 1, x + getWidth() - 1, y + iconH - 1, outline);
		}
		if (text != null) {
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, text, active ? 0xffffffff : 0xff9a9a9a,
					x + (getWidth() >> 1), y + iconH + (CAPTION_HEIGHT >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	@Override
	public void release() {
		super.release();
		icon = null;
		pages = null;
	}
}
