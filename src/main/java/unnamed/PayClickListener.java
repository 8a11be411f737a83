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
      confirm.setConfirmListener("", new PayListener(this, target));
      confirm.setCancelListener("", null);
      confirm.show();
    }
    else
    {
      boolean enough = target.tryPay(target);
      if (!enough)
      {
        Connection connection = Connection.getInstance();
        connection.setType((byte)0);
        connection.setPayMode(target.getPayMode());
        ConnectionManager.getInstance().sendMessage((byte)10, (byte)5);
        
        target.dismiss();
      }
    }
  }
}
