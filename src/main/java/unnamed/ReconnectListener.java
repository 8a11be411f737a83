/*
 * Handles the relogin choice. When the connection manager reports online, it sends message (0, 3)
 * and pauses briefly. It then enters the main scene, destroys all connections, dismisses its
 * dialog, switches to scene (1, 103) and logs out.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class ReconnectListener implements ResultListener2 {

  final MainMenuListener parent;

  final OptionDialog window;


  ReconnectListener(MainMenuListener parent, OptionDialog window) {
    this.parent = parent;
    this.window = window;
  }


  @Override
  public void onResult(TipPanel dialog, int result) {
    // The 100 ms pause runs only when online, after the send and before destroy cuts the
    // connections. An exception from the sleep is only logged, and the steps continue.
    if (ConnectionManager.getInstance().isOnline()) {
      ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 3);

      try {
        Thread.sleep(100);
      }
      catch (Exception exception) {
        DebugLog.log("玩家点击重新登录."
          + "通知下服务器断线.sleep.." + "EX:" + exception.toString());
      } // try
    } // if

    MainUiScene.enterMainScene();

    // 切断所有连接
    ConnectionManager.getInstance().destroy();

    OptionDialog option = window;

    option.dismiss();

    // 切换回登陆界面
    SceneManager.getInstance().switchScene((byte) 1, (byte) 103,
      (byte) -1, (byte) -1);

    // 重新登陆
    GameActivity.getInstance().logout();
  }

}
