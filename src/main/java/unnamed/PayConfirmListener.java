/*
 * Handles a RechargeDialog result. If canPay() is true, the player is asked to confirm paying with
 * gold through PayCallbackA. Otherwise, when tryPay fails, it sends request (10, 23) with level 0.
 */
package unnamed;

class PayConfirmListener implements ResultListener2 {


    final ManagerScreen owner;

    PayConfirmListener(ManagerScreen screen) {
        owner = screen;
    }

    @Override
    public void onResult(TipPanel tipPanel, int result) {
        RechargeDialog payPanel = (RechargeDialog) tipPanel;
        if (payPanel.canPay()) {
            // 代金券不足，询问是否使用金币支付
            MessageBox messageBox = new MessageBox();
            messageBox.setTitle("代金券不足");
            messageBox.setMessage("是否使用金币进行支付?");
            messageBox.setPositiveButton("确定", new PayCallbackA(this, payPanel));
            messageBox.setNegativeButton("取消", null);
            messageBox.show();
        } else {
            if (!payPanel.tryPay(payPanel)) {
                // Pay mode and level are set on the shared ItemRequest singleton before the send;
                // CouponBuyListener sends the same message with level 1.
                ItemRequest conn = ItemRequest.getInstance();
                conn.setSubType(payPanel.getPayMode());
                conn.setLevel((byte) 0);
                ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 23);
                payPanel.dismiss();
            }
        }
    }
}
