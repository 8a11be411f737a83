/*
 * Single row in a reward list: a 280-pixel-wide framed cell that draws a region name, a reward
 * name and a claim status for one entry of a shared RegionData, plus an icon child for the reward.
 * setData must supply a group and a state before anything is drawn. The index picks the entry in
 * the state's parallel byte, name and int arrays.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class RewardItemView extends Widget {
	private int index;
	private RewardGroup reward;
	private TextLabel icon;
	private RegionData rewardState;

	public RewardItemView() {
		Bitmap bitmap = ResourceCache.getUiBitmap(191);
		this.setSize(280, bitmap.getHeight());
		this.setCacheType((byte) 35);
		this.setFrameA(bitmap);
	}

	/**
	 * Draws only while the row is in view and shown with data set, clipped to the row. Status byte
	 * 2 draws both names and the status in grey. Status 1 and any other value use the entry's own
	 * colour for the region name and the reward's quality colour, differing only in the status
	 * text and its colour: red for 1, white otherwise.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (this.inView && this.shown && this.reward != null
				&& this.rewardState != null) {
			this.clipToBounds(canvas);
			int x = this.getScreenX();
			int y = this.getScreenY();
			int w = this.getWidth();
			int h = this.getHeight();

			String status = "";
			int statusColor = 0;
			boolean isCollected = this.rewardState.getBytes()[index] == 2;
			if (isCollected) {
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18,
						this.rewardState.getNames()[index], -4868683, x
								+ (w >> 1), y + 5, 17);
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18,
						this.reward.getName(), -4868683, x + (w >> 1), y
								+ (h - 10), 33);
				status = "已领取";
				statusColor = -6447715;
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, status,
						statusColor, x + w - 8, y + 10, 24);
			} else {
				boolean disabled = this.rewardState.getBytes()[index] == 1;
				if (disabled) {
					status = "不可领取";
					statusColor = Color.RED;
				} else {

					status = "可领取";
					statusColor = Color.WHITE;
				}
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18,
						this.rewardState.getNames()[index],
						this.rewardState.getInts()[index], x + (w >> 1), y + 5,
						17);
				GraphicsUtil
						.drawText(canvas, UiStyles.FONT_SIZE_18, this.reward
								.getName(), this.reward.getQualityColor(), x
								+ (w >> 1), y + (h - 10), 33);
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, status,
						statusColor, x + w - 8, y + 10, 24);
			}
		}

	}

	/**
	 * Clears the old data first, so an empty or null list leaves nothing to draw. Only the first
	 * element of the list is used, and it must be a RewardGroup. The icon is scaled to 50 by 50
	 * and added as a hidden child at the row's left.
	 */
	public void setData(ArrayList rewardGroup, RegionData state, int index) {
		this.rewardState = null;
		this.reward = null;
		if (rewardGroup != null && rewardGroup.size() > 0) {
			this.reward = (RewardGroup) rewardGroup.get(0);
			this.rewardState = state;
			this.index = index;
			if (reward != null) {
				this.icon = new TextLabel(10, this.getHeight() >> 1);
				this.icon.setVisible(false);
				this.icon.setImage(ResourceCache.getUiBitmap(34));
				this.icon.setBitmap(GraphicsUtil.scaleBitmap(this.reward
						.getIcon(), 50, 50));
				this.icon.setTextAlign(3);
				this.icon.setAnchorFlags(6);
				this.addChild(this.icon);
			}
		}
	}

	@Override
	public void release() {
		super.release();
		this.reward = null;
		this.icon = null;
		this.rewardState = null;
	}
}
