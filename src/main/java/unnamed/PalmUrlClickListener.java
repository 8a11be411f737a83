/*
 * Regardless of the result, looks up the string resource named ourPalm_url through the activity,
 * opens it as a URL, and then exits the game.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class PalmUrlClickListener implements ResultListener2 {
	final MainMenuScene scene;

	PalmUrlClickListener(MainMenuScene mainMenuScene) {
		scene = mainMenuScene;
	}

	@Override
	public void onResult(TipPanel tipPanel, int result) {
		GraphicsUtil.openUrl(GraphicsUtil.getStringResource(GraphicsUtil.getResourceId(GameActivity.getInstance(), "ourPalm_url", "string")));
		GameActivity.getInstance().getGameView().exitGame();
	}
}
