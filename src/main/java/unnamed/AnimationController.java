package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * Plays the reveal of a newly summoned player in the star bar (ArmyScene): for a moment the
 * player's avatar grows in the middle of the screen over a dimmed background, with the name and
 * level under it. The scene updates and draws it every frame and takes no input until
 * isFinished().
 */
public class AnimationController {
	/** Length of the reveal in milliseconds. */
	private static final int DURATION = 1500;

	private BallHero hero;

	private long startTime;

	/** Starts the reveal of hero. */
	public void play(BallHero hero) {
		this.hero = hero;
		startTime = System.currentTimeMillis();
	}

	/** Ends the reveal once its time is up. */
	public void update() {
		if (hero != null && System.currentTimeMillis() - startTime >= DURATION) {
			hero = null;
		}
	}

	/** True while no reveal is playing. */
	public boolean isFinished() {
		return hero == null;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (hero == null) {
			return;
		}
		int width = GameActivity.getDesignWidth();
		int height = GameActivity.getDesignHeight();
		GraphicsUtil.fillRect(canvas, paint, 0x90000000, 0, 0, width, height);
		float progress = Math.min(1f, (System.currentTimeMillis() - startTime) / (DURATION / 2f));
		int centerX = width >> 1;
		int centerY = height >> 1;
		Bitmap avatar = hero.getAvatar();
		if (avatar != null) {
			float scale = 0.5f + progress;
			canvas.save();
			canvas.scale(scale, scale, centerX, centerY);
			GraphicsUtil.drawBitmap(canvas, paint, avatar, centerX, centerY, Graphics.HCENTER | Graphics.BOTTOM);
			canvas.restore();
		}
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_25, hero.getName() + " Lv" + hero.getLevel(),
				hero.getNameColor(), centerX, centerY + 10, Graphics.HCENTER | Graphics.TOP);
	}

	public void release() {
		hero = null;
	}
}
