/*
 * Handles a RechargeDialog result in one of two ways. When canPay() holds, it shows a confirmation
 * box whose positive button runs PayListener with this listener and the dialog. Otherwise it tries
 * tryPay. On failure it sets the shared ItemRequest to mode 0 with the dialog's pay mode as
 * subtype, sends message (10, 5) and dismisses the dialog.
 */
package unnamed;

class PayClickListener
  implements ResultListener2
{
  PayClickListener(TaskScreen screen) {
    in = screen;
  }
  
  final TaskScreen in;
  
  @Override
  public void onResult(TipPanel panel, int result)
  {
    RechargeDialog target = (RechargeDialog)panel;
    if (target.canPay())
    {
      MessageBox confirm = new MessageBox();
      confirm.setTitle("");
      confirm.setMessage("是否使用金币进行支付?");
      confirm.setPositiveButton("", new PayListener(this, target));
      confirm.setNegativeButton("", null);
      confirm.show();
    }
    else
    {
      boolean enough = target.tryPay(target);
      if (!enough)
      {
        ItemRequest connection = ItemRequest.getInstance();
        connection.setMode((byte)0);
        connection.setSubType(target.getPayMode());
        ConnectionManager.getInstance().sendMessage((byte)10, (byte)5);
        
        target.dismiss();
      }
    }
  }
}
