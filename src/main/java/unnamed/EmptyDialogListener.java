/*
 * Dialog button handler whose click does nothing and changes no state.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

	final ActivationDialog dialog;
	
	EmptyDialogListener(ActivationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
	}
}
