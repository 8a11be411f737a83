/*
 * On any result, sends message (48, 2) through the connection manager and then dismisses the
 * target dialog; the source dialog is only stored.
 */
package unnamed;

class MailCloseListener implements ResultListener2 {
	final PropDialog source;
	final PropDialog target;

	MailCloseListener(PropDialog source, PropDialog target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public void onResult(TipPanel tip, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 48, (byte) 2);
		target.dismiss();
	}
}
