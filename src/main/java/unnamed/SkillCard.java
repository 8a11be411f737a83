package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One gem attribute row of the forge and recast dialogs. It draws the row strip and the slot's
 * text: "name+level" in the slot's quality colour, or a grey "未激活" when the slot is inactive or
 * absent. Type 0 rows (ForgeDialog) also show "(index-value)" at the right.
 */
public class SkillCard extends Widget {
	private final byte type;

	private GemSlot skill;

	private Bitmap strip;

	public SkillCard(byte type, int width, int height) {
		super();
		this.type = type;
		setSize(width, height);
		setTouchable(false);
		strip = ResourceCache.getUiBitmap(658);
	}

	public GemSlot getSkill() {
		return skill;
	}

	public void setSkill(GemSlot skill) {
		this.skill = skill;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!shown || !inView) {
			return;
		}
		int x = getScreenX();
		int y = getScreenY() + (getHeight() >> 1);
		if (strip != null) {
			GraphicsUtil.drawStretchedBitmap(canvas, paint, strip, x, y - (strip.getHeight() >> 1), getWidth());
		}
		TextStyle2 font = UiStyles.FONT_SIZE_18;
		if (skill == null || skill.getLockState() == 0) {
			GraphicsUtil.drawText(canvas, font, "未激活", 0xff676767, x + (getWidth() >> 1), y, 3);
			return;
		}
		GraphicsUtil.drawText(canvas, font, skill.getDisplayText(), skill.getQualityColor(), x + 10, y, 6);
		if (type == 0) {
			GraphicsUtil.drawText(canvas, font, "(" + skill.getIndex() + "-" + skill.getValue() + ")",
					skill.getBaseColor(), x + getWidth() - 10, y, 10);
		}
	}

	@Override
	public void release() {
		super.release();
		skill = null;
		strip = null;
	}
}
