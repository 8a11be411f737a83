/*
 * Scrolls the owner's scrollPanel to match listPager's page, choosing the offset formula by the
 * result type.
 */
package unnamed;

class ScrollLeftListener implements MatchResultListener {

    final ManagerScreen owner;


    ScrollLeftListener(ManagerScreen screen) {
        owner = screen;
    }


    @Override
    public void onResult(ClickablePanel event, int type) {
        int pos = 0;
        int scrollerValue = owner.listPager.getPage();
        if (type == 2) {
            int barH = owner.scrollPanel.getHeight();
            int sliderH = owner.scrollPanel.getHeight();
            // For type 2 the offset is height + (page - 2) * height, which equals (page - 1) *
            // height. With height 100, page 3 gives 200 and page 1 gives 0.
            pos = barH + (scrollerValue - 2) * sliderH;
            if (pos < 0) {
                pos = 0;
            } else if (pos > owner.scrollPanel.getMaxScroll()) {
                pos = owner.scrollPanel.getMaxScroll();
            }
            owner.scrollPanel.setScrollOffset(pos);
        } else {
            int barH = owner.scrollPanel.getHeight();
            int sliderH = owner.scrollPanel.getHeight();
            // Other types start half a panel higher. With height 100, page 3 gives 150, and page 1
            // gives -50, which is clamped to 0.
            pos = barH / 2 + (scrollerValue - 2) * sliderH;
            if (pos < 0) {
                pos = 0;
            } else if (pos > owner.scrollPanel.getMaxScroll()) {
                pos = owner.scrollPanel.getMaxScroll();
            }
            owner.scrollPanel.setScrollOffset(pos);
        }
    }
}
