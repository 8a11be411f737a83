package unnamed;

/**
 * Confirms leaving the star-road challenge from its result page: request 27/3, whose reply
 * brings back the star-road main information.
 */
class ExitConfirmListener implements ResultListener2 {
	final BallStarRoadScene owner;

	ExitConfirmListener(BallStarRoadScene owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 27, (byte) 3);
	}
}
