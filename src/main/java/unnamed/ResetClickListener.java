package unnamed;

import android.content.DialogInterface;

class ResetClickListener implements android.content.DialogInterface.OnClickListener
{
	final DisconnectDialog owner;
	ResetClickListener(DisconnectDialog disconnectdialog)
	{
		owner = disconnectdialog;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// The flag is cleared first, so exitGame() runs with waitDialogShown already false.
		owner.gameView.waitDialogShown = false;
		owner.gameView.exitGame();
	}
}
