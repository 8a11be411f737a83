/*
 * A 300 by 300 dialog placed at half the design width and height. It draws a title, a close
 * button, a confirm button, a hidden inner panel and a list of coloured text lines. The caller
 * passes parallel label and colour arrays through setLabelsAndColors, and draw writes one line per
 * label. update dismisses the dialog as soon as either button reports a click.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class RewardViewDialog extends TipPanel {

  private TextLabel closeButton;

  private TextLabel confirmButton;

  private String[] labels;

  private int[] colors;


  public RewardViewDialog() {
    super(GameActivity.getDesignWidth() >> 1, GameActivity
      .getDesignHeight() >> 1, 300, 300);

    Bitmap title = ResourceCache.getUiBitmap(59);

    setAnchorFlags(3);
    setCacheType((byte) 41);
    // The second frame slot is null. The first is the title bitmap, whose height also positions
    // the close button and the inner panel.
    setFrames(new Bitmap[] {
        title, null, ResourceCache
            .getUiBitmap(95),
        ResourceCache.getUiBitmap(157),
        ResourceCache.getUiBitmap(171)});
    setVisible(false);

    setTitle("奖励查看");

    // Placed 2 pixels in from the right edge, halfway down the title bitmap.
    closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
    closeButton.setImages(ResourceCache
      .getUiBitmap(57), ResourceCache
        .getUiBitmap(58));
    closeButton.setAnchorFlags(10);
    addChild(closeButton);

    final int SPACE = 10;

    // With SPACE at 10, the panel is the dialog width minus 20 wide and 195 tall, starts 10 below
    // the title, and is added hidden.
    Panel panel = new Panel(getWidth() >> 1, 
      title.getHeight() + SPACE, getWidth() - (SPACE << 1), 195);
    panel.setAnchorFlags(17);
    panel.setCacheType((byte) 20);
    panel.setTints(new int[] { // 背景颜色
    -16775102, -16371063});
    panel.setVisible(false);
    addChild(panel);

    // Placed at the horizontal middle, 5 pixels above the bottom edge.
    confirmButton = new TextLabel(getWidth() >> 1, getHeight() - 5);
    confirmButton.setImages(ResourceCache
      .getUiBitmap(110), ResourceCache
        .getUiBitmap(111));
    confirmButton.setAnchorFlags(33);
    confirmButton.setText("确定");
    addChild(confirmButton);
  }


  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);

    int x = getScreenX();
    int y = getScreenY();
    int w = getWidth();

    if (labels != null && colors != null) {
      for (int i = 0; i < labels.length; ++i) {
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, 
          labels[i], colors[i], x + (w >> 1), y + 70 + ((UiStyles.FONT_SIZE_18.getLineHeight() + 5) * i), 
            17);
      }
    }
  }


  public void setLabelsAndColors(String[] labels, int[] colors) {
    this.labels = labels;
    this.colors = colors;
  }


  @Override
  public void update() {
    super.update();

    // Either button closes the dialog the same way; the null checks let update run even after
    // release has cleared them.
    if ((closeButton != null && closeButton.isClicked()) || 
        (confirmButton != null && confirmButton.isClicked())) {
      dismiss();
    } // if
  }


  @Override
  public void release() {
    super.release();
    closeButton = null;
    confirmButton = null;
    labels = null;
    colors = null;
  }

}
