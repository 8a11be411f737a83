/*
 * Runs a two-page screen: page 0 is a map that scrolls sideways, with parallax background layers
 * and clickable slots built from a position table and grouped match records, and page 1 is a
 * scrolling list of cards with a page indicator, reward and challenge buttons and a match
 * countdown. createChild builds a page's panel, layout handles clicks, scrolling and timing once
 * per frame, draw paints the selected page, and removeChild and clearSelection release what was
 * built. setMatchData and setTeamInfo must be called before the matching page is created, because
 * slot building and the reward button read them. Clicks mostly become messages sent through
 * ConnectionManager, and the chosen match, team, name and pending action are kept for the getters.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.List;

public class HonorWarsScreen extends BaseScene implements ResultHandler {
	private final int margin = 20;
	private String[] continentNames = { "亚洲", "北美洲", "非洲", "南美洲", "欧洲" };
	private static final byte STATE_MAIN = 0;
	private static final byte STATE_ROSTER = 1;
	private static final byte STATE_RESULT = 2;
	/**
	 * Parallax offsets written by updateScroll: index 2 follows scrollX at two thirds speed, index
	 * 1 at half and index 0 at a quarter; draw uses them for the portraits, the pillars and the
	 * back layers in that order.
	 */
	private int[] layerOffsets = new int[3];
	/**
	 * X anchors of the five portrait groups, measured before scrolling; initGameLayer fills them
	 * and draw adds layerOffsets[2].
	 */
	private int[] columnOffsets = new int[5];
	private static final int SCREEN_MARGIN = 100;
	private TextLabel closeButton;
	private static final int PAGE_MAIN = 0;
	private static final int PAGE_ROSTER = 1;
	/**
	 * 1 from touch-down until release; only then do move events change scrollX and does a release
	 * start a fling.
	 */
	private int dragging = 0;
	/**
	 * scrollX when the drag began; each move sets scrollX to this plus the total pointer delta, so
	 * moves do not add up frame by frame.
	 */
	private int dragStartX;
	/**
	 * 0 idle, 1 a fling is easing out, 2 a fling was cut short by a touch and waits for the finger
	 * to lift.
	 */
	private byte scrollState;
	private int scrollX;
	/**
	 * Swipe direction taken at fling start; 1 moves the map toward scrollX 0, any other value
	 * moves it toward minScrollX.
	 */
	private int velocity;
	/**
	 * Pixels moved in the current fling frame; it falls by friction each frame and the fling ends
	 * when it reaches 0.
	 */
	private int decayDistance;
	private byte friction;
	/**
	 * Leftmost allowed scrollX, so scrollX stays in [minScrollX, 0].
	 */
	private int minScrollX;
	/**
	 * Gates updateScroll in layout; true only after the slots are built, and setHighlighted flips
	 * it with drag state.
	 */
	private boolean ready;
	/**
	 * Unscrolled x of each slot; layout adds scrollX to it every frame.
	 */
	private int[] slotOffsetsX;
	/**
	 * Seconds shown in the roster page's countdown box; layout recomputes them while
	 * countdownState is 2.
	 */
	private int remainingSeconds;
	/**
	 * 2 while the countdown runs, 1 once it has ended or was started with a negative length.
	 */
	private byte countdownState;
	/**
	 * Milliseconds truncated to int; the int difference taken in layout still gives the right
	 * elapsed time across wraparound for spans under about 24 days.
	 */
	private int startTime;
	private short countdownSeconds;
	private int matchId;

	private Bitmap badgeImage;
	private Bitmap avatarImage;
	private Bitmap scrollImage;
	private Bitmap battleBackground;
	private Bitmap bottomFrame;
	private Bitmap selectedFrame;
	private Bitmap playerFrame;
	private Bitmap playerBackground;
	private Bitmap[] backgroundLayers, scrollImages;
	private Bitmap[] pillarImages, portraitImages;
	private Bitmap[] toggleImages;
	private TextLabel helpButton;
	private Bitmap[] titleImages;
	private TextLabel arrangeButton;
	private TextLabel rewardButton;
	private TextLabel challengeButton;
	private TextLabel rulesButton;
	/**
	 * Flat table of x,y pairs, one pair per slot, loaded before initGameLayer reads it.
	 */
	private static final String positionDataPath = "data/honorwarsposition.rui";
	/**
	 * Slot coordinates in pairs, stored in units a quarter of a pixel in size: they are shifted
	 * left by 2 before use, so 50 becomes 200 px.
	 */
	private int slotPositions[];
	private ArmyRecord matchData;
	private Panel rootPanel;
	private Panel matchPanel;
	/**
	 * List holding the cards; its scroll offset drives the page indicator and is saved in
	 * scrollPosition.
	 */
	Panel teamListPanel;
	PageNavigator pageView;
	/**
	 * Indexed by a slot's place across all groups flattened in order, which is also its pair index
	 * in slotPositions.
	 */
	private TextLabel[] slotButtons;
	private TextLabel2[] slotLabels;
	private ItemData3 teamInfo;
	private List members;
	private List groups;
	private ChallengeCard[] playerItems;
	private TextLabel toggleButton;
	private boolean inMatch;
	/**
	 * One looping animator that loadPlayerItems may hand to several cards at once.
	 */
	private Animator arrowHint;
	private ChallengeWindow matchInfo;

	/**
	 * 0 after a slot click, 1 after the countdown ends; read back through getPendingAction.
	 */
	private byte pendingAction;
	private int teamId;
	private String selectedName;
	/**
	 * List scroll saved when a card is tapped with event 2 and restored by loadPlayerItems; slot
	 * clicks and resetScroll set it to 0.
	 */
	private int scrollPosition;

	public HonorWarsScreen(SceneManager sceneManager, byte pageId) {
		super(sceneManager, pageId);
	}

	/**
	 * Loads the map art, computes column and scroll limits, adds close and help buttons, then
	 * builds one slot button and label per record in groups; with no match data or no groups it
	 * stops after the buttons and leaves ready false.
	 */
	private void initGameLayer() {
		rootPanel = new Panel(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
		backgroundLayers = new Bitmap[3];
		for (int i = 0; i < backgroundLayers.length; i++) {
			backgroundLayers[i] = ResourceCache.getUiBitmap(i + 322);
		}
		scrollImages = new Bitmap[4];
		scrollImages[0] = ResourceCache.getUiBitmap(345);
		scrollImages[1] = ResourceCache.getUiBitmap(346);
		scrollImages[2] = ResourceCache.getUiBitmap(347);
		scrollImages[3] = ResourceCache.getUiBitmap(396);
		portraitImages = new Bitmap[15];
		for (int i = 0; i < portraitImages.length; i++) {
			portraitImages[i] = ResourceCache.getUiBitmap(i + 330);
		}
		pillarImages = new Bitmap[5];
		for (int i = 0; i < pillarImages.length; i++) {
			pillarImages[i] = ResourceCache.getUiBitmap(i + 325);
		}
		// Each column step is (first scroll image width times 4 / 1.5 + half the screen) / 6; with
		// an 800 px image and screen: (2133 + 400) / 6 = 422, giving offsets 322, 744, 1166, 1588,
		// 2010.
		for (int i = 1; i < 6; i++) {
			int segmentWidth = ((int) (scrollImages[0].getWidth() * 4 / 1.5)
					+ GameActivity.getScreenWidth() / 2)
					/ 6;
			columnOffsets[i - 1] = i * segmentWidth - 100;
		}
		// With four scroll images on an 800 px screen this is -2400, three screens of travel.
		minScrollX = -(GameActivity.getScreenWidth() * (scrollImages.length - 1));

		closeButton = new TextLabel(GameActivity.getScreenWidth() - 5, 5);
		closeButton.setAnchorFlags(24);
		closeButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
		rootPanel.addChild(closeButton);

		helpButton = new TextLabel(0, 0);
		helpButton.setAnchorFlags(20);
		helpButton.setImage(ResourceCache.getUiBitmap(745));
		rootPanel.addChild(helpButton);

		// Returning here leaves slotButtons, slotLabels and slotOffsetsX null; layout checks each
		// for null before use.
		if (matchData == null) {
			return;
		}
		groups = matchData.getGroups();
		if (groups == null || groups.size() == 0) {
			return;
		}
		// Slots sit on a panel whose scrolling is turned off, since layout moves each slot with
		// setX instead.
		Panel basePanel = new Panel(0, 0, rootPanel.getWidth(), rootPanel.getHeight());
		rootPanel.addChild(basePanel);
		rootPanel.setScrollEnabled(false);
		rootPanel.setVisible(false);
		basePanel.setScrollEnabled(false);
		basePanel.setVisible(false);
		// One slot per x,y pair, so a table of 80 ints gives 40 slots; slot indexes used below
		// must stay inside this count.
		slotButtons = new TextLabel[slotPositions.length >> 1];
		slotLabels = new TextLabel2[slotButtons.length];
		slotOffsetsX = new int[slotButtons.length];
		Bitmap empty = ResourceCache.getUiBitmap(257);
		Bitmap occupied = ResourceCache.getUiBitmap(258);
		Bitmap highlighted = ResourceCache.getUiBitmap(761);
		// Start index of the current group in the flat slot arrays, the sum of the sizes of the
		// groups before it; with sizes 3 and 4, record 2 of group 1 is slot 5 and uses pair
		// entries 10 and 11.
		int teamIndex = 0;
		for (int i = 0; i < groups.size(); i++) {
			if (i > 0) {
				teamIndex += ((List) groups.get(i - 1)).size();
			}
			for (int j = 0; j < ((List) groups.get(i)).size(); j++) {
				slotButtons[teamIndex + j] = new TextLabel();
				slotButtons[teamIndex + j].setPosition(slotPositions[(teamIndex + j) * 2] << 2,
						slotPositions[(teamIndex + j) * 2 + 1] << 2);

				// State 0 shows the occupied image and cannot be touched; states 1 and 2 can be
				// touched and show the occupied image as their second image; any other state
				// leaves the button without an image.
				if (((ArmyRecord) ((List) groups.get(i)).get(j)).getState() == 0) {
					slotButtons[teamIndex + j].setImage(occupied);
					slotButtons[teamIndex + j].setTouchable(false);
				} else if (((ArmyRecord) ((List) groups.get(i)).get(j)).getState() == 1) {
					slotButtons[teamIndex + j].setImages(empty, occupied);
					slotButtons[teamIndex + j].setTouchable(true);
				} else if (((ArmyRecord) ((List) groups.get(i)).get(j)).getState() == 2) {
					slotButtons[teamIndex + j].setImages(highlighted, occupied);
					slotButtons[teamIndex + j].setTouchable(true);
				}
				// The record id stored here is what layout later passes to setMatchId when the
				// slot is clicked.
				slotButtons[teamIndex + j]
						.setIndex(((ArmyRecord) ((List) groups.get(i)).get(j)).getId());
				slotOffsetsX[teamIndex + j] = slotButtons[teamIndex + j].getAnchorX();

				// these slots show their label below the button instead of above it
				if (teamIndex + j == 8
						|| teamIndex + j == 33
						|| teamIndex + j == 39) {
					slotLabels[teamIndex + j] = new TextLabel2(
							(slotPositions[(teamIndex + j) * 2] << 2) + 20,
							(slotPositions[(teamIndex + j) * 2 + 1] << 2)
									+ (slotButtons[teamIndex + j].getHeight()) - 10);
				} else {
					slotLabels[teamIndex + j] = new TextLabel2(
							(slotPositions[(teamIndex + j) * 2] << 2) + 20,
							(slotPositions[(teamIndex + j) * 2 + 1] << 2)
									- (slotButtons[teamIndex + j].getHeight() >> 1));
				}
				slotLabels[teamIndex + j].setText(((ArmyRecord) ((List) groups.get(i)).get(j)).getName(), UiStyles.FONT_SIZE_18);
				slotLabels[teamIndex + j].setAnchorFlags(17);
			}
		}
		basePanel.addChildren(slotButtons);
		basePanel.addChildren(slotLabels);
		// Content spans one screen width per scroll image, matching the range allowed by
		// minScrollX.
		basePanel.setWidth(GameActivity.getScreenWidth() * this.scrollImages.length);
		ready = true;
	}

	/**
	 * Starts an easing fling only when TouchInput reports one; the first step is 100 times the
	 * fling speed over the maximum speed, and friction 3 then shrinks it. A fling at half the
	 * maximum moves 50, 47, down to 2 px over 17 frames, 442 px in all.
	 */
	private void startFling() {
		if (TouchInput.isFlinging()) {
			velocity = TouchInput.getSwipeDirX();
			decayDistance = Math.abs((int) ((float) (100 * TouchInput.getFlingX()) / TouchInput.maxFlingVelocity));
			scrollState = 1;
			friction = 3;
		}
	}

	/**
	 * Runs once per frame while ready: first applies drag input to scrollX, then advances any
	 * fling, then derives the parallax offsets from the final scrollX.
	 */
	private void updateScroll() {
		switch (TouchInput.getPointerAction()) {
		// Action 0 begins a drag from the current position; actions 1 and 6 end it, starting a
		// fling only if a drag was active.
		case 0:
			dragging = 1;
			dragStartX = scrollX;
			break;
		case 1:
		case 6:
			if (dragging == 1) {
				startFling();
			}
			dragging = 0;
			break;
		case 2:
			if (dragging == 1) {
				// The position is clamped to [minScrollX, 0] so the map never shows past its first
				// or last screen.
				scrollX = dragStartX + TouchInput.getDeltaX();
				if (scrollX > 0) {
					scrollX = 0;
				}
				if (scrollX < minScrollX) {
					scrollX = minScrollX;
				}
			}
			break;
		// Action 5 with pressure above 10 cancels the drag, so the following release will not
		// start a fling.
		case 5:
			if (TouchInput.getPressure() > 10.0f) {
				dragging = 0;
			}
			break;
		default:
			break;
		}
		switch (scrollState) {
		case 1:
			// A touch during a fling stops it at once; state 2 then ignores frames until release,
			// so the same touch cannot restart the easing.
			if (TouchInput.isDown()) {
				scrollState = 2;
				velocity = -1;
				decayDistance = 0;
				friction = 0;
				return;
			}
			// Each branch moves by decayDistance but clamps to the edge instead of overshooting
			// it, for example from -20 with a step of 50 straight to 0.
			if (velocity == 1) {
				if (scrollX < 0 - decayDistance) {
					scrollX += decayDistance;
				} else {
					scrollX = 0;
				}
			} else {
				if (scrollX > minScrollX + decayDistance) {
					scrollX -= decayDistance;
				} else {
					scrollX = minScrollX;
				}
			}
			decayDistance -= friction;

			if (decayDistance < 0) {
				decayDistance = 0;
			}
			if (decayDistance == 0) {
				scrollState = 0;
			}
			break;
		case 2:
			if (TouchInput.isUp()) {
				scrollState = 0;
			}
			break;
		}
		// parallax offsets of the background layers
		layerOffsets[2] = (int) (scrollX / 1.5);
		layerOffsets[1] = scrollX >> 1;
		layerOffsets[0] = layerOffsets[1] >> 1;
	}

	/**
	 * Builds the roster page's panel, frame images and buttons; it ends by calling
	 * updateRewardButton, so teamInfo must already be set.
	 */
	private void initRosterPage() {
		matchPanel = new Panel(0, 0, GameActivity.getScreenWidth(), GameActivity.getScreenHeight());
		titleImages = new Bitmap[8];
		titleImages[0] = ResourceCache.getUiBitmap(47);
		titleImages[1] = ResourceCache.getUiBitmap(48);
		titleImages[2] = ResourceCache.getUiBitmap(60);
		titleImages[3] = ResourceCache.getUiBitmap(50);
		titleImages[4] = ResourceCache.getUiBitmap(484);
		titleImages[5] = ResourceCache.getUiBitmap(62);
		titleImages[6] = ResourceCache.getUiBitmap(63);
		titleImages[7] = ResourceCache.getUiBitmap(64);
		matchPanel.setVisible(false);

		toggleImages = new Bitmap[2];
		toggleImages[0] = ResourceCache.getUiBitmap(77);
		toggleImages[1] = ResourceCache.getUiBitmap(78);
		toggleButton = new TextLabel(matchPanel.getWidth()
				- (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1),
				ResourceCache.getUiBitmap(60).getHeight() >> 1);
		toggleButton.setImages(toggleImages[0], toggleImages[1]);
		toggleButton.setAnchorFlags(3);
		matchPanel.addChild(toggleButton);

		arrangeButton = new TextLabel(90, matchPanel.getHeight() - 20);
		arrangeButton.setText("调配球员");
		arrangeButton.setFont(UiStyles.FONT_SIZE_20);
		arrangeButton.setAnchorFlags(36);
		arrangeButton.setImages(ResourceCache.getUiBitmap(38), ResourceCache.getUiBitmap(37));
		matchPanel.addChild(arrangeButton);

		rewardButton = new TextLabel(matchPanel.getWidth() - 120, matchPanel.getHeight()
				- 20);
		rewardButton.setFont(UiStyles.FONT_SIZE_20);
		rewardButton.setAnchorFlags(40);
		rewardButton.setImages(ResourceCache.getUiBitmap(38), ResourceCache.getUiBitmap(37));
		matchPanel.addChild(rewardButton);

		challengeButton = new TextLabel(matchPanel.getWidth() - 20, matchPanel.getHeight()
				- 15);
		challengeButton.setFont(UiStyles.FONT_SIZE_20);
		challengeButton.setAnchorFlags(40);
		challengeButton.setImages(ResourceCache.getUiBitmap(770), ResourceCache.getUiBitmap(771));
		matchPanel.addChild(challengeButton);

		updateRewardButton();
	}

	/**
	 * Reward states 0 and 1 both show the claim text with the amount, only state 0 grayed out;
	 * state 2 shows the challenge text; any other value leaves the button as it was.
	 */
	private void updateRewardButton() {
		if (teamInfo.getRewardState() == 0) {
			rewardButton.setGrayed(true);
			rewardButton.setText("领取" + (int) teamInfo.getRewardAmount() + "代金");
		} else if (teamInfo.getRewardState() == 1) {
			rewardButton.setGrayed(false);
			rewardButton.setText("领取" + (int) teamInfo.getRewardAmount() + "代金");
		} else if (teamInfo.getRewardState() == 2) {
			rewardButton.setGrayed(false);
			rewardButton.setText("挑战国家队");
		}
	}

	/**
	 * Page count is the ceiling of content width over view width, and the current page is (scroll
	 * + width) / width, plus one when not on a page edge, and never below 1. With width 800 and
	 * content 2000 there are 3 pages; scroll 400 gives page 2 and scroll 800 also gives 2. The
	 * content must already be loaded, so it runs after loadPlayerItems.
	 */
	private void initPageView() {
		pageView = new PageNavigator();
		pageView.updateBounds();
		pageView.setPosition(matchPanel.getWidth() >> 1, matchPanel.getHeight() - 20);
		pageView.setAnchorFlags(33);

		int pageCount = teamListPanel.getContentWidth() / teamListPanel.getWidth();
		DebugLog.log(" pageSize = " + pageCount + "layoutClicpListW = "
				+ teamListPanel.getContentWidth());
		if (teamListPanel.getContentWidth() % teamListPanel.getWidth() != 0)
			pageCount++;
		int pages = (teamListPanel.getScrollX() + teamListPanel.getWidth())
				/ teamListPanel.getWidth();
		if (teamListPanel.getScrollX() % teamListPanel.getWidth() != 0)
			pages++;
		pages = (pages == 0) ? 1 : pages;
		pageView.setPages(pages, pageCount);
		pageView.setListener(new ScrollSync(this));
		// Adds the indicator only if it has no parent yet, so a repeat call does not attach it
		// twice.
		if (pageView.getParent() == null) {
			matchPanel.addChild(pageView);
		}
	}

	/**
	 * Shows a near full-screen dialog whose body is the detail text of the description entry keyed
	 * by byte 10; the table is released once the text has been copied into the label.
	 */
	private void showRulesDialog() {
		HashMap desMap = DataLoader.loadDescriptionTable("data/pkdes.rui");
		final SelectDialog dialog = new SelectDialog(GameActivity.getScreenWidth() - 20,
				GameActivity.getScreenHeight() - 20);
		dialog.setTitle("规则说明");
		dialog.show();

		int titleHeight = dialog.getTitleHeight();
		Panel backPanel = dialog.getContentPanel();
		backPanel.setVisible(false);
		backPanel.setSize(dialog.getWidth() - 20, 370);
		backPanel.setY(titleHeight + 22);

		int width = backPanel.getWidth() - 10;
		int height = backPanel.getHeight() - 10;
		Panel basePanel = new Panel();
		basePanel.setPosition(backPanel.getWidth() >> 1, backPanel.getHeight() >> 1);
		basePanel.setVisible(false);
		basePanel.setSize(width, height);
		basePanel.setAnchorFlags(3);

		TextLabel2 baseText = new TextLabel2(basePanel.getWidth() >> 1, basePanel.getHeight() >> 1, basePanel.getWidth());
		baseText.setText(((CompetitionDesc) desMap.get(Byte.valueOf((byte) 10))).getDetail(), UiStyles.FONT_SIZE_18);
		baseText.setAnchorFlags(3);
		basePanel.addChild(baseText);

		backPanel.addChild(basePanel);
		DataLoader.releaseDescriptionTable(desMap);
	}

	/**
	 * Same current-page formula as initPageView, recomputed while the list scrolls; the page count
	 * is left unchanged.
	 */
	private void refreshPageView() {
		int pages = (teamListPanel.getScrollX() + teamListPanel.getWidth())
				/ teamListPanel.getWidth();
		if (teamListPanel.getScrollX() % teamListPanel.getWidth() != 0)
			pages++;
		pages = (pages == 0) ? 1 : pages;
		pageView.setPage(pages);
	}

	@Override
	protected Panel createChild(byte taskId) {
		Panel child = null;
		switch (taskId) {
		case HonorWarsScreen.PAGE_MAIN:
			slotPositions = DataLoader.loadIntArray(positionDataPath);
			initGameLayer();
			NoviceGuide.triggerGuideById();
			child = rootPanel;
			break;
		case HonorWarsScreen.PAGE_ROSTER:
			initRosterPage();
			playerBackground = ResourceCache.getUiBitmap(53);
			playerFrame = ResourceCache.getUiBitmap(249);
			selectedFrame = ResourceCache.getUiBitmap(129);
			bottomFrame = ResourceCache.getUiBitmap(217);
			battleBackground = ResourceCache.getUiBitmap(219);
			avatarImage = GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(199), 95, 90);
			badgeImage = GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(197), 15, 15);
			teamListPanel = new Panel(matchPanel.getWidth() >> 1,
					(matchPanel.getHeight() >> 1) - 13, matchPanel.getWidth(),
					matchPanel.getHeight() - 135);
			teamListPanel.setAnchorFlags(3);
			matchPanel.addChild(teamListPanel);
			arrowHint = new Animator(ResourceCache.getAnimation("42"));
			arrowHint.setLoopCount(-1);
			arrowHint.setAction(4);
			arrowHint.play();
			loadPlayerItems();
			initPageView();
			NoviceGuide.triggerGuideById();
			child = matchPanel;
			break;

		}

		return child;
	}

	@Override
	protected void refresh() {

	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	@Override
	public void handleResult(Widget widget, Widget2 obj, int event) {
		if (widget instanceof ChallengeCard) {
			switch (event) {
			case 1:
				// While the guide is on, event 1 is ignored entirely, so no name is stored and no
				// message is sent.
				if (NoviceGuide.getInstance().isEnabled()) {
					return;
				}
				ChallengeCard item = (ChallengeCard) widget;
				GamePacket packet = (GamePacket) ModuleDispatcher.getInstance().getModule((byte) 26);
				selectedName = item.getName();
				if (item.isAvailable()) {
					packet.setKind(item.getKind());
					ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 5);
					return;
				}
				int order = item.getScore();
				byte quality = item.getTier();
				String team = item.getStrength();
				packet.setRoomId(order);
				packet.setTargetId(quality);
				packet.setName(team);
				teamId = item.getTeamId();
				ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 4);
				break;
			case 2:
				ChallengeCard camp = (ChallengeCard) widget;
				byte state = camp.getState();
				// During a match only cards in state 2 may be chosen; others get a toast and
				// nothing is sent.
				if (inMatch) {
					if (state != 2) {
						GraphicsUtil.showToast("球队正处于比赛中");
						return;
					}
				}
				DebugLog.log("state = " + state);
				if (state == 1) {
					teamId = camp.getTeamId();
					ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 3);
				} else if (state == 2) {
					teamId = camp.getTeamId();
					ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 3);
				}
				// The scroll offset is saved so that the next loadPlayerItems reopens the list
				// where the user left it.
				if (teamListPanel != null) {
					scrollPosition = teamListPanel.getScrollX();
				}
				break;
			}
		}
	}

	public void setMatchData(ArmyRecord matchData) {
		this.matchData = matchData;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		switch (selectedIndex) {
		case 0:
			for (int i = 0; i < backgroundLayers.length; i++) {
				GraphicsUtil.drawBitmap(canvas, paint, backgroundLayers[i], layerOffsets[0]
						+ (i * backgroundLayers[i].getWidth()), 0, 20);
			}
			for (int i = 0; i < pillarImages.length; i++) {
				GraphicsUtil.drawBitmap(canvas, paint, pillarImages[i], layerOffsets[1]
						+ (i * pillarImages[i].getWidth()), 0, 20);
			}
			// Each group of three portraits is placed by fixed pixel offsets from its column
			// anchor; the last group sits 100 px further right and 30 px lower than the rest.
			int offsetX = (columnOffsets[0] + layerOffsets[2] - 70);
			int offsetY = (GameActivity.getScreenHeight() / 2) - 50;
			
			
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[0], offsetX - 150, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[2], offsetX + 150, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[1], offsetX - 50, offsetY, 3);
			
			offsetX = (columnOffsets[1] + layerOffsets[2]);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[3], offsetX - 200, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[5], offsetX + 100, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[4], offsetX - 50, offsetY, 3);
			
			
			offsetX = columnOffsets[2] + layerOffsets[2];
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[6], offsetX - 150 , offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[8], offsetX + 150, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[7], offsetX, offsetY, 3);
			
			offsetX = columnOffsets[3] + layerOffsets[2];
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[9], offsetX - 150, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[11], offsetX + 200, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[10], offsetX + 50, offsetY, 3);
			
			offsetX = columnOffsets[4] + layerOffsets[2];
			offsetX += 100;
			offsetY = GameActivity.getScreenHeight() / 2 - 20;
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[12], offsetX - 150, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[14], offsetX + 200, offsetY, 3);
			GraphicsUtil.drawBitmap(canvas, paint, portraitImages[13], offsetX, offsetY, 3);

			
			for (int i = 0; i < scrollImages.length; i++) {
				GraphicsUtil.drawBitmap(canvas, paint, scrollImages[i], scrollX + (i * scrollImages[i].getWidth()),
						0, 20);
			}
			rootPanel.draw(canvas, paint);
			break;
		case 1:
			GraphicsUtil.drawBitmap(canvas, paint, battleBackground, 0, 0, 20);
			GraphicsUtil.drawBitmapRegion(canvas, paint, battleBackground, 0, 0, battleBackground.getWidth(),
					battleBackground.getHeight(), 2, GameActivity.getScreenWidth(), 0, 24);
			matchPanel.draw(canvas, paint);
			BorderDrawer.drawFrame(canvas, paint, titleImages, "荣誉之战", 0, 0, matchPanel.getWidth(), matchPanel.getHeight());
			// The toggle image is painted after the frame so the frame does not cover it, choosing
			// the pressed or normal image by button state.
			if (toggleButton.isPressed()) {
				GraphicsUtil.drawBitmap(canvas, paint, toggleImages[1], toggleButton.getScreenX(), toggleButton.getScreenY(), 20);
			} else {
				GraphicsUtil.drawBitmap(canvas, paint, toggleImages[0], toggleButton.getScreenX(), toggleButton.getScreenY(), 20);
			}
			// The countdown box is sized to its text plus 10 px in each direction and centered 38
			// px from the top.
			if (inMatch) {
				TextStyle2 style = UiStyles.FONT_SIZE_20;
				String check = "本场比赛剩余时间：" + GraphicsUtil.formatTime(remainingSeconds);
				int w = style.measureText(check) + 10;
				int h = style.getLineHeight() + 10;
				int x = GameActivity.getScreenWidth() >> 1;
				int y = 38;
				BorderDrawer.drawBox(canvas, paint, x, y, w, h, 2130706432, -4011831, 5, 5, 2, 3);
				GraphicsUtil.drawText(canvas, style, check, -2059768, x, y, 3);
			}
			break;
		}
	}

	public void setTeamInfo(ItemData3 teamInfo) {
		this.teamInfo = teamInfo;
	}

	/**
	 * Shows a one-button message box whose button passes handlerId to an ExitHandler bound to this
	 * screen.
	 */
	public void showMessage(String message, byte handlerId) {
		MessageBox messageBox = new MessageBox();
		messageBox.setMessage(message);
		messageBox.setPositiveButton("确定", new ExitHandler(this, handlerId));
		messageBox.show();
	}

	public void setMatchInfo(ChallengeWindow matchInfo) {
		this.matchInfo = matchInfo;
	}

	/**
	 * A length of 0 is turned into 5 seconds; a positive length starts the timer that layout
	 * checks, and a negative one marks the countdown as already over. For 30, remainingSeconds
	 * starts at 30 and state becomes 2.
	 */
	public void startCountdown(short seconds) {
		if (seconds == 0) {
			seconds = 5;
		}
		countdownSeconds = seconds;
		if (seconds > 0) {
			remainingSeconds = seconds;
			countdownState = 2;
			startTime = (int) System.currentTimeMillis();
		} else {
			countdownState = 1;
		}
	}

	public ChallengeWindow getMatchInfo() {
		return matchInfo;
	}

	@Override
	protected void removeChild(byte taskId) {
		switch (taskId) {
		case HonorWarsScreen.PAGE_MAIN:
			if (this.rootPanel != null) {
				rootPanel.release();
				rootPanel = null;
			}
			if (this.slotButtons != null) {
				for (int i = 0; i < this.slotButtons.length; i++) {
					this.slotButtons[i] = null;
				}
				this.slotButtons = null;
			}
			if (this.slotLabels != null) {
				for (int i = 0; i < this.slotLabels.length; i++) {
					this.slotLabels[i] = null;
				}
				this.slotLabels = null;
			}
			this.closeButton = null;
			this.helpButton = null;
			if (this.backgroundLayers != null) {
				for (int i = 0; i < this.backgroundLayers.length; i++) {
					ResourceCache.recycleUiBitmap(i + 322);
					backgroundLayers[i] = null;
				}
				this.backgroundLayers = null;
			}
			if (scrollImages != null) {
				for (int i = 0; i < scrollImages.length; i++) {
					scrollImages[i] = null;
				}
				this.scrollImages = null;
			}
			ResourceCache.recycleUiBitmap(345);
			ResourceCache.recycleUiBitmap(346);
			ResourceCache.recycleUiBitmap(347);
			ResourceCache.recycleUiBitmap(396);
			if (this.portraitImages != null) {
				for (int i = 0; i < this.portraitImages.length; i++) {
					ResourceCache.recycleUiBitmap(i + 330);
					this.portraitImages[i] = null;
				}
				this.portraitImages = null;
			}
			if (this.pillarImages != null) {
				for (int i = 0; i < this.pillarImages.length; i++) {
					ResourceCache.recycleUiBitmap(i + 325);
					this.pillarImages[i] = null;
				}
				this.pillarImages = null;
			}
			this.matchData = null;
			if (groups != null) {
				for (int i = 0; i < groups.size(); i++) {
					for (int j = 0; j < ((List) groups.get(i)).size(); j++) {
						((ArmyRecord) ((List) groups.get(i)).get(j)).release();
					}
					((List) groups.get(i)).clear();
				}
				groups.clear();
				groups = null;
			}
			break;
		case HonorWarsScreen.PAGE_ROSTER:
			if (matchPanel != null) {
				matchPanel.release();
				matchPanel = null;
			}
			if (titleImages != null) {
				for (int i = 0; i < titleImages.length; i++) {
					titleImages[i] = null;
				}
				titleImages = null;
			}
			if (toggleImages != null) {
				for (int i = 0; i < toggleImages.length; i++) {
					toggleImages[i] = null;
				}
				toggleImages = null;
			}
			toggleButton = null;
			rulesButton = null;
			teamListPanel = null;
			pageView = null;
			arrangeButton = null;
			rewardButton = null;
			challengeButton = null;
			playerBackground = null;
			playerFrame = null;
			selectedFrame = null;
			bottomFrame = null;
			battleBackground = null;
			teamInfo = null;
			if (members != null) {
				for (int i = 0; i < members.size(); i++) {
					((ItemData3) members.get(i)).release();
				}
				members.clear();
				members = null;
			}
			avatarImage = null;
			badgeImage = null;
			if (playerItems != null) {
				for (int i = 0; i < playerItems.length; i++) {
					playerItems[i] = null;
				}
				playerItems = null;
			}
			if (arrowHint != null) {
				arrowHint.release();
				arrowHint = null;
			}
			selectedName = null;
			ResourceCache.recycleAnimation("42");
			break;
		default:
			break;
		}
	}

	@Override
	public void setHighlighted(boolean fromDrag) {
		super.setHighlighted(fromDrag);
		setReady(!fromDrag);
		if (teamListPanel != null) {
			teamListPanel.setScrollEnabled(!fromDrag);
			this.teamListPanel.setTouchable(!fromDrag);
		}
	}

	/**
	 * Rebuilds the cards from teamInfo's entries. Cards go in columns of two that share x and y
	 * and differ only by anchor flags; every column after the first starts at the right edge of
	 * the card before it. For i = 2, x becomes the right edge of card 1.
	 */
	public void loadPlayerItems() {
		updateRewardButton();
		if (teamListPanel != null) {
			teamListPanel.clearChildren();
		}
		int h = (teamListPanel.getHeight() >> 1) - 5;

		members = teamInfo.getEntries();
		playerItems = new ChallengeCard[members.size()];
		int x = 0;
		for (int i = 0; i < playerItems.length; i++) {
			playerItems[i] = new ChallengeCard(i, (ItemData3) members.get(i),
					playerBackground, playerFrame, selectedFrame,
					bottomFrame, avatarImage, badgeImage);

			playerItems[i].setResultHandler(this);
			int col = i % 2;
			int row = i / 2;
			if (col == 0) {
				playerItems[i].setAnchorFlags(36);
				if (row > 0) {
					x = playerItems[i - 1].getRightEdge();
				}
			} else {
				playerItems[i].setAnchorFlags(20);
			}
			playerItems[i].setPosition(x, h);
			teamListPanel.addChild(playerItems[i]);
			// The arrow goes on a card of quality 1 or 2 whose next card has quality 0; i = 0
			// checks pair 0,1 and each later i checks pair i-1,i, so every adjacent pair is
			// tested. Qualities 2, 2, 0 put the arrow on card 1.
			if ((i == 0) && (playerItems.length > 1)) {
				byte front_quality = ((ItemData3) members.get(0)).getQuality();
				byte tail_quality = ((ItemData3) members.get(1)).getQuality();
				if ((front_quality == 1) || (front_quality == 2)) {
					if (tail_quality == 0) {
						playerItems[0].setAnimator(arrowHint);
					}
				}
			}
			if (i > 1) {
				byte front_quality = ((ItemData3) members.get(i - 1)).getQuality();
				byte tail_quality = ((ItemData3) members.get(i)).getQuality();
				if ((front_quality == 1) || (front_quality == 2)) {
					if (tail_quality == 0) {
						playerItems[i - 1].setAnimator(arrowHint);
					}
				}
			}
		}
		// Restores the saved list offset, or 0 after a slot click or resetScroll.
		teamListPanel.setScrollX(scrollPosition);
	}

	/**
	 * Switches the button straight to the challenge text without calling updateRewardButton, and
	 * stores 2 through setWeight on teamInfo.
	 */
	public void onRewardClaimed(byte value) {
		MessageBox.show("领取成功，获得" + value + "代金");
		rewardButton.setGrayed(false);
		rewardButton.setText("挑战国家队");
		teamInfo.setWeight((byte) 2);
	}

	public void setInMatch(boolean inMatch) {
		this.inMatch = inMatch;
	}

	@Override
	public void setEnabled(boolean active) {
		super.setEnabled(active);
		if (GameActivity.getInstance().getGameView().countVisibleSprites() != 0) {
			setHighlighted(true);
		}
	}

	@Override
	protected void layout() {
		switch (selectedIndex) {
		case HonorWarsScreen.PAGE_MAIN:
			rootPanel.update();

			if (closeButton != null && closeButton.isClicked()) {
				GamePacket packet = (GamePacket) ModuleDispatcher.getInstance().getModule((byte) 26);
				// Operation type 0 sends a message; any other type switches scenes directly.
				if (packet.getOpType() == 0) {
					ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
				} else {
					SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
				}
			} else if (helpButton != null && helpButton.isClicked()) {
				ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 8);
			}

			if (slotButtons != null) {
				for (int i = 0; i < slotButtons.length; i++) {
					if (slotButtons[i] != null && slotButtons[i].isClicked()) {
						// A slot click records its match id and pendingAction 0, then sends the
						// request; the list offset is reset so the roster opens at its start.
						setMatchId(slotButtons[i].getIndex());
						setPendingAction((byte) 0);
						ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 2);
						this.scrollPosition = 0;
					}
				}
			}

			if (ready) {
				updateScroll();
			}

			if (slotButtons != null && slotOffsetsX != null && slotLabels != null) {
				for (int i = 0; i < slotButtons.length; i++) {
					if (slotButtons[i] != null && slotLabels[i] != null) {
						slotButtons[i].setX(slotOffsetsX[i] + scrollX);
						// The 20 px matches the offset used when the label was created, so labels
						// keep their place beside their slots while scrolling.
						slotLabels[i].setX(slotOffsetsX[i] + scrollX + 20);
					}
				}
			}
			break;
		case HonorWarsScreen.PAGE_ROSTER:
			matchPanel.update();
			if (toggleButton != null && toggleButton.isClicked()) {
				ConnectionManager.getInstance().sendMessageWithData((byte) 26, (byte) 1, (byte) 2);
			}
			if (rulesButton != null && rulesButton.isClicked()) {
				showRulesDialog();
			}
			if (teamListPanel != null && teamListPanel.isScrolling()) {
				refreshPageView();
			}
			if (arrangeButton != null && arrangeButton.isClicked()) {
				ConnectionManager.getInstance().sendMessageWithTwoData((byte) 9, (byte) 48, (byte) 55, (byte) -1);
			} else if (rewardButton != null && rewardButton.isClicked()) {
				// State 0 only shows a message, state 1 requests the reward and state 2 sends a
				// request with data 0.
				if (teamInfo.getRewardState() == 0) {
					MessageBox.show("需所有关卡达到3星才能领取奖励，同时开启单人挑战国家队模式。");
				} else if (teamInfo.getRewardState() == 1) {
					ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 6);
				} else if (teamInfo.getRewardState() == 2) {
					ConnectionManager.getInstance().sendMessageWithData((byte) 26, (byte) 7, (byte) 0);
				}
			} else if (challengeButton != null && challengeButton.isClicked()) {
				SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
			} else if (countdownState == 2) {
				// Whole elapsed seconds are taken from the start; with 30 seconds and 12.5 s
				// elapsed, 18 remain. On reaching 0 the match ends, pendingAction becomes 1 and
				// the match request is sent again.
				int timeNow = (int) System.currentTimeMillis();
				remainingSeconds = countdownSeconds - ((timeNow - startTime) / 1000);
				if (remainingSeconds <= 0) {
					remainingSeconds = 0;
					countdownState = 1;
					setInMatch(false);
					setPendingAction((byte) 1);
					ConnectionManager.getInstance().sendMessage((byte) 26, (byte) 2);
				}
			}
			break;
		}
	}

	public void setPendingAction(byte taskId) {
		pendingAction = taskId;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		if (this.rootPanel != null) {
			rootPanel.release();
			rootPanel = null;
		}
		if (this.slotButtons != null) {
			for (int i = 0; i < this.slotButtons.length; i++) {
				this.slotButtons[i] = null;
			}
			this.slotButtons = null;
		}
		if (this.slotLabels != null) {
			for (int i = 0; i < this.slotLabels.length; i++) {
				this.slotLabels[i] = null;
			}
			this.slotLabels = null;
		}
		this.closeButton = null;
		this.helpButton = null;
		if (this.backgroundLayers != null) {
			for (int i = 0; i < this.backgroundLayers.length; i++) {
				ResourceCache.recycleUiBitmap(i + 322);
				backgroundLayers[i] = null;
			}
			this.backgroundLayers = null;
		}
		if (scrollImages != null) {
			for (int i = 0; i < scrollImages.length; i++) {
				scrollImages[i] = null;
			}
			this.scrollImages = null;
		}
		ResourceCache.recycleUiBitmap(345);
		ResourceCache.recycleUiBitmap(346);
		ResourceCache.recycleUiBitmap(347);
		ResourceCache.recycleUiBitmap(396);
		if (this.portraitImages != null) {
			for (int i = 0; i < this.portraitImages.length; i++) {
				ResourceCache.recycleUiBitmap(i + 330);
				this.portraitImages[i] = null;
			}
			this.portraitImages = null;
		}
		if (this.pillarImages != null) {
			for (int i = 0; i < this.pillarImages.length; i++) {
				ResourceCache.recycleUiBitmap(i + 325);
				this.pillarImages[i] = null;
			}
			this.pillarImages = null;
		}
		this.matchData = null;

		if (this.matchPanel != null) {
			this.matchPanel.release();
			this.matchPanel = null;
		}
		if (titleImages != null) {
			for (int i = 0; i < titleImages.length; i++) {
				titleImages[i] = null;
			}
			titleImages = null;
		}
		if (toggleImages != null) {
			for (int i = 0; i < toggleImages.length; i++) {
				toggleImages[i] = null;
			}
			toggleImages = null;
		}
		toggleButton = null;
		rulesButton = null;
		teamListPanel = null;
		pageView = null;
		arrangeButton = null;
		rewardButton = null;
		challengeButton = null;
		playerBackground = null;
		playerFrame = null;
		selectedFrame = null;
		bottomFrame = null;
		battleBackground = null;
		teamInfo = null;

		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				for (int j = 0; j < ((List) groups.get(i)).size(); j++) {
					((ArmyRecord) ((List) groups.get(i)).get(j)).release();
				}
				((List) groups.get(i)).clear();
			}
			groups.clear();
			groups = null;
		}
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				((ItemData3) members.get(i)).release();
			}
			members.clear();
			members = null;
		}
		avatarImage = null;
		badgeImage = null;
		if (playerItems != null) {
			for (int i = 0; i < playerItems.length; i++) {
				playerItems[i] = null;
			}
			playerItems = null;
		}
		if (arrowHint != null) {
			arrowHint.release();
			arrowHint = null;
		}
		selectedName = null;
		matchInfo = null;
		ResourceCache.recycleAnimation("42");
		ResourceCache.recycleUiBitmap(219);
	}

	/**
	 * Sends both the map and the list back to their start; the map change shows on the next frame.
	 */
	public void resetScroll() {
		this.scrollPosition = 0;
		scrollX = 0;
	}

	public int getMatchId() {
		return matchId;
	}

	public int getTeamId() {
		return teamId;
	}

	public byte getPendingAction() {
		return pendingAction;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public Panel getRootPanel() {
		return rootPanel;
	}

	public Panel getMatchPanel() {
		return matchPanel;
	}

	public Panel getTeamListPanel() {
		return teamListPanel;
	}

	/**
	 * Requires page 0 to have built at least one slot; otherwise the array access throws.
	 */
	public TextLabel getFirstSlot() {
		return slotButtons[0];
	}

	/**
	 * Requires the roster to hold at least one card; otherwise the array access throws.
	 */
	public ChallengeCard getFirstPlayerItem() {
		return playerItems[0];
	}
}
