/*
 * Runs the main scene frame by frame: layout() updates the selected part and draw(Canvas, Paint)
 * paints it, while createChild(byte) and removeChild(byte) build and drop that part's widgets. In
 * the loading part, loadStep climbs toward 100 while the city map is created and startup requests
 * are sent. Step 100 then starts the map, marks the rows closed and selects the city part. In the
 * city part, the state field (1 opening, 2 closing, 3 open, 4 closed) drives the sliding icon
 * rows, the chat panel targets and whether badges and the tip hand are drawn. Icon and button
 * clicks become ConnectionManager requests or dialogs. Badges, mail types, rewards, countdown,
 * message queue and chat data arrive through the public setters.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen scene with three parts, selected by sceneId and by the part number given to createChild(byte):
 * 0 is the loading bar, 1 is the city screen (icon rows, chat, bubble, mail, message queue), 2 is
 * the home view. Data pushed in from outside is kept in fields even while the widgets are absent,
 * and buildMainUi reapplies it when it rebuilds them.
 */
public class MainUiScene extends BaseScene {

	/**
	 * Loading bar width at 100%, which is four fifths of getDesignWidth(). With getDesignWidth()
	 * at 800 this is 640.
	 */
	public static final int progressBarWidth = GameActivity.getDesignWidth() * 4 / 5;
	/**
	 * Action index that playTouchEffectB gives to touchEffectB; fameAnimStyle is the action that
	 * playTouchEffectA gives to touchEffectA.
	 */
	private static byte expAnimStyle = 0;
	private static byte fameAnimStyle = 1;

	/**
	 * Keyed by Short. markStepDone only overwrites keys already present, with false. applyStates
	 * replaces the whole map, and resetState clears whichever map object is held at that moment.
	 */
	private HashMap rankMap;
	private final short maxSlots = 5;
	private short messageGroupId;
	private final byte idleCode = 0;
	private final byte loadingCode = 1;
	private final byte readyCode = 2;
	private final byte busyCode = 3;
	private final byte doneCode = 4;
	private final byte openCode = 5;
	private final byte closeCode = 6;
	private final byte waitCode = 7;
	private final byte errorCode = 8;
	private final byte ruleCode = 10;

	private final short maxMessages = 10;

	/**
	 * Layout state of the icon rows: 1 sliding open, 2 sliding closed, 3 open, 4 closed.
	 * updateLoading writes 4 directly before the city part exists, and buildMainUi later applies
	 * the stored value through setState(state).
	 */
	private byte state;
	/**
	 * Doubles as the loading percentage. Only the listed values have work; any other value reaches
	 * the default case and is incremented by one per frame, so moving from one task to the next
	 * takes about ten frames. Step 50 stays put until setLoadStep moves it.
	 */
	private byte loadStep;
	/**
	 * Counts loading frames so the bar alternates between loadingFrameA and loadingFrameB; it is
	 * reset whenever loadStep is 0.
	 */
	private int loadingFrameCounter;

	private Panel loadingLayer;
	private Panel loadingBarPanel;
	private TextLabel loadingBarSprite;

	private Bitmap loadingFrameA, loadingFrameB;

	private Panel homeLayer;
	private TextLabel homeBackButton;
	private CityManager homeView;
	/**
	 * Loaded by refresh() and handed back to DataLoader.releaseBuildingInfo in clearSelection().
	 */
	private HashMap buildInfo;
	/**
	 * Created on first use by playTouchEffectA/B and reused by later calls; clearSelection
	 * releases them.
	 */
	private Animator touchEffectA, touchEffectB;

	/**
	 * City view, created at load step 10 and closed at step 0 of the next load. It is null before
	 * then, so most callers check it; removeChild(1) leaves it alive.
	 */
	CityManager mapView;
	private Panel mainLayer;
	private AnimatedButton cityBackground;
	private Panel topRowPanel;
	private Panel bottomRowPanel;
	private AnimatedButton[] topIcons, bottomIcons;
	private TextLabel2[] topIconLabels, bottomIconLabels;
	/**
	 * Resting x of the top row in the open layout. buildMainUi captures it after placing the panel
	 * and before setState can move the row.
	 */
	private int uStartX;
	private int vStartY;
	/**
	 * Per-frame slide distances. setState resets them to 1, and updateLayoutAnim adds 20 (top) or
	 * 8 (bottom) after each move, so the rows accelerate.
	 */
	private int uStep;
	private int vStep;
	private AttributeListener fameHolder;
	private Bitmap selectedBitmap;
	private Panel statusPanel, statusAddPanel;
	/**
	 * CounterState entries with distinct ids in insertion order. statusPanel shows one icon per
	 * entry, named by the decimal text of getCount().
	 */
	private ArrayList statusItems;
	private Panel mailGroup;
	private TextLabel guideButton;
	private TextLabel rewardButton;
	private TextLabel rewardCountLabel;
	private TextLabel[] mailBadges;
	private TextLabel[] mailIcons;
	private TextLabel2[] mailTexts;
	private TextLabel mailButton;
	/**
	 * Byte mail types in arrival order without duplicates. mailCounts maps the same Byte key to
	 * its count text, which buildMailGroup reads for every listed type.
	 */
	private List mailTypes = new ArrayList();
	private HashMap mailCounts = new HashMap();

	/**
	 * Index of the mail badge currently carrying selectedBitmap. It is checked against
	 * mailBadges.length before use because the group can be rebuilt with fewer badges.
	 */
	private int lastSelectedIndex;
	private byte selectedIndex;
	private AnimatedButton countdownIcon;
	private Bitmap timerBitmap;
	private boolean countdownActive;
	/**
	 * Action shown by countdownIcon: 0 while counting down, 1 once the count reaches zero or
	 * setCountdown receives -2.
	 */
	private int countdownMode;
	private boolean countdownVisible;
	/**
	 * 2 while drawTimer is counting down from countdownStart, 1 in every other case.
	 */
	private byte countdownState;
	private int countdownSeconds;
	private int countdownStart;
	private AnimatedButton[] guideIcons;
	private boolean rewardEnabled;
	private String[] rewardTexts;
	private byte rewardType;
	private String rewardName;
	private List rewardItems;
	private final byte rewardTypeA = 1;
	private final byte rewardTypeB = 2;
	private Panel chatPanel;
	/**
	 * Chat panel motion. 0 parks it hidden at the bottom, 1 raises it to chatPanelMinY then 3, 2
	 * lowers it to chatPanelMaxY then 4, 5 drops it off screen then 7, and 6 raises it to
	 * chatPanelTopY then 8. Any other value leaves the panel where it is.
	 */
	private byte layoutAnimState;
	private int chatPanelY;
	private int chatPanelMinY;
	private int chatPanelMaxY;
	private int chatPanelBottomY;
	private int chatPanelTopY;
	private int chatStartMillis;
	/**
	 * 2 while the ten-second auto-hide timer from chatStartMillis is running; updateLayoutAnim
	 * sets it to 1 when the timer fires.
	 */
	private byte chatState;
	private ArrayList chatList = new ArrayList();
	private AnimatedButton messageIcon;
	private List messageList;
	private ActivityRewardDialog messageDialog;
	private boolean messageHighlight;
	private Panel bubblePanel;
	private AnimatedButton bubbleSprite;
	private TextLabel2 bubbleText;
	private Panel bubbleTextClip;
	private ArrayList chatBubbles = new ArrayList();
	private final byte defaultType = 1;
	private boolean bubbleVisible;
	private boolean bubbleScrolling;
	private int bubbleTextWidth;
	private int bubbleScrollX;
	private final int maxQueue = 5;
	private final short queueTimeout = 10;
	private int bubbleStartMillis;
	private byte bubbleState;
	private TextLabel friendBadge;
	private String friendBadgeText;
	private boolean friendActive, friendFlag;
	private boolean rankActive, rankFlag;
	private TextLabel mailBadge;
	private String mailBadgeText;
	private boolean mailActive, mailFlag;
	private TextLabel notifyBadge;
	private String notifyBadgeText;
	private boolean notifyActive;
	private Bitmap badgeDigits;
	/**
	 * Number drawn on notifyBadge; the text "N" stores -1 here, and drawNumber receives that -1.
	 */
	private int notifyCount;
	/**
	 * Tween targets. touchEffectA heads to expX/expY and touchEffectB heads to fameX/fameY.
	 */
	private float fameX, fameY, expX, expY;
	private MoveTween touchTweenA, touchTweenB;
	private boolean touchEffectActive;
	private Animator rewardSprite;
	private RangeInfo rewardInfo;
	private boolean rewardShowing;
	private Animator guideHand;
	private boolean guideHandVisible;
	private TextLabel textRecordButton;
	private List textRecords;
	private boolean textRecordShown;
	private long openStartMillis;
	private long layoutStartMillis;
	private boolean layoutAnimDone;
	private CoinLimitDialog sceneHandler;
	private VipPanel messageHolder;
	private MailSession configHolder;
	private ItemListDialog2 currentPage;
	public RechargeDialog rechargeDialog;
	/**
	 * Set by showGuideHighlight. The next guideButton click then tweens the button back to its
	 * corner instead of opening the popup.
	 */
	private boolean guidePending;
	private boolean guideActive;
	private MoveTween guideTween;
	/**
	 * PlayerStat2 entries; only the first four are drawn. setItems can replace this with the
	 * caller's own list.
	 */
	private List messageQueue = new ArrayList();
	private Panel messageQueuePanel;
	private TextLabel[] messageQueueItems;
	/**
	 * Slot pitch of the message queue: the width of icon 281 plus 10. It is also the distance each
	 * slide animation covers.
	 */
	private int messageItemWidth;
	private int targetMessageId;
	private byte currentMessageType;
	private boolean messageAnimating;
	/**
	 * Removal animation: 0 lifts and fades the clicked slot, 1 slides the following slots left, 2
	 * slides a fifth entry into slot 3.
	 */
	private int messageAnimState;
	private int messageAnimIndex;
	/**
	 * Per-slot draw offsets and remaining slide distance for the four queue slots. The life value
	 * counts down by 5 per frame from messageItemWidth.
	 */
	private int[] messageItemX;
	private int[] messageItemY;
	private int[] messageItemLife;
	private final int messageLimit = 5;
	private int highlightAlpha = 255;
	private int fadeAlpha = 0;
	private Paint alphaPaint;
	private Paint fadePaint;

	/**
	 * Line drawn under the loading bar; set by setNotice.
	 */
	private String caption = null;

	public MainUiScene(SceneManager scnMgr, byte sceneID) {
		super(scnMgr, sceneID);
	}

	/**
	 * 重置主界面相关状态
	 */
	private void resetState(){
		// Each collection is created if null and otherwise cleared in place. A list handed in
		// through setItems or applyStates is therefore emptied for its other holders too.
		GameActivity.getInstance().getGameView().clearSprites();
		SceneManager.getInstance().updateScenes();

		if(statusItems==null){
			statusItems=new ArrayList();
		}else{
			statusItems.clear();
		}

		if(chatList==null){
			chatList=new ArrayList();
		}else{
			chatList.clear();
		}

		if(mailTypes==null){
			mailTypes=new ArrayList();
		}else{
			mailTypes.clear();
		}

		if(mailCounts==null){
			mailCounts=new HashMap();
		}else{
			mailCounts.clear();
		}

		if(chatBubbles==null){
			chatBubbles=new ArrayList();
		}else{
			chatBubbles.clear();
		}

		if(messageQueue==null){
			messageQueue=new ArrayList();
		}else{
			messageQueue.clear();
		}

		if(rankMap==null){
			rankMap=new HashMap();
		}else{
			rankMap.clear();
		}

		// The guide is switched off here; step 100 of updateLoading turns it on again from the
		// player's guide id.
		NoviceGuide.getInstance().setEnabled(false);
		NoviceGuide.getInstance().reset();
		guideActive=false;

		// Each entry gets recycle() before the list is dropped. A null list keeps the message icon
		// hidden when buildMainUi runs.
		if(messageList!=null){
			for(int i=0;i<messageList.size();i++){
				((SceneData) messageList.get(i)).recycle();
			}
			messageList.clear();
			messageList=null;
		}

		messageHighlight=false;

		// Scene 25 is cast to HonorWarsScreen, and its scroll and match info are reset along with
		// this scene.
		HonorWarsScreen screen=(HonorWarsScreen) SceneManager.getInstance().getScene((byte) 25);
		screen.resetScroll();
		screen.setMatchInfo((ChallengeWindow) null);

		guideHandVisible=false;

		if(textRecords==null){
			textRecords=new ArrayList();
		}else{
			// Every record gets clear() before the list is emptied. textRecordShown is reset so the
			// next non-empty list opens its dialog again.
			for(int i=0;i<textRecords.size();i++){
				((TextRecord) textRecords.get(i)).clear();
			}
			textRecords.clear();
		}
		textRecordShown=false;
	}

	private void buildLoadingUi()
	{
		// Every rebuild of part 0 restarts the load sequence from step 0.
		loadStep = 0;

		// With a design size of 800 by 480 the layer sits at x 400, y 380 and is 640 by 100, using
		// anchor flags 33.
		loadingLayer = new Panel(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()-100, progressBarWidth, 100);
		loadingLayer.setAnchorFlags(33);
		loadingLayer.setVisible(false);
		loadingLayer.setClipping(false);
		// Starts with zero size and is resized once both animations are added.
		loadingBarPanel = new Panel(20, 35, 0, 0);
		loadingBarPanel.setAnchorFlags(3);
		loadingLayer.addChild(loadingBarPanel);

		// Animation 32 is placed at half its own width and height; sprBar, from animation 33, sits
		// at its right and bottom edge.
		AnimatedButton abgButton = new AnimatedButton(ResourceCache.getAnimation("32"), 0, 0);

		abgButton.getAnimator().setAction(0);
		abgButton.getAnimator().setLoopCount(-1);
		abgButton.getAnimator().play();
		abgButton.setPosition(abgButton.getWidth() >> 1, abgButton.getHeight() >> 1);
		loadingBarPanel.addChild(abgButton);

		AnimatedButton sprBar = new AnimatedButton(ResourceCache.getAnimation("33"),
			abgButton.getAnimator().getWidth(), abgButton.getBottomEdge());
		sprBar.getAnimator().setAction(0);
		sprBar.getAnimator().setLoopCount(-1);
		sprBar.getAnimator().play();
		loadingBarPanel.addChild(sprBar);

		// Width is the sum of both animation widths and height is that of the first, so setX in
		// updateLoading moves the whole bar head.
		loadingBarPanel.setWidth(abgButton.getAnimator().getWidth()
			+ sprBar.getAnimator().getWidth());

		loadingBarPanel.setHeight(abgButton.getAnimator().getHeight());

		Bitmap bitmap = ResourceCache.getUiBitmap(1);

		// Track image (UI bitmap 1) spanning the full layer width, placed at the bar panel's
		// bottom edge.
		TextLabel tlText = new TextLabel(loadingLayer.getWidth() >> 1, loadingBarPanel.getBottomEdge(), loadingLayer.getWidth(), bitmap.getHeight());
		tlText.setAnchorFlags(17);
		tlText.setCacheType((byte) 22);
		tlText.setFrameA(bitmap);
		loadingLayer.addChild(tlText);

		loadingFrameA = ResourceCache.getUiBitmap(2);
		loadingFrameB = ResourceCache.getUiBitmap(3);

		// Starts at width 0 on the track's anchor; updateLoading widens it to the filled length
		// every frame.
		loadingBarSprite = new TextLabel(tlText.getAnchorX(), tlText.getAnchorY(), 0, tlText.getHeight());
		loadingBarSprite.setCacheType((byte) 22);
		loadingLayer.addChild(loadingBarSprite);
	}

