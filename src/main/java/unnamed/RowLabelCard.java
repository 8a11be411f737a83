/*
 * A 270-wide row that shows an icon bitmap followed by one of two layouts chosen by kind. For kind
 * 0 everything is built once in the constructor: a hidden bar background, a hidden bar filled to
 * value, a hidden second bar filled to width (both against max) and a caption. For kind 1 the
 * constructor stores only the label, its x position and an icon. draw then writes the label,
 * markText and possibly valueText each frame. setValueText must run before the first kind 1 draw,
 * because draw calls equals on valueText.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RowLabelCard extends Widget {
  // kind为0时，是进度条；kind为1时，是两个标签拼列
  private byte kind;

  private int labelX;

  private String markText;

  // 数值字符串
  private String valueText;

  // 标题
  private String label;

  private Bitmap icon;

  /**
   * The height follows the resource bitmap. The float arguments are truncated to long for the
   * bars, so a value of 7.9 fills as 7.
   */
  public RowLabelCard(byte kind, Bitmap resource, String labelText,
      float max, float width, float value) {
    // 先设置自己的宽长
    setWidth(270);
    setHeight(resource.getHeight());

    this.kind = kind;

    TextLabel pic = new TextLabel(0, 0, resource.getWidth(), resource
        .getHeight());
    pic.setAnchorFlags(20);
    pic.setImage(resource);
    addChild(pic);
    setVisible(false);
    
    if (kind == 0) {
      // 设置完pic后，需要设置的是进度条
      Bitmap barE = ResourceCache.getUiBitmap(523);
      // The bar starts at the row's width (270), halfway down. Its anchor x then positions both
      // progress bars and the caption.
      TextLabel bar = new TextLabel(getWidth(), getHeight() >> 1, 220, barE
          .getHeight());
      
      bar.setAnchorFlags(10);
      bar.setCacheType((byte) 6);
      bar.setFrameA(barE);
      addChild(bar);

      bar.setVisible(false);

      Bitmap barC = ResourceCache.getUiBitmap(525);
      ProgressBar progressBarC = new ProgressBar(bar.getAnchorX(),
          getHeight() >> 1, 220);
      
      progressBarC.setAnchorFlags(6);
      progressBarC.setBitmaps(barE, barC);
      progressBarC.setMax((long) max);
      progressBarC.setValue((long) value);
      addChild(progressBarC);
      progressBarC.setVisible(false);

      Bitmap barM = ResourceCache.getUiBitmap(524);
      
      // This bar has no background bitmap and is driven by the width argument rather than value,
      // on the same max.
      ProgressBar progressBarM = new ProgressBar(bar.getAnchorX(),
        getHeight() >> 1, 220, barM.getHeight());
      
      progressBarM.setAnchorFlags(6);
      progressBarM.setBitmaps(null, barM);
      progressBarM.setMax((long) max);
      progressBarM.setValue((long) width);

      addChild(progressBarM);
      progressBarM.setVisible(false);

      TextLabel2 label = new TextLabel2(bar.getAnchorX(), 0, bar.getWidth());
      
      label.setText(labelText);
      label.setTextColors(0xffffffff, 0xff000000);
      addChild(label);
    } else if (kind == 1) {
      this.label = labelText;
      // Text for kind 1 starts at the icon's right edge. Any kind other than 0 or 1 gets only the
      // icon.
      this.labelX = pic.getRightEdge();
      this.icon = ResourceCache.getUiBitmap(747);
    }
  }
  
  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    
    if (kind == 1) {
      int x = getScreenX();
      int y = getScreenY();
      int height = getHeight();
      
      // 画标题
      GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, label, -1,
        x + labelX, y + (height >> 1), 6);
      
      int labelWidth = UiStyles.FONT_SIZE_18.measureText(label);

      // valueText acts as a switch. "@" draws markText in -16711936 with no icon, and "#" draws it
      // in -1. Any other string draws markText, then icon 747, then valueText itself.
      if (valueText.equals("@")) {
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, markText, -16711936,
          x + labelX + labelWidth, y + (height >> 1), 6);
      } else if (valueText.equals("#")) {
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, markText, -1,
            x + labelX + labelWidth, y + (height >> 1), 6);
      } else {
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, markText, -1,
          x + labelX + labelWidth, y + (height >> 1), 6);

        // The width is measured over label plus markText, so the icon follows both strings. If
        // they measure 70 together, the icon starts at x + labelX + 70 and valueText starts the
        // icon's width further right.
        labelWidth = UiStyles.FONT_SIZE_18.measureText(label + markText);
        GraphicsUtil.drawBitmap(canvas, paint, icon, x + labelX + labelWidth, y + (height >> 1), 6);
        
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, valueText, -16711936,
          x + labelX + labelWidth + icon.getWidth(), y + (height >> 1), 6);
      }
    }
  }
  
  public void setMarkText(String markText) {
    this.markText = markText;
  }
  
  public void setValueText(String valueText) {
    this.valueText = valueText;
  }

  @Override
  public void release() {
    // Only the icon and the two strings set after construction are dropped. kind, label and labelX
    // keep their values.
    super.release();
    
    icon = null;
    
    markText = null;
    valueText = null;
  }
}
