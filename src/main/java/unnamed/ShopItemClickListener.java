/*
 * Handles the result of a RechargeDialog. When canPay is true, it shows a message box whose
 * confirm button hands this listener and the dialog to ConfirmRestartListener. Otherwise, if
 * tryPay returns false, it stores the dialog's pay mode in the owner, sends 22/6 and dismisses the
 * dialog.
 */
package unnamed;

class ShopItemClickListener implements ResultListener2 {
    final StageRewardScene owner;

    ShopItemClickListener(StageRewardScene owner) {
        this.owner = owner;

    }

    @Override
    public void onResult(TipPanel source, int callbackId) {
        final RechargeDialog recharge = (RechargeDialog) source;
        if (recharge.canPay()) {
            MessageBox box = new MessageBox();
            box.setTitle("代金券不足");
            box.setMessage("是否使用金币进行支付?");
            box.setPositiveButton("确定", new ConfirmRestartListener(this, recharge));
            box.setNegativeButton("取消", null);
            box.show();
        } else {
            if (!recharge.tryPay(recharge)) {
                owner.result = recharge.getPayMode();
                ConnectionManager.getInstance()
                        .sendMessage((byte) 22,
                                (byte) 6);
                recharge.dismiss();
            }
        }
    }
}
