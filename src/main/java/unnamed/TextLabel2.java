package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Multi-line rich-text label. The text is split at each '\r' into RichText segments that flow
 * inline one after the other, so each segment can take its own colour; '\n' starts a new row and
 * rows wrap at the wrap width. A text without '\r' is drawn as one plain segment. Face codes
 * ('#nn$') are laid out by RichText as animated faces.
 */
public class TextLabel2 extends BackgroundLayer {
	/** No wrap width: rows break only at '\n'. */
	private static final int NO_WRAP = Integer.MAX_VALUE >> 2;

	private String text;
	private TextStyle2 font = UiStyles.FONT_SIZE_16F;
	private RichText[] segments;
	private boolean segmented;
	private int wrapWidth;
	private boolean wrap = true;
	private boolean autoWidth;
	private boolean autoHeight;
	private int lineSpacing;
	/** Alignment bits: 1/4/8 centre, left, right; 2/16/32 centre, top, bottom. */
	private int textAlign = 4 | 16;
	private int textColor = 0xffffffff;
	private int strokeColor;
	private boolean useStroke;
	private int textWidth;
	private int textHeight;
	private int itemSection;
	private RangeListener itemListener;

	/**
	 * A label at (x, y) that sizes itself to its text and does not wrap.
	 */
	public TextLabel2(int x, int y) {
		originX = x;
		originY = y;
		wrapWidth = NO_WRAP;
		autoWidth = true;
		autoHeight = true;
	}

	/**
	 * A label wrapWidth wide that wraps its rows at that width and takes the height of its text;
	 * until then it is one row high.
	 */
	public TextLabel2(int x, int y, int wrapWidth) {
		originX = x;
		originY = y;
		this.wrapWidth = wrapWidth;
		width = wrapWidth;
		height = font.getLineHeight();
		autoHeight = true;
	}

	/**
	 * A label of a fixed size that wraps its rows at its width.
	 */
	public TextLabel2(int x, int y, int width, int height) {
		originX = x;
		originY = y;
		this.wrapWidth = width;
		this.width = width;
		this.height = height;
	}

	public void setText(String text) {
		this.text = text;
		layoutText();
	}

	public void setText(String text, TextStyle2 font) {
		this.font = font;
		setText(text);
	}

	public void setText(String text, TextStyle2 font, int lineSpacing) {
		this.font = font;
		this.lineSpacing = lineSpacing;
		setText(text);
	}

	/**
	 * Keeps the current font and sets the extra space between rows.
	 */
	public void setText(String text, int lineSpacing) {
		this.lineSpacing = lineSpacing;
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setFont(TextStyle2 font) {
		this.font = font;
		layoutText();
	}

	/**
	 * Extra pixels between two rows.
	 */
	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
		layoutText();
	}

