/*
 * Runnable that shows a disconnect alert on the game view's context. The alert cannot be
 * cancelled, so the user must pick a button: ConfirmClickListener4 for the positive one or
 * ResetClickListener for the negative one.
 */
package unnamed;

import android.app.AlertDialog;

class DisconnectDialog implements Runnable {
	final GameView gameView;

	DisconnectDialog(GameView paramGameView) {
		gameView = paramGameView;
	}

	@Override
	public void run() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.gameView.getContext());
		localBuilder.setTitle("断开连接");
		localBuilder.setMessage("您的客户端与服务器已断开连接!!");
		localBuilder.setPositiveButton("重新登录", new ConfirmClickListener4(this));
		localBuilder.setNegativeButton("退出游戏", new ResetClickListener(this));
		localBuilder.setCancelable(false);
		localBuilder.show();
	}
}
