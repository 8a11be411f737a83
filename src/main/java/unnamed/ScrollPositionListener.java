/*
 * Scrolls the dialog's list to the pager's current page when a button is clicked.
 */
package unnamed;

class ScrollPositionListener implements MatchResultListener
{
	final TeamRecordDialog owner;
	
	ScrollPositionListener(TeamRecordDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onResult(ClickablePanel button, int index)
	{
		int page = owner.pager.getPage();
		int itemsPerPage = owner.list.getHeight();
		// Equals (page - 1) * height, then clamped to 0..max scroll; e.g. page 3 with height 5
		// gives 10, page 1 gives 0.
		int targetIdx = (page - 2) * owner.list.getHeight() + itemsPerPage;
		if (targetIdx < 0) targetIdx = 0;
		else if (targetIdx > owner.list.getMaxScroll()) targetIdx = owner.list.getMaxScroll();
		owner.list.setScrollOffset(targetIdx);
	}
}
