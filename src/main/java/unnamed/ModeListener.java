package unnamed;

/**
 * Listener of BallHeroInfoDialog.showByMode, the view of the manager's own player: the detail
 * panel's close button (999) closes the dialog. Slot and skill clicks are handled inside the
 * detail panel itself.
 */
final class ModeListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 999) {
			panel.dismiss();
		}
	}
}
