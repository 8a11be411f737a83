package unnamed;

/**
 * Confirm box of RoleSelectDialog for an item the player holds none of: buys that item through
 * the shop (5/3).
 */
class ConfirmListener2 implements ResultListener2 {
	final RoleSelectDialog owner;
	final int itemIndex;

	ConfirmListener2(RoleSelectDialog owner, int itemIndex) {
		this.owner = owner;
		this.itemIndex = itemIndex;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		MailSession.getInstance().setItemId(this.itemIndex);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 3);
	}
}
