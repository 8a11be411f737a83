/*
 * On any result, scrolls the owner's list panel to a position derived from the page control's
 * current page, clamped to the list's scroll range.
 */
package unnamed;

// 根据分页组件的当前页滚动列表
class ScrollPositionListener2 implements MatchResultListener {

	@Override
	public void onResult(ClickablePanel panel, int index) {
		// 根据当前页计算列表应滚动到的位置
		int targetPage = owner.pageList.getPage();
		int panelHalf = owner.listPanel.getHeight() / 2;
		// Example: panel height 100 and page 3 give (3 - 2) * 100 + 50 = 150; page 1 gives -50,
		// which clamps to 0.
		int targetY = (targetPage - 2) * owner.listPanel.getHeight() + panelHalf;
		// 限制滚动范围，避免越界
		if (targetY < 0) {
			targetY = 0;
		} else if (targetY > owner.listPanel.getMaxScroll()) {
			targetY = owner.listPanel.getMaxScroll();
		}
		// 更新列表滚动位置
		owner.listPanel.setScrollOffset(targetY);
	}
	
	ScrollPositionListener2(RewardDialog rewarddialog) {
        owner = rewarddialog;
    }
    
    final RewardDialog owner;
}
