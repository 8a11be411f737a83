/*
 * Update listener on a DailyTaskPage that requests the next page of data. It fires only when the
 * pager, list and data all exist, the list is scrolled past 0, and the current page is below the
 * page count. It then stores page + 1 as the page index on the panel and on the ItemRequest
 * singleton and sends the request for the current tab.
 */
package unnamed;

class TickHandler implements UpdateListener {
    final DailyTaskPage panel;

    TickHandler(DailyTaskPage page) {
        this.panel = page;
    }

    @Override
    public void onUpdate(Panel source) {
        if(this.panel.pager != null && this.panel.scrollList != null && this.panel.dataList != null && (this.panel.scrollList.getScrollOffset() > 0) && this.panel.pager.getPage() < this.panel.pager.getPageCount()) {
            // 请求下一页
            this.panel.pageIndex = ((byte)(this.panel.pager.getPage() + 1));
            ItemRequest.getInstance().setPageIndex(this.panel.pageIndex);
            // Tabs 0 and 1 differ only in the middle message byte, and other tabs send nothing.
            switch(this.panel.currentTab) {
                case 0: {
                    ConnectionManager.getInstance().sendMessageWithData(((byte)10), ((byte)0), ((byte)103));
                    break;
                }
                case 1: {
                    ConnectionManager.getInstance().sendMessageWithData(((byte)10), ((byte)27), ((byte)103));
                    break;
                }
            }
        }
    }
}
