/*
 * Runnable that shows a connection-failure alert on the game view's context, with a single confirm
 * button whose DismissClickListener2 receives this runnable.
 */
package unnamed;

import android.app.AlertDialog;

class ConnectFailDialog implements Runnable {
	final GameView gameView;

	ConnectFailDialog(GameView paramGameView) {
		gameView = paramGameView;
	}

	@Override
	public void run() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.gameView.getContext());
		localBuilder.setTitle("连接失败");
		localBuilder.setMessage("网络不给力啊！请稍后再试。");
		localBuilder.setPositiveButton("确定", new DismissClickListener2(this));
		localBuilder.show();
	}
}
