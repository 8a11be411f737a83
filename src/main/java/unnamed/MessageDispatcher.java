/*
 * Handles a press on a message link by acting on the action fields of its TextStyle. getActionType
 * picks the action. Type 1 hands the command text to module 53 and sends message (53, 0), type 2
 * dismisses the message dialog of scene 2 and runs a guide for a window id, type 3 opens a chat
 * dialog for a role id, and type 4 branches again on the info type; other values do nothing.
 */
package unnamed;

class MessageDispatcher implements ItemClickListener2
{
	final TextLabel3 owner;
	final TextStyle message;
	MessageDispatcher(TextLabel3 c,TextStyle sg)
	{
		owner = c;
		message = sg;
	}
	@Override
	public void onPress(Widget2 w)
	{
		switch(message.getActionType())
		{
		case 1:
			String des = message.getActionCommand();
			
			ItemAdapter adapter = (ItemAdapter) ModuleDispatcher
			   .getInstance().getModule((byte) 53);
			adapter.setInputText(des);
			ConnectionManager.getInstance()
			   .sendMessage((byte) 53, (byte) 0);
			break;
		case 2:
			//切换到第几个窗口
			MainUiScene mainUiScene = (MainUiScene)SceneManager.getInstance()
					.getScene((byte) 2);
		
			ActivityRewardDialog dialog = mainUiScene.getMessageDialog();
			if(dialog!=null)
			{
				dialog.dismiss();
			}
			
			TaskGuideManager.runGuide(message.getActionWindowId());

			break;
		case 3:
			//弹出角色信息
			PlayerInfo info = new PlayerInfo();
			info.setPlayerId(message.getActionRoleId());
			ChatDialog.create(info);
			break;
		case 4:
			switch(message.getActionInfoType())
			{
			case 1:
				TeamInfoDialog.openPlayerInfo(message.getActionInfoId(), (byte)1);
				break;
			case 2:
				MailSession.getInstance().setItemId(
						message.getActionInfoId());
				ConnectionManager.getInstance().sendMessage(
						(byte) 5, (byte) 4);
				break;
			// Only this branch uses owner, which shows the item info itself.
			case 3:
				owner.showItemInfo(message.getActionInfoId());
				break;
			}			
			break;
		}
		
	}
	@Override
	public void onRelease(Widget2 w)
	{
		
	}
	@Override
	public void onHover(Widget2 w)
	{
		
	}
	@Override
	public void onLeave(Widget2 w)
	{
		
	}
}
