/*
 * Scrolls the feedback list to match the pager's page when a result arrives, aiming at a whole
 * list height per page, or half that for other result codes.
 */
package unnamed;

class ScrollListener implements MatchResultListener {
    final FeedbackPage page;

    ScrollListener(FeedbackPage paramFeedbackPage) {
        this.page = paramFeedbackPage;
    }

    @Override
    public void onResult(ClickablePanel paramClickablePanel, int paramInt) {
        int i = 0;
        // The page is narrowed to a byte before it is used in the offset.
        int j = (byte) this.page.pager.getPage();
        if (paramInt == 2) {
            int k = this.page.listView.getHeight();
            int m = this.page.listView.getHeight();
            // The target is the list height times page minus one: with a height of 300 and page 3
            // this gives 300 + 300 = 600, then it is clamped to the range from 0 to the maximum
            // scroll.
            int n = k + m * (j - 2);
            if (n >= 0) {
                if (n > this.page.listView.getMaxScroll())
                    n = this.page.listView.getMaxScroll();
            } else {
                n = i;
            }
            this.page.listView.setScrollOffset(n);
        } else {
            // For other codes the base is half the height, so page 3 with a height of 300 gives
            // 150 + 300 = 450 before clamping.
            int k = this.page.listView.getHeight() / 2;
            int m = this.page.listView.getHeight();
            int n = k + m * (j - 2);
            if (n >= 0) {
                if (n > this.page.listView.getMaxScroll())
                    n = this.page.listView.getMaxScroll();
            } else {
                n = i;
            }
            this.page.listView.setScrollOffset(n);
        }
    }
}
