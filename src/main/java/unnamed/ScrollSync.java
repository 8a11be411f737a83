/*
 * Match result handler that scrolls the team list to follow the page view: position is width ×
 * (page − 1), clamped to 0..max scroll; page 3 at width 200 gives 400.
 */
package unnamed;

class ScrollSync implements MatchResultListener {
	final HonorWarsScreen view;

	ScrollSync(HonorWarsScreen view) {
		this.view = view;
	}

	@Override
	public void onResult(ClickablePanel panel, int index) {
		int teamIndex = view.pageView.getPage() - 2;
		int pos = view.teamListPanel.getWidth() + teamIndex
				* view.teamListPanel.getWidth();

		if (pos < 0)
			pos = 0;
		else if (pos > view.teamListPanel.getMaxScrollX()) {
			pos = view.teamListPanel.getMaxScrollX();
		}

		view.teamListPanel.setScrollX(pos);
	}
}
