/*
 * Listens for a recharge dialog's result and ignores the option passed in: it sets the item
 * request subtype to 12, sends message 10/12 and dismisses the dialog.
 */
package unnamed;

class CloseListener6 implements ResultListener2 {
	final GoldConfirmListener owner;
	final RechargeDialog dialog;
	
	CloseListener6(GoldConfirmListener gcl, RechargeDialog rdg) {
		owner = gcl;
		dialog = rdg;
	}

	@Override
	public void onResult(TipPanel panel, int opt) {
		ItemRequest.getInstance().setSubType((byte) 12);
		ConnectionManager.getInstance().sendMessage(
				(byte) 10, (byte) 12);
		dialog.dismiss();
	}

}
