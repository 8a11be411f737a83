package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoPanel2 extends TipPanel implements Dismissable {
  private BallHero player;

  public PlayerInfoPanel2() {
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 228, 432);
    this.setAnchor(3);
    this.setLayer((byte) 35);
    this.setBackground(ResourceCache.getUiBitmap(754));
    this.setTouchable(false);
  }

  // Draws a divider line centred on the panel at the given y
  private void drawRow(Canvas canvas, Paint paint, int x, int y, int width) {
    int centerX = this.getX() + (this.getWidth() >> 1);
    GraphicsUtil.drawImage(canvas, paint, ResourceCache.getUiBitmap(756), centerX, y, 17);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    if (this.player != null) {
      int x = this.getX();
      int y = this.getY();
      int w = this.getWidth();
      this.getHeight();
      int left = x + 15;
      TextStyle2 titleStyle = Fonts.titleFont;
      int rowY = y + 8;
      int lineHeight = titleStyle.getLineHeight() + 2;
      GraphicsUtil.drawString(canvas, titleStyle, "", -12016167, x + (w >> 1), rowY, 17);
      rowY += lineHeight + 2;
      this.drawRow(canvas, paint, left, rowY, w - 30);
      rowY += 4;
      TextStyle2 textStyle = Fonts.infoFont;
      int labelWidth = textStyle.measureText("");
      lineHeight = textStyle.getLineHeight() + 2;
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, this.player.getName(), -1, left + labelWidth, rowY, 20);
      if (!this.player.isAvailable()) {
        GraphicsUtil.drawString(canvas, textStyle, "", -65536, left + textStyle.measureText("" + this.player.getNickname()), rowY, 20);
      }

      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, "" + this.player.getLevel(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, "" + (int) this.player.getPower(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, "" + this.player.getSpeed(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight + 2;
      this.drawRow(canvas, paint, left, rowY, w - 30);
      rowY += 4;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, this.player.getPositionName(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      String percent = (int) this.player.getHitRate() + "%";
      GraphicsUtil.drawString(canvas, textStyle, percent, -1, left + labelWidth, rowY, 20);
      if (this.player.getHitRateBonus() != null) {
        int percentWidth = textStyle.measureText(percent);
        GraphicsUtil.drawString(canvas, textStyle, "(" + this.player.getHitRateBonus() + "", -65536, left + labelWidth + percentWidth + 2, rowY, 20);
      }

      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, "" + this.player.getAttack(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, "" + this.player.getDefense(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight + 2;
      this.drawRow(canvas, paint, left, rowY, w - 30);
      rowY += 4;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, this.player.getStamina() + "/" + this.player.getMaxStamina(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawString(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawString(canvas, textStyle, "" + this.player.getValue(), -1, left + labelWidth, rowY, 20);
      String[] labels = new String[] { "", "", "", "", "", "", "", "" };
      String[] values = new String[] { this.player.getShooting() + "+", this.player.getDribbling() + "+", this.player.getTackling() + "+", this.player.getReflexes() + "+", this.player.getPassing() + "+", this.player.getHeading() + "+", this.player.getMarking() + "+", this.player.getPositioning() + "+" };
      String[] bonuses = new String[] { "" + this.player.getShootingBonus(), "" + this.player.getDribblingBonus(), "" + this.player.getTacklingBonus(), "" + this.player.getReflexesBonus(), "" + this.player.getPassingBonus(), "" + this.player.getHeadingBonus(), "" + this.player.getMarkingBonus(), "" + this.player.getPositioningBonus() };

      for (int i = 0; i < labels.length; ++i) {
        rowY += lineHeight;
        int nameWidth = textStyle.measureText(labels[i]);
        GraphicsUtil.drawString(canvas, textStyle, labels[i], -12016167, left, rowY, 20);
        GraphicsUtil.drawString(canvas, textStyle, values[i], -1, left + nameWidth, rowY, 20);
        int textWidth = textStyle.measureText(labels[i] + values[i]);
        GraphicsUtil.drawString(canvas, textStyle, bonuses[i], -15209424, left + textWidth, rowY, 20);
      }
    }

  }

  public void setPlayer(BallHero player) {
    this.player = player;
  }

  @Override
  public void reset() {
    super.reset();
    this.player = null;
  }
}
