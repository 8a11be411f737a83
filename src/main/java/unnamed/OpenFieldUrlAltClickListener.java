/*
 * Dialog result handler that opens the URL held in the scene's versionTip field and then exits the
 * game, whatever the result value.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class OpenFieldUrlAltClickListener implements ResultListener2 {
	final MainMenuScene scene;
	
	OpenFieldUrlAltClickListener(MainMenuScene mainMenuScene) {
		scene = mainMenuScene;
	}
	
	@Override
	public void onResult(TipPanel tipPanel, int result) {
		GraphicsUtil.openUrl(scene.versionTip);
		GameActivity.getInstance().getGameView().exitGame();
	}
}
