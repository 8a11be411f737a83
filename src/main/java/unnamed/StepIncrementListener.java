/*
 * When the list panel updates while it is scrolled past the top, stores the next page as current
 * and requests it with message (8, 0, 105). This is skipped when the page bar is already on its
 * last page or when any reference it needs is null.
 */
package unnamed;

class StepIncrementListener implements UpdateListener {
	final BattleScreen owner;

	StepIncrementListener(BattleScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdate(Panel panel) {
		if ((this.owner.pageBar == null) || (this.owner.itemList == null)
				|| (this.owner.items == null)
				|| (this.owner.itemList.getScrollOffset() <= 0))
			return;
		int i = this.owner.pageBar.getPage();
		if (i < this.owner.pageBar.getPageCount()) {
			this.owner.currentPage = (byte) (i + 1);
			InputController.getInstance().setPageIndex(this.owner.currentPage);
			ConnectionManager.getInstance().sendMessageWithData(
					(byte) 8,
					(byte) 0,
					(byte) 105);
		}
	}
}
