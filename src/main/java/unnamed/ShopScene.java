/*
 * Drives a tabbed shop screen built around a TableSelectDialog held in the inherited indicator
 * field. Choosing tab 0 to 5 builds that tab's column of category buttons, a content panel holding
 * a scrollable card list, an optional preview strip and a buy button, and then a page navigator.
 * Each frame, layout updates the dialog and calls handleTouch, which sends list requests (message
 * 5/0) for tab or category changes, tracks the page while the list scrolls, and routes card and
 * buy clicks to a dialog chosen by the item's color type. setItems and addItems replace or extend
 * the shared items list and rebuild one card per entry, with currentTab as the page number.
 * clearSelection releases the dialog and drops every reference until refresh runs again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ShopScene extends BattleView implements MatchResultListener {
	/**
	 * Page number of the item list, starting at 1; reset to 1 before every new list request,
	 * passed to the pager and MailSession, and turned into the first highlighted card as
	 * (currentTab - 1) * 8.
	 */
	byte currentTab;
	/**
	 * RankCell entries shown as cards; itemCards is built in the same order, so an index into one
	 * is an index into the other.
	 */
	ArrayList items;
	public static final String tabNames[] = { "火热销售", "道具", "时装", "兑换装备", "声望装备", "球币装备" };
	private static final String packNames[] = { "超值礼包", "时装礼包" };
	private static final String categoryNames[] = { "日常用品", "球员成长", "强化素材" };
	private static final String rarityNames[] = { "普通", "高级", "稀有", "梦幻", "至尊" };
	private static final String equipNames[] = { "球衣", "手套", "球裤", "球袜", "战靴" };
	private TextLabel2 slots[];
	/**
	 * One side button per name in the current tab's name array; rebuilt by each buildTabContent
	 * call.
	 */
	private TextLabel itemButtons[];
	/**
	 * Records currentTab for each load; setItems restarts it with one entry and addItems appends
	 * one.
	 */
	ArrayList tabHistory;
	private Panel rootPanel;
	private RewardItemView2 itemCards[];
	/**
	 * Index of the highlighted side button; prevButton keeps the one whose frame must be restored
	 * on the next change.
	 */
	byte selectedButton;
	private byte prevButton;
	private Panel contentPanel;
	Panel listPanel;
	PageNavigator pager;
	/**
	 * Index of the selected card, or -1 between clearing the list and the next selectIndex call;
	 * handleItemAction reads items and itemCards at this index.
	 */
	private int selectedIndex8;
	/**
	 * Card currently drawn with frame 192; selectIndex restores frame 191 on it before moving the
	 * highlight.
	 */
	private int highlightIndex;
	private Panel previewPanel;
	private TextLabel buyButton;
	private UpdateListener touchListener;

	/**
	 * The AutoUpgradeListener is created once here and attached to every list panel that
	 * buildTabContent creates.
	 */
	public ShopScene(final SceneManager manager, final byte n) {
		super(manager, n);
		this.touchListener = new AutoUpgradeListener(this);
	}

	/**
	 * Requires itemCards to be built and both highlightIndex and n to be in range. rebuildItems
	 * sets highlightIndex to 0 first, so the first call after a rebuild resets card 0 and then
	 * highlights card n.
	 */
	private void selectIndex(final int n) {
		((RewardItemView2)this.itemCards[this.highlightIndex]).setFrameA(ResourceCache.getUiBitmap(191));
		this.selectedIndex8 = n;
		((RewardItemView2)this.itemCards[this.selectedIndex8]).setFrameA(ResourceCache.getUiBitmap(192));
		this.highlightIndex = this.selectedIndex8;
	}

	/**
	 * The MailSession singleton is filled before the send, and the view is marked busy until a
	 * reply arrives. buyDays2 is narrowed to a byte.
	 */
	final void sendBuyRequest(final int buyDays, final byte payType, final byte buyDays2, final RankCell merchandise) {
		MailSession setBuyDays = MailSession.getInstance();
		setBuyDays.setMerchandise((RankCell)merchandise);
		setBuyDays.setBuyInfo(buyDays, payType);
		setBuyDays.setBuyDays((byte)buyDays2);
		((GameView)GameActivity.getInstance().getGameView()).setWaiting(true);
		ConnectionManager.getInstance().sendMessage((byte)5, (byte)2);
	}

	/**
	 * Builds cards from the whole items field, not from the list argument, so after addItems every
	 * loaded item is rebuilt. clearItems runs first; when it reports an empty list, the panel
	 * stays empty and no card is selected.
	 */
	private void rebuildItems(final ArrayList list, final boolean b) {
		this.listPanel.clearChildren();
		this.selectedIndex8 = -1;
		this.highlightIndex = 0;
		if (!this.clearItems()) {
			final int size = this.items.size();
			// Each column is half the list width; for a 600 px list, n = 300 and each card is 296
			// px wide, with even cards placed at x 299 and odd cards at x 301.
			final int n = this.listPanel.getWidth() >> 1;
			final Bitmap uiBitmap = ResourceCache.getUiBitmap(191);
			this.itemCards = new RewardItemView2[size];
			int n2 = 0;
			// two cards per row: left column anchored right, right column anchored left
			for (int i = 0; i < size; ++i) {
				final int n3 = i % 2;
				this.itemCards[i] = new RewardItemView2(n - 4, uiBitmap.getHeight());
				this.itemCards[i].setIconKind(((TableSelectDialog)this.indicator).getSelectedIndex());
				this.itemCards[i].setData((RankCell)this.items.get(i));
				if (n3 == 0) {
					this.itemCards[i].setPosition(n - 1, n2);
					this.itemCards[i].setAnchorFlags(24);
				}
				else {
					this.itemCards[i].setPosition(n + 1, n2);
					this.itemCards[i].setAnchorFlags(20);
					// y advances only after the right-hand card, so each pair shares a row: cards
					// 0 and 1 sit at y 0, and cards 2 and 3 sit at card 1's bottom edge + 2. An
					// odd last card stays alone on its row.
					n2 = this.itemCards[i].getBottomEdge() + 2;
				}
				this.listPanel.addChild((Panel)this.itemCards[i]);
			}
			if (this.pager != null) {
				// With more than one page while on page 1, the list height becomes its content
				// height minus 1; otherwise it returns to the content panel height minus 10, the
				// height set in buildTabContent.
				if (this.pager.getPageCount() > 1 && this.currentTab == 1) {
					this.listPanel.setHeight(this.listPanel.getContentHeight() - 1);
				}
				else {
					this.listPanel.setHeight(this.contentPanel.getHeight() - 10);
				}
			}
			// addItems passes true, so after an append the list jumps to its maximum scroll
			// offset.
			if (b) {
				this.listPanel.setScrollOffset(this.listPanel.getMaxScroll());
			}
			// Page 1 selects card 0 and page 3 selects card 16, the first card of the third group
			// of eight; the index must be below the number of cards.
			this.selectIndex((this.currentTab - 1) * 8);
		}
	}

	/**
	 * Shows the item detail read-only with two buttons; ButtonActionListener2 receives this scene,
	 * the field id chosen in handleItemAction and the item.
	 */
	private void showPurchaseDialog(final RankCell rankCell, final byte b) {
		final ItemDetailPanel itemDetailPanel = new ItemDetailPanel();
		itemDetailPanel.setReadOnly(true);
		itemDetailPanel.setTarget((Item2)(EquipmentData)rankCell.getDetail());
		itemDetailPanel.showActionButton("购买");
		itemDetailPanel.showCenterButton("兑换");
		itemDetailPanel.setListener(new ButtonActionListener2(this, b, rankCell));
		itemDetailPanel.show();
	}

	/**
	 * Draws only inside previewPanel, which buildTabContent creates only for tabs 3 and 4. All
	 * text and icons are centered vertically on screenY + height / 2.
	 */
	private void drawCurrencyInfo(final Canvas canvas, final Paint paint) {
		if (this.previewPanel != null) {
			final int screenX = this.previewPanel.getScreenX();
			final int screenY = this.previewPanel.getScreenY();
			final int width = this.previewPanel.getWidth();
			final int height = this.previewPanel.getHeight();
			switch (((TableSelectDialog)this.indicator).getSelectedIndex()) {
				case 3: {
					final PlayerData instance = PlayerData.getInstance();
					// Drawn left to right from screenX + 350: the label, icon 581 at the label's
					// end, the exchange count 28 px after that icon, icon 208 40 px after the
					// count text ends, and the coin count 28 px after that icon.
					final int n = screenX + 350;
					final int n2 = screenY + (height >> 1);
					final TextStyle2 font_SIZE_16F = UiStyles.FONT_SIZE_16F;
					final int measureText = font_SIZE_16F.measureText("我的兑换券:");
					GraphicsUtil.drawText(canvas, font_SIZE_16F, "我的兑换券:", -12020291, n, n2, 6);
					final int n3 = n + measureText;
					GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(581), n3, n2, 6);
					final int n4 = n3 + 28;
					final String string = "x" + instance.getExchangeEquip();
					GraphicsUtil.drawText(canvas, font_SIZE_16F, string, -12020291, n4, n2, 6);
					final int n5 = n4 + (font_SIZE_16F.measureText(string) + 40);
					GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(208), n5, n2, 6);
					GraphicsUtil.drawText(canvas, font_SIZE_16F, "x" + instance.getCoins(), -12020291, n5 + 28, n2, 6);
					break;
				}
				case 4: {
					final byte[] array = {1, 2, 3, 4, 5};
					final PlayerData instance2 = PlayerData.getInstance();
					final int n6 = screenX + 10;
					// Regions 1 to 5 go in fixed 120 px slots from screenX + 10, so region 3
					// starts at screenX + 250; a missing region leaves its slot empty instead of
					// shifting the later ones.
					for (int i = 0; i < array.length; ++i) {
						final RegionData region = instance2.getRegion(array[i]);
						if (region != null) {
							GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, region.getKindName() + region.getTimestamp(), -12020291, n6 + i * 120, screenY + (height >> 1), 6);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Reads contentPanel, so it must run after buildTabContent. The navigator is centered on the
	 * content panel, sits 5 px above the root panel's bottom and starts at page 1 of 1.
	 */
	private void createPager() {
		final int n = this.contentPanel.getAnchorX() + (this.contentPanel.getWidth() >> 1);
		(this.pager = new PageNavigator()).setAnchorFlags(33);
		this.pager.setPosition(n, this.rootPanel.getHeight() - 5);
		this.pager.setPages(1, 1);
		this.pager.setListener(new ScrollAdjustListener(this));
		if (this.pager.getParent() == null) {
			this.rootPanel.addChild((Panel)this.pager);
		}
	}

	/**
	 * Reads the selected tab from the dialog and picks the button frame (112 for tab 0, 132
	 * otherwise), button width (the frame width for tabs 0 and 1, otherwise 90), name array and
	 * buy button text. Buttons start at x 12 or 2 and y 40, 30, or 15 for tabs 3 and 4, with gaps
	 * of 3 or 10 px. For tab 2 with a frame h px high, buttons sit at y 30, 40 + h, 50 + 2h.
	 */
	private void buildTabContent() {
		final byte selectedIndex = ((TableSelectDialog)this.indicator).getSelectedIndex();
		Bitmap bitmap = null;
		int n = 90;
		String[] array = null;
		boolean b = true;
		String s = "购买";
		if (selectedIndex == 0) {
			bitmap = ResourceCache.getUiBitmap(112);
			this.rootPanel.setSolid(false);
		}
		else {
			this.rootPanel.setSolid(true);
			bitmap = ResourceCache.getUiBitmap(132);
		}
		final int height = bitmap.getHeight();
		switch (selectedIndex) {
			case 0: {
				n = bitmap.getWidth();
				array = ShopScene.packNames;
				s = "购买";
				b = false;
				break;
			}
			case 1: {
				n = bitmap.getWidth();
				array = ShopScene.categoryNames;
				break;
			}
			case 2: {
				array = ShopScene.rarityNames;
				n = 90;
				break;
			}
			case 3: {
				array = ShopScene.equipNames;
				s = "兑换";
				n = 90;
				break;
			}
			case 4: {
				array = ShopScene.equipNames;
				s = "购买";
				n = 90;
				break;
			}
			case 5: {
				array = ShopScene.equipNames;
				n = 90;
				break;
			}
		}
		int n6 = (selectedIndex == 0) ? 12 : 2;
		int n7 = (selectedIndex == 0) ? 40 : 30;
		int n4 = (selectedIndex == 0) ? 3 : 10;
		if (selectedIndex == 4 || selectedIndex == 3) {
			n7 = 15;
		}
		this.itemButtons = new TextLabel[array.length];
		for (byte b2 = 0; b2 < this.itemButtons.length; ++b2) {
			(this.itemButtons[b2] = new TextLabel(n6, n7, n, height)).setFrameA(bitmap);
			this.itemButtons[b2].setCacheType((byte)22);
			this.itemButtons[b2].setSingleLine(b);
			this.itemButtons[b2].setText(array[b2]);
			this.itemButtons[b2].setTextAlign(3);
			this.itemButtons[b2].setFont(UiStyles.FONT_SIZE_18);
			this.itemButtons[b2].setShadowColors(-921103, 255);
			this.itemButtons[b2].setAnchorFlags(20);
			this.rootPanel.addChild(this.itemButtons[b2]);
			n7 += bitmap.getHeight() + n4;
		}
		if (selectedIndex == 0) {
			this.contentPanel = new Panel(this.itemButtons[0].getRightEdge() - 5, 20, 690, 275);
			// center the column of buttons vertically against the content panel
			int anchorY = this.contentPanel.getAnchorY() + (this.contentPanel.getHeight() - (this.itemButtons[this.itemButtons.length - 1].getBottomEdge() - this.itemButtons[0].getAnchorY()) >> 1);
			// With a content panel at y 20 and height 275 and buttons spanning 100 px, the first
			// button moves to 20 + ((275 - 100) >> 1) = 107, and each later button sits n4 below
			// the previous bottom edge.
			for (byte b3 = 0; b3 < this.itemButtons.length; ++b3) {
				this.itemButtons[b3].setY(anchorY);
				anchorY = this.itemButtons[b3].getBottomEdge() + n4;
			}
		}
		else if (selectedIndex == 1) {
			// For tabs other than 0, the content panel starts 15 px right of the first button and
			// 10 px above it.
			this.contentPanel = new Panel(this.itemButtons[0].getRightEdge() + 15, this.itemButtons[0].getAnchorY() - 10, 630, 270);
		}
		else {
			this.contentPanel = new Panel(this.itemButtons[0].getRightEdge() + 15, this.itemButtons[0].getAnchorY() - 10, 637, 270);
		}
		this.contentPanel.setCacheType((byte)26);
		this.contentPanel.setFrameA(ResourceCache.getUiBitmap(95));
		this.contentPanel.setTints(new int[] { -14931913, -13549752 });
		this.contentPanel.setCacheParamA(3);
		this.contentPanel.setCacheOffsets(2, 2);
		this.contentPanel.setVisible(false);
		this.rootPanel.addChild((Panel)this.contentPanel);
		(this.listPanel = new Panel(this.contentPanel.getWidth() >> 1, this.contentPanel.getHeight() >> 1, this.contentPanel.getWidth() - 8, this.contentPanel.getHeight() - 10)).setAnchorFlags(3);
		this.listPanel.setCacheType((byte)20);
		this.listPanel.setCacheOffsets(1, 1);
		this.listPanel.setCacheParamA(1);
		this.listPanel.setUpdateListener(this.touchListener);
		this.listPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
		this.listPanel.setVisible(false);
		this.contentPanel.addChild(this.listPanel);
		// Only tabs 3 and 4 get a preview strip, placed right under the content panel at full
		// content width; drawCurrencyInfo draws inside it.
		if (selectedIndex == 4 || selectedIndex == 3) {
			final Bitmap uiBitmap = ResourceCache.getUiBitmap(53);
			(this.previewPanel = new Panel(this.contentPanel.getAnchorX(), this.contentPanel.getBottomEdge(), this.contentPanel.getWidth(), uiBitmap.getHeight())).setCacheType((byte)6);
			this.previewPanel.setFrameA(uiBitmap);
			this.rootPanel.addChild(this.previewPanel);
		}
		final int n3 = (selectedIndex == 4) ? (this.rootPanel.getHeight() - 30) : (this.rootPanel.getHeight() - 35);
		(this.buyButton = new TextLabel(this.contentPanel.getRightEdge(), n3)).setText(s);
		this.buyButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
		this.buyButton.setAnchorFlags(10);
		this.buyButton.setFont(UiStyles.FONT_SIZE_20);
		this.buyButton.setShadowColors(-1, -7895161);
		this.rootPanel.addChild(this.buyButton);
		// prevButton is reset to 0 before setSelectedButton because it may still hold an index
		// from the previous tab's longer button array, which the new array may not reach.
		this.selectedButton = 0;
		this.prevButton = this.selectedButton;
		this.setSelectedButton((byte)0);
	}

	/**
	 * Returns true when items is null or empty, dropping the card array and disabling the buy
	 * button; otherwise it re-enables the buy button and returns false.
	 */
	private boolean clearItems() {
		boolean b = false;
		if (this.buyButton != null) {
			this.buyButton.setTouchable(true);
		}
		if (this.items == null || this.items.size() <= 0) {
			if (this.itemCards != null) {
				for (int i = 0; i < this.itemCards.length; ++i) {
					this.itemCards[i] = null;
				}
				this.itemCards = null;
			}
			if (this.buyButton != null) {
				this.buyButton.setTouchable(false);
			}
			b = true;
		}
		return b;
	}

	/**
	 * Acts on the card at selectedIndex8, which must be a valid index. Tab 5 always opens
	 * BuyItemDialog. Other tabs branch on the detail's color type: 3 opens the equip preview, 0
	 * the purchase panel, 1 PropDialog, and any other type does nothing.
	 */
	private void handleItemAction() {
		final byte selectedIndex = ((TableSelectDialog)this.indicator).getSelectedIndex();
		final RankCell rankCell = (RankCell)this.items.get(this.selectedIndex8);
		final Item2 detail = rankCell.getDetail();
		if (detail != null) {
			if (selectedIndex == 5) {
				BuyItemDialog.showBuyDialog(rankCell);
			}
			else {
				final byte colorType = detail.getColorType();
				byte fieldID = 0;
				// The field id handed to the purchase panel is 26 on tab 3, the card's item type
				// on tab 4, and 0 on other tabs.
				if (selectedIndex == 3) {
					fieldID = 26;
				}
				else if (selectedIndex == 4) {
					fieldID = this.itemCards[this.selectedIndex8].getItemType();
				}
				switch (colorType) {
					case 3: {
						this.showConfirmDialog(rankCell);
						break;
					}
					case 0: {
						this.showPurchaseDialog(rankCell, fieldID);
						break;
					}
					case 1: {
						PropDialog.create(rankCell);
						break;
					}
				}
			}
		}
	}

	/**
	 * Runs once per frame from layout. A queued tab action 0 to 5 requests page 1 with sub code
	 * 101 and the action times ten, so action 3 sends 30. In the same frame the click checks below
	 * still run.
	 */
	private void handleTouch() {
		if (((TableSelectDialog)this.indicator) != null) {
			final byte queuedAction = ((TableSelectDialog)this.indicator).getQueuedAction();
			switch (queuedAction) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					this.currentTab = 1;
					final MailSession instance = MailSession.getInstance();
					instance.setPage(this.currentTab);
					instance.setWaiting(true);
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)5, (byte)0, (byte)101, (byte)(queuedAction * 10));
					break;
				}
			}
			// A buy button click skips all other checks and acts on the selected card.
			if (!this.buyButton.isClicked()) {
				for (byte b = 0; b < this.itemButtons.length; ++b) {
					if (this.itemButtons[b].isClicked()) {
						if (b != this.selectedButton) {
							this.currentTab = 1;
							final MailSession instance2 = MailSession.getInstance();
							instance2.setPage(this.currentTab);
							instance2.setWaiting(true);
							// Only a button other than the current one sends a request: sub code
							// 102 with button + tab * 10, so button 1 on tab 2 sends 21. Clicking
							// the current button just ends the frame's handling.
							ConnectionManager.getInstance().sendMessageWithTwoData((byte)5, (byte)0, (byte)102, (byte)(b + ((TableSelectDialog)this.indicator).getSelectedIndex() * 10));
							return;
						}
						return;
					}
				}
				if (this.listPanel.isScrolling()) {
					if (this.pager != null) {
						// derive the current page from the scroll position, 8 items per page
						int n = (this.listPanel.getScrollOffset() + this.listPanel.getHeight()) / this.listPanel.getHeight();
						// Trace with height 250 and offset 300: n = 550 / 250 = 2; the remainder
						// 50 is non-zero, so n becomes 3 only if more than 16 items are loaded.
						if (this.listPanel.getScrollOffset() % this.listPanel.getHeight() != 0 && this.items != null && this.items.size() > n * 8) {
							++n;
						}
						if (n == 0) {
							n = 1;
						}
						this.pager.setPage(n);
					}
					else {
						DebugLog.log("pagePlug == null");
					}
				}
				else if (this.itemCards != null) {
					// A pressed card is selected and the loop stops. A clicked card calls
					// handleItemAction, which uses selectedIndex8 rather than n2, so the action
					// applies to the card selected earlier.
					for (int n2 = 0; n2 < this.itemCards.length; ++n2) {
						if (this.itemCards[n2].isPressed()) {
							this.selectIndex(n2);
							break;
						}
						if (this.itemCards[n2].isClicked()) {
							this.handleItemAction();
						}
					}
				}
			}
			else {
				this.handleItemAction();
			}
		}
	}

	@Override
	protected Panel createChild(final byte b) {
		Panel panel = null;
		switch (b) {
			case 0: {
				this.indicator = new TableSelectDialog("商城", 117, ShopScene.tabNames);
				this.rootPanel = ((TableSelectDialog)this.indicator).getPanel();
				((TableSelectDialog)this.indicator).setListener(this);
				((TableSelectDialog)this.indicator).setAutoMode(false);
				((TableSelectDialog)this.indicator).requestAction(this.level);
				final CounterBar counterBar = new CounterBar(((TableSelectDialog)this.indicator).getWidth() - 50, 15);
				counterBar.setVisible(false);
				counterBar.setAnchorFlags(24);
				((TableSelectDialog)this.indicator).addChild((Panel)counterBar);
				panel = (TableSelectDialog)this.indicator;
				break;
			}
		}
		return panel;
	}

	@Override
	protected void refresh() {
		this.level = 0;
		this.items = new ArrayList();
		this.tabHistory = new ArrayList();
		this.currentTab = 1;
	}

	@Override
	protected void draw(final Canvas canvas, final Paint paint) {
		switch (this.selectedIndex) {
			case 0: {
				final long currentTimeMillis = System.currentTimeMillis();
				((TableSelectDialog)this.indicator).draw(canvas, paint);
				if (((TableSelectDialog)this.indicator) != null) {
					this.drawCurrencyInfo(canvas, paint);
					final long currentTimeMillis2 = System.currentTimeMillis();
					break;
				}
				break;
			}
		}
	}

	/**
	 * Copies the entries into the existing list rather than keeping the caller's list. Null or
	 * empty input leaves the list empty, so rebuildItems shows no cards and clearItems disables
	 * the buy button.
	 */
	public void setItems(final ArrayList items, final int pageCount) {
		this.items.clear();
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		if (this.pager != null) {
			this.pager.setPages(this.currentTab, pageCount);
		}
		this.rebuildItems(items, false);
		this.tabHistory.clear();
		this.tabHistory.add(Byte.valueOf(this.currentTab));
	}

	/**
	 * Previews the item on a freshly reset BallHero that wears the item detail as its Gear.
	 * ShopBuyListener gets this scene, the item and the dialog itself.
	 */
	public void showConfirmDialog(final RankCell rankCell) {
		final PlayerEquipDialog eventSource = new PlayerEquipDialog((byte)1);
		eventSource.setListener(rankCell);
		final BallHero ex = new BallHero();
		ex.reset();
		ex.setGear((Gear)rankCell.getDetail());
		eventSource.setPlayer(ex);
		eventSource.setListener(new ShopBuyListener(this, rankCell, eventSource));
		eventSource.show();
	}

	@Override
	public void onResult(final ClickablePanel tipPanel, final int n) {
		if (tipPanel == this.indicator) {
			switch (n) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					if (n != 0) {
						final Bitmap uiBitmap = ResourceCache.getUiBitmap(115);
						final Panel panel = new Panel(5, 5, uiBitmap.getWidth(), this.rootPanel.getHeight() - 10);
						panel.setVisible(false);
						panel.setCacheType((byte)42);
						panel.setFrameA(uiBitmap);
						this.rootPanel.addChild(panel);
					}
					this.buildTabContent();
					this.createPager();
					break;
				}
				case 100: {
					// Result 100 branches on groupIndex: 100 sends message 33/0 with 102, 101
					// resets ExtraPanel before sending message 20/0 with 50, and any other value
					// switches to scene 2.
					if (this.groupIndex == 100) {
						ConnectionManager.getInstance().sendMessageWithData((byte)33, (byte)0, (byte)102);
						break;
					}
					if (this.groupIndex == 101) {
						final ExtraPanel instance = ExtraPanel.getInstance();
						instance.setHasExtraData(false);
						instance.setExtraData((byte[])null);
						instance.setShowCount((byte)8);
						ConnectionManager.getInstance().sendMessageWithData((byte)20, (byte)0, (byte)50);
					}
					else {
						SceneManager.getInstance().switchScene((byte)2, (byte)1);
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns 0 once the dialog has been released and indicator set to null, which is the same
	 * value as the first tab.
	 */
	public byte getCategory() {
		byte selectedIndex = 0;
		if (this.indicator != null) {
			selectedIndex = ((TableSelectDialog)this.indicator).getSelectedIndex();
		}
		return selectedIndex;
	}

	@Override
	protected void removeChild(final byte b) {
		switch (b) {
			case 0: {
				((TableSelectDialog)this.indicator).release();
				this.indicator = null;
				break;
			}
		}
	}

	/**
	 * Unlike setItems, this has no null check, so list must not be null because ArrayList.addAll
	 * throws on null. The rebuild passes true to scroll to the end.
	 */
	public void addItems(final ArrayList list, final int pageCount) {
		this.items.addAll(list);
		if (this.pager != null) {
			this.pager.setPages(this.currentTab, pageCount);
		}
		this.rebuildItems(list, true);
		this.tabHistory.add(Byte.valueOf(this.currentTab));
	}

	public byte getSelectedButton() {
		return this.selectedButton;
	}

	/**
	 * Requires the dialog to be present and the index to be within itemButtons. On tab 0 only the
	 * frame swaps (112 to 113). On other tabs the selected button also moves to x 15, and the
	 * previous one returns to x 2, the column start used in buildTabContent.
	 */
	public void setSelectedButton(final byte selectedButton) {
		if (((TableSelectDialog)this.indicator).getSelectedIndex() == 0) {
			this.itemButtons[this.prevButton].setFrameA(ResourceCache.getUiBitmap(112));
			this.selectedButton = selectedButton;
			this.itemButtons[this.selectedButton].setFrameA(ResourceCache.getUiBitmap(113));
			this.prevButton = this.selectedButton;
		}
		else {
			this.itemButtons[this.prevButton].setFrameA(ResourceCache.getUiBitmap(132));
			this.itemButtons[this.prevButton].setX(2);
			this.selectedButton = selectedButton;
			this.itemButtons[this.selectedButton].setFrameA(ResourceCache.getUiBitmap(131));
			this.itemButtons[this.selectedButton].setX(15);
			this.prevButton = this.selectedButton;
		}
	}

	@Override
	protected void layout() {
		switch (this.selectedIndex) {
			case 0: {
				final long currentTimeMillis = System.currentTimeMillis();
				((TableSelectDialog)this.indicator).update();
				this.handleTouch();
				final long currentTimeMillis2 = System.currentTimeMillis();
				break;
			}
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		if (((TableSelectDialog)this.indicator) != null) {
			((TableSelectDialog)this.indicator).release();
			this.indicator = null;
		}
		if (this.slots != null) {
			for (int i = 0; i < this.slots.length; ++i) {
				this.slots[i] = null;
			}
			this.slots = null;
		}
		if (this.itemButtons != null) {
			for (int j = 0; j < this.itemButtons.length; ++j) {
				this.itemButtons[j] = null;
			}
			this.itemButtons = null;
		}
		if (this.itemCards != null) {
			for (int k = 0; k < this.itemCards.length; ++k) {
				this.itemCards[k] = null;
			}
			this.itemCards = null;
		}
		if (this.items != null) {
			for (int l = 0; l < this.items.size(); ++l) {
				((RankCell)this.items.get(l)).clear();
			}
			this.items.clear();
			this.items = null;
		}
		if (this.tabHistory != null) {
			this.tabHistory.clear();
			this.tabHistory = null;
		}
		this.contentPanel = null;
		this.rootPanel = null;
		this.previewPanel = null;
		this.listPanel = null;
		this.pager = null;
		this.buyButton = null;
		if (this.groupIndex != 101) {
			ResourceCache.recycleIconBitmap("");
			ResourceCache.recycleFashionAnimation("");
		}
	}
}
