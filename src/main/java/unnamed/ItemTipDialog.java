/*
 * Tip dialog of 240 by 320, placed at half the design width and height, holding a header strip and
 * a non-touchable close image. draw adds header text, an optional tip at the strip's right end,
 * and the item itself. setItem stores the item and picks the tip from its gear type, and draw
 * shows nothing beyond the frame until an item is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ItemTipDialog extends TipPanel {
  private Panel iconView;
  private BallHero item;
  private Panel closeButton;
  private String tip;

  public ItemTipDialog() {
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 240, 320);
    this.setAnchorFlags(3);
    this.setCacheType((byte) 26);
    this.setFrameA(ResourceCache.getUiBitmap(95));
    this.setTints(new int[]{-15590607, -16777216});
    Bitmap iconBg = ResourceCache.getUiBitmap(163);
    // The strip spans the panel width less 8 px and takes UI bitmap 163's height; that bitmap is
    // loaded only for sizing.
    this.iconView = new Panel(this.getWidth() >> 1, 5, this.getWidth() - 8, iconBg.getHeight());
    this.iconView.setTouchable(false);
    this.iconView.setCacheType((byte) 45);
    this.iconView.setFrames(new Bitmap[]{});
    this.iconView.setTints(new int[]{-16777216, -12039081});
    this.iconView.setCacheOffsets(1, 1);
    this.iconView.setCacheParamA(1);
    this.iconView.setAnchorFlags(17);
    this.addChild(this.iconView);
    Bitmap closeIcon = ResourceCache.getUiBitmap(381);
    // Centred horizontally, 10 px above the bottom edge.
    this.closeButton = new Panel(this.getWidth() >> 1, this.getHeight() - 10, closeIcon.getWidth(), closeIcon.getHeight());
    this.closeButton.setTouchable(false);
    this.closeButton.setAnchorFlags(33);
    this.closeButton.setImage(closeIcon);
    this.addChild(this.closeButton);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    if (this.item != null) {
      int iconX = this.iconView.getScreenX();
      int iconY = this.iconView.getScreenY();
      int iconW = this.iconView.getWidth();
      int iconH = this.iconView.getHeight();
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "", -16777216, iconX + 5, iconY + (iconH >> 1), 6);
      // The tip is drawn only when non-null and non-empty, 10 px in from the strip's right end.
      if (this.tip != null && !"".equals(this.tip)) {
        GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_14, this.tip, iconX + iconW - 10, iconY + (iconH >> 1), -65536, -16777216, 10);
      }

      int x = this.getScreenX();
      int y = this.getScreenY();
      int w = this.getWidth();
      // The item draws itself at the panel's centre x, 50 px below its top.
      this.item.draw(canvas, paint, x + (w >> 1), y + 50);
    }

  }

  /**
   * item must be non-null, since its gear is read at once. Gear types 31 to 35 each assign a tip;
   * no gear or any other type clears it.
   */
  public void setItem(BallHero item) {
    this.item = item;
    Gear gear = item.getGear();
    if (gear == null) {
      this.tip = null;
    } else {
      switch (gear.getType()) {
        case 31:
          this.tip = "";
          break;
        case 32:
          this.tip = "";
          break;
        case 33:
          this.tip = "";
          break;
        case 34:
          this.tip = "";
          break;
        case 35:
          this.tip = "";
          break;
        default:
          this.tip = null;
      }
    }

  }

  @Override
  public void release() {
    super.release();
    this.iconView = null;
    this.closeButton = null;
    this.item = null;
    this.tip = null;
  }
}
