package unnamed;

/**
 * On each panel update, once the shop list has been scrolled and pages remain, the next page is
 * requested from the server and the mail session is marked as waiting.
 */
class AutoUpgradeListener implements UpdateListener {

	final ShopScene game;
	
	AutoUpgradeListener(ShopScene game) {
		this.game = game;
	}
	
	@Override
	public void onUpdate(Panel panel) {
		if (game.pager != null && game.listPanel != null && game.items != null && game.listPanel.getScrollOffset() > 0 ) {
			int currentPage = game.pager.getPage();
			if (currentPage < game.pager.getPageCount()) {
				game.currentTab = (byte) (currentPage + 1);
				MailSession packet = MailSession.getInstance();
				packet.setPage(game.currentTab);
				packet.setWaiting(true);
				// The last byte packs indicator index and button, e.g. index 2 and button 3 give
				// 23.
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 5, (byte) 0, (byte) 103, (byte) (game.indicator.getSelectedIndex() * 10 + game.selectedButton));
			} 
		}
	}

}
