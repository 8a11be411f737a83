/*
 * Draws one row of a challenge-record table. The title, count and subtitle are centred in the
 * first three columns, using widths from the host's column layout. The fourth column shows the
 * result in its outcome colour followed by the detail text. The state field caches whether that
 * text fits, and reset clears it so the next draw measures again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

/**
 * 挑战记录单元格
 */
public class ChallengeRecordCell extends BasePanel{
	private String title;
	private int count;
	private String subtitle;
	private String detail;
	private String result;
	private long recordId;
	private int index;
	private int resultColor;

	/**
	 * 0 means not yet measured, 1 means the text overflows and scrolls, and 2 means it fits and is
	 * drawn centred.
	 */
	private byte state ;
	/**
	 * While scrolling, textX is the text's current left x, baseX is the fourth column's left edge
	 * recorded when scrolling began, and textWidth includes the 22-pixel gap.
	 */
	private int textX ;
	private int baseX ;
	private int textWidth ;

	public long getRecordId() {
		return recordId;
	}

	/**
	 * Only 0 counts as failure and is drawn in red; every other value shows success in green.
	 */
	public void setResult(byte resultType){
		switch (resultType){
			case 0:
				result = "挑战失败";
				resultColor = 0xFFFF0000;
				break;
			default:
				result = "挑战成功";
				resultColor = 0xFF00FF00;
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public ChallengeRecordCell(){
		super(5);
		setButtons(4, new String[]{"录像"}, new int[]{3});
		state = 0;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int baseX = host.getScreenX();
		int baseY = host.getScreenY();
		int[] columnWidths = host.getColumnLayout().getColumnWidths();
		int centerY = baseY + host.getHeight() / 2;         //	绘制中心位置Y
		TextStyle2 font = UiStyles.FONT_SIZE_22;

		GraphicsUtil.drawText(canvas, font, title, -1, baseX + columnWidths[0] / 2, centerY, 3);
		baseX += columnWidths[0];
		GraphicsUtil.drawText(canvas, font, String.valueOf(count), -1, baseX + columnWidths[1] / 2, centerY, 3);
		baseX += columnWidths[1];
		GraphicsUtil.drawText(canvas, font, subtitle, -1, baseX + columnWidths[2] / 2, centerY, 3);
		baseX += columnWidths[2];

		// 文本超出列宽时滚动显示
		if(state == 0){
			// For example, with a detail 100 px wide and a result 60 px wide, the width is 100 +
			// 60 + 22 = 182. A 150-px column would then scroll, starting from a random x inside
			// it.
			textWidth = font.measureText(detail)+font.measureText(result)+22;
			if(textWidth > columnWidths[3]){
				state = 1;
				this.textX = GraphicsUtil.randomInt(0, columnWidths[3]) + baseX;
				this.baseX = baseX;
			}else
				state = 2;
		}
		if(state == 2){
			// Centred start is the column's left edge plus (column width - text width) / 2; for
			// example a 290-px column with 182 px of text starts 54 px in.
			int startX = baseX+(columnWidths[3]-textWidth)/2;
			GraphicsUtil.drawText(canvas, font, result, resultColor,
					startX, centerY, 6);
			GraphicsUtil.drawText(canvas, font, detail, -1,
					startX+22+font.measureText(result), centerY, 6);
		}else if(state==1){
			textX -= 2;
			// The text moves 2 px left on each draw. Once its right end has passed the column's
			// left edge, it jumps back to the right edge and enters again.
			if(textX < this.baseX - textWidth)
				textX = this.baseX + columnWidths[3];
			// The text is clipped to the column, and the previous canvas state is restored
			// afterwards.
			canvas.save();
			canvas.clipRect(baseX, baseY, baseX + columnWidths[3], baseY + host.getHeight(), Region.Op.INTERSECT);
			GraphicsUtil.drawText(canvas, font, result, resultColor,
					textX, centerY, 6);
			GraphicsUtil.drawText(canvas, font, detail, -1,
					textX+22+font.measureText(result), centerY, 6);
			canvas.restore();
		}

		baseX += columnWidths[3];
	}

	/**
	 * 设置标题
	 * @param value 标题
	 */
	public void setTitle(String value) {
		title = value;
	}

	/**
	 * 设置数量
	 * @param value 数量
	 */
	public void setCount(int value) {
		count = value;
	}
	
	/**
	 * 设置内容
	 * @param value 内容
	 */
	public void setSubtitle(String value) {
		subtitle = value;
	}
	/**
	 * 设置详情
	 * @param value 详情
	 */
	public void setDetail(String value) {
		detail = value;
	}
	
	/**
	 * 复位
	 */
	@Override
	public void reset() {
		// Count, recordId and resultColor are kept, and setting state back to 0 forces the text to
		// be measured again.
		title = null;
		subtitle = null;
		detail = null;
		result = null;
		state = 0;
	}
	
	/**
	 * 以字符串的形式表示当前对象
	 * @return 字符串形式的对象表示
	 */
	@Override
	public String toString() {
		return "" + title;
	}
}
