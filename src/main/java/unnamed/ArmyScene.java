/*
 * Runs a three-tab team screen: a refreshable recruit list, a call list picked by region buttons,
 * and trade slots with hype counts. createChild builds the TableSelectDialog whose panel becomes
 * rootPanel, and onResult builds the widgets for the tab the dialog reports. Each frame, layout
 * updates the dialog and polls clicks in processInput. Setters such as setHeroList, setCallList
 * and setTrainingList supply the lists that rebuildHeroCards and buildTeamCards turn into card
 * panels. The AnimationController made in refresh blocks input while a reveal plays, and
 * clearSelection releases the lists, widgets and animator.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ArmyScene extends BattleView
		implements MatchResultListener, ResultHandler {
	public static final String[] TAB_NAMES = { "球员招募", "召唤球星", "挂单与炒作" };

	public static final String[] REGION_NAMES = { "稀有", "亚洲", "北美", "非洲", "南美",
			"欧洲" };
	/**
	 * Index of the highlighted region button; buildTabScreen sets it to -1 so that the first
	 * switchTab call never returns early.
	 */
	private byte selectedTab;

	/**
	 * Button that switchTab restores to the unselected image and x = 5 before it highlights the
	 * new one.
	 */
	private byte previousTab;

	private int teamCount;

	private int teamLimit;

	/**
	 * Region index that buildTabScreen reopens, clamped to 0..5 to match REGION_NAMES;
	 * processInput sets it when a region button is clicked.
	 */
	private byte savedTab;

	/**
	 * Value of the hero last chosen on the call tab, read back through getHeroValue.
	 */
	private int heroValue;

	/**
	 * Card currently highlighted; -1 means none, so the click loops treat every card as new.
	 */
	private int selectedCardIndex;

	/**
	 * Card whose highlight selectHero clears before it marks a new one; reset to 0 because card 0
	 * exists whenever any card does.
	 */
	private int lastSelectedIndex;

	private ArrayList trainingList;

	private TradeItemPanel[] trainingSlots;

	private BadgeView[] trainingLabels;

	private TextLabel sellAllButton;

	private TextLabel friendButton;

	/**
	 * Set to 0 for the queued action 2 request and to 1 for the hero lookup started from a trade
	 * slot.
	 */
	byte pendingAction;

	private int selectedId;

	int pendingId;

	private byte selectedSlot;

	private String summaryText;

	private PlayerInfo callback;

	private BallHero animatingHero;

	private AnimationController animator;

	private Formation effectPlayer;

	private ConfirmDialog confirmDialog;

	private Panel rootPanel;

	private TextLabel[] tabButtons;

	private TextLabel refreshButton;

	private TextLabel2 refreshHint;

	private TextLabel2 teamCountLabel;

	private ArrayList heroList;

	/**
	 * refreshSeconds, secondsLeft and refreshStartMillis together drive the recruit countdown that
	 * draw shows under refreshHint.
	 */
	private int refreshSeconds;

	private int secondsLeft;

	private long refreshStartMillis;

	private HeroStatsView heroListPanel;

	private RankPanel[] heroCards;

	private Panel contentPanel;

	/**
	 * When true, clearSelection also recycles the avatar bitmaps; only the value 100 result in
	 * onResult sets it.
	 */
	private boolean destroyAvatar = false;

	/**
	 * Heroes for the call tab; the entries line up one to one with heroCards by index.
	 */
	private ArrayList callList = null;

	public ArmyScene(SceneManager manager, byte sceneId) {
		super(manager, sceneId);
	}

	/** Returns false while the recruit list still holds a hero; otherwise drops the list and the cards. */
	private boolean clearHeroList() {
		if (heroList != null && heroList.size() > 0) {
			for (int i = 0; i < heroList.size(); i++) {
				BallHero hero = (BallHero) heroList.get(i);
				if (hero != null) {
					return false;
				}
			}
			heroList.clear();
			heroList = null;
			return true;
		}
		if (heroCards != null) {
			for (int i = 0; i < heroCards.length; i++) {
				RankPanel card = heroCards[i];
				if (card != null) {
					heroCards[i] = null;
				}
			}
			heroCards = null;
		}
		return true;
	}

	/**
	 * Called from layout only while the dialog's page 0 is showing, after indicator.update. It
	 * first sends any request that the dialog queued, then handles clicks for the active tab.
	 * Several branches return right after the first click they act on, so each frame handles at
	 * most one card selection or region switch.
	 */
	private void processInput() {
		if (indicator != null) {
			animator.update();
			// Input is handled only while no summon reveal plays. handleResult and
			// onResult use the same gate.
			if (animator.isFinished()) {
				// Queued action 1 resets savedTab to 0 before the request, so the tab screen
				// rebuilt afterwards opens on the first region.
				switch (indicator.getQueuedAction()) {
				case 0:
					ConnectionManager.getInstance().sendMessageWithData(
							(byte) 34, (byte) 0, (byte) 101);
					break;
				case 1:
					savedTab = 0;
					ConnectionManager.getInstance().sendMessage((byte) 36,
							(byte) 0);
					break;
				case 2:
					pendingAction = 0;
					selectedId = PlayerData.getInstance().getPlayerId();
					ConnectionManager.getInstance().sendMessageWithData(
							(byte) 32, (byte) 1, (byte) 1);
				}

				switch (indicator.getSelectedIndex()) {
				default:
					break;
				case 0: {
					// Countdown: with refreshSeconds = 300 and a start 120 s ago, elapsed = 120
					// and secondsLeft = 180. Once the value reaches 0 or below, the refresh button
					// is enabled again.
					int elapsed = (int) ((System.currentTimeMillis() - refreshStartMillis) / 1000L);
					secondsLeft = refreshSeconds - elapsed;
					if (secondsLeft <= 0) {
						refreshButton.setGrayed(false);
					}
					if (heroCards != null) {
						for (int i = 0; i < heroCards.length; i++) {
							// Skips empty slots, unclicked cards and the card already selected, so
							// clicking the current card does nothing.
							if ((heroCards[i] == null)
									|| (!heroCards[i].isClicked())
									|| (i == selectedCardIndex))
								continue;
							selectHero(i);
							return;
						}
					}
					if ((refreshButton == null) || (!refreshButton.isClicked())) {
						break;
					}
					ConnectionManager.getInstance().sendMessage((byte) 34,
							(byte) 3);
					break;
				}

				case 1: {
					if (tabButtons != null) {
						for (byte i = 0; i < tabButtons.length; i = (byte) (i + 1)) {
							if ((tabButtons[i] == null)
									|| (!tabButtons[i].isClicked()))
								continue;
							// Only the chosen region is stored here. buildTabScreen later passes
							// savedTab to switchTab, and that call moves the highlight.
							savedTab = i;

							ConnectionManager.getInstance().sendMessageWithData(
									(byte) 36, (byte) 0, (byte) -1);
							return;
						}
					}

					if (heroCards != null) {
						for (int i = 0; i < heroCards.length; i++) {
							if (((heroCards[i].isClicked())) && (i != selectedCardIndex))
								selectHero(i);
						}
					}
					break;
				}
				case 2: {
					// findActiveTrainingSlot picks the first slot whose trade info has status 3;
					// that slot submits its trade each frame it is found.
					if (findActiveTrainingSlot() != null)
						findActiveTrainingSlot().submitTrade();
					if (friendButton.isClicked()) {
						FriendProtocol.getInstance().setRequestType((byte) 0);
						FriendProtocol.getInstance().setPageIndex((byte) 1);

						// The page type and page index are set on FriendProtocol before the
						// request is sent, so the request uses them.
						ConnectionManager.getInstance()
								.sendMessageWithTwoData((byte) 4, (byte) 0,
										(byte) 105, (byte) 1);
					} else if (sellAllButton.isClicked()) {
						MessageBox msg = new MessageBox();
						msg.setMessage("是否全部解除?");
						// StageSelectListener receives this scene and handles the confirm button
						// of the release-all prompt.
						msg.setPositiveButton("确定", new StageSelectListener(this));
						msg.setNegativeButton("取消", null);
						msg.show();
					}
				}
			}
		}
	}
	}

	private void setAnimatingHero(BallHero hero) {
		animatingHero = hero;
	}

	/**
	 * Builds a confirm dialog that shows the hero's name, a price line, a coin icon and the hero's
	 * value. BuyCardListener gets the hero and acts when the dialog is confirmed.
	 */
	private void showRecruitDialog(BallHero hero) {
		confirmDialog = new ConfirmDialog();
		Panel body = confirmDialog.getContentPanel();

		TextLabel2 nameLabel = new TextLabel2(body.getWidth() >> 1, 10);
		nameLabel.setVisible(false);
		nameLabel.setText(
				"招募\r" + hero.getName() + "\r",
				UiStyles.FONT_SIZE_20);
		// Text segments are split by the carriage returns: segment 1 is the hero name and takes
		// the hero's own name colour.
		nameLabel.setSegmentColor(0, -1);
		nameLabel.setSegmentColor(1, hero.getNameColor());
		nameLabel.setAnchorFlags(17);
		body.addChild(nameLabel);

		TextLabel2 priceLabel = new TextLabel2(body.getWidth() >> 1,
				nameLabel.getBottomEdge() + 10);
		priceLabel.setText("需要消耗\r球币\r", UiStyles.FONT_SIZE_20);
		priceLabel.setVisible(false);
		priceLabel.setAnchorFlags(17);
		priceLabel.setSegmentColor(0, -1);
		priceLabel.setSegmentColor(1, -15283201);
		priceLabel.setTextAlign(3);
		body.addChild(priceLabel);

		TextLabel coinIcon = new TextLabel((body.getWidth() >> 1) - 20,
				priceLabel.getBottomEdge() + 5);
		coinIcon.setVisible(false);
		coinIcon.setImage(ResourceCache.getUiBitmap(
				184));
		coinIcon.setAnchorFlags(24);
		body.addChild(coinIcon);

		// The amount sits 5 px right of the coin icon and is vertically centred on it.
		TextLabel2 coinAmount = new TextLabel2(coinIcon.getRightEdge() + 5, coinIcon.getAnchorY()
				+ (coinIcon.getHeight() >> 1), 100);
		coinAmount.setVisible(false);
		coinAmount.setText(":" + hero.getValue());
		coinAmount.setTextColor(-1);
		coinAmount.setAnchorFlags(6);
		body.addChild(coinAmount);

		confirmDialog.setConfirmText("确定");
		confirmDialog.setCancelText("取消");
		confirmDialog.setListener(new BuyCardListener(this, hero));
		confirmDialog.show();
	}

	/**
	 * Shows the hero at index in heroListPanel and moves the card highlight. On the recruit tab it
	 * returns early for an out-of-range index or an empty (null) entry, so a recruited slot can
	 * never be highlighted. Example: with lastSelectedIndex 0 and index 3, card 0 is
	 * unhighlighted, card 3 highlighted, and lastSelectedIndex becomes 3.
	 */
	private void selectHero(int index) {
		BallHero hero = null;
		switch (indicator.getSelectedIndex()) {
		default:
			break;
		case 0:
			if ((heroList == null) || (heroList.size() <= 0)
					|| (index >= heroList.size()))
				return;
			hero = (BallHero) heroList.get(index);
			if (hero == null) {
				return;
			}

			heroListPanel.setHero(hero);
			break;
		case 1:
			if ((callList != null) && (callList.size() > 0)
					&& (index < callList.size())) {
				hero = (BallHero) callList.get(index);

				heroListPanel.setHero(hero);
			}
		}

		// Stops here when there are no cards, because the highlight steps below index into the
		// array.
		if (heroCards.length == 0) {
			return;
		}
		heroCards[lastSelectedIndex].setSelected(false);

		selectedCardIndex = index;
		heroCards[selectedCardIndex].setSelected(true);
		lastSelectedIndex = selectedCardIndex;
	}

	/**
	 * Moves the highlight between region buttons and then rebuilds the cards through
	 * resetSelection. Clicking the region already selected does nothing.
	 */
	private void switchTab(byte tabIndex) {
		if (selectedTab == tabIndex) {
			return;
		}
		if ((tabIndex < 0) || (tabIndex > tabButtons.length)) {
			DebugLog.log("<< --------------切换数组越界---------------- >>");
			return;
		}
		tabButtons[previousTab].setImage(ResourceCache.getUiBitmap(
				132));
		tabButtons[previousTab].setX(5);

		selectedTab = tabIndex;

		tabButtons[selectedTab].setImage(ResourceCache.getUiBitmap(
				131));
		tabButtons[selectedTab].setX(20);

		previousTab = selectedTab;

		resetSelection();
	}

	/**
	 * Builds the trade tab: rebuildHeroCards creates trainingSlots first, and the hype-count
	 * badges below are sized and placed from those slots. The two buttons sit in the bottom
	 * corners, and the hint text fills the gap between them.
	 */
	private void buildTrainingPanel() {
		contentPanel = new Panel(rootPanel.getWidth() >> 1, 10, rootPanel.getWidth() - 28,
				215);
		contentPanel.setVisible(false);
		contentPanel.setAnchorFlags(17);
		rootPanel.addChild(contentPanel);

		rebuildHeroCards();

		Bitmap buttonBg = ResourceCache.getUiBitmap(52);
		sellAllButton = new TextLabel(rootPanel.getWidth() - 15,
				rootPanel.getHeight() - 10);
		sellAllButton.setImages(buttonBg, ResourceCache.getUiBitmap(51));
		sellAllButton.setTextColors(-921103, -9338713);
		sellAllButton.setText("全部解除");
		sellAllButton.setFont(UiStyles.FONT_SIZE_20);
		sellAllButton.setTextAlign(3);
		sellAllButton.setAnchorFlags(40);
		rootPanel.addChild(sellAllButton);

		friendButton = new TextLabel(15, rootPanel.getHeight() - 10);
		friendButton.setImages(buttonBg, ResourceCache.getUiBitmap(51));
		friendButton.setTextColors(-921103, -9338713);
		friendButton.setText("好友酒吧");
		friendButton.setFont(UiStyles.FONT_SIZE_20);
		friendButton.setTextAlign(3);
		friendButton.setAnchorFlags(36);
		rootPanel.addChild(friendButton);

		int tipStartX = friendButton.getRightEdge() + 5;
		int tipStartY = friendButton.getAnchorY();
		// Example: friendButton right edge 115 gives tipStartX 120; with sellAllButton anchored at
		// x 785, the width is 785 - 120 - 5 = 660.
		int tipWidth = sellAllButton.getAnchorX()
				- tipStartX - 5;
		TextLabel2 infoLabel = new TextLabel2(tipStartX, tipStartY, tipWidth);
		infoLabel.setVisible(false);
		infoLabel
				.setText("挂单球员每天0点会被卖出，球员被炒作达到5次后根据当前球员色阶可获得5-10代金券额外收益。");
		infoLabel.setAnchorFlags(20);
		infoLabel.setTextAlign(3);
		infoLabel.setTextColor(-11405568);
		rootPanel.addChild(infoLabel);

		Panel slotsPanel = new Panel(contentPanel.getAnchorX(),
				contentPanel.getBottomEdge() + 10,
				contentPanel.getWidth(), 65);
		slotsPanel
				.setCacheType((byte) 34);
		slotsPanel.setFrameA(ResourceCache.getUiBitmap(
				156));
		slotsPanel.setVisible(false);

		Bitmap badgeBg = ResourceCache.getUiBitmap(56);
		// With no slots built, trainingSlots stays null and no badges are made.
		trainingLabels = new BadgeView[trainingSlots == null ? 0 : trainingSlots.length];
		for (int i = 0; i < trainingLabels.length; i++) {
			trainingLabels[i] = new BadgeView(trainingSlots[i].getAnchorX(),
					slotsPanel.getHeight() >> 1, trainingSlots[i].getWidth(),
					badgeBg.getHeight());
			trainingLabels[i].setTitle("炒作次数");
			// A badge shows current/max hype only when its slot has status 2; other badges keep
			// just the title.
			if ((i < trainingList.size())
					&& (((TrainingInfo) trainingList.get(i)).getStatus() == 2)) {
				byte current = ((TrainingInfo) trainingList.get(i)).getHypeCount();
				byte max = ((TrainingInfo) trainingList.get(i)).getMaxHypeCount();
				trainingLabels[i].setSubtitle(current + "/" + max);
			}
			trainingLabels[i].setAnchorFlags(6);
			slotsPanel.addChild((Panel) trainingLabels[i]);
		}
		rootPanel.addChild(slotsPanel);
	}

	/**
	 * Builds the region tab: six region buttons stacked on the left, a side frame, the stats view,
	 * the team label and one card per call-list hero. It ends by opening savedTab through
	 * switchTab.
	 */
	private void buildTabScreen() {
		contentPanel = new Panel(rootPanel.getWidth() - 20, 10, 600, 240);
		contentPanel.setVisible(false);
		contentPanel.setAnchorFlags(24);
		rootPanel.addChild(contentPanel);

		Bitmap buttonBg = ResourceCache.getUiBitmap(
				132);
		// Spreads the six buttons evenly. Example: root height 300 and button height 40 give (300
		// - 40 - 240) / 6 = 3 px spacing, so the buttons sit at y 20, 63, 106 and so on.
		int spacing = (rootPanel.getHeight() - 40 - buttonBg
				.getHeight()
				* REGION_NAMES.length)
				/ REGION_NAMES.length;
		tabButtons = new TextLabel[REGION_NAMES.length];
		int yPos = 20;
		for (byte i = 0; i < tabButtons.length; i = (byte) (i + 1)) {
			tabButtons[i] = new TextLabel(5, yPos);
			tabButtons[i].setImage(buttonBg);
			tabButtons[i].setText(REGION_NAMES[i]);
			tabButtons[i].setTextAlign(3);
			tabButtons[i].setFont(UiStyles.FONT_SIZE_18);
			tabButtons[i].setTextColors(-921103, 255);
			tabButtons[i].setAnchorFlags(20);
			rootPanel.addChild(tabButtons[i]);
			yPos += buttonBg.getHeight() + spacing;
		}

		Bitmap sideBg = ResourceCache.getUiBitmap(115);
		Panel sidePanel = new Panel(5, 5, sideBg.getWidth(),
				rootPanel.getHeight() - 10);
		sidePanel.setVisible(false);
		sidePanel
				.setCacheType((byte) 42);
		sidePanel.setFrameA(sideBg);
		rootPanel.addChild(sidePanel);

		heroListPanel = new HeroStatsView();
		heroListPanel
				.setPosition(contentPanel.getAnchorX(), rootPanel.getHeight() - 10);
		heroListPanel.setAnchorFlags(36);
		rootPanel.addChild((Panel) heroListPanel);

		refreshTeamLabel();

		// Cards are spaced by their width plus 15 here, while rebuildHeroCards spaces the same
		// cards by width plus 6.
		int cardCount = callList.size();
		heroCards = new RankPanel[cardCount];
		for (int i = 0; i < cardCount; i++) {
			heroCards[i] = new RankPanel((byte) 1);
			heroCards[i].setIndex(i);
			heroCards[i].setButtonText("召唤");
			heroCards[i].setResultHandler(this);
			heroCards[i].setHero((BallHero) callList.get(i));
			int stride = heroCards[i].getWidth();
			heroCards[i].setPosition((stride + 15) * i, 0);
			contentPanel.addChild((Panel) heroCards[i]);
		}

		selectedTab = -1;
		previousTab = 0;
		if ((savedTab < 0) || (savedTab > 5)) {
			savedTab = 0;
		}
		switchTab(savedTab);
	}

	/**
	 * Clearing selectedCardIndex first keeps selectHero(0) from being skipped, and
	 * lastSelectedIndex 0 points the unhighlight step at a card that exists.
	 */
	private void resetSelection() {
		rebuildHeroCards();
		selectedCardIndex = -1;
		lastSelectedIndex = 0;
		selectHero(0);
	}

	/**
	 * Clears contentPanel and refills it for the dialog's current page: team cards, call-list
	 * cards or trade slots. Every path replaces the card or slot array that the click handlers
	 * read.
	 */
	private void rebuildHeroCards() {
		contentPanel.clearChildren();
		switch (indicator.getSelectedIndex()) {
		default:
			return;
		case 0:
			buildTeamCards();
			return;
		case 1:
			int cardCount = callList.size();
			heroCards = new RankPanel[cardCount];
			for (int i = 0; i < cardCount; i++) {
				heroCards[i] = new RankPanel((byte) 1);
				heroCards[i].setIndex(i);
				heroCards[i].setButtonText("召唤");
				heroCards[i].setResultHandler(this);
				heroCards[i].setHero((BallHero) callList.get(i));
				int stride = heroCards[i].getWidth();
				heroCards[i].setPosition((stride + 6) * i, 0);
				contentPanel.addChild((Panel) heroCards[i]);
			}
			return;
		case 2:
			int slotCount = trainingList.size();
			// With an empty trade list, trainingSlots keeps whatever array it held before.
			if (slotCount == 0)
				return;
			trainingSlots = new TradeItemPanel[slotCount];
			for (int i = 0; i < slotCount; i++) {
				trainingSlots[i] = new TradeItemPanel((byte) 1);
				trainingSlots[i].setIndex(i);
				trainingSlots[i].setResultHandler(this);
				if (i < trainingList.size()) {
					trainingSlots[i].setTradeInfo((TrainingInfo) trainingList.get(i));
				}
				int stride = trainingSlots[i].getWidth();
				trainingSlots[i].setPosition((stride + 6) * i, 0);
				contentPanel.addChild((Panel) trainingSlots[i]);
			}
		}
	}

	private TradeItemPanel findActiveTrainingSlot() {
		if (trainingSlots != null) {
			for (int i = 0; i < trainingSlots.length; i++) {
				TrainingInfo info = trainingSlots[i].getTradeInfo();
				if (info == null)
					continue;
				if (info.getStatus() == 3)
					return trainingSlots[i];
			}
		}
		return null;
	}

	/**
	 * With at least one hero left, fills five recruit card slots. Entries past the list's end get
	 * a null hero, and the first non-null entry is selected. Otherwise it builds five hidden empty
	 * cards and clears the stats view.
	 */
	private void buildTeamCards() {
		contentPanel.clearChildren();
		if (!clearHeroList()) {
			int heroCount = heroList.size();
			// The count is fixed at five, so heroes beyond index 4 get no card.
			heroCards = new RankPanel[5];
			int firstValidIndex = -1;
			int nextX = 0;
			for (int i = 0; i < 5; i++) {
				heroCards[i] = new RankPanel((byte) 0);
				heroCards[i].setPosition(nextX, 0);
				heroCards[i].setButtonText("招募");
				heroCards[i].setIndex(i);
				if (i < heroCount) {
					BallHero hero = (BallHero) heroList.get(i);
					heroCards[i].setHero(hero);
					heroCards[i].setResultHandler(this);
					if ((hero != null) && (firstValidIndex == -1)) {
						firstValidIndex = i;
					}
				} else {
					heroCards[i].setHero((BallHero) null);
				}

				nextX = heroCards[i].getRightEdge() + 6;
				contentPanel.addChild((Panel) heroCards[i]);
			}
			selectedCardIndex = -1;
			lastSelectedIndex = 0;
			selectHero(firstValidIndex);
		} else {
			heroCards = new RankPanel[5];
			int nextX = 0;
			for (int i = 0; i < 5; i++) {
				heroCards[i] = new RankPanel((byte) 0);
				heroCards[i].setPosition(nextX, 0);
				heroCards[i].setButtonText("招募");
				heroCards[i].setHero((BallHero) null);
				heroCards[i].setVisible(false);
				contentPanel.addChild((Panel) heroCards[i]);
				nextX = heroCards[i].getRightEdge() + 6;
			}
			if (heroListPanel != null) {
				heroListPanel.setHero((BallHero) null);
			}
		}
	}

	/**
	 * Blanks the first entry whose id matches instead of removing it. The other heroes keep their
	 * indexes, which buildTeamCards uses as card positions. It returns the same list, or null when
	 * no list is set.
	 */
	public ArrayList removeHeroFromList(BallHero hero) {
		if (heroList == null) {
			return null;
		}
		if (hero != null) {
			for (int i = 0; i < heroList.size(); i++) {
				BallHero current = (BallHero) heroList.get(i);
				if ((current == null) || (current.getId() != hero.getId()))
					continue;
				heroList.set(i, null);
				break;
			}
		}
		return heroList;
	}

	@Override
	protected Panel createChild(byte childId) {
		Panel panel = null;
		switch (childId) {
		case 0:
			indicator = new TableSelectDialog(UiStyles.getPlaceName((byte) 4), 474, TAB_NAMES);
			indicator.setAutoMode(false);
			rootPanel = indicator.getPanel();
			indicator.setListener(this);
			indicator.requestAction(level);
			panel = indicator;
		}

		return panel;
	}

	@Override
	protected void refresh() {
		level = 0;
		destroyAvatar = false;
		animator = new AnimationController();
	}

	/**
	 * Updates the level of the trade entry at index and clears that badge's subtitle. The index
	 * must lie within both trainingList and trainingSlots.
	 */
	public void setTrainingLevel(byte index, byte level) {
		TrainingInfo info = (TrainingInfo) trainingList.get(index);
		info.setLevel(level);
		trainingSlots[index].setTradeInfo(info);
		trainingLabels[index].setSubtitle("");
	}

	public void setTraining(byte index, TrainingInfo info) {
		// The old trade info is released before being replaced, and the list, slot and badge are
		// all updated, so the three stay in step.
		TrainingInfo old = trainingSlots[index].getTradeInfo();
		if (old != null) {
			old.release();
		}
		trainingSlots[index].setTradeInfo(info);
		trainingList.set(index, info);
		trainingLabels[index].setSubtitle(info.getHypeCount() + "/" + info.getMaxHypeCount());
	}

	public void setHeroStat(int stat) {
		// Writes the stat into the call-list hero behind the selected card; an index at or past
		// the list's end is ignored.
		if ((callList == null) || (selectedCardIndex >= callList.size()))
			return;
		((BallHero) callList.get(selectedCardIndex)).setStat(stat);
	}

	public void setTeamCount(int current, int max) {
		teamCount = current;
		teamLimit = max;
		if (teamCountLabel != null) {
			teamCountLabel.setText("球员人数:" + current + "/" + teamLimit);
		}
	}

	@Override
	public void handleResult(Widget panel, Widget2 widget, int value) {
		// Every click is dropped while a reveal animation is still playing.
		if (!this.animator.isFinished()) {
			DebugLog.log("正在播放动画中，暂时按键无效。--onClick(UIAdapter adapter,UI ui, int event)");
			return;
		}

		if ((panel instanceof RankPanel)) {
			if ((widget instanceof TextLabel)) {
				switch (value) {
				default:
					break;
				case 0:
					BallHero hero = ((RankPanel) panel).getHero();
					switch (indicator.getSelectedIndex()) {
					default:
						break;
					case 0:
						// Recruit tab: the card is selected and shown, then the purchase dialog
						// opens for its hero.
						widget.setAltFrames(false);

						selectHero(panel.getIndex());
						if (heroListPanel != null) {
							heroListPanel.setHero(hero);
						}
						showRecruitDialog(hero);

						NoviceGuide.triggerGuideById();

						break;
					case 1:
						selectHero(panel.getIndex());

						// Call tab: the hero and its value are kept so playAnimation can show it
						// later, then the request is sent.
						heroValue = hero.getValue();
						setAnimatingHero(hero);

						ConnectionManager.getInstance().sendMessage(
								(byte) 36, (byte) 1);
					}

				}

			}

		} else if ((panel instanceof TradeItemPanel)) {
			TradeItemPanel slot = (TradeItemPanel) panel;
			// The slot index is recorded first so that getSelectedSlot reports the slot clicked
			// for every value.
			selectedSlot = (byte) slot.getIndex();
			switch (value) {
			default:
				break;
			case 1:
				destroyAvatar = false;

				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 9, (byte) 48, (byte) 54);
				break;
			case 2:
				MessageBox confirm = new MessageBox();
				confirm.setMessage("是否解除[" + slot.getTradeInfo().getName() + "]挂单?");
				confirm.setPositiveButton("确定", new ModeSelectListener(this, slot));
				confirm.setNegativeButton("取消", null);
				confirm.show();
				break;
			case 4:
				selectedId = slot.getTradeInfo().getHeroId();
				// A hero holding only the slot's hero id is set on BallHeroProtocol with module
				// type 8 before the request; pendingId and pendingAction 1 mark the lookup in
				// progress.
				BallHero hero = new BallHero();
				hero.setId(selectedId);
				BallHeroProtocol.getInstance().setCurrentHero(hero);
				BallHeroProtocol.getInstance().setModuleType((byte) 8);

				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 9, (byte) 6, (byte) 62);

				pendingId = slot.getTradeInfo().getHeroId();
				pendingAction = 1;
			}
		}
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// The countdown is drawn only on the recruit page, centred under refreshHint and 10 px
		// below it, after the dialog and before the animation layer.
		switch (selectedIndex) {
		default:
			break;
		case 0:
			indicator.draw(canvas, paint);

			if ((indicator.getSelectedIndex() == 0)
					&& (refreshHint != null)) {
				int x = refreshHint.getScreenX();
				int y = refreshHint.getScreenY();
				int width = refreshHint.getWidth();
				int height = refreshHint.getHeight();

				GraphicsUtil.drawText(
						canvas,
						UiStyles.FONT_SIZE_16F,
						GraphicsUtil.formatTime(secondsLeft),
						-7367773,
						x + (width >> 1),
						y + height
								+ 10, 3);
			}

			animator.draw(canvas, paint);
		}
	}

	public void setCallback(PlayerInfo info) {
		callback = info;
	}

	public void setSummary(String text) {
		summaryText = text;
	}

	public void setCallList(ArrayList list) {
		callList = list;
	}

	@Override
	public void onResult(ClickablePanel panel, int value) {
		// Input is ignored during the reveal, as in handleResult. Otherwise the team label is
		// detached first, and pages 0 and 1 reattach it through refreshTeamLabel, so it is absent
		// on the trade page.
		if (!this.animator.isFinished()) {
			DebugLog.log("正在播放动画中，暂时按键无效。--onClick()");
			return;
		}

		indicator.removeChild(teamCountLabel);
		switch (value) {
		case 0:
			contentPanel = new Panel(rootPanel.getWidth() >> 1, 10,
					rootPanel.getWidth() - 20,
					230);
			contentPanel.setVisible(false);
			contentPanel.setAnchorFlags(17);
			rootPanel.addChild(contentPanel);

			refreshTeamLabel();

			heroListPanel = new HeroStatsView();
			heroListPanel.setPosition(10, rootPanel.getHeight() - 10);
			heroListPanel.setAnchorFlags(36);
			rootPanel.addChild((Panel) heroListPanel);

			Bitmap buttonBg = ResourceCache.getUiBitmap(52);
			// Centres the refresh button in the space right of the stats view. Example: root width
			// 800 and a stats right edge of 300 give 300 + 250 = 550.
			int btnX = heroListPanel.getRightEdge()
					+ (rootPanel.getWidth() - heroListPanel.getRightEdge() >> 1);
			refreshButton = new TextLabel(btnX, rootPanel.getHeight() - 10);
			refreshButton.setImages(buttonBg, ResourceCache.getUiBitmap(51));
			refreshButton.setTextColors(-921103, -9338713);
			refreshButton.setText("立即刷新");
			refreshButton.setFont(UiStyles.FONT_SIZE_20);
			refreshButton.setTextAlign(3);
			refreshButton.setAnchorFlags(33);
			rootPanel.addChild(refreshButton);

			refreshHint = new TextLabel2(
					refreshButton.getAnchorX() + (refreshButton.getWidth() >> 1),
					refreshButton.getAnchorY() - 35);
			refreshHint.setVisible(false);
			refreshHint.setText("距球员刷新时间：",
					UiStyles.FONT_SIZE_18);
			refreshHint.setTextColor(-7367773);
			refreshHint.setTextAlign(33);
			refreshHint.setAnchorFlags(33);
			rootPanel.addChild(refreshHint);
			break;
		case 1:
			buildTabScreen();
			break;
		case 2:
			buildTrainingPanel();

			// Once guide step 6 is done, the novice guide resumes on the training tab at step 1000.
			if (NoviceGuide.getInstance().isStepDone((short) 6)) {
				NoviceGuide.getInstance().setEnabled(true);

				NoviceGuide.getInstance().goToStep(1000);
			}
			break;
		case 100:
			// The flag is set before the scene switch so that clearSelection recycles the avatar
			// bitmaps.
			destroyAvatar = true;

			SceneManager.getInstance().switchScene((byte) 2, (byte) 1);

			NoviceGuide.triggerGuideById();
		}
	}

	public byte getSavedTab() {
		return savedTab;
	}

	@Override
	protected void removeChild(byte childId) {
		switch (childId) {
		case 0:
			indicator.release();
			indicator = null;
		}
	}

	public void setSelectedId(int id) {
		selectedId = id;
	}

	public void setTrainingList(ArrayList list) {
		trainingList = list;
	}

	public int getHeroValue() {
		return heroValue;
	}

	public void setSavedTab(byte tab) {
		savedTab = tab;
	}

	public void setPendingId(int id) {
		pendingId = id;
	}

	/**
	 * Rebuilds the recruit cards at once from the new list.
	 */
	public void setHeroList(ArrayList heroList) {
		this.heroList = heroList;
		buildTeamCards();
	}

	@Override
	protected void layout() {
		switch (selectedIndex) {
		default:
			break;
		case 0:
			indicator.update();
			processInput();
		}
	}

	public void setPendingAction(byte action) {
		pendingAction = action;
	}

	/**
	 * The countdown restarts from now. secondsLeft stays 0 until the next processInput pass
	 * computes it, and a zero count enables the refresh button at once.
	 */
	public void setRefreshSeconds(int seconds) {
		refreshSeconds = seconds;
		refreshStartMillis = System.currentTimeMillis();
		secondsLeft = 0;
		if (seconds == 0 && refreshButton != null) {
			refreshButton.setGrayed(false);
		}
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}

		confirmDialog = null;

		effectPlayer = null;

		rootPanel = null;
		heroListPanel = null;
		contentPanel = null;
		refreshButton = null;
		refreshHint = null;
		teamCountLabel = null;

		callback = null;

		if (heroList != null) {
			for (int i = 0; i < heroList.size(); i++) {
				BallHero currentHero = (BallHero) heroList.get(i);
				if (currentHero != null)
					currentHero.release();
			}
			heroList.clear();
			heroList = null;
		}

		if (callList != null) {
			for (int i = 0; i < callList.size(); i++) {
				((BallHero) callList.get(i)).release();
			}
			callList.clear();
			callList = null;
		}
		if (heroCards != null) {
			for (int i = 0; i < heroCards.length; i++) {
				RankPanel card = heroCards[i];
				if (card != null) {
					heroCards[i] = null;
				}
			}
			heroCards = null;
		}

		if (tabButtons != null) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i] = null;
			}
			tabButtons = null;
		}

		refreshButton = null;

		if (trainingList != null) {
			for (int i = 0; i < trainingList.size(); i++) {
				TrainingInfo trainingInfo = (TrainingInfo) trainingList.get(i);
				if (trainingInfo != null) {
					trainingInfo.release();
				}
			}
			trainingList.clear();
			trainingList = null;
		}

		if (trainingSlots != null) {
			for (int i = 0; i < trainingSlots.length; i++) {
				trainingSlots[i] = null;
			}
			trainingSlots = null;
		}

		if (trainingLabels != null) {
			for (int i = 0; i < trainingLabels.length; i++) {
				trainingLabels[i] = null;
			}
			trainingLabels = null;
		}

		sellAllButton = null;
		friendButton = null;

		summaryText = null;

		if (animator != null) {
			animator.release();
			animator = null;
		}

		animatingHero = null;

		DebugLog.log("是否销毁球员 avatar 信息 。。。isDestroyBallHeroAvatarData = "
				+ destroyAvatar);
		// Recycles the avatar bitmaps only when onResult value 100 set destroyAvatar.
		if (destroyAvatar)
			ResourceCache.recycleAvatarBitmap("");
	}

	public void setSelectedSlot(byte slot) {
		selectedSlot = slot;
	}

	/**
	 * Plays the hero stored by the call-tab click and then clears it, so each stored hero is
	 * played at most once.
	 */
	public void playAnimation() {
		if (animatingHero == null) {
			DebugLog.log("播放召唤球员动画时，球员对象不存在");
		} else {
			animator.play(animatingHero);
		}
		animatingHero = null;
	}

	public byte getPendingAction() {
		return pendingAction;
	}

	public int getSelectedId() {
		return selectedId;
	}

	public int getPendingId() {
		return pendingId;
	}

	public byte getSelectedSlot() {
		return selectedSlot;
	}

	public String getSummary() {
		return summaryText;
	}

	public PlayerInfo getCallback() {
		return callback;
	}

	public void initEffectPlayer() {
		effectPlayer = Formation.create((byte) 2);
		effectPlayer.setMode((byte) 1);
	}

	public Formation getEffectPlayer() {
		return effectPlayer;
	}

	/**
	 * Creates the team label on first use at rootPanel's right edge, so createChild must have run.
	 * onResult detaches the label, so it is reattached whenever it has no parent.
	 */
	public void refreshTeamLabel() {
		if (teamCountLabel == null) {
			int x = rootPanel.getRightEdge() - 15;
			int y = rootPanel.getAnchorY() - 1;

			teamCountLabel = new TextLabel2(x, y);
			teamCountLabel.setVisible(false);

			teamCountLabel.setTextColor(-16711936);
			teamCountLabel.setTextAlign(3);
			teamCountLabel.setAnchorFlags(40);

			indicator.addChild(teamCountLabel);
		}

		teamCountLabel.setText("球员人数:" + teamCount + "/" + teamLimit,
				UiStyles.FONT_SIZE_18);

		if (teamCountLabel.getParent() == null)
			indicator.addChild(teamCountLabel);
	}

	public HeroStatsView getHeroListPanel() {
		return heroListPanel;
	}

	public RankPanel[] getHeroCards() {
		return heroCards;
	}

	public TextLabel getFriendButton() {
		return friendButton;
	}

	public ConfirmDialog getConfirmDialog() {
		return confirmDialog;
	}
}
