/*
 * Handles a RechargeDialog result. When canPay reports true, it asks whether to pay with gold
 * coins and hands the dialog to CoinPayConfirmListener. Otherwise the dialog tries the payment
 * itself, and if tryPay returns false, the shared DataReader is filled with this reader's session
 * and the dialog's pay mode before the request is sent.
 */
package unnamed;

class CoinPurchaseListener implements ResultListener2 {

    final DataReader dataReader;

    CoinPurchaseListener(DataReader t) {
        this.dataReader = t;
    }

    @Override
    public void onResult(TipPanel widget, int state) {
        RechargeDialog dialog = (RechargeDialog) widget;
        // 代金券不足
        if (dialog.canPay()) {
            // 弹出使用金币支付确认框
            MessageBox message = new MessageBox();
            message.setTitle("代金券不足");
            message.setMessage("是否使用金币进行支付?");
            message.setPositiveButton("确定", new CoinPayConfirmListener(this, dialog));
            message.setNegativeButton("取消", null);
            message.show();
        } else {
            // 尝试进行充值
            if (!dialog.tryPay(dialog)) {
                // 正常充值请求
                DataReader r = DataReader.getInstance();
                r.setSession(dataReader.session);
                r.setPayMode(dialog.getPayMode());
                ConnectionManager.getInstance().sendMessage(
                        (byte) 11,
                        (byte) 3);
                // Only this path closes the dialog; the confirm box path leaves it open.
                dialog.dismiss();
            }
        }
    }
}
