/*
 * Builds a hidden, centred dialog with a title background image, a close button near its top-right
 * and an inner list panel that callers fill through getContentPanel. update polls the close
 * button. When it has been clicked, update reports result 1 to the listener and dismisses the
 * dialog.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 选择型对话框
 */
public class SelectDialog extends TipPanel {
    private TextLabel2 titleLabel;
    private Bitmap background;// 背景图片
    private TextLabel closeButton;// 关闭按钮
    private Panel listPanel;// 列表项容器

    /**
     * 创建一个选择型对话框
     *
     * @param w 宽
     * @param h 高
     */
    public SelectDialog(int w, int h) {

        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, w, h);
        setAnchorFlags(3);
        setVisible(false);
        background = ResourceCache.getUiBitmap(59);
        setCacheType((byte) 41);
        setFrames(new Bitmap[]{background, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171)});
        setCacheOffsets(4, 4);
        setCacheParamA(2);
        Bitmap img = background;
        // 关闭按钮
        closeButton = new TextLabel(getWidth() - 2, img.getHeight() >> 1);
        closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        addChild(closeButton);
        // 空余部分
        int margin = 10;
        // The list starts 10 below the title image, and its height leaves the same offset at the
        // bottom. Example: a 300-high dialog with a 40-high title image gives topOffset 50, so the
        // list is 200 high and 50 narrower than the dialog.
        int topOffset = img.getHeight() + margin;
        // 容器
        listPanel = new Panel();
        listPanel.setPosition(getWidth() >> 1, topOffset);
        listPanel.setSize(getWidth() - 50, getHeight() - (topOffset * 2));
        listPanel.setAnchorFlags(17);
        listPanel.setCacheType((byte) 26);
        listPanel.setFrameA(ResourceCache.getUiBitmap(95));
        listPanel.setTints(new int[]{0xFF010941, 0xFF00519F});
        listPanel.setVisible(false);
        addChild(listPanel);
    }

    public Panel getContentPanel() {
        return listPanel;
    }

    @Override
    public void update() {
        super.update();
        // The listener hears result 1 before dismiss runs; with no listener the dialog still
        // closes.
        if (closeButton.isClicked()) {
            // 通知外部点击了关闭
            if (listener != null) {
                listener.onResult(this, 1);
            }
            dismiss();
        }
    }

    public int getTitleHeight() {
        // The same height that placed the list panel in the constructor.
        return background.getHeight();
    }

    @Override
    public void release() {
        super.release();
        titleLabel = null;
        background = null;
        closeButton = null;
        listPanel = null;
    }
}
