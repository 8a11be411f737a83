/*
 * Handles a page indicator result for the shop list. Action 2 either scrolls to a page already
 * fetched or requests that page from the server. Any other action scrolls half a list height short
 * of the same spot.
 */
package unnamed;

class ScrollAdjustListener implements MatchResultListener {
	
	final ShopScene game;
	
	ScrollAdjustListener(ShopScene game) {
		this.game = game;
	}
	
	@Override
	public void onResult(ClickablePanel entry, int action) {
    	byte newPage = (byte) game.pager.getPage();
		if (action == 2) {
			if (game.tabHistory.contains(newPage)) {
				int ye = game.listPanel.getHeight();
				// The offset is (page - 1) list heights, clamped to 0 to max scroll; e.g. height
				// 300 and page 3 give 600.
				ye += (newPage - 2) * game.listPanel.getHeight();
				if (ye < 0)     ye = 0;
				else if (ye > game.listPanel.getMaxScroll()) ye = game.listPanel.getMaxScroll();
				game.listPanel.setScrollOffset(ye);
			} else {
				game.currentTab = newPage;
				MailSession packet = MailSession.getInstance();
				packet.setPage(game.currentTab);
				packet.setWaiting(true);
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 5, 
						(byte) 0, 
						(byte) 103, 
						(byte)(game.indicator.getSelectedIndex() * 10 + game.selectedButton));	
			}
		} else {
			// Page 1 with height 300 gives 150 - 300 = -150, which is clamped to 0.
			int ye = game.listPanel.getHeight() / 2;
			ye += (newPage - 2) * game.listPanel.getHeight();
			if (ye < 0)     ye = 0;
			else if (ye > game.listPanel.getMaxScroll()) ye = game.listPanel.getMaxScroll();
			game.listPanel.setScrollOffset(ye);
		}
	}
}
