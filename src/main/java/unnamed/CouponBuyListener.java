/*
 * Handles a RechargeDialog result. When canPay() is true, it asks the player to confirm paying
 * with gold and passes this listener and the dialog to DialogConfirmListener. Otherwise it sends
 * request (10, 23) with level 1.
 */
package unnamed;

class CouponBuyListener implements ResultListener2 {
    final ManagerScreen owner;

    CouponBuyListener(ManagerScreen reference) {
        owner = reference;
    }

    @Override
    public void onResult(TipPanel widget, int source) {
        RechargeDialog panel = (RechargeDialog) widget;
        if (panel.canPay()) {
            // 代金券不足，询问是否使用金币支付
            MessageBox messageBox = new MessageBox();
            messageBox.setTitle("代金券不足");
            messageBox.setMessage("是否使用金币进行支付?");
            messageBox.setPositiveButton("确定", new DialogConfirmListener(this, panel));
            messageBox.setNegativeButton("取消", null);
            messageBox.show();
        } else {
            // The request is sent only when tryPay returns false. The pay mode goes into the
            // shared ItemRequest before the send, and the dialog is dismissed after it.
            if (!panel.tryPay(panel)) {
                ItemRequest conn = ItemRequest.getInstance();
                conn.setSubType(panel.getPayMode());
                conn.setLevel((byte) 1);
                ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 23);
                panel.dismiss();
            }
        }
    }
}
