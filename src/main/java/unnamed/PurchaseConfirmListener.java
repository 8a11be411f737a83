/*
 * On result 0, sends message 9/14 when the tracked cost item is enough. Otherwise it opens a
 * message box built from the cost item's name, whose positive button hands off to RemoveCallback.
 * Other codes do nothing.
 */
package unnamed;

final class PurchaseConfirmListener implements ResultListener2 {

  PurchaseConfirmListener() {}
  
  @Override
  public void onResult(TipPanel tipPanel, int code) {
    if (code == 0)
      if (!HeroSkillTracker.costItem.isEnough()) {
        MessageBox messageBox = new MessageBox();
        messageBox.setTitle("");
        messageBox.setMessage(HeroSkillTracker.costItem.name + "不足\n是否购买？");
        messageBox.setPositiveButton("", new RemoveCallback(this));
        messageBox.setNegativeButton("", null);
        messageBox.show();
      } else {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.sendMessage((byte)9, (byte)14);
      }  
  }
  
}
