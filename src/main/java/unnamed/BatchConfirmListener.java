package unnamed;

/**
 * Listener of the gem recast dialog (GemRefreshDialog). Save (2) keeps the selected candidate row
 * (13/10); batch (3) asks for a new batch of candidates (13/9), paid with gold (recast type 2,
 * pay mode 12) when the dialog was opened for gold, otherwise with gem fragments (type 1).
 */
class BatchConfirmListener implements ResultListener2 {
	final EquipmentFactoryScreen owner;
	final boolean usePrecious;
	final PagedItemList gem;

	BatchConfirmListener(EquipmentFactoryScreen owner, boolean usePrecious, PagedItemList gem) {
		this.owner = owner;
		this.usePrecious = usePrecious;
		this.gem = gem;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		switch (result) {
		case 2: {
			GemPacketHandler handler = GemPacketHandler.getInstance();
			handler.setGem(this.gem);
			handler.setPropertyId(((GemRefreshDialog) panel).getSelectedIndex());
			ConnectionManager.getInstance().sendMessage((byte) 13, (byte) 10);
			break;
		}
		case 3:
			this.owner.sendForgeRequest(this.gem, this.usePrecious ? (byte) 2 : (byte) 1, (byte) 12);
			break;
		default:
			break;
		}
	}
}
