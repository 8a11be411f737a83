/*
 * Draws a 420 by 60 row for one record: its kind name and display name on the top line, in a color
 * pair picked by style, and a progress bar near the bottom that is added when the record is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RankingRow extends Widget {

	private static final int[][] COLOR_PAIRS = {
			{ 0xffffffff, 0xff9badc1 },
			{ 0xff000000, 0xff285ea9 }	};
	private RegionData record;
	private byte style = 0;
	public RankingRow() {
		setSize(420, 60);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		// Nothing is drawn for a row that is out of view, hidden or without a record.
		if (!inView || !shown || record == null)
			return;
		clipToBounds(g);
		int sx = getScreenX(), sy = getScreenY();
		// style selects a row of COLOR_PAIRS, so only 0 and 1 are valid.
		GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_20,
				record.getKindName(),
				COLOR_PAIRS[style][0], sx + 10, sy + 5,
				20);
		GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_20,
				record.getDisplayName(),
				COLOR_PAIRS[style][1], sx + 135, sy + 5,
				20);
	}

	public void setRecord(RegionData record) {
		this.record = record;
		if(record!=null){
			ProgressBar progressBar = new ProgressBar(getWidth() >> 1, getHeight() - 8, getWidth() - 20);
			progressBar.setBitmaps(ResourceCache.getUiBitmap(75),
					ResourceCache.getUiBitmap(76));
			progressBar.setAnchorFlags(33);
			progressBar.setMax((long) record.getCount());
			progressBar.setValue(record.getTimestamp());
			// For this display name the max becomes the timestamp, so a timestamp of 37 shows a
			// full bar labeled 37.
			if(record.getDisplayName().equals("(崇拜)")){
				progressBar.setMax(record.getTimestamp());
				progressBar.setText(record.getTimestamp()+"");
			}
			progressBar.setFont(UiStyles.FONT_SIZE_14);
			progressBar.setTextEnabled(true);
			progressBar.setVisible(false);
			addChild(progressBar);
		}
	}
	@Override
	public void release() {
		super.release();
		record = null;
	}
}
