package unnamed;

/**
 * OK button of the "no longer in the top 100" box of the stage challenge: asks for the challenge
 * state again (18/8), as the reply does itself for the other results.
 */
class OkListener implements ResultListener2 {
	final GamePacket2 owner;

	OkListener(GamePacket2 owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 18, (byte) 8);
	}
}
