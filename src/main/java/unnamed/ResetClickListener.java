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
		// The flag is cleared first, so reconnect() runs with connecting already false.
		owner.owner.connecting = false;
		owner.owner.reconnect();
	}
}
