/*
 * Draws one item row from an Item3 model: a framed background, the name, the description, an
 * optional stats name, then either an icon or a current/max count, and a rarity number centred
 * over a value label. When the row is expanded it also lays out modifier names in a grid inside a
 * child panel. setData must run before any draw with data: it rebuilds the two hidden label
 * children, and draw reads valueSprite's position. The colour fields are rewritten on every draw
 * from the lock flag and the item type, so they act as per-frame scratch state. setExpanded
 * switches the row height between 64 and 192 and creates or releases the detail panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 物品详情条目，可展开显示属性列表
 */
public class ItemDetailView extends Widget {

	/**
	 * Both labels start hidden and are replaced on every non-null setData; draw centres the rarity
	 * number on valueSprite.
	 */
	private TextLabel iconSprite, valueSprite;
	private Item3 data;
	private Bitmap iconBitmap;
	private Panel detailPanel;
	// 各行文字的颜色
	private int titleColor = -1, subtitleColor = -1, priceColor = 0xff33b6ee, valueColor = -1, countColor = -1;
	/**
	 * Set by setLocked. In draw a local of the same name shadows it, so draw reads this.locked for
	 * the lock look and the local for whether to print progress.
	 */
	private boolean locked = false;
	private TextStyle2 font = UiStyles.FONT_SIZE_20;
	/**
	 * setExpanded can force this back to false when the item is not equipped.
	 */
	private boolean expanded = false;
	private byte type;

	/**
	 * 创建一个物品详情条目
	 */
	public ItemDetailView(byte t, int w, int h) {
		type = t;
		setSize(w, h);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		locked = false;
		expanded = false;
	}

	private void drawItemFrame(Canvas g, Paint p, Bitmap frame, int x, int y) {
		// 绘制物品附带的底板
		if (frame != null) {
			// Each call skips 4 pixels at the top and bottom of the source (height minus 8). The
			// second call draws the same region at the same point with flag 2 and anchor 10
			// instead of flag 0 and anchor 6.
			GraphicsUtil.drawBitmapRegion(g, p, frame, 0, 4, frame.getWidth(),
					frame.getHeight() - 8, 0, x, y, 6);
			GraphicsUtil.drawBitmapRegion(g, p, frame, 0, 4, frame.getWidth(),
					frame.getHeight() - 8, 2,	x, y, 10);
		}
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
		// Without data nothing past the inherited frame is drawn, which also keeps valueSprite
		// from being read before setData has built it.
		if (inView && shown && data != null) {
			clipToBounds(g);
			int screenX = getScreenX(), screenY = getScreenY();
			byte goodsType = data.getType();
			// 是否显示进度
			boolean locked = data.isLocked();
			// 当前值
			int current = data.getValue();
			// 配置表中的值
			int max = data.getPrice();
			String des = data.getName();
			// The locked branch sets every colour to black except the count, and uses frame bitmap
			// 194 instead of 115.
			if(this.locked) {
				// 锁住时文字颜色改变
				titleColor = 0xff000000;
				subtitleColor = 0xff000000;
				priceColor = 0xff000000;
				valueColor = 0xff000000;
				countColor = 0xff394d5b;
				drawItemFrame(g, p, ResourceCache.getUiBitmap(194), screenX + 225, screenY + 32);
			} else {
				// Dimming is on only around the frame draw and is turned off at 84, so later draws
				// that use p start undimmed.
				GraphicsUtil.setDimmed(p, this.flashing);
				if(goodsType == 1) {
					titleColor = 0xffc1c1c1;
					subtitleColor = 0xffc1c1c1;
					priceColor = 0xffc1c1c1;
					valueColor = 0xffc1c1c1;
					countColor = 0xff000000;
				} else { // 白色标签
					titleColor = 0xffffffff;
					subtitleColor = 0xffffffff;
					priceColor = 0xff33b6ee;
					valueColor = 0xffffffff;
					countColor = 0xff394d5b;
				}
				drawItemFrame(g, p, ResourceCache.getUiBitmap(115), screenX + 225, screenY + 32);
				GraphicsUtil.setDimmed(p, false);
			}
			// 绘制名字
			font = UiStyles.FONT_SIZE_20;
			GraphicsUtil.drawText(g, font, des, titleColor,
					screenX + 225, screenY + 32,
					33);
			// 绘制描述
			font = UiStyles.FONT_SIZE_16F;
			GraphicsUtil.drawText(g, font, data.getDescription(), subtitleColor,
					screenX + 225, screenY + 32 + 10,
					17);
			// 绘制附加信息的名字
			font = UiStyles.FONT_SIZE_18;
			Item2 stats = data.getStats();
			// The stats name is drawn only when it is non-null and non-empty.
			if (stats != null && stats.getName() != null
					&& !"".equals(stats.getName())) {
				GraphicsUtil.drawText(g, font, "" + stats.getName(),
						priceColor, screenX + 295, screenY + 32, 6);
			}
			// 类型为1时绘制图标，否则需要时绘制进度
			if (goodsType == 1) {
				GraphicsUtil.drawBitmap(g, p, ResourceCache.getUiBitmap(190),
						screenX + 525, screenY + 32, 3);
			} else {
				// This local comes from data.isLocked(), not from the row's lock flag. For current
				// 3 and max 10 it prints "3/10".
				if (locked) {
					GraphicsUtil.drawText(g, font, current + "/" + max,
							valueColor, screenX + 500, screenY + 32 + 10,
							17);
				}
			}
			// 在数值图标的中间绘制数值
			int originX = (valueSprite.getScreenX() + (valueSprite.getWidth() >> 1));
			int originY = (valueSprite.getScreenY() + (valueSprite.getHeight() >> 1) + 4);
			font = UiStyles.FONT_SIZE_14;
			GraphicsUtil.drawText(g, font, "" + ((int)data.getRarity()), countColor,
					originX , originY, 3);
			// 展开时绘制属性列表
			if (expanded) {
				if (detailPanel == null) {
					DebugLog.log("<<---打开了子成就，尼玛居然没有装子成就的容器，应该出错-->>");
				} else {
					int px = detailPanel.getScreenX(), py = detailPanel
							.getScreenY(), pw = detailPanel.getWidth();
					// 统计一共有多少个属性
					int count = data.getModifiers().size();
					// 定位点，每行5个
					px += (pw - 400 - 140 >> 1);
					py += 12;
					// 选择字体
					font = UiStyles.FONT_SIZE_16F;
					int lineHeight = font.getLineHeight();
					// Five names per row, 115 pixels apart, with rows lineHeight + 12 apart. k = 7
					// lands in column 2 of row 1, at px + 230 and py + lineHeight + 12.
					for (int k = 0; k < count; ++k) {
						// Every modifier must be a CupTeam; any other element makes the cast
						// throw.
						CupTeam ab = (CupTeam) data.getModifiers().get(k);
						int color = ab.getColor();
						GraphicsUtil.drawText(g, font, ab.getTeamName(), color,
								px + (k % 5) * 115,
								py + (k / 5) * (lineHeight + 12),
								20);
					}
				}
			}

		}
	}

