/*
 * Turns a result callback into a scroll position for the owning page's hero list panel. The target
 * is the page plug's current page minus two, times the panel height, plus an extra amount. When
 * the callback offset is 2 the extra amount is a full panel height; otherwise it is half a panel
 * height.
 */
package unnamed;

class ClampedOffsetListener implements MatchResultListener {
    final TeamHeroPage owner2;

    ClampedOffsetListener(TeamHeroPage teamHeroPage) {
        this.owner2 = teamHeroPage;
    }

    // Scrolls the hero list to the row of the current page, clamped to the scroll range.
    @Override
    public void onResult(ClickablePanel panel, int offset) {
        int scroll = 0;
        int page = this.owner2.pagePlug.getPage();
        int term;
        // For example, with a height of 100 and page 5, offset 2 gives (5-2)*100+100 = 400, while
        // any other offset gives (5-2)*100+50 = 350. The incoming offset is overwritten and used
        // only to choose the branch.
        if (offset == 2) {
            int baseOffset = this.owner2.heroListPanel.getHeight();
            int rowHeight = this.owner2.heroListPanel.getHeight();
            term = page - 2;
            offset = term * rowHeight + baseOffset;
            // Pages below 2 can make the result negative, which clamps to 0. Anything above
            // getMaxScroll clamps to that maximum.
            if (offset < 0) {
                scroll = 0;
            } else if (offset > this.owner2.heroListPanel.getMaxScroll()) {
                scroll = this.owner2.heroListPanel.getMaxScroll();
            } else {
                scroll = offset;
            }

            this.owner2.heroListPanel.setScrollOffset(scroll);
        } else {
            term = this.owner2.heroListPanel.getHeight() / 2;
            int rowHeight = this.owner2.heroListPanel.getHeight();
            int row = page - 2;
            offset = row * rowHeight + term;
            if (offset < 0) {
                scroll = 0;
            } else if (offset > this.owner2.heroListPanel.getMaxScroll()) {
                scroll = this.owner2.heroListPanel.getMaxScroll();
            } else {
                scroll = offset;
            }

            this.owner2.heroListPanel.setScrollOffset(scroll);
        }

    }
}
