/*
 * Panel that renders whatever EquipmentData setSelectedItem last stored: its icon in a frame,
 * quality badge, name, current level and each positive property value, or a placeholder when
 * nothing is selected. Presses on its two bottom buttons reach onPress, which forwards them to
 * resultHandler with code 99 or 100. release drops the item, button and background references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 强化界面
 */
public class EnhanceScreen extends Widget {
	/**
	 * Null until setSelectedItem is called; while null, draw shows the placeholder and skips the
	 * property list.
	 */
	private EquipmentData selectedItem;
	private Bitmap background;
	private TextLabel materialButton, coinButton;

	/**
	 * 构造方法
	 */
	public EnhanceScreen() {
		// Besides being the first frame, draw uses this bitmap's height to centre the title text
		// vertically.
		background = ResourceCache.getUiBitmap(657);
		setSize(225, 310);
		setCacheType((byte) 30);
		setFrames(new Bitmap[] { background, null, ResourceCache.getUiBitmap(96), });		
		setTints(new int[] { 0x70000000, 0xff0A2F8C });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		setVisible(false);		

		// The buttons sit 8 px either side of the centre line, 5 px above the bottom: this one is
		// right-anchored and the coin button left-anchored. With width 225 the centre is 112, so
		// this button ends at x 104 and the other starts at 120.
		materialButton = new TextLabel((getWidth() >> 1) - 8, getHeight() - 5);
		materialButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache
				.getUiBitmap(104));
		materialButton.setAnchorFlags(Graphics.BOTTOM | Graphics.RIGHT);
		materialButton.setText("材料强化");
		materialButton.setTextColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
		// This cast assumes the widget is an ItemClickListener2. Clicks come back through
		// onComponentClick.
		materialButton.setListener((ItemClickListener2) this);
		addChild(materialButton);		
		coinButton = new TextLabel((getWidth() >> 1) + 8, getHeight() - 5);
		coinButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache
				.getUiBitmap(104));
		coinButton.setAnchorFlags(Graphics.BOTTOM | Graphics.LEFT);
		coinButton.setText("金币强化");
		coinButton.setTextColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
		coinButton.setListener((ItemClickListener2) this);
		addChild(coinButton);
		
		// Anchored 5 px above the coin button's anchor and hidden at first; it is not kept in a
		// field, so only the child list reaches it.
		TextLabel2 detailText = new TextLabel2(getWidth() >> 1, coinButton.getAnchorY() - 5, getWidth());
		detailText.setVisible(false);
		detailText.setText("金币强化不消耗材料", UiStyles.FONT_SIZE_16F);
		detailText.setTextColor(0xffffffff);
		detailText.setAnchorFlags(Graphics.BOTTOM | Graphics.HCENTER);
		detailText.setTextAlign(Graphics.BOTTOM | Graphics.HCENTER);
		addChild(detailText);
		
		selectedItem = null;
	}

	public EquipmentData getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = getScreenX(), y = getScreenY(), w = getWidth(), h = getHeight();
		TextStyle2 fontRenderer = UiStyles.FONT_SIZE_16F;
		GraphicsUtil.drawOutlinedString(canvas, fontRenderer, "当前装备", x + (w >> 1), y + (background.getHeight() >> 1),
				0xff000000, 0xffAEADAD, Graphics.VCENTER | Graphics.HCENTER);			
		// Item frame at 20, 35 from the panel's corner; the icon is centred in it and the quality
		// badge is placed at its bottom-right corner.
		int frameX = x + 20;
		int frameY = y + 35;
		Bitmap frameBitmap = ResourceCache.getUiBitmap(34);
		GraphicsUtil.drawBitmap(canvas, paint, frameBitmap, frameX, frameY, Graphics.TOP
				| Graphics.LEFT);
		if (selectedItem != null) {

			int itemX = frameX + (frameBitmap.getWidth() >> 1);
			int itemY = frameY + (frameBitmap.getHeight() >> 1);
			if (selectedItem.getIcon() != null) {
				GraphicsUtil.drawBitmap(canvas, paint, selectedItem.getIcon(), itemX, itemY,
						Graphics.VCENTER | Graphics.HCENTER);
			}
			int badgeX = frameBitmap.getWidth() + frameX;
			int badgeY = frameBitmap.getHeight() + frameY;
			ItemCardView.drawQualityBadge(selectedItem, canvas, paint, badgeX, badgeY);
			// The text column starts 20 px right of the frame; the name ends 5 px above the icon
			// centre and the level starts 5 px below it.
			int textX = x + 20 + frameBitmap.getWidth() + 20;
			GraphicsUtil.drawText(canvas, fontRenderer,
					selectedItem.getName(), selectedItem.getQualityColor(), textX, itemY - 5,
					Graphics.BOTTOM | Graphics.LEFT);
			GraphicsUtil.drawText(canvas, fontRenderer, "强化等级："
					+ "+" + (int) selectedItem.getCurrentLevel(), -1, textX, itemY + 5,
					Graphics.TOP | Graphics.LEFT);
		} else {
			GraphicsUtil.drawText(canvas, fontRenderer, "未选中装备", 0xCCFFFFFF, x + (w >> 1), y
					+ (h >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
		// Divider 10 px below the frame, spanning the width minus 3 px on each side.
		int lineY = y + 35 + frameBitmap.getHeight() + 10;
		Bitmap line = ResourceCache.getUiBitmap(630);
		BorderDrawer.drawLine(canvas, paint, line, w - 6, x + 3, lineY);
		if (selectedItem != null) {
			fontRenderer = UiStyles.FONT_SIZE_16F;
			int propsY = lineY + 10;
			byte[] propsId = selectedItem.getPropertyIds();
			// More than six properties start 10 px in instead of 25, leaving room for a second
			// column.
			int startX = selectedItem.getPropertyCount() <= 6 ? (x + 25) : (x + 10);
			if (propsId != null && propsId.length > 0) {
				int tempX = startX, tempY = propsY, index = 0;
				// Only positive values are drawn, and index counts drawn rows, so skipped entries
				// take no space. The seventh drawn row (index 6) jumps back to propsY in the right
				// column, and later rows keep going down it. getPropertyValues() must have at
				// least propsId.length entries.
				for (byte k = 0; k < propsId.length; k++) {
					if (((int) selectedItem.getPropertyValues()[k]) > 0) {
						// 超过6条属性时换到右半列
						if (index == 6) {
							tempX = x + (w >> 1);
							tempY = propsY;
						}
						String text = EquipmentData
								.getTypeName(propsId[k])
								+ "：";
						String value = "" + ((int) selectedItem.getPropertyValues()[k]);
						int width = fontRenderer.measureText(text);
						GraphicsUtil.drawText(canvas, fontRenderer, text, 0xff48A5D9,
								tempX, tempY, Graphics.TOP | Graphics.LEFT);
						GraphicsUtil.drawText(canvas, fontRenderer, value, 0xffffffff,
								tempX + width, tempY, Graphics.TOP
										| Graphics.LEFT);
						tempY += fontRenderer.getLineHeight() + 2;
						index++;
					}
				}
			}
		}
	}

	public void setSelectedItem(EquipmentData selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public void onPress(Widget2 e) {
		super.onPress(e);
		// Other children only pass through super.onPress, and nothing is forwarded while
		// resultHandler is null.
		if (resultHandler != null) {
			if (e == materialButton) {
				resultHandler.handleResult(this, e, 99);
			} else if (e == coinButton) {
				resultHandler.handleResult(this, e, 100);
			}
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		super.release();
		selectedItem = null;
		materialButton = null;
		coinButton = null;
		background = null;
	}
}
