/*
 * Forwards any click on its dialog button to the host's controller cancel(), ignoring the dialog
 * and which-button arguments.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DialogHost owner;

	CancelClickListener(DialogHost host) {
		this.owner = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.controller.cancel();
	}

}
