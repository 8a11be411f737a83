package unnamed;

class GoldCouponBuyListener implements ClickListener2 {
  GoldCouponBuyListener(BallHeroProtocol keepAliveThread) {
     this.owner = keepAliveThread;
  }

  @Override
  public void onResult(TipPanel tipPanel, int selectedIndex) {
     RechargeDialog dialog = ((RechargeDialog) tipPanel);
     // A coupon shortage asks to pay with gold. When checkGoldShort reports a shortage, nothing is
     // sent and the dialog stays open.
     if (dialog.isCouponShort()) {
        MessageBox messageBox = new MessageBox();
        messageBox.showTip("代金券不足");
        messageBox.setMessage("是否使用金币进行支付?");
        messageBox.setPositiveButton("确定", new ResultCancelListener(this, dialog));
        messageBox.setNegativeButton("取消", null);
        messageBox.show();
     } else if (!dialog.checkGoldShort(dialog)) {
        // The train type is stored before 9/34 is sent.
        BallHeroProtocol
           .getInstance().setHeroTrainType(dialog.getSelectedItem());
        ConnectionManager.getInstance().sendMessage((byte)9, (byte)34);
        dialog.dismiss();
     }
  }

  private final BallHeroProtocol owner;
}
