/*
 * A widget that paints an icon and two text labels on one row: the title near the left edge and
 * the subtitle 10 pixels in from the right edge, both centred vertically. Both labels start as
 * empty strings until the setters replace them, and the next draw call paints the new text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BadgeView extends Widget {
    private String title;
    private String subtitle;

    private Bitmap icon;

    /**
     * 构造函数
     */
    public BadgeView(int x, int y, int w, int h) {
        setPosition(x, y);
        setSize(w, h);

        setCacheType((byte) 6);

        setFrameA(ResourceCache.getUiBitmap(56));
        icon = ResourceCache.getUiBitmap(163);
        title = "";
        subtitle = "";
    }

    /**
     * 绘制
     *
     * @param paint
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The inherited draw always runs first; the icon and labels are painted only while the
        // widget is both shown and in view.
        if (shown && inView) {
            //绘制背景图
            clipToBounds(canvas);
            //绘制图标和文字
            int x = getScreenX();
            int y = getScreenY();
            // Both labels share this vertical midpoint, so with y 100 and height 40 they are
            // centred on 120.
            int centerY = y + getHeight() / 2;
            GraphicsUtil.drawBitmap(canvas, paint, icon, x, y, 20);
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, title, -16777216, x + 5, centerY, 6);
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, subtitle, -14486784, x + getWidth() - 10, centerY, 10);

        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
