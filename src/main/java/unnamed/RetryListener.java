package unnamed;

/**
 * OK button of the box shown when using a stage-challenge item fails for want of it: buys the
 * item whose id the reply names through the shop (5/3), so the use can be tried again.
 */
class RetryListener implements ResultListener2 {
	final GamePacket2 owner;
	final int peerId;

	RetryListener(GamePacket2 owner, int peerId) {
		this.owner = owner;
		this.peerId = peerId;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		MailSession.getInstance().setItemId(this.peerId);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 3);
	}
}
