/*
 * Sets the input's text size to the style's text size minus the widget's lineSpacing, doing
 * nothing while the input is null.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class TextSizeRunnable implements Runnable {
    final TextInputWidget view;
    final TextStyle2 sizeSource;

    TextSizeRunnable(TextInputWidget widget, TextStyle2 style) {
        this.view = widget;
        this.sizeSource = style;
    }

    @Override
    public void run() {
        if (this.view.input != null) {
            if (GraphicsUtil.isLandscape()) {
                if (GameActivity.getScaleX() < GameActivity.getScaleY()) {
                }
                // For example a style size of 24 with lineSpacing 4 sets 20; the portrait branch
                // computes the same value.
                this.view.input.setTextSize(this.sizeSource.getTextSize() - this.view.lineSpacing);
            } else {
                this.view.input.setTextSize(this.sizeSource.getTextSize() - this.view.lineSpacing);
            }
        }
    }
}
