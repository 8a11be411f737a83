/*
 * Shows a small 350x160 confirmation prompt centred on the screen. It has a hidden content panel
 * above a strip for one or two buttons. The buttons are created only when setConfirmText or
 * setCancelText is first called. Each of those calls re-runs the layout: a lone button is centred,
 * and a pair sits side by side. update reports 0 for confirm or 1 for cancel to the listener and
 * then dismisses.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 确认框--小窗口
 */
public class ConfirmDialog extends TipPanel {
    private String confirmText;
    private String cancelText;
    private TextLabel cancelButton;
    private TextLabel confirmButton;

    private Panel contentPanel;

    public ConfirmDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 350, 160);
        setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
        setCacheType((byte) 17);
        Bitmap bmp = ResourceCache.getUiBitmap(50);
        setFrames(new Bitmap[] {
            bmp, ResourceCache.getUiBitmap(101)
        });
        // The content panel fills the dialog minus the button strip, which is the height of bitmap
        // 110 plus 6. It stays invisible until a caller shows it through getContentPanel.
        contentPanel = new Panel(0, 0, getWidth(), getHeight() - ResourceCache.getUiBitmap(110).getHeight() - 6);
        contentPanel.setVisible(false);
        addChild(contentPanel);
    }

    public Panel getContentPanel() {
        return contentPanel;
    }

    /**
     * The dialog height becomes contentHeight + bitmap 110 height + 6. With content 100 and a
     * 50-high bitmap, that is 156. Buttons take their y from getHeight() only when they are
     * created, so call this before the text setters for the buttons to sit at the new bottom.
     */
    public void setContentOffset(int contentHeight) {
        if (contentPanel != null) {
            contentPanel.setHeight(contentHeight);
        }
        setHeight(contentHeight + ResourceCache.getUiBitmap(110).getHeight() + 6);
    }

    @Override
    public void update() {
        super.update();
        // Confirm is checked before cancel, so at most one result is reported per update.
        if (confirmButton != null && confirmButton.isClicked()) {
            if (listener != null) {
                listener.onResult(this, 0);
            }
            dismiss();
        } else if (cancelButton != null && cancelButton.isClicked()) {
            if (listener != null) {
                listener.onResult(this, 1);
            }
            dismiss();
        }
    }

    /**
     * The button is built once, with a placeholder label that the given text replaces at once. The
     * parent check keeps repeated calls from adding it twice.
     */
    public void setConfirmText(String text) {
        confirmText = text;

        if (confirmButton == null) {
            Bitmap buttonBmp = ResourceCache.getUiBitmap(110);
            confirmButton = new TextLabel((getWidth() - 2) >> 1, getHeight() - 3,
                    getWidth() - 6, buttonBmp.getHeight());
            confirmButton.setText("确定");
            confirmButton.setAnchorFlags(Graphics.BOTTOM | Graphics.RIGHT);
            confirmButton.setFont(UiStyles.FONT_SIZE_22);
            confirmButton.setPlainColor(0xffffffff);
            confirmButton.setCacheType((byte) 22);
            confirmButton.setFrameAB(buttonBmp, ResourceCache.getUiBitmap(111));
        }
        confirmButton.setText(text);
        if (confirmButton.getParent() == null) {
            addChild(confirmButton);
        }

        // With a width of 350, each button becomes (348 / 2) − 8 = 166 wide. Confirm is
        // right-anchored at x 174 and cancel left-anchored at x 176, which leaves a 2-unit gap.
        // setCancelText applies the same layout, so the two setters can be called in either order.
        if (cancelButton == null) {
            confirmButton.setX(getWidth() >> 1);
            confirmButton.setAnchorFlags(Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            confirmButton.setWidth((getWidth() - 2) / 2 - 8);
            confirmButton.setX((getWidth() - 2) >> 1);
            confirmButton.setAnchorFlags(Graphics.BOTTOM | Graphics.RIGHT);

            cancelButton.setWidth((getWidth() - 2) / 2 - 8);
            cancelButton.setX((getWidth() + 2) >> 1);
            cancelButton.setAnchorFlags(Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    public TextLabel getConfirmButton() {
        return confirmButton;
    }

    public void setCancelText(String text) {
        cancelText = text;

        if (cancelButton == null) {
            Bitmap buttonBmp = ResourceCache.getUiBitmap(110);
            cancelButton = new TextLabel((getWidth() + 2) >> 1, getHeight() - 3,
                    getWidth() - 6, buttonBmp.getHeight());
            cancelButton.setText("取消");
            cancelButton.setAnchorFlags(Graphics.BOTTOM | Graphics.LEFT);
            cancelButton.setFont(UiStyles.FONT_SIZE_22);
            cancelButton.setPlainColor(0xffffffff);
            cancelButton.setCacheType((byte) 22);
            cancelButton.setFrameAB(buttonBmp, ResourceCache.getUiBitmap(111));
        }
        cancelButton.setText(text);
        if (cancelButton.getParent() == null) {
            addChild(cancelButton);
        }

        if (confirmButton == null) {
            cancelButton.setX(getWidth() >> 1);
            cancelButton.setAnchorFlags(Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            confirmButton.setWidth((getWidth() - 2) / 2 - 8);
            confirmButton.setX((getWidth() - 2) >> 1);
            confirmButton.setAnchorFlags(Graphics.BOTTOM | Graphics.RIGHT);

            cancelButton.setWidth((getWidth() - 2) / 2 - 8);
            cancelButton.setX((getWidth() + 2) >> 1);
            cancelButton.setAnchorFlags(Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    @Override
    public void release() {
        super.release();
        contentPanel = null;
        confirmButton = cancelButton = null;
    }
}
