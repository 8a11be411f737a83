/*
 * A 320 by 320 SelectionWindow centred on the design screen, holding a hidden Panel and a confirm
 * TextLabel near the bottom of its content area. Each update first runs the base window update,
 * then checks the inherited close button before the confirm button, so a frame with both clicked
 * only dismisses. The confirm button reports result 0 to the listener, if one is set, and then
 * dismisses.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class ConfirmDialog2 extends SelectionWindow {
    private Panel bar;
    protected TextLabel confirmButton;

    public ConfirmDialog2() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                320, 320);
        setAnchorFlags(3);

        // Placed 15 down from the content top and 16 narrower than the content area, and hidden at
        // first.
        bar = new Panel(contentArea.getWidth() >> 1, 15,
                contentArea.getWidth() - 16, 200);
        bar.setVisible(false);
        bar.setCacheType((byte) 20);
        bar.setTints(new int[]{-16709311, -15764570});
        bar.setCacheOffsets(1, 1);
        bar.setCacheParamA(2);
        bar.setAnchorFlags(17);
        contentArea.addChild(bar);

        confirmButton = new TextLabel(contentArea.getWidth() >> 1, contentArea
                .getHeight() - 10);
        confirmButton.setImages(ResourceCache
                .getUiBitmap(110), ResourceCache
                .getUiBitmap(111));
        confirmButton.setText("确定");
        confirmButton.setFont(UiStyles.FONT_SIZE_20);
        confirmButton.setAnchorFlags(33);
        confirmButton.setPlainColor(-1);
        contentArea.addChild(confirmButton);
    }

    /**
     * Lets a subclass run the SelectionWindow update without this class's click handling.
     */
    protected void updateBase() {
        super.update();
    }

    @Override
    public void show() {
        showBase();
    }

    @Override
    public void update() {
        updateBase();
        if (button != null && button.isClicked()) {
            dismiss();
        } else if (confirmButton != null && confirmButton.isClicked()) {
            // 底部确定按钮
            if (this.listener != null) {
                listener.onResult(this, 0);
            }
            dismiss();
        }
    }

    /** 设置确定按钮的文字 */
    public void setMessage(String message) {
        this.confirmButton.setText(message);
    }

    @Override
    public void release() {
        super.release();
        confirmButton = null;
        bar = null;
    }

    public Panel getProgressBar() {
        // Bounds are refreshed before the panel is returned, so callers see its current geometry.
        bar.updateBounds();
        return bar;
    }
}
