package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * The OK button of the "更新失败" box that the login handler shows when resources must be updated
 * but no storage card is mounted: the box asks the player to fetch the newest client instead, so
 * the game closes.
 */
class UpdateFailedListener implements ResultListener2 {

	final LoginRequestHandler handler;

	UpdateFailedListener(LoginRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		GameActivity.getInstance().getGameView().exitGame();
	}
}
