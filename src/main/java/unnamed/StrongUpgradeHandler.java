/*
 * Reacts to result 101 from an EnhanceWindow by resetting the window, handing the equipment and
 * its mode to the EquipmentFactoryListener singleton and sending message 28/4; other results and
 * other panel types do nothing.
 */
package unnamed;

final class StrongUpgradeHandler implements ResultListener2 {
	@Override
	public void onResult(TipPanel menu, int result) {
		if (menu instanceof EnhanceWindow) {
			EnhanceWindow d = (EnhanceWindow) menu;
			EquipmentData ie = d.getItem();
			byte type = d.getMode();
			switch (result) {
			case 101:
				// Items for which canEnhance is false show their text and send nothing.
				if (ie.canEnhance()) {
					
					if(type==1)
					{
						// Mode 1 also needs enough gold, otherwise nothing is sent.
						if(MessageBox.hasEnoughGold(ie.getUpgradeGold())){
							d.reset();
							DebugLog.log("发送强化命令_name ="+ie.getName()+"_strongType = "+type);
							EquipmentFactoryListener fact = EquipmentFactoryListener.getInstance();
							fact.setEquipment(ie);
							fact.setStrongType(type);
							ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 4);
						}
					}else{
							// Modes other than 1 skip the gold check and send at once, with the
							// factory filled before sending just as in mode 1.
							d.reset();
							DebugLog.log("发送强化命令_name ="+ie.getName()+"_strongType = "+type);
							EquipmentFactoryListener fact = EquipmentFactoryListener.getInstance();
							fact.setEquipment(ie);
							fact.setStrongType(type);
							ConnectionManager.getInstance().sendMessage((byte) 28, (byte) 4);
					}
					
				} else {
					String word = ie.getMaxedText();
					MessageBox.show(word);
				}
				break;
			}
		}
	}
}
