/*
 * Applies a filter panel result. Only result code 0 with a valid filter goes on. The panel cache
 * is then loaded and the filter encoded, and for panel type 0 the list restarts at page 1 with 10
 * entries and the filter bytes attached.
 */
package unnamed;

/** 筛选面板结果监听器 */
class ResponseHandler implements ResultListener2 {

    final EquipmentPage page;
    final byte panelType;

    ResponseHandler(EquipmentPage page, byte panelType) {
        this.page = page;
        this.panelType = panelType;
    }

    @Override
    public void onResult(TipPanel panel, int code) {
        FilterPanel filterPanel = (FilterPanel) panel;
        if (code != 0 || !filterPanel.validate()) {
            return;
        }
        filterPanel.loadCache();
        byte[] filterData = filterPanel.encodeFilter();
        // Other panel types encode the filter but send nothing.
        switch (panelType) {
            case 0 :
                page.pageIndex = 1;
                EquipmentFactoryListener listener = EquipmentFactoryListener.getInstance();
                listener.setHasExtraData(true);
                listener.setExtraData(filterData);
                listener.setShowCount((byte) 10);
                listener.setPageIndex(page.pageIndex);
                ConnectionManager.getInstance().sendMessageWithData((byte) 28, (byte) 1, (byte) 63);
                break;
        }
    }
}
