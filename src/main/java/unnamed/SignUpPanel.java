/*
 * A card widget with a background frame and an inner panel that shows an item's name, optional
 * image, signed-up count and description, plus two buttons. setInfo must run before the card is
 * drawn, because draw reads info without a null check. Each call to setInfo adds a new set of
 * children. Presses from the inner panel and its buttons are forwarded with the pressed widget's
 * index to resultHandler when one is set. setHighlighted swaps the inner frame bitmap and the two
 * text colours.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SignUpPanel extends Widget {

  private Panel panel;

  private ItemData info;

  private boolean highlighted;

  private short signedUp;
  private short maxSignUp;


  public SignUpPanel(int width, int height) {
    // 后背框
    setWidth(width);
    setHeight(height);
    setCacheType((byte) 26);
    setFrameA(ResourceCache.getUiBitmap(95));

    // The inner panel is 5 pixels narrower and shorter than the card and positioned at its half
    // width and half height.
    panel = new Panel(
      getWidth() >> 1, getHeight() >> 1, 
      getWidth() - 5, getHeight() - 5);
    panel.setAnchorFlags(3);
    panel.setCacheType((byte) 35);
    panel.setFrameA(ResourceCache.getUiBitmap(191));
    panel.setListener(this);
    addChild(panel);
  }


  public ItemData getInfo() {
    return info;
  }


  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);

    // Drawing is skipped unless the card is both shown and inView.
    if (shown && inView) {
      clipToBounds(canvas);

      int x = getScreenX();
      int y = getScreenY();

      int titleColor = -1;
      int countColor = -13834233;

      // Highlighting changes only the title and count colours here. The frame swap happens in
      // setHighlighted.
      if (highlighted) {
        titleColor = -16777216;
        countColor = -15636224;
      } // if

      // 标题
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, 
        info.getName(), titleColor, 
          x + (getWidth() >> 1), y + 10, 17);

      // 图片
      Bitmap image = info.getImage();
      if (image != null) {
        GraphicsUtil.drawBitmap(canvas, paint, image, x + (getWidth() >> 1), 
          y + 40, 17);
      } // if

      // 已报名
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, "已报名" + 
        signedUp + "/" + maxSignUp, countColor, x + (getWidth() >> 1), 
          y + (getHeight() >> 1) - 15, 3);
    } // if
  }


  public void setInfo(ItemData info) {
    this.info = info;

    // The description box is 125 tall and 4 narrower than the inner panel, and is added hidden.
    TextLabel2 text = new TextLabel2(panel.getWidth() >> 1, 
      (getHeight() >> 1) - 5, panel.getWidth() - 4, 125);
    text.setCacheType((byte) 1);
    text.setTints(new int[]{-16709311});
    text.setAnchorFlags(17);
    text.setTextAlign(3);
    text.setText(info.getDescription(), UiStyles.FONT_SIZE_16F);
    text.setVisible(false);
    panel.addChild(text);

    byte itemType = info.getKind();
    byte itemRace = info.getLevel();

    // The first button, index 1 and labelled 观看, sits 2 right of the centre. The second button,
    // index 2, sits 6 left of it.
    TextLabel label = new TextLabel((getWidth() >> 1) + 2, getHeight() - 10);
    label.setAnchorFlags(40);
    label.setImages(ResourceCache.getUiBitmap(573), 
      ResourceCache.getUiBitmap(574));
    label.setText("观看");
    label.setIndex(1);
    label.setListener(this);
    panel.addChild(label);

    label = new TextLabel((getWidth() >> 1) - 6, getHeight() - 10);
    label.setAnchorFlags(36);
    label.setImages(ResourceCache.getUiBitmap(575), 
      ResourceCache.getUiBitmap(576));
    label.setIndex(2);
    label.setListener(this);
    panel.addChild(label);

    // Label choice for the second button: kind 3 gives 奖励. Otherwise level 1 gives 报名 and any
    // other level gives 奖励. A count that has reached its limit (width >= height, such as 10 of 10)
    // overrides 报名 with 奖励.
    if (itemType == 3) {
      label.setText("奖励");
    }
    else {
      if (itemRace == 1) {
        label.setText("报名");
      }
      else {
        label.setText("奖励");
      } // if

      if (info.getWidth() >= info.getHeight()) {
        label.setText("奖励");
      } // if
    } // if

    // The item's width and height serve as the signed-up and maximum counts. Values of 3 and 10
    // render as 已报名3/10.
    signedUp = info.getWidth();
    maxSignUp = info.getHeight();
  }


  @Override
  public void onPress(Widget2 widget) {
    super.onPress(widget);

    // The index is cast to byte, so indexes 1 and 2 pass through unchanged while values above 127
    // wrap to negative.
    byte area = (byte) widget.getIndex();

    if (resultHandler != null) {
      resultHandler.handleResult(this, widget, area);
    } // if
  }


  public void setHighlighted(boolean flag) {
    highlighted = flag;

    if (flag) {
      panel.setFrameA(ResourceCache.getUiBitmap(192));
    }
    else {
      panel.setFrameA(ResourceCache.getUiBitmap(191));
    } // if
  }


  @Override
  public void release() {
    super.release();

    info = null;
    panel = null;
  }

}
