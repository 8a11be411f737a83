package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class RecordRowView extends BasePanel {
  private short rank;
  
  private String title;
  
  private String subtitle;
  
  private short grade;
  
  private int points;
  
  private String dateText;
  
  private byte scrollState;
  
  private int scrollOffset;
  
  private int scrollBase;
  
  private int textWidth;
  
  public int getAmount() {
    return amount;
  }
  
  public void setAmount(int value) {
    amount = value;
  }
  
  private int amount;
  
  public RecordRowView() {
    super(7);
  }
  
  public void setDate(long time) {
    dateText = GraphicsUtil.formatDate(time, "yyyy.MM.dd");
  }
  
  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    byte column = 0;
    int k = parentList.getX();
    int top = parentList.getY();
    int[] columnWidths = parentList.getColumnLayout().getWidths();
    int m = top + parentList.getHeight() / 2;
    //rank
    GraphicsUtil.drawString(canvas, UiStyles.rowFont, "" + 
        rank, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //Title
    GraphicsUtil.drawString(canvas, UiStyles.rowFont, "" + title, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //subtitle
    GraphicsUtil.drawString(canvas, UiStyles.rowFont, subtitle, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //grade
    GraphicsUtil.drawString(canvas, UiStyles.rowFont, "" + 
        grade, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //points
    GraphicsUtil.drawString(canvas, UiStyles.rowFont, "" + points, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //日期: scrolls horizontally when wider than its column
    Font font = UiStyles.rowFont;
    if (scrollState == 0) {
      textWidth = font.stringWidth(dateText);
      if (textWidth > columnWidths[column]) {
        scrollState = 1;
        scrollOffset = k;
        scrollBase = k;
      } else {
        scrollState = 2;
      } 
    }
    if (scrollState == 2) {
      int x = k + (columnWidths[column] - textWidth) / 2;
      GraphicsUtil.drawString(canvas, font, dateText, -1, x, m, 
          6);
    } else if (scrollState == 1) {
      scrollOffset -= 2;
      if (scrollOffset < scrollBase - textWidth)
        scrollOffset = scrollBase + columnWidths[column]; 
      Rect rect = canvas.getClipBounds();
      canvas.clipRect(k, top, k + columnWidths[column], top + parentList
          .getHeight(), Region.Op.INTERSECT);
      GraphicsUtil.drawString(canvas, font, dateText, -1, scrollOffset, m, 
          6);
      canvas.clipRect(rect, Region.Op.REPLACE);
    } 
    k += columnWidths[column];
    column++;
  }
  
  public void setTitle(String text) {
    title = text;
  }
  
  public void setRank(short value) {
    rank = value;
  }
  
  public String getTitle() {
    return title;
  }
  
  public void setPoints(int value) {
    points = value;
  }
  
  public void setSubtitle(String text) {
    subtitle = text;
  }
  
  public void setGrade(short value) {
    grade = value;
  }
  
  @Override
  public void recycle() {
    super.recycle();
  }
}
