/*
 * Scrolls a VipPanel's list to match its scroll bar: page p becomes offset (p - 1) times the list
 * height, clamped between 0 and the list's max scroll, so page 3 of a 200 high list gives 400.
 */
package unnamed;

class ListScrollListener implements MatchResultListener {
    final VipPanel panel;

    ListScrollListener(VipPanel vipPanel) {
        this.panel = vipPanel;
    }

    @Override
    public void onResult(ClickablePanel widget, int select) {
        int targetRow = this.panel.scrollBar.getPage();
        int targetY = this.panel.listArea.getHeight() + (targetRow - 2) * this.panel.listArea.getHeight();
        targetY = targetY < 0 ? 0 : (targetY > this.panel.listArea.getMaxScroll() ? this.panel.listArea.getMaxScroll() : targetY);
        this.panel.listArea.setScrollOffset(targetY);
    }
}