	/**
	 * 设置物品数据
	 * @param data 数据模型可以从其中取出数值
	 */
	public void setData(Item3 data) {
		// A null model only clears data; the old labels and icon bitmap stay in place.
		this.data = data;
		if (data != null) {
			// 生成头像图标
			if (iconBitmap != null) {
				// The previous icon is recycled before a new one is created, so only one icon
				// bitmap is held at a time.
				iconBitmap.recycle();
				iconBitmap = null;
			}
			iconBitmap = data.createIcon();
			// A view set again drops the labels of the item before it.
			removeChild(iconSprite);
			removeChild(valueSprite);
			iconSprite = new TextLabel(5, 32);
			iconSprite.setVisible(false);
			iconSprite.setAnchorFlags(6);
			iconSprite.setImage(iconBitmap);
			addChild(iconSprite);
			// 5 << 2 is 20, so a 600-wide row places the value label at x 580.
			valueSprite = new TextLabel(getWidth() - (5 << 2), 32);
			valueSprite.setVisible(false);
			valueSprite.setAnchorFlags(10);
			valueSprite.setImage(data.getFrameImage());
			addChild(valueSprite);
			// 根据类型设置高亮
			switch(data.getType()){
				case 2: {
					setFlashing(true);
					break;
				}
				default: {
					break;
				}
			}
		}
	}
	
	/**
	 * 当前状态
	 * @return 是否打开成就子面板
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * 设置锁定状态，并根据当前状态决定是否高亮
	 * @param yes 是否锁定
	 */
	public void setLocked(boolean yes) {
		// Unlocking reads data.getType(), so data must already be set. Type 2 flashes, type 3
		// stops, and other types keep their current state.
		locked = yes;
		if (locked) {
			setFlashing(false);
		} else {
			switch (data.getType()) {
			case 2: {
				setFlashing(true);
				break;
			}
			case 3: {
				setFlashing(false);
				break;
			}
			default: {
				break;
			}
			}
		}
	}
	
	/**
	 * 设置当前打开和闭合状态
	 * @param yes flag
	 */
	public void setExpanded(boolean yes) {
		// The old panel is always removed and released, even when the method then returns early or
		// collapses the row.
		expanded = yes;
		// 移除并释放旧的面板
		removeChild(detailPanel);
		if (detailPanel != null) {
			detailPanel.release();
			detailPanel = null;
		}
		if (data == null) {
			return;
		}
		// A row whose item is not equipped cannot expand and keeps its current height.
		if (!data.isEquipped()) {
			expanded = false;
			return;
		}
		if (yes) {
			// 开启面板，并增加高度，原位置的高度是六十四
			setHeight(192);
			detailPanel = new Panel((getWidth() >> 1), 64, (getWidth() - 10),
					123);
			detailPanel.setVisible(false);
			detailPanel.setAnchorFlags(17);
			detailPanel.setCacheType((byte) 20);
			detailPanel.setCacheOffsets(4, 4);
			detailPanel.setCacheParamA(1);
			detailPanel.setTints(new int[] { 0xff151618, 0xff151618 });
			addChild(detailPanel);
		} else {
			setHeight(64);
		}
	}
	
	/**
	 * 回收自己和所有的子控件
	 */
	@Override
	public void release() {
		// The labels and panel are only dropped as references after the inherited release; the
		// icon bitmap is recycled here.
		super.release();
		data = null;
		iconSprite = null;
		valueSprite = null;
		detailPanel = null;
		if(iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}
	
}
