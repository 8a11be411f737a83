/*
 * Renders one list cell for a BaseTask in one of two layouts chosen by slotType. Type 0 shows an
 * icon button, name and level, and for state 1 also a remaining-time line and a badge animation.
 * Type 1 shows name, level and an enable toggle button. setHero binds the task and refreshes the
 * buttons, update() calls tick() on the task for type 0, and presses on children are forwarded to
 * resultHandler.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CardSlot extends Widget {
	
	private BaseTask hero;//球员信息
	/**
	 * Only 0 and 1 build child widgets; any other value leaves both buttons and the badge null and
	 * draws nothing in the switch.
	 */
	private byte slotType = -1;//显示类型
	
	private TextLabel primaryButton;
	private TextLabel secondaryButton;//启用停用的按钮
	private Animator badge;
	
	//球员名字的颜色
	private int nameColor = 0xff000000;
	//球员等级的颜色
	private int levelColor = 0xfffff002;
	//剩余时间的颜色
	private int timeColor = 0xff3cc8fb;
	//是否选中(true的时候字体颜色变为黑色)
	private boolean selected = false;

	public CardSlot(byte slotType, int width, int height) {
		
		this.slotType = slotType;
		setSize(width, height);
		
		setCacheType((byte) 35);
		
		setFrameA(ResourceCache.getUiBitmap(191));
		
		switch (this.slotType) {
		
		case 0:
			
			// Type 0 puts the hidden icon button 10 pixels from the left, halfway down, and starts
			// the badge animation with loop count -1.
			primaryButton = new TextLabel(10, getHeight() >> 1);
			primaryButton.setVisible(false);
			primaryButton.setImage(ResourceCache.getUiBitmap(34));
			primaryButton.setAnchorFlags(6);
			this.addChild(primaryButton);
			
			badge = new Animator(ResourceCache.getAnimation("3"));
			badge.setAction(0);
			badge.setLoopCount(-1);
			badge.play();
			
			break;
		case 1:
			
			// Type 1 places the toggle button 10 pixels from the right edge and registers this
			// slot as its click listener.
			secondaryButton = new TextLabel(getWidth() - 10, getHeight() >> 1);
			
			secondaryButton.setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(110), 60, 35));
			
			secondaryButton.setText("未启用");
			secondaryButton.setWidth(100);
			secondaryButton.setTextColors(-1, 0xff878787);
			secondaryButton.setListener((ItemClickListener2) this);
			secondaryButton.setFont(UiStyles.FONT_SIZE_16F);
			secondaryButton.setAnchorFlags(10);
			this.addChild(secondaryButton);
			
			break;
		}
		
		selected = false;// 初始没有选择项
	}
	
	public BaseTask getHero() {
		return hero;
	}
	
	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);

		// Nothing is drawn beyond the frame until a hero is bound, or while the slot is out of
		// view or not shown.
		if (!inView || !shown || hero == null) return;
		
		// 画面框
		clipToBounds(g);
		
		// 计算坐标
		int sX = getScreenX();
		int sY = getScreenY();
		int h = getHeight(), w = getWidth();
		// 字体
		TextStyle2 font = UiStyles.FONT_SIZE_16F;

		switch (slotType) {
		case 0:
			
			// Text starts just right of the icon button, with the name 5 pixels past it and the
			// level 110 pixels past it.
			int ax = primaryButton.getScreenX() + primaryButton.getWidth();
			byte status = hero.getState();
			
			// Colours are recomputed every frame from selected, so setSelected shows on the next
			// draw and the initial field values are never drawn.
			if (selected) {
				nameColor = 0xff000000;
				timeColor = 0xff0b2c77;
				levelColor = 0xff000000;

			} else {
				nameColor = 0xff37c7ff;
				timeColor = 0xffffffff;
				levelColor = 0xff37c7ff;
			}
			
			// State 1 uses a different text anchor for name and level, adds the remaining time 10
			// pixels below the middle and updates and draws the badge each frame; other states
			// show name and level only.
			if (status == 1) {
				// 球员
				GraphicsUtil.drawText(g, font, hero.getName(), nameColor,
						ax + 5, sY + (h >> 1), 36);
				// 球员等级
				GraphicsUtil.drawText(g, font, "Lv." + hero.getLevel(), levelColor,
						ax + 110, sY + (h >> 1), 36);
				// 剩余时间
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_14, "剩余时间："
						+ GraphicsUtil.formatTime(hero.getRemainingTime()), timeColor, ax + 5, sY
						+ (h >> 1) + 10, 20);
				
				// x is the slot's right edge minus the badge width, and y is 5 pixels above the
				// bottom.
				badge.setPosition(getScreenX() + getWidth() - badge.getWidth(), sY + h - 5);
				badge.update();
				badge.draw(g,p);

			} else {
				// 球员
				GraphicsUtil.drawText(g, font, hero.getName(), nameColor,
						ax + 5, sY + (h >> 1), 6);
				// 球员等级
				GraphicsUtil.drawText(g, font, "Lv." + hero.getLevel(), levelColor,
						ax + 110, sY + (h >> 1), 6);
			}
			break;
		// Type 1 draws the name at 10 pixels and the level with a 级 suffix at 100 pixels from the
		// left, halfway down.
		case 1:

			if (selected) {
				nameColor = 0xff000000;
				levelColor = 0xff000000;

			} else {
				nameColor = 0xffffffff;
				levelColor = 0xffffffff;
			}
			// 球员
			GraphicsUtil.drawText(g, font, hero.getName() + "", nameColor,
					sX + 10, sY + (h >> 1), 6);
			// 球员等级
			GraphicsUtil.drawText(g, font, hero.getLevel() + "级", levelColor,
					sX + 100, sY + (h >> 1), 6);
			break;
		default:
			break;
		}
	}
	
	/**
	 *  设置英雄
	 */
	public void setHero(BaseTask task) {
	
		hero = task;
		// A null task clears the binding but leaves the buttons as the previous hero set them.
		if (hero == null) return;
		
		switch (slotType) {
		case 0:
			if (primaryButton != null) {
				// The null check covers calls after release(), which drops this button.
				primaryButton.setBitmap(hero.getIcon());
				primaryButton.setBitmapAlign(3);
			}
			break;
		case 1:
			
			// The toggle's text and image follow isActive(): bitmap 111 when active and 110
			// otherwise, both scaled to 60×35.
			boolean isEnable = hero.isActive();//是否启用
			secondaryButton.setText(isEnable ? "启用" : "未启用");
			if (isEnable) {//已启用
				secondaryButton.setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(111), 60, 35));
			} else {
				secondaryButton.setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(110), 60, 35));
			}
			break;

		default:
			break;
		}
	}
	
	// 单击事件
	@Override
	public void onPress(Widget2 item) {
		
		// A press on any child reports this slot, the pressed child and that child's index to
		// resultHandler, when one is set.
		super.onPress(item);
		if (resultHandler != null) {
			resultHandler.handleResult(this, item, item.getIndex());
		}
	}
	
	public void setSelected(boolean Selected) {
		this.selected = Selected;
	}

	
	/**
	 * 自动更新数据
	 */
	@Override
	public void update() {
		super.update();

		// Only type 0 calls tick() on its hero each update; type 1 slots leave the task untouched.
		switch (slotType) {
		
		case 0:
			if (hero != null) {
				hero.tick();
			}
			break;
		}
	}

	
	public TextLabel getSecondaryButton() {
		return secondaryButton;
	}

	@Override
	public void release() {
		super.release();
		
		// Drops the badge, hero and icon button, but keeps the toggle button reference.
		badge = null;
		
		if (hero != null) {
			hero = null;
		}
		
		if (primaryButton != null) {
			primaryButton = null;
		}
	}
}
