package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * The gem picker of the inlay workshop (EquipmentFactoryScreen, reply 13/12 with primary 60):
 * the manager's gems eight to a page (four columns, two rows), with a page bar and a filter
 * button. Tapping a gem inlays it into the equipment the picker was opened for (13/1). The filter
 * (FilterPanel types 5 and 6, PacketHandler) asks for the filtered gems (13/12, primary 61),
 * which setData shows.
 */
public class GemPager extends TipPanel {
	private static final int COLUMNS = 4;

	private static final int ROWS = 2;

	/** The page bar. */
	PageNavigator progress;

	/** The scrolling grid of gems; one page is its height. */
	Panel scrollPanel;

	/** The gems shown (PagedItemList). */
	ArrayList items;

	/** The page asked for last by scrolling past the end. */
	byte gemCount;

	/** The pages that are on hand (Byte); all of them, since a reply brings every gem. */
	ArrayList loadedPages = new ArrayList();

	/** A page the page bar asked for that is not on hand. */
	byte requestedPage;

	/** 1 once a filter has been applied. */
	byte mode;

	private final EquipmentData owner;

	private TextLabel closeButton;

	private TextLabel filterButton;

	private TextLabel[] cells;

	/**
	 * @param type the kind of picker; the inlay picker (100) is the only kind
	 */
	private GemPager(byte type, EquipmentData owner) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 460, 380);
		this.owner = owner;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		filterButton = new TextLabel(getWidth() - 15, getHeight() - 8);
		filterButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		filterButton.setAnchorFlags(Graphics.RIGHT | Graphics.BOTTOM);
		filterButton.setText("筛 选");
		addChild(filterButton);
		progress = new PageNavigator();
		progress.setPosition(getWidth() >> 1, getHeight() - 8);
		progress.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		progress.setListener(new GemSelectListener(this));
		addChild(progress);
		int top = title.getHeight() + 10;
		scrollPanel = new Panel(10, top, getWidth() - 20, progress.getAnchorY() - progress.getHeight() - top - 10);
		scrollPanel.setVisible(false);
		scrollPanel.setUpdateListener(new GemAddListener(this));
		addChild(scrollPanel);
	}

	/**
	 * Opens the picker on gems (pages of eight) for inlaying into owner.
	 */
	public static GemPager create(ArrayList gems, byte pages, byte type, EquipmentData owner) {
		GemPager pager = new GemPager(type, owner);
		pager.setData(gems, pages);
		pager.show();
		return pager;
	}

	/** Shows gems, pages of eight, from the first page. */
	public void setData(ArrayList gems, byte pages) {
		items = gems;
		scrollPanel.clearChildren();
		scrollPanel.setScrollOffset(0);
		loadedPages.clear();
		for (byte page = 1; page <= pages; page++) {
			loadedPages.add(Byte.valueOf(page));
		}
		progress.setPages(1, pages);
		int cellWidth = scrollPanel.getWidth() / COLUMNS;
		int cellHeight = scrollPanel.getHeight() / ROWS;
		cells = new TextLabel[gems == null ? 0 : gems.size()];
		for (int i = 0; i < cells.length; i++) {
			PagedItemList gem = (PagedItemList) gems.get(i);
			int row = i / COLUMNS;
			cells[i] = new TextLabel((i % COLUMNS) * cellWidth + (cellWidth >> 1), row * cellHeight + 4, cellWidth - 8,
					cellHeight - 8);
			cells[i].setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
			cells[i].setCacheType((byte) 35);
			cells[i].setFrameA(ResourceCache.getUiBitmap(191));
			cells[i].setBitmap(gem.getIcon());
			cells[i].setBitmapAlign(3);
			cells[i].setText(gem.getName());
			cells[i].setTextColor(gem.getQualityColor());
			scrollPanel.addChild(cells[i]);
		}
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
		} else if (filterButton != null && filterButton.isClicked()) {
			FilterPanel filter = new FilterPanel();
			filter.setFilterType(new byte[] { 5, 6 });
			filter.setListener(new PacketHandler(this, (byte) 3));
			filter.show();
		} else {
			for (int i = 0; cells != null && i < cells.length; i++) {
				if (cells[i].isClicked()) {
					GemPacketHandler handler = GemPacketHandler.getInstance();
					handler.setGem((PagedItemList) items.get(i));
					handler.setOwner(owner);
					ConnectionManager.getInstance().sendMessage((byte) 13, (byte) 1);
					dismiss();
					return;
				}
			}
		}
	}

	@Override
	public void release() {
		super.release();
		progress = null;
		scrollPanel = null;
		items = null;
		closeButton = null;
		filterButton = null;
		cells = null;
	}
}
