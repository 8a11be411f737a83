package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * The manager's gear for one slot of a player (HeroDetailDialog's "replace", module 28 request 1
 * with primary 62), ten to a page in two columns, with a page bar and a filter. Tapping a piece
 * reports to PlayerActionListener: 12 to compare it with the gear the player wears (12/9), or 13
 * to show it (12/8) when the slot is empty; "穿戴" reports 14, which puts the picked piece on the
 * player (12/6) and closes the page. Scrolling past the end asks for the next page and the page
 * bar for any page not on hand (28/1 with primary 64); the filter asks for its first page again
 * (primary 63).
 */
public class EquipmentPage extends TipPanel {
	private static final int COLUMNS = 2;

	private static final int ROWS = 5;

	/** The page bar. */
	PageNavigator pager;

	/** The scrolling list of gear; one page is its height. */
	Panel scrollBar;

	/** The gear on hand (EquipmentData), in the order the pages came. */
	ArrayList pageList = new ArrayList();

	/** The page asked for last. */
	byte pageIndex = 1;

	/** The pages on hand (Byte). */
	ArrayList allowedPages = new ArrayList();

	private final BallHero hero;

	private final EquipmentData worn;

	private TextLabel closeButton;

	private TextLabel filterButton;

	private TextLabel wearButton;

	private ArrayList rows = new ArrayList();

	private int selectedIndex = -1;

	private EquipmentPage(BallHero hero, EquipmentData worn) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 600, 430);
		this.hero = hero;
		this.worn = worn;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		setTitle(hero == null ? "" : hero.getName());
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		filterButton = createButton(15, Graphics.LEFT | Graphics.BOTTOM, "筛 选");
		wearButton = createButton(getWidth() - 15, Graphics.RIGHT | Graphics.BOTTOM, "穿戴");
		pager = new PageNavigator();
		pager.setPosition(getWidth() >> 1, getHeight() - 8);
		pager.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		pager.setListener(new StepAdjustListener(this));
		addChild(pager);
		int top = title.getHeight() + 10;
		scrollBar = new Panel(10, top, getWidth() - 20, pager.getAnchorY() - pager.getHeight() - top - 10);
		scrollBar.setVisible(false);
		scrollBar.setUpdateListener(new CounterIncrementListener(this));
		addChild(scrollBar);
	}

	private TextLabel createButton(int x, int anchor, String text) {
		TextLabel button = new TextLabel(x, getHeight() - 8);
		button.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		button.setAnchorFlags(anchor);
		button.setText(text);
		addChild(button);
		return button;
	}

	/**
	 * Opens the page for hero's slot group, whose worn gear (or null) is worn.
	 *
	 * @param group the slot group the list was filtered for
	 */
	public static EquipmentPage create(BallHero hero, EquipmentData worn, byte group) {
		EquipmentPage page = new EquipmentPage(hero, worn);
		page.setListener(new PlayerActionListener());
		page.show();
		return page;
	}

	/** Replaces the list with the page asked for last, of pages. */
	public void setRecipes(ArrayList list, int pages) {
		pageList.clear();
		rows.clear();
		scrollBar.clearChildren();
		scrollBar.setScrollOffset(0);
		selectedIndex = -1;
		allowedPages.clear();
		addPage(list, pages);
	}

	/** Adds the page asked for last (a later page, or one the page bar jumped to). */
	public void setRecipesFromStart(ArrayList list, int pages) {
		addPage(list, pages);
	}

	private void addPage(ArrayList list, int pages) {
		if (!allowedPages.contains(Byte.valueOf(pageIndex))) {
			allowedPages.add(Byte.valueOf(pageIndex));
		}
		pager.setPages(pageIndex, pages);
		int cellWidth = scrollBar.getWidth() / COLUMNS;
		int cellHeight = scrollBar.getHeight() / ROWS;
		for (int i = 0; list != null && i < list.size(); i++) {
			EquipmentData equipment = (EquipmentData) list.get(i);
			int index = pageList.size();
			TextLabel row = new TextLabel((index % COLUMNS) * cellWidth + 2, (index / COLUMNS) * cellHeight + 2,
					cellWidth - 4, cellHeight - 4);
			row.setAnchorFlags(Graphics.LEFT | Graphics.TOP);
			row.setCacheType((byte) 35);
			row.setFrameA(ResourceCache.getUiBitmap(191));
			row.setBitmap(equipment.getIcon());
			row.setBitmapAlign(Graphics.LEFT | Graphics.VCENTER);
			row.setText(equipment.getName() + " Lv" + equipment.getLevel());
			row.setTextColor(equipment.getQualityColor());
			scrollBar.addChild(row);
			rows.add(row);
			pageList.add(equipment);
		}
	}

	/** The piece picked last, or null. */
	public EquipmentData getEquipment() {
		return selectedIndex >= 0 ? (EquipmentData) pageList.get(selectedIndex) : null;
	}

	/** The piece the player wears in the slot, or null. */
	public EquipmentData getSecondEquipment() {
		return worn;
	}

	public BallHero getHero() {
		return hero;
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (filterButton != null && filterButton.isClicked()) {
			FilterPanel filter = new FilterPanel();
			filter.setFilterType(new byte[] { 1, 2 });
			filter.setListener(new ResponseHandler(this, (byte) 0));
			filter.show();
		} else if (wearButton != null && wearButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 14);
			}
		} else {
			for (int i = 0; i < rows.size(); i++) {
				if (((TextLabel) rows.get(i)).isClicked()) {
					select(i);
					if (listener != null) {
						listener.onResult(this, worn != null ? 12 : 13);
					}
					return;
				}
			}
		}
	}

	private void select(int index) {
		if (selectedIndex >= 0) {
			((TextLabel) rows.get(selectedIndex)).setFrameA(ResourceCache.getUiBitmap(191));
		}
		selectedIndex = index;
		((TextLabel) rows.get(index)).setFrameA(ResourceCache.getUiBitmap(192));
	}

	@Override
	public void release() {
		super.release();
		pager = null;
		scrollBar = null;
		pageList.clear();
		rows.clear();
		closeButton = null;
		filterButton = null;
		wearButton = null;
	}
}
