/*
 * Draws one 50 by 52 hero slot: the portrait at 0.6 scale, an extra backdrop when power exceeds
 * 100, a level text, a name bar below the cell, and two looping animations. The status effect is
 * shown for living heroes and the badge while selected. setHero and setSelected position the
 * animations from the cell's screen position at call time, and update advances them each frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

/**
 * 球员单元格
 */
public class HeroCell extends Widget {

	private BallHero hero;
	private Animator statusEffect, badgeEffect;
	private boolean selected;
	private boolean showStatus;

	public HeroCell() {
		setSize(50, 52);
		badgeEffect = new Animator(ResourceCache.getAnimation("77"));
		badgeEffect.setAction(0);
		badgeEffect.setLoopCount(-1);
		badgeEffect.setVisible(false);
		badgeEffect.play();
		statusEffect = new Animator(ResourceCache.getAnimation("76"));
		statusEffect.setAction(0);
		statusEffect.setLoopCount(-1);
		statusEffect.setVisible(true);
		statusEffect.play();
		showStatus = true;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);

		clipToBounds(g);

		if(hero != null) {
			// 绘制头像
			final int sx = getScreenX(), sy = getScreenY(), w = getWidth(), h = getHeight();
			// Widens the clip to the whole design screen so the backdrop drawn at the cell's
			// bottom edge isn't cut by clipToBounds, then restores the saved clip.
			if (hero.getPower() > 100) {
				Rect clip = g.getClipBounds();
				GraphicsUtil.setClip(g, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
				GraphicsUtil.drawBitmap(g, paint, ResourceCache.getUiBitmap(653),
						sx + (w >> 1), sy + h, 33);
				g.clipRect(clip, Region.Op.REPLACE);
			}
			hero.draw(g, paint, sx + (w >> 1) + 3, sy + 5, 0.6f);

			Rect clip = g.getClipBounds();
			TextStyle2 font = UiStyles.FONT_SIZE_12;
			// Same widening: the level text and name bar are drawn at or below the cell's bottom,
			// outside its bounds.
			GraphicsUtil.setClip(g, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
			// 绘制状态动画
			if (showStatus && !hero.isDead()) {
				if (statusEffect != null) {
					statusEffect.draw(g, paint);
				}
			}
			// 绘制选中动画
			if (selected && badgeEffect != null) {
				badgeEffect.draw(g, paint);
			}

			TextStyle2 font2 = UiStyles.FONT_SIZE_14;
			// 绘制等级
			String f = "Lv" + hero.getLevel();
			GraphicsUtil.drawOutlinedString(g, font2, f, sx + (w >> 1), sy + h + 4, 0xFFFFED28, 0xFF280401, 33);
			// 绘制名称条
			Bitmap b2 = ResourceCache.getUiBitmap(198);
			GraphicsUtil.drawBitmap(g, paint, b2, sx + (w >> 1), sy + h, 17);
			GraphicsUtil.drawOutlinedString(g, font2, hero.getName(), sx + (w >> 1), sy + h + (b2.getHeight() >> 1),
					hero.getNameColor(), 0xFF000000, 3);
			g.clipRect(clip, Region.Op.REPLACE);
		}
	}

	/**
	 * Expects a non-null hero, since it reads isDead. Call it after the cell is positioned,
	 * because the status animation is placed here, 2 pixels below the cell's bottom center.
	 */
	public void setHero(BallHero hero) {
		this.hero = hero;
		if (statusEffect != null) {
			if (this.hero.isDead()) {
				statusEffect.setVisible(false);
			} else {
				statusEffect.setVisible(true);
			}
			statusEffect.setPosition(
					getScreenX() + (getWidth() >> 1),
					getScreenY() + getHeight() + 2);
		}
	}

	void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The badge position is also fixed at call time, at the cell's bottom center.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (badgeEffect != null) {
			int x = getScreenX() + (getWidth() >> 1),
					y = getScreenY() + getHeight();
			badgeEffect.setPosition(x, y);
			badgeEffect.setVisible(selected);
		}
	}

	@Override
	public void update() {
		super.update();
		// The status animation advances even when hidden, the badge only while selected.
		if (statusEffect != null) {
			statusEffect.update();
		}
		if (selected && badgeEffect != null) {
			badgeEffect.update();
		}
	}

	public BallHero getHero() {
		return hero;
	}

	@Override
	public void release() {
		super.release();
		badgeEffect = null;
		statusEffect = null;
		hero = null;
	}
}
