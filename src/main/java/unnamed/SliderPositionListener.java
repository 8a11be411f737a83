/*
 * Scrolls the Formation's list to the row given by its selector page, kept inside the list's
 * scroll range.
 */
package unnamed;

class SliderPositionListener implements MatchResultListener {
   final Formation panel;

   SliderPositionListener(Formation panel) {
      this.panel = panel;
   }

   @Override
   public void onResult(ClickablePanel source, int type) {
      int row = this.panel.selector.getPage();
      int position = 0;
      // Type 2 moves one list height per row past row 1, other types half a height less; with
      // height 100 and page 3 that gives 200 or 150, and page 1 gives 0 or -50, raised to 0.
      if(type == 2) {
         position = this.panel.listPanel.getHeight() + this.panel.listPanel.getHeight() * (row - 2);
         if(position < 0) {
            position = 0;
         } else if(position > this.panel.listPanel.getMaxScroll()) {
            position = this.panel.listPanel.getMaxScroll();
         }

         this.panel.listPanel.setScrollOffset(position);
      } else {
         position = this.panel.listPanel.getHeight() / 2 + this.panel.listPanel.getHeight() * (row - 2);
         if(position < 0) {
            position = 0;
         } else if(position > this.panel.listPanel.getMaxScroll()) {
            position = this.panel.listPanel.getMaxScroll();
         }

         this.panel.listPanel.setScrollOffset(position);
      }

   }
}
