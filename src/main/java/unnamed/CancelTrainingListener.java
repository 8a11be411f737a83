package unnamed;

/**
 * Confirms cancelling the training of the player shown in the training detail: the player goes
 * to module 9 as the only training hero before request 9/57.
 */
class CancelTrainingListener implements ResultListener2 {
	final TrainingCancelListener owner;

	CancelTrainingListener(TrainingCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		BallHeroProtocol.getInstance().setTrainingHeroes(new BallHero[] { this.owner.stats });
		ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 57);
	}
}
