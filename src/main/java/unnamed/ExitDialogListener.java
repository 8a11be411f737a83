/*
 * Dialog button handler that asks the owner's game view to reload; the dialog itself is not closed
 * here.
 */
package unnamed;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final NetworkErrorDialog dialogs;

	ExitDialogListener(NetworkErrorDialog dialogs) {
		this.dialogs = dialogs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogs.gameView.requestReload();
	}
}