	/**
	 * False lays the text out on rows broken only at '\n'.
	 */
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		layoutText();
	}

	/**
	 * Wraps the text again at the label's current width, e.g. after setWidth.
	 */
	public void wrapLines() {
		if (!autoWidth) {
			wrapWidth = getWidth();
		}
		layoutText();
	}

	/**
	 * False keeps the height as it is when the text changes.
	 */
	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
		layoutText();
	}

	/**
	 * Colours every segment.
	 */
	public void setTextColor(int color) {
		textColor = color;
		useStroke = false;
		if (segments != null) {
			for (int i = 0; i < segments.length; i++) {
				segments[i].setColor(color);
			}
		}
	}

	/**
	 * Colours every segment and outlines it in the second colour.
	 */
	public void setTextColors(int color, int strokeColor) {
		textColor = color;
		this.strokeColor = strokeColor;
		useStroke = true;
		if (segments != null) {
			for (int i = 0; i < segments.length; i++) {
				segments[i].setColor(color);
				segments[i].setStrokeColor(strokeColor);
			}
		}
	}

	/**
	 * Colours every segment, outlined in the stroke colour, with the highlight colour while a
	 * segment is held.
	 */
	public void setTextColors(int color, int strokeColor, int highlightColor) {
		textColor = color;
		this.strokeColor = strokeColor;
		useStroke = true;
		if (segments != null) {
			for (int i = 0; i < segments.length; i++) {
				segments[i].setColors(color, highlightColor);
				segments[i].setStrokeColor(strokeColor);
			}
		}
	}

	/**
	 * Colours segment index (counted by '\r'); an index past the last segment is ignored.
	 */
	public void setSegmentColor(int index, int color) {
		if (segments != null && index >= 0 && index < segments.length) {
			segments[index].setColor(color);
			if (useStroke) {
				segments[index].setStrokeColor(strokeColor);
			}
		}
	}

	/**
	 * Colours segment index and outlines it in the stroke colour.
	 */
	public void setSegmentColor(int index, int color, int strokeColor) {
		if (segments != null && index >= 0 && index < segments.length) {
			segments[index].setColor(color);
			segments[index].setStrokeColor(strokeColor);
		}
	}

	/**
	 * The segments of the current text, or null before any text is set.
	 */
	public RichText[] getSegments() {
		return segments;
	}

	/**
	 * True when the text was split at '\r' into segments.
	 */
	public boolean hasSegments() {
		return segmented && segments != null;
	}

	public int getTextWidth() {
		return textWidth;
	}

	public int getTextHeight() {
		return textHeight;
	}

	/**
	 * Makes the enabled segments tappable: a tap on segment i calls
	 * listener.onRangeStart(section, i).
	 */
	public void setItemClickListener(int section, RangeListener listener) {
		itemSection = section;
		itemListener = listener;
	}

	/**
	 * Splits the text into segments, aligns the rows and sizes the label.
	 */
	private void layoutText() {
		if (text == null || font == null) {
			segments = null;
			segmented = false;
			textWidth = 0;
			textHeight = 0;
			return;
		}
		segmented = text.indexOf('\r') >= 0;
		String source = text.endsWith("\r") ? text : text + "\r";
		int rowWidth = wrap ? wrapWidth : NO_WRAP;
		segments = RichText.parseText(source, font, rowWidth, lineSpacing, this);
		for (int i = 0; i < segments.length; i++) {
			segments[i].setColor(textColor);
			if (useStroke) {
				segments[i].setStrokeColor(strokeColor);
			}
		}
		textWidth = RichText.getMaxWidth(segments);
		textHeight = RichText.getMaxHeight(segments);
		alignRows();
		if (autoWidth) {
			super.setWidth(textWidth);
		}
		if (autoHeight) {
			super.setHeight(textHeight);
		}
	}

	/**
	 * Centres or right-aligns each row inside the text block; rows are the rects sharing a top.
	 */
	private void alignRows() {
		if ((textAlign & (1 | 8)) == 0) {
			return;
		}
		ArrayList rows = new ArrayList();
		for (int i = 0; i < segments.length; i++) {
			collectRows(rows, segments[i].getBaseRects());
			collectRows(rows, segments[i].getAnimationRects());
		}
		for (int r = 0; r < rows.size(); r++) {
			int[] row = (int[]) rows.get(r);
			int shift = (textAlign & 1) != 0 ? (textWidth - row[1]) >> 1 : textWidth - row[1];
			for (int i = 0; i < segments.length; i++) {
				shiftRow(segments[i].getBaseRects(), row[0], shift);
				shiftRow(segments[i].getAnimationRects(), row[0], shift);
			}
		}
		for (int i = 0; i < segments.length; i++) {
			segments[i].offset(0, 0);
		}
	}

	private static void collectRows(ArrayList rows, ArrayList rects) {
		for (int i = 0; i < rects.size(); i++) {
			Rect rect = (Rect) rects.get(i);
			int[] row = null;
			for (int r = 0; r < rows.size(); r++) {
				if (((int[]) rows.get(r))[0] == rect.top) {
					row = (int[]) rows.get(r);
				}
			}
			if (row == null) {
				row = new int[] { rect.top, 0 };
				rows.add(row);
			}
			row[1] = Math.max(row[1], rect.right);
		}
	}

	private static void shiftRow(ArrayList rects, int top, int shift) {
		for (int i = 0; i < rects.size(); i++) {
			Rect rect = (Rect) rects.get(i);
			if (rect.top == top) {
				rect.offset(shift, 0);
			}
		}
	}

	/**
	 * Moves the segments to the label's screen position, aligned inside the label.
	 */
	private void placeSegments() {
		int x = getScreenX();
		int y = getScreenY();
		if ((textAlign & 1) != 0) {
			x += (getWidth() - textWidth) >> 1;
		} else if ((textAlign & 8) != 0) {
			x += getWidth() - textWidth;
		}
		if ((textAlign & 2) != 0) {
			y += (getHeight() - textHeight) >> 1;
		} else if ((textAlign & 32) != 0) {
			y += getHeight() - textHeight;
		}
		RichText.offsetAll(segments, x, y);
	}

	@Override
	public void update() {
		super.update();
		if (segments == null || !shown || !inView || !touchable) {
			return;
		}
		// a window over the scene makes the scene's panel untouchable: its links take no taps then
		for (Panel p = getParent(); p != null; p = p.getParent()) {
			if (!p.isTouchable()) {
				return;
			}
		}
		placeSegments();
		for (int i = 0; i < segments.length; i++) {
			if (itemListener == null) {
				// no listener: the caller polls the segments' isHoverIn (ChallengeScene's report links)
				segments[i].updateHit();
			} else if (segments[i].isEnabled()) {
				segments[i].updateHit();
				if (segments[i].isHoverIn()) {
					itemListener.onRangeStart(itemSection, i);
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!shown || !inView || segments == null) {
			return;
		}
		placeSegments();
		for (int i = 0; i < segments.length; i++) {
			segments[i].draw(canvas);
		}
		drawBackground(canvas, paint);
	}

	@Override
	public void release() {
		super.release();
		if (segments != null) {
			for (int i = 0; i < segments.length; i++) {
				segments[i].release();
			}
			segments = null;
		}
		text = null;
		itemListener = null;
	}
}
