package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A manager's portrait card in the league schedule (MatchScene): the avatar with the manager's
 * name under it. The scene shows the player at the top and the opponents of the schedule below,
 * polls isClicked() and opens the team-info menu for getPlayer().
 */
public class HeroPortrait extends Widget {
	private PlayerInfo player;

	public HeroPortrait() {
		super();
		setSize(133, 90);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
	}

	/**
	 * Schedule opponents arrive as a plain ArmyDetail with only an id and a name; they are held as
	 * a PlayerInfo with those two, which is what the team-info menu takes.
	 */
	public void setHero(ArmyDetail hero) {
		if (hero == null || hero instanceof PlayerInfo) {
			player = (PlayerInfo) hero;
		} else {
			player = new PlayerInfo();
			player.setPlayerId(hero.getPlayerId());
			player.setName(hero.getName());
			player.setAvatarId(hero.getAvatarId());
		}
	}

	public PlayerInfo getPlayer() {
		return player;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown || player == null) {
			return;
		}
		clipToBounds(canvas);
		int centerX = getScreenX() + (getWidth() >> 1);
		int bottom = getScreenY() + getHeight() - 4;
		Bitmap avatar = player.getAvatar();
		if (avatar != null) {
			GraphicsUtil.drawBitmap(canvas, paint, avatar, centerX, getScreenY() + 4, Graphics.HCENTER | Graphics.TOP);
		}
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, player.getName(), 0xffffffff, centerX, bottom,
				Graphics.HCENTER | Graphics.BOTTOM);
	}

	@Override
	public void release() {
		super.release();
		player = null;
	}
}
