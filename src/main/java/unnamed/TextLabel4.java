/*
 * Draws a fixed-size widget: after the base draw, it clips to its own bounds, strokes an outline
 * inset by one pixel, and draws its text in a fixed colour at its midpoint using alignment flag 3.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextLabel4 extends Widget {
	private String text;
	private int textColor;

	public TextLabel4(int width, int height, String text, int textColor) {
		super();
		this.setWidth(width);
		this.setHeight(height);
		this.text = text;
		this.textColor = textColor;
	}

	private void drawText(Canvas canvas, Paint paint, String value, int x, int y) {
		this.clipToBounds(canvas);
		GraphicsUtil.strokeRect(canvas, paint, -7829368, x + 1, y + 1, this.getWidth() - 2, this.getHeight() - 2);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_23, value, this.textColor, x + (this.getWidth() >> 1), y + (this.getHeight() >> 1), 3);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = this.getScreenX();
		int y = this.getScreenY();
		this.drawText(canvas, paint, this.text, x, y);
	}
}
