/*
 * Scrolls the task list when a match result arrives. The target offset is the panel height times
 * (page count − 2), plus the full height for state 2 or half the height otherwise. A negative
 * target leaves the offset at 0, and the target is capped at getMaxScroll(). Example: height 400
 * and 3 pages give 800 for state 2 and 600 otherwise.
 */
package unnamed;

class SeekListener
  implements MatchResultListener
{
  SeekListener(TaskScreen screen) {
    in = screen;
  }
  
  final TaskScreen in;
  
  @Override
  public void onResult(ClickablePanel panel, int state)
  {
    int scrollTo = 0;
    int pageCount = this.in.pager.getPageCount();
    
    if (state == 2)
    {
      pageCount = this.in.taskListPanel.getHeight() + this.in.taskListPanel.getHeight() * (pageCount - 2);
      if (pageCount >= 0)
      {
        if (pageCount > this.in.taskListPanel.getMaxScroll()) {
          scrollTo = this.in.taskListPanel.getMaxScroll();
        } else {
          scrollTo = pageCount;
        }
      }
      this.in.taskListPanel.setScrollOffset(scrollTo);
    }
    else
    {
      pageCount = this.in.taskListPanel.getHeight() / 2 + this.in.taskListPanel.getHeight() * (pageCount - 2);
      if (pageCount >= 0)
      {
        if (pageCount > this.in.taskListPanel.getMaxScroll()) {
          scrollTo = this.in.taskListPanel.getMaxScroll();
        } else {
          scrollTo = pageCount;
        }
      }
      this.in.taskListPanel.setScrollOffset(scrollTo);
    }
  }
}
