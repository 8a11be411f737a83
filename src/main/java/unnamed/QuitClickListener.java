/*
 * Click handler that ends the game through the owning dialog's game view, whichever button index
 * it receives.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "退出游戏" button of ServerErrorDialog: quits the game.
 */
class QuitClickListener implements DialogInterface.OnClickListener {
	final ServerErrorDialog owner;

	QuitClickListener(ServerErrorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.gameView.exitGame();
	}
}
