/*
 * Moves the member list when the page switcher reports a change, using the switcher's current
 * page. With action 2, a page already in pageHistory scrolls to the list height times (page - 1).
 * An unseen page is stored in currentPage and requested from the server with the indicator's
 * selected index. Any other action scrolls to height times (page - 2) plus half a height. Offsets
 * are clamped to maxScroll, and a negative offset becomes 0.
 */
package unnamed;

class RefineClickHandler implements MatchResultListener {
    final LegionPkPage screen;

    RefineClickHandler(LegionPkPage screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(ClickablePanel clickable, int action) {
        int page = 0;
        int pageIndex = (byte) this.screen.pageSwitcher.getPage();

        if (action == 2) {
            // 已记录的页直接滚动到对应位置，否则向服务器请求该页
            if (this.screen.pageHistory.contains((byte) pageIndex)) {
                int position = this.screen.memberList.getHeight();
                position = this.screen.memberList.getHeight() * (pageIndex - 2) + position;
                if (position >= 0) {
                    if (position > this.screen.memberList.getMaxScroll()) page = this.screen.memberList.getMaxScroll();
                    else page = position;
                }
                this.screen.memberList.setScrollOffset(page);
            } else {
                this.screen.currentPage = (byte) pageIndex;
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 3, screen.indicator.getSelectedIndex());
            }
        } else {
            int position = this.screen.memberList.getHeight() / 2;
            position = this.screen.memberList.getHeight() * (pageIndex - 2) + position;
            if (position >= 0) {
                if (position > this.screen.memberList.getMaxScroll()) page = this.screen.memberList.getMaxScroll();
                else page = position;
            }
            this.screen.memberList.setScrollOffset(page);
        }
    }
}
