/*
 * Shows a network-error alert. In scene kinds 1 and 29 it has a DismissListener2 button and can be
 * cancelled; elsewhere it has an ExitDialogListener button and cannot. Both offer ReturnListener.
 */
package unnamed;

import android.app.AlertDialog;

class NetworkErrorDialog implements Runnable {
	final GameView gameView;

	NetworkErrorDialog(GameView paramGameView) {
		gameView = paramGameView;
	}

	@Override
	public void run() {
		int i;
		byte b = SceneManager.getInstance().getCurrentScene().getKind();
		if ((b == 1) || (b == 29)) {
			i = 0;
		} else {
			i = 1;
		}
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				this.gameView.getContext());
		localBuilder.setTitle("网络异常");
		if (i != 0) {
			localBuilder.setMessage("网络不给力啊,请重试。");
			localBuilder.setPositiveButton("重新登录", new ExitDialogListener(this));
		} else {
			localBuilder.setMessage("由于网络出了点小问题，请重试。");
			localBuilder.setPositiveButton("确定", new DismissListener2(this));
		}
		localBuilder.setNegativeButton("退出游戏", new ReturnListener(this));
		// Inverts i, so the dialog is cancelable only in scene kinds 1 and 29.
		if (i != 0){
			i = 0;
		}else{
			i = 1;
		}
		localBuilder.setCancelable(i != 0);
		localBuilder.show();
	}
}
