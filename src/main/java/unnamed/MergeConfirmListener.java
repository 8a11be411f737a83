package unnamed;

/**
 * Listener of the fashion comparison (EquipmentDialog) opened from HeroPickPage: equip (0) puts
 * the compared fashion on the player (20/2), show (1) opens the chat channel menu for it, close
 * (97) closes the comparison.
 */
class MergeConfirmListener implements ResultListener2 {
	final HeroPickPage owner;
	final EquipmentDialog dialog;
	final Gear item;

	MergeConfirmListener(HeroPickPage owner, EquipmentDialog dialog, Gear item) {
		this.owner = owner;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		switch (result) {
		case 0:
			this.owner.confirmEquip(this.item);
			this.dialog.release();
			break;
		case 1:
			TrainingMenu.createWithCp(this.item);
			break;
		case 97:
			this.dialog.release();
			break;
		default:
			break;
		}
	}
}
