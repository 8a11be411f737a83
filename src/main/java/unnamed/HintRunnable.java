/*
 * Copies the widget's hint text into its input, skipped while the input does not exist.
 */
package unnamed;

class HintRunnable implements Runnable {
    final TextInputWidget view;

    HintRunnable(TextInputWidget widget) {
        this.view = widget;
    }

    @Override
    public void run() {
        if (this.view.input != null) {
            this.view.input.setHint(this.view.hint);
        }
    }
}
