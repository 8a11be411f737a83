package unnamed;

/**
 * Confirms paying the task change with gold (pay mode 12) when the vouchers fall short: the same
 * request 10/5 that PayClickListener sends, then the dialog closes.
 */
class PayListener implements ResultListener2 {
	final PayClickListener owner;
	final RechargeDialog dialog;

	PayListener(PayClickListener owner, RechargeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		ItemRequest request = ItemRequest.getInstance();
		request.setMode((byte) 0);
		request.setSubType((byte) 12);
		ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 5);
		this.dialog.dismiss();
	}
}
