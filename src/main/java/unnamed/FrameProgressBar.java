/*
 * Progress bar drawn as tiles cut from edgeBitmap, whose left and right halves serve as two frame
 * images. setEdgeBitmap fixes the tile size, sizes the bar to the bitmap plus a 5 px margin and
 * applies the cache style; draw then lays whole tiles and one partial tile across the inner width
 * in proportion to value over max.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FrameProgressBar extends ProgressBar {

	private int frameWidth = 0, frameHeight = 0, frameCount = 0, remainder2 = 0;

	public FrameProgressBar(int x, int y, int max) {
		super(x, y, max);
	}

	private void releaseResources() {
		setCacheType((byte) 20);
		setTints(new int[] { 0xff232325, 0xff31445A });
		setCacheOffsets(2, 2);
		setCacheParamA(4);
	}

	/**
	 * With no whole tile, only a remainder-wide slice of the left half is drawn. With one, a
	 * right-half tile plus a partial right-half slice. With more, the first tile uses the left
	 * half, middle tiles the right half, and the last uses the left half with transform 2, shifted
	 * by remainder2 so a partial slice fills the gap before it. With frameWidth 20 and fill 50:
	 * left tile at 5, partial slice at 25, end tile at 35, ending at 55.
	 */
	private void drawSegments(Canvas canvas, Paint paint) {
		if (max > 0 && edgeBitmap != null) {
			// The fill is the inner width (5 px margin on each side) times value / max. For
			// example, width 110, value 1 and max 2 give 50.
			int tempWidth = (int) ((getWidth() - 10) * getValue());
		
			// With frameWidth 20, a fill of 50 gives 2 whole frames
			// and a remainder2 of 10 px.
			frameCount = (int) (tempWidth / (frameWidth * getMax()));
			remainder2 = (int) (tempWidth / getMax() % frameWidth);
			if (frameCount == 0) {
				if (remainder2 != 0) {
					GraphicsUtil.drawBitmapRegion(canvas, paint, edgeBitmap,
							0, 0, remainder2, frameHeight, 0, getScreenX() + 5, getScreenY() + 5,
							barHeight);
				}
			} else if (frameCount == 1) {
				GraphicsUtil.drawBitmapRegion(canvas, paint, edgeBitmap,
						frameWidth, 0, frameWidth, frameHeight, 0,
						getScreenX() + 5, getScreenY() + 5, barHeight);
				if (remainder2 != 0) {
					GraphicsUtil.drawBitmapRegion(canvas, paint, edgeBitmap,
							frameWidth, 0, remainder2, frameHeight, 0,
							getScreenX() + 5 + frameWidth, getScreenY() + 5, barHeight);
				}
			} else {
				for (int j = 0; j < frameCount; j++) {
					if (j == 0) {
						GraphicsUtil.drawBitmapRegion(canvas, paint, edgeBitmap,
								0, 0, frameWidth, frameHeight, 0,
								getScreenX() + 5, getScreenY() + 5, barHeight);
					} else if ((frameCount - 1) == j) {
						GraphicsUtil.drawBitmapRegion(canvas, paint, edgeBitmap,
								0, 0, frameWidth, frameHeight, 2,
								getScreenX() + 5 + frameWidth * j + remainder2,
								getScreenY() + 5, barHeight);
						if (remainder2 != 0) {
							GraphicsUtil.drawBitmapRegion(canvas, paint,
									edgeBitmap, frameWidth, 0, remainder2,
									frameHeight, 0, getScreenX() + 5 + frameWidth
											* j, getScreenY() + 5, barHeight);
						}
					} else {
						GraphicsUtil.drawBitmapRegion(canvas, paint, edgeBitmap,
								frameWidth, 0, frameWidth, frameHeight, 0,
								getScreenX() + 5 + frameWidth * j, getScreenY() + 5, barHeight);

					}
				}
			}
		}
	}

	@Override
	public void setEdgeBitmap(Bitmap edgeBitmap) {
		if (edgeBitmap != null) {
			this.edgeBitmap = edgeBitmap;
			frameWidth = edgeBitmap.getWidth() >> 1;
			frameHeight = edgeBitmap.getHeight();
			// Height adds 10 for the 5 px margins that drawSegments offsets by; a null bitmap is
			// ignored.
			setHeight(edgeBitmap.getHeight() + 10);
			releaseResources();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		clampAndDraw(canvas, paint);
		if (shown && inView) {
			clipToBounds(canvas);
			drawSegments(canvas, paint);
			drawText(canvas, paint);
			drawIfVisible(canvas, paint);
			drawBackground(canvas, paint);
		}
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void release() {
		super.release();
	}
}
