/*
 * Scrolls the swap screen's roster list to an offset derived from the page indicator's current
 * page when a clickable panel reports a result.
 */
package unnamed;

class SliderDragListener implements MatchResultListener {
  SliderDragListener(PlayerSwapScreen flag_) {
     this.slider = flag_;
  }

  @Override
  public void onResult(ClickablePanel clickableTransformer_, int i) {
     // With h as the list height, the offset is h times (page - 2), plus h when i is 2 or h / 2
     // otherwise, clamped to 0..getMaxScroll(). With h 100 and page 3 that gives 200 or 150; page
     // 1 gives 0 or -50, which is clamped to 0.
     int availableWidth_ = this.slider.pageIndicator.getPage();
     int targetIndex = 0;
     if (i == 2) {
        int l = this.slider.rosterList.getHeight();
        int xOffset_ = this.slider.rosterList.getHeight();
        targetIndex = l + xOffset_ * (availableWidth_ - 2);
        if (targetIndex < 0)
           targetIndex = 0;
        else if (targetIndex > this.slider.rosterList.getMaxScroll())
           targetIndex = this.slider.rosterList.getMaxScroll();
        this.slider.rosterList.setScrollOffset(targetIndex);
     } else {
        int l = this.slider.rosterList.getHeight() / 2;
        int xOffset_ = this.slider.rosterList.getHeight();
        targetIndex = l + xOffset_ * (availableWidth_ - 2);
        if (targetIndex < 0)
           targetIndex = 0;
        else if (targetIndex > this.slider.rosterList.getMaxScroll())
           targetIndex = this.slider.rosterList.getMaxScroll();
        this.slider.rosterList.setScrollOffset(targetIndex);
     }
  }

  private final PlayerSwapScreen slider;
}
