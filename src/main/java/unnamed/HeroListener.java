package unnamed;

/**
 * Listener of BallHeroInfoDialog.showByHero, the view of another manager's player: the detail
 * panel's close button (999) closes the dialog; the view offers nothing else.
 */
final class HeroListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 999) {
			panel.dismiss();
		}
	}
}
