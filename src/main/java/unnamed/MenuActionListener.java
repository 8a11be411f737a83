/*
 * Handles a menu choice for the screen's selected item. Result 0 stores the item, sends message
 * (8, 2) and dismisses the detail panel. Result 1 opens a training menu, and any other result is
 * ignored.
 */
package unnamed;

class MenuActionListener implements ResultListener2 {
	final BattleScreen owner;

	final ItemDetailPanel callback;

	MenuActionListener(BattleScreen owner, ItemDetailPanel callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(TipPanel dialog, int result) {
		switch (result) {
		case 0:
			InputController.getInstance().setItem(this.owner.getSelectedItem());

			ConnectionManager.getInstance().sendMessage(
					(byte) 8,
					(byte) 2);
			this.callback.dismiss();
			break;
		case 1:
			TrainingMenu.createWithCp(this.owner.getSelectedItem());

			break;
		default:
			break;
		}		
	}
}
