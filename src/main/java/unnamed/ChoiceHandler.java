/*
 * Handles a page-navigator result for a DailyTaskPage. For action 2, a page listed in the panel's
 * typeList only scrolls the list; any other page is stored as the page index and requested from
 * the server for the current tab. Every other action sets the scroll offset from the page and
 * lastSelectedIndex, then refreshes the list.
 */
package unnamed;

class ChoiceHandler implements MatchResultListener {
    final DailyTaskPage panel;

    ChoiceHandler(DailyTaskPage page) {
        this.panel = page;
    }

    @Override
    public void onResult(ClickablePanel source, int action) {
        int offset = 0;
        // The page is narrowed to a byte, and contains is called with a boxed Byte, so it matches
        // only Byte elements.
        int page = ((byte)this.panel.pager.getPage());
        if(action == 2) {
            if(this.panel.typeList.contains(((byte)page))) {
                int baseHeight = this.panel.scrollList.getItemHeight();
                int height = this.panel.scrollList.getItemHeight();
                page -= 2;
                // This works out to (page - 1) * item height. For example, page 3 with 40-px items
                // gives 80, capped at the maximum scroll. A negative result, as from page 0,
                // leaves the offset at 0.
                int target = page * height + baseHeight;
                if(target < 0) {
                }
                else {
                    if(target > this.panel.scrollList.getMaxScroll()) {
                        target = this.panel.scrollList.getMaxScroll();
                    }

                    offset = target;
                }

                this.panel.scrollList.setScrollOffset(offset);
            }
            else {
                this.panel.pageIndex = ((byte)page);
                ItemRequest.getInstance().setPageIndex(this.panel.pageIndex);
                // Tabs 0 and 1 differ only in the middle byte of the message; any other tab sends
                // nothing.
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
        else {
            this.panel.scrollList.setScrollOffset((page + -1) * this.panel.lastSelectedIndex);
            this.panel.scrollList.refreshTarget();
            return;
        }
    }
}
