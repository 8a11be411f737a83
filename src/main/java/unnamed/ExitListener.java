/*
 * Dialog callback that, for any result value, asks the game view to exit and then dismisses the
 * stored option dialog.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class ExitListener implements ResultListener2 {

  final MainMenuListener parent;

  final OptionDialog window;


  ExitListener(MainMenuListener parent, OptionDialog window) {
    this.parent = parent;
    this.window = window;
  }


  @Override
  public void onResult(TipPanel dialog, int result) {
    GameActivity.getInstance().getGameView().exitGame();
    window.dismiss();
  }

}
