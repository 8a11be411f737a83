/*
 * Panel that stores a match-result listener and gives empty bodies to the press, release, hover
 * and leave callbacks, so pointer events cause no action here.
 */
package unnamed;

public class ClickablePanel extends Panel implements ItemClickListener2 {
    MatchResultListener listener;

    public ClickablePanel(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void setListener(MatchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPress(Widget2 source) {
    }

    @Override
    public void onRelease(Widget2 source) {
    }

    @Override
    public void onHover(Widget2 source) {
    }

    @Override
    public void onLeave(Widget2 source) {
    }

    @Override
    public void release() {
        super.release();
        // Drops the listener reference after the panel's own release has run.
        this.listener = null;
    }
}
