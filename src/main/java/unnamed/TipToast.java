/*
 * Singleton pop-up message box that opens outward from its centre line, holds its text for 1.5
 * seconds and closes again, driven step by step by update() and painted by draw(). Text arrives
 * through addText, either as one pending string that later calls overwrite or, in queue mode, as a
 * FIFO list shown one after another without closing in between. show() makes the toast visible and
 * restarts it from the closed or closing states. While it is up, the current dialog or sprite
 * panels are made untouchable, and touch is restored when it finishes. Width grows with the text
 * length; height stays 96.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.Vector;

public class TipToast {
	private static TipToast instance;

	private boolean visible = false;
	/**
	 * State codes used by update(): 0 closes and clears, 1 loads text, 2 opens, 3 holds, 4 closes,
	 * and 5 steps back to 0.
	 */
	private byte state = 0;

	private String text;
	private Vector lines;

	private int textHeight;

	private String pendingText = null;
	private ArrayList queue = new ArrayList();
	private TextStyle2 font = UiStyles.FONT_SIZE_22;
	private int textColor = 0xFFFFFFFF;
	private int align = 3;
	private int centerX = GameActivity.getDesignWidth() >> 1;
	private int centerY = GameActivity.getDesignHeight() >> 1;
	private int lineSpacing = 2;
	private int boxWidth = 360;
	private int boxHeight = 96;

	/**
	 * The current and target values describe the upper and lower halves of the frame. The insets
	 * are half-heights that grow from 18 to 48 while opening and shrink back while closing.
	 */
	private int curLeft = centerX;
	private int curTop = centerY;
	private int curWidth = boxWidth;
	private int curInset = 18;

	private int targetLeft = centerX;
	private int targetTop = centerY;
	private int targetWidth = boxWidth;
	private int targetInset = 18;

	/**
	 * Set by setText; the 1500 ms hold in state 3 counts from here, so every new text restarts the
	 * hold.
	 */
	private long startTime;
	private boolean queueMode = false;

	private TipToast() {
	}

	/**
	 * Horizontal text anchor from the align bits: bit 1 uses the centre, bit 4 the box's left
	 * edge, and bit 8 right-aligns a line of the given width inside the box. With none of these
	 * bits set the result is 0; the default align of 3 gives centerX.
	 */
	private int calcX(int width) {
		int x = 0;
		if ((this.align & 1) > 0) {
			x = this.centerX;
		} else if ((this.align & 4) > 0) {
			x = this.getLeft();
		} else if ((this.align & 8) > 0) {
			x = this.getLeft() + this.boxWidth - width;
		}

		return x;
	}

	/**
	 * Lazily creates the one shared toast on the first call; release() clears it, so a later call
	 * builds a new one.
	 */
	public static TipToast getInstance() {
		if (instance == null) {
			instance = new TipToast();
		}

		return instance;
	}

	private void setState(byte newState) {
		this.state = newState;
		byte current = this.state;
	}

	// Draws the bitmap as a nine-slice frame stretched to the given size.
	private void drawNinePatch(Canvas canvas, Paint paint, Bitmap bitmap, int x,
			int y, int width, int height) {
		// Cuts the bitmap into a 3x3 grid of equal cells, with integer division dropping any odd
		// pixels. It draws the four corners, tiles whole edge and middle cells, then fills
		// leftover width or height with partial cells. For example, width 370 with 20-pixel cells
		// gives 16 whole tiles across (320 / 20) and a 10-pixel strip at x+340.
		if (bitmap != null) {
			int cellW = bitmap.getWidth() / 3;
			int cellH = bitmap.getHeight() / 3;
			GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, 0, cellW, cellH, 0,
					x, y, 20);
			GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW * 2, 0, cellW, cellH,
					0, x + width - cellW, y, 20);
			GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, cellH * 2, cellW, cellH,
					0, x, y + height - cellH, 20);
			GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW * 2, cellH * 2, cellW,
					cellH, 0, x + width - cellW, y + height - cellH, 20);
			int colCount = (width - (cellW * 2)) / cellW;
			int rowCount = (height - (cellH * 2)) / cellH;

			int i;
			for( i = 0; i < colCount; ++i ) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, 0, cellW, cellH, 0,
						x + (i + 1) * cellW, y, 20);
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH * 2, cellW,
						cellH, 0, x + (i + 1) * cellW, y + height - cellH, 20);

				for( int row = 0; row < rowCount; ++row ) {
					GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, cellW, cellH,
							0, x + (i + 1) * cellW, y + (row + 1) * cellH, 20);
				}
			}

			for( i = 0; i < rowCount; ++i ) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, cellH, cellW, cellH, 0,
						x, y + (i + 1) * cellH, 20);
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW * 2, cellH, cellW,
						cellH, 0, x + width - cellW, y + (i + 1) * cellH, 20);
			}

			// Leftover strips end exactly where the right or bottom corner begins, so they butt
			// against the last whole tile without a gap.
			int restW = (width - (cellW * 2)) % cellW;
			int restH = (height - (cellH * 2)) % cellH;
			int k;
			if (restW != 0) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, 0, restW, cellH, 0,
						x + width - cellW - restW, y, 20);
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH * 2, restW,
						cellH, 0, x + width - cellW - restW, y + height - cellH, 20);

				for( k = 0; k < rowCount; ++k ) {
					GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, restW, cellH,
							0, x + width - cellW - restW, y + (k + 1) * cellH, 20);
				}
			}

			if (restH != 0) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, cellH, cellW, restH, 0,
						x, y + height - cellH - restH, 20);
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW * 2, cellH, cellW,
						restH, 0, x + width - cellW, y + height - cellH - restH, 20);

				for( k = 0; k < colCount; ++k ) {
					GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, cellW, restH,
							0, x + (k + 1) * cellW, y + height - cellH - restH, 20);
				}
			}

			if (restH != 0 && restW != 0) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, restW, restH,
						0, x + width - cellW - restW, y + height - cellH - restH, 20);
			}

		}
	}

	/**
	 * Vertical start of the text block from the align bits. Bit 2 centres a block of the given
	 * height in the box, adding one line height before halving; bit 16 uses the box top and bit 32
	 * the bottom. For a one-line block whose height equals the line height, bit 2 gives top + 48,
	 * the middle of the 96-pixel box.
	 */
	private int calcY(int height) {
		int y = 0;
		if ((this.align & 2) > 0) {
			y = this.getTop()
					+ (this.boxHeight - height + this.font.getLineHeight() >> 1);
		} else if ((this.align & 16) > 0) {
			y = this.getTop();
		} else if ((this.align & 32) > 0) {
			y = this.getTop() + this.boxHeight - height
					+ this.font.getLineHeight();
		}

		return y;
	}

	/**
	 * Resets the box to 360 by 96 and widens it by how many 342-pixel rows the text would fill.
	 * More than 3 rows gives 600 and exactly 3 gives 480, while 2 rows with a remainder add that
	 * remainder rounded up to the next multiple of 12. A text 800 pixels wide is 2 rows with 116
	 * left over, so the box grows by 120 to 480.
	 */
	private void setText(String text) {
		if (lines != null) {
			lines.removeAllElements();
			lines = null;
		}
		this.text = text;
		boxWidth = 360;
		boxHeight = 96;
		int value = measureText(text);
		int rows = value / (boxWidth - 18);
		int rest = value % (boxWidth - 18);
		if (rows > 3) {
			boxWidth = 600;
		} else if (rows > 2) {
			boxWidth = 480;
		} else if (rows > 1 && rest != 0) {
			boxWidth += (rest / 12 + 1) * 12;
		}
		lines = GraphicsUtil.wrapText(this.text, font, boxWidth - 18);
		int lineCount = lines.size();
		int linesHeight = font.getLineHeight() * lineCount;
		// Block height counts spacing only between lines, so 3 lines of height L take 3L + 4.
		textHeight = linesHeight + (lineCount - 1) * lineSpacing;
		startTime = System.currentTimeMillis();
		curWidth = boxWidth;
		targetWidth = boxWidth;
	}

	/**
	 * Switches touch on whatever sits under the toast. That is every shown panel in the game
	 * view's sprite list when one is playing, each cast to TipPanel, and otherwise the current
	 * scene's active child. show() passes false and the closing state passes true.
	 */
	private void setBoardHidden(boolean hidden) {
		BaseScene scene = null;
		Panel currentDlg = null;
		TipPanel currentTip = null;
		GameView gameView = GameActivity.getInstance().getGameView();
		if (gameView.hasPlayingSprite()) {
			ArrayList events = gameView.getSprites();
			for (int i = 0; i < events.size(); i++) {
				currentTip = (TipPanel) events.get(i);
				if (currentTip != null && currentTip.isShown()) {
					currentTip.setTouchable(hidden);
				}
			}

		} else {
			scene = SceneManager.getInstance().getCurrentScene();
			if (scene != null) {
				currentDlg = scene.getCurrentChild();
				if (currentDlg != null) {
					currentDlg.setTouchable(hidden);
				}
			}
		}
	}

	private int measureText(String s) {
		return (s == null || "".equals(s)) ? 0 : font.measureText(s);
	}

	/**
	 * Box left edge from the centre and the current width; at the default 360 width this is
	 * centerX - 180.
	 */
	private int getLeft() {
		return this.centerX - (this.boxWidth >> 1);
	}

	private int getTop() {
		return this.centerY - (this.boxHeight >> 1);
	}

	/**
	 * Each half of the frame is drawn clipped to its own band. The upper band runs from centerY -
	 * curInset down to centerY; the lower band runs from centerY down by targetInset, with the
	 * frame positioned against that band's bottom edge. As the insets grow the frame seems to open
	 * outward, and the saved clip is restored afterwards in both branches.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if (visible) {
			Rect savedClip = canvas.getClipBounds();

			int dstX = this.getLeft();
			int dstY = this.centerY - this.curInset;
			curLeft = dstX;
			curTop = dstY;

			targetLeft = getLeft();
			targetTop = centerY;

			GraphicsUtil.setClip(canvas, curLeft, curTop, curWidth, curInset);
			drawNinePatch(canvas, paint, ResourceCache.getUiBitmap(479), curLeft,
					curTop, boxWidth, boxHeight);
			GraphicsUtil.setClip(canvas, targetLeft, targetTop, targetWidth,
					targetInset);
			drawNinePatch(canvas, paint, ResourceCache.getUiBitmap(479), targetLeft,
					targetTop + targetInset
							- ResourceCache.getUiBitmap(479).getHeight(),
					boxWidth, boxHeight);
			if (this.lines == null) {
				canvas.clipRect(savedClip, Region.Op.REPLACE);
			} else {
				// The text band starts 12 pixels inside the open area and is twice the inset minus
				// 24 tall: 12 pixels at the starting inset of 18, 72 at the full inset of 48.
				GraphicsUtil.setClip(canvas, curLeft, curTop + 12, curWidth,
						(curInset << 1) - 24);
				int lineCount = lines.size();
				for( int i = 0; i < lineCount; ++i ) {
					String line = (String) lines.elementAt(i);
					int lineX = this.calcX(this.font.measureText(line));
					int lineY = this.calcY(this.textHeight)
							+ (this.font.getLineHeight() + this.lineSpacing) * i;
					GraphicsUtil.drawText(canvas, this.font, line, this.textColor, lineX,
							lineY, this.align);
				}
				canvas.clipRect(savedClip, Region.Op.REPLACE);
			}
		}
	}

	/**
	 * Outside queue mode each call replaces any text still waiting; in queue mode texts are
	 * appended and shown in order. Nothing appears until show() and update() run, and after
	 * release() the queue path throws.
	 */
	public void addText(String newText) {
		if (this.queueMode == false) {
			this.pendingText = newText;
		} else {
			if (queue == null) {
				throw new NullPointerException("异常。Toast ->listStr空指针");
			}

			queue.add(newText);
		}

	}

	public void setQueueMode(boolean mode) {
		this.queueMode = mode;
	}

	/**
	 * Restarts the sequence only from states 0, 4 and 5. While opening or holding it just stays
	 * visible, and new text is taken at the next check in state 3.
	 */
	public void show() {
		this.visible = true;
		setBoardHidden(false);
		switch (this.state) {
		case 0:
		case 4:
		case 5:
			this.setState((byte) 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Advances one step per call, and only while visible. Opening and closing each move the insets
	 * by 6 between 18 and 48, taking five calls each way.
	 */
	public void update() {
		if (this.visible) {
			switch (this.state) {
			// Reached after closing: hides the toast, restores touch and drops all text, including
			// any pending string, so the next show starts empty.
			case 0:
				this.visible = false;
				setBoardHidden(true);
				this.startTime = 0L;
				this.text = null;
				this.pendingText = null;
				if (this.lines != null) {
					this.lines.removeAllElements();
					this.lines = null;
				}
				break;
			// Resets both halves to the closed inset of 18 before loading the next text from the
			// pending string or the queue head.
			case 1:
				this.curLeft = this.centerX;
				this.curTop = this.centerY;
				this.curWidth = boxWidth;
				curInset = 18;
				this.targetLeft = this.centerX;
				this.targetTop = this.centerY;
				this.targetWidth = boxWidth;
				this.targetInset = 18;
				if (!queueMode) {
					if (this.pendingText != null && !"".equals(pendingText)) {
						setText(pendingText);
						pendingText = null;
					}
				} else if (queue.size() > 0) {
					setText((String) queue.get(0));
					queue.remove(0);
				}
				this.setState((byte) 2);
				break;
			case 2:
				if( curInset<48 ) {
					curInset+=6;
					targetInset+=6;
				}else{
					setState((byte) 3);
				}
				break;
			// Waits 1500 ms from the last setText. If another text is waiting, it loads it and
			// restarts the hold, keeping the box open; otherwise it starts closing.
			case 3:
				if (System.currentTimeMillis() - this.startTime >= 1500L) {
					if (!queueMode) {
						if (pendingText != null && !"".equals(pendingText)) {
							setText(pendingText);
							pendingText = null;
						} else {
							setState((byte) 4);
						}
					} else if (queue.size() > 0) {
						setText((String) queue.get(0));
						queue.remove(0);
					} else {
						setState((byte) 4);
					}
				}
				break;
			case 4:
				if (this.curInset > 18) {
					this.curInset -= 6;
					this.targetInset -= 6;
				} else {
					this.setState((byte) 5);
				}
				break;
			case 5:
				this.setState((byte) 0);
			}
		}

	}

	/**
	 * Empties the queue and text and clears the singleton, so the next getInstance builds a fresh
	 * toast; this object is left with a null queue and font.
	 */
	public void release() {
		if (this.queue != null) {
			this.queue.clear();
			this.queue = null;
		}

		if (this.lines != null) {
			this.lines.removeAllElements();
			this.lines = null;
		}

		this.text = null;
		this.pendingText = null;
		this.font = null;
		instance = null;
	}
}
