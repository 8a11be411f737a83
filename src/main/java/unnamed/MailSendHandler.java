/*
 * Handles result 100 from the mail compose dialog: it checks the recipient, content and title,
 * packs them into a StageData (title in extra, recipient id in cost) and hands that to
 * MailHandler. It then sends the send request and closes the dialog. Any other code is ignored.
 */
package unnamed;

final class MailSendHandler implements ResultListener2 {
	final MailEditDialog mailPage;

	MailSendHandler(MailEditDialog mailPage) {
		this.mailPage = mailPage;
	}


	@Override
	public void onResult(TipPanel source, int value) {
		switch (value) {
		case 100:
			MailEditDialog inputDialog = (MailEditDialog) source;
			String name = inputDialog.getRecipient();
			String content = inputDialog.getContent();
			String title = inputDialog.getTheme();
			// 选中的用户
			PlayerInfo participant = inputDialog.getMail();

			if (name != null && content != null) {
				if (title == null || "".equals(title)) {
					GraphicsUtil.showToast("请输入邮件标题再点击发送");
					return;
				}
				StageData mail = new StageData();
				mail.setSummary(content);
				mail.setName(name);
				mail.setExtra(title);// ,这里把邮件标题放到extra里边了
				// 需要计算参与者ID
				if(participant == null)
				{
					// The recipient id is kept only when the typed name still equals the selected
					// player's name; a missing or retyped recipient sends 0.
					mail.setCost(0);
				}else if(name.equals(participant.getName()))
				{
					mail.setCost(participant.getPlayerId());
					DebugLog.log("<<--直接回复邮件-->>");
				}else
				{
					DebugLog.log("<<--重新编辑了收件人-->>");
					// 传0 相当于ID=null，只保存用户名
					mail.setCost(0);
				}
				MailHandler.getInstance().setMail(mail);

				ConnectionManager
						.getInstance()
						.sendMessage((byte) 3,
								(byte) 3);
				mailPage.dismiss();
			} else {
				GraphicsUtil.showToast("请填写好收件人及内容后发送！");
			}
			break;
		default:
			break;
		}
	}
}
