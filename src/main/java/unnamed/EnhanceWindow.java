/*
 * Pop-up window that previews one equipment item's enhancement and shows its cost, in one of two
 * modes chosen at construction: mode 0 lists required materials, and any other value shows a gold
 * cost instead. The constructor lays out the fixed parts: two buttons, an info panel, a cost panel
 * and a one-shot effect animation. setItem then fills both panels, and it must run before item
 * text can draw, since draw reads nameLabel's geometry. Each frame, update advances the effect and
 * turns button clicks into listener results 100 or 101, while draw paints item text and
 * per-property deltas on top of the panels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class EnhanceWindow extends TipPanel {
	private static final byte MODE_METERIAL = 0;

	private byte mode;
	private EquipmentData item;
	private Panel materialPanel;
	private Panel infoPanel;
	private TextLabel[] costSlots;
	private TextLabel nameLabel;
	private Animator effectView;
	private TextLabel confirmButton;
	private TextLabel cancelButton;

	/**
	 * Centred on the design screen, each dimension halved. Mode 0 grows the window from 340 to 395
	 * pixels tall to fit the 100-pixel cost panel; other modes keep 340 with a 50-pixel panel.
	 */
	public EnhanceWindow(byte enhanceType) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity
				.getDesignHeight() >> 1, 250, 340);
		this.setAnchorFlags(3);
		mode = enhanceType;
		if (mode == MODE_METERIAL) {
			this.setSize(250, 395);
		}

		Bitmap buttonBitmap = ResourceCache.getUiBitmap(59);
		this.setCacheType((byte) 41);

		// The button bitmap goes into the first frame slot and slot 1 stays empty; that bitmap's
		// height also sets the vertical offset of the confirm button and the info panel.
		Bitmap[] windowBitmap = new Bitmap[] {
				buttonBitmap,
				null,
				ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) };
		this.setFrames(windowBitmap);

		// Placed two pixels in from the window's right edge, at half the button bitmap's height.
		confirmButton = new TextLabel(this.getWidth() - 2,
				buttonBitmap.getHeight() >> 1);
		confirmButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		confirmButton.setAnchorFlags(10);
		confirmButton.setIndex(1);
		this.addChild(confirmButton);

		// Bottom centre, ten pixels above the window's bottom edge; this is the button that
		// carries a text label.
		cancelButton = new TextLabel(this.getWidth() >> 1,
				this.getHeight() - 10);
		cancelButton.setImages(ResourceCache.getUiBitmap(110),
				ResourceCache.getUiBitmap(111));
		cancelButton.setText("\u5f3a \u5316");
		cancelButton.setFont(UiStyles.FONT_SIZE_20);
		cancelButton.setAnchorFlags(33);
		cancelButton.setPlainColor(Color.WHITE);
		this.addChild(cancelButton);

		// Starts five pixels below the button bitmap's height, and the cost panel is placed five
		// pixels below this panel's bottom. With a bitmap height h, the info panel spans h+5 to
		// h+195 and the cost panel starts at h+200.
		infoPanel = new Panel(10, buttonBitmap.getHeight() + 5, this.getWidth()
				- 20, 190);
		infoPanel.setVisible(false);
		infoPanel.setCacheType((byte) 20);
		infoPanel.setTints(new int[] { -16574115, -16377498 });
		infoPanel.setCacheOffsets(3, 3);
		infoPanel.setCacheParamA(1);
		this.addChild(infoPanel);

		if (this.mode == MODE_METERIAL) {
			materialPanel = new Panel(10, infoPanel.getBottomEdge() + 5,
					this.getWidth() - 20, 100);
			materialPanel.setVisible(false);
			materialPanel.setCacheType((byte) 20);
			materialPanel.setTints(new int[] { -16574115, -16377498 });
			materialPanel.setCacheOffsets(3, 3);
			materialPanel.setCacheParamA(1);
			this.addChild(materialPanel);
			setTitle("\u6750\u6599\u5f3a\u5316");
		} else {
			materialPanel = new Panel(10, infoPanel.getBottomEdge() + 5,
					this.getWidth() - 20, 50);
			materialPanel.setVisible(false);
			materialPanel.setCacheType((byte) 20);
			materialPanel.setTints(new int[] { -16574115, -16377498 });
			materialPanel.setCacheOffsets(3, 3);
			materialPanel.setCacheParamA(1);
			this.addChild(materialPanel);
			setTitle("\u91d1\u5e01\u5f3a\u5316");
		}

		// Played once here but kept hidden; reset() replays it visibly, and update() hides it
		// again once it finishes.
		effectView = new Animator(ResourceCache.getAnimation("125"));
		effectView.setAction(0);
		effectView.setLoopCount(1);
		effectView.setVisible(false);
		effectView.play();
	}

	/**
	 * setItem runs before show, so both panels are filled when the window first appears; results
	 * go to a new StrongUpgradeHandler.
	 */
	public static EnhanceWindow create(EquipmentData dataHolder, byte typeCode) {
		EnhanceWindow strongerBox = new EnhanceWindow(typeCode);
		strongerBox.setItem(dataHolder);
		strongerBox.setListener(new StrongUpgradeHandler());
		strongerBox.show();
		return strongerBox;
	}

	/**
	 * Rebuilds the info panel's only child, a hidden framed label. draw() uses that label's screen
	 * position and size to place the item text, and the effect is placed at the label's horizontal
	 * centre just below its bottom.
	 */
	private void updateResultLabel() {
		infoPanel.clearChildren();
		nameLabel = new TextLabel(25, 8);
		nameLabel.setImage(ResourceCache.getUiBitmap(34));
		nameLabel.setPlainColor(item.getQualityColor());
		nameLabel.setVisible(false);
		nameLabel.setAnchorFlags(20);
		infoPanel.addChild(nameLabel);

		int x = nameLabel.getScreenX() + (nameLabel.getWidth() >> 1);
		int y = nameLabel.getScreenY() + nameLabel.getHeight();
		effectView.setPosition(x, y);
	}

	/**
	 * Clears and refills the cost panel. In material mode it adds a header, then for each material
	 * an icon slot, a name below it and a have/need count at its bottom-right. In gold mode it
	 * adds two labels, the required gold and the player's current gold, both anchored at the same
	 * point with different anchor flags.
	 */
	private void buildMaterialList() {
		materialPanel.clearChildren();
		if (mode == MODE_METERIAL) {
			int x = materialPanel.getWidth() >> 1;
			int y = 5;
			TextLabel2 itemLabel = new TextLabel2(x, y,
					materialPanel.getWidth());
			itemLabel.setVisible(false);
			itemLabel.setText("\u5f3a\u5316\u9700\u8981\u6750\u6599");
			itemLabel.setTextColor(0xFFFFFFFF);
			itemLabel.setFont(UiStyles.FONT_SIZE_14);
			itemLabel.setTextAlign(3);
			itemLabel.setAnchorFlags(17);
			materialPanel.addChild(itemLabel);
			y = itemLabel.getBottomEdge() + 4;

			Item2[] data = item.getMaterials();
			if (data != null && data.length > 0) {
				costSlots = new TextLabel[data.length];
				int size = 24;
				for (int i = 0; i < costSlots.length; i++) {
					// The first slot goes 10 pixels left of the panel centre and the second 10
					// pixels right, each with its own anchor flag value.
					if (i == 0) {
						x = (materialPanel.getWidth() >> 1) - 10;
						size = 24;
					} else if (i == 1) {
						x = (materialPanel.getWidth() >> 1) + 10;
						size = 20;
					}
					costSlots[i] = new TextLabel(x, y);
					costSlots[i].setImage(ResourceCache.getUiBitmap(34));
					costSlots[i].setBitmap(data[i].getIcon());
					costSlots[i].setAnchorFlags(size);
					costSlots[i].setVisible(false);
					materialPanel.addChild(costSlots[i]);

					int nameX = costSlots[i].getAnchorX() + (costSlots[i].getWidth() >> 1);
					int nameY = costSlots[i].getBottomEdge() + 2;
					itemLabel = new TextLabel2(nameX, nameY);
					itemLabel.setVisible(false);
					itemLabel.setText(data[i].getName(), UiStyles.FONT_SIZE_14);
					itemLabel.setTextColor(data[i].getQualityColor());
					itemLabel.setAnchorFlags(17);
					materialPanel.addChild(itemLabel);

					itemLabel = new TextLabel2(costSlots[i].getRightEdge() - 5,
							costSlots[i].getBottomEdge() - 3);
					itemLabel.setVisible(false);
					itemLabel.setAnchorFlags(40);
					// Count is compared against weight: 3/5 shows in 0xFFFF0000 because 3 is below
					// 5, while 5/5 or 6/5 shows in white.
					int count = data[i].getCount();
					int weight = data[i].getWeight();
					itemLabel.setText(count + "/" + weight,
							UiStyles.FONT_SIZE_14);
					if (count >= weight) {
						itemLabel.setTextColors(Color.WHITE, Color.BLACK);
					} else {
						itemLabel.setTextColors(0xFFFF0000, Color.BLACK);
					}
					materialPanel.addChild(itemLabel);

				}

			}
		} else {
			int x = 20;
			int y = materialPanel.getHeight() >> 1;
			TextLabel2 label = new TextLabel2(x, y,
					materialPanel.getWidth() - 40);
			label.setVisible(false);
			label.setText("\u5f3a\u5316\u9700\u8981\u91d1\u5e01:"
					+ item.getUpgradeGold());
			label.setTextColor(Color.WHITE);
			label.setAnchorFlags(36);
			materialPanel.addChild(label);

			label = new TextLabel2(x, y, materialPanel.getWidth()
					- 40);
			label.setVisible(false);
			label.setText("\u5f53\u524d\u91d1\u5e01:"
					+ PlayerData.getInstance().getGold());
			label.setTextColor(Color.WHITE);
			label.setAnchorFlags(20);
			materialPanel.addChild(label);
		}
	}

	public EquipmentData getItem() {
		return item;
	}

	/**
	 * Draws on top of the window only when an item is set; nameLabel exists then because setItem
	 * built it. The name goes right of the label above its middle and the enhancement level below
	 * it. Under the label come the next-level bonus or the maxed text, then one line per property.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (item != null) {
			int x = nameLabel.getScreenX();
			int y = nameLabel.getScreenY();
			int w = nameLabel.getWidth();
			int h = nameLabel.getHeight();
			TextStyle2 style2 = UiStyles.FONT_SIZE_18;
			GraphicsUtil.drawText(canvas, style2, item.getName(),
					item.getQualityColor(), x + w + 5, y + (h >> 1) - 5,
					36);
			GraphicsUtil.drawText(canvas, style2, "\u5f3a\u5316\u7b49\u7ea7\uff1a+"
							+ (int) item.getCurrentLevel(), 0xFFFFFFFF, x + w + 5,
					y + (h >> 1) + 5, 20);
			ItemCardView.drawQualityBadge(item, canvas, paint, x + w, y + h);
			y = y + h + 5;
			style2 = UiStyles.FONT_SIZE_14;
			// canEnhance chooses between the next-level bonus line, built from getDefenseBonus,
			// and the item's maxed text.
			if (item.canEnhance()) {
				String upValue = "\u4e0b\u7ea7\u5f3a\u5316\uff1a\u57fa\u7840\u5c5e\u6027+"
						+ (int) item.getDefenseBonus() + "%";
				GraphicsUtil.drawText(canvas, style2, upValue,
						-4602596, x, y, 20);
			} else {
				GraphicsUtil.drawText(canvas, style2, "" + item.getMaxedText(),
						-4602596, x, y, 20);
			}
			y = y + (style2.getLineHeight() + 2);
			x = getScreenX() + 22;
			String s = null;
			int delta = 0;
			// The property arrays are read in parallel: current and next values are indexed by the
			// position in the id array. Only properties with a positive current value get a line.
			byte[] flags = item.getPropertyIds();
			if (flags != null && flags.length > 0) {
				for (byte i = 0; i < flags.length; i++) {
					int value = (int) item.getPropertyValues()[i];
					if (value > 0) {
						int short1 = x;
						s = EquipmentData.getTypeName(flags[i]) + "：";
						String number = ""
								+ (int) item.getPropertyValues()[i];
						// Delta is next minus current, truncated to int. A value rising from 120
						// to 135 draws 120(+15) in green; a zero or negative delta keeps its own
						// sign, such as (0) or (-4), and draws in red.
						delta = (int) (item.getNextPropertyValues()[i] - item
								.getPropertyValues()[i]);
						String upString = "";
						if (delta > 0) {
							upString = "(+" + delta + ")";
						} else {
							upString = "(" + delta + ")";
						}
						// Measuring the label and then the number lays the three pieces end to end
						// on one line starting at x.
						int tab = style2.measureText(s);
						GraphicsUtil.drawText(canvas, style2, s, -12016167, x,
								y, 20);
						GraphicsUtil.drawText(canvas, style2, number, 0xFFFFFFFF,
								short1 + tab, y, 20);
						GraphicsUtil.drawText(canvas, style2, upString,
								delta > 0 ? 0xFF00FF00 : 0xFFFF0000, short1
										+ tab + style2.measureText(number), y,
								20);
						y = y + (style2.getLineHeight() + 1);
					}
				}
			}
			if (effectView != null) {
				effectView.draw(canvas, paint);
			}
		}
	}

	/**
	 * A null item clears the reference but leaves the old panel contents in place; draw then skips
	 * all item text.
	 */
	public void setItem(EquipmentData item) {
		this.item = item;
		if (item != null) {
			updateResultLabel();
			buildMaterialList();
		}
	}

	/**
	 * Checks the confirm button before the cancel button, so at most one result is sent per frame.
	 * Confirm reports 100 and dismisses the window; cancel reports 101 and leaves it open. A null
	 * listener only suppresses the report, not the dismissal.
	 */
	@Override
	public void update() {
		super.update();
		if (effectView != null) {
			effectView.update();
			if (effectView.isFinished()) {
				effectView.setVisible(false);
			}
		}

		if (confirmButton != null && confirmButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 100);
			}
			this.dismiss();
		} else if (cancelButton != null && cancelButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 101);
			}
		}
	}

	public byte getMode() {
		return mode;
	}

	/**
	 * Drops references after the parent release; the effect is released, but the field still
	 * points at it.
	 */
	@Override
	public void release() {
		super.release();
		item = null;
		confirmButton = null;
		cancelButton = null;
		infoPanel = null;
		materialPanel = null;
		nameLabel = null;
		if (costSlots != null) {
			for (int i = 0; i < costSlots.length; i++) {
				costSlots[i] = null;
			}
			costSlots = null;
		}
		if (effectView != null)
			effectView.release();
	}

	/**
	 * Restarts the effect at action 0 for one visible pass, at the position set by the last
	 * setItem.
	 */
	public void reset() {
		effectView.setAction(0);
		effectView.setLoopCount(1);
		effectView.setVisible(true);
		effectView.play();
	}
}
