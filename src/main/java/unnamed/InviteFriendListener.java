/*
 * Reacts to choices on a friend panel: negative indices come from fixed controls, while any other
 * index acts on the selected friend according to the mode given at construction (0, 2 or 3).
 */
package unnamed;

import java.util.ArrayList;

final class InviteFriendListener implements ResultListener2
{
	final FriendPanel panel;
	final byte mode;

	InviteFriendListener(FriendPanel panel, byte mode)
	{
		this.panel = panel;
		this.mode = mode;
	}
	
	@Override
	public void onResult(TipPanel tipPanel, int index)
	{
		
		switch (index)
		{
		 	// -3 and -2 only show a toast; nothing is changed.
		 	case -3:
		 		GraphicsUtil.showToast("按上");
			break;
			case -2:
				GraphicsUtil.showToast("按下");
			break;	
			case -1:	//邀请
			{
				PlayerInfo playerInfo = panel.getSelectedFriend();
				if (index == -1)
				{
					if (playerInfo != null)
					{
						// Only an online friend is stored as the request target, message 10/13 is
						// sent and the panel closes; otherwise just a toast appears.
						if (playerInfo.isOnline()){
							ItemRequest.getInstance().setTargetPlayer(playerInfo);
							ConnectionManager.getInstance().sendMessage((byte)10, (byte)13);
							panel.close();
						}
						else 
						{
							GraphicsUtil.showToast("邀请已发送！");	
						}
					} 
					else 
					{
						GraphicsUtil.showToast("邀请好友对象null");
					}
				}
			}
			break;

			// Any mode other than 0, 2 or 3 does nothing here.
			default:
				switch (mode)
				{
					case 0:	//好友列表
						FriendList friends = (FriendList)SceneManager.getInstance().getScene((byte)5);
						ArrayList friendList = friends.getFriends();
						for (int i = 0; i < friendList.size(); i++)
						{
							// Duplicates are found by player id; on a match a message box is shown
							// and the method returns before adding or closing.
							if (((PlayerInfo)friendList.get(i)).getPlayerId() == panel.getSelectedFriend().getPlayerId())
							{
								MessageBox.show("已添加到列表\n请选择其他好友");
								return;
							}
						}
						friends.add(panel.getSelectedFriend());
						panel.close();
					break;
					case 3:
					{
						PlayerInfo info = panel.getSelectedFriend();
						ArmyScene windowScene = (ArmyScene)SceneManager.getInstance().getScene((byte)10);
						// The army scene gets the friend's id, record and rank before message 32/1
						// with data 2 is sent.
						windowScene.setPendingAction((byte)1);	//设置挂起动作
				    	windowScene.setSelectedId(info.getPlayerId());			    	
				    	windowScene.setCallback(info);
				    	windowScene.setHeroStat(info.getRank());
				    	ConnectionManager.getInstance().sendMessageWithData((byte)32, (byte)1, (byte)2);
				    	break;
					} 
					case 2:
					{
						StageRewardScene stageReward = (StageRewardScene)SceneManager.getInstance().getScene((byte)15);
						stageReward.setBonus(panel.getSelectedFriend().getPlayerId());
						stageReward.setRateA(panel.getSelectedFriend().getRank());
						ConnectionManager.getInstance().sendMessage((byte)22, (byte)20);
					}
					break;	
				}
			break;
		}
	}
}
