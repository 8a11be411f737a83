/*
 * Scrolls the skill dialog's grid to the page shown by its page indicator.
 */
package unnamed;

class PageScrollListener implements MatchResultListener{
		final SkillTeachDialog    dialog;
		@Override
		public void onResult(final ClickablePanel widget, final int source) {
		final int selectedIndex = (byte) dialog.pagePlug.getPage();
		if (source == 2) {
			int startIndex = selectedIndex - 1;
			// The offset is (page - 1) times the grid height, so page 3 on a 150-pixel grid
			// scrolls to 300. Source 2 caps it at max scroll; other sources floor it at zero.
			int offset = startIndex * dialog.gridPanel.getHeight();
			if (offset > dialog.gridPanel.getMaxScroll()) {
				offset = dialog.gridPanel.getMaxScroll();
			}
			dialog.gridPanel.setScrollOffset(offset);
		} else {
			 int startIndex = selectedIndex - 1;
			 int offset = startIndex * dialog.gridPanel.getHeight();
			if (offset < 0) {
				offset = 0;
			}
			dialog.gridPanel.setScrollOffset(offset);
			 
		}
	}
	PageScrollListener(final SkillTeachDialog dialog){
		this.dialog = dialog;
	}
}
