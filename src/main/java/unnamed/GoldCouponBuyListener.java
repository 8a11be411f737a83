package unnamed;

class GoldCouponBuyListener implements ResultListener2 {
  GoldCouponBuyListener(BallHeroProtocol keepAliveThread) {
     this.owner = keepAliveThread;
  }

  @Override
  public void onResult(TipPanel tipPanel, int selectedIndex) {
     RechargeDialog dialog = ((RechargeDialog) tipPanel);
     // A coupon shortage asks to pay with gold. When tryPay reports a shortage, nothing is
     // sent and the dialog stays open.
     if (dialog.canPay()) {
        MessageBox messageBox = new MessageBox();
        messageBox.setTitle("代金券不足");
        messageBox.setMessage("是否使用金币进行支付?");
        messageBox.setPositiveButton("确定", new ResultCancelListener(this, dialog));
        messageBox.setNegativeButton("取消", null);
        messageBox.show();
     } else if (!dialog.tryPay(dialog)) {
        // The train type is stored before 9/34 is sent.
        BallHeroProtocol
           .getInstance().setBuyTrainType(dialog.getPayMode());
        ConnectionManager.getInstance().sendMessage((byte)9, (byte)34);
        dialog.dismiss();
     }
  }

  private final BallHeroProtocol owner;
}
