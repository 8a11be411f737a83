/*
 * Handles a recharge dialog's result. If canPay reports true, it opens a confirm box that offers
 * gold payment through ResultConfirmListener; otherwise tryPay decides. When tryPay returns false,
 * any open session context is closed, the pay mode is saved on the owner, and 9/18 goes out with
 * the owner's primary data.
 */
package unnamed;

class CoinBuyListener implements ResultListener2 {
  CoinBuyListener(BallHeroProtocol t) {
     owner = t;
  }

  @Override
  public void onResult(TipPanel tipPanel, int os) {
     // The result id is never checked, so every result takes this path; the panel must be a
     // RechargeDialog or the cast throws.
     RechargeDialog dialog = ((RechargeDialog) tipPanel);
     if (dialog.canPay()) {
        MessageBox messageBox = new MessageBox();
        messageBox.setTitle("代金券不足");
        messageBox.setMessage("是否使用金币进行支付?");
        messageBox.setPositiveButton("确定", new ResultConfirmListener(this, dialog));
        messageBox.setNegativeButton("取消", null);
        messageBox.show();
     } else if (!dialog.tryPay(dialog)) {
        if (this.owner.sessionContext != null) {
           this.owner.sessionContext.dismiss();
           this.owner.sessionContext = null;
        }

        // The pay mode is stored before 9/18 is sent with the primary of the 9/17 reply.
        this.owner.heroTrainType = dialog.getPayMode();
        ConnectionManager.getInstance()
           .sendMessageWithData((byte)9, (byte)18, this.owner.primary);
        dialog.dismiss();
     }
  }

  final BallHeroProtocol owner;
}
