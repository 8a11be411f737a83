/*
 * Scrolls the mail list to the pager's current page. For slice 2, a page already in pageHistory is
 * scrolled into view and any other page is requested; other slices scroll to half a height
 * earlier.
 */
package unnamed;

class SliderCallback implements MatchResultListener {
	final MailListPage game;
	SliderCallback(MailListPage game)
	{
		this.game=game;
	}
	@Override
	public void onResult(ClickablePanel source, int slice) {
		byte curPageId = (byte) game.pager.getPage();
		if (slice == 2) {
			if (game.pageHistory.contains(curPageId)) {
				// With a 300-high scroll panel, page 3 gives 600 and page 1 gives 0; the result is
				// clamped to 0..maxScroll.
				int offset =
						game.scrollPanel.getHeight()+(game.scrollPanel.getHeight())
								* (curPageId - 2);
				if (offset < 0)
					offset = 0;
				else if (offset > game.scrollPanel.getMaxScroll())
					offset = game.scrollPanel.getMaxScroll();
				game.scrollPanel.setScrollOffset(offset);
			} else {
				// Records the page and marks the handler loading before sending request 3/0 with
				// data 102.
				game.currentPage = curPageId;
				MailHandler handler=MailHandler.getInstance();
				handler.setPageId(game.currentPage);
				handler.setLoading(true);
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 3, (byte) 0,
						(byte) 102);
			}
		} else {
			// With height 300, page 3 gives 450 and page 1 gives -150, which is clamped to 0.
			int offset =
					game.scrollPanel.getHeight() / 2 + (game.scrollPanel.getHeight())
							* (curPageId - 2);
			if (offset < 0)
				offset = 0;
			else if (offset > game.scrollPanel.getMaxScroll())
				offset = game.scrollPanel.getMaxScroll();
			game.scrollPanel.setScrollOffset(offset);
		}
	}
}
