package unnamed;

/**
 * OK button of the coin-limit reply that names an item (PacketCodec3, module 49, message 1
 * subtype 2): opens the shop's quick purchase for that item (5/3), as the other item-naming
 * replies do.
 */
class CoinLimitBuyListener implements ResultListener2 {
	final PacketCodec3 owner;
	final int itemId;

	CoinLimitBuyListener(PacketCodec3 owner, int itemId) {
		this.owner = owner;
		this.itemId = itemId;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		MailSession.getInstance().setItemId(this.itemId);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 3);
	}
}
