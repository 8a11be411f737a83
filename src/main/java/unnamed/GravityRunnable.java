/*
 * Converts the widget's align bit flags into a gravity value and applies it to the input, doing
 * nothing while input is null.
 */
package unnamed;

class GravityRunnable implements Runnable {
    final TextInputWidget view;

    GravityRunnable(TextInputWidget widget) {
        this.view = widget;
    }

    @Override
    public void run() {
        if (this.view.input != null) {
            int gravity = 0;
            if ((this.view.align & 1) > 0) {
                gravity = 1;
            } else if ((this.view.align & 4) > 0) {
                gravity = 3;
            } else if ((this.view.align & 8) > 0) {
                gravity = 5;
            }
            if ((this.view.align & 2) > 0) {
                gravity |= 16;
            } else if ((this.view.align & 16) > 0) {
                gravity |= 48;
            } else if ((this.view.align & 32) > 0) {
                gravity |= 80;
            }
            // For example align 3 (bits 1 and 2) becomes 1 | 16 = 17; the converted value replaces
            // align before it is applied.
            this.view.align = gravity;
            this.view.input.setGravity(this.view.align);
        }
    }
}
