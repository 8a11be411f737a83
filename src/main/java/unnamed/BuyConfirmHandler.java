/*
 * Handles a recharge dialog's result: if canPay() is true it asks whether to pay with gold;
 * otherwise, when tryPay fails, it stores the pay mode on the owner, sends message 14/2 and closes
 * the dialog.
 */
package unnamed;

class BuyConfirmHandler implements ResultListener2{
	final SceneFriends owner;
	BuyConfirmHandler(SceneFriends owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel menu, int result) {
				RechargeDialog dialog = (RechargeDialog) menu;

				if (dialog.canPay()) {
					MessageBox mb = new MessageBox();
					mb.setTitle("代金券不足");
					mb.setMessage("是否使用金币进行支付?");
					mb.setPositiveButton("确定", new ChallengeAcceptListener(this, dialog));
					mb.setNegativeButton("取消", null);
					mb.show();
				} else {
					if (!dialog.tryPay(dialog)) {
						owner.kind2 = dialog.getPayMode();
						ConnectionManager.getInstance().sendMessage((byte)14, (byte)2);
						dialog.dismiss();
					}
				}
	}
}
