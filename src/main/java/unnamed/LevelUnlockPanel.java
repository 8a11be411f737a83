/*
 * A hidden panel that shows a level-unlock item. The ItemInfo amount chooses the animation action
 * and loop count, and draw shows the animation with the tier text for amounts 0 and 1 only. When
 * told a bag is present, checkReward stops the animation once. For amount 1, once the animation
 * has finished, it sends the claim request and moves the item to amount 2. setState must come
 * before draw or checkReward, which read state without a null check.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 等级解锁面板
 */
public class LevelUnlockPanel extends Widget {
	/** 物品信息 */
	private ItemInfo state;
	/** 动画控制器 */
	private Animator icon;
	/** 初次显示标识 */
	private boolean firstShow;

	/** 构造一个指定大小的等级解锁面板 */
	public LevelUnlockPanel(int width, int height, String title, int level) {
		this.setWidth(width);
		this.setHeight(height);
		this.setVisible(false);

		TextLabel v = new TextLabel(getWidth() >> 1, 85);
		v.setVisible(false);
		v.setImage(ResourceCache.getUiBitmap(421));
		v.setAnchorFlags(17);
		addChild(v);

		TextLabel2 v1 = new TextLabel2(getWidth() >> 1,
				v.getAnchorY() + 15, v.getWidth() - 20);
		v1.setText(title, UiStyles.FONT_SIZE_18);
		v1.setTextColor(-16777216);
		v1.setAnchorFlags(17);
		v1.setVisible(false);
		addChild(v1);

		icon = new Animator(ResourceCache.getAnimation("74"));
		this.firstShow = true;
	}

	@Override
	public void draw(Canvas g, Paint p) {
		super.draw(g, p);
		clipToBounds(g);
		int x = getScreenX();
		int y = getScreenY();
		// 奖励提示动画
		switch (state.getAmount()) {
		case 0:
		case 1:
			icon.setPosition(x + (getWidth() >> 1), y + (getHeight() >> 1));
			icon.update();
			icon.draw(g, p);
			// The tier text sits at four fifths of the height: a height of 100 puts it 80 below
			// the top.
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, (int) state
					.getTier()
					+ "级开启", -256, x + (getWidth() >> 1), y
					+ ((getHeight() << 2) / 5), 33);
			break;
		// Amount 2 draws only the children; any amount other than 0 or 1 also adds nothing here.
		case 2:
			break;
		}
	}

	public void setState(ItemInfo state) {
		this.state = state;
		if (this.state != null) {
			icon.setSpeed(1.5f);
			icon.play();
			switch (state.getAmount()) {
			case 0:
				icon.setAction(0);
				icon.setLoopCount(-1);
				break;
			case 1:
				icon.setAction(1);
				icon.setLoopCount(1);
				break;
			case 2:
				icon.setAction(2);
				icon.setLoopCount(-1);
				break;
			}
		}
	}

	public void checkReward(boolean hasBag) {
		if (hasBag) {
			// 初次显示时停止动画
			if (firstShow) {
				icon.stop();
				firstShow = false;
			}
			if (state.getAmount() == 1 && icon.isFinished()) {
				// 发送领取物品请求
				GameStatePacket packet = (GameStatePacket) ModuleDispatcher
						.getInstance().getModule((byte) 52);
				packet.setMode(state.getCode());
				ConnectionManager.getInstance().sendMessage(
						(byte) 52, (byte) 2);
				// Setting amount 2 and calling setState again switches to action 2, and the
				// amount-1 check then fails, so the request is not sent a second time.
				state.setAmount((byte) 2);
				setState(state);
			}
		}
	}

	@Override
	public void update() {
		super.update();
		if (state == null) {
			return;
		}
	}

	@Override
	public void release() {
		super.release();
		if (state != null) {
			state.clearLabel();
			state = null;
		}
		if (icon != null) {
			icon.release();
			icon = null;
		}
	}
}
