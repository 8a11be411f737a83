/*
 * Acts only on result 0 from a recharge dialog. A coupon shortage opens a gold confirm box wired
 * to CompleteListener. Otherwise, when tryPay returns false, the pay mode is set on the
 * ItemRequest singleton as its sub type, then request 10/6 is sent and the dialog closed. A true
 * tryPay leaves the dialog open with nothing sent.
 */
package unnamed;

class ItemBuyListener2 implements ResultListener2 {
  ItemBuyListener2(TaskScreen y) { this.owner = y; }

  @Override
  public void onResult(TipPanel tipPanel, int selectedActionId_) {
     if (selectedActionId_ == 0) {
        RechargeDialog dialog = ((RechargeDialog) tipPanel);
        if (dialog.canPay()) {
           MessageBox messageBox = new MessageBox();
           messageBox.setTitle("代金券不足");
           messageBox.setMessage("是否使用金币进行支付?");
           messageBox.setPositiveButton("确定", new CompleteListener(this, dialog));
           messageBox.setNegativeButton("取消", null);
           messageBox.show();
        } else if (!dialog.tryPay(dialog)) {
           ItemRequest.getInstance().setSubType(dialog.getPayMode());
           ConnectionManager.getInstance()
              .sendMessage((byte)10, (byte)6);
           dialog.dismiss();
        }
     }

  }

  private final TaskScreen owner;
}
