package unnamed;

/**
 * Listener of the detail panel (HeroDetailDialog) inside BallHeroInfoDialog: hands every panel
 * result on to the dialog's own listener, with the dialog as the source.
 */
class HeroDialogDismissListener implements ResultListener2 {
	final BallHeroInfoDialog owner;

	HeroDialogDismissListener(BallHeroInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (this.owner.listener != null) {
			this.owner.listener.onResult(this.owner, result);
		}
	}
}
