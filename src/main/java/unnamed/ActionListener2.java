/*
 * Calls TrainingMenu.createWithCp with the owner when a panel reports action 2, and ignores any
 * other action.
 */
package unnamed;

final class ActionListener2 implements ResultListener2 {
	final EquipmentData owner;

	ActionListener2(EquipmentData owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel button, int action) {
		switch (action) {
		case 2:
		      TrainingMenu.createWithCp(owner);
		    default:
		    }
	}
}
