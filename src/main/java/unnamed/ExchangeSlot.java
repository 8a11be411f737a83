package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import java.util.ArrayList;

/**
 * One reward grade of a reputation-exchange item on the manager office's exchange tab: the grade
 * name with its claim state (0 claimable, 1 not yet reached, 2 claimed) and the grade's reward
 * items as icons with their counts.
 */
public class ExchangeSlot extends Widget {
	private static final String[] STATES = { "可领取", "未完成", "已领取" };

	private static final int[] STATE_COLORS = { 0xff00fa18, 0xff7c7c7c, 0xffffd200 };

	private ArrayList rewards;

	private String gradeName;

	private byte state;

	public ExchangeSlot() {
		super();
		setSize(280, 70);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		setTouchable(false);
	}

	/**
	 * @param rewards the grade's reward items (Item2)
	 * @param item the exchange item the grade belongs to
	 * @param grade the grade's index in the item's grade names and claim states
	 */
	public void setGrade(ArrayList rewards, RegionData item, byte grade) {
		this.rewards = rewards;
		String[] names = item.getNames();
		gradeName = names != null && grade < names.length ? names[grade] : "";
		byte[] states = item.getBytes();
		state = states != null && grade < states.length ? states[grade] : 1;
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
		TextStyle2 font = UiStyles.FONT_SIZE_16F;
		GraphicsUtil.drawText(canvas, font, gradeName, 0xffffffff, left + 8, top + 5, Graphics.TOP | Graphics.LEFT);
		if (state >= 0 && state < STATES.length) {
			GraphicsUtil.drawText(canvas, font, STATES[state], STATE_COLORS[state], left + getWidth() - 8, top + 5,
					Graphics.TOP | Graphics.RIGHT);
		}
		if (rewards == null) {
			return;
		}
		int x = left + 8;
		int y = top + getHeight() - 4;
		for (int i = 0; i < rewards.size(); i++) {
			Item2 reward = (Item2) rewards.get(i);
			Bitmap icon = reward.getIcon();
			if (icon != null) {
				GraphicsUtil.drawBitmap(canvas, paint, icon, x, y, Graphics.BOTTOM | Graphics.LEFT);
				x += icon.getWidth();
			}
			String count = "x" + reward.getCount();
			GraphicsUtil.drawText(canvas, font, count, Item2.qualityColor(reward.getQuality()), x + 2, y,
					Graphics.BOTTOM | Graphics.LEFT);
			x += font.measureText(count) + 10;
		}
	}

	@Override
	public void release() {
		super.release();
		rewards = null;
	}
}
