/*
 * Runnable that shows or hides the owner GameView's shared loadingDialog: a non-empty message
 * dismisses any current dialog and shows a new non-cancelable spinner, while a null or empty
 * message dismisses and clears it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.TextUtils;

class ShowProgressTask implements Runnable {
	final GameView owner;
	final String message;
    ShowProgressTask(GameView owenr,String message){
    	this.owner=owenr;
    	this.message=message;
    }
	@Override
	public void run() {
		boolean shown=!TextUtils.isEmpty(message);	
		if (shown) {
			if (owner.loadingDialog != null) owner.loadingDialog.dismiss();
			owner.loadingDialog= new ProgressDialog(owner.getContext());
			owner.loadingDialog.setMessage(message);
			owner.loadingDialog.setCancelable(false);
			owner.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			owner.loadingDialog.show();
		} else {
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
				owner.loadingDialog = null;
			}
		}
    }
}
