/*
 * Dialog button handler that only cancels the dialog it is attached to; the stored activity is not
 * used on click.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

	public CancelDialogListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
