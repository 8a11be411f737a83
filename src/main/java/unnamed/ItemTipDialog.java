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
    this.setAnchor(3);
    this.setLayer((byte) 26);
    this.setBackground(ResourceCache.getUiBitmap(95));
    this.setBackgroundColors(new int[]{-15590607, -16777216});
    Bitmap iconBg = ResourceCache.getUiBitmap(163);
    this.iconView = new Panel(this.getWidth() >> 1, 5, this.getWidth() - 8, iconBg.getHeight());
    this.iconView.setTouchable(false);
    this.iconView.setLayer((byte) 45);
    this.iconView.setFrameImages(new Bitmap[]{});
    this.iconView.setBackgroundColors(new int[]{-16777216, -12039081});
    this.iconView.setPadding(1, 1);
    this.iconView.setBorderWidth(1);
    this.iconView.setAnchor(17);
    this.addChild(this.iconView);
    Bitmap closeIcon = ResourceCache.getUiBitmap(381);
    this.closeButton = new Panel(this.getWidth() >> 1, this.getHeight() - 10, closeIcon.getWidth(), closeIcon.getHeight());
    this.closeButton.setTouchable(false);
    this.closeButton.setAnchor(33);
    this.closeButton.setImage(closeIcon);
    this.addChild(this.closeButton);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    if (this.item != null) {
      int iconX = this.iconView.getX();
      int iconY = this.iconView.getY();
      int iconW = this.iconView.getWidth();
      int iconH = this.iconView.getHeight();
      GraphicsUtil.drawString(canvas, Fonts.nameFont, "", -16777216, iconX + 5, iconY + (iconH >> 1), 6);
      if (this.tip != null && !"".equals(this.tip)) {
        GraphicsUtil.drawOutlinedString(canvas, Fonts.tagFont, this.tip, iconX + iconW - 10, iconY + (iconH >> 1), -65536, -16777216, 10);
      }

      int x = this.getX();
      int y = this.getY();
      int w = this.getWidth();
      this.item.drawFigure(canvas, paint, x + (w >> 1), y + 50);
    }

  }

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
  public void reset() {
    super.reset();
    this.iconView = null;
    this.closeButton = null;
    this.item = null;
    this.tip = null;
  }
}
