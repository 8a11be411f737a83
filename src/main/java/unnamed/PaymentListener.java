/*
 * Handles a recharge dialog's result: when canPay is true it shows a message box that asks whether
 * to pay with gold coins, and otherwise, if tryPay returns false, it copies the dialog's pay mode
 * into the packet, sends message 7/5 and dismisses the dialog.
 */
package unnamed;

class PaymentListener implements ResultListener2 {
    final UpgradePacket packet;

    PaymentListener(UpgradePacket packet) {
        this.packet = packet;
    }

    @Override
    public void onResult(TipPanel dlg, int key){
        // The cast requires that this listener be attached only to a RechargeDialog.
        RechargeDialog pd = (RechargeDialog)dlg;
        if (pd.canPay()) {
            MessageBox cmb = new MessageBox();
            cmb.setTitle("代金券不足");
            cmb.setMessage("是否使用金币进行支付?");
            cmb.setPositiveButton("确定", new ConfirmClickListener5(this,pd));
            cmb.setNegativeButton("取消", null);
            cmb.show();

        } else if (!pd.tryPay(pd)){
            packet.mode = pd.getPayMode();
            ConnectionManager.getInstance()
                    .sendMessage((byte) 7,
                            (byte) 5);
            pd.dismiss();
        }
    }
}
