/*
 * Shows three player counters in a row, each an icon followed by its number. The constructor lays
 * the icons out left to right and sizes the widget to fit them. draw then reads the current values
 * from PlayerData on every frame, so the numbers stay current without any update call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CounterBar extends Widget {
    /**
     * Image ids for the icons, in the same order as the values that draw stores in counts.
     */
    private static final int[] ICON_IDS = new int[]{182, 183, 184};
    private int spacing = 80;
    private TextLabel[] icons = new TextLabel[3];
    private int[] counts = new int[3];

    public CounterBar(int screenX, int screenY) {
        int iconX = 0;
        for (int i = 0; i < this.icons.length; ++i) {
            this.icons[i] = new TextLabel(iconX, 0);
            this.icons[i].setImage(ResourceCache.getUiBitmap(ICON_IDS[i]));
            this.icons[i].setVisible(false);
            // Each icon starts 80 pixels past the previous icon's right edge, so with icons 30
            // wide they sit at x 0, 110 and 220.
            iconX = this.icons[i].getRightEdge() + this.spacing;
            this.addChild(this.icons[i]);
        }
        this.setTouchable(false);
        // The extra width after the last icon leaves room for its number, which is drawn outside
        // the icon.
        int totalWidth = this.getContentWidth() + this.spacing + 10;
        this.setSize(totalWidth, this.getContentHeight());
        this.setPosition(screenX, screenY);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        this.clipToBounds(canvas);
        PlayerData playerData = PlayerData.getInstance();
        this.counts[0] = playerData.getGold();
        this.counts[1] = playerData.getDiamond();
        this.counts[2] = playerData.getCoins();
        for (int i = 0; i < 3; ++i) {
            int iconX = this.icons[i].getScreenX();
            int iconY = this.icons[i].getScreenY();
            int iconW = this.icons[i].getWidth();
            int iconH = this.icons[i].getHeight();
            String countStr = "" + this.counts[i];
            int textColor = UiStyles.nextFlashColor((byte) i);
            // The number goes 5 pixels right of its icon, at the icon's vertical middle, in a
            // color that UiStyles.nextFlashColor picks per index.
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14, countStr, textColor, iconX + iconW + 5, iconY + (iconH >> 1), 6);
        }
    }

    @Override
    public void release() {
        super.release();
        this.counts = null;
        if (this.icons != null) {
            for (int i = 0; i < this.icons.length; ++i) {
                this.icons[i] = null;
            }
            this.icons = null;
        }
    }
}
