/*
 * Draws one ChallengeRecord as a list cell in one of two layouts, chosen by the type byte passed
 * to the constructor. The constructor picks the background bitmap, cache type and font. setItem
 * supplies the record, and draw renders text and icons only while a record is set and the widget
 * is shown and in view. The owned flag switches the text to darker colors. iconType chooses which
 * icon and which count the type 0 layout shows as its total.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** 明细 */
public class ItemUsagePanel extends Widget{
	
	private byte type, iconType;
	private ChallengeRecord item;
	private TextStyle2 font = null;
	/**
	 * The -1 values are opaque white in ARGB; in the type 1 layout, draw overwrites all three of
	 * these colors on every frame from owned.
	 */
	private int color, primaryColor = -1, accentColor = -1, mutedColor = 0xff189cd5;
	private boolean selected, owned = false;
	/**
	 * 
	 * @param _type
	 * 	<i>0</i>
	 * 	<i>1</i>
	 */
	public ItemUsagePanel(byte _type, int _x, int _y) {
		// A type other than 0 or 1 leaves icon null and sets no cache type or font, and draw then
		// matches no layout case.
		Bitmap icon = null;
		type = _type;
		switch (_type) {
			case 0:
				icon = ResourceCache.getUiBitmap(128);
				setCacheType((byte)6);
				font = UiStyles.FONT_SIZE_14;//字体
				color = -1;//数字和文字颜色
				break;
			case 1:
				icon = ResourceCache.getUiBitmap(191);
				setCacheType((byte)35);
				font = UiStyles.FONT_SIZE_14;
				break;
		}
		setX(_x);//设置坐标
		setY(_y);
		setImage(icon);
		owned = false;
	}
	
	public ChallengeRecord getItem() {
		return item;
	}

	public void setIconType(byte index) {
		iconType = index;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		if (shown && inView && item != null) {
			clipToBounds(g);
			int cellX = getScreenX(), cellY = getScreenY(), w = getWidth(), h = getHeight();
			switch (type) {
				case 0:
					// Recomputed on every frame, so a setOwned call shows on the next draw: black
					// text for owned cells, white otherwise.
					color = owned ? 0xff000000 : -1;
					font = UiStyles.FONT_SIZE_18;
					// The same status value is shown as hours in this layout and as days in type
					// 1.
					byte trainTime = item.getStatus();
					int mc = item.getWins(), lc = item.getLosses();
					GraphicsUtil.drawText(g, font, "训练" + trainTime + "小时",
							color, cellX + 10, cellY + (h >> 1), 6);
					// Bitmap 184 is the fallback for iconType values other than 0 and 1, which
					// also leave consume at 0.
					Bitmap line = ResourceCache.getUiBitmap(184);
					int consume = 0;
					switch (iconType) {
						case 0:
							line = ResourceCache.getUiBitmap(182);
							consume = lc;
							break;
						case 1:
							line = ResourceCache.getUiBitmap(184);
							consume = mc;
							break;
					}
					int textX = cellX + 160;
					GraphicsUtil.drawText(g, font, "总消耗", color, textX, cellY + (h >> 1), 6);
					// The icon starts right after the measured label and the count right after the
					// icon; e.g. a label measuring 54 px at cellX + 160 puts the icon at cellX +
					// 214.
					int iconX = textX + font.measureText("总消耗");
					GraphicsUtil.drawBitmap(g, paint, line, iconX, cellY + (h >> 1), 6);
					int iconW = line.getWidth();
					GraphicsUtil.drawText(g,font,":"+consume,color,iconX+iconW, cellY + (h >> 1), 6);
					break;
				case 1:
					if (owned) {
						primaryColor = 0xff000000;
						accentColor = 0xff142a53;
						mutedColor = 0xff142a53;
					} else {
						primaryColor = -1;
						accentColor = -1;
						mutedColor = 0xff189cd5;
					}
					trainTime = item.getStatus();
					// A negative status means permanent use; otherwise it is shown as days, e.g.
					// status 7 gives "使用7天".
					String permDayStr = trainTime < 0 ? "永久使用" : "使用" + trainTime + "天";
					cellX = getScreenX(); cellY = getScreenY();
					font = UiStyles.FONT_SIZE_20;
					GraphicsUtil.drawText(g, font, permDayStr, primaryColor, cellX + 10, cellY + (h >> 1), 6);
					line = ResourceCache.getUiBitmap(321);
					// Moves the baseline to 2 px above the bottom edge; bitmap 321 is anchored
					// there at the right edge, and the cost row is centered half the bitmap's
					// height above it.
					cellY = cellY + h - 2;
					GraphicsUtil.drawBitmap(g, paint, line, cellX + w - 2, cellY, 40);
					int elementY = cellY - (line.getHeight() >> 1);
					font = UiStyles.FONT_SIZE_16F;
					GraphicsUtil.drawText(g, font, "需要", mutedColor, cellX + 165, elementY, 6);
					line = ResourceCache.getUiBitmap(182);
					int cost = item.getLosses();
					GraphicsUtil.drawBitmap(g, paint, line, cellX + 205, elementY, 6);
					GraphicsUtil.drawText(g, font, " ：" + cost, accentColor, cellX + 235, elementY, 6);
					break;
			}
		}
	}

	public void setItem(ChallengeRecord _item) {
		item = _item;
	}

	public void setSelected(boolean _selected) {
		selected = _selected;
	}
	
	public void setOwned(boolean own) {
		owned = own;
	}

	@Override
	public void release() {
		super.release();
		// With item null, draw skips all text and icons after release.
		item = null;
	}


}
