/*
 * Builds a four-tab screen inside a TableSelectDialog. Tabs 0–2 lay out the BaseTask array given
 * to setSkills as cards with buy-now and upgrade buttons. Tab 3 lays out the player's Skill list
 * with upgrade and transfer buttons and an animation preview. onResult for ids 0–3 calls
 * buildFrame, then buildLayout, which fills the list, adds the page bar and selects the first
 * card. On every layout tick handleClick sends the dialog's queued server request, then either
 * syncs the page bar while scrolling or dispatches one item or button click. Server replies arrive
 * through setSkills, onServerList and onRefresh, and clearSelection releases everything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

public class SceneFriends extends BattleView implements MatchResultListener {
	byte kind2;

	private static final String batch = "\u7acb\u5373\u5b8c\u6210"; //立即完成
	private static final String upgrade = "\u5347\u7ea7"; //升级
	
	/**
	 * buildLayout picks a label set per tab: B, C and D for tabs 0–2, and E for tab 3. The first
	 * label goes on buttons[0] at the info panel's left edge, the second on buttons[1] at its
	 * right edge.
	 */
	private static final String[] B = { batch, upgrade };
	
	private static final String[] C = { batch, upgrade };
	
	private static final String[] D = { batch, upgrade };
	
	private static final String transfer = "\u4f20\u6388\u7403\u5458"; //传授球员
	private static final String[] E = { upgrade, transfer };
	
	private static final String apprentice = "\u9635\u578b\u7814\u7a76"; //阵型研究
	private static final String tactics = "\u6218\u672f\u7814\u7a76"; //战术研究
	private static final String skillA = "\u80fd\u529b\u7814\u7a76"; //能力研究
	private static final String skillB = "\u5fc5\u6740\u6280\u80fd"; //必杀技能
	/**
	 * Tab titles for the dialog. Their order matches the tab indices 0–3 used by every switch in
	 * this class.
	 */
	private static final String[] F = { apprentice, tactics, skillA, skillB };
	
	/**
	 * selectedIndex9 is the selected card and is reset to -1 whenever a list is rebuilt, so that
	 * selectItem(0) is not skipped. lastSelectedIndex is the card whose highlight is cleared next;
	 * it is reset to 0, which is harmless because card 0 is not highlighted yet.
	 */
	private int selectedIndex9, lastSelectedIndex;
	private CardSlot[] skillItems;
	private ApprenticeCard[] skillListItems;
	/**
	 * Skill animation data, keyed by skill id. It is loaded on the first playback and released in
	 * clearSelection.
	 */
	private HashMap animationCache;
	private ArrayList skillList;
	private BaseTask selectedSkill;
	private Panel rootPanel, skillInfoPanel, contentPanel;
	Panel listPanel;
	PageNavigator pageBar;
	private AnimatedButton skillEffect;
	private TextLabel[] buttons;
	private Panel animPanel;
	private TextLabel playButton;
	private TacticsPanel levelSlider;
	private ProgressPanel[] teachItems;
	private BaseTask[] skills;

	public SceneFriends(SceneManager sceneManager, byte kind) {
		super(sceneManager, kind);
		level = (byte) 0;
	}

	/**
	 * Calling with the current index does nothing. Otherwise the highlight moves from
	 * lastSelectedIndex to the new index by swapping frame bitmap 191 for 192. Tab 3 works on
	 * skillListItems and the Skill list; the other tabs work on skillItems and skills.
	 */
	private void selectItem(int index) {
		if (index != selectedIndex9) {
			byte action = indicator.getSelectedIndex();
			switch (action) {
			case 3:
				skillListItems[lastSelectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
				skillListItems[lastSelectedIndex].setHighlighted(false);
				selectedIndex9 = index;
				skillListItems[selectedIndex9].setFrameA(ResourceCache.getUiBitmap(192));
				skillListItems[selectedIndex9].setHighlighted(true);
				lastSelectedIndex = selectedIndex9;
				
				String name = getCurrentItem().getName();
				// A skill with no name has no details loaded yet. It is stored in DataReader and
				// requested with message 11/1, and its details are expected to come back through
				// onRefresh.
				if (name == null || name.equals("")) {
					DataReader.getInstance().setSkill(getCurrentItem());
					ConnectionManager.getInstance().sendMessageWithData((byte) 11, (byte) 1, (byte) 100);
				} else {
					showSkillDetail();
				}
				break;
			default:
				skillItems[lastSelectedIndex].setFrameA(ResourceCache.getUiBitmap(191));
				skillItems[lastSelectedIndex].setSelected(false);
				selectedIndex9 = index;
				skillItems[selectedIndex9].setFrameA(ResourceCache.getUiBitmap(192));
				skillItems[selectedIndex9].setSelected(true);
				lastSelectedIndex = selectedIndex9;
				selectedSkill = skills[selectedIndex9];

				showNextLevelInfo();

				// State 0 enables only buttons[1], the upgrade button; any other state enables
				// only buttons[0], the buy-now button.
				if (selectedSkill.getState() == 0) {
					buttons[0].setTouchable(false);
					buttons[1].setTouchable(true);
				} else {
					buttons[0].setTouchable(true);
					buttons[1].setTouchable(false);
				}
				
				
				if (levelSlider != null) {
					// Tab 0 shows the selected task as the team with no tactic highlighted. Tab 1
					// shows the player's lineup and highlights the tactic at the selected index.
					switch (action) {
					case 0:
						levelSlider.setTeam((ActionHandler) selectedSkill);
						levelSlider.setTacticIndex(-1);
						break;
					case 1:
						levelSlider.setTeam(PlayerData.getInstance().getFormationState().getLineup());
						levelSlider.setTacticIndex(selectedIndex9);
						break;
					}
				}
				break;
			}
		}
	}

	private void buildLayout() {
		byte actionId = indicator.getSelectedIndex();
		String[] opts = null;
		animPanel = null;
		playButton = null;
		// The info panel goes back to y 155 and height 140 on every rebuild, because tab 2 moves
		// it to y 225 and height 75.
		skillInfoPanel.setY(155);
		skillInfoPanel.setHeight(140);
		switch (actionId) {
		case 0:
			opts = B;
			break;
		case 1:
			opts = C;
			break;
		case 2:
			opts = D;
			skillInfoPanel.setY(225);
			skillInfoPanel.setHeight(75);
			break;
		case 3:
			opts = E;
			Bitmap bitmap = ResourceCache.getUiBitmap(382);
			// Tab 3's preview panel is twice the width of bitmap 382. It is placed from the info
			// panel's anchor, half its width across and 2 px up, and starts hidden until the frame
			// is shown.
			animPanel = new Panel(skillInfoPanel.getAnchorX() + (skillInfoPanel.getWidth() >> 1), skillInfoPanel.getAnchorY() - 2, bitmap.getWidth() << 1, bitmap.getHeight());
			animPanel.setVisible(false);
			animPanel.setCacheType((byte) 6);
			animPanel.setFrameA(bitmap);
			animPanel.setAnchorFlags(33);
			rootPanel.addChild(animPanel);
			playButton = new TextLabel((animPanel.getWidth() >> 1), (animPanel.getHeight() >> 1));
			playButton.setAnchorFlags(3);
			playButton.setImage(ResourceCache.getUiBitmap(383));
			animPanel.addChild(playButton);
			break;
		}
		int buttonX1 = skillInfoPanel.getAnchorX();
		int buttonX2 = skillInfoPanel.getRightEdge();
		int buttonY = rootPanel.getHeight() - 10;
		// opts is set only for tabs 0–3, so the selected tab must be one of those.
		buttons = new TextLabel[opts.length];
		Bitmap normal = ResourceCache.getUiBitmap(110);
		Bitmap pressed = ResourceCache.getUiBitmap(111);
		for (byte i = 0; i < buttons.length; i++) {
			// Even indices go on the left edge with rotation 0 and anchor 0x20|4. Odd indices go
			// on the right edge with rotation 2 and anchor 0x20|8.
			byte x = (byte) (i % 2);
			int buttonX = x == 0 ? buttonX1 : buttonX2;
			int pos = x == 0 ? 4 : 8;
			buttons[i] = new TextLabel(buttonX, buttonY, normal.getWidth(), normal.getHeight());
			buttons[i].setImages(normal, pressed);
			buttons[i].setRotation(x == 0 ? 0 : 2);
			buttons[i].setText(opts[i]);
			buttons[i].setPlainColor(-1);
			buttons[i].setTextColors(-1, -8727311);
			buttons[i].setFont(UiStyles.FONT_SIZE_20);
			buttons[i].setAnchorFlags(0x20 | pos);
			rootPanel.addChild(buttons[i]);
		}
		switch (actionId) {
		case 0:
		case 1:
			showSkillItems();
			levelSlider = new TacticsPanel();
			levelSlider.setPosition(skillInfoPanel.getAnchorX(), (contentPanel.getAnchorY() - 15));
			levelSlider.stop(false);
			levelSlider.setShowNumbers(false);
			// The slider is scaled so that twice the width of bitmap 199 fills the info panel. For
			// example, a 130 px bitmap gives a base of 260, and a 260 px panel then gives a scale
			// of 1.0.
			float base = (float) (ResourceCache.getUiBitmap(199).getWidth() << 1);
			float scale = (float) (skillInfoPanel.getWidth()) / base;
			levelSlider.setScale(scale);
			levelSlider.setAnchorFlags(20);
			rootPanel.addChild(levelSlider);
			break;
			
		case 2:
			showSkillItems();
			// Unlike showSkillItems, this reads skills.length directly, so tab 2 needs setSkills
			// to have been called. Each entry is cast to SkillInfoPanel.
			int len = skills.length;
			int x = skillInfoPanel.getAnchorX();
			int y = contentPanel.getAnchorY();
			teachItems = new ProgressPanel[len];
			for (int i = 0; i < len; i++) {
				teachItems[i] = new ProgressPanel();
				teachItems[i].setProgress((SkillInfoPanel) skills[i]);
				teachItems[i].setPosition(x, y);
				rootPanel.addChild(teachItems[i]);
				// Progress rows stack down from the content panel's anchor, each starting 4 px
				// below the previous row's bottom edge.
				y = teachItems[i].getBottomEdge() + 4;
			}
			break;
			
		case 3:
			showSkillList();
			break;
		}
		// The page bar is built after the list is filled, so its page count includes the new
		// cards.
		createPageBar();
		if (listPanel.getChildren().size() > 0) {
			selectItem(0);
		}
	}

	private void buildFrame() {
		// Clearing the root panel removes every widget of the previous tab before the frame is
		// rebuilt.
		rootPanel.clearChildren();
		contentPanel = new Panel(15, 25, 480, 275);
		contentPanel.setAnchorFlags(20);
		contentPanel.setCacheType((byte) 26);
		contentPanel.setFrameA(ResourceCache.getUiBitmap(96));
		contentPanel.setTints(new int[] { UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1] });
		contentPanel.setCacheOffsets(1, 1);
		contentPanel.setCacheParamA(1);
		contentPanel.setVisible(false);
		rootPanel.addChild(contentPanel);
		// The list panel is centred in the content panel and is 10 px narrower and 8 px shorter.
		listPanel = new Panel((contentPanel.getWidth() >> 1), (contentPanel.getHeight() >> 1), (contentPanel.getWidth() - 10), (contentPanel.getHeight() - 8));
		listPanel.setAnchorFlags(3);
		contentPanel.addChild(listPanel);
		skillInfoPanel = new Panel((contentPanel.getRightEdge() + 8), 155, 260, 140);
		skillInfoPanel.setCacheType((byte) 20);
		skillInfoPanel.setCacheOffsets(3, 3);
		skillInfoPanel.setCacheParamA(1);
		skillInfoPanel.setTints(new int[] { -16442551, -12429692 });
		rootPanel.addChild(skillInfoPanel);
		buildLayout();
	}

	private void showSkillList() {
		listPanel.clearChildren();
		selectedIndex9 = -1;
		lastSelectedIndex = 0;
		skillList = PlayerData.getInstance().getSkills();
		if (skillList != null) {
			int length = skillList.size();
			if (length > 0) {
				skillListItems = new ApprenticeCard[length];
				int x = listPanel.getWidth() >> 1;
				// Cards form a two-column grid around the list's centre x, at x-1 and x+1. A card
				// in column 0 starts a new row at y2. y2 advances only after a column-1 card, to 2
				// px below its bottom edge, so an odd last card sits alone in its row. For
				// example, if a card's bottom edge is 65, the second row starts at 67.
				for (int y1 = 0, y2 = 0, i = 0; i < length; i++) {
					skillListItems[i] = new ApprenticeCard((byte) 0, x - 4, 65);
					skillListItems[i].setApprentice(((Skill) skillList.get(i)));
					int column = i % 2; //列
					if (column == 0) {
						y1 = y2;
						skillListItems[i].setPosition((x - 1), y1);
						skillListItems[i].setAnchorFlags(24);
					} else {
						skillListItems[i].setPosition((x + 1), y1);
						skillListItems[i].setAnchorFlags(20);
					}
					listPanel.addChild(skillListItems[i]);
					if (column == 1) {
						y2 = skillListItems[i].getBottomEdge() + 2;
					}
				}
				return;
			}
		}
		// A null or empty list only logs, which leaves the list panel empty.
		DebugLog.log("\u6280\u80fd\u5217\u8868\u4e3anull"); //技能列表为null
	}

	private void showSkillItems() {
		// Same two-column grid as showSkillList, built from the skills array as CardSlot cards.
		listPanel.clearChildren();
		selectedIndex9 = -1;
		lastSelectedIndex = 0;
		if (skills != null) {
			int length = skills.length;
			if (length > 0) {
				skillItems = new CardSlot[length];
				int x = listPanel.getWidth() >> 1;
				for (int y1 = 0, y2 = 0, i = 0; i < length; i++) {
					skillItems[i] = new CardSlot((byte) 0, x - 4, 65);
					skillItems[i].setHero(skills[i]);
					int column = i % 2; //列
					if (column == 0) {
						y1 = y2;
						skillItems[i].setPosition((x - 1), y1);
						skillItems[i].setAnchorFlags(24);
					} else {
						skillItems[i].setPosition((x + 1), y1);
						skillItems[i].setAnchorFlags(20);
					}
					listPanel.addChild(skillItems[i]);
					if (column == 1) {
						y2 = skillItems[i].getBottomEdge() + 2;
					}
				}
				return;
			}
		}
		DebugLog.log("<<---------\u79d1\u6280\u5217\u8868\u4e3anull----------->>"); //科技列表为null

	}

	private void handleClick() {
		if (indicator != null) {
			// The dialog's queued action becomes one server request per tab: message 14/0 with
			// different data for tabs 0–2, and message 11/0 for tab 3.
			int queuedAction = indicator.getQueuedAction();
			switch (queuedAction) {
			case 0:
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 14, (byte) 0, (byte) 2, (byte) 3);
				break;
			case 1:
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 14, (byte) 0, (byte) -1, (byte) 1);
				break;
			case 2:
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 14, (byte) 0, (byte) -1, (byte) 2);
				break;
			case 3:
				ConnectionManager.getInstance().sendMessageWithData((byte) 11, (byte) 0, (byte) 100);
				break;
			}

			// While the list is being scrolled only the page bar is synced; item and button clicks
			// are handled otherwise.
			if (listPanel != null && listPanel.isScrolling()) {
				updatePageBar();
			} else {
				switch (indicator.getSelectedIndex()) {
				case 3:
					if (skillListItems != null) {
						// Each branch returns after handling one click, so a single tick acts on
						// at most one card, the play button or a finished animation.
						for (int i = 0; i < skillListItems.length; i++) {
							if (skillListItems[i].isClicked()) {
								selectItem(i);
								return;
							}
						}
					}
					if (playButton != null && playButton.isClicked()) {
						playSkillAnimation();
						return;
					}
					if (skillEffect != null) {
						Animator animator = skillEffect.getAnimator();
						if (animator != null && animator.isFinished()) {
							stopSkillAnimation();
							return;
						}
					}
					break;
				default:
					if (skillItems != null) {
						for (int i = 0; i < skillItems.length; i++) {
							if (skillItems[i].isClicked()) {
								selectItem(i);
								return;
							}
						}
					}
					break;
				}
				
				byte actionId;
				if (buttons != null) {
					actionId = indicator.getSelectedIndex();
					switch (actionId) {
					case 0:
					case 1:
					case 2:
						// For tabs 0–2, buttons[0] opens a recharge dialog priced at the selected
						// task's cost. buttons[1] opens an upgrade dialog that shows the task's
						// required item and duration.
						if (selectedSkill != null && buttons[0] != null && buttons[0].isClicked()) {
							int price = selectedSkill.getCost();
							RechargeDialog rechargeDialog = new RechargeDialog();
							rechargeDialog.showMessage(batch);
							rechargeDialog.setCosts(price, price);
							rechargeDialog.setListener(new BuyConfirmHandler(this));
							rechargeDialog.show();
						} else if (selectedSkill != null && buttons[1] != null && buttons[1].isClicked()) {
							String name = selectedSkill.getName();
							String intor = selectedSkill.getDescription();
							int itemId = selectedSkill.getUpgradeItemId();
							int timeSeconds = selectedSkill.getTimeSeconds();
							UpgradeDialog upgradeDialog = new UpgradeDialog((byte) 2);
							upgradeDialog.setHeader(name, intor, -1);
							upgradeDialog.setRequirement((byte) 11, itemId);
							upgradeDialog.setButtonText(upgrade);
							// Durations over 60 seconds are shown as minutes and seconds; 125
							// seconds gives 2 and 5. Exactly 60 falls to the seconds-only form.
							if (timeSeconds > 60) {
								upgradeDialog.setMessage(("\u529f\u80fd\u8017\u65f6\uff1a" + (timeSeconds / 60) + "\u5206" + timeSeconds % 60 + "\u79d2"), -3226099);
							} else {
								upgradeDialog.setMessage(("\u529f\u80fd\u8017\u65f6\uff1a" + timeSeconds + "\u79d2"), -3226099);
							}
							upgradeDialog.setListener(new SendRequestListener(this));
							upgradeDialog.show();
						}
						break;
					case 3:
						// For tab 3, upgrading a skill at maximum level only shows a message.
						// Otherwise the skill is stored in DataReader and message 11/2 is sent.
						if (buttons[0] != null && buttons[0].isClicked()) {
							if (getCurrentItem() != null) {
								if (getCurrentItem().isMaxLevel()) {
									MessageBox.show((getCurrentItem().getName() + "\u5df2\u8fbe\u5230\u6700\u5927\u7b49\u7ea7!")); //已达到最大等级!
								} else {
									DataReader.getInstance().setSkill(getCurrentItem());
									ConnectionManager.getInstance().sendMessage((byte) 11, (byte) 2);
								}
							} else {
								MessageBox.show("\u65e0\u53ef\u5347\u7ea7\u6280\u80fd"); //无可升级技能
							}
						} else if (buttons[1] != null && buttons[1].isClicked()) {
							if (getCurrentItem() != null) {
								DataReader dataReader = DataReader.getInstance();
								// Transfer sets DataReader's mode to 0 before storing the skill
								// and sending message 11/4.
								dataReader.setMode((byte) 0);
								dataReader.setSkill(getCurrentItem());
								ConnectionManager.getInstance().sendMessageWithTwoData((byte) 11, (byte) 4, (byte) 104, (byte) 109);
							} else {
								MessageBox.show("\u65e0\u53ef\u4f20\u6388\u6280\u80fd"); //无可传授技能
							}
						}
						break;
					}
				}
			}
		}
	}

	private void createPageBar() {
		pageBar = new PageNavigator();
		pageBar.setAnchorFlags(33);
		pageBar.setPosition(contentPanel.getAnchorX() + (contentPanel.getWidth() >> 1), rootPanel.getHeight() - 15);
		// Total pages is the content height divided by the view height, rounded up. For example, a
		// content height of 600 in a 267 px view gives 2 with a remainder, so 3 pages.
		int totalPages = listPanel.getContentHeight() / listPanel.getHeight();
		if (listPanel.getContentHeight() % listPanel.getHeight() != 0) {
			totalPages++;
		}
		// The current page is (offset + height) / height, plus one if the offset is not a whole
		// number of pages, and never less than 1. An offset of 0 gives 1, 267 gives 2, and 100
		// gives 1 + 1 = 2.
		int currentPage = (listPanel.getScrollOffset() + listPanel.getHeight()) / listPanel.getHeight();
		if (listPanel.getScrollOffset() % listPanel.getHeight() != 0) {
			currentPage++;
		}
		if (currentPage == 0) {
			currentPage = 1;
		}
		pageBar.setPages(currentPage, totalPages);
		pageBar.setListener(new ScrollListener2(this));
		rootPanel.addChild(pageBar);
	}

	private void updatePageBar() {
		// Same page formula as createPageBar, applied to an existing bar while the list scrolls.
		int currentPage = (listPanel.getScrollOffset() + listPanel.getHeight()) / listPanel.getHeight();
		if (listPanel.getScrollOffset() % listPanel.getHeight() != 0) {
			currentPage++;
		}
		if (currentPage == 0) {
			currentPage = 1;
		}
		pageBar.setPage(currentPage);
	}

	private void showSkillDetail() {
		if (skillInfoPanel != null) {
			// Rebuilds the info panel for the current Skill as four labels, each 5 px below the
			// previous one. The \r markers split the text into the segments that setSegmentColor
			// colours.
			skillInfoPanel.clearChildren();
			TextLabel2 textLabel = new TextLabel2(10, 10, (skillInfoPanel.getWidth() - 20));
			textLabel.setVisible(false);
			textLabel.setAnchorFlags(20);
			textLabel.setText(getCurrentItem().getName());
			textLabel.setTextColor(-1);
			skillInfoPanel.addChild(textLabel);

			textLabel = new TextLabel2(10, (textLabel.getBottomEdge() + 5), (skillInfoPanel.getWidth() - 20));
			textLabel.setVisible(false);
			textLabel.setAnchorFlags(20);
			textLabel.setText("\u63a8\u8350\u4f4d\u7f6e\uff1a" + "\r" + getCurrentItem().getRecommendedPosition() + "\r"); //推荐位置：
			textLabel.setSegmentColor(0, -1);
			textLabel.setSegmentColor(1, -14048029);
			skillInfoPanel.addChild(textLabel);
			
			textLabel = new TextLabel2(10, (textLabel.getBottomEdge() + 5), (skillInfoPanel.getWidth() - 20));
			textLabel.setVisible(false);
			textLabel.setAnchorFlags(20);
			textLabel.setText("\u9700\u7ecf\u7406\u7b49\u7ea7\uff1a" + "\r" + (int) getCurrentItem().getRequiredLevel() + "\r"); //需经理等级：
			textLabel.setSegmentColor(0, -1);
			// The required-level value turns red (-65536) when the player does not meet the
			// requirement. In that case all buttons are also disabled below.
			textLabel.setSegmentColor(1, getCurrentItem().meetsLevelRequirement() ? -14048029 : -65536);
			skillInfoPanel.addChild(textLabel);
			
			textLabel = new TextLabel2(10, (textLabel.getBottomEdge() + 5), (skillInfoPanel.getWidth() - 20));
			textLabel.setVisible(false);
			textLabel.setAnchorFlags(20);
			textLabel.setText(getCurrentItem().getLevel() + "");
			textLabel.setSegmentColor(0, -1);
			textLabel.setSegmentColor(1, -14048029);
			textLabel.setSegmentColor(2, -1);
			textLabel.setSegmentColor(3, -16716756);
			skillInfoPanel.addChild(textLabel);
			if (buttons != null) {
				for (int i = 0; i < buttons.length; i++) {
					buttons[i].setTouchable(getCurrentItem().meetsLevelRequirement());
				}
			}
		}
	}

	/**
	 * @category 根据ID查找技能
	 */
	public BaseTask findSkillById(int id) {
		// Linear search over skills that returns the first entry with a matching id, or null.
		// skills must not be null.
		for (int i = 0; i < skills.length; i++) {
			if (id == skills[i].getId()) {
				return skills[i];
			}
		}
		return null;
	}

	@Override
	protected Panel createChild(byte id) {
		switch (id) {
		case 0:
			// Builds the tab dialog with titles F and takes its panel as the root for every
			// layout. It then asks the dialog for the initial tab in level, which the constructor
			// sets to 0.
			indicator = new TableSelectDialog(UiStyles.getPlaceName((byte) 7), 109, F);
			indicator.setAutoMode(false);
			rootPanel = indicator.getPanel();
			indicator.setListener(this);
			indicator.requestAction(level);
			return indicator;
		}
		return null;
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (selectedIndex) {
		case 0:
			indicator.draw(canvas, paint);
			break;
		}
	}

	@Override
	public void onResult(ClickablePanel event, int id) {
		// Ids 0–3 are tab changes, and each rebuilds the frame. Id 100 uses groupIndex: 1 switches
		// scene, 2 sends message 18/3, and 3 sends message 9/0.
		switch (id) {
		case 0:
		case 1:
		case 2:
		case 3:
			buildFrame();
			break;
		
		case 100:
			if (groupIndex == 1) {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			} else if (groupIndex == 2) {
				ConnectionManager.getInstance().sendMessage(((byte) 18), ((byte) 3));
			} else if (groupIndex == 3) {
				ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 0, (byte) 50);
			}
			break;
		}
	}

	public void setSkills(BaseTask[] skills) {
		this.skills = skills;
	}

	public BaseTask getSelectedSkill() {
		return selectedSkill;
	}

	@Override
	protected void removeChild(byte id) {
		switch (id) {
		case 0:
			indicator.release();
			indicator = null;
			break;
		}
	}

	public byte getKind2() {
		return kind2;
	}

	@Override
	protected void layout() {
		// Each tick updates the dialog first and then reads clicks through handleClick.
		switch (selectedIndex) {
		case 0:
			indicator.update();
			handleClick();
			break;
		}
	}

	@Override
	protected void clearSelection() {
		// Releases the dialog and every Skill and BaseTask, drops all widget references, and
		// recycles the icon, tactics and skill-animation bitmaps and the animation cache.
		super.clearSelection();
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}
		rootPanel = null;
		skillInfoPanel = null;
		contentPanel = null;
		pageBar = null;
		selectedSkill = null;
		listPanel = null;
		animPanel = null;
		playButton = null;
		skillEffect = null;
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = null;
			}
			buttons = null;
		}
		if (teachItems != null) {
			for (int i = 0; i < teachItems.length; i++) {
				teachItems[i] = null;
			}
			teachItems = null;
		}
		if (skillList != null) {
			for (int i = 0; i < skillList.size(); i++) {
				((Skill) skillList.get(i)).release();
			}
			skillList.clear();
			skillList = null;
		}
		if (skills != null) {
			for (int i = 0; i < skills.length; i++) {
				if (skills[i] != null) {
					skills[i].release();
					skills[i] = null;
				}
			}
			skills = null;
		}
		if (skillItems != null) {
			for (int i = 0; i < skillItems.length; i++) {
				skillItems[i] = null;
			}
			skillItems = null;
		}
		if (skillListItems != null) {
			for (int i = 0; i < skillListItems.length; i++) {
				skillListItems[i] = null;
			}
			skillListItems = null;
		}
		ResourceCache.recycleIconBitmap("");
		ResourceCache.recycleTacticsBitmap("");
		ResourceCache.recycleLiveSkillAnimation("");
		if (animationCache != null) {
			DataLoader.releaseSkillAnimations(animationCache);
			animationCache = null;
		}
	}

	public void refreshButtons() {
		// Same button toggle as in selectItem; it needs a selected task and two buttons.
		if (selectedSkill.getState() == 0) {
			buttons[0].setTouchable(false);
			buttons[1].setTouchable(true);
		} else {
			buttons[0].setTouchable(true);
			buttons[1].setTouchable(false);
		}
	}

	public void playSkillAnimation() {
		Skill currentItem = getCurrentItem();
		if (currentItem != null) {
			// Any running animation is removed first. The play button stays disabled until
			// stopSkillAnimation runs, either from a later play or once handleClick finds the
			// animator finished.
			stopSkillAnimation();
			playButton.setTouchable(false);
			if (animationCache == null) {
				animationCache = DataLoader.loadSkillAnimations("data/anskill.rui");
			}
			// The cached entry gives the animation resource id (its end frame) and the action to
			// play (its frame count). The animation plays once inside the preview panel.
			SkillAnimData data = ((SkillAnimData) animationCache.get(currentItem.getId()));
			int id = data.getEndFrame();
			int value = data.getFrameCount();
			DebugLog.log("播放技能动画ID：" + id + ",动作ID：" + value);
			skillEffect = new AnimatedButton(ResourceCache.getLiveSkillAnimation(id + ""), (animPanel.getWidth() >> 1), (animPanel.getHeight() >> 1));
			Animator animator = skillEffect.getAnimator();
			animator.setAction(value);
			animator.setLoopCount(1);
			animator.play();
			animPanel.addChild(skillEffect);
		}
	}

	public void stopSkillAnimation() {
		// Re-enables the play button and removes and releases the current effect. playButton and
		// animPanel exist only on tab 3.
		playButton.setTouchable(true);
		animPanel.removeChild(skillEffect);
		if (skillEffect != null) {
			skillEffect.release();
			skillEffect = null;
		}
	}

	public void showNextLevelInfo() {
		if (skillInfoPanel != null) {
			skillInfoPanel.clearChildren();
			// The selected task builds its own first label; a second label with the next-level
			// bonus percentage is added only when that bonus is positive.
			TextLabel2 textLabel = selectedSkill.createLabel(10, 10, (skillInfoPanel.getWidth() - 20));
			skillInfoPanel.addChild(textLabel);
			if (selectedSkill.getNextBonus() > 0) {
				textLabel = new TextLabel2(10, (textLabel.getBottomEdge() + 5), (skillInfoPanel.getWidth() - 20));
				textLabel.setVisible(false);
				textLabel.setAnchorFlags(20);
				textLabel.setText("\u4e0b\u4e00\u7b49\u7ea7\u63d0\u5347\uff1a" + selectedSkill.getNextBonus() + "%");
				textLabel.setTextColor(-1);
				skillInfoPanel.addChild(textLabel);
			}
		}
	}

	public Skill getCurrentItem() {
		// Returns the Skill at the selected index, or null when the list is null or empty or the
		// index is negative, as it is (-1) right after a rebuild.
		if (skillList != null && skillList.size() > 0) {
			if (selectedIndex9 <= skillList.size() && selectedIndex9 >= 0) {
				return (Skill) skillList.get(selectedIndex9);
			}
			DebugLog.log("<<" + "获得技能索引越界" + ">>" + selectedIndex9);
		}
		return null;
	}

	public void onServerList() {
		DebugLog.log("<<" + "服务器返回列表成功" + ">>");
		// On tab 3 the list is rebuilt from the fresh skills. The first card is then selected, or
		// all buttons are disabled when the list is empty.
		switch (indicator.getSelectedIndex()) {
		case 3:
			showSkillList();
			break;
		}
		if (listPanel.getChildren().size() > 0) {
			selectItem(0);
		} else if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				buttons[i].setTouchable(false);
			}
		}
	}

	public void onRefresh() {
		// Called when skill details arrive, to redraw the info panel for the current Skill.
		showSkillDetail();
	}
}
