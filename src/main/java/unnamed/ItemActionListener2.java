/*
 * Reacts to the forge dialog's result by loading the shared gem packet handler and then sending a
 * message. Result 1 sends 13/7 with CuiLianType 0 when the player has a hole badge, or 1 when not.
 * Result 2 sends 13/8 with money type 12. Result 0 sends 13/7 with CuiLianType 2 and money type
 * 12, but only when hasEnoughGold accepts the coin cost.
 */
package unnamed;

final class ItemActionListener2 implements ResultListener2 {

    ItemActionListener2(){
    	
    }
    @Override
    public void onResult(TipPanel panel, int result) {
        // The panel must be a ForgeDialog, or the cast throws before any branch runs.
        PagedItemList dialog = ((ForgeDialog) panel).getGem();
        if(result == 1) {	
	        if(PlayerData.getInstance().getHoleBadgeCount()>0) {
	        	GemPacketHandler gemPacketHandler1=GemPacketHandler.getInstance();
	        	gemPacketHandler1.setGem(dialog);
	        	gemPacketHandler1.setCuiLianType((byte)0);
	        	ConnectionManager.getInstance().sendMessage((byte)13, (byte)7);
	        }
	        else {
	        	GemPacketHandler gemPacketHandler1=GemPacketHandler.getInstance();
	        	gemPacketHandler1.setGem(dialog);
	        	gemPacketHandler1.setCuiLianType((byte)1);
	        	ConnectionManager.getInstance().sendMessage((byte)13, (byte)7);
	        }
        }
        else if(result == 2) {
        	GemPacketHandler gemPacketHandler1=GemPacketHandler.getInstance();
        	gemPacketHandler1.setGem(dialog);
        	gemPacketHandler1.setMoneyType((byte)12);
        	ConnectionManager.getInstance().sendMessage((byte)13, (byte)8);
        }
        else if(result == 0 && MessageBox.hasEnoughGold(dialog.getCoinCost())) {
        	GemPacketHandler gemPacketHandler1=GemPacketHandler.getInstance();
        	gemPacketHandler1.setGem(dialog);
        	gemPacketHandler1.setCuiLianType((byte)2);
        	gemPacketHandler1.setMoneyType((byte)12);
        	ConnectionManager.getInstance().sendMessage((byte)13, (byte)7);
        }
    }
   
}
