/*
 * Scroll listener for a GemPager. Once the list is scrolled past the top and progress is not on
 * its last page, it stores the next page in gemCount and shows a toast.
 */
package unnamed;

class GemAddListener implements UpdateListener {
	final GemPager gemPage;

	GemAddListener(GemPager gemPage) {
		this.gemPage = gemPage;
	}


	@Override
	public void onUpdate(Panel source) {
		if (gemPage.progress != null && gemPage.scrollPanel != null
				&& gemPage.items != null && gemPage.scrollPanel.getScrollOffset() > 0)
		{
			int temp = gemPage.progress.getPage();
			if(temp < gemPage.progress.getPageCount())
			{
				gemPage.gemCount = (byte)(temp+1);
				
				GraphicsUtil.showToast("----请求宝石数据-----");
				
			}
		}
	}
}
