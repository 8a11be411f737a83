/*
 * Menu result handler: 97 disposes the owning equipment dialog, 98 opens the training menu for its
 * equipment, and other results are ignored.
 */
package unnamed;

final class MenuActionListener3 implements ResultListener2 {
	final PlayerEquipDialog owner;

	MenuActionListener3(PlayerEquipDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		switch (result) {
		case 97:
			owner.dispose();
			break;
		case 98:
			TrainingMenu.createWithCp(owner.getEquipment());
			break;
		default:
			break;
		}
	}
}
