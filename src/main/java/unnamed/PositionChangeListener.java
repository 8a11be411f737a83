/*
 * Reacts to a page change. On result 2, an already loaded page is only scrolled to; a new page is
 * stored as current and requested with message (8, 0, 105). Any other result only scrolls.
 */
package unnamed;

class PositionChangeListener implements MatchResultListener {
	final BattleScreen owner;

	PositionChangeListener(BattleScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(ClickablePanel dialog, int result) {
		int curPage = (byte) this.owner.pageBar.getPage();
		if (result == 2) {
			if (this.owner.pageHistory.contains((byte) curPage)) {
				// The offset is height + (page−2)·height, clamped to 0..maxScroll. For page 3 with
				// height 200 this gives 400.
				int offset = this.owner.itemList.getHeight();
				offset += (curPage - 2)
						* this.owner.itemList.getHeight();
				if (offset < 0) {
					offset = 0;
				} else {
					if (offset > this.owner.itemList.getMaxScroll())
						offset = this.owner.itemList.getMaxScroll();
				}
				this.owner.itemList.setScrollOffset(offset);
			} else {
				this.owner.currentPage = (byte) curPage;
				InputController.getInstance().setPageIndex(this.owner.currentPage);
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 8,
						(byte) 0,
						(byte) 105);
			}
		} else {
			// Half a page less than the result-2 case: page 3 with height 200 gives 300, and page
			// 1 gives −100, which is clamped to 0.
			int offset = this.owner.itemList.getHeight() / 2;
			offset += (curPage - 2)
					* this.owner.itemList.getHeight();
			if (offset < 0) {
				offset = 0;
			} else {
				if (offset > this.owner.itemList.getMaxScroll())
					offset = this.owner.itemList.getMaxScroll();
			}
			this.owner.itemList.setScrollOffset(offset);
		}
	}
}
