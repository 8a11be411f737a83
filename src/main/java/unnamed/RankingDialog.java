package unnamed;

/**
 * The arena's ranking list (ChallengeScene.showRewards, reply 16/1): one line per entry, its
 * position and text, in a scrolling list.
 */
public class RankingDialog extends SelectionWindow {
	public RankingDialog() {
		super(420, 320);
		setTitle("排行榜");
	}

	public void setRankData(RankItem[] items) {
		contentArea.clearChildren();
		int y = 8;
		for (int i = 0; items != null && i < items.length; i++) {
			TextLabel2 row = new TextLabel2(12, y, contentArea.getWidth() - 24);
			row.setText((i + 1) + ". " + items[i].getText(), UiStyles.FONT_SIZE_18);
			row.setTextColor(i < 3 ? 0xffffd200 : 0xffffffff);
			row.setTouchable(false);
			contentArea.addChild(row);
			y = row.getBottomEdge() + 6;
		}
	}

	/** Shown without the window's click forwarding, so taps in the list do not close it. */
	@Override
	public void show() {
		showBase();
	}

	@Override
	public void update() {
		super.update();
		if (button != null && button.isClicked()) {
			dismiss();
		}
	}
}
