/*
 * Result callback that ignores the panel and the index, sends message (4, 5) through the
 * connection manager, and then dismisses the stored team info dialog.
 */
package unnamed;

class ForgeCloseListener implements ResultListener2 {

    final TeamInfoDialog dialog;
    final FriendMenuHandler menuHandler;

    ForgeCloseListener(FriendMenuHandler menuHandler, TeamInfoDialog dialog) {
        this.menuHandler = menuHandler;
        this.dialog = dialog;
    }

    @Override
    public void onResult(TipPanel panel, int index) {
        ConnectionManager.getInstance().sendMessage((byte) 4, (byte) 5);
        this.dialog.dismiss();
    }
}
