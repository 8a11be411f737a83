/*
 * Draws one feedback ticket as a row of four text columns, vertically centred in a widget with a
 * fixed frame bitmap. setData supplies the ticket and setHighlight picks the colour set used on
 * the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class StatsPanel extends Widget {
	private int colorCol1 = 0xff000000, colorCol2 = 0xff000000,
			colorCol3 = 0xff000000, colorCol4 = 0xff000000;
	private FeedbackTicket data;
	private byte type;
	private boolean highlight;

	public StatsPanel(byte paramByte, int paramInt1, int paramInt2) {
		this.type = paramByte;
		setSize(paramInt1, paramInt2);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		this.highlight = false;
	}

	@Override
	public void draw(Canvas paramCanvas, Paint paramPaint) {
		super.draw(paramCanvas, paramPaint);
		// Nothing beyond the base frame is drawn when the widget is hidden, out of view or has no
		// ticket.
		if (!this.shown)
			return;
		if (!this.inView)
			return;
		if (this.data == null)
			return;
		clipToBounds(paramCanvas);
		int i = getScreenX();
		int j = getScreenY();
		getWidth();
		int m = getHeight();
		// A highlighted row draws every column in opaque black. Otherwise the first two colours
		// come from the ticket and the last two are opaque white (-1).
		if (this.highlight) {
			this.colorCol1 = 0xff000000;
			this.colorCol2 = 0xff000000;
			this.colorCol3 = 0xff000000;
			this.colorCol4 = 0xff000000;
		} else {
			this.colorCol1 = this.data.getDefaultLevel();
			this.colorCol2 = this.data.getDefaultId();
			this.colorCol3 = -1;
			this.colorCol4 = -1;
		}
		int n = j + (m >> 1);
		TextStyle2 localFont = UiStyles.FONT_SIZE_18;
		// Columns sit at fixed offsets of 100, 250, 350 and 620 from the left edge; the content
		// column uses a different anchor from the others.
		GraphicsUtil.drawText(paramCanvas, localFont, this.data.getStatusName(),
				this.colorCol1, i + 100, n, 3);
		GraphicsUtil.drawText(paramCanvas, localFont, this.data.getTypeName(),
				this.colorCol2, i + 250, n, 3);
		GraphicsUtil.drawText(paramCanvas, localFont, this.data.getContent(),
				this.colorCol3, i + 350, n, 6);
		GraphicsUtil.drawText(paramCanvas, localFont, this.data.getContact(),
				this.colorCol4, i + 620, n, 3);
	}

	public void setData(FeedbackTicket paramFeedbackTicket) {
		this.data = paramFeedbackTicket;
	}

	public void setHighlight(boolean paramBoolean) {
		this.highlight = paramBoolean;
	}

	@Override
	public void release() {
		super.release();
		this.data = null;
		this.type = 0;
	}

}
