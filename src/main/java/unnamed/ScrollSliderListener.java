/*
 * Moves the training dialog's list to a scroll offset worked out from the bottom button's page.
 */
package unnamed;

class ScrollSliderListener implements MatchResultListener {
    
    final TrainingDialog owner;
    ScrollSliderListener(TrainingDialog widget){
        this.owner = widget;
    } 
    
    // Scrolls the list to the row chosen on the slider, clamped to the list's scroll range.
    @Override
    public void onResult(ClickablePanel panel, int n) {
        int v1 = 0;
        // The target is (page - 2) times the list height, plus a full height for code 2 or half a
        // height otherwise. A negative target becomes 0. For example, with page 5 and height 100,
        // code 2 gives 3 * 100 + 100 = 400 and any other code gives 350, each capped at the max
        // scroll.
        int index = owner.bottomButton.getPage();
        if (n == 2) {
            int offset = owner.listPanel.getHeight();
            int dh = owner.listPanel.getHeight();
            index -= 2;
            int target = index * dh + offset;
            if (target >= 0) {
                if (target > owner.listPanel.getMaxScroll()) {
                    v1 = owner.listPanel.getMaxScroll();
                } else {
                    v1 = target;
                }
            }
            owner.listPanel.setScrollOffset(v1);
        } else {
            int offset = owner.listPanel.getHeight() / 2;
            int dh = owner.listPanel.getHeight();
            index -= 2;
            int target = index * dh + offset;
            if (target >= 0) {
                if (target > owner.listPanel.getMaxScroll()) {
                    v1 = owner.listPanel.getMaxScroll();
                } else {
                    v1 = target;
                }
            }
            owner.listPanel.setScrollOffset(v1);
        }
    }
 
}
