/*
 * Row widget that draws one status entry over a background frame. It shows a mark chosen by entry
 * type, a label, a formatted time at x+450, and an extra string centered between the label and the
 * time. It also holds a detail button with index 10, whose press is forwarded to resultHandler.
 * Only the background is drawn until setStatus supplies an entry, and release drops the entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SystemInfoBar extends Widget {
	private int textColor = 0xff000000;

	private int labelColor = 0xff000000;

	private int valueColor = 0xff000000;

	private boolean darkMode = false;

	private TextLabel detailButton;

	private StageData info;

	private byte type;

	private TextStyle2 font = UiStyles.FONT_SIZE_20;

	public TextLabel getDetailButton() {
		return detailButton;
	}

	public SystemInfoBar(byte type, int width, int height) {
		this.type = type;
		setSize(width, height);

		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		selectable = false;

		detailButton = new TextLabel(getWidth() - 10, getHeight() >> 1);
		detailButton.setImages(ResourceCache.getUiBitmap(297), ResourceCache
				.getUiBitmap(298));
		detailButton.setAnchorFlags(10);
		detailButton.setIndex(10);
		detailButton.setListener(this);
		addChild(detailButton);

	}

	@Override
	public void draw(Canvas canvas, Paint pt) {
		super.draw(canvas, pt);

		if (!shown || !inView) {
			return;
		}
		if (info == null) {
			return;
		}

		clipToBounds(canvas);

		int drawX = getScreenX(), drawY = getScreenY();
		int height = getHeight();
		// Colors are recomputed on every draw, so setDarkMode takes effect on the next frame:
		// black text in dark mode, white otherwise.
		if (darkMode) {
			textColor = 0xff000000;
			labelColor = 0xff000000;
			valueColor = 0xff000000;
		} else {
			textColor = 0xffffffff;
			labelColor = 0xffffffff;
			valueColor = 0xffffffff;
		}
		// Entries of type 1 get bitmap 69 and all others get 68.
		Bitmap mark = (info.getType() == 1) ? ResourceCache
				.getUiBitmap(69) : ResourceCache.getUiBitmap(68);
		GraphicsUtil.drawBitmap(canvas, pt, mark, drawX + 10, drawY + (height >> 1),
				6);

		int labelWidth = 0;
		// A bar of type 0 shows a fixed label instead of the entry's name.
		String label = type == 0 ? "系统" : info.getName();

		GraphicsUtil.drawText(canvas, font, label, textColor, drawX + 70, drawY
				+ (height >> 1), 6);
		// labelWidth holds the absolute x where the label ends: the label's start at x+70 plus its
		// measured width.
		labelWidth += (drawX + 70 + font.measureText(label));

		int valueWidth = 0;
		String value = info.formatTime();

		GraphicsUtil.drawText(canvas, font, value, valueColor, drawX + 450, drawY
				+ (height >> 1), 6);
		// valueWidth holds the absolute x where the time starts. With drawX 0 and a label 100
		// wide, the extra text is centered at 170 + (450−170)/2 = 310.
		valueWidth += (drawX + 450);

		// extra text is centered between the name and the time
		GraphicsUtil.drawText(canvas, font, info.getExtra(), info.getNormalColor(),
				labelWidth + ((valueWidth - labelWidth) >> 1), drawY
						+ (height >> 1), 3);

	}

	public void setStatus(StageData info) {
		this.info = info;
	}

	@Override
	public void onPress(Widget2 pe) {
		super.onPress(pe);
		int code = pe.getIndex();

		// Only presses on index 10, the detail button, are forwarded, and only when a result
		// handler is set.
		if (code == 10 && resultHandler != null) {
			resultHandler.handleResult(this, pe, code);
		}
	}

	public void setDarkMode(boolean darkMode) {
		this.darkMode = darkMode;
	}

	@Override
	public void release() {
		super.release();
		info = null;
	}
}
