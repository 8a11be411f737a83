/*
 * Shows a connection-failure alert whose message depends on whether
 * GraphicsUtil.isNetworkAvailable() reports a network.
 */
package unnamed;

import android.app.AlertDialog;

class ServerErrorDialog
        implements Runnable {
    final GameView gameView;

    ServerErrorDialog(GameView paramGameView) {
        gameView = paramGameView;
    }

    @Override
    public void run() {
        String str1 = "";
        if (GraphicsUtil.isNetworkAvailable())
            str1 = "服务器无响应";
        else {
            str1 = "亲，网络不给力啊。请检查您的网络!!";
        }
        byte b = SceneManager.getInstance().getCurrentScene().getKind();
        // i is 0 only for scene kinds 1 and 29, which get a DismissClickListener button; every
        // other kind gets DialogCloseListener.
        int i = (b == 1) || (b == 29) ? 0 : 1;

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.gameView.getContext());
        localBuilder.setTitle("连接失败");
        localBuilder.setMessage(str1);

        if (i != 0)
            localBuilder.setPositiveButton("重新登录", new DialogCloseListener(this));
        else {
            localBuilder.setPositiveButton("确定", new DismissClickListener(this));
        }
        localBuilder.setNegativeButton("退出游戏", new QuitClickListener(this));

        // Inverts i, so the dialog is cancelable only in kinds 1 and 29.
        if (i != 0)
            i = 0;
        else {
            i = 1;
        }
        localBuilder.setCancelable(i != 0);
        localBuilder.show();
    }
}
