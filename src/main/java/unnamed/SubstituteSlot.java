package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One of the two substitution slots of the team centre (BallTeamScene, mode 1): slot type 0 holds
 * the player going off, type 1 the player coming on. It draws the player's avatar, name, position
 * and level, or a hint when empty; its clear button reports code 100 to the scene, which empties
 * the slot.
 */
public class SubstituteSlot extends Widget {
	private final byte type;

	private BallHero hero;

	private TextLabel clearButton;

	public SubstituteSlot(byte type) {
		super();
		this.type = type;
		setSize(200, 90);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		clearButton = new TextLabel(getWidth() - 4, 4);
		clearButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		clearButton.setAnchorFlags(Graphics.RIGHT | Graphics.TOP);
		clearButton.setListener(this);
		clearButton.setShown(false);
		addChild(clearButton);
	}

	public BallHero getHero() {
		return hero;
	}

	public void setHero(BallHero hero) {
		this.hero = hero;
		clearButton.setShown(hero != null);
	}

	@Override
	public void onPress(Widget2 source) {
		if (source == clearButton && resultHandler != null) {
			resultHandler.handleResult(this, source, 100);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown) {
			return;
		}
		clipToBounds(canvas);
		int left = getScreenX();
		int top = getScreenY();
		int centerY = top + (getHeight() >> 1);
		if (hero == null) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, type == 0 ? "上场" : "替补", 0xff7c7c7c,
					left + (getWidth() >> 1), centerY, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		Bitmap avatar = hero.getAvatar();
		int textX = left + 8;
		if (avatar != null) {
			GraphicsUtil.drawBitmap(canvas, paint, avatar, left + 5, centerY, Graphics.LEFT | Graphics.VCENTER);
			textX += avatar.getWidth();
		}
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, hero.getName(), 0xffffffff, textX, centerY - 2,
				Graphics.LEFT | Graphics.BOTTOM);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, hero.getPositionName() + " Lv" + hero.getLevel(),
				0xff01a6d6, textX, centerY + 2, Graphics.LEFT | Graphics.TOP);
	}

	@Override
	public void release() {
		super.release();
		hero = null;
		clearButton = null;
	}
}
