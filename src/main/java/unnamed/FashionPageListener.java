package unnamed;

/**
 * Paging of the fashion picker (HeroPickPage), whose list holds every page the reply carried.
 * The page bar scrolls the list to the chosen page; dragging the list past its end steps the bar
 * to the next page.
 */
class FashionPageListener implements MatchResultListener, UpdateListener {
	final HeroPickPage owner;

	FashionPageListener(HeroPickPage owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ClickablePanel panel, int action) {
		showPage(owner.pagePlug.getPage());
	}

	@Override
	public void onUpdate(Panel panel) {
		int page = owner.pagePlug.getPage();
		if (page < owner.pagePlug.getPageCount()) {
			owner.pagePlug.setPage(page + 1);
			showPage(page + 1);
		}
	}

	/** Scrolls to the top of the page (one list height per page), kept inside the scroll range. */
	private void showPage(int page) {
		Panel list = owner.listPanel;
		int offset = (page - 1) * list.getHeight();
		if (offset > list.getMaxScroll()) {
			offset = list.getMaxScroll();
		}
		if (offset < 0) {
			offset = 0;
		}
		list.setScrollOffset(offset);
		owner.setCurrentPage((byte) page);
	}
}
