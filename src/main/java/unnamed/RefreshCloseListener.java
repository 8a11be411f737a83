/*
 * Behaves like the mail close listener but for recharge dialogs: on any result it sends message
 * (48, 2) and then dismisses the refresh target, leaving the source untouched.
 */
package unnamed;

class RefreshCloseListener implements ResultListener2 {
	final RechargeDialog sourceScreen;
	final RechargeDialog refreshTarget;

	RefreshCloseListener(RechargeDialog sourceScreen,
			RechargeDialog refreshTarget) {
		this.sourceScreen = sourceScreen;
		this.refreshTarget = refreshTarget;
	}

	@Override
	public void onResult(TipPanel tip, int result) {
		ConnectionManager.getInstance().sendMessage((byte) 48, (byte) 2);
		refreshTarget.dismiss();
	}
}
