/*
 * Whatever result id it receives, it sets the preference mode to 0 and sends message 50/0, using
 * neither the panel nor the stored handler.
 */
package unnamed;

class SwapCancelCallback implements ResultListener2 {
    final GameStateHandler holder;

    SwapCancelCallback(GameStateHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(TipPanel panel, int msgid) {
        Preferences.getInstance().setMode((byte) 0);
        ConnectionManager.getInstance().sendMessage((byte) 50, (byte) 0);
    }
}
