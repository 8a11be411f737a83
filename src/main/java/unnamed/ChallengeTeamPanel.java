/*
 * Shows a pop-up panel with a four-column list and a page navigator, and loads rounds of records
 * from the server one page at a time. When the list's scroll direction reads 4 during update, it
 * takes the highest round in usedRounds and asks for the next one, but only if that round is
 * within the pager's page count and has not been loaded yet. setTeamRecords or setMatchRecords
 * then fills the list, moves the pager to nextRound and records that round. The close button
 * reports 1 to the listener and dismisses the panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ChallengeTeamPanel extends TipPanel implements ActionListener7 {
	private TextLabel2 titleLabel;
	private Bitmap background;
	private TextLabel closeButton;
	ClipListView tabBar;
	PageNavigator listPager;
	/**
	 * Round last requested from the server. It starts at 1 and becomes the pager's current page
	 * when the records arrive.
	 */
	byte nextRound;
	/**
	 * Rounds already loaded, boxed as Byte objects, one per batch of records received.
	 */
	ArrayList usedRounds;

	public ChallengeTeamPanel(int width, int height) {
		super((GameActivity.getDesignWidth() >> 1), (GameActivity.getDesignHeight() >> 1), width, height);
		setAnchorFlags(3);
		setVisible(false);
		background = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { background, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		closeButton = new TextLabel((getWidth() - 2), (background.getHeight() >> 1));
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		int y = background.getHeight() + 10;
		// The list is width minus 50, split into five units. The columns take 1, 1, 2 (minus 15)
		// and 1 (plus 15) units, so they fill the list exactly. For a width of 550 the unit is 100
		// and the columns are 100, 100, 185 and 115.
		int itemWidth = (getWidth() - 50) / 5;
		tabBar = new ClipListView((getWidth() >> 1), y, (getWidth() - 50), 2, 150, new int[] { itemWidth, itemWidth, (itemWidth << 1) - 15, itemWidth + 15 }, new String[] { "\u6311\u6218\u7403\u961f", "\u519b\u56e2\u603b\u8fdb\u7403", "\u6bd4\u8d5b\u5956\u52b1",
				"\u6bd4\u8d5b\u5f55\u50cf" }, (byte) 2);
		tabBar.setAnchorFlags(17);
		tabBar.setListener(this);
		addChild(tabBar);
		listPager = new PageNavigator();
		listPager.setAnchorFlags(33);
		listPager.setPosition((getWidth() >> 1), (getHeight() - 5));
		listPager.setPages(tabBar.getCurrentPage(), tabBar.getPageCount());
		listPager.setListener(new SelectionHandler(this));
		if (listPager.getParent() == null) {
			addChild(listPager);
		}
		nextRound = 1;
		usedRounds = new ArrayList();
	}

	public byte getNextRound() {
		return nextRound;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		clipToBounds(canvas);
	}

	@Override
	public void onAction(ClipListView listView, Widget widget, Widget2 item, int id) {
		if (item instanceof TextLabel) {
			switch (id) {
			case 2:
				// For id 2 the clicked widget is read as a LevelScene. Its level's item bonus
				// becomes the phase of module 21, and then message 21/25 is sent.
				MatchStatsPanel matchStatsPanel = (MatchStatsPanel) ((LevelScene) widget).getLevel();
				((GameStateHandler) ModuleDispatcher.getInstance().getModule((byte) 21)).setPhase(matchStatsPanel.getItemBonus());
				ConnectionManager.getInstance().sendMessage((byte) 21, (byte) 25);
			default:
				break;
			}
		}
	}

	public void setTeamRecords(MatchStatsPanel[] records, int pages) {
		tabBar.setItems(records);
		listPager.setPages(nextRound, pages);
		usedRounds.add(nextRound);
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null) {
			if (closeButton.isClicked()) {
				if (listener != null) {
					listener.onResult(this, 1);
				}
				dismiss();
			} else if (tabBar.isReady()) {
				listPager.setPage(tabBar.getCurrentPage());
			}
			if (tabBar != null) {
				switch (tabBar.getListPanel().getScrollDirection()) {
				case 4:
					// request the round after the highest one loaded so far
					short maxPage = (short) ((Byte) usedRounds.get(0)).byteValue();
					for (int i = 0; i < usedRounds.size(); i++) {
						short value = (short) ((Byte) usedRounds.get(i)).byteValue();
						if (maxPage < value) {
							maxPage = value;
						}
					}
					// Example: with usedRounds {1, 2} the maximum is 2, so round 3 is requested if
					// the page count is at least 3.
					byte nextRound = (byte) (maxPage + 1);
					if (nextRound <= listPager.getPageCount() && !usedRounds.contains(nextRound)) {
						this.nextRound = nextRound;
						ConnectionManager.getInstance().sendMessageWithData((byte) 21, (byte) 19, (byte) 2);
					}
					break;
				}
			}
		}
	}

	public void setMatchRecords(MatchStatsPanel[] records, int pages) {
		// setTeamRecords hands its records to setItems, while this method adds them through
		// prependItems. Both then set the pager to nextRound with the server's page total and
		// record that round.
		tabBar.prependItems(records);
		listPager.setPages(nextRound, pages);
		usedRounds.add(nextRound);
	}

	@Override
	public void release() {
		super.release();
		titleLabel = null;
		background = null;
		closeButton = null;
		tabBar = null;
		listPager = null;
	}
}
