/*
 * Once the mail list is scrolled past the top, each panel update requests the page after the
 * pager's current one unless it is the last; on page 2 of 5 it requests page 3.
 */
package unnamed;

class UpgradeAction implements UpdateListener {
	final MailListPage game;

	UpgradeAction(MailListPage game) {
		this.game = game;
	}

	@Override
	public void onUpdate(Panel source) {
		if (game.pager != null && game.scrollPanel != null&&game.emails!=null && game.scrollPanel.getScrollOffset() > 0) {
			int curPageId = game.pager.getPage();
			if (curPageId < game.pager.getPageCount()) {
				game.currentPage = (byte) (1 + curPageId);
				MailHandler handler=MailHandler.getInstance();
				handler.setPageId(game.currentPage);
				handler.setLoading(true);
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 3, (byte) 0,
						(byte) 102);
			}
		}
	}
}
