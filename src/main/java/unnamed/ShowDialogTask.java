package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalrovik.game.main.GameActivity;

/**
 * Posted on the UI thread by GameView.showOfflineNotice when the server has logged the player
 * out (0/3): shows the server's message and offers to log in again or to quit. It cannot be
 * cancelled, like DisconnectDialog.
 */
class ShowDialogTask implements Runnable, DialogInterface.OnClickListener {
	final GameView gameView;
	final String message;

	ShowDialogTask(GameView gameView, String message) {
		this.gameView = gameView;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.gameView.getContext());
		builder.setTitle("提示");
		builder.setMessage(this.message);
		builder.setPositiveButton("重新登录", this);
		builder.setNegativeButton("退出游戏", new QuitListener(GameActivity.getInstance()));
		builder.setCancelable(false);
		builder.show();
	}

	/** "重新登录": goes back to the login. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.gameView.requestReload();
	}
}
