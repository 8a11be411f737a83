package unnamed;

class CoinBuyListener implements ClickListener2 {
  CoinBuyListener(BallHeroProtocol t) {
     owner = t;
  }

  @Override
  public void onResult(TipPanel tipPanel, int os) {
     RechargeDialog dialog = ((RechargeDialog) tipPanel);
     // A coupon shortage asks to pay with gold. A gold shortage sends nothing and keeps the dialog
     // open.
     if (dialog.isCouponShort()) {
        MessageBox messageBox = new MessageBox();
        messageBox.showTip("代金券不足");
        messageBox.setMessage("是否使用金币进行支付?");
        messageBox.setPositiveButton("确定", new ResultConfirmListener(this, dialog));
        messageBox.setNegativeButton("取消", null);
        messageBox.show();
     } else if (!dialog.checkGoldShort(dialog)) {
        // Any pending dialog on the owner is closed and cleared first, so it is not dismissed
        // again later.
        if (this.owner.pendingDialog != null) {
           this.owner.pendingDialog.dismiss();
           this.owner.pendingDialog = null;
        }

        // The selection is stored before 9/18 is sent with heroId.
        this.owner.selectedItem = dialog.getSelectedItem();
        ConnectionManager.getInstance()
           .sendMessage((byte)9, (byte)18, this.owner.heroId);
        dialog.dismiss();
     }
  }

  private final BallHeroProtocol owner;
}
