/*
 * Handles the pay result of the recharge dialog it was built with; results from any other panel
 * are ignored.
 */
package unnamed;

// 支付处理：代金券不足时弹窗询问是否用金币支付，否则发送球魂支付协议
class GemPurchaseListener implements ResultListener2 {

	@Override
	public void onResult(TipPanel tip, int index) {
		if (rechargeDialog == tip) {
			RechargeDialog rechargeDlg = (RechargeDialog)tip;
			// When canPay is true, a message box offers gold payment, handled by
			// UseGoldPayListener with this listener and the dialog; the recharge dialog stays
			// open.
			if (rechargeDlg.canPay()) {
				// 代金券不足，弹窗询问是否用金币支付
				final RechargeDialog finalDlg = rechargeDlg;
				MessageBox msgBox = new MessageBox();
				msgBox.setTitle("代金券不足");
				msgBox.setMessage("是否使用金币进行支付?");
				msgBox.setPositiveButton("确定", new UseGoldPayListener(this, finalDlg));	// 确认后改用金币支付
				msgBox.setNegativeButton("取消", null);
				msgBox.show();
			} else if (!rechargeDlg.tryPay(rechargeDlg)) {
				byte payType = rechargeDlg.getPayMode();
				GemPacketHandler gemProto = GemPacketHandler.getInstance();
				gemProto.setGem(ownerDialog.gem);
				gemProto.setMoneyType(payType);
				gemProto.setPropertyId(Tag);
				ConnectionManager.getInstance().sendMessageWithData((byte)13, (byte)5, (byte)101);
				rechargeDlg.dismiss();
			}
		}
	}
	
	GemPurchaseListener(ForgeDialog forgedialog, RechargeDialog rechargedialog, byte byte0) {
        ownerDialog = forgedialog;
        rechargeDialog = rechargedialog;
        Tag = byte0;
    }

    final ForgeDialog ownerDialog;
    final RechargeDialog rechargeDialog;
    /**
     * Passed as the property id of the payment request.
     */
    final byte Tag;
}
