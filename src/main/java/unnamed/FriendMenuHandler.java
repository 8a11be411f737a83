/*
 * Handles menu results from a TeamInfoDialog about another player. It records the player in the
 * FriendProtocol singleton, refuses most actions on the local player, and then maps the result
 * index to a server message, a chat, mail or confirmation dialog, or a toast.
 */
package unnamed;

final class FriendMenuHandler implements ResultListener2 {

	@Override
	public void onResult(TipPanel panel, int i) {
		if (panel instanceof TeamInfoDialog) {
			final TeamInfoDialog dialog = (TeamInfoDialog) panel;
			final PlayerInfo player = ((TeamInfoDialog) panel).getPlayer();
			FriendProtocol protocol = FriendProtocol.getInstance();
			// The current friend is set before any check, so it changes even when the action is
			// then refused. The messages sent below carry no player argument of their own.
			protocol.setCurrentFriend(player);
			boolean isSelf = player.getPlayerId() == PlayerData.getInstance()
					.getPlayerId();
			// On the local player's own entry, only result 100 goes on. Every other index stops
			// here with a toast.
			if (isSelf && i != 100) {
				GraphicsUtil.showToast("不能对自己进行此操作");
				return;
			}
			// Indices not listed here, such as 9, do nothing.
			switch (i) {

			case 0:
				if (isSelf) {
					GraphicsUtil.showToast("不能添加自己为好友");
				} else {
					ConnectionManager.getInstance().sendMessage((byte) 4,
							(byte) 1);
					dialog.dismiss();
				}
				break;
			case 1:
				if (isSelf) {
					GraphicsUtil.showToast("不能与自己进行私聊");
				}else if(player.isOnline()==false){
					MessageBox.show("对方不在线，无法发送私聊");
					
				} else {
					ChatDialog.create(player);
				}
				break;
			case 2:
				if (isSelf) {
					GraphicsUtil.showToast("不能给自己发送邮件");
				} else {
					MailEditDialog.open(player);
				}
				break;
			case 3:
				if (isSelf) {
					GraphicsUtil.showToast("不能添加自己黑名单");
				} else {
					// Blacklisting waits for confirmation. The positive listener is given this
					// handler and the team dialog, and cancel just closes the box.
					MessageBox box = new MessageBox();
					box.setMessage("是否添加" + player.getName() + "黑名单？");
					box.setPositiveButton("确定", new ForgeCloseListener(this, dialog));
					box.setNegativeButton("取消", null);
					box.show();
				}
				break;
			case 4:

				GraphicsUtil.showToast("稍后开放，敬请期待！");

				break;
			case 5:
				if (isSelf) {
					GraphicsUtil.showToast("不能对自己进行此操作");
				} else {
					// Module 19 is cast to ActivityModule, and the target id is stored there
					// before the challenge request is sent.
					ActivityModule module = (ActivityModule) ModuleDispatcher
							.getInstance().getModule((byte) 19);
					module.setTargetId(player.getPlayerId());
					DebugLog.log("_挑战1v1玩家"
							+ " _name = " + player.getName() + "_玩家Id = "
							+ player.getPlayerId());
					ConnectionManager.getInstance().sendMessageWithData(
							(byte) 19, (byte) 0x10, (byte) 0);
				}
				break;
			case 6:
				if (isSelf) {
					GraphicsUtil.showToast("不能对自己进行此操作");
				} else {
					ConnectionManager.getInstance().sendMessageWithData((byte) 6,
							(byte) 4, (byte) -1);
				}
				break;
			case 7:
				if (isSelf) {
					GraphicsUtil.showToast("不能对自己进行此操作");
				} else {
					// Deletion is also confirmed first, with this handler and the dialog passed to
					// the positive-button listener.
					MessageBox deleteBox = new MessageBox();
					deleteBox.setMessage("是否删除好友" + player.getName() + "？");
					deleteBox.setPositiveButton("确定", new RewardCallback(this, dialog));
					deleteBox.setNegativeButton("取消", null);
					deleteBox.show();
				}
				break;
			case 8:
				ConnectionManager.getInstance().sendMessage((byte) 4, (byte) 6);
				dialog.dismiss();
				break;
			case 10:
				ConnectionManager.getInstance().sendMessage((byte) 4, (byte) 3);
				dialog.dismiss();
				break;
			case 11:
				ConnectionManager.getInstance().sendMessage((byte) 4, (byte) 4);
				dialog.dismiss();
				break;
			// Unlike the other direct sends, this one leaves the dialog open.
			case 100:
				ConnectionManager.getInstance().sendMessage((byte) 4, (byte) 9);
				break;
			}
		}

	}
}
