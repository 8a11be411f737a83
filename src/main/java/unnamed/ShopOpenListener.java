/*
 * Sends message (27, 4) on every result, whatever the widget or source value.
 */
package unnamed;

class ShopOpenListener implements ResultListener2 {


    final BallStarRoadPacket owner;

    ShopOpenListener(BallStarRoadPacket screen) {
        owner = screen;
    }

    @Override
    public void onResult(TipPanel widget, int source) {
        ConnectionManager.getInstance().sendMessage((byte) 27,
                (byte) 4);
    }
}
