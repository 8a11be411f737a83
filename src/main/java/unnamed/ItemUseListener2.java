/*
 * On any dialog result, stores the chosen item id in the mail session, sends message 5 with
 * argument 3, then dismisses the shared boost dialog.
 */
package unnamed;

class ItemUseListener2 implements ResultListener2 {
	final ShopItemClickListener2 owner;
	final int itemId;

	ItemUseListener2(ShopItemClickListener2 listener, int itemId) {
		this.owner = listener;
		this.itemId = itemId;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		MailSession.getInstance().setItemId(itemId);
		ConnectionManager.getInstance().sendMessage((byte)5,(byte)3);
		ItemBoostDialog.instance.dismiss();
	}
}
