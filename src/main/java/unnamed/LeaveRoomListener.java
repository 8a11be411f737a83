package unnamed;

/**
 * Listener of the "是否退出房间?" confirmation of the legion room (LegionPkPage): confirming
 * (result 0) asks to leave the room with 21/7, whose reply takes the page back to the legion
 * list. Cancel does nothing.
 */
class LeaveRoomListener implements ResultListener2 {
	final LegionPkPage owner;

	LeaveRoomListener(LegionPkPage owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 0) {
			ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 7);
		}
	}
}
