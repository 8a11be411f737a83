package unnamed;

/**
 * Confirms decomposing the gem selected on the processing tab: the gem goes to module 13 before
 * request 13/3, whose reply names the gem and the fragments gained.
 */
class DecomposeGemListener implements ResultListener2 {
	final EquipmentFactoryScreen owner;
	final PagedItemList gem;

	DecomposeGemListener(EquipmentFactoryScreen owner, PagedItemList gem) {
		this.owner = owner;
		this.gem = gem;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		GemPacketHandler.getInstance().setGem(this.gem);
		ConnectionManager.getInstance().sendMessage((byte) 13, (byte) 3);
	}
}
