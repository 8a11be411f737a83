/*
 * Scroll listener for a SceneTransfer list. Once the list is scrolled past the top and the page
 * bar is not on its last page, it stores the next page number, passes it to EffectController and
 * requests that page from the server.
 */
package unnamed;

class PageUpListener implements UpdateListener {
	final SceneTransfer pageHolder;

	PageUpListener(SceneTransfer pageHolder) {
		this.pageHolder = pageHolder;
	}


	@Override
	public void onUpdate(Panel source) {
		if (pageHolder.pageBar != null && pageHolder.listView != null && pageHolder.pageListener != null
				&& pageHolder.listView.getScrollOffset() > 0)
		{
			int curPage = pageHolder.pageBar.getPage();
			if(curPage < pageHolder.pageBar.getPageCount())
			{
				pageHolder.pageValue = (byte)(++curPage);
				EffectController.getInstance().setPageValue(pageHolder.pageValue);
				ConnectionManager.getInstance().sendMessageWithData((byte) 15,
						(byte) 0, (byte) 102);
			}
		}		
	}

}
