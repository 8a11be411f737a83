/*
 * Builds a two-tab popup that lists quest entries in a scrolling list beside a player-info column,
 * and sends server requests from its buttons. The constructor lays out the frame, close button,
 * tab row and activity header. setTab then rebuilds mainPanel through initLayout, which creates
 * the info panel, the list panel with its SnappingContainer, the reward buttons on tab 0 and a
 * fresh PageNavigator. setData replaces dataList and appendData extends it; both call refreshList,
 * which rebuilds the FriendItem rows and selects the first row of the current page. update polls
 * buttons and tabs every frame and returns after the first click it handles, while draw paints the
 * player figures over infoPanel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * The panel is its own ResultHandler, so each FriendItem row reports taps back through
 * handleResult.
 */
public class DailyTaskPage extends TipPanel
		implements ResultHandler {

	// 分页标签名称

	private static final String[] TAB_TITLES = { "每日任务", "提升实力" };

	/**
	 * draw shows these five labels, and their order must match the five playerinfo values built
	 * there, because one loop counter indexes both arrays.
	 */
	private static final String[] INFO_LABELS = { "经理：", "球队：", "行动力：",
			"知名度：", "球队实力：" };
	/**
	 * Index 0 colours the heading and the labels; index 1 colours the values drawn beside the
	 * labels.
	 */
	private static final int[] INFO_COLORS = { -16665615, -1 };

	private TextLabel backButton;

	private Panel mainPanel;

	/**
	 * Holds pageIndex as a Byte: setData resets it to a single entry, and each appendData call
	 * adds another.
	 */
	ArrayList typeList;

	int lastSelectedIndex;

	/**
	 * initPager recreates this on every tab switch; it is null until the first setTab, so the
	 * methods that use it check for null first.
	 */
	PageNavigator pager;

	/**
	 * initInfoPanel creates this; draw paints the player info only once it exists.
	 */
	private Panel infoPanel;

	// 数据装载列表
	ArrayList dataList;

	/**
	 * One button per TAB_TITLES entry; the array index is also the tab number sent in requests and
	 * passed to setTab.
	 */
	private TextLabel[] tabButtons;

	// 活跃度
	private NumberView infoLabel;

	// 滑动列表
	SnappingContainer scrollList;
	private Panel listPanel;

	private TextLabel2 activityText;

	/**
	 * refreshList rebuilds these rows, one per data entry; hasNoData drops the array when the data
	 * is empty.
	 */
	private FriendItem[] listItems;

	// 当前选中的ID
	private int selectedIndex;
	// 上个被选中的ID
	private int lastIndex;

	// -----------------
	byte currentTab; // 当前分页
	// -----------------
	private byte previousTab; // 上一次点击的分页
	// -----------------
	private TextLabel claimRewardButton;

	private TextLabel viewRewardButton;

	/**
	 * A looping animation created only for tab 0; refreshCoins and draw skip it while it is null.
	 */
	private Animator coinLabel;

	/**
	 * initLayout attaches this as the update listener of each scrollList it creates.
	 */
	private UpdateListener pagerListener = new TickHandler(
			this);

	/**
	 * One-based page number. refreshList selects row (pageIndex - 1) * 5 from it, and a tab click
	 * resets it to 1.
	 */
	byte pageIndex;

	/**
	 * Centres the 765 by 400 panel on the design screen. The tabbed content is not built here but
	 * on the first setTab; currentTab starts at -1, so any tab differs from it.
	 */
	public DailyTaskPage() {

		super(GameActivity.getDesignWidth() >> 1, GameActivity
				.getDesignHeight() >> 1, 765, 400);
		Bitmap buttonBmp = ResourceCache
				.getUiBitmap(59);

		// ---------------------1.设定页面的样式
		// ---------------------------

		this.setAnchorFlags(3);
		this.setCacheType((byte) 41);
		this.setFrames(new Bitmap[] { buttonBmp, null,
				ResourceCache.getUiBitmap(95), null,
				null });

		this.setTints(new int[] { 0x70000000, 0xFF000000 });

		// Starts hidden; create shows it right after construction.
		this.setVisible(false);

		// ---------------------2.添加关闭按钮
		// ---------------------------
		backButton = new TextLabel(getWidth() - 2,
				buttonBmp.getHeight() >> 1);
		backButton.setImages(ResourceCache
				.getUiBitmap(57), ResourceCache
				.getUiBitmap(58));
		backButton
				.setAnchorFlags(10);
		this.addChild(backButton);

		// 游戏小助手
		this.setTitle("游戏小助手");

		// ---------------------3.定义mainPanel的样式
		// ---------------------------
		mainPanel = new Panel(7, this.getHeight() - 7,
				this.getWidth() - 14, 310);
		mainPanel.setVisible(false);
		mainPanel.setAnchorFlags(36);
		mainPanel.setCacheType((byte) 41);
		mainPanel
				.setFrames(new Bitmap[] {
						null,
						null,
						ResourceCache
								.getUiBitmap(95),
						ResourceCache
								.getUiBitmap(157),
						null });
		this.addChild(mainPanel);

		// ----------------------4.定义顶标签的样式
		// --------------------------
		Bitmap tab = ResourceCache
				.getUiBitmap(65);

		tabButtons = new TextLabel[TAB_TITLES.length];

		for (int i = 0; i < tabButtons.length; i++) {
			// Each tab starts 20 pixels plus half a tab width right of mainPanel's anchor and
			// steps by the tab width minus 15, so neighbours overlap by 15 pixels. With a
			// 120-pixel bitmap the tab centres are at +80 and +185.
			tabButtons[i] = new TextLabel(
					mainPanel.getAnchorX()
							+ 20
							+ tab.getWidth()
							/ 2
							+ (tab.getWidth() - 25 + 10)
									* i, mainPanel
							.getAnchorY());
			tabButtons[i].setImage(tab);
			tabButtons[i].setText(TAB_TITLES[i]);
			tabButtons[i].setIndex(i);
			tabButtons[i].setFont(UiStyles.FONT_SIZE_20);
			tabButtons[i]
					.setShadowColors(
							UiStyles.TEAM_COLOR_TABLES[1][0],
							UiStyles.TEAM_COLOR_TABLES[1][1]);
			tabButtons[i]
					.setAnchorFlags(33);
		}
		this.addChildren(tabButtons);

		//--------------------5.定义每日头部信息--------------------
		activityText = new TextLabel2(
				mainPanel.getAnchorX() + 260,
				mainPanel.getAnchorY() - 5);
		activityText.setAnchorFlags(36);
		// The \r characters split the text into segments, which the setSegmentColor calls below
		// colour by index.
		activityText
				.setText(
						"今日活跃度:\r"
								+ PlayerData.getInstance()
										.getActivityValue()
								+ "\r", UiStyles.FONT_SIZE_18);
		activityText.setVisible(false);
		activityText
				.setSegmentColor(0, -1,
						-9799288);
		activityText.setSegmentColor(1,
				-16711924);
		this.addChild(activityText);

		// Shows the same activity value as a number at mainPanel's right edge. Like activityText,
		// it is detached and re-added by initLayout.
		infoLabel = new NumberView();
		infoLabel.setValue(PlayerData.getInstance()
				.getActivityValue());

		infoLabel.setPosition(mainPanel.getRightEdge(),
				mainPanel.getAnchorY() - 2);
		infoLabel.setAnchorFlags(40);
		this.addChild((Panel) infoLabel);
		// -1 matches no tab, so the first setTab call for either tab builds the layout.
		// previousTab 0 means that call first restyles tab 0.
		currentTab = -1;
		previousTab = 0;
		dataList = new ArrayList();
		typeList = new ArrayList();
		pageIndex = 1;
	}

	/**
	 * Checks the dataList field. When it is null or empty, it clears and drops listItems, so a
	 * later selectItem returns early, and it reports true.
	 */
	private boolean hasNoData() {
		boolean empty = false;

		if (dataList == null || dataList.size() <= 0) {
			if (listItems != null) {
				for (int i = 0; i < listItems.length; i++) {
					if (listItems[i] != null) {
						listItems[i] = null;
					}
				}
				listItems = null;
			}
			empty = true;
		}

		return empty;
	}

	/**
	 * Replaces any earlier navigator and places the new one 30 pixels left of the list panel's
	 * middle, 20 pixels above the panel bottom. It starts at page 1 of 1 until setData or
	 * appendData supplies the real count. It needs listPanel, so initLayout calls it last.
	 */
	private void initPager() {
		if (pager != null) {
			this.removeChild((Panel) pager);
		}
		pager = new PageNavigator();
		pager.setPosition(listPanel.getAnchorX()
				+ (listPanel.getWidth() >> 1) - 30,
				getHeight() - 20);
		pager.setAnchorFlags(33);

		pager.setPages(1, 1);

		pager.setListener(new ChoiceHandler(this));

		if (pager.getParent() == null) {
			this.addChild((Panel) pager);
		}
	}

	/**
	 * update calls this while the list scrolls. It counts the page in whole list heights: with
	 * height 230 and offset 460, page is (460+230)/230 = 3. With offset 300 the result is 530/230
	 * = 2, but the offset is mid-page, so more than 10 rows raise it to 3.
	 */
	private void updatePagerCount() {
		if (pager == null) {
			DebugLog.log("pagePlug == null");
			return;
		}
		int page = (scrollList.getScrollOffset() + scrollList.getHeight())
				/ scrollList.getHeight();
		if (scrollList.getScrollOffset()
				% scrollList.getHeight() != 0) {
			if (dataList != null
					&& dataList.size() > page * 5) {
				page += 1;
			}

		}

		// Clamps the result to 1 so the navigator is never given page 0.
		if (page == 0) {
			page = 1;
		}

		pager.setPage(page);
	}

	/**
	 * Builds the panel and shows it at once; the tab content appears only after setTab.
	 */
	public static DailyTaskPage create() {
		DailyTaskPage task = new DailyTaskPage();
		task.show();
		return task;
	}
	
	/**
	 * Asks TaskGuideManager to start guidance for the id. A positive count closes this panel; zero
	 * or less shows a "no destination" message.
	 */
	private void handleTravel(long taskId) {
		int count = TaskGuideManager.runGuide(taskId);

		if (count > 0) {

			this.dismiss();

		} else {
			MessageBox.show("没有前往地");
		}
	}

	// ----------------------------9.刷新列表
	// ---------------------------
	private void refreshList(ArrayList data,
			boolean goToEnd) {

		// Empties the list and resets the selection so the next selectItem call is never seen as a
		// repeat; lastIndex 0 is the row deselected first.
		scrollList.clearChildren();

		selectedIndex = -1;
		lastIndex = 0;

		// The emptiness test reads dataList, while the rows are built from data; both shown
		// callers pass dataList, so the two agree.
		if (!hasNoData()) {

			int count = data.size();

			scrollList.setGridSize(46);

			listItems = new FriendItem[count];

			lastSelectedIndex = 0xE6;
			int displayY = 0;
			for (int i = 0; i < count; i++) {
				// Rows are 46 pixels high and 2 pixels narrower than the list. Each row is placed
				// at the previous row's bottom edge, so row i sits at about i * 46.
				listItems[i] = new FriendItem(
						(byte) 0, scrollList.getWidth() - 2,
						46);
				listItems[i].setPosition(1, displayY);
				listItems[i].setIndex(i);
				listItems[i].setFriend((QuestData) data
						.get(i));
				// Rows report taps back through handleResult.
				listItems[i].setResultHandler((ResultHandler) this);
				listItems[i]
						.setAnchorFlags(20);
				scrollList.addChild((Panel) listItems[i]);
				displayY = listItems[i].getBottomEdge();
			}


			// With several pages and page 1 current, the offset becomes the content height minus
			// 1; otherwise it becomes the list panel height minus 10.
			if (pager != null)
			{
				// 多页且处于第一页时
				if (pager.getPageCount() > 1
						&& pageIndex == 1) {
					scrollList
							.setScrollOffset(scrollList
									.getContentHeight() - 1);
				} else {
					scrollList
							.setScrollOffset(listPanel
									.getHeight() - 10);
				}
			}

			// appendData passes true, which overrides the offsets above and jumps to the last
			// scroll position where the appended rows are.
			if (goToEnd) {
				scrollList
						.setScrollOffset(scrollList
								.getMaxScroll());
			}
			// 选中当前页的第一项，每页5项
			int startIndex = (pageIndex - 1) * 5;
			// For example, pageIndex 3 gives startIndex 10. If fewer than 11 rows exist,
			// selectItem rejects it and no row is selected.
			selectItem(startIndex);

		}

	}

	// 点击每个子item
	private boolean selectItem(int id) {

		// Returns true only when the selection moved. A null list, a repeat of selectedIndex or an
		// out-of-range id leaves the rows untouched and returns false.
		boolean success = false;

		if (listItems == null) {
			DebugLog.log("<<-------------layoutListTask  ==  null ------------------->>");
			return false;
		}
		// ---如果item和上次点击一样则不做任何操作

		if (id != selectedIndex) {
			// --------------数组越界判断--------------
			if (id < 0 || id > listItems.length - 1) {
				DebugLog.log("<<--ERROR::----数组越界---clickItemsID-："
						+ id + "-总长度:"
						+ listItems.length);

				return false;
			}
			// Restores the previous row's normal frame and flag before highlighting the new row;
			// lastIndex is the last highlighted row, or 0 after a rebuild.
			listItems[lastIndex].setSelected(false);
			listItems[lastIndex]
					.setFrameA(ResourceCache
							.getUiBitmap(128));

			selectedIndex = id;
			listItems[selectedIndex]
					.setFrameA(ResourceCache
							.getUiBitmap(129));
			listItems[selectedIndex].setSelected(true);
			lastIndex = selectedIndex;

			success = true;
		}

		return success;
	}

	// ----------------------------6.定义mainPanel的布局
	// ---------------------------
	private void initLayout() {

		// --------------创建左边显示玩家数据那一块---------------
		initInfoPanel();
		// Runs after setTab has cleared mainPanel. activityText and infoLabel are removed here and
		// re-added only for tab 0, so tab 1 shows neither.
		this.removeChild(activityText);
		this.removeChild(infoLabel);
		// ------------右边列表框-------------------------------------
		int listx = infoPanel.getRightEdge() + 5;
		int listy = infoPanel.getAnchorY();
		int listw = mainPanel.getWidth() - listx - 10;
		int listh = 240;
		listPanel = new Panel(listx, listy, listw, listh);
		listPanel.setVisible(false);
		listPanel
				.setAnchorFlags(20);
		listPanel.setCacheType((byte) 26);
		listPanel.setFrameA(ResourceCache
				.getUiBitmap(95));
		listPanel
				.setTints(new int[] {
						UiStyles.DEFAULT_FLASH_COLORS[0],
						UiStyles.DEFAULT_FLASH_COLORS[1] });

		mainPanel.addChild(listPanel);

		// 初始化滑动列表
		scrollList = new SnappingContainer(
				listPanel.getWidth() >> 1,
				listPanel.getHeight() >> 1, listPanel
						.getWidth() - 8,
				listPanel.getHeight() - 10);
		scrollList.setAnchorFlags(3);

		// -------------对滑动列表的滚动事件设定监听器
		scrollList.setUpdateListener(pagerListener);

		listPanel.addChild(scrollList);
		// Only tab 0 gets the activity header and the two reward buttons; tab 1 has just the list
		// and the pager.
		if (currentTab == 0) {

			this.addChild(activityText);
			this.addChild((Panel) infoLabel);

			// Centred in the strip between the list's bottom and mainPanel's bottom. With a list
			// bottom of 248 in a 310-high panel, the result is 248 + 31 = 279.
			int yPosition = listPanel.getBottomEdge()
					+ ((mainPanel.getHeight() - listPanel
							.getBottomEdge()) >> 1);
			// 初始化领取
			claimRewardButton = new TextLabel(listPanel
					.getRightEdge(), yPosition);
			claimRewardButton
					.setImages(
							ResourceCache
									.getUiBitmap(110),
							ResourceCache
									.getUiBitmap(111));
			claimRewardButton.setText("领取奖励");
			// Stays untouchable until refreshCoins sees that the player's task reward is ready.
			claimRewardButton.setTouchable(false);
			claimRewardButton.setPlainColor(0xFFFFFFFF);
			claimRewardButton
					.setAnchorFlags(10);

			mainPanel.addChild(claimRewardButton);

			coinLabel = new Animator(ResourceCache
					.getAnimation("42"));
			coinLabel.setAction(0);
			// Placed on the claim button's screen point; draw renders it only on tab 0.
			coinLabel.setPosition(claimRewardButton
					.getScreenX(), claimRewardButton
					.getScreenY());
			// Visibility mirrors the player status; refreshCoins compares the two every frame.
			coinLabel.setLoopCount(-1);
			coinLabel.setVisible(false);
			coinLabel.play();
			// 初始化领奖查看
			viewRewardButton = new TextLabel(
					claimRewardButton.getAnchorX() - 15,
					yPosition);
			viewRewardButton
					.setImages(
							ResourceCache
									.getUiBitmap(103),
							ResourceCache
									.getUiBitmap(104));
			viewRewardButton.setText("领奖查看");
			viewRewardButton.setPlainColor(0xFFFFFFFF);
			viewRewardButton
					.setAnchorFlags(10);
			mainPanel.addChild(viewRewardButton);

		} else if (currentTab == 1) {
		}
		// Runs last because initPager positions the navigator from listPanel.
		initPager();

	}

	// ----------------------------6.初始化mainPanel的详细布局部分
	// ---------------------------
	private void initInfoPanel() {

		// A fixed 210 by 290 box at (8, 8) inside mainPanel; draw paints its content directly
		// rather than through children.
		infoPanel = new Panel(8, 8, 210, 290);
		infoPanel.setVisible(false);

		infoPanel.setCacheType((byte) 20);
		infoPanel.setCacheOffsets(3, 3);
		infoPanel.setCacheParamA(1);
		infoPanel.setTints(new int[] { 0x60000000,
				-12758937 });

		mainPanel.addChild(infoPanel);

	}

	/**
	 * Advances the animation every frame. Only when the player's reward-ready flag differs from
	 * the animation's visibility does it copy the flag to both the animation and the claim
	 * button's touchability.
	 */
	private void refreshCoins() {

		if (coinLabel != null) {

			coinLabel.update();

			PlayerData data = PlayerData.getInstance();

			if (coinLabel.isVisible() != data.isTaskRewardReady()) {

				coinLabel.setVisible(data.isTaskRewardReady());

				if (claimRewardButton != null) {
					claimRewardButton.setTouchable(data
							.isTaskRewardReady());
				}
			}
		}

	}

	/**
	 * Does nothing when the tab is already current. Otherwise it re-adds the tab buttons with the
	 * selected one last, since the buttons overlap, and restyles the old and new tabs. It then
	 * clears mainPanel, passes the tab number to the listener and rebuilds the layout. selected
	 * must be 0 or 1 to index tabButtons.
	 */
	public void setTab(byte selected) {

		if (currentTab != selected) {

			this.removeChildren((Widget2[]) tabButtons);

			for (int i = 0; i < tabButtons.length; i++) {

				if (i != selected) {
					this.addChild(tabButtons[i]);

				}
			}
			this.addChild(tabButtons[selected]);

			// 恢复上一次点击的page
			tabButtons[previousTab].setImage(ResourceCache
					.getUiBitmap(65));
			tabButtons[previousTab]
					.setFont(UiStyles.FONT_SIZE_20);
			tabButtons[previousTab]
					.setShadowColors(
							UiStyles.TEAM_COLOR_TABLES[1][0],
							UiStyles.TEAM_COLOR_TABLES[1][1]);
			// 点击点亮page
			currentTab = selected;
			tabButtons[currentTab]
					.setImage(ResourceCache
							.getUiBitmap(66));
			tabButtons[currentTab]
					.setFont(UiStyles.FONT_BOLD_20);
			tabButtons[currentTab]
					.setShadowColors(
							UiStyles.TEAM_COLOR_TABLES[1][2],
							UiStyles.TEAM_COLOR_TABLES[1][3]);
			previousTab = currentTab;
			mainPanel.clearChildren();

			// The listener runs after mainPanel is cleared but before initLayout, so it sees the
			// new currentTab with an empty panel.
			if (listener != null) {
				listener.onResult(this, currentTab);
			}

			initLayout();
		}
	}

	public void onTabSelected(byte selected,
			byte subSelected) {}

	/**
	 * 列表项点击
	 */
	@Override
	public void handleResult(Widget widget, Widget2 event,
			int params) {
		// Rows call this when tapped: the row is selected, and its QuestData getExpireTime value
		// goes to handleTravel as the guide id.
		if (widget instanceof FriendItem) {
			FriendItem item = (FriendItem) widget;
			QuestData pair = item.getFriend();
			selectItem(item.getIndex());
			handleTravel(pair.getExpireTime());
		}
	}

	/**
	 * Paints the player information over infoPanel after the normal children: a heading, five
	 * label/value rows, a divider 170 pixels below the first divider, the salary box and, on tab
	 * 0, the coin animation. Before the first setTab infoPanel is null, so none of this is drawn.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {

		super.draw(canvas, paint);

		if (infoPanel != null) {

			clipToBounds(canvas);
		

			int dx = infoPanel.getScreenX();
			int dy = infoPanel.getScreenY();
			int dw = infoPanel.getWidth();

			// 绘制标题
			GraphicsUtil.drawText(canvas,
					UiStyles.FONT_SIZE_18, "我的信息",
					INFO_COLORS[0], dx + (dw >> 1), dy + 18,
					3);

			// 绘制分隔线 个人信息标题和以下的 经理 ~~~ 的分隔线
			GraphicsUtil.drawLine(canvas, paint,
					-12758937, dx + 4, dy + 36, dx + dw
							- 8, dy + 36);

			// 绘制经理名 等5个要显示的东东
			String[] playerinfo = {
					PlayerData.getInstance().getName(),
					PlayerData.getInstance().getFormationState()
							.getTeamName(),
					PlayerData.getInstance().getMatchCount()
							+ "/"
							+ PlayerData.getInstance()
									.getTotalMatches(),
					PlayerData.getInstance().getStamina()
							+ "",
					PlayerData.getInstance().getPoints()
							+ "" };

			int topy = dy + 36;
			int list_fontheight = UiStyles.FONT_SIZE_18
					.getLineHeight();
			// Spreads the five rows evenly over 170 pixels. With a 22-pixel line height, (170 -
			// 110) / 6 = 10, so row i is 10*(i+1) + 22*i below the divider and the last row is at
			// 138.
			int list_item_height = (170 - INFO_LABELS.length
					* list_fontheight)
					/ (INFO_LABELS.length + 1);

			for (int i = 0; i < INFO_LABELS.length; i++) {
				// 绘制经理名 等的提示标签 左侧
				GraphicsUtil.drawText(canvas,
						UiStyles.FONT_SIZE_18, INFO_LABELS[i],
						INFO_COLORS[0], dx + 15, list_item_height
								* (i + 1)
								+ list_fontheight * i
								+ topy, 20);
				// 绘制经理名 等的真实值 右侧
				int temp = list_item_height * (i + 1)
						+ list_fontheight * i + topy;
				// Each value starts right after its label's measured width, so values follow
				// labels of any length.
				int length = UiStyles.FONT_SIZE_18
						.measureText(INFO_LABELS[i]);
				GraphicsUtil.drawText(canvas,
						UiStyles.FONT_SIZE_18, playerinfo[i],
						INFO_COLORS[1], dx + 15 + length, temp,
						20);
			}

			// 界面分割线
			GraphicsUtil.drawLine(canvas, paint,
					-12758937, dx + 4, (topy + 170), dx
							+ dw - 8, (topy + 170));

			GraphicsUtil.drawText(canvas,
					UiStyles.FONT_SIZE_18,
					"本周需要支付球员工资：",
					-16665615, dx
							+ (dw >> 1), (topy + 170) + 15,
					17);

			GraphicsUtil.drawText(canvas,
					UiStyles.FONT_SIZE_18, "球币：",
					INFO_COLORS[0], dx + 5, (topy + 170)
							+ 40 + 20, 6);

			GraphicsUtil.drawBitmap(canvas, paint,
					ResourceCache
							.getUiBitmap(184),
					dx + 40, (topy + 170) + 40 + 20,
					6);

			GraphicsUtil
					.fillRoundRect(
							canvas,
							paint,
							-15917530,
							dx + 70,
							(topy + 170) + 40,
							130,
							38,
							3,
							3);

			GraphicsUtil
					.strokeRoundRect(
							canvas,
							paint,
							-15906687,
							dx + 70,
							(topy + 170) + 40,
							130,
							38,
							3,
							3, 1);

			PlayerData player = PlayerData.getInstance();
			// A salary of 10000 or more goes through formatNumber with 10000 and gets the 万
			// suffix; smaller salaries get no suffix.
			boolean hasSufix = player.getSalary() >= 10000;

			GraphicsUtil
					.drawText(
							canvas,
							UiStyles.FONT_SIZE_18,
							GraphicsUtil
									.formatNumber(
											player.getSalary(),
											10000)
									+ (hasSufix ? "万" : ""),
							player.getCoinColor(), dx + 70
									+ 70, (topy + 170) + 40
									+ 20, 3);

			if (currentTab == 0 && coinLabel != null) {
				coinLabel.draw(canvas, paint);
			}

		}

	}

	/**
	 * Replaces the list with info (a null or empty info leaves it empty) and resets typeList to
	 * the current page. It then sets the pager's page count and rebuilds the rows without jumping
	 * to the end.
	 */
	public void setData(ArrayList info,
			int totalPageCount) {

		dataList.clear();
		if (info != null && info.size() > 0)
		// 为防止列表是空
		{
			dataList.addAll(info);

		}
		typeList.clear();
		typeList.add(Byte.valueOf(pageIndex));

		if (pager != null) {
			pager.setPages(pageIndex, totalPageCount);
		}

		refreshList(dataList, false);
	}

	/**
	 * Order matters. The back button comes before the reward buttons, which come before tab
	 * clicks, and each handled click returns, so only one action runs per frame. Row clicks are
	 * read only while the list is not scrolling; during a scroll the pager page is updated
	 * instead.
	 */
	@Override
	public void update() {

		super.update();

		refreshCoins();

		if (backButton != null && backButton.isClicked()) {
			this.dismiss();
			return;
		}

		// 领取
		if (claimRewardButton != null
				&& claimRewardButton.isClicked()) {
			ItemRequest.getInstance().setSessionId(0);
			ConnectionManager
					.getInstance()
					.sendMessage(
							(byte) 10,
							(byte) 26);
			return;
		}

		// 查看领奖
		if (viewRewardButton != null
				&& viewRewardButton.isClicked()) {
			ConnectionManager
					.getInstance()
					.sendMessage(
							(byte) 10,
							(byte) 25);
			return;
		}

		if (tabButtons != null) {
			for (byte i = 0; i < tabButtons.length; i++) {
				if (tabButtons[i] != null
						&& tabButtons[i].isClicked()) {
					// A click on the current tab is ignored. A new tab resets to page 1 and
					// requests its data, with the tab number as the second payload; the tab itself
					// is not switched here.
					if (i != currentTab) {

						// -----------11.调用协议相关代码---------

						pageIndex = 1;
						// 设置当前页
						ItemRequest.getInstance()
								.setPrimary(pageIndex);
						if (i == 0) {
							// 每日任务
							ConnectionManager
									.getInstance()
									.sendMessageWithTwoData(
											(byte) 10,
											(byte) 0,
											(byte) 102,
											i);
						} else if (i == 1) {
							// 提升实力
							ConnectionManager
									.getInstance()
									.sendMessageWithTwoData(
											(byte) 10,
											(byte) 27,
											(byte) 102,
											i);
						}
						return;
					}
				}
			}
		}

		if (scrollList != null && scrollList.isScrolling()) {
			updatePagerCount();
		} else {
			if (listItems != null) {
				for (int i = 0; i < listItems.length; i++) {
					if (listItems[i] != null
							&& listItems[i].isClicked()) {
						selectItem(i);
						return;
					}
				}
			}
		}

	}

	/**
	 * Adds the next page's rows to the existing ones, rebuilds the whole list scrolled to its end,
	 * records the page in typeList and updates the pager. Unlike setData, it needs a non-null
	 * info, because addAll is called on it directly.
	 */
	public void appendData(ArrayList info, int total) {

		dataList.addAll(info);
		refreshList(dataList, true);
		typeList.add(Byte.valueOf(pageIndex));

		if (pager != null) {
			pager.setPages(pageIndex, total);
		}

	}



	/**
	 * Drops the widgets created in the constructor and releases the coin animation; the pager,
	 * list rows and reward buttons are left in place.
	 */
	@Override
	public void release() {

		super.release();
		backButton = null;

		mainPanel = null;
		infoLabel = null;
		activityText = null;

		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = null;
			}
			tabButtons = null;
		}

		if (coinLabel != null) {
			coinLabel.release();

			coinLabel = null;

		}
	}
}