	private void updateLoading(){
		// Step 0 closes any previous city view so step 10 can build a fresh CityManager from
		// map/map0.mdb.
		loadingLayer.update();
		//载入数据
		switch(loadStep){
		case 0:
			if (mapView != null) {
				mapView.close();
				mapView = null;
			}
			loadStep++;
			break;
		case 10:
			mapView = new CityManager((byte) 0);
			mapView.load("map/map0.mdb");
			// The own city is the own player's connection (UpgradePacket reads its selected building).
			PlayerData.getInstance().setConnection(mapView);
			loadStep++;
			break;
		case 20:
			loadStep++;
			break;
		case 30:
			// Only getInstance() is called, so the TaskGuideManager singleton is reached at this
			// point in loading.
			TaskGuideManager.getInstance();
			loadStep++;
			break;
		case 40:
			ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 5);
			loadStep++;
			break;
		case 50:
			// stays here until the step is advanced from outside
			break;
		case 60:
			loadStep++;
			break;
		case 70:
			loadStep++;
			break;
		// Final step. loadStep is reset to 0 before the bar is computed below, so this last frame
		// draws an empty bar. state is set to 4 before select(1), which leaves the rows closed
		// when the city part applies setState(state).
		case 100:
		{
			loadStep = 0;
			mapView.start();
			this.state = 4;

			select((byte) 1);
			ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 9);

			MainMenuScene menuScene = (MainMenuScene) SceneManager.getInstance().getScene((byte) 1);
			UserSession session = UserSession.getInstance();
			// The account name and the value from getPassword() on scene 1 are copied into
			// UserSession and persisted through RmsManager.saveUserInfo().
			session.setLastEntry(menuScene.getAccountName());
			session.setTitle(menuScene.getPassword());

			RmsManager.saveUserInfo();

			ConnectionManager.getInstance().sendMessage((byte) 40, (byte) 3);
			ConnectionManager.getInstance().sendMessage((byte) 54, (byte) 0);

			int id = PlayerData.getInstance().getGuideId();
			NoviceGuide guide = NoviceGuide.getInstance();
			// The two setEnabled calls leave the guide on exactly when the id is not -100. The
			// update suggestion is checked before the guide type 0 override below, so it can
			// appear even when that override turns the guide on.
			guide.setEnabled(true);
			guide.setEnabled(id != -100);
			if (guide.isEnabled()) {
				guide.goToStep(guide.getStepTarget(id));
			}
			if (!guide.isEnabled()) {
				menuScene.showUpdateSuggestion();
			}

			NoviceGuide noviceGuide = NoviceGuide.getInstance();
			// getGuideType() of 0 forces the guide on at step 1100.
			if(noviceGuide.getGuideType() == 0){
				noviceGuide.setEnabled(true);
				noviceGuide.goToStep(1100);
			}

			// guideButton may be null here if the city part has not been built yet.
			if(noviceGuide.isEnabled() && guideButton != null){
				guideButton.setShown(false);
			}

			FileLogger.getInstance().log("登陆游戏-->新手引导状态 = "+noviceGuide.isEnabled()+" 新手引导ID = "+id);

			DebugLog.log("新手引导开启状态："+(id != -100));

			PlayerData player = PlayerData.getInstance();
			// Flashing slot 0 turns on when coins exceed the coin limit and off when they are
			// equal or below.
			if(player.getCoins()>player.getCoinLimit()){
				UiStyles.setFlashing((byte) 0, true);
			}else{
				UiStyles.setFlashing((byte) 0, false);
			}
			DebugLog.log("loading....MAIN_UI_ALL_SHOW");
		}
			break;
		default:
			loadStep++;
			break;
		}
		loadingFrameCounter++;
		if (loadStep == 0)  {
			loadingFrameCounter = 0;
		}

		// Filled length as a share of the full width. With progressBarWidth 640 and loadStep 50
		// this is 320, so the bar head panel is placed at 300 and the sprite is 320 wide.
		int iBarX = progressBarWidth * loadStep / 100;

		if (loadingBarPanel != null)
		{
			loadingBarPanel.setX(iBarX - 20);
		}

		if (loadingBarSprite != null)
		{
			loadingBarSprite.setWidth(iBarX);

			// Even frames show loadingFrameA and odd frames loadingFrameB, which makes the fill
			// flicker between the two.
			if (loadingFrameCounter % 2 == 0)
			{
				loadingBarSprite.setFrameA(loadingFrameA);
			}
			else
			{
				loadingBarSprite.setFrameA(loadingFrameB);
			}
		}
	}

	private void disposeLoading() {
		// Releasing the layer covers its children; the other fields only pointed into it and are
		// simply dropped.
		if (loadingLayer != null) {
			loadingLayer.release();
			loadingLayer = null;
		}

		loadingBarPanel = null;
		loadingBarSprite = null;
		loadingFrameA = null;
		loadingFrameB = null;
	}

/**
 * 构建主界面
 */
