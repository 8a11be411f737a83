/*
 * Handles the payment result for teaching a skill. When canPay() is true it asks whether to pay
 * with gold; a false tryPay() sends the skill request and closes the dialogs.
 */
package unnamed;

class PayConfirmListener2 implements ResultListener2{
	
	final SkillTeachDialog    dialog;
	
	PayConfirmListener2(final SkillTeachDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onResult(final TipPanel tipPanel, final int resultCode) {
		// The unconditional cast means this listener must only be attached to a RechargeDialog.
		final RechargeDialog rechargeDialog = (RechargeDialog) tipPanel;
		if (rechargeDialog.canPay()) {
			final MessageBox messageBox = new MessageBox();
			messageBox.setTitle( "代金券不足");
			messageBox.setMessage( "是否使用金币进行支付?");
			messageBox.setPositiveButton( "确定", new ItemUseListener(this,rechargeDialog));
			messageBox.setNegativeButton("取消", null);
			messageBox.show();
		} else if (!rechargeDialog.tryPay(rechargeDialog)) {
			// The DataReader singleton is filled with player, skill and pay mode before the send
			// call. Then the recharge dialog, the detail view and the skill dialog are closed.
			final DataReader requestObj = DataReader.getInstance();
			requestObj.setPlayer(dialog.player);
			requestObj.setSkill(dialog.selectedSkill);//技能
			requestObj.setPayMode(rechargeDialog.getPayMode());
			ConnectionManager.getInstance().sendMessageWithData((byte) 11, (byte) 6, (byte) 115);
			rechargeDialog.dismiss();
			dialog.disposeDetail();
			dialog.dismiss();
		}
	}
}
