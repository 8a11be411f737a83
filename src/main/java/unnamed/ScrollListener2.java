/*
 * Page-button callback for a friends scene. It sets the list scroll offset to (page count - 1)
 * times the list height. For example, 3 pages of a 200-high list give 400.
 */
package unnamed;

class ScrollListener2 implements MatchResultListener {

  final SceneFriends panel;


  ScrollListener2(SceneFriends panel) {
    this.panel = panel;
  }


  @Override
  public void onResult(ClickablePanel panel, int value) {
    int offset = (this.panel.pageBar.getPageCount() - 1) *
      this.panel.listPanel.getHeight();

    // Value 2 caps the offset at maxScroll, so 400 becomes 350 if that is the maximum. Any other
    // value only raises a negative offset to 0.
    if (value == 2) {
      offset = (offset > this.panel.listPanel.getMaxScroll())?
        this.panel.listPanel.getMaxScroll(): offset;
      this.panel.listPanel.setScrollOffset(offset);
    }
    else {
      offset = (offset < 0)? 0: offset;
      this.panel.listPanel.setScrollOffset(offset);
    } // if
  }

}
