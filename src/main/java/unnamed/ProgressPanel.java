/*
 * Widget sized to UI bitmap 354. Once given a SkillInfoPanel, it draws that panel's label, a gauge
 * filled in proportion to level over limit, and the level/limit figures after the gauge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ProgressPanel extends Widget {
  private SkillInfoPanel progress;
  private Bitmap background = ResourceCache.getUiBitmap(354);
  private String label;

  public ProgressPanel() {
    this.setSize(this.background.getWidth(), this.background.getHeight());
    this.setImage(this.background);
  }

  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    // Content is drawn only when the widget is shown, in view and has progress, and it is clipped
    // to the widget's bounds.
    if (this.shown && this.inView && this.progress != null) {
      this.clipToBounds(canvas);
      int x = this.getScreenX();
      int y = this.getScreenY();
      this.getWidth();
      int h = this.getHeight();
      TextStyle2 nameStyle = UiStyles.FONT_SIZE_16F;
      GraphicsUtil.drawText(canvas, nameStyle, this.label, -16777216, x + 5, y + (h >> 1), 6);
      Bitmap gauge = ResourceCache.getUiBitmap(355);
      Bitmap progressFill = ResourceCache.getUiBitmap(356);
      // The gauge is centred horizontally in the widget.
      int gaugeX = x + (this.getWidth() - gauge.getWidth() >> 1);
      GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(355), gaugeX, y + (h >> 1), 6);
      // Integer maths: level 3 of limit 10 on a 120 px gauge fills 36 px. A limit of 0 throws
      // ArithmeticException, and a level over the limit fills past the gauge.
      int fillWidth = this.progress.getLevel() * gauge.getWidth() / this.progress.getLimit();
      GraphicsUtil.drawBitmapRegion(canvas, paint, progressFill, 0, 0, fillWidth, progressFill.getHeight(), 0, gaugeX, y + (h >> 1), 6);
      int textX = gaugeX + gauge.getWidth();
      GraphicsUtil.drawText(canvas, nameStyle, this.progress.getLevel() + "/" + this.progress.getLimit(), -16777216, textX + 2, y + (h >> 1), 6);
    }

  }

  public void setProgress(SkillInfoPanel progress) {
    this.progress = progress;
    // Passing null keeps the previous label, though draw then skips everything.
    if (progress != null) {
      this.label = progress.getName().replaceAll("", "");
    }

  }

  @Override
  public void release() {
    super.release();
    this.background = null;
    this.progress = null;
    this.label = null;
  }
}
