/*
 * On any tip result, loads the shared DataReader with the item id and count from the owner's
 * panel, sends a server message that carries the shop type, and dismisses the recharge dialog.
 */
package unnamed;

class SendRequestListener2 implements ResultListener2 {
    final BuyItemListener owner;

    final RechargeDialog panel;

    SendRequestListener2(BuyItemListener owner, RechargeDialog panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        DataReader dataReader = DataReader.getInstance();
        dataReader.setPayMode(panel.getPayMode());
        dataReader.setItemId(owner.panel.getItemId());
        dataReader.setItemCount(owner.panel.itemCount);
        // This overwrites the pay mode copied from the dialog above, so the reader holds 12 when
        // the message is sent.
        dataReader.setPayMode((byte) 12);
        ConnectionManager.getInstance()
                .sendMessageWithTwoData((byte) 11,
                        (byte) 6, (byte) 109,
                        (byte) (owner.panel.shopType + 0));
        panel.dismiss();
    }
}
