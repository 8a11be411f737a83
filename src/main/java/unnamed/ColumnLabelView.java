/*
 * Header row that draws one white label per column. Each label is centered horizontally within its
 * column width, taken from the host's column layout, and vertically within the host's height.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 列标签
 */
public class ColumnLabelView extends BasePanel {
	private String[] labels;

	public ColumnLabelView(int h) {
		super(h);
		headerRow = true;
	}

	@Override
	public void draw(Canvas canvas, Paint pt) {
		super.draw(canvas, pt);
		int drawX = host.getScreenX(), drawY = host.getScreenY();
		int[] colWidths = host.getColumnLayout().getColumnWidths();

		int centerY = drawY + (host.getHeight() >> 1);
		// Labels and widths are paired by index, so setLabels must run before drawing and there
		// must be at least as many widths as labels.
		for (int i = 0; i < labels.length; i++) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, labels[i], 0xffffffff,
					drawX + (colWidths[i] >> 1), centerY,
					3);
			drawX += colWidths[i];
		}

	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}
}
