package unnamed;

/**
 * Confirms paying a gem attribute activation with gold (pay mode 12) when the vouchers fall
 * short: the same request 13/5 (primary 101) that GemPurchaseListener sends, then the dialog
 * closes.
 */
class UseGoldPayListener implements ResultListener2 {
	final GemPurchaseListener owner;
	final RechargeDialog dialog;

	UseGoldPayListener(GemPurchaseListener owner, RechargeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		GemPacketHandler handler = GemPacketHandler.getInstance();
		handler.setGem(this.owner.ownerDialog.getGem());
		handler.setMoneyType((byte) 12);
		handler.setPropertyId(this.owner.Tag);
		ConnectionManager.getInstance().sendMessageWithData((byte) 13, (byte) 5, (byte) 101);
		this.dialog.dismiss();
	}
}
