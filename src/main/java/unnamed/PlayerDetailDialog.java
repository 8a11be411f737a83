/*
 * Builds a hidden panel centred on the design screen that shows one player's avatar, name, ranking
 * and power, with a close button and a challenge button added as children. Each update checks the
 * buttons and dismisses the panel. draw paints the panel, then the player's details, and release
 * clears the references.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * The arena opponent's card (ChallengeScene): the opponent's avatar, name, ranking position and
 * strength, with a "挑战" button. The button reports result 0 to the listener, which starts the
 * challenge; the close button only closes.
 */
public class PlayerDetailDialog extends TipPanel {
	private PlayerInfo player;

	private TextLabel closeButton;

	private TextLabel challengeButton;

	public PlayerDetailDialog(PlayerInfo player) {
		// Position is half the design size, so a design width of 800 puts x at 400; the panel is
		// 340 by 260.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 340, 260);
		this.player = player;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		// Starts invisible, so nothing is drawn until the panel is made visible.
		setVisible(false);
		setTitle(player.getName());
		// Sits 2 px in from the right edge, at half the title bitmap's height, on the title row.
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		// Horizontally centred and 8 px above the bottom edge.
		challengeButton = new TextLabel(getWidth() >> 1, getHeight() - 8);
		challengeButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		challengeButton.setAnchorFlags(33);
		challengeButton.setText("挑战");
		addChild(challengeButton);
	}

	@Override
	public void update() {
		super.update();
		// Close is checked first, so when both report a click in the same update only close acts
		// and no result is sent.
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (challengeButton != null && challengeButton.isClicked()) {
			if (listener != null) {
				// The result goes out before dismiss, while the dialog is still open.
				listener.onResult(this, 0);
			}
			dismiss();
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (player == null) {
			return;
		}
		int x = getScreenX() + 20;
		int y = getScreenY() + ResourceCache.getUiBitmap(59).getHeight() + 15;
		Bitmap avatar = player.getAvatar();
		int textX = x;
		// Without an avatar the text starts at the left margin; with one it starts 15 px past the
		// avatar's right edge.
		if (avatar != null) {
			GraphicsUtil.drawBitmap(canvas, paint, avatar, x, y, Graphics.LEFT | Graphics.TOP);
			textX += avatar.getWidth() + 15;
		}
		TextStyle2 font = UiStyles.FONT_SIZE_20;
		// A line height of 20 gives rows at y, y + 28 and y + 56.
		int line = font.getLineHeight() + 8;
		GraphicsUtil.drawText(canvas, font, player.getName(), 0xffffffff, textX, y, Graphics.LEFT | Graphics.TOP);
		GraphicsUtil.drawText(canvas, font, "排名：" + player.getStage(), 0xffffd200, textX, y + line,
				Graphics.LEFT | Graphics.TOP);
		GraphicsUtil.drawText(canvas, font, "" + player.getPower(), 0xff01a6d6, textX, y + 2 * line,
				Graphics.LEFT | Graphics.TOP);
	}

	@Override
	public void release() {
		super.release();
		// With player null, draw stops after the panel itself, and update skips the null buttons.
		player = null;
		closeButton = null;
		challengeButton = null;
	}
}
