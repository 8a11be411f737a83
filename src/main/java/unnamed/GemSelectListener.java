/*
 * Scrolls the gem pager's list to the page shown by its page indicator. When result code 2 finds
 * that page not yet loaded, it records the page as requested instead.
 */
package unnamed;

class GemSelectListener implements MatchResultListener{
    
	final  GemPager    pager;
	GemSelectListener(GemPager gemPager) {
		pager = gemPager;
	}

	@Override
	public void onResult(final ClickablePanel panel, final int resultCode) {
		final int index = (byte) pager.progress.getPage();
		if (resultCode == 2) {
			if (pager.loadedPages.contains((byte) index)) {
				// The offset works out to (page - 1) times the panel height, clamped to between 0
				// and max scroll; page 3 on a 200-pixel panel gives 400.
				int offset = pager.scrollPanel.getHeight() + (index - 2) * pager.scrollPanel.getHeight();
				if (offset < 0) {
					offset = 0;
				} else if (offset > pager.scrollPanel.getMaxScroll()) {
					offset = pager.scrollPanel.getMaxScroll();
				}
				pager.scrollPanel.setScrollOffset(offset);
			} else {
				pager.requestedPage = (byte) index;
				DebugLog.log( "----请求宝石数据-----");
			}
		} else {
			int offset = pager.scrollPanel.getHeight() + (index - 2) * pager.scrollPanel.getHeight();
			if (offset < 0) {
				offset = 0;
			} else if (offset > pager.scrollPanel.getMaxScroll()) {
				offset = pager.scrollPanel.getMaxScroll();
			}
			pager.scrollPanel.setScrollOffset(offset);
		}
	}
}
