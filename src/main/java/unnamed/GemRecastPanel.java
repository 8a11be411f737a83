/*
 * Hidden 225×310 panel that shows the current gem in its upper part (name, large icon, three
 * attribute rows) and a fragment section below it with the fragment icon and the owned fragment
 * count. Callers feed it data through setDetail and setStone. Until setDetail is called, draw
 * shows only frames, slot backgrounds and fixed labels. The split and recast buttons report to the
 * result handler with codes 99 and 100. release drops every reference the panel holds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class GemRecastPanel extends Widget {

	/**
	 * Fragment item whose icon is drawn in the lower section; when it is null, only the empty slot
	 * background shows there.
	 */
	private Item2 stone;
	private Bitmap background;
	private TextLabel splitButton;
	private TextLabel recastButton;
	/**
	 * Gem shown in the upper section; while it is null, draw skips the name, the icon and the
	 * attribute rows.
	 */
	private PagedItemList detail;

	public GemRecastPanel() {
		background = ResourceCache.getUiBitmap(657);
		setSize(225, 310);
		setCacheType((byte) 30);
		setFrames(new Bitmap[] { background, null,
				ResourceCache.getUiBitmap(96) });
		setTints(new int[] { 0x70000000, 0xff0a2f8c });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		setVisible(false);
		int buttonX = getWidth() >> 1;
		int buttonY = getHeight();
		splitButton = new TextLabel(buttonX - 8, buttonY - 5);
		splitButton.setImages(ResourceCache.getUiBitmap(103),
				ResourceCache.getUiBitmap(104));
		splitButton.setAnchorFlags(40);
		splitButton.setText("分 解");
		splitButton
				.setPlainColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
		splitButton.setListener(this);
		addChild(splitButton);
		recastButton = new TextLabel(buttonX + 8, buttonY - 5);
		recastButton.setImages(ResourceCache.getUiBitmap(103),
				ResourceCache.getUiBitmap(104));
		recastButton.setAnchorFlags(36);
		recastButton.setText("重 铸");
		recastButton.setPlainColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
		recastButton.setListener(this);
		addChild(recastButton);
		detail = null;
	}

	public PagedItemList getDetail() {
		return detail;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		// 当前宝石
		TextStyle2 font = UiStyles.FONT_SIZE_16F;
		// The title is centred horizontally, and vertically on half the background bitmap's
		// height.
		GraphicsUtil.drawOutlinedString(canvas, font, "当前宝石", x + (width >> 1), y
				+ (background.getHeight() >> 1), 0xFF000000, 0xFFaeadad, 3);
		// 宝石名称
		int nameX = x + (width >> 1);
		int nameY = y + 45;
		GraphicsUtil.drawBitmap(canvas, paint,
				ResourceCache.getUiBitmap(436), nameX, nameY, 3);
		if (detail != null) {
			GraphicsUtil.drawText(canvas, font, detail.getName(),
					detail.getQualityColor(), nameX, nameY, 3);
		}
		// Moves the cursor to the gem slot area: 25px in from the left and 70px down from the
		// panel's top.
		x += 25;
		y += 70;
		// 宝石大图标
		Bitmap slotBackground = ResourceCache.getUiBitmap(34);
		GraphicsUtil.drawBitmap(canvas, paint, slotBackground, x, y, 20);
		if (detail != null) {
			int iconX = x + (slotBackground.getWidth() >> 1);
			int iconY = y + (slotBackground.getHeight() >> 1);
			if (detail.getIcon() != null) {
				GraphicsUtil.drawBitmap(canvas, paint, detail.getIcon(), iconX,
						iconY, 3);
			}
			// Every element is cast to GemSlot. All three rows get a slot bitmap. With a non-empty
			// list, row i shows "type+level" when i is less than the list size, otherwise grey
			// "未激活"; for example, one item gives a text row and two inactive rows. A null or empty
			// list leaves all three rows without text.
			ArrayList items = detail.getItems();
			// The text column starts 20px right of the slot background's right edge, since iconX
			// is already its centre.
			x = iconX + ((slotBackground.getWidth() >> 1) + 20);
			y = y - 6;
			font = UiStyles.FONT_SIZE_14;
			final int SLOTS = 3;
			Bitmap slot = ResourceCache.getUiBitmap(658);
			for (int i = 0; i < SLOTS; i++) {
				GraphicsUtil.drawStretchedBitmap(canvas, paint, slot, x - 10, y, 100);
				if (items != null && items.size() > 0) {
					if (i < items.size()) {
						GemSlot item = (GemSlot) items.get(i);
						GraphicsUtil.drawText(canvas, font, item.getTypeName()
								+ "+" + item.getLevel(), item.getQualityColor(),
								x, y + (slot.getHeight() >> 1), 6);
					} else {
						GraphicsUtil.drawText(canvas, font, "未激活",
								0xff676767, x, y + (slot.getHeight() >> 1), 6);
					}
				}
				// Each row steps down by the slot bitmap's height plus a 3px gap.
				y += slot.getHeight() + 3;
			}
		}
		// Resets to the panel origin; the fragment section starts 145px down no matter how tall
		// the gem rows were.
		x = getScreenX();
		y = getScreenY();
		y = y + 145;
		GraphicsUtil.drawStretchedBitmap(canvas, paint,
				ResourceCache.getUiBitmap(630), x + 3, y, width - 6);
		int headX = x + (width >> 1);
		int headY = y + 20;
		GraphicsUtil.drawBitmap(canvas, paint,
				ResourceCache.getUiBitmap(436), headX, headY, 3);
		// The font is still FONT_SIZE_16F here when detail was null, because only the detail
		// branch switches it to FONT_SIZE_14.
		GraphicsUtil.drawText(canvas, font, "宝石碎片", 0xffFFFFFF, headX, headY,
				3);
		x += 25;
		y += 40;
		// Reuses the same slot background bitmap that was loaded for the gem icon.
		GraphicsUtil.drawBitmap(canvas, paint, slotBackground, x, y, 20);
		if (stone != null) {
			GraphicsUtil.drawBitmap(canvas, paint, stone.getIcon(),
					x + (slotBackground.getWidth() >> 1),
					y + (slotBackground.getHeight() >> 1), 3);
		}
		// The count text starts 5px right of the slot and is vertically centred on it.
		x += slotBackground.getWidth() + 5;
		y += slotBackground.getHeight() >> 1;
		GraphicsUtil.drawText(canvas, font,
				"当前拥有x" + PlayerData.getInstance().getFragmentCount(), 0xffFFFFFF, x,
				y, 6);
	}

	public void setStone(Item2 stone) {
		this.stone = stone;
	}

	public void setDetail(PagedItemList detail) {
		this.detail = detail;
	}

	/**
	 * The base handler runs first. A result is reported only when a handler is set and the press
	 * came from one of the two buttons; presses from any other child produce nothing.
	 */
	@Override
	public void onPress(Widget2 caller) {
		super.onPress(caller);
		if (resultHandler != null) {
			if (caller == splitButton) {
				resultHandler.handleResult(this, caller, 99);
			} else if (caller == recastButton) {
				resultHandler.handleResult(this, caller, 100);
			}
		}
	}

	@Override
	public void release() {
		super.release();
		detail = null;
		splitButton = null;
		recastButton = null;
		background = null;
		stone = null;
	}
}
