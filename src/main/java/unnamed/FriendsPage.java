/*
 * A four-tab friends screen. Choosing a tab sends a request, and the server's reply arrives
 * through setFriends, appendPage or updateCurrentPage, which fill friendList and rebuild a
 * two-column grid of HeroWidget items. layout runs on each frame: it updates the tab indicator and
 * then handleClick, which handles tab actions, search, removal, item taps and pager updates driven
 * by scrolling. onResult with codes 0–3 builds the header, the scrolling list, the search bar and
 * the pager, while code 100 leaves the scene. requestPage and pageHistory track the loaded pages
 * of six entries, and clearSelection tears everything down.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class FriendsPage extends BattleView implements MatchResultListener {

	/**
	 * This is the 1-based page sent with requests; each page holds six entries, matching the
	 * (requestPage - 1) * 6 offsets.
	 */
	byte requestPage;

	// 控件
	PageNavigator pager;
	Panel listPanel;

	// 数据
	ArrayList friendList;

	/**
	 * Holds the numbers of the loaded pages in order; it is reset on page 1 and trimmed by
	 * updateCurrentPage.
	 */
	ArrayList pageHistory;

	// 常量
	public static final String[] TAB_NAMES = { "好友", "社交", "黑名单", "请求信息" };

	/**
	 * Indexes both listItems and friendList for the selected entry; -1 means nothing is selected.
	 */
	private int selectedIndex3;

	/**
	 * The item whose frame is reset on the next selection; each rebuild sets it back to 0.
	 */
	private int lastSelectedIndex;

	private TextLabel removeButton;

	private Panel contentPanel;

	private TextInputWidget nameInput;

	private String searchText = null;

	private TextLabel searchButton;

	private HeroWidget[] listItems;

	private Panel headerPanel;

	private int friendCount;

	private int maxFriendCount;

	private UpdateListener scrollListener = new FriendsScrollListener(this);

	public FriendsPage(SceneManager engine, byte id) {
		super(engine, id);
	}

	/**
	 * Items alternate columns: an even i is anchored top-right just left of center and an odd i
	 * top-left just right of it. y advances only after an odd item, so the next pair starts two
	 * pixels below that item's bottom edge.
	 */
	private void layoutList(ArrayList heros, boolean scrollDown) {
		listPanel.clearChildren();
		// Selection is reset first, so the later selectItem call is not skipped by its "index
		// differs" check.
		this.selectedIndex3 = -1;
		lastSelectedIndex = 0;
		// This tests friendList rather than heros; every caller here passes friendList, so the two
		// agree.
		if (this.clearItemsIfEmpty())
			return;
		int hsize = heros.size();
		int centerX = listPanel.getWidth() >> 1;
		this.listItems = new HeroWidget[hsize];
		for (int i = 0, y = 0; i < hsize; i++) {
			int index = i % 2;
			listItems[i] = new HeroWidget((byte) 4, centerX - 4, 90);
			listItems[i].setHero((PlayerInfo) heros.get(i));
			if (index == 0) {
				listItems[i].setPosition(centerX - 1, y);
				listItems[i].setAnchorFlags(Graphics.TOP | Graphics.RIGHT);
			} else {
				listItems[i].setPosition(centerX + 1, y);
				listItems[i].setAnchorFlags(Graphics.TOP | Graphics.LEFT);
			}
			listPanel.addChild(listItems[i]);
			y = index == 1 ? listItems[i].getBottomEdge() + 2 : y;
		}
		if (this.pager != null) {
			/* 多于一页且请求第一页时，偏移量设为最大滚动值-1，否则按表头高度设置 */
			if (this.pager.getPageCount() > 1 && this.requestPage == 1) {
				listPanel.setScrollOffset(listPanel.getMaxScroll() - 1);
			} else {
				listPanel.setScrollOffset(this.headerPanel.getHeight() - 8);
			}
		}
		// scrollDown, used by appendPage and updateCurrentPage, overrides the offset chosen above.
		if (scrollDown) {
			listPanel.setScrollOffset(listPanel.getContentHeight());
		}
		/* 默认选择当前请求页的第一项 */
		this.selectItem((this.requestPage - 1) * 6);
	}

	/**
	 * Returns true only when the selection changed: the previous item gets frame 191 and the new
	 * one gets 192.
	 */
	private boolean selectItem(int index) {
		boolean ret = false;
		if (index != this.selectedIndex3) {
			if (this.listItems == null) {
				DebugLog.log("<<-------------layoutListFriends  == " + " null ------------------->>");
			} else {
				if (index >= 0 && index <= this.listItems.length - 1) {
					this.listItems[this.lastSelectedIndex]
							.setFrameA(ResourceCache.getUiBitmap(191));
					this.listItems[this.lastSelectedIndex].setSelected(false);

					this.selectedIndex3 = index;

					this.listItems[this.selectedIndex3]
							.setFrameA(ResourceCache.getUiBitmap(192));
					this.listItems[selectedIndex3].setSelected(true);

					this.lastSelectedIndex = this.selectedIndex3;

					ret = true;

				} else {
					DebugLog.log("<<--ERROR::----数组越界---clickItemsID：" + index + "，总长度:" + this.listItems.length);
				}
			}
		}
		return ret;
	}

	/**
	 * Tabs 0 and 1 get the name search, tab 1 also gets a remove button, and the other tabs get
	 * neither. Each call adds new widgets to contentPanel.
	 */
	private void buildSearchBar() {
		int viewIndex = this.indicator.getSelectedIndex();
		switch (viewIndex) {
		case 0:
		case 1: {
			/* 删除好友按钮 */
			if (viewIndex == 1) {
				removeButton = new TextLabel(contentPanel.getWidth() - 10, contentPanel.getHeight() - 5);
				removeButton.setImages(ResourceCache.getUiBitmap(98),
						ResourceCache.getUiBitmap(97));
				removeButton.setAnchorFlags(Graphics.BOTTOM | Graphics.RIGHT);
				contentPanel.addChild(removeButton);
			}

			/* 查找控件 */
			int barHeight = ResourceCache.getUiBitmap(114).getHeight();
			// Because minus binds tighter than >>, the row centers in the gap below the header: a
			// bottom edge of 306 and a height of 400 give 306 + 47 = 353.
			int searchCenterY = headerPanel.getBottomEdge()
					+ (contentPanel.getHeight() - headerPanel.getBottomEdge() >> 1);
			nameInput = new TextInputWidget(headerPanel.getAnchorX(), searchCenterY, 130, barHeight + 6);
			nameInput.setCacheType((byte) 6);
			nameInput.setFrameA(ResourceCache.getUiBitmap(56));
			nameInput.setTextColor(-1);
			nameInput.setHint("输入经理名字");
			nameInput.setAlign(Graphics.VCENTER | Graphics.LEFT);
			nameInput.setAnchorFlags(Graphics.VCENTER | Graphics.LEFT);
			nameInput.setFont(UiStyles.FONT_SIZE_14);
			contentPanel.addChild(nameInput);

			Bitmap normal = ResourceCache.getUiBitmap(103);
			Bitmap clicked = ResourceCache.getUiBitmap(104);
			// The button starts 5 pixels inside the input's right edge, so the two overlap.
			searchButton = new TextLabel(nameInput.getRightEdge() - 5, searchCenterY, 77, barHeight);
			searchButton.setAnchorFlags(Graphics.VCENTER | Graphics.LEFT);
			searchButton.setCacheType((byte) 22);
			searchButton.setFrameAB(normal, clicked);
			searchButton.setText("搜索");
			searchButton.setPlainColor(0xffffffff);
			searchButton.setFont(UiStyles.FONT_SIZE_20);
			contentPanel.addChild(searchButton);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * The pager shows page 1 of 1 until a server reply calls setPages.
	 */
	private void buildPager() {
		int centerX = headerPanel.getAnchorX() + (headerPanel.getWidth() >> 1);
		pager = new PageNavigator();
		pager.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		pager.setPosition(centerX, contentPanel.getHeight() - 5);
		pager.setPages(1, 1);
		pager.setListener(new PagerListener(this));
		if (pager.getParent() == null) {
			contentPanel.addChild(pager);
		}
	}

	/**
	 * Returns true when there are no entries and drops the item array; layoutList has already
	 * cleared the panel's children.
	 */
	private boolean clearItemsIfEmpty() {
		boolean clear = false;
		if (this.friendList == null || this.friendList.size() <= 0) {
			if (this.listItems != null) {
				for (int i = 0; i < this.listItems.length; i++) {
					this.listItems[i] = null;
				}
				this.listItems = null;
			}
			clear = true;
		}
		return clear;
	}

	/**
	 * Called on each frame from layout. A queued action of 0–3 restarts paging at page 1 and sends
	 * that action as the request type with message 79.
	 */
	private void handleClick() {
		if (this.indicator != null) {
			byte action = this.indicator.getQueuedAction();
			switch (action) {
			case 0:
			case 1:
			case 2:
			case 3: {
				requestPage = 1;
				FriendProtocol.getInstance().setPageIndex(requestPage);
				FriendProtocol.getInstance().setRequestType(action);
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 4, (byte) 0, (byte) 79, action);
				break;
			}
			default:
				break;
			}
			// Only one of search, remove, or item taps plus scrolling is handled per frame, in
			// that order.
			if (searchButton != null && searchButton.isClicked()) {
				searchText = nameInput.getText();
				if (searchText.equals("")) {
					GraphicsUtil.showToast("请输入经理名字");
				} else {
					// The search target travels as a PlayerInfo that carries only the name; tab 0
					// uses type 4, tab 1 uses type 5, and other tabs keep the earlier type.
					PlayerInfo player = new PlayerInfo();
					player.setName(searchText);
					FriendProtocol.getInstance().setCurrentFriend(player);
					int vindex = this.indicator.getSelectedIndex();
					if (vindex == 0) {
						FriendProtocol.getInstance().setRequestType((byte) 4);
					} else if (vindex == 1) {
						FriendProtocol.getInstance().setRequestType((byte) 5);
					}
					ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 80);
				}
			} else if (removeButton != null && removeButton.isClicked()) {
				// Removal sends the same message 80 as search, but with request type 1.
				FriendProtocol.getInstance().setRequestType((byte) 1);
				ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 80);
			} else {
				if (listItems != null) {

					for (int i = 0; i < listItems.length; i++) {
						if (listItems[i] != null && listItems[i].isClicked()) {

							// The item is selected first so that getSelectedFriend returns it; the
							// current tab index is passed on as the mode byte.
							if (this.selectedIndex3 != i) {
								this.selectItem(i);
							}
							switch (this.indicator.getSelectedIndex()) {
							case 0:
								TeamInfoDialog.openPlayerInfo(getSelectedFriend().getPlayerId(), (byte) 0);
								break;
							case 1:
								TeamInfoDialog.openPlayerInfo(getSelectedFriend().getPlayerId(), (byte) 1);
								break;
							case 2:
								TeamInfoDialog.openPlayerInfo(getSelectedFriend().getPlayerId(), (byte) 2);
								break;
							case 3:
								TeamInfoDialog.openPlayerInfo(getSelectedFriend().getPlayerId(), (byte) 3);
								break;
							}
						}
					}
				}

				if (listPanel != null) {
					if (listPanel.isScrolling()) {
						if (this.pager != null) {
							updatePageCount();
						}
					}
				}

			}
		}
	}

	/**
	 * Example with a list height of 280: offset 0 gives page 1; offset 300 gives 580 / 280 = 2,
	 * and since 300 % 280 is not zero, more than 12 entries raise it to 3.
	 */
	private void updatePageCount() {
		if (pager == null) {
			DebugLog.log("pagePlug == null");
		} else {
			int pageCounts = (listPanel.getScrollOffset() + listPanel.getHeight()) / listPanel.getHeight();
			if (listPanel.getScrollOffset() % listPanel.getHeight() != 0) {
				if (this.friendList != null) {
					if (this.friendList.size() > (pageCounts * 6)) {
						pageCounts++;
					}
				}
			}
			// This keeps the shown page at 1 or more.
			if (pageCounts == 0) {
				pageCounts = 1;
			}
			pager.setPage(pageCounts);
		}
	}

	@Override
	protected Panel createChild(byte childid) {
		Panel ret = null;
		switch (childid) {
		case 0:
			indicator = new TableSelectDialog("好友", 94, FriendsPage.TAB_NAMES);
			contentPanel = indicator.getPanel();
			indicator.setListener(this);
			indicator.setAutoMode(false);
			indicator.requestAction(level);
			ret = indicator;
			break;
		}
		return ret;
	}

	@Override
	protected void refresh() {
		// setFriends and appendPage use these lists without a null check, so refresh must run
		// before any reply arrives.
		level = 0;
		friendList = new ArrayList();
		pageHistory = new ArrayList();
		requestPage = 1;
	}

	public void setCounts(int friendCount, int maxFriendCount) {
		this.friendCount = friendCount;
		this.maxFriendCount = maxFriendCount;
	}

	@Override
	protected void draw(Canvas g, Paint p) {
		// Only child 0 is drawn; the "added/max" count, such as 12/50, sits bottom-anchored at the
		// content panel's top right.
		switch (selectedIndex) {
		case 0: {
			indicator.draw(g, p);
			if (this.indicator != null) {
				GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_23, "已加好友" + this.friendCount + "/" + this.maxFriendCount,
						0xff3dff00, contentPanel.getScreenX() + contentPanel.getWidth() - 20, contentPanel.getScreenY(),
						Graphics.BOTTOM | Graphics.RIGHT);
			}
			break;
		}
		}
	}

	/**
	 * Replaces the whole list with one page and resets the history to just requestPage.
	 */
	public void setFriends(ArrayList friends, int pageCount) {
		friendList.clear();
		if (friends != null && friends.size() > 0) {
			friendList.addAll(friends);
		}
		if (pager != null) {
			pager.setPages(requestPage, pageCount);
		}
		layoutList(friendList, false);
		pageHistory.clear();
		pageHistory.add(Byte.valueOf(requestPage));
	}

	@Override
	public void onResult(ClickablePanel sender, int result) {
		switch (result) {
		case 0:
		case 1:
		case 2:
		case 3: {
			headerPanel = new Panel(contentPanel.getWidth() >> 1, 20, 730, 286);
			headerPanel.setVisible(false);
			headerPanel.setAnchorFlags(Graphics.TOP | Graphics.HCENTER);
			headerPanel.setCacheType((byte) 26);
			headerPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
			headerPanel.setFrameA(ResourceCache.getUiBitmap(95));
			contentPanel.addChild(headerPanel);

			// The list is centered in the header, 10 pixels narrower and 8 pixels shorter.
			listPanel = new Panel(headerPanel.getWidth() >> 1, headerPanel.getHeight() >> 1, headerPanel.getWidth() - 10,
					headerPanel.getHeight() - 8);
			listPanel.setAnchorFlags(Graphics.VCENTER | Graphics.HCENTER);
			listPanel.setCacheType((byte) 20);
			listPanel.setUpdateListener(this.scrollListener);
			headerPanel.addChild(listPanel);
			buildSearchBar();
			buildPager();
			break;
		}
		case 100: {
			if (this.groupIndex == 100) {
				SceneManager.getInstance().restorePreviousScene();
			} else {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			}
			break;
		}
		}
	}

	/**
	 * Tab 1 sends nothing; the other tabs re-request the pager's current page with message 82.
	 */
	public void applyOperation() {
		int vindex = this.indicator.getSelectedIndex();
		if (vindex == 1) {
			DebugLog.log("在社交table下操作，不需要更新当前页面。");
		} else {
			if (this.pager != null) {
				requestPage = (byte) this.pager.getPage();
			}
			FriendProtocol.getInstance().setPageIndex(requestPage);
			FriendProtocol.getInstance().setRequestType(this.indicator.getSelectedIndex());
			ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 82);
		}

	}

	@Override
	protected void removeChild(byte childid) {
		switch (childid) {
		case 0:
			indicator.release();
			indicator = null;
			break;
		}
	}

	public void updateCurrentPage(ArrayList items, int pageCount) {
		if (this.friendList == null) {
			DebugLog.log("----------刷新当前页异常---updateCurrenPage----requestPageIndex：" + this.requestPage);
		} else {
			// For page 3, entries from index 12 on are reset and removed and the history is
			// trimmed to three entries; page 1 clears everything instead.
			int removeStartIndex = this.requestPage - 1;
			removeStartIndex = removeStartIndex * 6;
			if (removeStartIndex > 0) {
				/*
				 * 删除此页及之后的数据
				 */
				while (this.friendList.size() > removeStartIndex) {
					((PlayerInfo) this.friendList.get(removeStartIndex)).reset();
					this.friendList.remove(removeStartIndex);
				}
				while (this.pageHistory.size() > this.requestPage) {
					this.pageHistory.remove(this.pageHistory.size() - 1);
				}
			} else {
				this.friendList.clear();
				this.pageHistory.clear();
				this.pageHistory.add(Byte.valueOf(this.requestPage));
			}
			if (items != null && items.size() > 0) {
				DebugLog.log("当前页：" + this.requestPage + ",ItemsList长度为：" + items.size());
				this.friendList.addAll(items);
			} else {
				// An empty reply steps back one page when more than one page exists, and otherwise
				// falls back to page 1.
				if (pageCount > 1) {
					this.requestPage--;
				} else {
					this.requestPage = 1;
				}
			}
			if (this.pager != null) {
				this.pager.setPages(requestPage, pageCount);
			}
			this.layoutList(this.friendList, true);
		}
	}

	/**
	 * Returns -1 when no entry is selected.
	 */
	public int getSelectedFriendId() {
		int heroId = -1;
		PlayerInfo herInfo = getSelectedFriend();
		if (herInfo == null) {
			DebugLog.log("<<------获得好友对象null------->>");
			heroId = -1;
		} else {
			heroId = herInfo.getPlayerId();
		}
		return heroId;
	}

	/**
	 * Adds the next page at the end without checking for duplicates and records requestPage in the
	 * history.
	 */
	public void appendPage(ArrayList items, int pageCount) {
		this.friendList.addAll(items);
		if (this.pager != null) {
			this.pager.setPages(requestPage, pageCount);
		}
		this.layoutList(this.friendList, true);
		this.pageHistory.add(Byte.valueOf(this.requestPage));
	}

	@Override
	protected void layout() {
		switch (selectedIndex) {
		case 0: {
			// The indicator updates before handleClick reads its queued action and the click
			// states.
			this.indicator.update();
			this.handleClick();
			break;
		}
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		if (this.indicator != null) {
			this.indicator.release();
			this.indicator = null;
		}
		if (this.listItems != null) {
			for (int i = 0; i < listItems.length; i++) {
				this.listItems[i] = null;
			}
			this.listItems = null;
		}
		if (this.friendList != null) {
			for (int i = 0; i < this.friendList.size(); i++) {
				((PlayerInfo) this.friendList.get(i)).reset();
			}
			this.friendList.clear();
			this.friendList = null;
		}
		if (this.pageHistory != null) {
			this.pageHistory.clear();
			this.pageHistory = null;
		}
		this.contentPanel = null;
		this.headerPanel = null;
		this.pager = null;
		this.listPanel = null;
		this.nameInput = null;
		this.removeButton = null;
		this.searchButton = null;
		this.searchText = null;
		this.requestPage = 1;

		ResourceCache.recyclePlayerBitmap("");
	}

	/**
	 * Returns null when the list is empty or selectedIndex3 is out of range, including -1 right
	 * after a rebuild.
	 */
	public PlayerInfo getSelectedFriend() {
		PlayerInfo player = null;
		if (this.friendList != null && this.friendList.size() > 0) {
			if (selectedIndex3 >= 0 && selectedIndex3 <= friendList.size() - 1)
				player = (PlayerInfo) this.friendList.get(selectedIndex3);
		} else {
			player = null;
		}
		return player;
	}

}
