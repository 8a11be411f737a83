/*
 * Follows the same confirm-or-pay flow as the other RechargeDialog listeners. Here the chosen pay
 * mode is stored on the owner's pendingState rather than on ItemRequest, and the request sent is
 * (41, 1).
 */
package unnamed;

class ItemBuyListener implements ResultListener2 {

    final ManagerScreen owner;


    ItemBuyListener(ManagerScreen screen) {
        owner = screen;
    }


    @Override
    public void onResult(TipPanel v, int arg1) {
        RechargeDialog payPanel = (RechargeDialog) v;
        if (payPanel.canPay()) {
            // 代金券不足，询问是否使用金币支付
            MessageBox messageBox = new MessageBox();
            messageBox.setTitle("代金券不足");
            messageBox.setMessage("是否使用金币进行支付?");
            messageBox.setPositiveButton("确定", new LogoutConfirmListener(this, payPanel));
            messageBox.setNegativeButton("取消", null);
            messageBox.show();
        } else {
            // This branch runs only when tryPay returns false; the dialog is dismissed after the
            // message is sent.
            if (!payPanel.tryPay(payPanel)) {
                owner.pendingState = ((RechargeDialog) v).getPayMode();
                ConnectionManager.getInstance().sendMessage((byte) 41,
                        (byte) 1);
                payPanel.dismiss();
            }
        }
    }
}
