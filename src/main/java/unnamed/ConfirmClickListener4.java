/*
 * Dialog button handler that clears the game view's wait-dialog flag and asks it to reload.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener4 implements android.content.DialogInterface.OnClickListener
{
	/**
	 * Its game view is the one that is told to reload.
	 */
	final DisconnectDialog owner;
	ConfirmClickListener4(DisconnectDialog disconnectdialog)
	{
		owner = disconnectdialog;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// The flag is cleared before requestReload() runs.
		owner.gameView.waitDialogShown = false;
		owner.gameView.requestReload();
	}
}
