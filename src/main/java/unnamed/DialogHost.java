package unnamed;

import android.app.AlertDialog;

import com.zalrovik.game.main.GameActivity;

/**
 * A confirm/cancel AlertDialog posted on the UI thread. Its buttons, OkClickListener and
 * CancelClickListener, hand the choice to its controller. No screen of the client opens one yet.
 */
class DialogHost implements Runnable {
	/** Receives the choice made in the dialog. */
	interface Controller {
		void confirm();

		void cancel();
	}

	final Controller controller;

	private final String title;

	private final String message;

	DialogHost(String title, String message, Controller controller) {
		this.title = title;
		this.message = message;
		this.controller = controller;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.getInstance());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new OkClickListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.setCancelable(false);
		builder.show();
	}
}
