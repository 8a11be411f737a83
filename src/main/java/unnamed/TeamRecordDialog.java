/*
 * Dialog that lists team challenge records. The constructor builds a header, then a content panel
 * holding a column-header label and a list with one StatsRowPanel per record, then a page
 * navigator listened to by ScrollPositionListener. draw writes the column names centred in fixed
 * widths and adds separator lines. update closes the dialog when the header is clicked; otherwise,
 * while the list scrolls, it keeps the navigator's current page in step.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.List;

public class TeamRecordDialog extends TipPanel {
	private String[] columnNames = new String[] {"时间", "球队", "比分", "奖励" };
	/**
	 * draw indexes this array and columnNames with the same counter, so they must be the same
	 * length. The widths total 745 px.
	 */
	private int[] columnWidths = new int[] {150, 175, 130, 290 };              					//!< 列宽
	private TextLabel header;
    private TextLabel columnHeader;
 
	PageNavigator pager;     
	Panel list;                  

	public TeamRecordDialog(List records) {
		// Centred on half the design width and height, 760 by 450 px.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 760, 450);
		Bitmap bitmap = ResourceCache.getUiBitmap(59);
		
		
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] {bitmap, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171)});
		setVisible(false);
		setTitle("个人挑战国家队记录");
		
		header = new TextLabel(getWidth() - 2, (bitmap.getHeight() >> 1));
		header.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		header.setAnchorFlags(10);
		addChild(header);
		
		
		Panel contentPanel = new Panel(getWidth() >> 1, bitmap.getHeight() + 5, getWidth() - 20, 350);
		contentPanel.setAnchorFlags(17);
		contentPanel.setCacheType((byte) 20);
		contentPanel.setTints(new int[] {-16775102, -16371063});
		contentPanel.setVisible(false);
		addChild(contentPanel);

		
		Bitmap columnBitmap = ResourceCache.getUiBitmap(129);
		columnHeader = new TextLabel(contentPanel.getWidth() >> 1, 0, contentPanel.getWidth(), columnBitmap.getHeight());
		columnHeader.setAnchorFlags(17);
		columnHeader.setCacheType((byte) 6);
		columnHeader.setFrameA(columnBitmap);
		contentPanel.addChild(columnHeader);
		 
		list  = new Panel(contentPanel.getWidth() >> 1, columnHeader.getHeight(), contentPanel.getWidth(), contentPanel.getHeight() - columnHeader.getHeight());
		list.setAnchorFlags(17);
		list.setVisible(false);
		contentPanel.addChild(list);
		
        StatsRowPanel panel;
        for (int i = 0; i < records.size(); i++) {
            panel = new StatsRowPanel(list.getWidth(), columnWidths, (MatchRecord)records.get(i));
            // Rows are stacked top to bottom, each placed at i times the row height.
            panel.setPosition(0, i * panel.getHeight());
            list.addChild(panel);
        }
        
        // Rounds up: for example, 500 px of content in a 300-px viewport gives 1 with a remainder,
        // so 2 pages.
        int pageCount = list.getContentHeight() / list.getHeight();
        if(list.getContentHeight() % list.getHeight() != 0)
        	pageCount ++;

        // Current page is (offset + height) / height, plus one when the offset is not a whole
        // page. For example, with 300 px height, offset 0 gives 1, offset 150 gives 2, and offset
        // 300 gives 2.
        int scrollPages = (list.getScrollOffset() + list.getHeight()) / list.getHeight();
        if(list.getScrollOffset() % list.getHeight() != 0)
        	scrollPages ++;

        if(scrollPages == 0) scrollPages = 1;
		pager = new PageNavigator();
		pager.setAnchorFlags(33);
		pager.setPosition(getWidth() >> 1, getHeight() - 5);
		pager.setPages(scrollPages, pageCount);		
		pager.setListener(new ScrollPositionListener(this));
        if(pager.getParent() == null)
            addChild(pager);
	}
	
	
    /**
     * Uses the same current-page formula as the constructor, recomputed while the list is
     * scrolling.
     */
    private void updatePageCount() {
		int scrollPages = (list.getScrollOffset() + list.getHeight()) / list.getHeight();
	    if(list.getScrollOffset() % list.getHeight() != 0)
	    	scrollPages ++;

	    if(scrollPages == 0) scrollPages = 1;
		pager.setPage(scrollPages);
	}
    
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

        int x = columnHeader.getScreenX();
        int y = columnHeader.getScreenY();
        int height = columnHeader.getHeight();
        int centerY = y + (columnHeader.getHeight() >> 1);
        for(int i = 0; i < columnNames.length; ++i) {
        	GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, columnNames[i], 0xFF000000, x + columnWidths[i] / 2, centerY, 3);
            x += columnWidths[i];
        }
        
        int startX = columnHeader.getScreenX();
        // One separator at each inner boundary, three lines for four columns, at 150, 325 and 455
        // px from the left.
        for (int i = 0; i < columnWidths.length - 1; i++) {
            startX += columnWidths[i];
            GraphicsUtil.drawLine(canvas, paint, -15203248, startX, y, startX, y + height);
        }
	}
	
	@Override
	public void update() {
		super.update();
		
		// 关闭按钮
		if(header != null && header.isClicked()) {
			dismiss();
		}else if(list != null && list.isScrolling())
			updatePageCount();
	}
	
	@Override
	public void release() {
		super.release();
		
		header = null;
		pager = null;
		columnHeader = null;
		list = null;
	}		
}
