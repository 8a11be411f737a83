package unnamed;

/**
 * Confirms leaving the star-road challenge from its result page: asks for the star-road main
 * information again with primary 2 (27/1), whose reply turns the scene back to its map page, as
 * the decoder's own "ask the map again" (challenge result 5) does.
 */
class ExitConfirmListener implements ResultListener2 {
	final BallStarRoadScene owner;

	ExitConfirmListener(BallStarRoadScene owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		ConnectionManager.getInstance().sendMessageWithData((byte) 27, (byte) 1, (byte) 2);
	}
}
