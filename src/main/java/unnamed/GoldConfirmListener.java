package unnamed;

class GoldConfirmListener implements ResultListener2 {

    final ManagerScreen owner;

    GoldConfirmListener(ManagerScreen reference) {
        owner = reference;
    }

    @Override
    public void onResult(TipPanel widget, int source) {
        RechargeDialog payPanel = (RechargeDialog) widget;
        // When canPay() is true, payment moves to a coin confirmation box instead of paying
        // directly.
        if (payPanel.canPay()) {
            // 代金券不足，询问是否使用金币支付
            MessageBox messageBox = new MessageBox();
            messageBox.setTitle("代金券不足");
            messageBox.setMessage("是否使用金币进行支付?");
            messageBox.setPositiveButton("确定", new CloseListener6(this, payPanel));
            messageBox.setNegativeButton("取消", null);
            messageBox.show();
        } else {
            if (!payPanel.tryPay(payPanel)) {
                // The pay mode is set on module 10 before the message is sent. No type byte is set
                // here, unlike the (10, 23) listeners.
                ItemRequest conn = ItemRequest.getInstance();
                conn.setSubType(payPanel.getPayMode());
                ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 12);
                payPanel.dismiss();
            }
        }
    }
}
