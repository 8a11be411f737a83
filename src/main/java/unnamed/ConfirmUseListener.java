/*
 * On a result, it sets result 12 on the holder's owner's shop, sends message (22, 5) and dismisses
 * the RechargeDialog it was given.
 */
package unnamed;

class ConfirmUseListener
  implements ResultListener2
{
  ConfirmUseListener(ShopHolder shopHolder, RechargeDialog dialog) {
    holder = shopHolder;
    prop = dialog;
  }
  
  final ShopHolder holder;
  final RechargeDialog prop;
  
  @Override
  public void onResult(TipPanel tipPanel, int index)
  {
    holder.owner.shop.setResult((byte)12);
    ConnectionManager.getInstance().sendMessage((byte)22, (byte)5);
    prop.dismiss();
  }
}
