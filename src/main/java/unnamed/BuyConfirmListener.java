package unnamed;

/**
 * Buy button of the "item short" box that ItemBuyConfirmDialog opens: buys the missing item
 * through the shop (5/3), like the other item-shortage boxes of module 9.
 */
class BuyConfirmListener implements ResultListener2 {
	final ItemBuyConfirmDialog owner;

	BuyConfirmListener(ItemBuyConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		// The shop is told the item id before the buy request goes out.
		MailSession.getInstance().setItemId(this.owner.itemCount);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 3);
	}
}
