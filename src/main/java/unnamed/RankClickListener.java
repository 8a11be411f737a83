/*
 * Page-picker callback for the duel scene: result 2 on rank tabs 1 and 2 either scrolls to an
 * already loaded page or records the page and requests it, and any other result just scrolls to
 * the picked page.
 */
package unnamed;

/**
 * 页码选择监听器。
 * 已加载的页直接滚动过去，否则请求该页数据。
 */
class RankClickListener implements MatchResultListener {
    final PkDuelScene owner;

    RankClickListener(PkDuelScene scene) {
        this.owner = scene;
    }

    @Override
    public void onResult(ClickablePanel panel, int result) {
        int page = this.owner.pkPanel.getPage();
        if (result == 2) {
            byte rankType = this.owner.indicator.getSelectedIndex();
            if (rankType == 1) {
                // A page already in history is only scrolled to; otherwise the page is stored on
                // the owner and requested, with second byte 2 for tab 1 and 3 for tab 2.
                if (this.owner.history.contains(page)) {
                    this.owner.table.scrollToPage(page);
                    return;
                }
                this.owner.page = page;
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 2, (byte) 3);
                return;
            }
            if (rankType == 2) {
                if (this.owner.history.contains(page)) {
                    this.owner.table.scrollToPage(page);
                    return;
                }
                this.owner.page = page;
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 3, (byte) 3);
            }
            // Result 2 on any other tab does nothing.
            return;
        }
        this.owner.table.scrollToPage(page);
    }
}
