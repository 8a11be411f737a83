/*
 * Routes a TipPanel result to its equipment dialog: code 97 closes the dialog, 98 opens a training
 * menu for its equipment.
 */
package unnamed;

final class ButtonEventHandler implements ResultListener2 {
	final PlayerEquipDialog owner;

	ButtonEventHandler(PlayerEquipDialog playerequipdialog) {
		owner = playerequipdialog;
	}

	@Override
	public void onResult(TipPanel tippanel, int i) {
		switch (i) {
		case 97: // 'a'
			owner.dispose();
			break;

		case 98: // 'b'
			TrainingMenu.createWithCp(owner.getEquipment());
			break;

		}
	}
}
