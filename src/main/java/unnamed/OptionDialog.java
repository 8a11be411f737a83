/*
 * Builds a centred options menu with seven labelled buttons in a three-column grid and a close
 * button at the top-right corner. create attaches a MainMenuListener and shows it. While in view,
 * update polls the buttons each frame: a close click reports result 1 and dismisses the dialog,
 * while a menu-button click reports that button's id from 10 to 16 and leaves dismissing to the
 * listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class OptionDialog extends TipPanel {
    private static final String[] menuLabels = new String[]{"游戏帮助", "客服支持", "联系我们", "常规设置", "消息设置", "重新登录", "退出游戏"};
    private static final int[] menuIds = new int[]{10, 11, 12, 13, 14, 15, 16};
    private TextLabel closeButton;
    private TextLabel[] menuButtons;

    public OptionDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 540, 415);
        this.setAnchorFlags(3);
        this.setFrames(new Bitmap[]{ResourceCache.getUiBitmap(47), ResourceCache.getUiBitmap(48), ResourceCache.getUiBitmap(60), ResourceCache.getUiBitmap(50), null, ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63), ResourceCache.getUiBitmap(64)});
        this.setCacheType((byte) 14);
        this.setTag("选项");
        this.setVisible(false);
        // The close button is centred on the corner frame: (frame width - 3) >> 1 in from the
        // right edge and half the frame height down.
        this.closeButton = new TextLabel(this.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
        this.closeButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        this.closeButton.setIndex(1);
        this.closeButton.setAnchorFlags(3);
        this.addChild(this.closeButton);
        Bitmap menuImage = ResourceCache.getUiBitmap(38);
        // Buttons are laid out in a centred grid of three columns
        int startX = this.getWidth() - (menuImage.getWidth() + 30) * 3 + 30 >> 1;
        this.menuButtons = new TextLabel[menuLabels.length];

        for (int i = 0; i < this.menuButtons.length; ++i) {
            this.menuButtons[i] = new TextLabel();
            // Position i goes to column i % 3 and row i / 3, so seven buttons fill two rows of
            // three and put the last alone at the left of a third row; startX centres three images
            // and two 30-pixel gaps, e.g. an image 140 wide gives (540 - 510 + 30) >> 1 = 30.
            this.menuButtons[i].setPosition(startX + (menuImage.getWidth() + 30) * (i % 3), 110 + (menuImage.getHeight() + 30) * (i / 3));
            this.menuButtons[i].setImages(menuImage, ResourceCache.getUiBitmap(37));
            this.menuButtons[i].setText(menuLabels[i]);
            this.menuButtons[i].setIndex(menuIds[i]);
            this.menuButtons[i].setPlainColor(-1);
            this.menuButtons[i].setFont(UiStyles.FONT_SIZE_22);
            this.menuButtons[i].setAnchorFlags(20);
            // The button with id 10 is shown but does not accept touches.
            if (this.menuButtons[i].getIndex() == 10) {
                this.menuButtons[i].setTouchable(false);
            }

            this.addChild(this.menuButtons[i]);
        }

    }

    public static OptionDialog create() {
        OptionDialog menu = new OptionDialog();
        menu.setListener(new MainMenuListener());
        menu.show();
        return menu;
    }

    @Override
    public void update() {
        if (this.inView) {
            super.update();
            // Close is checked first, so a close click hides any menu-button click in the same
            // frame; only the first clicked menu button is reported.
            if (this.closeButton != null && this.closeButton.isClicked()) {
                if (this.listener != null) {
                    this.listener.onResult(this, 1);
                }

                this.dismiss();
            } else if (this.menuButtons != null) {
                for (int i = 0; i < this.menuButtons.length; ++i) {
                    if (this.menuButtons[i] != null && this.menuButtons[i].isClicked() && this.listener != null) {
                        this.listener.onResult(this, this.menuButtons[i].getIndex());
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void release() {
        super.release();
        if (this.menuButtons != null) {
            for (int i = 0; i < this.menuButtons.length; ++i) {
                this.menuButtons[i] = null;
            }

            this.menuButtons = null;
        }

        this.closeButton = null;
    }
}
