/*
 * Dialog result handler that exits the game through the game view, whatever result the tip panel
 * reports.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class CloseClickListener implements ResultListener2 {
	final MainMenuScene scene;

	CloseClickListener(MainMenuScene mainMenuScene) {
		scene = mainMenuScene;
	}

	@Override
	public void onResult(TipPanel tipPanel, int result) {
		GameActivity.getInstance().getGameView().exitGame();
	}
}
