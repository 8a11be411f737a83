package unnamed;

import android.app.AlertDialog;

import com.zalrovik.game.main.GameActivity;

/**
 * Posted on the UI thread by GameView.showPauseDialog: asks whether to leave the game, with the
 * same buttons as the Back key's prompt (quit, or cancel and go on).
 */
class PauseDialog implements Runnable {
	final GameView gameView;

	PauseDialog(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.gameView.getContext());
		builder.setTitle("提示");
		builder.setMessage("您确定退出游戏吗？");
		builder.setPositiveButton("确定", new QuitListener(GameActivity.getInstance()));
		builder.setNegativeButton("取消", new CancelDialogListener(GameActivity.getInstance()));
		builder.show();
	}
}
