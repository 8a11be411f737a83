/*
 * Handles the boost dialog's buttons. Button 0 buys through the dialog. Button 1 sends the enhance
 * request (9, 24, 70) with the selected tab when the cost item is held; otherwise tab 0 asks
 * whether to buy the missing item, passing its id to ItemUseListener2, and tab 1 only shows the
 * item's name.
 */
package unnamed;

final class ShopItemClickListener2 implements ResultListener2 {
    @Override
    public void onResult(TipPanel panel, int button) {
        // The cast assumes this listener is attached only to an ItemBoostDialog.
        ItemBoostDialog dialog = (ItemBoostDialog)panel;
        Item2 costItem = dialog.getCostItem();
        int itemIndex = costItem.getId();
        if(button == 0) {
            dialog.buyItem();
        }
        else if(button == 1) {
            if(dialog.hasCostItem()) {
                BallHeroProtocol.getInstance().setEnhanceType(dialog.getSelectedTab());
                ConnectionManager.getInstance().sendMessageWithData(((byte)9), ((byte)24), ((byte)70));
            }
            else {
                switch(dialog.getSelectedTab()) {
                case 0: {
                    MessageBox messageBox = new MessageBox();
                    messageBox.setTitle("");
                    messageBox.setMessage(costItem.getName() + "不足\n是否确定购买?");
                    messageBox.setPositiveButton("", new ItemUseListener2(this, itemIndex));
                    messageBox.setNegativeButton("", null);
                    messageBox.show();
                    break;
                }
                case 1: {
                    MessageBox.show("" + costItem.getName() + "");
                    break;
                }
                }
            }
        }
    }
}
