package unnamed;

/**
 * OK button of the box that the 39/3 reply shows: confirms the batch use of the activity item by
 * sending 39/2 with activity type 1 (a single use sends type 0), then closes the box.
 */
class ConfirmButtonListener implements ResultListener2 {
	final ActivityPacket owner;
	final MessageBox panel;

	ConfirmButtonListener(ActivityPacket owner, MessageBox panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void onResult(TipPanel tipPanel, int result) {
		this.owner.setActivityType((byte) 1);
		ConnectionManager.getInstance().sendMessage((byte) 39, (byte) 2);
		this.panel.dismiss();
	}
}
