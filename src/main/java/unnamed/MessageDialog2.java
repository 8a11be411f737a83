/*
 * Centred 310 by 235 selection window with a message label. setPrompt adds a confirm button, and
 * update polls the buttons each frame, reporting 0 for yes and 1 for no to the listener before
 * dismissing.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

public class MessageDialog2 extends SelectionWindow {
  private TextLabel yesButton;
  private TextLabel noButton;
  private TextLabel2 messageView;

  public MessageDialog2() {
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 310, 235);
    this.setAnchorFlags(3);
    // The label sits 45 px down and spans the full content width.
    this.messageView = new TextLabel2(0, 45, this.contentArea.getWidth());
    this.messageView.setTextAlign(17);
    this.messageView.setTouchable(false);
    this.contentArea.addChild(this.messageView);
  }

  public TextLabel2 getMessageView() {
    return this.messageView;
  }

  @Override
  public void show() {
    showBase();
  }

  @Override
  public void update() {
    super.update();
    // The inherited button is checked first and dismisses without calling the listener, so a press
    // there wins over yes or no.
    if (this.button.isPressed()) {
      this.dismiss();
    } else if (this.yesButton != null && this.yesButton.isPressed()) {
      if (this.listener != null) {
        this.listener.onResult(this, 0);
      }

      this.dismiss();
    } else if (this.noButton != null && this.noButton.isPressed()) {
      if (this.listener != null) {
        this.listener.onResult(this, 1);
      }

      this.dismiss();
    }

  }

  public void setMessage(String message) {
    messageView.setText(message, UiStyles.FONT_SIZE_22);
  }

  public void setPrompt(String option) {
    // The yes button is built once and reused; the parent check keeps repeated calls from adding
    // it twice.
    if (this.yesButton == null) {
      this.yesButton = new TextLabel(this.contentArea.getWidth() - 20 >> 1, this.contentArea.getHeight() - 12);
      this.yesButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
      this.yesButton.setText("");
      this.yesButton.setAnchorFlags(40);
      this.yesButton.setFont(UiStyles.FONT_SIZE_20);
      this.yesButton.setTextColor(-1);
    }

    this.yesButton.setText(option);
    if (this.yesButton.getParent() == null) {
      this.contentArea.addChild(this.yesButton);
    }

    // Shift binds looser than minus, so w - 20 >> 1 is (w - 20) / 2. With a no button and a 290 px
    // content area, yes sits at x 135 and no at 155, 20 px apart around the centre; alone, yes is
    // centred.
    if (this.noButton == null) {
      this.yesButton.setX(this.contentArea.getWidth() >> 1);
      this.yesButton.setAnchorFlags(33);
    } else {
      this.yesButton.setX(this.contentArea.getWidth() - 20 >> 1);
      this.yesButton.setAnchorFlags(40);
      this.noButton.setX(this.contentArea.getWidth() + 20 >> 1);
      this.noButton.setAnchorFlags(36);
    }

  }

  @Override
  public void release() {
    super.release();
    this.yesButton = null;
    this.noButton = null;
    this.messageView = null;
  }
}
