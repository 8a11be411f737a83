/*
 * On any button, stores the item id in the mail session, sends message (5, 3), and dismisses the
 * boost dialog.
 */
package unnamed;

class ItemUseListener5 implements ResultListener2 {
	final ItemBoostDialog screen;
	final int itemId;

	ItemUseListener5(ItemBoostDialog screen, int itemId) {
		super();
		this.screen = screen;
		this.itemId = itemId;
	}

	@Override
	public void onResult(TipPanel panel, int button) {
		MailSession.getInstance().setItemId(this.itemId);
		ConnectionManager.getInstance().sendMessage(((byte) 5), ((byte) 3));
		this.screen.dismiss();
	}
}
