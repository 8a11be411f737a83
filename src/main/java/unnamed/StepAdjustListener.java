/*
 * Reacts to a pager result for an EquipmentPage. For result 2, it scrolls to the current page when
 * that page is in allowedPages, and otherwise requests the page with 10 entries. Every other
 * result scrolls without checking.
 */
package unnamed;

class StepAdjustListener implements MatchResultListener {

    final EquipmentPage strategy;

    StepAdjustListener(EquipmentPage strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onResult(ClickablePanel source, int result) {
        int targetIndex = 0;
        byte currentPage = (byte) strategy.pager.getPage();
        if (result == 2) {
            if (strategy.allowedPages.contains(currentPage)) {
                // 滚动位置 = (页码 - 2) * 分页尺寸 + 当前尺寸
                int w = strategy.scrollBar.getHeight();
                int h = strategy.scrollBar.getHeight();
                // With a scroll bar height of 120, page 4 gives 2 * 120 + 120 = 360, and page 1
                // gives 0.
                targetIndex = (currentPage - 2) * h + w;
                // 防止越界
                if (targetIndex < 0) {
                    targetIndex = 0;
                } else if (targetIndex > strategy.scrollBar.getMaxScroll()) {
                    targetIndex = strategy.scrollBar.getMaxScroll();
                }
                // By here the offset lies between 0 and getMaxScroll, so a page past the end
                // scrolls to the bottom.
                strategy.scrollBar.setScrollOffset(targetIndex);
            } else {
                // 请求该页的数据
                strategy.pageIndex = currentPage;
                EquipmentFactoryListener listener = EquipmentFactoryListener
                        .getInstance();
                listener.setPageIndex(strategy.pageIndex);
                listener.setShowCount((byte) 10);

                ConnectionManager.getInstance().sendMessageWithData(
                        (byte) 28,
                        (byte) 1, (byte) 64);
            }
        } else {
            // 滚动位置 = (页码 - 2) * 分页尺寸 + 当前尺寸
            int w = strategy.scrollBar.getHeight();
            int h = strategy.scrollBar.getHeight();
            // Same computation and clamp as the result 2 branch, without the allowedPages check.
            targetIndex = (currentPage - 2) * h + w;
            // 防止越界
            if (targetIndex < 0) {
                targetIndex = 0;
            } else if (targetIndex > strategy.scrollBar.getMaxScroll()) {
                targetIndex = strategy.scrollBar.getMaxScroll();
            }
            strategy.scrollBar.setScrollOffset(targetIndex);
        }
    }
}
