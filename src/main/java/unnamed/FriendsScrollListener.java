package unnamed;

/**
 * Scroll listener of FriendsPage's list: pulling the list past its end asks for the next page
 * (4/0, primary 81), whose reply FriendsPage.appendPage adds below the held entries.
 */
class FriendsScrollListener implements UpdateListener {
	final FriendsPage page;

	FriendsScrollListener(FriendsPage page) {
		this.page = page;
	}

	@Override
	public void onUpdate(Panel source) {
		// Nothing is sent from the last page or while the list is empty.
		if (page.pager != null && page.friendList != null && page.friendList.size() > 0) {
			int current = page.pager.getPage();
			if (current < page.pager.getPageCount()) {
				page.requestPage = (byte) (current + 1);
				FriendProtocol.getInstance().setPageIndex(page.requestPage);
				ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 81);
			}
		}
	}
}
