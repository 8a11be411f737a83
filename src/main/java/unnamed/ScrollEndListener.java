/*
 * Scrolls the owner's scrollPanel to the position that matches rosterPager's current page.
 */
package unnamed;

class ScrollEndListener implements MatchResultListener {

    final ManagerScreen owner;


    ScrollEndListener(ManagerScreen screen) {
        owner = screen;
    }


    @Override
    public void onResult(ClickablePanel event, int type) {
        int scrollerValue = owner.rosterPager.getPage();
        int sliderH = owner.scrollPanel.getHeight() + 5;
        // The offset is (height + 5) + (page - 2) * height, clamped to [0, maxScroll]. With height
        // 100, page 1 gives 5 and page 3 gives 205.
        int pos = sliderH + (scrollerValue - 2) * owner.scrollPanel.getHeight();
        if (pos < 0) {
            pos = 0;
        } else if (pos > owner.scrollPanel.getMaxScroll()) {
            pos = owner.scrollPanel.getMaxScroll();
        }
        owner.scrollPanel.setScrollOffset(pos);
    }
}
