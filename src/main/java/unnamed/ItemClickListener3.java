/*
 * Handles choices for an equipment item listed through an adapter: 0 equips it on the selected
 * player and refreshes the list and scene listener, 1 opens the training menu, and 3 only
 * refreshes.
 */
package unnamed;

class ItemClickListener3 implements ResultListener2
{
	final BallTeamScene owner;
	final ItemAdapter2 adapter;
	final EquipmentData item;
	
	ItemClickListener3(BallTeamScene owner, ItemAdapter2 adapter, EquipmentData item)
	{
		this.owner = owner;
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onResult(TipPanel tipPanel, int index)
	{
		switch (index)
		{
			case 0:	//装备道具
				owner.wearEquipment(item, owner.getSelectedPlayer());
				adapter.refresh();
				if(owner.sceneListener != null)
					owner.sceneListener.update();
			break;
			case 1:
				TrainingMenu.createWithCp(item);
			break;
			case 3:
				adapter.refresh();
			break;
		}
	}
}
