/*
 * Before sending message (10, 20), compares the owner's callCoinCost with the player's coins and
 * shows a notice instead when the cost is higher.
 */
package unnamed;

class CoinCheckListener implements ResultListener2 {

    final ManagerScreen owner;


    CoinCheckListener(ManagerScreen screen) {
        owner = screen;
    }


    @Override
    public void onResult(TipPanel v, int arg1) {
        if (owner.callCoinCost > PlayerData.getInstance().getCoins()) {
            // 金币不足，提示
            MessageBox.show("金币不足");
            return;
        }

        ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 20);
    }
}
