package unnamed;

/**
 * Button of PlayerInfoDialog2 mode 6 (cancel a player's listing): sends 32/2 with the listing
 * that the star bar (scene 10) recorded before it opened the dialog.
 */
final class SendTypeTwoListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel panel, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 32, (byte) 2);
	}
}
