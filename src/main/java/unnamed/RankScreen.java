/*
 * Draws a panel whose header shows an icon, a count and a description from a RewardBundle. Below
 * the header is a two-column list of the bundle's items, with a button at the list's right edge.
 * setData stores the bundle, sets the button's touchability from the bundle type, rebuilds the
 * list and grows the list panel and the widget to fit. draw paints the header from the same
 * bundle. A press on the button goes to resultHandler with code 100.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class RankScreen extends Widget {
    private TextLabel closeButton;
    private Panel listPanel;
    private RewardBundle data;

    /**
     * Returns the same count that draw shows in the header. setData must have been given a
     * non-null bundle first, or this throws.
     */
    public int getScore() {
        return data.getCount();
    }

    public RankScreen() {
        setSize(425, 120);
        setCacheType((byte) 30);
        setFrames(new Bitmap[]{null, null, ResourceCache.getUiBitmap(96)});
        setTints(new int[]{0xFF0A2580, 0xFF0A2F8C});
        setCacheOffsets(4, 4);
        setCacheParamA(2);
        // The list starts hidden at y 45, 100 high and 16 narrower than the widget, with its x at
        // half the widget width; setData later changes its height.
        listPanel = new Panel(getWidth() >> 1, 45, getWidth() - 16, 100);
        listPanel.setVisible(false);
        listPanel.setCacheType((byte) 20);
        listPanel.setTints(new int[]{0xFF000842, 0xFF053D7F});
        listPanel.setCacheOffsets(4, 4);
        listPanel.setCacheParamA(2);
        listPanel.setAnchorFlags(17);
        addChild(listPanel);
        // The button is placed from the list panel's right edge, so the list must already exist at
        // this point.
        closeButton = new TextLabel(listPanel.getRightEdge(), 22);
        closeButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
        closeButton.setListener(this);
        closeButton.setAnchorFlags(10);
        closeButton.setText("");
        closeButton.setPlainColor(Color.WHITE);
        closeButton.setFont(UiStyles.FONT_SIZE_16F);
        addChild(closeButton);
    }

    public void setData(RewardBundle data) {
        this.data = data;
        if (this.data != null && listPanel != null) {
            // Type 0 makes the button touchable and types 1 and 2 make it untouchable; any other
            // type leaves its earlier state.
            switch (data.getType()) {
                case 0:
                    closeButton.setText("");
                    closeButton.setTouchable(true);
                    break;
                case 1:
                case 2:
                    closeButton.setText("");
                    closeButton.setTouchable(false);
                    break;
            }
            // Old rows are removed first, so calling setData again replaces the list instead of
            // adding to it.
            listPanel.clearChildren();
            ArrayList children = data.getItems();
            if (children != null) {
                int max = children.size();
                if (max > 0) {
                    // Example with three items: item 0 goes left of centre and item 1 right of
                    // centre, both at y 15. y then moves to item 1's bottom plus 15, and item 2
                    // starts the next row on the left.
                    int y = 15;
                    int centerX = listPanel.getWidth() >> 1;
                    // 两列排列：偶数项在左，奇数项在右，每两项换一行
                    for (int i = 0; i < max; i++) {
                        Item2 child = (Item2) children.get(i);
                        TextLabel2 comp = new TextLabel2(centerX, y);
                        comp.setVisible(false);
                        comp.setText(child.getName() + "" + child.getCount(), UiStyles.FONT_SIZE_18);
                        // Even indices sit 24 left of centre and odd ones 24 right, each column
                        // with its own anchor flags.
                        if (i % 2 == 0) {
                            comp.setX(centerX - 24);
                            comp.setAnchorFlags(24);
                        } else {
                            comp.setAnchorFlags(20);
                            comp.setX(centerX + 24);
                        }
                        listPanel.addChild(comp);
                        // The row advances only after a right-hand item, and that item's bottom
                        // edge sets the next row's y.
                        if (i % 2 == 1) {
                            y = comp.getBottomEdge() + 15;
                        }
                    }
                    // Heights are recomputed only when there are items. A null or empty list
                    // leaves the earlier heights even though the old rows were cleared.
                    listPanel.setHeight(listPanel.getContentHeight() + 15);
                    setHeight(getContentHeight() + 12);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Drawing is clipped to the widget's bounds. The icon, count and description all sit on
        // the line y + 22, at x + 10, x + 45 and the horizontal centre.
        clipToBounds(canvas);
        if (data != null) {
            int x = getScreenX();
            int y = getScreenY();
            int w = getWidth();
            int h = getHeight();
            Bitmap img = data.getIcon();
            GraphicsUtil.drawBitmap(canvas, paint, img, x + 10, y + 22, 6);
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, data.getCount() + "", -12386560, x + 45, y + 22, 6);
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, data.getDescription(), data.getHighlightColor(), x + (w >> 1), y + 22, 3);
        }
    }

    @Override
    public void onPress(Widget2 control) {
        super.onPress(control);
        // A press is reported only when a result handler is set and the pressed control is the
        // button, always with code 100.
        if (resultHandler != null) {
            // 如果触发事件的组件是确定按钮的话
            if (control == closeButton) {
                // 通知外部点击了确定
                resultHandler.handleResult(this, control, 100);
            }
        }
    }

    @Override
    public void release() {
        // The fields are nulled after the superclass release. After that, draw skips the header
        // and getScore throws.
        super.release();
        listPanel = null;
        data = null;
        closeButton = null;
    }
}
