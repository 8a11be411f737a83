/*
 * On confirm, puts the owner's skill set and current hero into the shared BallHeroProtocol
 * singleton, sends message 9/17 with data, then dismisses the skill dialog and clears its
 * reference.
 */
package unnamed;

// 确认后发送技能信息到服务器并关闭对话框
class CloseAndSendListener implements ResultListener2 {

	@Override
	public void onResult(TipPanel tip, int index) {
		BallHeroProtocol proto = BallHeroProtocol.getInstance();
		proto.setSkillSet(owner.skill);
		proto.setCurrentHero(owner.dialogOwner.player);
		ConnectionManager.getInstance().sendMessageWithData((byte)9, (byte)17, (byte)51);
		owner.dialogOwner.skillDialog.dismiss();
		owner.dialogOwner.skillDialog = null;
	}
	
	CloseAndSendListener(ConfirmForgetListener confirmforgetlistener) {
        owner = confirmforgetlistener;
    }
    final ConfirmForgetListener owner;
}
