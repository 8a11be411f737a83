package unnamed;

import android.app.AlertDialog;
import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

/**
 * Posted on the UI thread when the portal's login reply asks for the account to be activated:
 * an AlertDialog with an input for the activation code. Its OK button (ActivationCodeListener)
 * sends the code through the portal handler; its cancel button (EmptyDialogListener) just closes.
 */
class ActivationDialog implements Runnable {
	final LoginRequestHandler sender;

	ActivationDialog(LoginRequestHandler sender) {
		this.sender = sender;
	}

	@Override
	public void run() {
		GameActivity activity = GameActivity.getInstance();
		EditText input = new EditText(activity);
		input.setSingleLine(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请输入激活码");
		builder.setView(input);
		builder.setPositiveButton("确定", new ActivationCodeListener(this, input));
		builder.setNegativeButton("取消", new EmptyDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
}
