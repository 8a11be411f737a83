package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Holds back the assistant's pop-ups (AssistPacket) while the player is already looking at a
 * dialog, so a hint does not open on top of another window.
 */
public class PopupLock {
	private static PopupLock instance;

	private PopupLock() {
	}

	public static PopupLock getInstance() {
		if (instance == null) {
			instance = new PopupLock();
		}
		return instance;
	}

	/**
	 * True while any dialog is shown over the scene.
	 */
	public boolean isLocked() {
		GameView view = GameActivity.getInstance().getGameView();
		return view != null && view.countVisibleSprites() > 0;
	}
}
