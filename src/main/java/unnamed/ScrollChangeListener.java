/*
 * Responds to page-selector actions on the equipment factory screen by scrolling its inner panel
 * or requesting a page. Action 2 scrolls locally when the selected page is already in
 * selectedIndexes. Otherwise it stores that page and, for indicator modes 0 to 2, requests it
 * through EquipmentFactoryListener. Any other action only scrolls.
 */
package unnamed;

class ScrollChangeListener implements MatchResultListener {
   final EquipmentFactoryScreen screen;

   ScrollChangeListener(EquipmentFactoryScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onResult(ClickablePanel panel, int action) {
      int offset = 0;
      int index = (byte)this.screen.pagePlug.getPage();
      if(action == 2) {
         if(this.screen.selectedIndexes.contains((byte)index)) {
            // page already loaded: scroll to it locally
            int pageHeight = this.screen.innerPanel.getHeight();
            int step = this.screen.innerPanel.getHeight();
            index -= 2;
            // The offset is (page - 2) * height + height, i.e. (page - 1) * height; page 3 with
            // height 200 gives 400. The result is clamped to getMaxScroll, and a negative result
            // leaves the offset at 0.
            int target = index * step + pageHeight;
            if(target >= 0) {
               if(target > this.screen.innerPanel.getMaxScroll()) {
                  offset = this.screen.innerPanel.getMaxScroll();
               } else {
                  offset = target;
               }
            }

            this.screen.innerPanel.setScrollOffset(offset);
         } else {
            this.screen.page = (byte)index;
            byte mode = this.screen.indicator.getSelectedIndex();
            switch(mode) {
            case 0:
            case 1:
            case 2:
               // Only mode 1 keeps the checked ids over the page load. Modes 3 and 4 clear them.
               if(mode == 1) {
                  this.screen.selectedIds = this.screen.getCheckedIds();
               } else {
                  this.screen.selectedIds = null;
               }

               EquipmentFactoryListener factoryListener = EquipmentFactoryListener.getInstance();
               factoryListener.setPageIndex(this.screen.page);
               factoryListener.setShowCount((byte)8);
               ConnectionManager.getInstance().sendMessageWithData((byte)28, (byte)1, (byte)61);
               break;
            case 3:
            case 4:
               this.screen.selectedIds = null;
               break;
            default:
               break;
            }
         }
      } else {
         int pageHeight = this.screen.innerPanel.getHeight();
         index -= 2;
         // Here the offset is one page height less than in the loaded-page branch, (page - 2) *
         // height, so page 3 with height 200 gives 200. It uses the same clamp and zero floor.
         int target = index * pageHeight;
         if(target >= 0) {
            if(target > this.screen.innerPanel.getMaxScroll()) {
               offset = this.screen.innerPanel.getMaxScroll();
            } else {
               offset = target;
            }
         }

         this.screen.innerPanel.setScrollOffset(offset);
      }

   }
}