private void buildMainUi(){
	// Root of the city part at design size and index 200; every widget below is added to it, and
	// removeChild(1) releases it as one unit.
	mainLayer = new Panel(GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	mainLayer.setIndex(200);
	mainLayer.setScrollEnabled(true);
	mainLayer.setClipping(false);
	mainLayer.setVisible(false);

	mainLayer.updateBounds();

	//聊天框动画控制
	chatPanelMaxY = (chatPanelY = mainLayer.getHeight()-120);
	chatPanelMinY = (chatPanelMaxY-80);

	// Translucent 350 by 120 chat area starting at the layer's bottom edge; it stays hidden until
	// a chat message slides it in.
	chatPanel = new Panel(0, mainLayer.getHeight(), 350, 120);
	chatPanel.setAnchorFlags(20);
	chatPanel.setCacheType((byte) 1);
	chatPanel.setTints(new int[]{0x70000000});
	chatPanel.setVisible(false);
	mainLayer.addChild(chatPanel);
	chatPanel.setShown(false);

	// Background button (animation 65). Its index 7 is what onIconClicked receives when it is
	// clicked, and case 7 toggles the rows open or closed.
	cityBackground = new AnimatedButton(ResourceCache.getAnimation("65"),
			GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	cityBackground.setIndex(7);
	cityBackground.setAction(1);
	cityBackground.getAnimator().setLoopCount(-1);
	cityBackground.getAnimator().play();
	mainLayer.addChild(cityBackground);

	// The background's size is the cell size for every icon in both rows.
	int w = cityBackground.getWidth();
	int h = cityBackground.getHeight();

	SpriteData butAni = ResourceCache.getAnimation("31");

	int[] arrDataTop = UiStyles.TAB_IDS_ALT;
	String[] arrTextTop = UiStyles.TEAM_TAB_NAMES;
	// Guide type -1 picks the chat tab ids and names; any other type keeps the alternate ids and
	// team names.
	if(NoviceGuide.getInstance().getGuideType() == -1){
		arrDataTop = UiStyles.CHAT_TAB_IDS;
		arrTextTop = UiStyles.CHAT_TAB_NAMES;
	}else{
		arrDataTop = UiStyles.TAB_IDS_ALT;
		arrTextTop = UiStyles.TEAM_TAB_NAMES;
	}

	int topWidth = arrDataTop.length * (w + 0);
	// Example: getDesignWidth() 800 and six icons 80 wide give 800 - 480 - 80 + 10 = 250.
	int topX = GameActivity.getDesignWidth() - arrDataTop.length * (w + 0) - w + 10;
	// The row starts at topX and at the design height; setState moves it to its starting point.
	topRowPanel = new Panel(topWidth, 4 + h);
	topRowPanel.setPosition(topX, GameActivity.getDesignHeight());
	topRowPanel.setAnchorFlags(36);
	topRowPanel.setVisible(false);

	int xPosTop = 0;
	topIcons = new AnimatedButton[arrDataTop.length];
	topIconLabels = new TextLabel2[topIcons.length];
	for(int i = 0; i < topIcons.length; i++){
		int id = arrDataTop[i];
		topIcons[i] = new AnimatedButton(butAni, xPosTop, h + 0);
		// A set badge flag swaps in the badge frame from getBadgeIcon; otherwise the slot index
		// from UiStyles is used.
		int badgeIcon = getBadgeIcon(id);

		topIcons[i].setActions(badgeIcon == -1 ? UiStyles.getSlotIndex(id) : badgeIcon, UiStyles.getSlotLevel(id));
		topIcons[i].getAnimator().setLoopCount(-1);
		topIcons[i].getAnimator().play();
		// The index set here is the id that handleMainUiInput passes to onIconClicked.
		topIcons[i].setIndex(id);
		xPosTop += topIcons[i].getWidth() + 0;

		// Labels are centred under each icon, and every label uses icon 0's y.
		topIconLabels[i] = new TextLabel2(topIcons[i].getAnchorX() + (topIcons[i].getWidth() >> 1), topIcons[0].getAnchorY() + topIcons[0].getHeight() - 15);
		topIconLabels[i].setAnchorFlags(33);
		topIconLabels[i].setText(arrTextTop[i], UiStyles.FONT_BOLD_18);
		topIconLabels[i].setTextColors(0xffffffff, 0xff000000);
		topIconLabels[i].setVisible(false);
	}

	topRowPanel.addChildren(topIcons);
	topRowPanel.addChildren(topIconLabels);
	mainLayer.addChild(topRowPanel);

	// Example: h 80 and four ids give a 320-high column, and bottomY is 480 - 80 - 320 = 80.
	int bottomHeight = (h + 0) * UiStyles.TEAM_TAB_IDS.length + 0;
	int bottomY = GameActivity.getDesignHeight() - h - bottomHeight;
	bottomRowPanel = new Panel(w, bottomHeight);
	bottomRowPanel.setPosition(GameActivity.getDesignWidth(), bottomY);
	bottomRowPanel.setAnchorFlags(24);
	bottomRowPanel.setVisible(false);

	int yPosBottom = 0;
	bottomIcons = new AnimatedButton[UiStyles.TEAM_TAB_IDS.length];
	bottomIconLabels = new TextLabel2[bottomIcons.length];
	for(int i = 0; i < bottomIcons.length; i++){
		int id = UiStyles.TEAM_TAB_IDS[i];
		// Icons are stacked downward, one cell per id.
		bottomIcons[i] = new AnimatedButton(butAni, 0, yPosBottom + h);
		int badgeIcon = getBadgeIcon(id);

		bottomIcons[i].setActions(badgeIcon == -1 ? UiStyles.getSlotIndex(id) : badgeIcon, UiStyles.getSlotLevel(id));
		bottomIcons[i].getAnimator().setLoopCount(-1);
		bottomIcons[i].getAnimator().play();
		bottomIcons[i].setIndex(id);

		bottomIconLabels[i] = new TextLabel2(bottomIcons[i].getAnchorX() + (bottomIcons[i].getWidth() >> 1), bottomIcons[0].getHeight() + yPosBottom - 10);
		bottomIconLabels[i].setAnchorFlags(33);
		// Labels are taken from SHOP_TAB_NAMES by the same index, so that array must be at least
		// as long as TEAM_TAB_IDS.
		bottomIconLabels[i].setText(UiStyles.SHOP_TAB_NAMES[i], UiStyles.FONT_BOLD_18);
		bottomIconLabels[i].setTextColors(0xffffffff, 0xff000000);
		bottomIconLabels[i].setVisible(false);
		yPosBottom += bottomIcons[i].getHeight() + 0;
	}

	bottomRowPanel.addChildren(bottomIcons);
	bottomRowPanel.addChildren(bottomIconLabels);
	mainLayer.addChild(bottomRowPanel);

	// The badges are attached to bottom icons 1, 2 and 0, so UiStyles.TEAM_TAB_IDS must hold at least three
	// entries.
	friendBadge = new TextLabel(bottomIcons[1].getAnchorX() + bottomIcons[1].getWidth(),
			bottomIcons[1].getAnchorY());
	friendBadge.setAnchorFlags(24);
	friendBadge.setImage(ResourceCache.getUiBitmap(408));
	friendBadge.setVisible(false);
	bottomRowPanel.addChild(friendBadge);

	mailBadge = new TextLabel(bottomIcons[2].getAnchorX() + bottomIcons[2].getWidth(),
			bottomIcons[2].getAnchorY());
	mailBadge.setAnchorFlags(24);
	mailBadge.setImage(ResourceCache.getUiBitmap(408));
	mailBadge.setVisible(false);
	bottomRowPanel.addChild(mailBadge);

	// Positioned from bottomIcons[0]'s local coordinates but added to topRowPanel, so its place is
	// measured inside the top row.
	notifyBadge = new TextLabel(bottomIcons[0].getAnchorX() + bottomIcons[0].getWidth(),
			bottomIcons[0].getAnchorY());
	notifyBadge.setAnchorFlags(24);
	notifyBadge.setImage(ResourceCache.getUiBitmap(408));
	notifyBadge.setVisible(false);
	topRowPanel.addChild(notifyBadge);

	// Applies the stored friend, mail and notify flags to the badges just created.
	updateBadgeVisibility();

	fameHolder = new AttributeListener();
	fameHolder.setResultHandler(new ActionListener(this));
	mainLayer.addChild((Panel) fameHolder);

	// Both rest positions must be read before setState, because setState(1) moves the rows to the
	// background anchor.
	uStartX = topRowPanel.getAnchorX();
	vStartY = bottomRowPanel.getAnchorY();

	setState(state);

	// Three guide markers (animation 57), created hidden. Marker 1 is placed under guideButton
	// here, and marker 2 is placed under mailButton by layoutMailButton.
	guideIcons = new AnimatedButton[3];
	SpriteData guideAni = ResourceCache.getAnimation("57");
	for(int i = 0; i < guideIcons.length; i++){
		guideIcons[i] = new AnimatedButton(guideAni, 0, 0);
		guideIcons[i].getAnimator().setLoopCount(-1);
		guideIcons[i].getAnimator().setAction(0);
		guideIcons[i].getAnimator().play();
		guideIcons[i].setShown(false);
		guideIcons[i].setVisible(false);
	}

	// (10, 105) is the corner that updateGuideTween returns the button to.
	guideButton = new TextLabel(10, 105);
	guideButton.setBitmap(ResourceCache.getUiBitmap(402));
	guideButton.setImages(ResourceCache.getUiBitmap(9), ResourceCache.getUiBitmap(10));
	guideButton.setAnchorFlags(20);
	mainLayer.addChild(guideButton);
	guideIcons[1].setPosition(guideButton.getAnchorX() + (guideButton.getWidth() >> 1), guideButton.getAnchorY() + guideButton.getHeight());
	setFriendIconVisible(PlayerData.getInstance().isNotified());
	if(NoviceGuide.getInstance().isEnabled()){
		guideButton.setShown(false);
	}

	// Centred horizontally, one bottom icon height plus 10 above the layer's bottom, and hidden
	// until setRewardEnabled shows it.
	rewardButton = new TextLabel(mainLayer.getWidth() >> 1, mainLayer.getHeight() - bottomIcons[0].getHeight() - 10);
	rewardButton.setImage(ResourceCache.getUiBitmap(281));
	rewardButton.setAnchorFlags(33);
	rewardButton.setShown(false);
	mainLayer.addChild(rewardButton);

	rewardCountLabel = new TextLabel(rewardButton.getAnchorX() + rewardButton.getWidth(), rewardButton.getAnchorY() + 2);
	rewardCountLabel.setImage(ResourceCache.getUiBitmap(408));
	rewardCountLabel.setText("0");
	rewardCountLabel.setShown(false);
	rewardCountLabel.setVisible(false);
	mainLayer.addChild(rewardCountLabel);
	// Reapplies reward data that may have arrived while the city part was absent.
	setRewardEnabled(rewardEnabled, rewardTexts, rewardType, rewardName, rewardItems);

	// Placed under guideButton, and shown only while at least one mail type is pending.
	mailButton = new TextLabel(10, guideButton.getBottomEdge(), 80, 80);
	mailButton.setAnchorFlags(20);
	mailButton.setImages(ResourceCache.getUiBitmap(9), ResourceCache.getUiBitmap(10));
	mailButton.setBitmap(ResourceCache.getUiBitmap(22));
	mailButton.setShown(false);
	mainLayer.addChild(mailButton);
	if(mailTypes != null && mailTypes.size() != 0){
		mailButton.setShown(true);
	}else{
		mailButton.setShown(false);
	}

	// Opens to the right of mailButton at its vertical centre; its content is built when
	// mailButton is clicked.
	mailGroup = new Panel(mailButton.getRightEdge(), mailButton.getAnchorY() + (mailButton.getHeight() >> 1), 0, 0);
	mailGroup.setAnchorFlags(6);
	mailGroup.setCacheType((byte) 22);
	mailGroup.setFrameA(ResourceCache.getUiBitmap(419));
	mailGroup.setShown(false);
	mainLayer.addChild(mailGroup);

	// Frame drawn on the selected mail badge; its size also sets the badge cell size in
	// buildMailGroup.
	selectedBitmap = ResourceCache.getUiBitmap(418);
	lastSelectedIndex = 0;

	mainLayer.addChildren(guideIcons);

	// Same layout as updateStatus: the first icon is at x 0, and each later one starts 10 right of
	// the current content width. The panel is resized to its content after each icon.
	statusPanel = new Panel(100, 110, 0, 0);
	for(int i = 0; i < statusItems.size(); i++){
		TextLabel label = new TextLabel(i == 0 ? 0 : statusPanel.getContentWidth() + 10, 0);
		label.setImage(ResourceCache.getIconBitmap("" + ((CounterState) statusItems.get(i)).getCount()));
		label.setVisible(false);
		statusPanel.addChild(label);
		statusPanel.setSize(statusPanel.getContentWidth(), statusPanel.getContentHeight());
	}
	mainLayer.addChild(statusPanel);
	if(statusItems != null && statusItems.size() != 0){
		statusPanel.setShown(true);
	}else{
		statusPanel.setShown(false);
	}

	// Sits 10 right of the status icons and is shown when UiStyles reports flashing enabled;
	// setMoneyOverflow also toggles and repositions it.
	statusAddPanel = new Panel(statusPanel.getRightEdge() + 10, statusPanel.getAnchorY(), 32, 32);
	statusAddPanel.setImage(ResourceCache.getIconBitmap("110"));
	mainLayer.addChild(statusAddPanel);
	statusAddPanel.setShown(UiStyles.isFlashingEnabled());

	// Rebuilds any chat groups stored while the panel did not exist.
	refreshChatPanel();

	bubbleSprite = new AnimatedButton(ResourceCache.getAnimation("70"), 0, 0);
	bubbleSprite.getAnimator().setAction(0);
	bubbleSprite.getAnimator().setLoopCount(-1);
	bubbleSprite.getAnimator().play();
	bubbleSprite.setVisible(false);

	// Broadcast bubble centred horizontally, 50 below fameHolder's bottom edge, sized to animation
	// 70.
	bubblePanel = new Panel(mainLayer.getWidth() >> 1, fameHolder.getBottomEdge() + 50, bubbleSprite.getAnimator().getWidth(), bubbleSprite.getAnimator().getHeight());
	bubblePanel.setAnchorFlags(3);
	bubblePanel.setShown(false);
	bubblePanel.setVisible(false);
	mainLayer.addChild(bubblePanel);
	bubblePanel.addChild(bubbleSprite);

	// Text clip area centred in the bubble, 30 smaller in each dimension; refreshBubble compares
	// the text width against its width.
	bubbleTextClip = new Panel(bubblePanel.getWidth() >> 1, bubblePanel.getHeight() >> 1, bubblePanel.getWidth() - 30, bubblePanel.getHeight() - 30);
	bubbleTextClip.setAnchorFlags(3);
	bubbleTextClip.setCacheType((byte) 1);
	bubbleTextClip.setTints(new int[]{0x70000000});
	bubbleTextClip.setVisible(false);
	bubblePanel.addChild(bubbleTextClip);

	// room for 45 characters
	int textWidth = UiStyles.FONT_SIZE_22.measureText("我") * 45;
	bubbleText = new TextLabel2(5, (bubbleTextClip.getHeight() >> 1) + 5, textWidth);
	bubbleText.setAnchorFlags(6);
	bubbleText.setTextAlign(6);
	bubbleText.setVisible(false);
	bubbleTextClip.addChild(bubbleText);

	badgeDigits = ResourceCache.getUiBitmap(577);
	// Reapplies the last broadcast group, if any.
	refreshBubble();

	// The queue panel is four slots wide, centred horizontally and 100 above the layer's bottom.
	messageItemWidth = getMessageIcon((byte) 0).getWidth() + 10;
	messageQueuePanel = new Panel(mainLayer.getWidth() >> 1, mainLayer.getHeight() - 100, messageItemWidth * 4, messageItemWidth);
	messageQueuePanel.setAnchorFlags(33);
	messageQueuePanel.setVisible(false);
	mainLayer.addChild(messageQueuePanel);

	// Separate paints let the fading slots change alpha without touching the shared paint p.
	alphaPaint = new Paint();
	fadePaint = new Paint();
	refreshMessageQueue();

	// Message icon (animation 80) in its own 340/50 panel; it is shown only while messageList
	// holds entries.
	messageIcon = new AnimatedButton(ResourceCache.getAnimation("80"), 0, 0);
	messageIcon.getAnimator().setAction(0);
	messageIcon.getAnimator().setLoopCount(-1);
	messageIcon.getAnimator().play();
	Panel messagePanel = new Panel(340, 50, messageIcon.getAnimator().getWidth(), messageIcon.getAnimator().getHeight());
	messagePanel.setClipping(false);
	mainLayer.addChild(messagePanel);
	messageIcon.setPosition(messagePanel.getWidth() >> 1, messagePanel.getHeight());
	messagePanel.addChild(messageIcon);
	if(messageList != null && messageList.size() != 0){
		messageIcon.setShown(true);
	}else{
		messageIcon.setShown(false);
	}
	setMessageHighlight(messageHighlight);

	textRecordButton = new TextLabel(0, 0);
	textRecordButton.setImage(ResourceCache.getUiBitmap(783));
	// Record button 10 right of the message panel; the countdown panel follows 10 further right.
	Panel recordPanel = new Panel(messagePanel.getRightEdge() + 10, messagePanel.getAnchorY(), textRecordButton.getWidth(), textRecordButton.getHeight());
	mainLayer.addChild(recordPanel);
	recordPanel.addChild(textRecordButton);
	if(textRecords != null && textRecords.size() != 0){
		textRecordButton.setShown(true);
	}else{
		textRecordButton.setShown(false);
	}

	countdownIcon = new AnimatedButton(ResourceCache.getAnimation("67"), 35, 35);
	countdownIcon.getAnimator().setLoopCount(-1);
	countdownIcon.getAnimator().play();
	Panel countdownPanel = new Panel(recordPanel.getRightEdge() + 10, recordPanel.getAnchorY(), 70, 70);
	countdownPanel.setClipping(false);
	mainLayer.addChild(countdownPanel);
	countdownPanel.addChild(countdownIcon);
	// The countdown icon takes its shown, visible and action states from the fields setCountdown
	// keeps.
	countdownIcon.setShown(countdownActive);
	countdownIcon.setVisible(countdownVisible);
	countdownIcon.getAnimator().setAction(countdownMode);
	timerBitmap = ResourceCache.getUiBitmap(414);

	// Unlocks input on the new layer and on the map.
	setHighlighted(false);

	NoviceGuide guide = NoviceGuide.getInstance();
	// Guide type 0 forces step 1100 again, and a guide at step 53 moves to 59 once the city part
	// exists.
	if(guide.getGuideType() == 0){
		guide.setEnabled(true);
		guide.goToStep(1100);
	}
	if(guide.isEnabled() && guide.getCurrentId() == 53){
		guide.goToStep(59);
	}

	setGuideHandVisible(guideHandVisible);
}

private void refreshMessageQueue(){
	// Any non-empty queue rebuilds four fixed 60 by 60 slots and resets all offsets. Example:
	// messageItemWidth 70 puts the slots at x 0, 70, 140 and 210.
	if(messageQueue != null && messageQueue.size() != 0){
		if(messageQueuePanel != null){
			messageQueuePanel.clearChildren();
			messageQueuePanel.setShown(true);
			messageQueueItems = new TextLabel[4];
			messageItemX = new int[4];
			messageItemY = new int[4];
			messageItemLife = new int[4];
			for(int i = 0; i < messageQueueItems.length; i++){
				messageQueueItems[i] = new TextLabel(messageItemWidth * i, 0, 60, 60);
				messageItemX[i] = messageQueueItems[i].getAnchorX();
				messageItemY[i] = 0;
				messageItemLife[i] = messageItemWidth;
			}
			messageQueuePanel.addChildren(messageQueueItems);
		}
	}else if(messageQueuePanel != null){
		messageQueuePanel.setShown(false);
	}
}

private void updateBadgeVisibility(){
	// Friend and mail badges need both their flag and a text; the notify badge needs only its
	// flag. All three badges must already exist.
	if(friendActive && friendBadgeText != null){
		friendBadge.setShown(true);
	}else{
		friendBadge.setShown(false);
	}

	if(mailActive && mailBadgeText != null){
		mailBadge.setShown(true);
	}else{
		mailBadge.setShown(false);
	}

	if(notifyActive){
		notifyBadge.setShown(true);
	}else{
		notifyBadge.setShown(false);
	}
}

private void buildHomeUi(){
	// The home view is the current player's existing connection rather than a new CityManager;
	// removeChild(2) closes it.
	homeView=PlayerData.getInstance().getCurrentPlayer().getConnection();
	homeLayer = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
	homeLayer.setVisible(false);

	// Back button at the layer's top-right, with UI bitmap 317, white text and font size 22.
	homeBackButton=new TextLabel(homeLayer.getWidth(), 0);
	homeBackButton.setImage(ResourceCache.getUiBitmap(317));
	homeBackButton.setText("回家");
	homeBackButton.setAnchorFlags(24);
	homeBackButton.setPlainColor(0xFFFFFFFF);
	homeBackButton.setFont(UiStyles.FONT_SIZE_22);
	homeBackButton.setUseTint(true);
	homeLayer.addChild(homeBackButton);
}

/**
 * Moves the effect along its tween until the tween is finished. After that,
 * drawTouchEffectA skips drawing it.
 */
private void updateTouchEffectA(){
	if(touchTweenA == null) return;

	touchTweenA.update();
	if(touchEffectA != null && !touchTweenA.isFinished()){
		touchEffectA.setPosition((int)touchTweenA.getX(), (int)touchTweenA.getY());
	}
}

private void updateTouchEffectB(){
	// Same as updateTouchEffectA, but following touchTweenB toward fameX/fameY.
	if(touchTweenB == null) return;
	touchTweenB.update();
	if(touchEffectB != null && !touchTweenB.isFinished()){
		touchEffectB.setPosition((int) touchTweenB.getX(), (int) touchTweenB.getY());
	}
}

private void updateMainUi(){
	// layoutAnimDone is cleared every frame and set only on the frame the rows finish opening, so
	// the timing logs below print only then.
	layoutAnimDone = false;

	long beginTime = System.currentTimeMillis();

	updateLayoutAnim();

	if(mapView != null){
		long beginTime1 = System.currentTimeMillis();
		mapView.update();
		DebugLog.logIf("地图更新时间："+(System.currentTimeMillis()-beginTime1)+"ms",layoutAnimDone);
	}

	long beginTime2 = System.currentTimeMillis();

	if(mainLayer != null){
		mainLayer.update();
	}

	DebugLog.logIf("layoutMainUi 更新时间："+(System.currentTimeMillis()-beginTime2)+"ms",layoutAnimDone);

	// Input is read after mainLayer.update() has run for this frame; the effects, bubble, guide
	// tween and reward sprite follow.
	handleMainUiInput();
	updateTouchEffectA();
	updateTouchEffectB();
	scrollBubble();
	updateGuideTween();
	updateRewardSprite();

	DebugLog.logIf("\n单帧更新时间："+(System.currentTimeMillis()-beginTime)+"ms",layoutAnimDone);
}

private void buildMailGroup(){

	// Needs at least one mail type and an existing group; otherwise it is a no-op.
	if(mailTypes == null || mailTypes.size() == 0) return;
	if(mailGroup == null) return;

	mailGroup.clearChildren();
	mailGroup.setShown(true);

	// Example: selectedBitmap 60 by 60 and three types give a 285 by 70 group, with badges at x
	// 25, 100 and 175.
	mailGroup.setWidth(mailTypes.size() * ( 35 + selectedBitmap.getWidth()));
	mailGroup.setHeight(selectedBitmap.getHeight() + 10);
	mailGroup.setY(mailButton.getAnchorY() + (mailButton.getHeight() >> 1));

	mailBadges = new TextLabel[mailTypes.size()];
	mailTexts = new TextLabel2[mailBadges.length];
	mailIcons = new TextLabel[mailBadges.length];
	for(int i = 0; i < mailBadges.length; i++){
		mailBadges[i] = new TextLabel(25 + (selectedBitmap.getWidth() + 15) * i,
				mailGroup.getHeight() >> 1, selectedBitmap.getWidth(), selectedBitmap.getHeight());

		mailBadges[i].setAnchorFlags(6);
		// The badge image depends on the mail type; each badge is left empty until selected, when
		// handleMainUiInput gives it selectedBitmap.
		Bitmap bm = loadMailBitmap( ((Byte)mailTypes.get(i)).byteValue());
		if(bm != null){
			mailBadges[i].setBitmap(bm);
		}
		mailGroup.addChild(mailBadges[i]);

		// Title under each badge, chosen by getRewardTitle; it is created hidden.
		mailTexts[i] = new TextLabel2(mailBadges[i].getAnchorX() + (mailBadges[i].getWidth() >> 1), mailBadges[i].getHeight());
		mailTexts[i].setText(getRewardTitle(((Byte)mailTypes.get(i)).byteValue()));
		mailTexts[i].setTextColors(0xffffffff, 0xff000000);
		mailTexts[i].setAnchorFlags(33);
		mailTexts[i].setTextAlign(3);
		mailTexts[i].setVisible(false);

		mailGroup.addChild(mailTexts[i]);

		// Count bubble at the badge's right edge, shown only when the count text is not "0".
		mailIcons[i] = new TextLabel(mailBadges[i].getAnchorX() + mailBadges[i].getWidth(),	mailBadges[i].getAnchorY());
		mailIcons[i].setAnchorFlags(24);
		mailIcons[i].setImage(ResourceCache.getUiBitmap(408));
		mailIcons[i].setVisible(false);
		mailGroup.addChild(mailIcons[i]);

		// Every type in mailTypes needs a count in mailCounts. updateMailType(byte, byte, String[]) always
		// stores one, "0" if none was sent.
		String count = ((String)mailCounts.get(mailTypes.get(i))).toString();
		if(!count.equals("0")){
			mailIcons[i].setShown(true);
			mailIcons[i].setText(count);
		}else{
			mailIcons[i].setShown(false);
		}
	}
}

private Bitmap loadMailBitmap(byte type) {
	Bitmap bitmap;
	// Type 3 gets bitmap 416; type 1 and every other type get 417.
	switch (type) {
	case 1:
		bitmap = ResourceCache.getUiBitmap(417);
		break;
	case 3:
		bitmap = ResourceCache.getUiBitmap(416);
		break;
	default:
		bitmap = ResourceCache.getUiBitmap(417);
		break;
	}
	return bitmap;
}

private Bitmap getMessageIcon(byte type) {
	Bitmap bitmap;
	// Every type, 0 included, returns bitmap 281.
	switch (type) {
	case 0:
		bitmap = ResourceCache.getUiBitmap(281);
		break;
	default:
		bitmap = ResourceCache.getUiBitmap(281);
		break;
	}
	return bitmap;
}

private String getRewardTitle(byte type) {
	String title;
	// Types 1, 14 and 15 have their own titles, type 3 has an empty title, and all other types
	// share the default.
	switch (type) {
	case 1:
		title = "竞技场奖励";
		break;
	case 3:
		title = "";
		break;
	case 14:
		title = "杯赛奖励";
		break;
	case 15:
		title = "联赛奖励";
		break;
	default:
		title = "领取奖励";
		break;
	}
	return title;
}

private void refreshBubble(){

	// chatBubbles holds at most one group (see showBroadcast(ItemGroup)). Each pass of the loop replaces the
	// text, so only the last group is shown.
	if(chatBubbles == null || chatBubbles.size() == 0) return;
	if(bubbleSprite == null) return;
	if(bubbleText == null) return;

	if(bubblePanel != null){
		// The panel follows bubbleVisible, which showBroadcast sets and the ten-second timer in
		// handleMainUiInput clears.
		bubblePanel.setShown(bubbleVisible);
	}

	for(int i = 0; i < chatBubbles.size(); i++){
		ItemGroup group = (ItemGroup) chatBubbles.get(i);

		ItemData2[] datas = group.getItems();

		StringBuilder text = new StringBuilder();
		for(int j = 0; j < datas.length; j++){
			// Lines are joined with "\r", and setSegmentColor(j, ...) then gives line j its own value from the
			// item.
			text.append(datas[j].getName()+"\r");
		}

		bubbleText.setText(text.toString(), UiStyles.FONT_SIZE_22);
		for(int j = 0; j < datas.length; j++){
			bubbleText.setSegmentColor(j, datas[j].getValue());
		}
	}

	// The text restarts at x 5 and is measured. Scrolling is enabled only when it is wider than
	// the clip area; otherwise it stays still.
	bubbleText.setX(5);
	bubbleTextWidth = UiStyles.FONT_SIZE_22.measureText(bubbleText.getText());

	if(bubbleTextWidth > bubbleTextClip.getWidth()){
		bubbleScrollX = 0;
		bubbleScrolling = true;
	}else{
		bubbleScrolling = false;
	}
}

private void scrollBubble(){
	if(!bubbleVisible) return;

	if(bubbleScrolling && bubbleText != null ){
		// Moves 5 left per frame. Once scrollX reaches minus the text width it restarts at the
		// label's width; a text 600 wide restarts after 120 frames.
		bubbleScrollX -= 5;
		if(bubbleScrollX <= -bubbleTextWidth){
			bubbleScrollX = bubbleText.getWidth();
		}
		bubbleText.setX(bubbleScrollX);
	}
}

private void updateLayoutAnim(){
	// Reads the rows' current positions so each frame continues from where the last one stopped.
	int xPosTop = topRowPanel.getAnchorX();
	int yPosBottom = bottomRowPanel.getAnchorY();

	switch (state) {
	case 1:
	{
		if(topRowPanel.isShown()){
			// Move first, then grow the step: moves of 1, 21, 41 and so on. A 500 distance is
			// covered in 8 frames (427 after 7, 568 after 8, clamped to the rest point).
			xPosTop -= uStep;
			uStep += 20;//速度

			if(xPosTop <= uStartX){
				xPosTop = uStartX;
			}

			topRowPanel.setX(xPosTop);
		}

		if(bottomRowPanel.isShown()){
			yPosBottom -= vStep;
			vStep +=  8;

			if(yPosBottom <= vStartY){
				yPosBottom = vStartY;
			}

			bottomRowPanel.setY(yPosBottom);
		}

		//判断动画是否完成设置新状态
		if(xPosTop == uStartX && yPosBottom == vStartY){
			layoutAnimDone = true;
			setState((byte) 3);

			DebugLog.log("\n\n\nloading....MAIN_UI_ALL_SHOW  00动画展开时间="+(System.currentTimeMillis()-openStartMillis)+"ms");
		}
	}
		break;
	case 2:
	{
		if(topRowPanel.isShown()){
			xPosTop += uStep;
			uStep += 20;//速度

			// The row is hidden once it reaches the background's right edge (or bottom edge for
			// the lower row); state 4 follows when both are hidden.
			if(xPosTop >= cityBackground.getRightEdge()){
				xPosTop = cityBackground.getRightEdge();

				topRowPanel.setShown(false);
			}

			topRowPanel.setX(xPosTop);
		}

		if(bottomRowPanel.isShown()){
			yPosBottom += vStep;
			vStep += 8;

			if(yPosBottom >= cityBackground.getBottomEdge()){
				yPosBottom = cityBackground.getBottomEdge();

				bottomRowPanel.setShown(false);
			}

			bottomRowPanel.setY(yPosBottom);
		}

		if(!topRowPanel.isShown() && !bottomRowPanel.isShown()){
			setState((byte) 4);
		}
	}
		break;
	case 3:
	{
		// States 3 and 4 only set the chat panel targets; the chat motion switch below uses them.
		chatPanelBottomY = GameActivity.getDesignHeight();
		// In the open layout the chat panel rises 80 higher, above the rows. Example: getDesignHeight() 480
		// gives 280 open and 360 closed.
		chatPanelTopY = GameActivity.getDesignHeight() - 80 - 120;
	}break;
	case 4:
	{
		chatPanelBottomY = GameActivity.getDesignHeight();
		chatPanelTopY = GameActivity.getDesignHeight() - 120;
	}break;
	default:
	{

	}break;
	}

	switch (layoutAnimState) {
	case 0:
	{
		// State 0 overrides the targets with the closed values each frame and keeps the panel
		// parked at the bottom.
		chatPanel.setShown(false);

		chatPanelBottomY = GameActivity.getDesignHeight();
		chatPanelTopY = GameActivity.getDesignHeight() - 120;

		chatPanelY = chatPanelBottomY;
	}break;
	case 1:
	{
		// State 1 rises to the fixed chatPanelMinY from buildMainUi, while state 6 rises to the
		// state-dependent chatPanelTopY.
		chatPanelY -= 10;
		if(chatPanelY<chatPanelMinY){
			chatPanelY=chatPanelMinY;
			layoutAnimState=3;
		}
		chatPanel.setY(chatPanelY);
	}break;
	case 2:
	{
		chatPanelY+=10;
		if(chatPanelY>chatPanelMaxY){
			chatPanelY=chatPanelMaxY;
			layoutAnimState=4;
		}
		chatPanel.setY(chatPanelY);
	}break;
	case 5:
	{
		chatPanelY+=10;
		if(chatPanelY>chatPanelBottomY){
			chatPanelY=chatPanelBottomY;
			layoutAnimState=7;
			chatPanel.setShown(false);
		}
		chatPanel.setY(chatPanelY);
	}break;
	case 6:
	{
		chatPanel.setShown(true);
		chatPanelY-=10;
		if(chatPanelY<chatPanelTopY){
			chatPanelY=chatPanelTopY;
			layoutAnimState=8;
		}
		chatPanel.setY(chatPanelY);
	}break;
	default:
	{

	}
	break;
	}

	// hide the chat panel ten seconds after it was opened
	if(chatState == 2){
		// Both times are truncated to int, and the subtraction still gives the elapsed
		// milliseconds because int arithmetic wraps the same way on both. The timeout starts slide
		// state 5.
		int time = 10;
		int nowTime = (int) System.currentTimeMillis();
		int t = time - (nowTime - chatStartMillis)/1000;
		if(t <= 0){
			layoutAnimState = 5;
			chatState = 1;
		}
	}
}

private void handleMainUiInput(){
	// First pass: any control reporting ag() calls mapView.setActive(false). Second pass: the first
	// control reporting ah() is handled.
	if(cityBackground != null && cityBackground.isPressed()){
		if(mapView != null)mapView.setActive(false);
	}else{
		if(topIcons != null){
			for (int i = 0; i < topIcons.length; i++) {
				if(topIcons[i].isPressed()){
					// While the rows slide, pressing an icon returns at once, which skips every
					// click check for this frame.
					if (!isLayoutAnimating()) {
						if(mapView != null)mapView.setActive(false);
						break;
					}
					return;
				}
			}
		}

		if(bottomIcons != null){
			for (int i = 0; i < bottomIcons.length; i++) {
				if(bottomIcons[i].isPressed()){
					if (!isLayoutAnimating()) {
						if(mapView != null)mapView.setActive(false);
						break;
					}
					return;
				}
			}
		}

		if(((guideButton != null && guideButton.isPressed())
				|| (rewardButton != null && rewardButton.isPressed())
				|| (mailGroup != null && mailGroup.isPressed())
				|| (mailButton != null && mailButton.isPressed())
				|| (statusPanel != null && statusPanel.isPressed())
				|| (statusAddPanel != null && statusAddPanel.isPressed())
				|| (fameHolder != null && fameHolder.isPressed())
				|| (chatPanel != null && chatPanel.isPressed())
				|| (countdownIcon != null && countdownIcon.isPressed())
				|| (countdownIcon != null && countdownIcon.isShown() && countdownIcon.getParent().isPressed())
				|| (textRecordButton != null && textRecordButton.isPressed()))
				&& mapView != null){
			mapView.setActive(false);
		}

		if(mailBadges != null){
			for(int i = 0; i < mailBadges.length; i++){
				if(mailBadges[i] != null && mailBadges[i].isPressed() && mapView != null){
					mapView.setActive(false);
				}
			}
		}

		// A background click reaches onIconClicked with its index 7; the other clicks are checked
		// only when the background was not clicked.
		if(cityBackground != null && cityBackground.isClicked()){
			onIconClicked(cityBackground.getIndex());
		}else{
			if(topIcons != null){
				for (int i = 0; i < topIcons.length; i++) {
					if(topIcons[i].isClicked()){
						onIconClicked(topIcons[i].getIndex());
						return;
					}
				}
			}

			if(bottomIcons != null){
				for (int i = 0; i < bottomIcons.length; i++) {
					if(bottomIcons[i].isClicked()){
						onIconClicked(bottomIcons[i].getIndex());
						return;
					}
				}
			}

			// mailButton toggles the group, building it fresh when it opens. mapView must be set
			// here since isDragging() is called on it.
			if(mailButton != null && mailButton.isClicked() && !mapView.isDragging()){
				if(mailGroup.isShown()){
					mailGroup.setShown(false);
				}else{
					buildMailGroup();
				}
			}

			// A badge click moves the selection frame, then sends the request for that mail type.
			// Types 1, 14 and 15 first store the type in module 40, and type 3 uses module 23.
			// Every branch ends input handling for the frame.
			if(mailTypes != null && mailTypes.size() != 0 && mailBadges != null && mailGroup.isShown()){
				for(int i = 0; i < mailBadges.length; i++){
					if(mailBadges[i] != null && mailBadges[i].isClicked() && !mapView.isDragging()){
						selectedIndex = (byte) i;
						if(lastSelectedIndex < mailBadges.length) mailBadges[lastSelectedIndex].setImage(null);
						mailBadges[selectedIndex].setImage(selectedBitmap);
						lastSelectedIndex = selectedIndex;

						switch ((Byte) mailTypes.get(i)) {
						case 1:
						case 14:
						case 15:
							((TaskModule)ModuleDispatcher.getInstance().getModule((byte) 40)).setType(((Byte) mailTypes.get(i)).byteValue());
							ConnectionManager.getInstance().sendMessage((byte) 40, (byte) 4);
							return;
						case 3:
							ConnectionManager.getInstance().sendMessage((byte) 23, (byte) 4);
							return;
						default:
							return;
						}
					}
				}
			}

			if(guideButton != null && guideButton.isClicked()){
				// After showGuideHighlight, the first click tweens the button back and hides the
				// guide pointer. Otherwise a click opens the popup unless a tween is still marked
				// active.
				if(NoviceGuide.getInstance().isEnabled() && guidePending){
					startGuideTween();
					NoviceGuide.getInstance().setPointerVisible(false);
					guidePending = false;
					return;
				}
				if(!guideActive){
					openGuidePopup();
					return;
				}
			}else if(rewardButton != null && rewardButton.isClicked()){
				// Reward type 0 opens a local RewardDialog; any other type sends the module and
				// command of the first reward entry. Either way the button is then hidden and
				// rewardEnabled cleared.
				if(rewardType == 0){
					RewardDialog dialog = new RewardDialog();
					dialog.setRewards(rewardName, rewardItems);
					dialog.show();
				}else if(rewardItems != null && rewardItems.size() != 0){
					ConnectionManager.getInstance().sendMessage(((RewardEntry)rewardItems.get(0)).getModule(), ((RewardEntry)rewardItems.get(0)).getCommand());
				}

				//点击后按钮消失
				rewardButton.setShown(false);
				rewardCountLabel.setShown(false);
				rewardEnabled = false;
			}else if(statusPanel != null && statusPanel.isClicked()){
				ConnectionManager.getInstance().sendMessage((byte) 49, (byte) 0);
			}else if(statusAddPanel != null && statusAddPanel.isClicked()){
				ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 7);
			}else if(!NoviceGuide.getInstance().isEnabled() && countdownVisible && countdownIcon != null && countdownIcon.isClicked()){
				ConnectionManager.getInstance().sendMessage((byte) 51, (byte) 1);
			}else if(textRecordButton != null && textRecordButton.isClicked() && textRecords != null && textRecords.size() != 0){
				new ItemListDialog(textRecords).show();
			}

			// hide the bubble ten seconds after it was shown
			if(bubbleVisible && bubblePanel != null && bubbleState == 2){
				int time = 10;
				int nowTime = (int) System.currentTimeMillis();
				int t = time - (nowTime - bubbleStartMillis)/1000;
				if(t <= 0){
					bubblePanel.setShown(false);
					bubbleVisible = false;
					bubbleState = 1;
				}
			}

			if(messageQueueItems != null){
				// At most four slots take clicks. A click is ignored while a removal animation
				// runs, and otherwise it records the entry's score and rank and starts removing
				// slot i.
				int count = messageQueue.size() < 4 ? messageQueue.size() : 4;
				for(int i = 0; i < count; i++){
					if(messageQueueItems[i] != null && messageQueueItems[i].isPressed()){
						mapView.setActive(false);
					}

					if(!messageAnimating && messageQueueItems[i] != null && messageQueueItems[i].isClicked()){
						MessageBox dialog = new MessageBox();
						dialog.setMessage(((PlayerStat2)messageQueue.get(i)).getName());
						targetMessageId = ((PlayerStat2)messageQueue.get(i)).getScore();
						currentMessageType = ((PlayerStat2)messageQueue.get(i)).getRank();
						messageAnimIndex = i;
						messageAnimating = true;
						highlightAlpha = 255;

						for(int j = 0; j < messageQueueItems.length; j++){
							messageItemX[j] = messageQueueItems[j].getAnchorX();
							messageItemY[j] = 0;
							messageItemLife[j] = messageItemWidth;
						}

						dialog.setPositiveButton("我知道了", new ChallengeCloseListener(this));
						dialog.show();
					}
				}
			}

			if(messageList != null && messageList.size() != 0){
				if(messageIcon != null && messageIcon.isPressed()){
					mapView.setActive(false);
				}

				// Opens the activity dialog with the stored group id and keeps the reference for
				// getMessageDialog.
				if(messageIcon != null && messageIcon.isClicked()){
					messageDialog = new ActivityRewardDialog(this, messageList, messageGroupId);
					messageDialog.setHighlighted(true);
					messageDialog.show();
				}
			}
		}
	}
}

private boolean isLayoutAnimating() {
	// True only during the slide states 1 and 2.
	return state == 1 || state == 2;
}

private void refreshChatPanel(){
	// Rebuilds one label per stored group, joining each group's lines with "\r" after
	// RichText.replaceFaces and colouring line j from item j.
	if(chatPanel == null || chatList == null || chatList.size() <= 0) return;

	chatPanel.clearChildren();

	int yPos = 10;
	for(int i = 0; i < chatList.size(); i++){
		ItemGroup group = (ItemGroup) chatList.get(i);

		ItemData2[] datas = group.getItems();

		StringBuilder text = new StringBuilder();
		for(int j = 0; j < datas.length; j++){
			text.append(RichText.replaceFaces(datas[j].getName())+"\r");
		}

		String s = text.toString();

		TextLabel2 label = new TextLabel2(10, yPos, chatPanel.getWidth()-20);
		label.setText(s, UiStyles.FONT_SIZE_14);
		for(int j = 0; j < datas.length; j++){
			label.setSegmentColor(j, datas[j].getValue());
		}

		label.setVisible(false);
		chatPanel.addChild(label);

		// The next label starts 5 below the current content. A 40-high first label at y 10 puts
		// the second at 55.
		yPos = chatPanel.getContentHeight() + 5;
	}

	// Scrolls to the end so the newest message is in view.
	chatPanel.setScrollOffset(chatPanel.getMaxScroll());
}

private void startGuideTween(){
	if(guideTween == null){
		guideTween = new MoveTween();
	}

	// The button flies from the screen centre back to (10, 105) in 800; guideActive blocks the
	// popup meanwhile.
	guideTween.start(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 10.0F, 105.0F, 800);
	guideActive = true;
}

private void updateGuideTween(){
	if(guideTween == null || !guideActive) return;

	guideTween.update();

	if(!guideTween.isFinished()){
		guideButton.setPosition((int)guideTween.getX(), (int)guideTween.getY());
	}else{
		// After the tween the button is pinned to its corner each frame. The tween is dropped only
		// when the guide is on step 67, which then advances to 68.
		guideButton.setPosition(10, 105);

		//修改引导步骤
		NoviceGuide guide = NoviceGuide.getInstance();
		if(guide.isEnabled() && guide.getCurrentId() == 67){
			guide.goToStep(68);
			guideActive = false;
			guideTween = null;
		}
	}
}

private void updateRewardSprite(){
	if(!rewardShowing) return;

	rewardSprite.update();
	// Fields are read before setRewardShowing(false, null), because that call releases rewardInfo through clear() and
	// sets it to null.
	if(rewardSprite.isFinished()){
		String name = rewardInfo.getTitle();
		short cost = rewardInfo.getMaxCount();
		int amount = rewardInfo.getAmount();
		byte type = rewardInfo.getKind();

		setRewardShowing(false, (RangeInfo) null);

		// One Item2 is built from the saved values, with getMaxCount() as its icon id and
		// getKind() as its quality, and shown with RewardCloseListener attached.
		ArrayList rewards = new ArrayList();
		Item2 reward = new Item2();
		reward.setName(name);
		reward.setIconId(cost);
		reward.setCount(amount);
		reward.setQuality(type);
		rewards.add(reward);

		ItemListDialog2 dialog = new ItemListDialog2(rewards);
		dialog.show();
		dialog.setListener(new RewardCloseListener(this));
	}
}

public static void enterMainScene(){
	((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).resetState();
	((FriendList) SceneManager.getInstance().getScene((byte) 5)).clearMessages();

	ResourceCache.recycleAll();
	FilterPanel.clearCache();
}

private void drawLoading(Canvas c, Paint p) {

	// loadStep is drawn directly as the percentage at the layer's right end, and caption is
	// centred at its bottom.
	loadingLayer.draw(c, p);

	int x = loadingLayer.getScreenX();
	int w = loadingLayer.getWidth();
	int y = loadingLayer.getScreenY();
	int h = loadingLayer.getHeight();

	GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_16, (int) loadStep+"%", 0xff00ff00, x+w, y+(h>>1), 6);
	GraphicsUtil.drawText(c, UiStyles.FONT_SIZE_18, caption, 0xffffffff, x+(w>>1), y+h, 17);
}

/**
 * Returns the badge frame for icons 6, 8 and 416 while their flag is set. -1 means the default
 * icon from UiStyles.getSlotIndex(id).
 */
private int getBadgeIcon(int id){
	int icon = -1 ;
	switch(id){
	case 6:
		if(friendActive) icon = UiStyles.getTabIndex(id);
		break;
	case 8:
		if(rankActive) icon = UiStyles.getTabIndex(id);
		break;
	case 416:
		if(mailActive) icon = UiStyles.getTabIndex(id);
		break;
	default:
		break;
	}

	return icon;
}

private void drawTouchEffectA(Canvas c, Paint p) {
	// The effect is drawn only while its tween runs; playTouchEffectA creates the tween together
	// with the effect, so it is set whenever the effect is.
	if(touchEffectA == null) return;
	if(touchTweenA.isFinished()) return;

	touchEffectA.draw(c, p);
}

private AnimatedButton findTopIconById(int id){
	// Returns the first top icon whose index equals id, or null when there is none or the rows are
	// not built.
	if(topIcons != null){
		for(int i = 0; i < topIcons.length; i++){
			if(topIcons[i].getIndex() == id){
				return topIcons[i];
			}
		}
		return null;
	}
	return null;
}

private void drawTouchEffectB(Canvas c, Paint p) {
	if(touchEffectB == null) return;
	if(touchTweenB.isFinished()) return;

	touchEffectB.draw(c, p);
}

/**
 * mapView.setActive(true) runs even while the rows slide, but the click itself is ignored then.
 */
private void onIconClicked(int id){
	if(mapView != null) mapView.setActive(true);

	if(isLayoutAnimating()) return;

	// Each icon id maps to one request or dialog; ids not listed do nothing beyond reactivating
	// the map.
	switch (id) {
	case 1:
		ConnectionManager.getInstance().sendMessageWithData((byte) 2, (byte) 6, (byte) 1);
		break;
	case 2:
		ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
		break;
	case 3:
		InputController.getInstance().setPageIndex((byte) 1);
		ConnectionManager.getInstance().sendMessageWithTwoData((byte) 8, (byte) 0, (byte) 100, (byte) -1);
		break;
	case 4:
		ConnectionManager.getInstance().sendMessageWithTwoData((byte) 9, (byte) 48, (byte) -1, (byte) -1);
		break;
	case 5:
		MessageBox.show("正在建设中，敬请期待！");
		break;
	case 6:
	{
		FriendProtocol request = FriendProtocol.getInstance();
		request.setPageIndex((byte) 1);
		// With the friend badge active, the request type becomes 3 and the data byte 107;
		// otherwise the type is 0 and the data byte 99.
		if(friendActive){
			request.setRequestType((byte) 3);
			ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 107);
			break;
		}
		request.setRequestType((byte) 0);
		ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 99);
		break;
	}
	case 7:
		// Toggles the rows: open (3) starts closing (2), and closed (4) starts opening (1) with
		// fresh timing marks.
		if(state == 3){
			setState((byte) 2);
			break;
		}
		if(state == 4){
			openStartMillis = System.currentTimeMillis();
			layoutStartMillis = System.currentTimeMillis();
			layoutAnimDone = false;
			setState((byte) 1);
		}
		break;
	case 8:
		// rankActive is cleared only when rankFlag is also set; the icon frame is not updated
		// here.
		if(rankActive && rankFlag){
			rankActive = false;
		}
		ItemRequest.getInstance().setPageIndex((byte) 1);
		ConnectionManager.getInstance().sendMessageWithData((byte) 10, (byte) 1, (byte) 100);
		break;
	case 9:
		ConnectionManager.getInstance().sendMessageWithData((byte) 17, (byte) 0, (byte) 1);
		break;
	case 10:
		OptionDialog.create();
		break;
	case 11:
	{
		MailSession request = MailSession.getInstance();
		request.setPage((byte) 1);
		request.setWaiting(true);
		ConnectionManager.getInstance().sendMessageWithTwoData((byte) 5, (byte) 0, (byte) 100, (byte) 0);
		break;
	}
	case 414:
		ConnectionManager.getInstance().sendMessageWithTwoData((byte) 21, (byte) 1, (byte) 5, (byte) 0);
		break;
	case 415:
		ConnectionManager.getInstance().sendMessage((byte) 23, (byte) 2);
		break;
	case 416:
	{
		MailHandler request = MailHandler.getInstance();
		request.setPageId((byte) 1);
		request.setRequestType((byte) 0);
		request.setLoading(true);
		ConnectionManager.getInstance().sendMessageWithData((byte) 3, (byte) 0, (byte) 100);
		break;
	}
	default:
		break;
	}
}

