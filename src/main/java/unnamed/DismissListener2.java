/*
 * Dialog button handler that dismisses its dialog without touching the stored owner or any game
 * state.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
	final NetworkErrorDialog owner;

	DismissListener2(NetworkErrorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
