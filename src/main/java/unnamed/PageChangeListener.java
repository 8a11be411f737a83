/*
 * Handles page bar actions for a SceneTransfer list. Result 2 scrolls to the chosen page if
 * validPages already holds it; otherwise it stores the page and requests it from the server. Any
 * other result scrolls to the top of the current page, never below zero.
 */
package unnamed;

class PageChangeListener implements MatchResultListener {
	final SceneTransfer pageHolder;

	PageChangeListener(SceneTransfer pageHolder) {
		this.pageHolder = pageHolder;
	}


	@Override
	public void onResult(ClickablePanel source, int result) {

		int curPage = (byte) pageHolder.pageBar.getPage();
		if(result == 2)
		{
			if(pageHolder.validPages.contains((byte)curPage))
			{
				// With pages counted from 1, page 3 and a list height of 200 give 400, capped at
				// getMaxScroll when the content is shorter.
				int topOffset = (curPage-1) * pageHolder.listView.getHeight();
				if(topOffset > pageHolder.listView.getMaxScroll())
					topOffset = pageHolder.listView.getMaxScroll();
				pageHolder.listView.setScrollOffset(topOffset) ;
			}else
			{
				pageHolder.pageValue = (byte)curPage;
				EffectController.getInstance().setPageValue(pageHolder.pageValue);
				ConnectionManager.getInstance().sendMessageWithData((byte) 15,
						(byte) 0, (byte) 102);
			}
		}else
		{
			int topOffset = --curPage * pageHolder.listView.getHeight();
			if(topOffset < 0)
				topOffset = 0;
			pageHolder.listView.setScrollOffset(topOffset) ;
		}
	}

}
