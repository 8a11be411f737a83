/*
 * When a confirm result arrives, sets the payment packet's mode to 12, sends message 7/5 through
 * the connection manager, and then closes the recharge dialog.
 */
package unnamed;

class ConfirmClickListener5 implements ResultListener2 {

	final PaymentListener payment;
	final RechargeDialog dialog;

	ConfirmClickListener5(PaymentListener payment, RechargeDialog dialog) {
		this.payment = payment;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel caller, int value) {
		payment.packet.mode = 12;
		ConnectionManager.getInstance().sendMessage((byte) 7, (byte) 5);
		dialog.dismiss();
	}
}
