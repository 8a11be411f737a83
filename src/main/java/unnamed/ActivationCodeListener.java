/*
 * Handles the confirm click of the activation dialog. An empty code only shows a toast; any other
 * code is sent together with the account name and password held by the main menu scene.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

class ActivationCodeListener implements DialogInterface.OnClickListener {
	
	final ActivationDialog dialog;
	final EditText input;
	
	ActivationCodeListener(ActivationDialog dialog, EditText input) {
		this.dialog = dialog;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface di, int paramInt) {
		String data = input.getText().toString();
		if (data == null || data.equals("")) {
			GraphicsUtil.showToast("请输入激活码");
		} else {
			// Scene id 1 must be a MainMenuScene, or this cast throws.
			MainMenuScene scene = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
			String accountName = scene.getAccountName();
			String password = scene.getPassword();
			dialog.sender.sendActiveGame(accountName, password, data);
		}
	}
}
