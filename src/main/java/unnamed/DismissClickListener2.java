/*
 * Dismisses the dialog that delivered the click, whichever button was pressed, and does nothing
 * else.
 */
package unnamed;

import android.content.DialogInterface;

/** 点击后关闭对话框的监听 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
	final ConnectFailDialog owner;

	DismissClickListener2(ConnectFailDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
