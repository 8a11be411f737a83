/*
 * Dialog click handler that sends connection message 0 with argument 1, whichever button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ConnectionErrorTask owner;

	ConfirmClickListener(ConnectionErrorTask task) {
		this.owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 1);
	}
}
