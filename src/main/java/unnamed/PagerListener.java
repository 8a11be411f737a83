package unnamed;

/**
 * Page bar of FriendsPage. A page already held in the list is scrolled to; any other page is
 * asked for (4/0, primary 81), and the reply appends it to the list.
 */
class PagerListener implements MatchResultListener {
	final FriendsPage page;

	PagerListener(FriendsPage page) {
		this.page = page;
	}

	@Override
	public void onResult(ClickablePanel source, int result) {
		byte curPage = (byte) this.page.pager.getPage();
		if (this.page.pageHistory.contains(Byte.valueOf(curPage))) {
			// Page p starts (p - 1) list heights down, capped at the end of the list.
			int offset = (curPage - 1) * this.page.listPanel.getHeight();
			if (offset > this.page.listPanel.getMaxScroll()) {
				offset = this.page.listPanel.getMaxScroll();
			}
			this.page.listPanel.setScrollOffset(offset);
		} else {
			this.page.requestPage = curPage;
			FriendProtocol.getInstance().setPageIndex(curPage);
			ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 81);
		}
	}
}
