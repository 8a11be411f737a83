/*
 * Handles button choices on an equipment detail panel: choice 0 equips the panel's item on the
 * scene's selected player, logs it, closes the panel and refreshes the scene listener if one is
 * set; choice 1 opens the training menu.
 */
package unnamed;

/** 装备界面点击消息框事件 */
class EquipClickListener implements ResultListener2
{
	final BallTeamScene owner;
	final ItemDetailPanel item;
	
	EquipClickListener(BallTeamScene owner, ItemDetailPanel item)
	{
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onResult(TipPanel tipPanel, int index)
	{
		EquipmentData equipment = ((ItemDetailPanel)tipPanel).getItem();
		
		switch (index)
		{
			case 0:	//装备
				this.owner.wearEquipment(equipment, this.owner.getSelectedPlayer());
				DebugLog.log("点击装备:" + equipment.getName() + ",ID:" + equipment.getId());
				item.dismiss();	//移除消息框
				if(owner.sceneListener != null)
					owner.sceneListener.update();
			break;
			case 1:
				TrainingMenu.createWithCp(equipment);
		}
	}
}
