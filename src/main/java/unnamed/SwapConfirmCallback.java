/*
 * Acts only on result 0: mode 1 switches the owner's view to page 1 and sends message 21/1 with
 * data 4 and 0, mode 2 sends 21/22 with data 1, and any other case does nothing.
 */
package unnamed;

class SwapConfirmCallback implements ResultListener2 {
    final GameStateHandler owner;
    final byte mode;

    SwapConfirmCallback(GameStateHandler owner, byte mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onResult(TipPanel panel, int msgid) {
        if (msgid == 0) {
            if (this.mode == 1) {
                this.owner.view.setCurrentPage((byte) 1);
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 4, (byte) 0);
            } else if (this.mode == 2) {
                ConnectionManager.getInstance().sendMessageWithData((byte) 21, (byte) 22, (byte) 1);
            }
        }
    }
}
