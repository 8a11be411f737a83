/*
 * Confirms a purchase from a prop dialog. Depending on the dialog's coupon and funds checks, it
 * either asks the player in a message box or fills the mail session with the purchase and sends
 * it.
 */
package unnamed;

final class MailPayListener implements ResultListener2 {
	final PropDialog mail;
	final RankCell dailogParent;

	MailPayListener(PropDialog mail, RankCell cell) {
		this.mail = mail;
		this.dailogParent = cell;
	}

	// 确认付款
	@Override
	public void onResult(TipPanel tip, int result) {
		// When isCouponEnough is true nothing is sent yet; the positive button hands this listener
		// to LogoutListener, and cancel does nothing.
		if (mail.isCouponEnough()) {
			MessageBox box = new MessageBox();
			box.setTitle("代金券不足");
			box.setMessage("是否使用金币进行支付?");
			box.setPositiveButton("确定", new LogoutListener(this));
			box.setNegativeButton("取消", null);
			box.show();
		} else {
			if (!mail.checkFunds(mail)) {
				// Submits only when checkFunds returns false; the session must hold the cell, zero
				// buy days, quantity and type before message (5, 2) goes out.
				MailSession shop = MailSession.getInstance();
				shop.setMerchandise(dailogParent);
				shop.setBuyDays((byte) 0);
				shop.setBuyInfo(mail.getQuantity(), mail.getType());
				ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 2);
				mail.dismiss();
			}
		}
	}
}
