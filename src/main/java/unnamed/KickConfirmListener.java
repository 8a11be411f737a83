package unnamed;

/**
 * Confirms moving the player of a legion room seat out of the room: the player's id goes to the
 * room page before request 21/9, which carries it.
 */
class KickConfirmListener implements ResultListener2 {
	final RoomSeatView seat;

	KickConfirmListener(RoomSeatView seat) {
		this.seat = seat;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		this.seat.roomManager.setBonusPoints(this.seat.player.getPlayerId());
		ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 9);
	}
}
