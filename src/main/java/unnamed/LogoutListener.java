package unnamed;

/**
 * Confirms paying a shop purchase with gold (pay mode 12) when the vouchers fall short: the same
 * request 5/2 that MailPayListener sends, then the purchase dialog closes.
 */
class LogoutListener implements ResultListener2 {
	final MailPayListener owner;

	LogoutListener(MailPayListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		MailSession shop = MailSession.getInstance();
		shop.setMerchandise(this.owner.dailogParent);
		shop.setBuyDays((byte) 0);
		shop.setBuyInfo(this.owner.mail.getQuantity(), (byte) 12);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 2);
		this.owner.mail.dismiss();
	}
}
