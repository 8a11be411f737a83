package unnamed;

/**
 * Confirm button of the stage-challenge item box (GamePacket2 reply 18, opened by the screen's
 * add button): uses one item (18/16), whose reply updates the challenge counts.
 */
class StageItemUseListener implements ResultListener2 {
	final GamePacket2 owner;

	StageItemUseListener(GamePacket2 owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 18, (byte) 16);
	}
}
