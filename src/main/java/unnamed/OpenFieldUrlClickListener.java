/*
 * Regardless of the tip panel's result, opens the address stored in the main menu scene's
 * versionTip field and then exits the game.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class OpenFieldUrlClickListener implements ResultListener2 {

    final MainMenuScene scene;

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        GraphicsUtil.openUrl(scene.versionTip);
        GameActivity.getInstance().getGameView().exitGame();
    }

    OpenFieldUrlClickListener(MainMenuScene mainMenuScene) {
        scene = mainMenuScene;
    }
}
