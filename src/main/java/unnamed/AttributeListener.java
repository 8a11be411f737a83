package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The manager panel at the top left of the city screen (MainUiScene): the manager's avatar, team
 * name, level and experience bar, gold, coins and action power. Tapping the avatar reports 99
 * (manager office), the gold "+" 100 (recharge) and the action-power "+" 101 (buy action power)
 * to its ResultHandler. AttributePacket reports experience changes through onExpChanged, which
 * shows the gain over the bar for a moment.
 */
public class AttributeListener extends Widget {
	/** Frames a gain stays over the experience bar (about two seconds). */
	private static final int GAIN_FRAMES = 70;

	private TextLabel avatarButton;

	private TextLabel goldButton;

	private TextLabel actionButton;

	private int expGain;

	private int gainFrames;

	public AttributeListener() {
		super();
		setSize(320, 96);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		avatarButton = new TextLabel(6, getHeight() >> 1, 80, 80);
		avatarButton.setAnchorFlags(Graphics.LEFT | Graphics.VCENTER);
		avatarButton.setIndex(99);
		avatarButton.setListener(this);
		addChild(avatarButton);
		goldButton = createPlusButton(getWidth() - 6, 52, 100);
		actionButton = createPlusButton(getWidth() - 6, 76, 101);
	}

	private TextLabel createPlusButton(int x, int y, int code) {
		TextLabel button = new TextLabel(x, y, 22, 22);
		button.setText("+");
		button.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
		button.setIndex(code);
		button.setListener(this);
		addChild(button);
		return button;
	}

	/**
	 * Called when a push changes the experience, with the values before and after.
	 */
	public void onExpChanged(int oldExp, int newExp) {
		if (newExp > oldExp) {
			expGain = newExp - oldExp;
			gainFrames = GAIN_FRAMES;
		}
	}

	@Override
	public void onPress(Widget2 source) {
		if (resultHandler != null
				&& (source == avatarButton || source == goldButton || source == actionButton)) {
			resultHandler.handleResult(this, source, source.getIndex());
		}
	}

	@Override
	public void update() {
		super.update();
		if (gainFrames > 0) {
			gainFrames--;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown) {
			return;
		}
		PlayerData player = PlayerData.getInstance();
		int left = getScreenX();
		int top = getScreenY();
		Bitmap avatar = player.getAvatar();
		if (avatar != null) {
			GraphicsUtil.drawBitmap(canvas, paint, avatar, avatarButton.getScreenX() + (avatarButton.getWidth() >> 1),
					avatarButton.getScreenY() + (avatarButton.getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
		int x = left + 92;
		TextStyle2 font = UiStyles.FONT_SIZE_18;
		GraphicsUtil.drawText(canvas, font, player.getNickname(), 0xffffffff, x, top + 6, Graphics.LEFT | Graphics.TOP);
		GraphicsUtil.drawText(canvas, font, "Lv" + player.getLevel(), 0xffffd200, left + getWidth() - 8, top + 6,
				Graphics.RIGHT | Graphics.TOP);
		// Experience bar under the name.
		int barWidth = getWidth() - 100;
		int barY = top + 30;
		GraphicsUtil.fillRect(canvas, paint, 0xff10203c, x, barY, barWidth, 10);
		int expMax = player.getExpMax();
		if (expMax > 0) {
			int filled = (int) ((long) barWidth * Math.min(player.getExp(), expMax) / expMax);
			GraphicsUtil.fillRect(canvas, paint, 0xff00c0ff, x, barY, filled, 10);
		}
		if (gainFrames > 0) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14, "+" + expGain + "经验", 0xff00fa18, x + (barWidth >> 1),
					barY + 5, Graphics.HCENTER | Graphics.VCENTER);
		}
		font = UiStyles.FONT_SIZE_16F;
		GraphicsUtil.drawText(canvas, font, "金币:" + player.getGold() + "  球币:" + player.getCoins(), 0xffffffff, x,
				top + 52, Graphics.LEFT | Graphics.VCENTER);
		GraphicsUtil.drawText(canvas, font, "体力:" + player.getActionPower() + "/" + player.getMaxActionPower(),
				0xffffffff, x, top + 76, Graphics.LEFT | Graphics.VCENTER);
	}

	@Override
	public void release() {
		super.release();
		avatarButton = null;
		goldButton = null;
		actionButton = null;
	}
}
