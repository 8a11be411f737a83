package unnamed;

/**
 * Button of PlayerInfoDialog2 mode 5 (hype a listed player): sends 32/3 with the listing that the
 * star bar (scene 10) recorded before it opened the dialog.
 */
final class SendTypeThreeListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel panel, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 32, (byte) 3);
	}
}
