/*
 * Forwards any click on its dialog button to the host's controller confirm(), ignoring the dialog
 * and which-button arguments.
 */
package unnamed;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final DialogHost owner;

	OkClickListener(DialogHost host) {
		this.owner = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.controller.confirm();
	}

}
