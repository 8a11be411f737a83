/*
 * Non-touchable 228 by 432 panel, centred on the design screen, that draws a BallHero's stats as a
 * column of label/value rows once setPlayer supplies one. draw moves a single y cursor down the
 * panel through a title, a divider, and name, level, power and speed. Then come another divider,
 * position, hit rate, attack and defense, a third divider, stamina and value, and eight skill rows
 * with their bonuses. Labels sit at a fixed left margin, and each value starts where its label's
 * measured width ends.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class PlayerInfoPanel2 extends TipPanel implements Dismissable {
  private BallHero player;

  public PlayerInfoPanel2() {
    super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 228, 432);
    this.setAnchorFlags(3);
    this.setCacheType((byte) 35);
    this.setFrameA(ResourceCache.getUiBitmap(754));
    this.setTouchable(false);
  }

  // Draws a divider line centred on the panel at the given y
  private void drawRow(Canvas canvas, Paint paint, int x, int y, int width) {
    int centerX = this.getScreenX() + (this.getWidth() >> 1);
    GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(756), centerX, y, 17);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    // Without a player, only the inherited frame is drawn.
    if (this.player != null) {
      int x = this.getScreenX();
      int y = this.getScreenY();
      int w = this.getWidth();
      this.getHeight();
      int left = x + 15;
      TextStyle2 titleStyle = UiStyles.FONT_SIZE_22;
      // The cursor starts 8 px below the top; each row adds lineHeight, and each divider adds 2 px
      // before and 4 px after.
      int rowY = y + 8;
      // Two px of spacing are added to the font's line height. This is recomputed for the 18 style
      // below, so with a line height of 20 every stat row takes 22 px.
      int lineHeight = titleStyle.getLineHeight() + 2;
      GraphicsUtil.drawText(canvas, titleStyle, "", -12016167, x + (w >> 1), rowY, 17);
      rowY += lineHeight + 2;
      this.drawRow(canvas, paint, left, rowY, w - 30);
      rowY += 4;
      TextStyle2 textStyle = UiStyles.FONT_SIZE_18;
      int labelWidth = textStyle.measureText("");
      lineHeight = textStyle.getLineHeight() + 2;
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      // The value's x comes from the label width measured just above, so labels and values stay
      // flush whatever the text.
      GraphicsUtil.drawText(canvas, textStyle, this.player.getName(), -1, left + labelWidth, rowY, 20);
      // An unavailable player gets an extra marker, placed by the measured width of its nickname.
      if (!this.player.isAvailable()) {
        GraphicsUtil.drawText(canvas, textStyle, "", -65536, left + textStyle.measureText("" + this.player.getNickname()), rowY, 20);
      }

      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, "" + this.player.getLevel(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, "" + (int) this.player.getPower(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, "" + this.player.getSpeed(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight + 2;
      this.drawRow(canvas, paint, left, rowY, w - 30);
      rowY += 4;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, this.player.getPositionName(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      // The cast truncates, so a hit rate of 87.9 shows as 87%.
      String percent = (int) this.player.getHitRate() + "%";
      GraphicsUtil.drawText(canvas, textStyle, percent, -1, left + labelWidth, rowY, 20);
      // The bonus follows the percent text 2 px after its measured width and is drawn only when
      // non-null.
      if (this.player.getHitRateBonus() != null) {
        int percentWidth = textStyle.measureText(percent);
        GraphicsUtil.drawText(canvas, textStyle, "(" + this.player.getHitRateBonus() + "", -65536, left + labelWidth + percentWidth + 2, rowY, 20);
      }

      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, "" + this.player.getAttack(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, "" + this.player.getDefense(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight + 2;
      this.drawRow(canvas, paint, left, rowY, w - 30);
      rowY += 4;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      // Stamina shows as current/max, for example 40/100.
      GraphicsUtil.drawText(canvas, textStyle, this.player.getStamina() + "/" + this.player.getMaxStamina(), -1, left + labelWidth, rowY, 20);
      rowY += lineHeight;
      labelWidth = textStyle.measureText("");
      GraphicsUtil.drawText(canvas, textStyle, "", -12016167, left, rowY, 20);
      GraphicsUtil.drawText(canvas, textStyle, "" + this.player.getValue(), -1, left + labelWidth, rowY, 20);
      // The three arrays are read together by index and must keep the same length and order, eight
      // entries each.
      String[] labels = new String[] { "", "", "", "", "", "", "", "" };
      String[] values = new String[] { this.player.getShooting() + "+", this.player.getDribbling() + "+", this.player.getTackle() + "+", this.player.getGoalkeeping() + "+", this.player.getPassing() + "+", this.player.getHeading() + "+", this.player.getInterception() + "+", this.player.getTrick() + "+" };
      String[] bonuses = new String[] { "" + this.player.getShootingBonus(), "" + this.player.getDribblingBonus(), "" + this.player.getTackleBonus(), "" + this.player.getGoalkeepingBonus(), "" + this.player.getPassingBonus(), "" + this.player.getHeadingBonus(), "" + this.player.getInterceptionBonus(), "" + this.player.getTrickBonus() };

      for (int i = 0; i < labels.length; ++i) {
        rowY += lineHeight;
        int nameWidth = textStyle.measureText(labels[i]);
        GraphicsUtil.drawText(canvas, textStyle, labels[i], -12016167, left, rowY, 20);
        GraphicsUtil.drawText(canvas, textStyle, values[i], -1, left + nameWidth, rowY, 20);
        // Measuring label and value together puts each bonus right after its value.
        int textWidth = textStyle.measureText(labels[i] + values[i]);
        GraphicsUtil.drawText(canvas, textStyle, bonuses[i], -15209424, left + textWidth, rowY, 20);
      }
    }

  }

  /**
   * draw reads this every frame; passing null hides the stats.
   */
  public void setPlayer(BallHero player) {
    this.player = player;
  }

  @Override
  public void release() {
    super.release();
    this.player = null;
  }
}
