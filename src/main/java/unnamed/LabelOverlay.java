/*
 * Draws a background bitmap and a caller-supplied overlay bitmap centered on the same point, then
 * a text caption at the widget's bottom edge, all clipped to the widget's bounds. Size, caption,
 * color and overlay are fixed at construction, and release drops both bitmap references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LabelOverlay extends Widget {

	private Bitmap bgImage;
	private Bitmap overlayImage;
	private int textColor;
	private String text;
	
	public LabelOverlay(int textWidth, int textHeight,Bitmap overlayImage,String text,int textColor) {
		this.textColor = textColor;
		setWidth(textWidth);
		setHeight(textHeight);
		this.text = text;
		this.bgImage = ResourceCache.getUiBitmap(378);
		this.overlayImage = overlayImage;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		// The base draw runs first, so only this widget's own content is skipped when it is hidden
		// or out of view.
		if(!inView || !shown) {
			return;
		}
		clipToBounds(g);
	
		int x = getScreenX();
		int y = getScreenY();
		
        GraphicsUtil.setCanvasFilter(g, true);
		// The overlay uses the same center, 10 px above the middle, and is drawn second so it
		// lands on top of the background.
		GraphicsUtil.drawBitmap(g, paint, bgImage, x+(getWidth()>>1), y+(getHeight()>>1)-10, 3);
		GraphicsUtil.drawBitmap(g, paint, overlayImage, x+(getWidth()>>1), y+(getHeight()>>1)-10, 3);
		GraphicsUtil.setCanvasFilter(g, false);
		
		GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, text, textColor, x+(getWidth()>>1), y+getHeight(), 33);
	}
	
	@Override
	public void release() {
		super.release();
		bgImage = null;
		overlayImage = null;
	}
  
}
