/*
 * Runs a reward scene built from a Listing array: a grid of slots three per row, two rate badges,
 * four menu buttons, a message panel and a stats overlay with per-level counts. Callers set items,
 * stat rows and rates before createChild(0) calls buildLayout, which sizes the slot grid from
 * items. Each frame layout calls handleClick, which updates the panel tree and turns the first
 * click found into a ConnectionManager message, storing rarity, level, weight, reward and flagY
 * for later reads through getters. clearSelection and removeChild(0) drop the widgets, and
 * clearSelection also releases items and recycles the scene's bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class StageRewardScene extends BaseScene {
	/**
	 * One label per menu button, matched by index.
	 */
	private static final String[] buttonLabels = {
			"", "", "", "" };
	private Bitmap background;
	private Panel rootPanel;
	private TextLabel okButton;
	private Listing[] items;
	/**
	 * Kept so buildLayout can show them; the setters also refresh the badges once they exist.
	 */
	private int rateA, rateB;
	private CoinBonusView[] slots;
	private BadgeView[] statLabels;
	private int extraBonus;
	private byte rarity;
	/**
	 * Denominator of the three n/total counts in drawStats.
	 */
	private int totalCount;
	private TextLabel[] menuButtons;
	private Panel scrollPanel;
	private AdSelectDialog callback;
	private String title;
	private TextLabel closeButton;
	private String[][] statRows;
	private int levelOneCount;
	private int levelTwoCount;
	private int levelThreeCount;

	private byte level;
	private float weight;
	/**
	 * Set before several messages: false for a settled slot or menu button 2, true for an
	 * unsettled slot or the fallback of menu button 3.
	 */
	boolean flagY;
	byte result;
	private byte reward;

	public StageRewardScene(SceneManager manager, byte sceneId) {
		super(manager, sceneId);
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// Only tier 0 draws: the background bitmap at the origin, a second copy through
		// drawBitmapRegion at the design width, the panel tree, then the stats overlay on top.
		switch (selectedIndex) {
		case 0:
			GraphicsUtil.drawBitmap(canvas, paint, background, 0, 0,
					20);
			GraphicsUtil.drawBitmapRegion(canvas, paint, background, 0, 0,
					background.getWidth(), background.getHeight(),
					2, GameActivity.getDesignWidth(),
					0, 24);
			rootPanel.draw(canvas, paint);
			drawStats(canvas, paint);
			break;
		}
	}

	/**
	 * alpha << 24 gives 0x70000000, a translucent black box 165 by 170 at (20, 80). Each stat row
	 * draws its name, then "+value%" 76 px to the right and half a line lower; rows step by line
	 * height plus 10. statRows must be set. The level counts are drawn as n/total along y 385.
	 */
	private void drawStats(Canvas canvas, Paint paint) {
		int panelX = 20;
		int panelY = 80;
		int panelWidth = 165;
		int panelHeight = 170;
		int alpha = 0x70;
		GraphicsUtil.fillRoundRect(canvas, paint, (alpha << 24), panelX, panelY, panelWidth,
				panelHeight, 3, 3);
		GraphicsUtil.strokeRoundRect(canvas, paint, 0xff000000, panelX, panelY, panelWidth,
				panelHeight, 3, 3, 1);
		TextStyle2 textStyle = UiStyles.FONT_SIZE_18;
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, "", 0xffffffff,
				panelX + 11, panelY + 15, 20);
		int y = textStyle.getLineHeight() + 22 + panelY + 15;
		for (int i = 0; i < statRows.length; i++) {
			GraphicsUtil.drawText(canvas, textStyle, statRows[i][0],
					0xff40d0ff, panelX + 11, y,
					20);
			GraphicsUtil.drawText(canvas, textStyle, "+" + statRows[i][1] + "%",
					0xff22f300, panelX + 11 + 76, y + textStyle.getLineHeight()/2,
					6);
			y += (textStyle.getLineHeight() + 10);
		}
		GraphicsUtil.drawText(canvas, textStyle, "" + levelOneCount + "/" + totalCount, 0xff40d0ff,
				20 + 20, 360 + 25, 
				6);
		GraphicsUtil.drawText(canvas, textStyle, "" + levelTwoCount + "/" + totalCount, 0xff40d0ff, 
				20 + 185, 360 + 25,
				6);
		GraphicsUtil.drawText(canvas, textStyle, "" + levelThreeCount + "/" + totalCount, 0xff40d0ff, 380, 
				360 + 25,
				 6);
	}

	@Override
	protected void layout() {
		switch (selectedIndex) {
		case 0:
			handleClick();
			break;
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		if (rootPanel != null) {
			rootPanel.release();
			rootPanel = null;
		}
		okButton = null;
		if (menuButtons != null) {
			for (int i = 0; i < menuButtons.length; i++) {
				menuButtons[i] = null;
			}
			menuButtons = null;
		}
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = null;
			}
			slots = null;
		}
		if (statLabels != null) {
			for (int i = 0; i < statLabels.length; i++) {
				statLabels[i] = null;
			}
			statLabels = null;
		}
		closeButton = null;
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].release();
					items[i] = null;
				}
			}
			items = null;
		}
		if (statRows != null) {
			for (int i = 0; i < statRows.length; i++) {
				if (statRows[i] != null) {
					for (int j = 0; j < statRows[i].length; j++) {
						statRows[i][j] = null;
					}
					statRows[i] = null;
				}
			}
			statRows = null;
		}
		title = null;
		scrollPanel = null;
		background = null;

		ResourceCache.recycleUiBitmap(219);
		ResourceCache.recycleUiBitmap(363);
		ResourceCache.recycleUiBitmap(364);

		ResourceCache.recycleUiBitmap(485);
		ResourceCache.recycleAdvBitmap("");
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected void removeChild(byte tier) {
		switch (tier) {
		case 0:
			rootPanel.release();
			rootPanel = null;
			okButton = null;
			for (int i = 0; i < menuButtons.length; i++) {
				menuButtons[i] = null;
			}
			menuButtons = null;
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null) {
					slots[i] = null;
				}
			}
			slots = null;
			break;
		}
	}

	@Override
	protected Panel createChild(byte index) {
		Panel tier = null;
		switch (index) {
		case 0:
			buildLayout();
			NoviceGuide.triggerGuideById();
			tier = rootPanel;
			break;
		}
		return tier;
	}

	public void setRateA(int rateA) {
		this.rateA = rateA;
		if (statLabels != null && statLabels[0] != null) {
			statLabels[0].setSubtitle(GraphicsUtil.formatNumber(rateA));
		}
	}

	/**
	 * Needs slots already built and index within range.
	 */
	public void setSlotState(int index, int state) {
		slots[index].showBonus(state);
	}

	/**
	 * Releases the old Listing before replacing it, and the slot shows the new one. whichSlot must
	 * not be negative.
	 */
	public void replaceItem(Listing item, int whichSlot) {
		if (items != null && whichSlot < items.length) {
			items[whichSlot].release();
			items[whichSlot] = item;
			slots[whichSlot].setPlayer(item);
		}
	}

	/**
	 * 0 returns the third menu button, 1 the OK button, anything else null.
	 */
	public TextLabel getStageButton(byte which) {
		TextLabel button = null;
		if (which == 0) {
			button = menuButtons[2];
		} else if (which == 1) {
			button = okButton;
		}
		return button;
	}

	public void setCallback(AdSelectDialog callback) {
		this.callback = callback;
		NoviceGuide.triggerGuideById();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Recomputes totalCount and the per-level counts but does not rebuild slots.
	 */
	public void setItems(Listing[] items) {
		this.items = items;
		if (items == null) {
			totalCount = 0;
		} else {
			totalCount = items.length;
		}
		countItems();
	}

	public boolean isFlagY() {
		return flagY;
	}

	/**
	 * Replaces earlier messages; labels stack from y 15, each 5 px below the previous label's
	 * bottom edge.
	 */
	public void showMessages(String[] lines) {
		if (lines == null || scrollPanel == null) {
			return;
		}
		scrollPanel.clearChildren();
		int y = 15;
		TextStyle2 font = UiStyles.FONT_SIZE_18;
		for (int i = 0; i < lines.length; i++) {
			TextLabel2 label = new TextLabel2(scrollPanel.getWidth() >> 1, y,
					scrollPanel.getWidth() - 10);
			label.setText(lines[i], font);
			label.setTextColor(-1);
			label.setAnchorFlags(17);
			scrollPanel.addChild(label);
			y = label.getBottomEdge() + 5;
		}
	}

	public void setStatRows(String[][] rows) {
		statRows = rows;
	}

	public void setBonus(int rateB) {
		this.rateB = rateB;
		if (statLabels != null && statLabels[1] != null) {
			statLabels[1].setSubtitle(GraphicsUtil.formatNumber(rateB));
		}
	}

	public int getBonus() {
		return rateB;
	}

	public void setExtraBonus(int extraBonus) {
		this.extraBonus = extraBonus;
	}

	public int getExtraBonus() {
		return extraBonus;
	}

	public void setRarity(byte rarity) {
		this.rarity = rarity;
	}

	public byte getRarity() {
		return rarity;
	}

	private void buildLayout() {
		rootPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		rootPanel.setFrames(new Bitmap[] {});
		rootPanel.setCacheType((byte) 14);
		rootPanel.setTag(UiStyles.getPlaceName((byte) 3));
		rootPanel.setVisible(false);
		// The shift binds after the minus, so the offset is (width - 3) >> 1; a width of 80 puts
		// the button 38 px left of the right edge.
		okButton = new TextLabel(rootPanel.getWidth()
				- (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1),
				ResourceCache.getUiBitmap(60).getHeight() >> 1);
		okButton.setImages(ResourceCache.getUiBitmap(77),
				ResourceCache.getUiBitmap(78));
		okButton.setAnchorFlags(3);
		rootPanel.addChild(okButton);

		CounterBar counterBar = new CounterBar(rootPanel.getWidth() - 50, 15);
		counterBar.setVisible(false);
		counterBar.setAnchorFlags(24);
		rootPanel.addChild(counterBar);
		Panel scrollablePanel = new Panel(rootPanel.getWidth() >> 1,
				rootPanel.getHeight() - 25, 775, 400);
		scrollablePanel.setAnchorFlags(33);
		scrollablePanel.setCacheType((byte) 37);
		scrollablePanel.setFrames(new Bitmap[] { ResourceCache.getUiBitmap(95),
				ResourceCache.getUiBitmap(157), });
		rootPanel.addChild(scrollablePanel);

		Panel detailPanel = new Panel(8, 8, 520, 290);
		detailPanel.setCacheType((byte) 34);
		detailPanel.setFrameA(ResourceCache.getUiBitmap(156));
		detailPanel.setVisible(false);
		scrollablePanel.addChild(detailPanel);
		int squareY = 10;
		Bitmap squareBitmap = ResourceCache.getUiBitmap(172);
		// Slots start at x 170 and move right by width 89 plus gap 13, e.g. 170, 272, 374 if the
		// right edge is x + width; after every third slot x returns to 170 and y drops to that
		// slot's bottom plus 10.
		slots = new CoinBonusView[items.length];
		int width = 89;
		int height = squareBitmap.getHeight();
		int gap = 13;// 横向间距
		int squareX = 170;
		int index = 0;
		// 每行三个
		for (int i = 0; i < slots.length; i++) {
			index = i % 3;
			slots[i] = new CoinBonusView(squareX, squareY, width, height,
					(byte) 1);
			slots[i].setPlayer(items[i]);
			if (index == 2) {
				squareY = slots[i].getBottomEdge() + 10;
				squareX = 170;
			} else {
				squareX = slots[i].getRightEdge() + gap;
			}
			detailPanel.addChild(slots[i]);
		}

		Bitmap fbBg = ResourceCache.getUiBitmap(56);
		int rateBonusX = 10;
		int rateBonusY = 205;

		String[] rateBonusTitles = { "", "" };
		// Captures the rates as they stand now; later changes go through setRateA and setBonus.
		int[] rateValues = { rateA, rateB };
		statLabels = new BadgeView[rateValues.length];
		for (int i = 0; i < 2; i++) {
			statLabels[i] = new BadgeView(rateBonusX, rateBonusY, 155,
					fbBg.getHeight());
			statLabels[i].setTitle(rateBonusTitles[i]);
			statLabels[i].setSubtitle(GraphicsUtil.formatNumber(rateValues[i]));
			rateBonusY = statLabels[i].getBottomEdge() + 10;
			scrollablePanel.addChild(statLabels[i]);
		}

		Bitmap fbLeft = ResourceCache.getUiBitmap(110);
		Bitmap fbRight = ResourceCache.getUiBitmap(111);
		int fbGap = 20;
		// Centres four buttons and three 20 px gaps in the detail panel width; buttons 100 wide
		// span 460, so in 520 the row starts at 30.
		int fbX = (detailPanel.getWidth() - ((fbLeft.getWidth() + fbGap) * 4 - fbGap)) >> 1;
		menuButtons = new TextLabel[4];
		for (int i = 0; i < menuButtons.length; i++) {
			menuButtons[i] = new TextLabel(fbX, scrollablePanel.getHeight() - 10);
			menuButtons[i].setText(buttonLabels[i]);
			menuButtons[i].setImages(fbLeft, fbRight);
			menuButtons[i].setAnchorFlags(36);
			fbX = menuButtons[i].getRightEdge() + fbGap;
			scrollablePanel.addChild(menuButtons[i]);
		}

		int panelX = detailPanel.getRightEdge();
		TextLabel side = new TextLabel(panelX, 4, 5, scrollablePanel.getHeight() - 8);
		side.setCacheType((byte) 38);
		side.setFrameA(ResourceCache.getUiBitmap(95));
		side.setVisible(false);
		scrollablePanel.addChild(side);
		// The message panel starts 15 px right of the thin side strip.
		panelX = side.getAnchorX() + 15;
		int panelY = 15;
		int panelWidth = 218;
		int panelHeight = 310;

		scrollPanel = new Panel(panelX, panelY, panelWidth, panelHeight);
		scrollPanel.setCacheType((byte) 20);
		scrollPanel.setCacheOffsets(0, 0);
		scrollPanel.setCacheParamA(2);
		scrollPanel.setTints(new int[] { -16442294,
				-12428407 });
		scrollablePanel.addChild(scrollPanel);
		int closeButtonX = scrollPanel.getAnchorX()	+ scrollPanel.getWidth() / 2;
		int closeButtonY = scrollablePanel.getHeight() - 10;
		closeButton = new TextLabel(closeButtonX, closeButtonY);
		closeButton.setImages(ResourceCache.getUiBitmap(52),
				ResourceCache.getUiBitmap(51));
		closeButton.setAnchorFlags(33);
		closeButton.setText("");
		closeButton.setFont(UiStyles.FONT_SIZE_20);
		closeButton.setTextAlign(3);
		closeButton.setShadowColors(0xffffffff, 0xff878787);
		scrollablePanel.addChild(closeButton);
		background = ResourceCache.getUiBitmap(219);
	}

	/**
	 * The same amount is passed for both costs.
	 */
	public void showAdDialog(int requiredGold) {
		RechargeDialog msb = new RechargeDialog();
		msb.showMessage("开启广告栏位");
		msb.setCosts(requiredGold, requiredGold);
		msb.setTitle("");
		msb.setListener(new ShopItemClickListener(this));
		msb.show();
	}

	public void showSettleDialog(int settle) {
		MessageBox mb = new MessageBox();
		mb.setMessage("提前结算获得" + settle + "");
		mb.setPositiveButton("", new ShopCloseListener(
				this));
		mb.setNegativeButton("", null);
		mb.show();
	}

	/**
	 * Index of the first entry with this id, or -1 when none matches or items is null.
	 */
	public int indexOfItemId(byte id) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && items[i].getId() == id) {
					return i;
				}
			}
			return -1; 
		}
		return -1;
	}

	/**
	 * Checks in order OK, close, menu buttons, then slots, and acts on only the first click it
	 * finds each frame.
	 */
	private void handleClick() {
		rootPanel.update();
		if (okButton.isClicked()) {
			openByResult((byte) 0);
			SceneManager.getInstance().switchScene((byte) 2,
					(byte) 1);
			NoviceGuide.triggerGuideById();
		} else if (closeButton.isClicked()) {
			FriendProtocol.getInstance().setRequestType((byte) 0);
			FriendProtocol.getInstance().setPageIndex((byte) 1);
			ConnectionManager.getInstance().sendMessageWithTwoData((byte) 4,
					(byte) 0, (byte) 105,
					(byte) 2);
		} else {
			for (int i = 0; i < menuButtons.length; i++) {
				if (menuButtons[i].isClicked()) {
					switch (i) {
					case 0:
						ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 4);
						return;
					case 1:
						// level is set to 3 before the message so getWeight reports it.
						level = 3;
						ConnectionManager.getInstance()
								.sendMessageWithData((byte) 22,
										(byte) 3, (byte) 2);
						return;
					case 2:
						flagY = false;
						ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 16);
						// 新手引导第26步时推进引导
						if (NoviceGuide.getInstance().isEnabled()) {
							NoviceGuide ng = NoviceGuide.getInstance();
							int guideId = ng.getCurrentId();
							if (guideId == 26) {
								ng.advanceStep();
							}
						}
						return;
					case 3:
						// Sends 21 when some slot is unlocked and unsettled; otherwise the same
						// message as button 2 but with flagY true.
						if (hasReadyReward()) {
							ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 21);
							return;
						} else {
							flagY = true;
							ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 16);
							return;
						}
					}
				}
			}
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].isClicked()) {
					Listing item = slots[i].getPlayer();
					// An empty slot shows a message. A not-ready slot with ad level 1 shows the
					// required level from getAdCost; otherwise its id is stored as reward before
					// message 23. A ready but locked slot stores id, value and level first. An
					// unlocked slot stores its id, then picks message 9 or (1, 2) by its settled
					// state.
					if (item == null) {
						MessageBox.show("");
						return;
					} else if (!item.isReady()) {
						if (item.getAdLevel() == 1) {
							MessageBox.show("需要广告中心等级："
									+ (int) item.getAdCost());
						} else {
							setReward(item.getId());
							ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 23);
						}
						return;
					} else if (!item.isUnlocked()) {
						rarity = item.getId();
						weight = item.getValue();
						level = item.getLevel();
						ConnectionManager.getInstance()
								.sendMessageWithData((byte) 22,
										(byte) 3, (byte) 1);
						return;
					} else {
						rarity = item.getId();
						if (item.isSettled()) {
							flagY = false;
							ConnectionManager.getInstance().sendMessage(
									(byte) 22,
									(byte) 9);
						} else {
							flagY = true;
							ConnectionManager.getInstance().sendMessageWithData(
									(byte) 22,
									(byte) 1, (byte) 2);
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Only result 0 acts: a missing first item or type 0 uses id 0, any other type uses the item's
	 * open type.
	 */
	private void openByResult(byte result) {
		if (result == 0) {
			if (items != null && items[result] != null) {
				switch (items[result].getType()) {
				case 0:
					useItem((byte) 0);
					break;
				default:
					byte itemId = items[result].getOpenType();
					useItem(itemId);
					break;
				}
			} else {
				useItem((byte) 0);
			}
		}
	}

	/**
	 * Records the id in PlayerData, then reloads scene 2 so it shows the change.
	 */
	private void useItem(byte itemId) {
		DebugLog.log(itemId + "");
		PlayerData.getInstance().setUsedItem(itemId);
		MainUiScene page = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
		page.reload();
	}

	public byte getReward() {
		return reward;
	}

	public void setReward(byte selected) {
		this.reward = selected;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Null entries and levels other than 1 to 3 are skipped; a null array returns early and leaves
	 * the previous counts in place.
	 */
	public void countItems() {
		int max = 0;
		if (items != null) {
			levelOneCount = 0;
			levelTwoCount = 0;
			levelThreeCount = 0;
			max = items.length;
		} else {
			return;
		}
		for (int i = 0; i < max; i++) {
			if (items[i] != null) {
				switch (items[i].getLevel()) {
				case 1:
					levelOneCount += 1;
					break;
				case 2:
					levelTwoCount += 1;
					break;
				case 3:
					levelThreeCount += 1;
					break;
				}
			}
		}
	}

	public Listing[] getItems() {
		return items;
	}

	/**
	 * item must be non-null; matching is by id, so the first entry with the same id wins.
	 */
	public int indexOfItem(Listing item) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && items[i].getId() == item.getId()) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	public AdSelectDialog getCallback() {
		return callback;
	}

	public float getItemWeight() {
		return weight;
	}

	/**
	 * Returns level, lifting it to 1 and storing that when it is 0 or negative.
	 */
	public byte getWeight() {
		if (level <= 0) {
			level = 1;
		}
		return level;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	public byte getResult() {
		return result;
	}

	public Panel getRoot() {
		return rootPanel;
	}

	public CoinBonusView getFirstSlot() {
		return slots[0];
	}

	/**
	 * True at the first slot that is unlocked but not settled; every slot must hold a Listing.
	 */
	private boolean hasReadyReward() {
		boolean result = false;
		for (int i = 0; i < slots.length; i++) {
			Listing item = slots[i].getPlayer();
			if (item.isUnlocked() && !item.isSettled()) {
				result = true;
				break;
			}
		}
		return result;
	}

}
