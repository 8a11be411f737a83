/*
 * Dialog button handler that exits the game through the owner dialog's game view.
 */
package unnamed;

import android.content.DialogInterface;

class ReturnListener implements DialogInterface.OnClickListener {
	final NetworkErrorDialog dialogs;

	ReturnListener(NetworkErrorDialog dialogs) {
		this.dialogs = dialogs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogs.gameView.exitGame();
	}
}
