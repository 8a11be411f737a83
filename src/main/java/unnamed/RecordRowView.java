/*
 * Draws one table row of six cells, each centred in its column, with widths taken from the host's
 * column layout. The last cell is a formatted date. It is measured once on the first draw; if it
 * fits, it is centred, and if it is wider than its column, it slides left 2 px per draw inside a
 * clipped column.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public class RecordRowView extends BasePanel {
  private short rank;
  
  private String title;
  
  private String subtitle;
  
  private short grade;
  
  private int points;
  
  private String dateText;
  
  /**
   * 0 means not yet measured, 1 means scrolling and 2 means it fits. Only draw changes it, and
   * only from 0, so a later setDate keeps the old width and mode.
   */
  private byte scrollState;
  
  /**
   * scrollOffset is the sliding date's current x; scrollBase is the column's left edge, recorded
   * when scrolling starts.
   */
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
    // Formatted here once; draw measures it only on the first draw.
    dateText = GraphicsUtil.formatDate(time, "yyyy.MM.dd");
  }
  
  @Override
  public void draw(Canvas canvas, Paint paint) {
    super.draw(canvas, paint);
    byte column = 0;
    int k = host.getScreenX();
    int top = host.getScreenY();
    int[] columnWidths = host.getColumnLayout().getColumnWidths();
    // Vertical centre of the row, shared by every cell.
    int m = top + host.getHeight() / 2;
    //rank
    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "" + 
        rank, -1, k + columnWidths[column] / 2, m, 3);
    // After each cell, k moves by that column's width, so it always holds the next column's left
    // edge.
    k += columnWidths[column++];
    
    //Title
    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "" + title, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //subtitle
    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, subtitle, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //grade
    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "" + 
        grade, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //points
    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "" + points, -1, k + columnWidths[column] / 2, m, 3);
    k += columnWidths[column++];
    
    //日期: scrolls horizontally when wider than its column
    TextStyle2 font = UiStyles.FONT_SIZE_18;
    if (scrollState == 0) {
      textWidth = font.measureText(dateText);
      if (textWidth > columnWidths[column]) {
        scrollState = 1;
        // Scrolling starts with the text's left end at the column's left edge.
        scrollOffset = k;
        scrollBase = k;
      } else {
        scrollState = 2;
      } 
    }
    if (scrollState == 2) {
      int x = k + (columnWidths[column] - textWidth) / 2;
      GraphicsUtil.drawText(canvas, font, dateText, -1, x, m, 
          6);
    } else if (scrollState == 1) {
      // Once the text's right end passes the left edge, it restarts at the right edge. For
      // example, with base 400, column 80 and text 120, the offset falls 2 per draw until it drops
      // below 280, then jumps to 480.
      scrollOffset -= 2;
      if (scrollOffset < scrollBase - textWidth)
        scrollOffset = scrollBase + columnWidths[column]; 
      // The clip keeps the sliding text inside this column, and save/restore limits the clip to
      // this draw.
      canvas.save();
      canvas.clipRect(k, top, k + columnWidths[column], top + host
          .getHeight(), Region.Op.INTERSECT);
      GraphicsUtil.drawText(canvas, font, dateText, -1, scrollOffset, m, 
          6);
      canvas.restore();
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
  public void release() {
    super.release();
  }
}
