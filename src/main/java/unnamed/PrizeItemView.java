/*
 * Draws one prize row, 190 by 65. An item without an icon shows only its name; an item with an
 * icon shows a framed icon followed by the name and count. setItem picks the cached background
 * style for icon items, draw paints the content, and release drops the item. The view starts
 * hidden, and content is drawn only while the inherited inView and shown flags are both set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PrizeItemView extends Widget {

    private Item2 item;

    public PrizeItemView() {
        this.setWidth(190);
        this.setHeight(65);
        this.setVisible(false);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        if (this.inView && this.shown) {
            this.clipToBounds(canvas);
            if (this.item != null) {
                int offsetX = this.getScreenX() + 10;
                int centerY = this.getScreenY() + (this.getHeight() >> 1);
                // A negative icon id means text only, placed 10 pixels from the left and
                // vertically centred.
                if (this.item.getIconId() < 0) {
                    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, this.item.getName(), this.item.getQualityColor(), offsetX, centerY, 6);
                } else {
                    Bitmap bg = ResourceCache.getUiBitmap(34);
                    // Filtering is on only for the frame and icon bitmaps, then switched off
                    // again.
                    GraphicsUtil.setCanvasFilter(canvas,true);
                    GraphicsUtil.drawBitmap(canvas, paint, bg, offsetX,centerY, 6);
                    int iconX = offsetX + (bg.getWidth() >> 1);
                    GraphicsUtil.drawBitmap(canvas, paint, this.item.getIcon(), iconX,centerY, 3);
                    GraphicsUtil.setCanvasFilter(canvas,false);
                    // The text starts 10 pixels right of the frame's right edge.
                    int textX = iconX + ((bg.getWidth() >> 1) + 10);
                    String name = this.item.getName();
                    // A count above zero adds a suffix; for example, a name with count 3 becomes
                    // "name*3".
                    String displayName = this.item.getCount() > 0 ? this.item.getName() + "*" + this.item.getCount() : name;
                    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, displayName, this.item.getQualityColor(), textX, centerY, 6);
                }
            }
        }

    }

    public void setItem(Item2 item) {
        this.item = item;
        // A null or text-only item keeps whatever cache style was set before.
        if (this.item != null && item.getIconId() >= 0) {
            this.setCacheType((byte) 20);
            this.setTints(new int[]{-16776950, -12039081});
            this.setCacheOffsets(0, 0);
            this.setCacheParamA(1);
        }

    }

    @Override
    public void release() {
        super.release();
        this.item = null;
    }
}
