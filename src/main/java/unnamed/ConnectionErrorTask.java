/*
 * Runnable that shows a non-cancelable connection-failure alert in the owner GameView's context;
 * the message depends on GraphicsUtil.isNetworkAvailable(), the positive button passes this task
 * to ConfirmClickListener, and the negative button only closes the alert.
 */
package unnamed;

import android.app.AlertDialog;

class ConnectionErrorTask implements Runnable {
	final GameView owner;
	ConnectionErrorTask(GameView owner){
		this.owner=owner;
	}
	@Override
	public void run() {				
		String message = GraphicsUtil.isNetworkAvailable() ?
				"由于服务器尚未启动或服务器无响应,导致与服务器连接失败。请等待。。"
				: "由于网络问题,导致与服务器连接失败。请检查您的网络!!";
		AlertDialog.Builder builder = new AlertDialog.Builder(
				owner.getContext());
		builder.setTitle("连接失败");
		builder.setMessage(message);
		builder.setPositiveButton("重新登录", new ConfirmClickListener(this));
		builder.setNegativeButton("取消", null);
		builder.setCancelable(false);
		builder.show();
	}

}
