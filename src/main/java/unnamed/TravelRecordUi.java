package unnamed;

import java.util.ArrayList;

/**
 * Window listing the study-travel reward bundles of the 10/25 reply, one RankScreen row each.
 * A row's claim button reports the bundle to ForgeResultListener, which claims it (10/26).
 */
public class TravelRecordUi extends SelectionWindow implements ResultHandler {
	private Panel listPanel;

	/**
	 * Opens the window for the bundles; with none, says that there is nothing to claim.
	 */
	public static TravelRecordUi showRecords(ArrayList records) {
		if (records == null || records.size() <= 0) {
			MessageBox.show("无可领取奖励！");
			return null;
		}
		TravelRecordUi ui = new TravelRecordUi(records);
		ui.setListener(new ForgeResultListener());
		ui.show();
		return ui;
	}

	public TravelRecordUi(ArrayList records) {
		super(460, 400);
		setTitle("");
		listPanel = new Panel(contentArea.getWidth() >> 1, 5, contentArea.getWidth() - 20,
				contentArea.getHeight() - 10);
		listPanel.setAnchorFlags(17);
		contentArea.addChild(listPanel);
		// Rows are stacked 5 px apart; the list scrolls when they are taller than the window.
		int y = 0;
		for (int i = 0; i < records.size(); i++) {
			RankScreen row = new RankScreen();
			row.setData((RewardBundle) records.get(i));
			row.setPosition(listPanel.getWidth() >> 1, y);
			row.setAnchorFlags(17);
			row.setResultHandler(this);
			listPanel.addChild(row);
			y = row.getBottomEdge() + 5;
		}
	}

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

	/**
	 * A row's claim button (100) reports the row's bundle value to the listener.
	 */
	@Override
	public void handleResult(Widget source, Widget2 child, int code) {
		if (code == 100 && source instanceof RankScreen && listener != null) {
			listener.onResult(this, ((RankScreen) source).getScore());
		}
	}

	@Override
	public void release() {
		super.release();
		listPanel = null;
	}
}
