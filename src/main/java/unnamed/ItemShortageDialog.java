/*
 * Reacts to a tip panel's result, where only code 0 acts: with canBuy false it opens a buy prompt
 * for the named item, and with canBuy true it sends a server message directly.
 */
package unnamed;

/** 道具不足提示框监听器 */
class ItemShortageDialog implements ResultListener2 {
	final BallHeroProtocol protocol;
	final boolean canBuy;
	final String itemName;
	final int itemCount;

	ItemShortageDialog(BallHeroProtocol protocol, boolean canBuy, String iName, int iCount) {
		this.protocol = protocol;
		this.canBuy = canBuy;
		itemName = iName;
		itemCount = iCount;
	}

	@Override
	public void onResult(TipPanel sender, int resultCode) {

		if (resultCode == 0) {
			if (!canBuy) {
				MessageBox dialog = new MessageBox();
				dialog.setTitle("道具不足");
				dialog.setMessage(itemName + "不足\n是否购买？");
				// The buy button hands this listener to ClaimListener, so the item name and count
				// travel with it.
				dialog.setPositiveButton("购买", new ClaimListener(this));
				dialog.setNegativeButton("取消", null);
				dialog.show();
			} else {
				ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 16);
			}
		}
	}
}
