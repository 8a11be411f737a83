package unnamed;

/**
 * Confirms paying a skill upgrade with gold (pay mode 12) when the vouchers fall short: the same
 * request 11/3 that CoinPurchaseListener sends, then the recharge dialog closes.
 */
class CoinPayConfirmListener implements ResultListener2 {
	final CoinPurchaseListener owner;
	final RechargeDialog dialog;

	CoinPayConfirmListener(CoinPurchaseListener owner, RechargeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		DataReader reader = DataReader.getInstance();
		reader.setSession(this.owner.dataReader.session);
		reader.setPayMode((byte) 12);
		ConnectionManager.getInstance().sendMessage((byte) 11, (byte) 3);
		this.dialog.dismiss();
	}
}
