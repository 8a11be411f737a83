package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One row of the reputation list on the manager office's exchange tab (ManagerScreen tab 2): the
 * region's reputation name and rank, and its reputation against the next rank. ManagerScreen
 * swaps the row frame on selection and sets its state (0 normal, 1 selected); it polls
 * isClicked() to select a row.
 */
public class SkillRow extends Widget {
	private RegionData region;

	private byte state;

	public SkillRow() {
		super();
		setSize(410, 60);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
	}

	public void setRegion(RegionData region) {
		this.region = region;
	}

	public void setState(byte state) {
		this.state = state;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown || region == null) {
			return;
		}
		clipToBounds(canvas);
		int left = getScreenX();
		int centerY = getScreenY() + (getHeight() >> 1);
		int color = state == 1 ? 0xff000000 : 0xffffffff;
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, region.getKindName() + region.getDisplayName(), color,
				left + 15, centerY, Graphics.VCENTER | Graphics.LEFT);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, region.getTimestamp() + "/" + region.getCount(),
				state == 1 ? 0xff000000 : 0xff01a6d6, left + getWidth() - 15, centerY, Graphics.VCENTER | Graphics.RIGHT);
	}

	@Override
	public void release() {
		super.release();
		region = null;
	}
}
