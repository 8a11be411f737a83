/*
 * Handles results from a PlayerSwapScreen and ignores all other panels. Code 10 opens TrainingMenu
 * for the screen's player, 11 confirms a swap with the selected player and then fires the novice
 * guide, and 12 opens the gear dialog only if the player has gear on.
 */
package unnamed;

/**
 * 球员信息面板的事件处理器
 * 
 *
 */
final class ItemMenuHandler implements ResultListener2 {

	@Override
	public void onResult(TipPanel panel, int result) {
		//  球员信息面板的事件处理
		if (panel instanceof PlayerSwapScreen) {
			PlayerSwapScreen pbs = (PlayerSwapScreen) panel;
			if(pbs==null)return;
			switch (result) {
				case 10:
					TrainingMenu.createWithRg(pbs.getPlayer());
					break;
					
				case 11: 
					//先选择,根据提示进行资源消耗
					BallHero hero = pbs.getSelectedPlayer();
					// Without a selected player, code 11 does nothing.
					if(hero!=null){
					
						// Players are compared by id, and picking the same player only shows a
						// toast, with no swap and no guide.
						if(pbs.getPlayer().getId()==hero.getId()){
							GraphicsUtil.showToast("选择球员与替换球员为同一球员");
							break;
						}
						pbs.confirmSwap(pbs);
						
						// 首页引导
						NoviceGuide.triggerGuideById();
					}
					break;
					//仓库
				case 12:
					BallHero hero2 = pbs.getPlayer();
					// A player with no gear gets a message box instead of the dialog.
					if(hero2.getGear()==null){
						MessageBox.show("无时装,请先穿上再查看");
						return;
					}
					PlayerEquipDialog.createPlayerDialog(hero2);
					break;
				}
			}
		}
}
