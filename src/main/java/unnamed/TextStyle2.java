/*
 * Wraps an anti-aliased, left-aligned Paint built from a font family code, a face code, and either
 * an explicit float size or a size level, and measures text with it. Family codes 32, 64 and 128
 * pick monospace, sans serif and serif; any other code picks the default typeface. Faces 1, 2 and
 * 3 pick bold, italic and bold italic, with fake bold also on for 1 and 3, while face 4 adds
 * underline and keeps the base typeface. Metrics are read from the Paint on each call.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextStyle2 {
	/**
	 * Integer literals select the size-level constructor, so the default style uses the default
	 * typeface, the normal face and size 14.
	 */
	private static final TextStyle2 defaultStyle = create(0, 0, 0);
	private int fontFamily;
	private int fontStyle;
	private Paint paint;
	private float textSize;
	private int ascent;
	private int lineHeight;
	private int sizeLevel;

	private TextStyle2(int family, int face, float size) {
		fontFamily = family;
		fontStyle = face;
		sizeLevel = -1;
		textSize = size;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.LEFT);
		Typeface typeface ;
		switch (family) {
		case 64:
			typeface = Typeface.SANS_SERIF;
			break;
		case 32:
			typeface = Typeface.MONOSPACE;
			break;
		case 128:
			typeface = Typeface.SERIF;
			break;
		case 0:
			typeface = Typeface.DEFAULT;
			break;
		default:
			typeface = Typeface.DEFAULT;
			break;
		}
		switch (face) {
		case 3:
			typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
			this.paint.setFakeBoldText(true);
			break;
		case 1:
			typeface = Typeface.create(typeface, Typeface.BOLD);
			this.paint.setFakeBoldText(true);
			break;
		case 2:
			typeface = Typeface.create(typeface, Typeface.ITALIC);
			break;
		case 0:
			typeface = Typeface.create(typeface, Typeface.NORMAL);
			break;
		case 4:
			this.paint.setUnderlineText(true);
			break;
		default:
			typeface = Typeface.create(typeface, Typeface.NORMAL);
			break;
		}
		this.paint.setTypeface(typeface);
		this.paint.setTextSize(this.textSize);
	}

	/**
	 * Handles family and face the same way as the float constructor; only the source of the size
	 * differs.
	 */
	private TextStyle2(int family, int face, int sizeLevel) {
		this.fontFamily = family;
		this.fontStyle = face;
		this.sizeLevel = sizeLevel;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setTextAlign(Paint.Align.LEFT);
		Typeface typeface ;
		switch (this.fontFamily) {
		case 0:
			typeface = Typeface.DEFAULT;
			break;
		case 32:
			typeface = Typeface.MONOSPACE;
			break;
		case 64:
			typeface = Typeface.SANS_SERIF;
			break;
		case 128:
			typeface = Typeface.SERIF;
			break;
		default:
			typeface = Typeface.DEFAULT;
			break;
		}

		switch (this.fontStyle) {
		case 3:
			typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
			this.paint.setFakeBoldText(true);
			break;
		case 1:
			typeface = Typeface.create(typeface, Typeface.BOLD);
			this.paint.setFakeBoldText(true);
			break;
		case 2:
			typeface = Typeface.create(typeface, Typeface.ITALIC);
			break;
		case 0:
			typeface = Typeface.create(typeface, Typeface.NORMAL);
			break;
		case 4:
			this.paint.setUnderlineText(true);
			break;
		default:
			typeface = Typeface.create(typeface, Typeface.NORMAL);
			break;
		}
		this.paint.setTypeface(typeface);
		// Size level selects a fixed text size; other levels keep 0
		switch (this.sizeLevel) {
		case 16:
			this.textSize = 22.0F;
			break;
		case 32:
			this.textSize = 50.0F;
			break;
		case 0:
			this.textSize = 14.0F;
			break;
		case 8:
			this.textSize = 10.0F;
			break;
		}

		this.paint.setTextSize(this.textSize);
	}

	public static TextStyle2 create(int family, int face, float size) {
		return new TextStyle2(family, face, size);
	}

	/**
	 * The three arguments become family, face and size level, in that order.
	 */
	public static TextStyle2 create(int style, int size, int alignment) {
		return new TextStyle2(style, size, alignment);
	}

	public float getTextSize() {
		return this.textSize;
	}

	public int measureChar(char ch) {
		return measureText(String.valueOf(ch));
	}

	public int measureText(String str) {
		// Rounds the Paint's float width to the nearest pixel, so 12.5 becomes 13.
		return Math.round(paint.measureText(str));
	}

	public int getLineHeight() {
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// Line height is descent minus the negative ascent, rounded up: an ascent of -11.2 and a
		// descent of 3.1 give ceil(14.3) = 15. Each call recomputes the value and stores it in the
		// field.
		this.lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
		return this.lineHeight;
	}

	public int getAscent() {
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// Returned as a positive pixel count, truncated: an ascent of -11.8 gives 11.
		this.ascent = (int) Math.abs(fm.ascent);
		return this.ascent;
	}

	/**
	 * Returns the style's own Paint, so changes made through it affect every later measurement of
	 * this style.
	 */
	public Paint getPaint() {
		return paint;
	}

}