private void drawBadges(Canvas c,Paint p){

	// Badge numbers are drawn only in the open state 3. Numeric text is parsed, "N" becomes -1 and
	// any other text 0, so "12" draws 12.
	if(friendBadge != null
			&& friendBadge.isShown()
			&& state == 3
			){
		int number = GraphicsUtil.isNumeric(friendBadgeText) ? Integer.parseInt(friendBadgeText) : 0;
		number = friendBadgeText.equals("N") ? -1 : number;
		GraphicsUtil.drawNumber(c,p, badgeDigits, number,
				friendBadge.getScreenX()+(friendBadge.getWidth()>>1),
				friendBadge.getScreenY()+(friendBadge.getHeight()>>1),
				3);
	}

	if(notifyBadge != null
			&& notifyBadge.isShown()
			&& state == 3
			){
		GraphicsUtil.drawNumber(c,p, badgeDigits, notifyCount,
				notifyBadge.getScreenX()+(notifyBadge.getWidth()>>1),
				notifyBadge.getScreenY()+(notifyBadge.getHeight()>>1),
				3);
	}

	if(mailBadge != null
			&& mailBadge.isShown()
			&& state == 3
			){
		int number = GraphicsUtil.isNumeric(mailBadgeText) ? Integer.parseInt(mailBadgeText) : 0;
		number = mailBadgeText.equals("N") ? -1 : number;
		GraphicsUtil.drawNumber(c,p, badgeDigits, number,
				mailBadge.getScreenX()+(mailBadge.getWidth()>>1),
				mailBadge.getScreenY()+(mailBadge.getHeight()>>1),
				3);
	}
}

