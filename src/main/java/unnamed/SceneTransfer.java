package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Scene 17, the hall of achievements (成就殿堂): a list of achievements, one row each (medal,
 * name, description; the ones not earned yet greyed), loaded a page at a time.
 * <p>
 * The achievement channel (module 15, EffectController) opens it with the first page (setItems)
 * and adds each further page (appendItems). A page fills one list height, so page p starts at
 * (p - 1) times the list height. The page bar's arrows (PageChangeListener) scroll to a page
 * loaded already or ask for it with 15/0(102); pulling the list past its end (PageUpListener)
 * asks for the next one while pages are left (pageListener is set).
 */
public class SceneTransfer extends BattleView implements MatchResultListener {
	PageNavigator pageBar;
	Panel listView;
	/** The pages loaded (Byte). */
	ArrayList validPages = new ArrayList();
	/** The page asked for last. */
	byte pageValue = 1;
	/** The pull-past-the-end listener while pages are left to load, else null. */
	UpdateListener pageListener;
	private UpdateListener pageUpListener;
	private int pageCount;
	private int rowsPerPage = 1;
	private int highestPage;

	public SceneTransfer(SceneManager host, byte kind) {
		super(host, kind);
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected Panel createChild(byte index) {
		if (index != 0) {
			return null;
		}
		indicator = new TableSelectDialog(UiStyles.getPlaceName((byte) 8), -1);
		indicator.setListener(this);
		Panel page = indicator.getPanel();
		listView = new Panel(page.getWidth() >> 1, 10, page.getWidth() - 30, page.getHeight() - 70);
		listView.setAnchorFlags(17);
		listView.setCacheType((byte) 20);
		listView.setTints(new int[] { 0x70000000, 0xff20292a });
		listView.setCacheOffsets(3, 3);
		listView.setCacheParamA(3);
		listView.setVisible(false);
		page.addChild(listView);
		pageUpListener = new PageUpListener(this);
		pageBar = new PageNavigator();
		pageBar.setAnchorFlags(33);
		pageBar.setPosition(page.getWidth() >> 1, page.getHeight() - 8);
		pageBar.setPages(1, 1);
		pageBar.setListener(new PageChangeListener(this));
		page.addChild(pageBar);
		validPages.clear();
		highestPage = 0;
		return indicator;
	}

	/** The first page, with the number of pages there are. */
	public void setItems(ArrayList items, byte pages) {
		if (listView == null) {
			return;
		}
		listView.clearChildren();
		listView.setScrollOffset(0);
		validPages.clear();
		highestPage = 0;
		pageCount = pages;
		rowsPerPage = items.size() > 0 ? items.size() : 1;
		pageValue = 1;
		addPage(items, (byte) 1);
	}

	/** A further page; one loaded already is left as it is. */
	public void appendItems(ArrayList items, byte page, byte pages) {
		if (listView == null || validPages.contains(Byte.valueOf(page))) {
			return;
		}
		pageCount = pages;
		addPage(items, page);
		int offset = (page - 1) * listView.getHeight();
		listView.setScrollOffset(offset);
	}

	private void addPage(ArrayList items, byte page) {
		int rowHeight = listView.getHeight() / rowsPerPage;
		int y = (page - 1) * listView.getHeight();
		for (int i = 0; i < items.size(); i++) {
			listView.addChild(buildRow((Item2) items.get(i), y + i * rowHeight, rowHeight));
		}
		validPages.add(Byte.valueOf(page));
		if (page > highestPage) {
			highestPage = page;
		}
		pageListener = highestPage < pageCount ? pageUpListener : null;
		listView.setUpdateListener(pageListener);
		pageBar.setPages(page, pageCount);
	}

	private Panel buildRow(Item2 achievement, int y, int height) {
		Panel row = new Panel(0, y, listView.getWidth(), height - 4);
		row.setCacheType((byte) 35);
		row.setFrameA(ResourceCache.getUiBitmap(191));
		int color = achievement.isLocked() ? 0xff808080 : 0xffffffff;
		TextLabel medal = new TextLabel(10, row.getHeight() >> 1);
		medal.setAnchorFlags(6);
		if (achievement.getIcon() != null) {
			medal.setImage(achievement.getIcon());
		}
		medal.setGrayed(achievement.isLocked());
		medal.setTouchable(false);
		row.addChild(medal);
		int textX = 10 + medal.getWidth() + 12;
		TextLabel2 name = new TextLabel2(textX, row.getHeight() >> 1);
		name.setAnchorFlags(36);
		name.setText(achievement.getName(), UiStyles.FONT_SIZE_20);
		name.setTextColor(color);
		name.setVisible(false);
		row.addChild(name);
		String[] tags = achievement.getTags();
		TextLabel2 description = new TextLabel2(textX, (row.getHeight() >> 1) + 4, row.getWidth() - textX - 10);
		description.setAnchorFlags(20);
		description.setText(tags != null && tags.length > 0 ? tags[0] : "", UiStyles.FONT_SIZE_16F);
		description.setTextColor(color);
		description.setVisible(false);
		row.addChild(description);
		return row;
	}

	/** The close button (100) goes back to the city. */
	@Override
	public void onResult(ClickablePanel panel, int result) {
		if (result == 100) {
			SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
		}
	}

	/**
	 * Keeps the page bar on the page in view: the last one loaded once the list is at its end.
	 */
	@Override
	protected void layout() {
		if (indicator == null) {
			return;
		}
		indicator.update();
		if (listView == null || validPages.isEmpty() || listView.getHeight() <= 0) {
			return;
		}
		int page = listView.getScrollOffset() >= listView.getMaxScroll() ? highestPage : listView.getScrollOffset() / listView.getHeight() + 1;
		if (page != pageBar.getPage()) {
			pageBar.setPage(page);
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		if (indicator != null) {
			indicator.draw(canvas, paint);
		}
	}

	@Override
	protected void removeChild(byte index) {
		if (index == 0) {
			releasePage();
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		releasePage();
	}

	private void releasePage() {
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}
		listView = null;
		pageBar = null;
		pageListener = null;
		pageUpListener = null;
		validPages.clear();
	}
}
