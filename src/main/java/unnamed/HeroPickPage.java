/*
 * Shows a popup listing gear items in two columns for one hero, lets the user highlight a card,
 * and forwards card button results to the page listener. setItems copies the list, sets the page
 * range and rebuilds the cards through populateItems. Each frame, update checks the start and shop
 * buttons, then refreshSelection selects a clicked card or recounts pages while the list scrolls.
 * Wear buttons depend on canEquip comparing the hero's level, so hero must be set before items are
 * loaded. The page registers itself as the callback of scene 14 when built and clears that in
 * release.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class HeroPickPage extends TipPanel implements ResultHandler {
	public BallHero getHero() {
		return hero;
	}

	private Gear currentItem;
	private Gear equipItem;
	private TextLabel startButton;
	private Panel listBackground;
	Panel listPanel;

	private BallHero hero;
	private TextLabel shopButton;
	ArrayList items;
	/**
	 * Parallel to items by index; stays null while the list is empty.
	 */
	private ItemCardView[] itemCells;

	/**
	 * Cell whose selected frame is cleared on the next selection; reset to 0 by populateItems, so
	 * it always points at a valid cell once cards exist.
	 */
	private int lastIndex;
	byte currentPage;
	ArrayList pageNumbers;
	PageNavigator pagePlug;
	/**
	 * -1 means nothing is selected, and getSelectedItem then returns null.
	 */
	private int selectedIndex;

	public HeroPickPage() {
		// Centred on the design screen, 770 by 460.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 770,
				460);
		setAnchorFlags(3);
		Bitmap titleBmp = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 41);// 缓存图片
		setVisible(false);
		setFrames(new Bitmap[] {
				titleBmp,
				null,
				ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		startButton = new TextLabel(getWidth() - 2, titleBmp.getHeight() >> 1);
		startButton.setImages(ResourceCache.getUiBitmap(57),
				ResourceCache.getUiBitmap(58));
		startButton.setAnchorFlags(10);
		startButton.setIndex(1);
		addChild(startButton);
		
		listBackground = new Panel(getWidth() >> 1, titleBmp.getHeight() + 50, 730,
				322);
		listBackground.setAnchorFlags(17);
		listBackground.setVisible(false);
		listBackground.setCacheType((byte) 26);
		listBackground.setFrameA(ResourceCache.getUiBitmap(95));
		addChild(listBackground);
		listPanel = new Panel(listBackground.getWidth() >> 1, listBackground.getHeight() >> 1,
				listBackground.getWidth()
						- 10, listBackground.getHeight()
						- 8);
		listPanel.setAnchorFlags(3);
		listPanel.setCacheType((byte) 20);
		listPanel.setCacheOffsets(1, 1);
		listPanel.setCacheParamA(1);
		// The list panel and the page navigator each get their own FashionPageListener bound to
		// this page.
		listPanel.setUpdateListener(new FashionPageListener(this));
		listPanel.setTints(new int[] {
				UiStyles.DEFAULT_FLASH_COLORS[0],
				UiStyles.DEFAULT_FLASH_COLORS[1] });
		listBackground.addChild(listPanel);

		setTitle("");
		int x = listBackground.getAnchorX();
		int y = listBackground.getAnchorY() - 2;
		shopButton = new TextLabel(x, y);
		shopButton.setImages(ResourceCache.getUiBitmap(103),
				ResourceCache.getUiBitmap(104));
		shopButton.setAnchorFlags(36);
		shopButton.setText("");
		addChild(shopButton);

		FilterPanel.clearCache();
		items = new ArrayList();
		pageNumbers = new ArrayList();
		// populateItems selects the first card of this page, at (currentPage - 1) * 10.
		currentPage = 1;
		// The scene-14 callback set next is cleared again in release.
		initPagePlug();// 初始化分页插件
		((BallTeamScene) SceneManager.getInstance().getScene(
				(byte) 14)).setCallback(this);
	}

	private void initPagePlug() {
		pagePlug = new PageNavigator();
		pagePlug.setAnchorFlags(33);
		pagePlug.setPosition(listBackground.getAnchorX() + (listBackground.getWidth() >> 1),
				getHeight() - 5);
		pagePlug.setPages(1, 1);
		pagePlug.setListener(new FashionPageListener(this));
		// Guards against adding the navigator to this panel twice.
		if (pagePlug.getParent() == null) {
			addChild(pagePlug);
		}

	}
	/**
	 * page = (contentHeight + height) / height, which is whole panels of content plus one; e.g.
	 * height 314, content 700 gives 1014 / 314 = 3. A fourth page is added only when content is
	 * not a whole multiple of the height and there are more than page * 10 items, e.g. 72 px left
	 * over and 31 items. A result of 0 is raised to 1.
	 */
	private void refreshPageCount() {
		if (pagePlug == null) {
			DebugLog.log("pagePlug == null");
			return;
		}
		int page = (listPanel.getContentHeight()
				+ listPanel.getHeight()) / listPanel.getHeight();
		if (listPanel.getContentHeight() % listPanel.getHeight() != 0
				&& items != null && items.size() > page * 10) {
			page += 1;
		}
		if (page == 0) {
			page = 1;
		}
		pagePlug.setPage(page);
	}
	/**
	 * Returns false when index is already selected, out of range or there are no cells; otherwise
	 * moves the frame from the old cell (191) to the new one (192), updates lastIndex and caches
	 * the matching entry of items as currentItem.
	 */
	private boolean selectItem(int index) {
		boolean selected = false;
		if (index == selectedIndex) {
			// 选中已经选中的，直接返回
			return selected;
		}
		if (itemCells != null && index >= 0 && index <= itemCells.length - 1) {
			itemCells[lastIndex].setFrameA(ResourceCache.getUiBitmap(191));
			itemCells[lastIndex].setSelected(false);
			selectedIndex = index;
			itemCells[selectedIndex].setFrameA(ResourceCache.getUiBitmap(192));
			itemCells[selectedIndex].setSelected(true);
			lastIndex = selectedIndex;
			currentItem = getSelectedItem();
			selected = true;
		}
		return selected;
	}

	private void refreshSelection() {
		if (itemCells != null) {
			for (int i = 0; i < itemCells.length; i++) {
				// The first clicked card that is not already selected is selected, and the method
				// returns so the page count is not recomputed that frame.
				if (itemCells[i].isClicked()) {
					if (selectedIndex != i) {
						selectItem(i);
						return;
					}
				}
			}
		}

		if (listPanel != null && listPanel.isScrolling() && this.pagePlug != null) {
			refreshPageCount();
		}
	}

	/**
	 * The type byte is handed to the FilterResultListener so the caller can tell which filter
	 * produced the result.
	 */
	private FilterPanel createResultWindow(byte[] filters, byte type) {
		FilterPanel filterPanel = new FilterPanel();
		filterPanel.setFilterType(filters);
		filterPanel.setListener(new FilterResultListener(this, type));
		filterPanel.show();
		return filterPanel;
	}

	/**
	 * equipItem and hero are set before show so canEquip and the view-button text already see
	 * them.
	 */
	public static HeroPickPage createPage(BallHero hero, Gear equipItem) {
		HeroPickPage page = new HeroPickPage();
		page.setHighlighted(true);
		page.setEquipItem(equipItem);
		page.setHero(hero);
		page.setListener(new HeroCloseListener());
		page.show();
		return page;
	}

	public void setEquipItem(Gear item) {
		this.equipItem = item;
	}

	public void setHero(BallHero hero) {
		this.hero = hero;
	}

	/**
	 * Clears the list, resets selection, then lays cards in rows of two: even indexes end just
	 * left of centre (x - 1), odd ones start just right (x + 1), each x - 4 wide and 61 high.
	 * cellY moves down only after an odd index, to that card's bottom edge plus 2, so with an odd
	 * count the last card sits alone on the left.
	 */
	private void populateItems(ArrayList items) {
		listPanel.clearChildren();
		selectedIndex = -1;// 初始化为-1， 未选择
		lastIndex = 0;
		// With no items a notice label replaces the cards and itemCells is left null.
		if (clearIfEmpty(items)) {
			int width = listPanel.getWidth();
			int height = listPanel.getHeight();
			TextLabel2 noticeLabel = new TextLabel2(width >> 1, height >> 1, width - 10);
			noticeLabel.setVisible(false);
			noticeLabel.setAnchorFlags(3);
			noticeLabel.setTextAlign(3);
			noticeLabel.setText("没有符合条件的时装", UiStyles.FONT_SIZE_22);
			noticeLabel.setTextColor(0xCCFFFFFF);
			listPanel.addChild(noticeLabel);
		} else {
			int size = items.size();
			int x = listPanel.getWidth() >> 1;
			itemCells = new ItemCardView[size];
			Gear item;
			int listRow = 0;
			int cellY = 0;
			for (int i = 0; i < size; i++) {
				listRow = i % 2;// 两列排列
				item = (Gear) items.get(i);
				itemCells[i] = new ItemCardView((byte) 7, x - 4, 61);
				itemCells[i].setItem(item);
				itemCells[i].setIndex(i);
				if (listRow == 0) {
					itemCells[i].setPosition(x - 1, cellY);
					itemCells[i].setAnchorFlags(24);
				} else {
					itemCells[i].setPosition(x + 1, cellY);
					itemCells[i].setAnchorFlags(20);
				}
				// A card's wear button only responds when canEquip allows the item.
				itemCells[i].getWearButton().setTouchable(canEquip(item));
				if (equipItem != null) {
					itemCells[i].getViewButton().setText("");
				} else {
					itemCells[i].getViewButton().setText("");
				}
				itemCells[i].setResultHandler(this);
				listPanel.addChild(itemCells[i]);
				if (listRow == 1) {
 					cellY = (itemCells[i].getBottomEdge() + 2);
				}
			}
			// If this index is beyond the built cards, selectItem leaves nothing selected.
			selectItem((currentPage - 1) * 10);
		}

	}
	/**
	 * False when hero or item is missing; otherwise true when the item's getLevel2 does not exceed
	 * the hero's level, e.g. 12 against level 15.
	 */
	private boolean canEquip(Gear item) {
		boolean result = false;
		if (hero == null || item == null) {
			DebugLog.log(" ballHero = "	+ hero);
			return result;
		}
		short level = hero.getLevel();
		if (item.getLevel2() <= level) {
			result = true;
		}
		return result;
	}
	/**
	 * Copies into the page's own list, so later changes to the caller's list do not affect the
	 * cards. pageNumbers is refilled with 1..maxPage after the cards are built.
	 */
	public void setItems(ArrayList items, int maxPage) {
		this.items.clear();
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		if (pagePlug != null) {
			pagePlug.setPages(1, maxPage);
		}
		populateItems(this.items);
		this.pageNumbers.clear();
		for (byte i = 1; i <= maxPage; i++) {
			pageNumbers.add(Byte.valueOf(i));
		}
	}

	public Gear getEquipItem() {
		return equipItem;
	}

	/**
	 * 列表为空时清空itemCells
	 * @param items
	 * @return true, 列表items为空
	 */
	private boolean clearIfEmpty(ArrayList items) {
		boolean empty = false;
		if (items == null || items.size() <= 0) {
			if (itemCells != null) {
				for (int i = 0; i < itemCells.length; i++) {
					itemCells[i] = null;
				}
				itemCells = null;
			}
			empty = true;
		}
		return empty;
	}

	/**
	 * Previews the item on a freshly reset BallHero that holds only this gear; the primary button
	 * still follows canEquip against the page's own hero.
	 */
	public void showDetail(Gear item) {// 点击列表中的项目，弹出的item详细信息面板
		if (item != null) {
			PlayerEquipDialog dialog = new PlayerEquipDialog((byte) 0);
			BallHero hero = new BallHero();
			hero.reset();
			hero.setGear(item);
			dialog.setPlayer(hero);
			EquipmentDetailPanel dp = dialog.getActionMenu();
			dp.showPrimaryButton("");
			dp.getPrimaryButton()
					.setTouchable(canEquip(item));
			dp.showSecondaryButton("");
			dialog.setListener(new ItemActionListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	public void handleResult(Widget widget, Widget2 source, int result) {
		if ((widget instanceof ItemCardView) && source instanceof TextLabel) {
			selectItem(widget.getIndex());
			switch (result) {
			case 15:
				if (listener != null) {
					listener.onResult(this, 14);
				}
				break;
			case 16:
				if (listener != null) {
					if (this.equipItem != null) {
						listener.onResult(this, 12);
					} else {
						listener.onResult(this, 13);
					}
				}
				break;
			}
		}

	}

	/**
	 * Puts item and hero into the ExtraPanel singleton before sending the message, then closes the
	 * page.
	 */
	public void confirmEquip(Gear item) {
		ExtraPanel ep = ExtraPanel.getInstance();
		ep.setGear(item);
		ep.setHero(getHero());
		ConnectionManager.getInstance().sendMessage((byte) 20, (byte) 2);
		dismiss();
	}

	/**
	 * dialog.init takes item first and currentItem second; the primary button follows canEquip of
	 * currentItem.
	 */
	public void showMergeDialog(Gear currentItem, Gear item) {
		EquipmentDialog dialog = new EquipmentDialog();
		dialog.init(item, currentItem);
		EquipmentDetailPanel dp = dialog.getDisplayPanel();
		dp.showPrimaryButton("");
		dp.getPrimaryButton().setTouchable(
				canEquip(currentItem));
		dp.showSecondaryButton("");
		dialog.setListener(new MergeConfirmListener(this, dialog, currentItem));
		dialog.show();
	}

	public Gear getSelectedItem() {
		Gear item = null;
		if (items != null) {
			int max = items.size();
			if (max > 0 && selectedIndex >= 0 && selectedIndex <= max - 1) {// 未选择时为-1，返回null
				item = (Gear) items.get(selectedIndex);
			}
		}
		return item;
	}

	@Override
	public void update() {
		super.update();
		if (startButton != null && startButton.isClicked()) {
			dismiss();
		} else if (shopButton != null && shopButton.isClicked()) {
			createResultWindow(new byte[] {
					4,
					7 }, (byte) 2);
		} else {
			refreshSelection();
		}
	}

	public void setCurrentPage(byte page) {
		currentPage = page;
	}

	@Override
	public void release() {
		super.release();
		startButton = null;
		equipItem = null;
		pagePlug = null;
		shopButton = null;
		listBackground = null;
		hero = null;
		listPanel = null;

		if (listBackground != null) {
			for (int i = 0; i < itemCells.length; i++) {
				itemCells[i] = null;
			}
			itemCells = null;
		}
		if (items != null) {
			Item2 item;
			for (int i = 0; i < items.size(); i++) {
				item = (Item2) items.get(i);
				if (currentItem.getId() != item.getId()) {
					item.reset();
				}
			}
			items.clear();
			items = null;
		}
		
		FilterPanel.clearCache();
		if (pageNumbers != null) {
			pageNumbers.clear();
			pageNumbers = null;
		}
		
		currentItem = null;
		((BallTeamScene) SceneManager.getInstance().getScene(
				(byte) 14)).setCallback((HeroPickPage) null);
	}
}
