/*
 * Sets the input's text color from the widget's cursor field, skipped while the input does not
 * exist.
 */
package unnamed;

class TextColorRunnable implements Runnable {
    final TextInputWidget view;

    TextColorRunnable(TextInputWidget widget) {
        this.view = widget;
    }

    @Override
    public void run() {
        if (this.view.input != null) {
            this.view.input.setTextColor(this.view.cursor);
        }
    }
}
