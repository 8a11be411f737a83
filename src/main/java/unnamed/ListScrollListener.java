package unnamed;

class ListScrollListener implements MatchResultListener {
    final VipPanel panel;

    ListScrollListener(VipPanel vipPanel) {
        this.panel = vipPanel;
    }

    @Override
    public void onResult(ClickablePanel widget, int select) {
        int targetRow = this.panel.scrollBar.isLocked();
        int targetY = this.panel.listArea.getHeight() + (targetRow - 2) * this.panel.listArea.getHeight();
        targetY = targetY < 0 ? 0 : (targetY > this.panel.listArea.getTotalCount() ? this.panel.listArea.getTotalCount() : targetY);
        this.panel.listArea.setStartIndex(targetY);
    }
}
