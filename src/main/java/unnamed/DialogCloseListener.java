/*
 * Any button on the server-error dialog asks the owner's game view to reload, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final ServerErrorDialog owner;

	DialogCloseListener(ServerErrorDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.gameView.requestReload();
	}
}