private void drawRewardSprite(Canvas c, Paint p){
	if(rewardShowing){
		// Dims the whole design area with translucent black before drawing the reward animation on
		// top.
		GraphicsUtil.fillRect(c, p,  0x70000000, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		rewardSprite.draw(c, p);
	}
}

private void drawTipHint(Canvas c, Paint p) {

	// The hint hand appears only when the rows are open, the guide is off and nothing is selected
	// on the map. It is placed 10 above top icon 8, or at (0, 0) if that icon is missing, and is
	// advanced after drawing.
	if((!guideHandVisible)
			|| (state != 3)
			|| (NoviceGuide.getInstance().isEnabled())
			||guideHand == null
			|| mapView.getSelected() != null
			) return;

	int xPos = 0;
	int yPos = 0;

	AnimatedButton button = findButtonById(8);
	if(button != null){
		xPos = button.getScreenX()+(button.getAnimator().getWidth()>>1);
		yPos = button.getScreenY()-10;
	}

	guideHand.setPosition(xPos, yPos);
	guideHand.draw(c, p);

	guideHand.update();
}

private void drawTimer(Canvas c,Paint p){
	if(!countdownActive|| countdownState != 2) return;
	int nowMillis = (int) System.currentTimeMillis();
	// Remaining seconds use the same int-wrapped elapsed time as the other timers. Example: 90
	// seconds with 30500 ms elapsed shows 60.
	int seconds = countdownSeconds - (nowMillis-countdownStart)/1000;

	// At zero the countdown switches to finished mode 1 and shows the icon, which isConfirmEnabled
	// then reports.
	if (seconds <= 0) {
		seconds = 0;
		countdownState = 1;
		countdownVisible = true;
		countdownMode = 1;

		if(countdownIcon != null){
			countdownIcon.setAction(countdownMode);
			countdownIcon.setVisible(countdownVisible);
		}
	}

	if(countdownIcon != null){
		// A translucent 50 by 16 strip under the icon holds the formatted time.
		GraphicsUtil.fillRect(c, p, 0x70000000, countdownIcon.getScreenX()+1,
				countdownIcon.getScreenY()+53, 50, 16);
		String text = GraphicsUtil.formatTime(seconds);
		TextStyle2 s = UiStyles.FONT_SIZE_14;
		int x = countdownIcon.getScreenX()+(s.measureText(text)>>1) +8;
		int y = countdownIcon.getScreenY()+50;
		GraphicsUtil.drawText(c, s, text, -857521, x, y+(timerBitmap.getHeight()>>1), 3);
	}
}

private void drawMessageQueue(Canvas c, Paint p){
	if(messageQueue == null || messageQueue.size() == 0 || messageQueueItems == null) return;

	int count;

	if(messageQueue.size() < 4){//如果未满四条则有多少画多少
		count = messageQueue.size();
	}else{
		count = 4;
	}

	for(int i = 0; i < count; i++){
		Bitmap bm = getMessageIcon(((PlayerStat2) messageQueue.get(i)).getLevel());

		int xPos = messageItemX[i] + messageQueuePanel.getScreenX() + 5;
		int yPos = messageItemY[i] + messageQueueItems[i].getScreenY() + 5;

		// The slot being removed draws with highlightAlpha; in state 2, slot 3 fades in with
		// fadeAlpha.
		if(i == messageAnimIndex){
			alphaPaint.setAlpha(highlightAlpha);
			GraphicsUtil.drawBitmap(c, alphaPaint, bm, xPos , yPos, 20);
		}else if(i == 3 && messageAnimState == 2){
			fadePaint.setAlpha(fadeAlpha);
			GraphicsUtil.drawBitmap(c, fadePaint, bm, xPos, yPos, 20);
		}else{
			GraphicsUtil.drawBitmap(c, p, bm, xPos, yPos, 20);
		}
	}

	if(messageAnimating){
		if(messageAnimState == 0){//删除一条消息前
			DebugLog.log("messageInfosIndex = "+messageAnimIndex);

			// State 0 lifts the clicked slot 5 per frame. After messageItemWidth pixels (14 frames
			// for 70) it is parked off screen and state 1 starts.
			messageItemLife[messageAnimIndex] -= 5;
			messageItemY[messageAnimIndex] -= 5;

			highlightAlpha -= 20;

			if(messageItemLife[messageAnimIndex] <= 0){
				messageItemX[messageAnimIndex] = -800;
				messageItemY[messageAnimIndex] = -480;
				highlightAlpha = 255;
				fadeAlpha = 0;

				messageItemLife[messageAnimIndex] = messageItemWidth;

				messageAnimState = 1;
			}
		}
		else if(messageAnimState == 1){
			// Slots after the removed one slide left 5 per frame. When one finishes, the offsets
			// shift down one slot and the entry is removed from the queue.
			for(int j = messageAnimIndex+1; j < count; j++){//从删除项的下一项开始

				messageItemX[j] -= 5;

				messageItemLife[j] -= 5;

				if(messageItemLife[j] <=0){
					for(int k = j; k < count; k++){
						messageItemLife[k] = messageItemWidth;
						messageItemX[k-1] = messageItemX[k];
						messageItemY[k-1] = messageItemY[k];
					}

					messageQueue.remove(messageAnimIndex);

					if(messageQueue.size() <= 0) refreshMessageQueue();

					// With four or more entries left, slot 3 restarts one width to its right (x
					// 280 for width 70) and slides in during state 2; with fewer, the animation
					// ends and all offsets reset.
					if(messageQueue.size() >= 4){
						messageItemX[3] = messageQueueItems[3].getAnchorX()+messageItemWidth;
						messageItemY[3] = messageQueueItems[3].getAnchorY();
						messageAnimState = 2;
					}else{
						messageAnimating = false;
						messageAnimState = 0;

						for(int k = 0; k < messageQueueItems.length; k++){
							messageItemX[k] = messageQueueItems[k].getAnchorX();
							messageItemY[k] = 0;

							messageItemLife[k] = messageItemWidth;
						}
					}
				}
			}

			// A removed slot that is the last one drawn has nothing to slide, so the entry is
			// removed at once.
			if(messageAnimIndex >= count-1){//队尾删除
				if(messageQueue.size() >= 4){
					messageItemX[3] = messageQueueItems[3].getAnchorX()+messageItemWidth;
					messageItemY[3] = messageQueueItems[3].getAnchorY();
					messageAnimState = 2;
				}else{
					messageAnimating = false;
					messageAnimState = 0;

					for(int k = 0; k < messageQueueItems.length; k++){
						messageItemX[k] = messageQueueItems[k].getAnchorX();
						messageItemY[k] = 0;

						messageItemLife[k] = messageItemWidth;
					}
				}
				messageQueue.remove(messageAnimIndex);

				if(messageQueue.size() <= 0) refreshMessageQueue();
			}
		}
		else if(messageAnimState == 2){//向前移动一项
			// Slot 3 moves 5 per frame while fadeAlpha rises by 20. When its life runs out, alpha
			// is set to 255 and every slot returns to its anchor.
			if(messageQueue.size() >= 4){
				messageItemX[3] -= 5;
				messageItemLife[3] -= 5;

				fadeAlpha += 20;

				if(messageItemLife[3] <= 0){
					fadeAlpha = 255;
					messageItemLife[3] = messageItemWidth;
					messageAnimating = false;
					messageAnimState = 0;

					for(int k = 0; k < messageQueueItems.length; k++){
						messageItemX[k] = messageQueueItems[k].getAnchorX();
						messageItemY[k] = 0;

						messageItemLife[k] = messageItemWidth;
					}
				}
			}else{
				messageAnimating = false;
				messageAnimState = 0;
			}
		}
	}
}

private void drawAll(Canvas c, Paint p){

	long beginTime = System.currentTimeMillis();

	// Order matters: map, filtered main layer, timer, map overlay, touch effects, badges, queue,
	// reward and tip hint, so each later item draws on top.
	if(mapView != null)mapView.draw(c,p);

	DebugLog.logIf("绘制地图时间："+(System.currentTimeMillis()-beginTime)+"ms",layoutAnimDone);

	long beginTime1 = System.currentTimeMillis();
	// Canvas filtering is on only around mainLayer.draw and is turned off again before the other
	// overlays.
	GraphicsUtil.setCanvasFilter(c, true);
	DebugLog.logIf("抗锯齿时间："+(System.currentTimeMillis()-beginTime1)+"ms",layoutAnimDone);

	long beginTime2 = System.currentTimeMillis();
	mainLayer.draw(c, p);
	DebugLog.logIf("\n绘制LayoutMainUi时间："+(System.currentTimeMillis()-beginTime2)+"ms",layoutAnimDone);

	long beginTime3 = System.currentTimeMillis();
	GraphicsUtil.setCanvasFilter(c, false);
	DebugLog.logIf("\n恢复抗锯齿时间："+(System.currentTimeMillis()-beginTime3)+"ms",layoutAnimDone);

	drawTimer(c,p);

	if(mapView!=null)mapView.drawOverlay(c,p);

	drawTouchEffectA(c,p);
	drawTouchEffectB(c,p);

	drawBadges(c,p);

	drawMessageQueue(c, p);
	drawRewardSprite(c,p);

	drawTipHint(c, p);

	DebugLog.logIf("\n单帧绘制时间："+(System.currentTimeMillis()-beginTime)+"ms",layoutAnimDone);
}

void setState(byte s){
	state = s;

	// Each state sets row visibility and start positions. State 1 starts the rows at the
	// background anchor and raises a shown chat panel; state 2 starts them at rest and lowers it.
	switch (state) {
	case 1:
		setButtonState((byte) 0);
		topRowPanel.setShown(true);
		bottomRowPanel.setShown(true);
		topRowPanel.setX(cityBackground.getAnchorX());
		bottomRowPanel.setY(cityBackground.getAnchorY());

		if(chatPanel.isShown()) layoutAnimState=1;

		updateBadgeVisibility();
		break;
	case 2:
		setButtonState((byte) 1);

		topRowPanel.setShown(true);
		bottomRowPanel.setShown(true);
		topRowPanel.setX(uStartX);
		bottomRowPanel.setY(vStartY);

		if(chatPanel.isShown()) layoutAnimState=2;

		updateBadgeVisibility();
		break;
	case 3:
		topRowPanel.setShown(true);
		bottomRowPanel.setShown(true);
		topRowPanel.setX(uStartX);
		bottomRowPanel.setY(vStartY);
		setButtonState((byte) 0);

		updateBadgeVisibility();
		break;
	case 4:
		topRowPanel.setShown(false);
		bottomRowPanel.setShown(false);

		setButtonState((byte) 1);

		updateBadgeVisibility();
		break;
	default:
		break;
	}

	// Every state change restarts the slide speed at 1.
	uStep = 1;
	vStep = 1;
}

/**
 * 切换城市背景按钮的帧状态
 */
private void setButtonState(byte status){
	// Status 2 comes from the badge setters. In states 1 and 3 it selects action 0; any other
	// status value is applied as the action only when it differs from the current one.
	if(cityBackground == null) return;

	switch (state) {
	case 1:
	case 3:
		if(status == 2){
			cityBackground.setAction(0);
		}else if(cityBackground.getAction() != status){
			cityBackground.setAction(status);
		}
		break;
	default:
		// In states 2 and 4, status 2 becomes action 2 directly.
		if(cityBackground.getAction() != status)cityBackground.setAction(status);
		break;
	}
}

	public static void onResumeScene(){
		((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).getMapView().resume();
	}

	public static void onPauseScene(){
		((MainUiScene) SceneManager.getInstance().getScene((byte) 2)).getMapView().pause();
	}

	public int getCurrentMessageType(){
		return currentMessageType;
	}

	public List getMessageList(){
		return messageList;
	}

	public ActivityRewardDialog getMessageDialog(){
		return messageDialog;
	}

	public void clearMessageDialog(){
		messageDialog = null;
	}

	public HashMap getRankMap(){
		return rankMap;
	}

	public ItemListDialog2 getCurrentPage(){
		return currentPage;
	}

	public void showGuideHighlight(){
		// Shows the guide button centred on screen and marks it pending, so the next click flies
		// it back to its corner.
		guideButton.setShown(true);
		guideButton.setVisible(true);
		guideButton.setPosition(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1);
		guidePending = true;
	}

	public TextLabel getChatButton(){
		return guideButton;
	}

	/**
	 * 按ID查找顶部按钮
	 */
	public AnimatedButton findButtonById(int id){
		// Returns the first top icon with this index, or null.
		if(topIcons != null){
			for(int i = 0; i < topIcons.length; i++){
				if(topIcons[i].getIndex() == id){
					return topIcons[i];
				}
			}
			return null;
		}
		return null;
	}

	@Override
	protected Panel createChild(byte part) {
		switch (part) {
		// Part 0 first clears the previous session through enterMainScene().
		case 0:
			enterMainScene();
			buildLoadingUi();
			break;
		case 1:
			buildMainUi();
			break;
		case 2:
			buildHomeUi();
			break;
		default:
			break;
		}
		// No panel is returned; each part keeps its widgets in fields.
		return null;
	}

	@Override
	protected void refresh() {
		// Reloaded on each refresh; clearSelection releases it.
		buildInfo=DataLoader.loadBuildingInfo("data/buildinfo.rui");
		SoundManager.getInstance().play(0, -1);
	}

	public void updateMailType(byte type, byte mailType, String[] counts){
		// The count is stored on every call, removals included. Missing or empty counts store "0",
		// which keeps the badge count hidden.
		if(counts != null && counts.length != 0){
			mailCounts.put(mailType, counts[0]);
		}else{
			mailCounts.put(mailType, "0");
		}

		if(type == 1){
			if(mailTypes != null && mailTypes.size() != 0 && mailTypes.contains(mailType)){
				// Boxing to Byte makes this List.remove(Object), so the element is removed rather
				// than a position.
				mailTypes.remove(new Byte(mailType));
			}
			if(mailTypes == null || mailTypes.size() == 0){
				if(guideIcons != null && guideIcons[2] != null){
					guideIcons[2].setShown(false);
					guideIcons[2].setVisible(false);
				}
				if(mailButton != null){
					mailButton.setShown(false);
				}
				if(mailGroup != null){
					mailGroup.setShown(false);
				}
			}
		}else{
			if(!mailTypes.contains(mailType)){
				mailTypes.add(Byte.valueOf(mailType));
			}
			if(guideIcons != null && guideIcons[2] != null){
				guideIcons[2].setShown(true);
				guideIcons[2].setVisible(false);
			}
			if(mailButton != null){
				mailButton.setShown(true);
			}
		}

		// An open group is rebuilt to match, and the mail button is repositioned under the guide
		// button.
		if(mailGroup != null && mailGroup.isShown()){
			buildMailGroup();
		}
		layoutMailButton();
	}

	public void update(byte type, String[] texts){
		// Only type 0 is handled, sending request (23, 0); texts is not read.
		if(type == 0){
			ConnectionManager.getInstance().sendMessage((byte) 23, (byte) 0);
		}
	}

	public void setFamePosition(float x, float y){
		fameX = x;
		fameY = y;

		DebugLog.log("fame x = "+x+",y = "+y);
	}

	public void setCoinDialog(CoinLimitDialog handler){
		this.sceneHandler = handler;
	}

	/** The open item-card picker; RoleSelectDialog clears it with null when it closes. */
	private RoleSelectDialog roleDialog;

	public void setRoleDialog(RoleSelectDialog dialog){
		this.roleDialog = dialog;
	}

	@Override
	protected void draw(Canvas c, Paint p){
		switch (getSelectedIndex()) {
		case 0:
			drawLoading(c,p);
			break;
		case 1:
			drawAll(c,p);
			break;
		case 2:
			if(homeView != null){
				homeView.draw(c,p);
			}

			homeLayer.draw(c,p);
			break;
		default:
			break;
		}
	}

	public void setVipPanel(VipPanel holder){
		this.messageHolder = holder;
	}

	public void setStat(PlayerStat2 messageInfo) {
		// Appends the entry and rebuilds the four slots, which resets any running slide offsets.
		if(messageQueue != null){
			messageQueue.add(messageInfo);
			refreshMessageQueue();
		}
	}

	public void showBroadcast(ItemGroup group){
		// Ignored while the guide is on. Only the newest group is kept, and the ten-second hide
		// timer restarts.
		if(group == null || NoviceGuide.getInstance().isEnabled()) return;

		chatBubbles.add(group);

		if(chatBubbles.size() > 1){
			chatBubbles.remove(0);
		}

		bubbleVisible = true;
		bubbleState = 2;
		bubbleStartMillis = (int) System.currentTimeMillis();

		refreshBubble();
	}

	/**
	 * 将排名奖励标记为不可领取。
	 */
	public void markStepDone(Short key){
		// Only keys already in the map are changed.
		if(rankMap != null && rankMap.containsKey(key)){
			rankMap.put(key, false);
		}
	}

	public void setNotice(String caption) {
		this.caption = caption;
	}

	public void applyStates(HashMap map){
		// Keeps the caller's map itself; resetState later clears that same object.
		this.rankMap = map;
	}

	public void setTextRecords(List records){
		textRecords = records;

		// Non-empty records show the button. The list dialog opens by itself once per session and
		// only when the guide is off.
		if(records != null && records.size() != 0){
			if(textRecordButton != null){
				textRecordButton.setShown(true);
			}

			if(!textRecordShown && !NoviceGuide.getInstance().isEnabled()){
				new ItemListDialog(records).show();
				textRecordShown = true;
			}
		}else if(textRecordButton != null){
			textRecordButton.setShown(false);
		}
	}

	public void showDialog(ItemListDialog2 page){
		this.currentPage = page;

		NoviceGuide guide = NoviceGuide.getInstance();
		// Together with buildMainUi this moves the guide from 53 to 59 and then to 60 when the
		// page is shown.
		if(guide.isEnabled() && guide.getCurrentId() == 59){
			guide.goToStep(60);
		}
	}

	public void showDialog(RechargeDialog dialog){
		this.rechargeDialog = dialog;
		// Stores the dialog for getTipDialog, then lets NoviceGuide react.
		NoviceGuide.triggerGuideById();
	}

	public void setMailSession(MailSession packet){
		this.configHolder = packet;
	}

	public void setMessageGroupId(short groupId){
		this.messageGroupId = groupId;
	}

	public void updateStatus(boolean enabled, int id){
		CounterState item = null;

		for(int i = 0; i < statusItems.size(); i++){
			CounterState tmpItem = (CounterState) statusItems.get(i);
			// A disabled entry is removed but still gets setActive(false). An enabled id that is not found
			// is added at the end.
			if(tmpItem.getCount() == id){
				item = tmpItem;
				if(!enabled){
					statusItems.remove(i);
				}
				break;
			}
		}

		if(item != null){
			item.setActive(enabled);
		}else if(enabled){
			item = new CounterState();
			item.setCount(id);
			item.setActive(enabled);
			statusItems.add(item);
		}

		if (statusPanel != null){
			statusPanel.clearChildren();

			for (int i = 0; i < statusItems.size(); i++){
				// Example: icons 40 wide are placed at x 0, 50 and 100, since each starts 10 past
				// the content width so far.
				TextLabel label = new TextLabel(i == 0 ? 0 : statusPanel.getContentWidth()+10, 0);
				label.setImage(ResourceCache.getIconBitmap(""+((CounterState) statusItems.get(i)).getCount()));
				label.setVisible(false);
				statusPanel.addChild(label);

				statusPanel.setSize(statusPanel.getContentWidth(), statusPanel.getContentHeight());
			}

			if(statusItems != null && statusItems.size() != 0){
				statusPanel.setShown(true);
			}else{
				statusPanel.setShown(false);
			}

			// Keeps the add icon 10 right of the resized status panel.
			if(statusAddPanel != null)statusAddPanel.setPosition(statusPanel.getRightEdge()+10, statusPanel.getAnchorY());
		}
	}

	public void setRewardShowing(boolean show, RangeInfo info){
		rewardShowing = show;

		if(show){
			// Input stays locked while the reward animation plays. On hide it is unlocked only
			// when countVisibleSprites() returns 0.
			setHighlighted(true);

			rewardInfo = info;
			// The animation resource is named by the decimal text of info.getMinCount().
			rewardSprite = new Animator(ResourceCache.getAnimation(""+(int) info.getMinCount()));
			rewardSprite.setAction(0);
			rewardSprite.setLoopCount(1);
			rewardSprite.setPosition(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1);
			rewardSprite.play();
		}else{
			if(GameActivity.getInstance().getGameView().countVisibleSprites() == 0){
				setHighlighted(false);
			}

			// The reward info and sprite are released only on hide; a second show replaces them
			// without releasing the first.
			if(rewardInfo != null){
				rewardInfo.clear();
				rewardInfo = null;
			}

			if(rewardSprite != null){
				rewardSprite.release();
				rewardSprite = null;
			}
		}
	}

	public void setRankBadge(boolean rankActive, boolean rankFlag){
		this.rankActive = rankActive;
		this.rankFlag = rankFlag;

		if(rankActive){
			// A set rank flag switches the background through setButtonState(2), and top icon 8's
			// frame is refreshed from getBadgeIcon.
			setButtonState((byte) 2);
		}

		if(topIcons != null){
			try{
				AnimatedButton button = findTopIconById(8);
				if(button != null){
					int id = button.getIndex();
					int icon = getBadgeIcon(id);
					button.setActions(icon == -1 ? UiStyles.getSlotIndex(id) : icon, UiStyles.getSlotLevel(id));
				}
			}catch(Exception e){
				DebugLog.log("推送任务图标动画异常.");
			}
		}else{
			DebugLog.log("推送任务图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	public void setFriendBadge(boolean friendActive, boolean friendFlag, String[] texts){
		this.friendActive = friendActive;
		this.friendFlag = friendFlag;

		// Only texts[0] is kept as the badge text; a cleared flag or null texts drops the text and
		// hides the badge.
		if(friendActive && texts != null){
			friendBadgeText = texts[0];
			if(friendBadge != null){
				friendBadge.setShown(true);
			}
		}else{
			friendBadgeText = null;
			if(friendBadge != null) friendBadge.setShown(false);
		}

		if(friendActive){
			setButtonState((byte) 2);
		}

		if(bottomIcons != null){
			try{
				// The friend icon is taken as bottomIcons[1] by position; failures are caught and
				// logged.
				AnimatedButton button = bottomIcons[1];
				if(button != null){
					int id = button.getIndex();
					int icon = getBadgeIcon(id);
					button.setActions(icon == -1 ? UiStyles.getSlotIndex(id) : icon, UiStyles.getSlotLevel(id));
				}
			}catch(Exception e){
				DebugLog.log("推送图好友标动画异常.");
			}
		}else{
			DebugLog.log("推送图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	public void setNotifyBadge(boolean notifyActive, String[] texts){
		this.notifyActive = notifyActive;

		// A text that is neither numeric nor "N" keeps the previous count. Turning the badge off
		// leaves the count and text as they were.
		if(notifyActive && texts != null){
			notifyBadgeText = texts[0];
			if(GraphicsUtil.isNumeric(notifyBadgeText)){
				notifyCount = Integer.parseInt(notifyBadgeText);
			}
			if(notifyBadgeText.equals("N")){
				notifyCount = -1;
			}
			if(notifyBadge != null){
				notifyBadge.setShown(true);
			}
		}else if(notifyBadge != null){
			notifyBadge.setShown(false);
		}
	}

	public void setRewardEnabled(boolean enabled, String[] rewards,
			byte rType, String name, List rewardList){
		// Values are stored before the widget check so buildMainUi can reapply them later.
		rewardEnabled = enabled;
		rewardTexts = rewards;
		rewardType = rType;
		rewardName = name;
		rewardItems = rewardList;

		if(rewardButton == null || rewardCountLabel == null) return;

		// The count label needs a non-empty texts array and shows its first element.
		if(rewardTexts != null && rewardTexts.length != 0){
			rewardCountLabel.setShown(enabled);
			rewardCountLabel.setText(rewardTexts[0]);
		}else{
			rewardCountLabel.setShown(false);
		}

		rewardButton.setShown(enabled);
	}

	/**
	 * Returns the first ActivityItem, then the first ActivityEntry, whose getActivityId() equals type,
	 * checking the SceneData entries in order. Returns null if none matches.
	 */
	public Object findActivity(int type){
		if(messageList == null) return null;

		for(int j = 0; j < messageList.size(); j++){
			SceneData sceneData = (SceneData) messageList.get(j);
			if(sceneData != null){

				List list = sceneData.getOverlays();

				if(list != null){
					for (int i = 0; i < list.size(); i++) {
						// The casts require that getOverlays() holds only ActivityItem and
						// getWidgets() only ActivityEntry.
						ActivityItem item = (ActivityItem) list.get(i);
						if(item.getActivityId() == type){
							return item;
						}
					}
				}

				List list2=sceneData.getWidgets();
				if(list2!=null){
					for (int m = 0; m < list2.size(); m++) {
						ActivityEntry entry=(ActivityEntry) list2.get(m);
						if(entry.getActivityId() == type){
							return entry;
						}
					}
				}
			}
		}

		return null;
	}

	@Override
	protected void removeChild(byte part) {
		switch (part) {
		case 0:
			disposeLoading();
			break;
		case 1:
			// Drops the city part's widgets and recycles animations 67, 70 and 80. mapView and the
			// stored lists and flags survive for the next build.
			if(mainLayer != null){
				mainLayer.release();
				mainLayer = null;
			}
			chatPanel = null;
			cityBackground = null;
			topRowPanel = null;
			bottomRowPanel = null;
			for(int i = 0; i < topIcons.length; i++){
				topIcons[i] = null;
			}
			topIcons = null;
			for(int i = 0; i < bottomIcons.length; i++){
				bottomIcons[i] = null;
			}
			bottomIcons = null;
			if(topIconLabels != null){
				for(int i = 0; i < topIconLabels.length; i++){
					topIconLabels[i] = null;
				}
				topIconLabels = null;
			}
			if(bottomIconLabels != null){
				for(int i = 0; i < bottomIconLabels.length; i++){
					bottomIconLabels[i] = null;
				}
				bottomIconLabels = null;
			}
			selectedBitmap = null;
			statusPanel = null;
			statusAddPanel = null;
			mailButton = null;
			if(mailIcons != null){
				for(int i = 0; i < mailIcons.length; i++){
					mailIcons[i] = null;
				}
				mailIcons = null;
			}
			if(mailTexts != null){
				for(int i = 0; i < mailTexts.length; i++){
					mailTexts[i] = null;
				}
				mailTexts = null;
			}
			mailGroup = null;
			if(mailBadges != null){
				for(int i = 0; i < mailBadges.length; i++){
					mailBadges[i] = null;
				}
				mailBadges = null;
			}
			guideButton = null;
			rewardButton = null;
			rewardCountLabel = null;
			textRecordButton = null;
			countdownIcon = null;
			ResourceCache.recycleAnimation("67");
			timerBitmap = null;
			bubbleSprite = null;
			ResourceCache.recycleAnimation("70");
			bubbleText = null;
			bubbleTextClip = null;
			bubblePanel = null;
			friendBadge = null;
			mailBadge = null;
			notifyBadge = null;
			badgeDigits = null;
			fameHolder = null;
			if(messageQueueItems != null){
				for(int i = 0; i < messageQueueItems.length; i++){
					messageQueueItems[i] = null;
				}
				messageQueueItems = null;
			}
			messageQueuePanel = null;
			messageIcon = null;
			fadePaint = null;
			alphaPaint = null;
			ResourceCache.recycleAnimation("80");
			if(guideHand != null){
				guideHand.release();
				guideHand = null;
			}
			break;
		case 2:
			// The home view is the current player's connection, so closing it ends that view.
			PlayerData.getInstance().getCurrentPlayer().closeConnection();
			homeView = null;
			homeLayer.release();
			homeLayer = null;
			homeBackButton = null;
			break;
		default:
			break;
		}
	}

	public void setExpPosition(float x, float y){
		// Target of touchEffectA's tween.
		expX = x;
		expY = y;

		DebugLog.log("exp x = "+x+",y = "+y);
	}

	public void showNewMessage(ItemGroup group){
		if(group == null || NoviceGuide.getInstance().isEnabled()) return;

		// At most the five newest groups are kept. The panel slides in only when this scene is
		// current with the city part selected; otherwise the group waits for the next
		// refreshChatPanel.
		chatList.add(group);

		if(chatList.size()>5){
			chatList.remove(0);
		}

		if(SceneManager.getInstance().getCurrentScene().getKind() == 2 && SceneManager.getInstance().getCurrentScene().getSelectedIndex() == 1){
			chatState = 2;
			chatStartMillis = (int) System.currentTimeMillis();
			refreshChatPanel();
			layoutAnimState = 6;
			DebugLog.log("有聊天消息需要显示。。");
		}
	}

	public void setItems(List queue){
		// Keeps the caller's list itself and rebuilds the slots from it.
		this.messageQueue = queue;
		refreshMessageQueue();
	}

	public void setCountdown(boolean open, int date){
		countdownActive = open;

		// false hides the icon. With true, -1 closes the countdown, -2 shows the finished icon in
		// mode 1, and any other value counts down that many seconds from now.
		if(!countdownActive) {
			countdownState = 1;
			if(countdownIcon != null)countdownIcon.setShown(countdownActive);
			countdownVisible = false;
		}else{
			if (date == -1) {
				countdownState = 1;
				countdownActive = false;
				countdownVisible = false;
			}else if (date == -2) {
				countdownState = 1;
				countdownActive = true;
				if(countdownIcon != null)countdownIcon.setAction(1);
				countdownMode = 1;
				countdownVisible = true;
			}else {//倒计时秒数
				countdownStart = (int) System.currentTimeMillis();
				countdownSeconds = date;
				countdownState = 2;
				countdownActive = true;
				if(countdownIcon != null)countdownIcon.setAction(0);
				countdownMode = 0;
				countdownVisible = false;
			}

			if(countdownIcon != null)countdownIcon.setShown(countdownActive);
		}
	}

	public void setMailBadge(boolean mailActive, boolean mailFlag, String[] texts){
		// Same pattern as setFriendBadge, but for the mail badge and bottomIcons[2].
		this.mailActive = mailActive;
		this.mailFlag = mailFlag;

		if(mailActive && texts != null){
			mailBadgeText = texts[0];
			if(mailBadge != null){
				mailBadge.setShown(true);
			}
		}else{
			mailBadgeText = null;
			if(mailBadge != null) mailBadge.setShown(false);
		}

		if(mailActive){
			setButtonState((byte) 2);
		}

		if(bottomIcons != null){
			try{
				AnimatedButton button = bottomIcons[2];
				if(button != null){
					int id = button.getIndex();
					int icon = getBadgeIcon(id);
					button.setActions(icon == -1 ? UiStyles.getSlotIndex(id) : icon, UiStyles.getSlotLevel(id));
				}
			}catch(Exception e){
				DebugLog.log("推送邮件图标动画异常.");
			}
		}else{
			DebugLog.log("推送邮件图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	@Override
	public void setHighlighted(boolean locked){
		// Locking blocks touch on the main layer and the map and closes an open mail group;
		// unlocking does not reopen the group.
		this.highlighted = locked;
		if(mainLayer != null){
			mainLayer.setTouchable(!locked);
		}
		if(mapView != null){
			mapView.setLocked(locked);
		}

		if(mailGroup != null && mailGroup.isShown()){
			mailGroup.setShown(!locked);
		}
	}

	public void reload(){
		if(mapView != null) mapView.clearSelection();
	}

	public void setLoadStep(byte step){
		// Any value is accepted. Steps skipped over are not run, since only the exact listed
		// values have cases, and values past 100 reach the default case and keep counting up.
		this.loadStep=step;
	}

	public void playTouchEffectA(float x, float y){
		// The effect is reused, and every call restarts both the effect and its 800 tween from (x,
		// y) toward expX/expY.
		if(touchEffectA == null){
			touchEffectA = new Animator(ResourceCache.getAnimation("66"));
		}

		touchEffectA.setPosition((int)x, (int)y);
		touchEffectA.setAction(fameAnimStyle);
		touchEffectA.setLoopCount(-1);
		touchEffectA.play();

		if(touchTweenA == null){
			touchTweenA = new MoveTween();
		}

		touchTweenA.start(x, y, expX, expY, 800);
	}

	public void setMessageList(List list){
		// The new list must be non-null when the icon exists, since its size decides whether the
		// icon shows.
		messageList = list;

		if(messageIcon != null){
			if(messageList.size()<=0){
				messageIcon.setShown(false);
			}else{
				messageIcon.setShown(true);
			}
		}
	}

	public void setFriendIconVisible(boolean visible){
		// Marker 1 sits under guideButton; it is set shown but kept invisible.
		if(guideIcons != null && guideIcons[1] != null){
			guideIcons[1].setShown(visible);
			guideIcons[1].setVisible(false);
		}
	}

	public Building getBuilding(byte buildingId){
		return mapView == null ? null : mapView.getBuilding(buildingId);
	}

	@Override
	protected void layout(){
		// Each part number has its own per-frame update, matching the draw dispatch.
		switch (getSelectedIndex()) {
		case 0:
			updateLoading();
			// Each sceneId matches the part numbers used in createChild(byte) and removeChild(byte).
			break;
		case 1:
			updateMainUi();
			break;
		case 2:
			homeLayer.update();

			// Pressing the back button pauses the home view; a click reactivates it and leaves the
			// scene.
			if(homeBackButton.isPressed()){
				if(homeView != null){
					homeView.setActive(false);
				}
			}else if(homeBackButton.isClicked()){
				if(homeView != null){
					homeView.setActive(true);
				}

				// Home back button click: the home view gets setActive(true) and
				// SceneManager.restorePreviousScene() is called.
				SceneManager.getInstance().restorePreviousScene();
			}

			if(homeView != null) homeView.update();
			break;
		default:
			break;
		}
	}

	public void playTouchEffectB(float x, float y){
		// Same as playTouchEffectA but heading to fameX/fameY, and it also sets touchEffectActive.
		if(touchEffectB == null){
			touchEffectB = new Animator(ResourceCache.getAnimation("66"));
		}

		touchEffectB.setPosition((int)x, (int)y);
		touchEffectB.setAction(expAnimStyle);
		touchEffectB.setLoopCount(-1);
		touchEffectB.play();

		if(touchTweenB == null){
			touchTweenB = new MoveTween();
		}

		touchTweenB.start(x, y, fameX, fameY, 800);

		touchEffectActive = true;
	}

	public void setMoneyOverflow(boolean flag){
		// When shown, the add icon is moved 10 right of the status panel.
		if(statusAddPanel != null){
			statusAddPanel.setShown(flag);
			if(flag){
				statusAddPanel.setPosition(statusPanel.getRightEdge()+10, statusPanel.getAnchorY());
			}
		}
	}

	@Override
	protected void clearSelection() {
		// Drops the widgets of all three parts, both touch effects, the tweens and the dialog
		// holders. mapView and the stored lists and flags are kept.
		super.clearSelection();

		if(mainLayer != null){
			mainLayer.release();
			mainLayer = null;
		}
		cityBackground = null;
		topRowPanel = null;
		bottomRowPanel = null;
		homeLayer = null;
		homeBackButton = null;
		chatPanel = null;

		cityBackground = null;
		topRowPanel = null;
		bottomRowPanel = null;
		if(topIcons != null) {
			for(int i = 0; i < topIcons.length; i++){
				topIcons[i] = null;
			}
			topIcons =null;
		}

		if(bottomIcons != null) {
			for(int i = 0; i < bottomIcons.length; i++){
				bottomIcons[i] = null;
			}
			bottomIcons = null;
		}

		if(topIconLabels != null){
			for (int i = 0; i < topIconLabels.length; i++) {
				topIconLabels[i] = null;
			}
			topIconLabels = null;
		}

		if(bottomIconLabels != null){
			for (int i = 0; i < bottomIconLabels.length; i++) {
				bottomIconLabels[i] = null;
			}
			bottomIconLabels = null;
		}

		if (buildInfo != null){
			DataLoader.releaseBuildingInfo(buildInfo);
			buildInfo=null;
		}

		touchTweenA = null;
		touchTweenB = null;

		if(touchEffectA != null){
			touchEffectA.release();
			touchEffectA = null;
		}
		if(touchEffectB != null){
			touchEffectB.release();
			touchEffectB = null;
		}

		selectedBitmap = null;

		statusPanel = null;
		statusAddPanel = null;

		mailButton = null;
		if(mailIcons != null){
			for(int i = 0; i < mailIcons.length; i++){
				mailIcons[i] = null;
			}
			mailIcons = null;
		}

		mailGroup = null;
		if(mailBadges != null){
			for(int i = 0; i < mailBadges.length; i++){
				mailBadges[i] = null;
			}
			mailBadges = null;
		}

		guideButton = null;

		rewardButton = null;
		rewardCountLabel = null;

		if(loadingLayer != null){
			loadingLayer.release();
			loadingLayer = null;
		}
		loadingBarPanel = null;
		loadingBarSprite = null;
		loadingFrameA = null;
		loadingFrameB = null;

		countdownIcon = null;
		textRecordButton = null;
		ResourceCache.recycleAnimation("67");
		timerBitmap = null;

		bubbleSprite = null;
		ResourceCache.recycleAnimation("70");
		bubbleText = null;
		bubbleTextClip = null;
		bubblePanel = null;

		friendBadge = null;
		mailBadge = null;
		notifyBadge = null;
		badgeDigits = null;

		fameHolder = null;

		configHolder = null;

		if(messageQueueItems != null){
			for(int i = 0; i < messageQueueItems.length; i++){
				messageQueueItems[i] = null;
			}
			messageQueueItems = null;
		}

		messageQueuePanel = null;

		guideTween = null;

		messageIcon = null;

		fadePaint = null;
		alphaPaint = null;

		messageHolder = null;

		sceneHandler = null;

		ResourceCache.recycleAnimation("80");
		if(guideHand != null){
			guideHand.release();
			guideHand = null;
		}
	}

	public void openMessageDialog(byte type) {
		// Like openGuideView, but passes a type to the dialog and skips the empty-list check.
		messageDialog = new ActivityRewardDialog(this, messageList, messageGroupId, type);
		messageDialog.setHighlighted(true);
		messageDialog.show();
	}

	public void setGuideHandVisible(boolean visible){
		guideHandVisible = visible;

		// The hand animation (55) is created on the first true and kept afterwards; removeChild(1)
		// and clearSelection release it.
		if(visible && guideHand == null){
			guideHand = new Animator(ResourceCache.getAnimation("55"));
			guideHand.setAction(1);
			guideHand.setLoopCount(-1);
			guideHand.play();
		}
	}

	public CityManager getMapView(){
		return mapView;
	}

	/**
	 * Centres the city view on the map point.
	 */
	public void scrollTo(int x, int y){
		if(mapView != null) mapView.scrollTo(x, y);
	}

	/**
	 * Plays the experience and fame effects from the map point (a building that has just been
	 * upgraded) to their counters.
	 */
	public void centerAt(int x, int y){
		if(mapView == null) return;
		// Converts a map point to screen space: x 500 with offset 300 gives 200.
		int screenX = x - mapView.getOffsetX();
		int screenY = y - mapView.getOffsetY();
		playTouchEffectA(screenX, screenY);
		playTouchEffectB(screenX, screenY);
	}

	public HashMap getBuildingInfos(){
		return buildInfo;
	}

	public void layoutMailButton(){
		// Keeps the mail button directly under guideButton, which exists whenever mailButton does,
		// and puts guide marker 2 under the mail button.
		if(mailButton!=null)mailButton.setY(guideButton.getBottomEdge());

		if(mailButton!=null && mailButton.isShown() && guideIcons != null){
			guideIcons[2].setPosition(mailButton.getAnchorX()+(mailButton.getWidth()>>1), mailButton.getAnchorY() + mailButton.getHeight());
			guideIcons[2].setVisible(false);
		}
	}

	public void setMainVisible(boolean hide){
		// The flag goes to setTouchable unchanged, so true makes the layer touchable.
		if(mainLayer != null)mainLayer.setTouchable(hide);

		if(mapView != null)mapView.clearSelection();
	}

	public void setMessageHighlight(boolean message){
		messageHighlight = message;

		if(messageIcon != null){
			// Highlight on uses action 0 and off uses action 1.
			if(messageHighlight){
				messageIcon.getAnimator().setAction(0);
			}else{
				messageIcon.getAnimator().setAction(1);
			}
		}
	}

	public boolean isConfirmEnabled(){
		return countdownVisible;
	}

	public int getNotifyCount(){
		return notifyCount;
	}

	public void clearNotifyCount(){
		notifyCount=0;
	}

	public void clearOverlay(){
		// The condition holds only in state 4, which then starts the rows opening.
		if(state != 3 && state == 4){
			setState((byte) 1);
		}
	}

	public void restoreView(){
		// Hides the row labels, the reward count, the guide markers and the three badges with
		// setVisible(false).
		if(topIconLabels != null){
			for(int i = 0; i < topIconLabels.length; i++){
				topIconLabels[i].setVisible(false);
			}
		}

		if(bottomIconLabels != null){
			for(int i = 0; i < bottomIconLabels.length; i++){
				bottomIconLabels[i].setVisible(false);
			}
		}

		if(rewardCountLabel != null){
			rewardCountLabel.setVisible(false);
		}

		if(guideIcons != null){
			for(int i = 0; i < guideIcons.length; i++){
				guideIcons[i].setVisible(false);
			}
		}

		if(friendBadge != null){
			friendBadge.setVisible(false);
		}

		if(mailBadge != null){
			mailBadge.setVisible(false);
		}

		if(notifyBadge != null){
			notifyBadge.setVisible(false);
		}
	}

	public void openGuideView(){
		// Shows a message box instead of the dialog when there is no activity data.
		if(messageList == null || messageList.size() == 0){
			MessageBox.show("没有活动数据");
			return;
		}

		messageDialog = new ActivityRewardDialog(this, messageList, messageGroupId);

		messageDialog.setHighlighted(true);
		messageDialog.show();
	}

	public void openGuidePopup(){
		// Requests page 1 with data bytes 101 and 0 through module 10.
		ItemRequest.getInstance().setPageIndex((byte) 1);
		ConnectionManager.getInstance().sendMessageWithTwoData((byte) 10, (byte) 0, (byte) 101, (byte) 0);
	}

	public void refreshFriendIcon(){
		// Marker 1's shown state follows PlayerData.isNotified(), as in buildMainUi.
		if(guideIcons != null){
			PlayerData data = PlayerData.getInstance();
			if(guideIcons[1] != null){
				guideIcons[1].setShown(data.isNotified());
				guideIcons[1].setVisible(false);
			}
		}
	}

	public CoinLimitDialog getCoinDialog(){
		return sceneHandler;
	}

	public VipPanel getMessageHolder(){
		return messageHolder;
	}

	public Panel getLayoutRoot(){
		return mainLayer;
	}

	public RechargeDialog getTipDialog(){
		return rechargeDialog;
	}

	public AttributeListener getTouchLayer(){
		return fameHolder;
	}

	public MailSession getMailSession(){
		return configHolder;
	}

	public int getTargetMessageId(){
		return targetMessageId;
	}
}
