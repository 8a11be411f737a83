package unnamed;

/**
 * Listener of the box that warns that the chosen player's level is outside the stage's reward
 * range: the positive button (0) starts the challenge anyway, exactly as a matching level does
 * (result 0, then 27/2).
 */
class LevelMismatchListener implements ResultListener2 {
	final BallStarRoadScene owner;

	LevelMismatchListener(BallStarRoadScene owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 0) {
			this.owner.setChallengeResult((byte) 0);
			ConnectionManager.getInstance().sendMessage((byte) 27, (byte) 2);
		}
	}
}
