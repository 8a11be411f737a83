/*
 * Sends the same request for every result, reading neither the widget, the index nor the owner.
 */
package unnamed;

class SimpleRequestListener implements ResultListener2 {
    final LotteryResult owner;

    SimpleRequestListener(LotteryResult owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(TipPanel widget, int selectedIndex) {
        ConnectionManager.getInstance().sendMessage(
                (byte) 23,
                (byte) 5);
    }
}
