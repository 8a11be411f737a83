/*
 * Plays animation "59" once at the center of the design screen: start creates or restarts it,
 * update advances it and turns it off when finished, and draw paints it while active.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/** 在屏幕中央播放一次的动画 */
public class SpriteHolder {
	
	private Animator sprite;
	private boolean active;
	
	public void update() {
		if (active && sprite != null) {
			sprite.update();
			if (sprite.isFinished()) {
				sprite.setVisible(false);
				active = false;
			}
		}
	}
	
	public void draw(Canvas g, Paint paint2) {
		if (active && sprite != null) {
			sprite.draw(g, paint2);
		}
	}
	
	public void release() {
		if (sprite != null) {
			sprite.release();
			sprite = null;
		}
	}

	public void start() {
		// Created once and reused on later starts; release nulls it, so the next start reloads it.
		if (sprite == null) {
			sprite = new Animator(ResourceCache.getAnimation("59"));
			sprite.setAction(0);
			sprite.setLoopCount(1);
			sprite.setPosition(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1);
		}
		sprite.setVisible(true);
		sprite.play();
		active = true;
	}

}
