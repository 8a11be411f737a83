/*
 * Handles a recharge dialog's answer for the item chosen in a Formation panel: it either offers
 * gold-coin payment or stages the purchase on the shared DataReader and sends the buy request.
 */
package unnamed;

class BuyItemListener implements ResultListener2 {
   final Formation panel;

   BuyItemListener(Formation panel) {
      this.panel = panel;
   }

   @Override
   public void onResult(TipPanel source, int result) {
      RechargeDialog dialog = (RechargeDialog)source;
      // The result code is ignored; only the dialog's own state picks the branch.
      if(dialog.canPay()) {
         MessageBox box = new MessageBox();
         box.setTitle("代金券不足");
         box.setMessage("是否使用金币进行支付?");
         box.setPositiveButton("确定", new SendRequestListener2(this, dialog));
         box.setNegativeButton("取消", (ResultListener2)null);
         box.show();
      } else if(!dialog.tryPay(dialog)) {//购买
         // Item, count and pay mode are set before the send call.
         DataReader writer = DataReader.getInstance();
         writer.setItemId(this.panel.getItemId());
         writer.setItemCount(this.panel.itemCount);
         writer.setPayMode(dialog.getPayMode());
         ConnectionManager.getInstance().sendMessageWithTwoData((byte)11, (byte)6, (byte)109, (byte)(this.panel.shopType + 0));
         dialog.dismiss();
      }
   }
}
