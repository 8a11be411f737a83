/*
 * Fills the shared GemPacketHandler with the owner's gem from getOwner(), the selected index as
 * property id and this slot as lock id, then sends message 13/11; panel and result code are
 * ignored.
 */
package unnamed;

class SlotActionListener implements ResultListener2 {

	final GemRefreshDialog owner;
	final byte slot;

	SlotActionListener(GemRefreshDialog owner, byte slot) {
		this.owner = owner;
		this.slot  = slot;
	}

	@Override
	public void onResult(TipPanel panel, int type) {
		byte index = owner.getSelectedIndex();
		GemPacketHandler refreshProperty = GemPacketHandler.getInstance();
		refreshProperty.setGem(owner.getOwner());
		refreshProperty.setPropertyId(index);
		refreshProperty.setLockId(slot);
		ConnectionManager.getInstance().sendMessage((byte) 13,(byte) 11);
	}
}
