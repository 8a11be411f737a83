/*
 * Maps the result codes sent by an OptionDialog to actions: 1 only logs, 10 pauses the main UI
 * scene and reloads scene 1, 11 reloads scene 29, 12 dismisses the menu and opens message dialog
 * 100, 13 opens settings, 14 sends message (54, 2), and 15 and 16 ask for confirmation first.
 * Results from any other kind of source are ignored.
 */
package unnamed;

final class MainMenuListener implements ResultListener2 {
    @Override
    public void onResult(TipPanel source, int result) {
        if (source instanceof OptionDialog) {
            OptionDialog menu = (OptionDialog) source;
            switch (result) {
                case 1:
                    DebugLog.log("退出选项对话框");
                    break;
                case 10:
                    MainUiScene.onPauseScene();
                    SceneManager.getInstance().reloadScene((byte) 1, (byte) 7, (byte) -1, (byte) 100);
                    break;
                case 11:
                    SceneManager.getInstance().reloadScene((byte) 29, (byte) 0, (byte) -1, (byte) -1);
                    break;
                case 12:
                    menu.dismiss();
                    MessageDialog.create((byte) 100);
                    break;
                case 13:
                    SettingsDialog.show((byte) 1);
                    break;
                case 14:
                    ConnectionManager.getInstance().sendMessage((byte) 54, (byte) 2);
                    break;
                case 15:
                    MessageBox reloginBox = new MessageBox();
                    reloginBox.setMessage("是否重新登录?");
                    // The confirm listener receives this listener and the menu; the cancel button
                    // has no listener attached.
                    reloginBox.setPositiveButton("确定", new ReconnectListener(this, menu));
                    reloginBox.setNegativeButton("取消", null);
                    reloginBox.show();
                    break;
                case 16:
                    MessageBox exitBox = new MessageBox();
                    exitBox.setMessage("是否退出游戏?");
                    exitBox.setPositiveButton("确定", new ExitListener(this, menu));
                    exitBox.setNegativeButton("取消", null);
                    exitBox.show();
                    break;
                default:
                    break;
            }
        }
    }
}
