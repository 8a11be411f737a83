/*
 * Requests the next page of equipment data once the page list has been scrolled.
 */
package unnamed;

/** 请求下一页数据的响应器 */
class CounterIncrementListener implements UpdateListener {

    final EquipmentPage strategy;

    CounterIncrementListener(EquipmentPage strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onUpdate(Panel panel) {
        // 各组件就绪且列表已滚动时才请求
        if (strategy.pager == null || strategy.scrollBar == null || strategy.pageList == null || strategy.scrollBar.getScrollOffset() <= 0) {
            return;
        }
        // Only asks while the current page is below the page count: page 2 of 5 sets pageIndex 3
        // and requests 10 entries through the shared EquipmentFactoryListener.
        int t = strategy.pager.getPage();
        if (t < strategy.pager.getPageCount()) {
            strategy.pageIndex = (byte) (t + 1);
            EquipmentFactoryListener listener = EquipmentFactoryListener
                    .getInstance();
            listener.setPageIndex(strategy.pageIndex);
            listener.setShowCount((byte) 10);
            ConnectionManager.getInstance().sendMessageWithData(
                    (byte) 28,
                    (byte) 1, (byte) 64);
        }
    }
}
