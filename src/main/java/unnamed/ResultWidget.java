/*
 * Hidden 225x310 panel that lists the player's result items, each with a scaled icon and its name
 * and count. A press on its bottom button is forwarded to the result handler with code 100. The
 * item list is fetched again from PlayerData on every draw, so the panel shows whatever list is
 * current at draw time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ResultWidget extends Widget {
    private ArrayList entries;
    private Bitmap background = ResourceCache.getUiBitmap(657);
    private TextLabel button;

    public ResultWidget() {
        this.setSize(225, 310);
        this.setCacheType((byte) 30);
        this.setFrames(new Bitmap[]{this.background, null, ResourceCache.getUiBitmap(96)});
        this.setTints(new int[]{1879048192, -16109684});
        this.setCacheOffsets(4, 4);
        this.setCacheParamA(2);
        this.setVisible(false);
        // The button sits at half the width (112) and 10 px above the bottom (300).
        this.button = new TextLabel(this.getWidth() >> 1, this.getHeight() - 10);
        this.button.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        this.button.setAnchorFlags(33);
        this.button.setText("");
        this.button.setTextColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
        this.button.setListener((ItemClickListener2) this);
        this.addChild(this.button);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        int x = this.getScreenX();
        int y = this.getScreenY();
        int width = this.getWidth();
        GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_16F, "", x + (width >> 1), y + (this.background.getHeight() >> 1), -16777216, -5329491, 3);
        this.entries = PlayerData.getInstance().getResultItems();
        if (this.entries != null) {
            int size = this.entries.size();
            x += 40;
            TextStyle2 font = UiStyles.FONT_SIZE_14;
            // Rows start 40 px right and 40 px below the widget's corner and step down 38 px each,
            // so the third row sits at y + 116.
            y += 40;

            for (int i = 0; i < size; ++i) {
                Item2 item = (Item2) this.entries.get(i);
                Bitmap icon = item.getIcon();
                String name = item.getName();
                int count = item.getCount();
                BorderDrawer.drawLine(canvas, paint, ResourceCache.getUiBitmap(658), 148, x + 10, y + 2);
                // The icon is scaled to 28x28 on every draw; the text starts 28 px to its right,
                // at the icon's vertical middle (y + 14).
                GraphicsUtil.drawBitmap(canvas, paint, GraphicsUtil.scaleBitmap(icon, 28, 28), x, y, 20);
                GraphicsUtil.drawText(canvas, font, name + "" + count, -1, x + 28, y + 14, 6);
                y += 38;
            }

        }
    }

    @Override
    public void onPress(Widget2 clicked) {
        super.onPress(clicked);
        // Only a press on this widget's own button reaches the handler, and only when a handler is
        // set.
        if (this.resultHandler != null && clicked == this.button) {
            this.resultHandler.handleResult(this, clicked, 100);
        }

    }

    @Override
    public void release() {
        super.release();
        this.button = null;
        this.background = null;
        this.entries = null;
    }
}
