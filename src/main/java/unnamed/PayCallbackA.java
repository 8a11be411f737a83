package unnamed;

/**
 * Confirms paying the study-travel quick finish with gold (pay mode 12) when the vouchers fall
 * short: request 10/23 with type 0, as PayConfirmListener sends it, then the dialog closes.
 */
class PayCallbackA implements ResultListener2 {
	final PayConfirmListener owner;
	final RechargeDialog dialog;

	PayCallbackA(PayConfirmListener owner, RechargeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		ItemRequest request = ItemRequest.getInstance();
		request.setSubType((byte) 12);
		request.setLevel((byte) 0);
		ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 23);
		this.dialog.dismiss();
	}
}
