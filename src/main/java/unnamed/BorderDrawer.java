package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Paints the skinned frame behind a Widget2: a filled (optionally gradient, rounded) box from the
 * tints, a stretched body bitmap, a title bar with the caption ("tag"), corner ornaments and a
 * border line. Each widget gets its own drawer (the three cache parameters are pushed to it only
 * when set); Widget2 binds it and reloads the other frame settings before each draw. The static
 * helpers paint the same kinds of pieces directly.
 * <p>
 * Frame settings as the widgets give them: a single frame bitmap is the body; with an array of
 * three or more, [0] is the title bar, [2] the body and [3] a corner ornament, and with one or two,
 * [0] is the body and [1] an overlay centred on it. Parameter A is the border width, B and C the
 * horizontal and vertical corner radius (also the body's inset).
 */
public final class BorderDrawer {
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();

	private Widget2 widget;
	private byte cacheType;
	private String tag;
	private Bitmap frame;
	private Bitmap[] frames;
	private int[] tints;
	private int borderWidth;
	private int radiusX;
	private int radiusY;

	private BorderDrawer() {
		text.setTextSize(22);
		text.setTextAlign(Paint.Align.CENTER);
		text.setColor(0xffffffff);
		text.setShadowLayer(2, 1, 1, 0xff000000);
	}

	/**
	 * @return a new drawer for one widget
	 */
	public static BorderDrawer create() {
		return new BorderDrawer();
	}

	/**
	 * Takes the widget whose frame the next draw paints.
	 */
	public void bind(Widget2 w) {
		widget = w;
	}

	public void setCacheType(byte type) {
		cacheType = type;
	}

	public void setTag(String caption) {
		tag = caption;
	}

	public void setFrame(Bitmap b) {
		frame = b;
	}

	public void setFrames(Bitmap[] b) {
		frames = b;
	}

	public void setTints(int[] t) {
		tints = t;
	}

	public void setCacheParamA(int a) {
		borderWidth = a;
	}

	public void setCacheParamB(int b) {
		radiusX = b;
	}

	public void setCacheParamC(int c) {
		radiusY = c;
	}

	/**
	 * Paints the bound widget's frame over its whole (unclipped) screen rectangle.
	 */
	public void draw(Canvas g, Paint p) {
		if (widget == null || cacheType == -1) {
			return;
		}
		int x = widget.getScreenX();
		int y = widget.getScreenY();
		int w = widget.getWidth();
		int h = widget.getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		if (tints != null && tints.length > 0) {
			fillBox(g, x, y, w, h, tints, radiusX, radiusY);
		}
		Bitmap body = frame;
		Bitmap title = null;
		Bitmap corner = null;
		Bitmap overlay = null;
		if (frames != null) {
			if (frames.length >= 3) {
				title = frames[0];
				body = frames[2] != null ? frames[2] : body;
				corner = frames.length > 3 ? frames[3] : null;
			} else if (frames.length > 0) {
				body = frames[0] != null ? frames[0] : body;
				overlay = frames.length > 1 ? frames[1] : null;
			}
		}
		if (body != null) {
			drawStretched(g, p, body, x + radiusX, y + radiusY, w - 2 * radiusX, h - 2 * radiusY);
		}
		if (overlay != null) {
			g.drawBitmap(overlay, x + ((w - overlay.getWidth()) >> 1), y + ((h - overlay.getHeight()) >> 1), p);
		}
		if (corner != null) {
			drawCorners(g, p, corner, x, y, w, h);
		}
		if (borderWidth > 0) {
			strokeBox(g, x, y, w, h, borderWidth, radiusX, radiusY);
		}
		int captionY = y;
		int captionH = 30;
		if (title != null) {
			captionH = Math.min(title.getHeight(), h);
			drawLine(g, p, title, w, x, y);
		}
		if (frames != null && frames.length > 4 && frames[4] != null) {
			// the window's icon (TableSelectDialog's icon slot) at the left of the title bar
			g.drawBitmap(frames[4], x + 8, captionY + ((captionH - frames[4].getHeight()) >> 1), p);
		}
		if (tag != null && tag.length() > 0) {
			Paint.FontMetrics fm = text.getFontMetrics();
			float baseline = captionY + captionH / 2f - (fm.ascent + fm.descent) / 2f;
			g.drawText(tag, x + w / 2f, baseline, text);
		}
	}

	/**
	 * Forgets the bound widget and its bitmaps.
	 */
	public void release() {
		widget = null;
		tag = null;
		frame = null;
		frames = null;
		tints = null;
	}

	/**
	 * Paints a horizontal bar of the given width from a three-part bitmap: the left half is the
	 * left cap, the right half the right cap, and the middle column is stretched between them.
	 */
	public static void drawLine(Canvas g, Paint p, Bitmap b, int width, int x, int y) {
		if (b == null || width <= 0) {
			return;
		}
		int bw = b.getWidth();
		int bh = b.getHeight();
		if (width <= bw) {
			g.drawBitmap(b, new Rect(0, 0, bw, bh), new Rect(x, y, x + width, y + bh), p);
			return;
		}
		int cap = bw >> 1;
		g.drawBitmap(b, new Rect(0, 0, cap, bh), new Rect(x, y, x + cap, y + bh), p);
		g.drawBitmap(b, new Rect(cap, 0, Math.min(cap + 1, bw), bh), new Rect(x + cap, y, x + width - (bw - cap), y + bh), p);
		g.drawBitmap(b, new Rect(cap, 0, bw, bh), new Rect(x + width - (bw - cap), y, x + width, y + bh), p);
	}

	/**
	 * Paints a window frame over a page that is already drawn (HonorWarsScreen's roster): the
	 * title bar bitmap (frames[0]) across the top with the caption centred on it and, with three or
	 * more frames, the close button's socket (frames[2]) at the bar's right end. The page inside
	 * shows through.
	 */
	public static void drawFrame(Canvas g, Paint p, Bitmap[] frames, String caption, int x, int y, int w, int h) {
		BorderDrawer d = new BorderDrawer();
		Bitmap title = frames != null && frames.length > 0 ? frames[0] : null;
		int captionH = 30;
		if (title != null) {
			captionH = title.getHeight();
			drawLine(g, p, title, w, x, y);
		}
		if (frames != null && frames.length >= 3 && frames[2] != null) {
			g.drawBitmap(frames[2], x + w - frames[2].getWidth(), y, p);
		}
		if (caption != null) {
			Paint.FontMetrics fm = d.text.getFontMetrics();
			g.drawText(caption, x + w / 2f, y + captionH / 2f - (fm.ascent + fm.descent) / 2f, d.text);
		}
	}

	/**
	 * Paints a rounded box placed by an anchor (Graphics bits): filled with fillColor and outlined
	 * with strokeColor, strokeWidth wide, corners rx by ry.
	 */
	public static void drawBox(Canvas g, Paint p, int x, int y, int w, int h, int fillColor, int strokeColor,
			int rx, int ry, int strokeWidth, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		BorderDrawer d = new BorderDrawer();
		d.fillBox(g, x, y, w, h, new int[] { fillColor }, rx, ry);
		d.strokeBox(g, x, y, w, h, strokeWidth, rx, ry, strokeColor);
	}

	private void fillBox(Canvas g, int x, int y, int w, int h, int[] colors, int rx, int ry) {
		fill.reset();
		fill.setAntiAlias(true);
		fill.setStyle(Paint.Style.FILL);
		if (colors.length > 1) {
			fill.setShader(new LinearGradient(0, y, 0, y + h, colors[0], colors[colors.length - 1], Shader.TileMode.CLAMP));
		} else {
			fill.setColor(colors[0]);
		}
		box.set(x, y, x + w, y + h);
		g.drawRoundRect(box, rx, ry, fill);
		fill.setShader(null);
	}

	private void strokeBox(Canvas g, int x, int y, int w, int h, int width, int rx, int ry) {
		int color = 0xff9fb4d2;
		if (tints != null && tints.length > 0) {
			// a lighter shade of the fill, so the edge stands out from the body
			int c = tints[tints.length - 1];
			color = 0xff000000 | (((c >> 16 & 0xff) + 255) / 2) << 16 | (((c >> 8 & 0xff) + 255) / 2) << 8
					| ((c & 0xff) + 255) / 2;
		}
		strokeBox(g, x, y, w, h, width, rx, ry, color);
	}

	private void strokeBox(Canvas g, int x, int y, int w, int h, int width, int rx, int ry, int color) {
		fill.reset();
		fill.setAntiAlias(true);
		fill.setStyle(Paint.Style.STROKE);
		fill.setStrokeWidth(width);
		fill.setColor(color);
		float half = width / 2f;
		box.set(x + half, y + half, x + w - half, y + h - half);
		g.drawRoundRect(box, rx, ry, fill);
	}

	/**
	 * Stretches a bitmap over a rectangle as a nine-patch cut in thirds, so its corners keep their
	 * size.
	 */
	private void drawStretched(Canvas g, Paint p, Bitmap b, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int bw = b.getWidth();
		int bh = b.getHeight();
		int cw = Math.min(bw / 3, w / 2);
		int ch = Math.min(bh / 3, h / 2);
		int[] sx = { 0, cw, bw - cw, bw };
		int[] sy = { 0, ch, bh - ch, bh };
		int[] dx = { x, x + cw, x + w - cw, x + w };
		int[] dy = { y, y + ch, y + h - ch, y + h };
		Rect src = new Rect();
		Rect dst = new Rect();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				src.set(sx[col], sy[row], sx[col + 1], sy[row + 1]);
				dst.set(dx[col], dy[row], dx[col + 1], dy[row + 1]);
				if (src.width() > 0 && src.height() > 0 && dst.width() > 0 && dst.height() > 0) {
					g.drawBitmap(b, src, dst, p);
				}
			}
		}
	}

	/**
	 * Puts an ornament bitmap in the four corners, mirrored so each points outwards.
	 */
	private void drawCorners(Canvas g, Paint p, Bitmap b, int x, int y, int w, int h) {
		for (int i = 0; i < 4; i++) {
			boolean right = (i & 1) != 0;
			boolean bottom = (i & 2) != 0;
			g.save();
			g.translate(right ? x + w : x, bottom ? y + h : y);
			g.scale(right ? -1 : 1, bottom ? -1 : 1);
			g.drawBitmap(b, 0, 0, p);
			g.restore();
		}
	}
}
