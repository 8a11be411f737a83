package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main screen scene with three parts, selected by sceneId and by the part number given to a(byte):
 * 0 is the loading bar, 1 is the city screen (icon rows, chat, bubble, mail, message queue), 2 is
 * the home view. Data pushed in from outside is kept in fields even while the widgets are absent,
 * and buildMainUi reapplies it when it rebuilds them.
 */
public class MainUiScene extends BaseScene {

	/**
	 * Loading bar width at 100%, which is four fifths of c(). With c() at 800 this is 640.
	 */
	public static final int progressBarWidth = GameActivity.c() * 4 / 5;
	private static byte expAnimStyle = 0;
	private static byte fameAnimStyle = 1;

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
	 * Icon row layout: 1 opening, 2 closing, 3 open, 4 closed. updateLoading sets 4 directly, and
	 * buildMainUi applies the stored value through setState.
	 */
	private byte state;
	/**
	 * Runs from 0 to 100 and is also the loading percentage shown by drawLoading. It goes back to
	 * 0 once loading finishes.
	 */
	private byte loadStep;
	private int loadingFrameCounter;

	private Panel loadingLayer;
	private Panel loadingBarPanel;
	private TextLabel loadingBarSprite;

	private Bitmap loadingFrameA, loadingFrameB;

	private Panel homeLayer;
	private TextLabel homeBackButton;
	private CityManager homeView;
	private HashMap buildInfo;
	private Animator touchEffectA, touchEffectB;

	CityManager mapView;
	private Panel mainLayer;
	private AnimatedButton cityBackground;
	private Panel topRowPanel;
	private Panel bottomRowPanel;
	private AnimatedButton[] topIcons, bottomIcons;
	private TextLabel2[] topIconLabels, bottomIconLabels;
	/**
	 * Resting positions of the top and bottom rows, captured right after buildMainUi lays them
	 * out. The opening slide stops here.
	 */
	private int uStartX;
	private int vStartY;
	/**
	 * Pixels moved per frame. setState resets it to 1, and each frame adds 20 (top row) or 8
	 * (bottom row), so the slide speeds up.
	 */
	private int uStep;
	private int vStep;
	private AttributeListener fameHolder;
	private Bitmap selectedBitmap;
	private Panel statusPanel, statusAddPanel;
	private ArrayList statusItems;
	private Panel mailGroup;
	private TextLabel guideButton;
	private TextLabel rewardButton;
	private TextLabel rewardCountLabel;
	private TextLabel[] mailBadges;
	private TextLabel[] mailIcons;
	private TextLabel2[] mailTexts;
	private TextLabel mailButton;
	private List mailTypes = new ArrayList();
	private HashMap mailCounts = new HashMap();

	private int lastSelectedIndex;
	private byte selectedIndex;
	private AnimatedButton countdownIcon;
	private Bitmap timerBitmap;
	private boolean countdownActive;
	private int countdownMode;
	private boolean countdownVisible;
	/**
	 * 2 while the countdown is running, 1 otherwise.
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
	 * Chat panel slide: 0 hidden at the bottom, 1 rising to chatPanelMinY, 2 sinking to
	 * chatPanelMaxY, 5 sinking off screen and hiding, 6 showing and rising to chatPanelTopY. 3, 4,
	 * 7 and 8 are resting values that updateLayoutAnim leaves alone.
	 */
	private byte layoutAnimState;
	private int chatPanelY;
	private int chatPanelMinY;
	private int chatPanelMaxY;
	private int chatPanelBottomY;
	private int chatPanelTopY;
	private int chatStartMillis;
	/**
	 * 2 while the ten-second auto-hide timer runs, 1 after it has fired.
	 */
	private byte chatState;
	private ArrayList chatList = new ArrayList();
	private AnimatedButton messageIcon;
	private List messageList;
	private ActivityDialog messageDialog;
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
	private int notifyCount;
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
	private SceneHandler sceneHandler;
	private VipPanel messageHolder;
	private ShopPacket configHolder;
	private ItemListDialog2 currentPage;
	public RechargeDialog rechargeDialog;
	private boolean guidePending;
	private boolean guideActive;
	private MoveTween guideTween;
	private List messageQueue = new ArrayList();
	private Panel messageQueuePanel;
	private TextLabel[] messageQueueItems;
	private int messageItemWidth;
	private int targetMessageId;
	private byte currentMessageType;
	private boolean messageAnimating;
	/**
	 * 0 lifts and fades the tapped item, 1 slides the later items one slot left, 2 slides a new
	 * fourth item in.
	 */
	private int messageAnimState;
	private int messageAnimIndex;
	private int[] messageItemX;
	private int[] messageItemY;
	/**
	 * Pixels left in each slot's current move. Starts again at messageItemWidth after every move.
	 */
	private int[] messageItemLife;
	private final int messageLimit = 5;
	private int highlightAlpha = 255;
	private int fadeAlpha = 0;
	private Paint alphaPaint;
	private Paint fadePaint;

	private String caption = null;

	public MainUiScene(SceneManager scnMgr, byte sceneID) {
		super(scnMgr, sceneID);
	}

	/**
	 * 重置主界面相关状态
	 */
	private void resetState(){
		// Clears all per-session lists and flags so the next login builds the main screen from
		// empty data. Lists are cleared in place if they already exist, because other objects may
		// hold them.
		GameActivity.j().k().l();
		SceneManager.a().b();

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

		NoviceGuide.a().a(false);
		NoviceGuide.a().g();
		guideActive=false;

		// Each entry gets f() before the list is dropped. A null list keeps the message icon
		// hidden when buildMainUi runs.
		if(messageList!=null){
			for(int i=0;i<messageList.size();i++){
				((SceneData) messageList.get(i)).f();
			}
			messageList.clear();
			messageList=null;
		}

		messageHighlight=false;

		HonorWarsScreen screen=(HonorWarsScreen) SceneManager.a().a((byte) 25);
		screen.f();
		screen.a((ChallengeWindow) null);

		guideHandVisible=false;

		if(textRecords==null){
			textRecords=new ArrayList();
		}else{
			// Every record gets e() before the list is emptied. textRecordShown is reset so the
			// next non-empty list opens its dialog again.
			for(int i=0;i<textRecords.size();i++){
				((TextRecord) textRecords.get(i)).e();
			}
			textRecords.clear();
		}
		textRecordShown=false;
	}

	private void buildLoadingUi()
	{
		loadStep = 0;

		// The layer sits 100 above the bottom edge of the screen and is horizontally centred by
		// anchor 33.
		loadingLayer = new Panel(GameActivity.c()>>1, GameActivity.d()-100, progressBarWidth, 100);
		loadingLayer.r(33);
		loadingLayer.a_(false);
		loadingLayer.o(false);
		loadingBarPanel = new Panel(20, 35, 0, 0);
		loadingBarPanel.r(3);
		loadingLayer.a(loadingBarPanel);

		AnimatedButton abgButton = new AnimatedButton(ResourceCache.a("32"), 0, 0);

		abgButton.a().b(0);
		abgButton.a().e(-1);
		abgButton.a().g();
		abgButton.f(abgButton.g_() >> 1, abgButton.c_() >> 1);
		loadingBarPanel.a(abgButton);

		AnimatedButton sprBar = new AnimatedButton(ResourceCache.a("33"),
			abgButton.a().r(), abgButton.V());
		sprBar.a().b(0);
		sprBar.a().e(-1);
		sprBar.a().g();
		loadingBarPanel.a(sprBar);

		// The bar panel is as wide as the background and bar sprites combined.
		loadingBarPanel.b_(abgButton.a().r()
			+ sprBar.a().r());

		loadingBarPanel.a_(abgButton.a().s());

		Bitmap bitmap = ResourceCache.b(1);

		TextLabel tlText = new TextLabel(loadingLayer.g_() >> 1, loadingBarPanel.V(), loadingLayer.g_(), bitmap.getHeight());
		tlText.r(17);
		tlText.e((byte) 22);
		tlText.c(bitmap);
		loadingLayer.a(tlText);

		loadingFrameA = ResourceCache.b(2);
		loadingFrameB = ResourceCache.b(3);

		loadingBarSprite = new TextLabel(tlText.W(), tlText.X(), 0, tlText.c_());
		loadingBarSprite.e((byte) 22);
		loadingLayer.a(loadingBarSprite);
	}

	private void updateLoading(){
		loadingLayer.b();
		//载入数据
		switch(loadStep){
		case 0:
			// Any map left from an earlier session is released with F() before a new one is loaded
			// at step 10.
			if (mapView != null) {
				mapView.F();
				mapView = null;
			}
			loadStep++;
			break;
		case 10:
			mapView = new CityManager((byte) 0);
			mapView.a("map/map0.mdb");
			loadStep++;
			break;
		case 20:
			loadStep++;
			break;
		case 30:
			GuideTaskManager.a();
			loadStep++;
			break;
		case 40:
			ConnectionManager.a().a((byte) 0, (byte) 5);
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
		case 100:
		{
			// Reset first, so this block runs once and the frame counter below restarts at 0.
			loadStep = 0;
			mapView.a();
			this.state = 4;

			p((byte) 1);
			ConnectionManager.a().a((byte) 0, (byte) 9);

			MainMenuScene menuScene = (MainMenuScene) SceneManager.a().a((byte) 1);
			UserSession session = UserSession.a();
			session.a(menuScene.h());
			session.b(menuScene.i());

			RmsManager.b();

			ConnectionManager.a().a((byte) 40, (byte) 3);
			ConnectionManager.a().a((byte) 54, (byte) 0);

			int id = PlayerData.a().F();
			NoviceGuide guide = NoviceGuide.a();
			guide.a(true);
			// An id of -100 turns the guide off. Otherwise the guide is positioned from the
			// player's id.
			guide.a(id != -100);
			if (guide.f()) {
				guide.b(guide.a(id));
			}
			if (!guide.f()) {
				menuScene.q();
			}

			NoviceGuide noviceGuide = NoviceGuide.a();
			// j() of 0 forces the guide on at step 1100.
			if(noviceGuide.j() == 0){
				noviceGuide.a(true);
				noviceGuide.b(1100);
			}

			if(noviceGuide.f() && guideButton != null){
				guideButton.d(false);
			}

			GameLog.a().a("登陆游戏-->新手引导状态 = "+noviceGuide.f()+" 新手引导ID = "+id);

			DebugLog.a("新手引导开启状态："+(id != -100));

			PlayerData player = PlayerData.a();
			if(player.t()>player.u()){
				UiStyles.a((byte) 0, true);
			}else{
				UiStyles.a((byte) 0, false);
			}
			DebugLog.a("loading....MAIN_UI_ALL_SHOW");
		}
			break;
		default:
			loadStep++;
			break;
		}
		loadingFrameCounter++;
		// loadingFrameCounter only counts within one loading run. Its parity switches between the
		// two bar frames each call.
		if (loadStep == 0)  {
			loadingFrameCounter = 0;
		}

		// Example: with progressBarWidth 640 and loadStep 50, the bar is 320 wide.
		int iBarX = progressBarWidth * loadStep / 100;

		if (loadingBarPanel != null)
		{
			loadingBarPanel.p(iBarX - 20);
		}

		if (loadingBarSprite != null)
		{
			loadingBarSprite.b_(iBarX);

			if (loadingFrameCounter % 2 == 0)
			{
				loadingBarSprite.c(loadingFrameA);
			}
			else
			{
				loadingBarSprite.c(loadingFrameB);
			}
		}
	}

	private void disposeLoading() {
		if (loadingLayer != null) {
			loadingLayer.z();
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
	// Builds all city screen widgets. Fields set while the screen was absent (mail types, status
	// items, chat, reward, countdown, message list, text records, guide hand) are applied at the
	// end, so no push gets lost.
	mainLayer = new Panel(GameActivity.c(), GameActivity.d());
	mainLayer.n(200);
	mainLayer.m(true);
	mainLayer.o(false);
	mainLayer.a_(false);

	mainLayer.n();

	//聊天框动画控制
	chatPanelMaxY = (chatPanelY = mainLayer.c_()-120);
	// chatPanelMaxY is 120 above the layer bottom, and chatPanelMinY is 80 above that. With a
	// 480-high layer these are 360 and 280. The panel starts at the bottom edge, which is off
	// screen.
	chatPanelMinY = (chatPanelMaxY-80);

	chatPanel = new Panel(0, mainLayer.c_(), 350, 120);
	chatPanel.r(20);
	chatPanel.e((byte) 1);
	chatPanel.c(new int[]{0x70000000});
	chatPanel.a_(false);
	mainLayer.a(chatPanel);
	chatPanel.d(false);

	cityBackground = new AnimatedButton(ResourceCache.a("65"),
			GameActivity.c(), GameActivity.d());
	cityBackground.n(7);
	cityBackground.a(1);
	cityBackground.a().e(-1);
	cityBackground.a().g();
	mainLayer.a(cityBackground);

	int w = cityBackground.g_();
	int h = cityBackground.c_();

	AnimationData butAni = ResourceCache.a("31");

	int[] arrDataTop = UiStyles.H;
	String[] arrTextTop = UiStyles.I;
	// A guide value of -1 chooses the other icon set for the top row.
	if(NoviceGuide.a().j() == -1){
		arrDataTop = UiStyles.D;
		arrTextTop = UiStyles.F;
	}else{
		arrDataTop = UiStyles.H;
		arrTextTop = UiStyles.I;
	}

	int topWidth = arrDataTop.length * (w + 0);
	// Example: c() 800 and six icons 80 wide give 800 - 480 - 80 + 10 = 250.
	int topX = GameActivity.c() - arrDataTop.length * (w + 0) - w + 10;
	topRowPanel = new Panel(topWidth, 4 + h);
	topRowPanel.f(topX, GameActivity.d());
	topRowPanel.r(36);
	topRowPanel.a_(false);

	int xPosTop = 0;
	topIcons = new AnimatedButton[arrDataTop.length];
	topIconLabels = new TextLabel2[topIcons.length];
	for(int i = 0; i < topIcons.length; i++){
		int id = arrDataTop[i];
		topIcons[i] = new AnimatedButton(butAni, xPosTop, h + 0);
		int badgeIcon = getBadgeIcon(id);

		topIcons[i].a(badgeIcon == -1 ? UiStyles.b(id) : badgeIcon, UiStyles.c(id));
		topIcons[i].a().e(-1);
		topIcons[i].a().g();
		topIcons[i].n(id);
		xPosTop += topIcons[i].g_() + 0;

		// Every label uses the first icon's Y, so the whole row shares one baseline.
		topIconLabels[i] = new TextLabel2(topIcons[i].W() + (topIcons[i].g_() >> 1), topIcons[0].X() + topIcons[0].c_() - 15);
		topIconLabels[i].r(33);
		topIconLabels[i].a(arrTextTop[i], UiStyles.q);
		topIconLabels[i].a(0xffffffff, 0xff000000);
		topIconLabels[i].a_(false);
	}

	topRowPanel.a(topIcons);
	topRowPanel.a(topIconLabels);
	mainLayer.a(topRowPanel);

	int bottomHeight = (h + 0) * UiStyles.E.length + 0;
	int bottomY = GameActivity.d() - h - bottomHeight;
	bottomRowPanel = new Panel(w, bottomHeight);
	bottomRowPanel.f(GameActivity.c(), bottomY);
	bottomRowPanel.r(24);
	bottomRowPanel.a_(false);

	int yPosBottom = 0;
	bottomIcons = new AnimatedButton[UiStyles.E.length];
	bottomIconLabels = new TextLabel2[bottomIcons.length];
	for(int i = 0; i < bottomIcons.length; i++){
		int id = UiStyles.E[i];
		bottomIcons[i] = new AnimatedButton(butAni, 0, yPosBottom + h);
		int badgeIcon = getBadgeIcon(id);

		bottomIcons[i].a(badgeIcon == -1 ? UiStyles.b(id) : badgeIcon, UiStyles.c(id));
		bottomIcons[i].a().e(-1);
		bottomIcons[i].a().g();
		bottomIcons[i].n(id);

		// yPosBottom still holds this icon's top here. It advances only after the label is placed.
		bottomIconLabels[i] = new TextLabel2(bottomIcons[i].W() + (bottomIcons[i].g_() >> 1), bottomIcons[0].c_() + yPosBottom - 10);
		bottomIconLabels[i].r(33);
		bottomIconLabels[i].a(UiStyles.G[i], UiStyles.q);
		bottomIconLabels[i].a(0xffffffff, 0xff000000);
		bottomIconLabels[i].a_(false);
		yPosBottom += bottomIcons[i].c_() + 0;
	}

	bottomRowPanel.a(bottomIcons);
	bottomRowPanel.a(bottomIconLabels);
	mainLayer.a(bottomRowPanel);

	// The badges are attached to bottom icons 1, 2 and 0, so UiStyles.E must hold at least three
	// entries.
	friendBadge = new TextLabel(bottomIcons[1].W() + bottomIcons[1].g_(),
			bottomIcons[1].X());
	friendBadge.r(24);
	friendBadge.a_(ResourceCache.b(408));
	friendBadge.a_(false);
	bottomRowPanel.a(friendBadge);

	mailBadge = new TextLabel(bottomIcons[2].W() + bottomIcons[2].g_(),
			bottomIcons[2].X());
	mailBadge.r(24);
	mailBadge.a_(ResourceCache.b(408));
	mailBadge.a_(false);
	bottomRowPanel.a(mailBadge);

	notifyBadge = new TextLabel(bottomIcons[0].W() + bottomIcons[0].g_(),
			bottomIcons[0].X());
	notifyBadge.r(24);
	notifyBadge.a_(ResourceCache.b(408));
	notifyBadge.a_(false);
	topRowPanel.a(notifyBadge);

	updateBadgeVisibility();

	fameHolder = new AttributeListener();
	fameHolder.a(new MainUiActionListener(this));
	mainLayer.a((Panel) fameHolder);

	// Captured before setState below moves the rows. These are the targets for later slides.
	uStartX = topRowPanel.W();
	vStartY = bottomRowPanel.X();

	setState(state);

	guideIcons = new AnimatedButton[3];
	AnimationData guideAni = ResourceCache.a("57");
	for(int i = 0; i < guideIcons.length; i++){
		guideIcons[i] = new AnimatedButton(guideAni, 0, 0);
		guideIcons[i].a().e(-1);
		guideIcons[i].a().b(0);
		guideIcons[i].a().g();
		guideIcons[i].d(false);
		guideIcons[i].a_(false);
	}

	guideButton = new TextLabel(10, 105);
	guideButton.b(ResourceCache.b(402));
	guideButton.b(ResourceCache.b(9), ResourceCache.b(10));
	guideButton.r(20);
	mainLayer.a(guideButton);
	guideIcons[1].f(guideButton.W() + (guideButton.g_() >> 1), guideButton.X() + guideButton.c_());
	setFriendIconVisible(PlayerData.a().J());
	if(NoviceGuide.a().f()){
		guideButton.d(false);
	}

	rewardButton = new TextLabel(mainLayer.g_() >> 1, mainLayer.c_() - bottomIcons[0].c_() - 10);
	rewardButton.a_(ResourceCache.b(281));
	rewardButton.r(33);
	rewardButton.d(false);
	mainLayer.a(rewardButton);

	rewardCountLabel = new TextLabel(rewardButton.W() + rewardButton.g_(), rewardButton.X() + 2);
	rewardCountLabel.a_(ResourceCache.b(408));
	rewardCountLabel.a("0");
	rewardCountLabel.d(false);
	rewardCountLabel.a_(false);
	mainLayer.a(rewardCountLabel);
	// Reapplies the reward state that setRewardEnabled stored while the button did not exist yet.
	setRewardEnabled(rewardEnabled, rewardTexts, rewardType, rewardName, rewardItems);

	mailButton = new TextLabel(10, guideButton.V(), 80, 80);
	mailButton.r(20);
	mailButton.b(ResourceCache.b(9), ResourceCache.b(10));
	mailButton.b(ResourceCache.b(22));
	mailButton.d(false);
	mainLayer.a(mailButton);
	if(mailTypes != null && mailTypes.size() != 0){
		mailButton.d(true);
	}else{
		mailButton.d(false);
	}

	mailGroup = new Panel(mailButton.U(), mailButton.X() + (mailButton.c_() >> 1), 0, 0);
	mailGroup.r(6);
	mailGroup.e((byte) 22);
	mailGroup.c(ResourceCache.b(419));
	mailGroup.d(false);
	mainLayer.a(mailGroup);

	selectedBitmap = ResourceCache.b(418);
	lastSelectedIndex = 0;

	mainLayer.a(guideIcons);

	statusPanel = new Panel(100, 110, 0, 0);
	// Each status icon is placed 10 to the right of the current content width, and the panel then
	// grows to fit it.
	for(int i = 0; i < statusItems.size(); i++){
		TextLabel label = new TextLabel(i == 0 ? 0 : statusPanel.u() + 10, 0);
		label.a_(ResourceCache.k("" + ((CounterState) statusItems.get(i)).a()));
		label.a_(false);
		statusPanel.a(label);
		statusPanel.b(statusPanel.u(), statusPanel.v());
	}
	mainLayer.a(statusPanel);
	if(statusItems != null && statusItems.size() != 0){
		statusPanel.d(true);
	}else{
		statusPanel.d(false);
	}

	statusAddPanel = new Panel(statusPanel.U() + 10, statusPanel.X(), 32, 32);
	statusAddPanel.a_(ResourceCache.k("110"));
	mainLayer.a(statusAddPanel);
	statusAddPanel.d(UiStyles.a());

	refreshChatPanel();

	bubbleSprite = new AnimatedButton(ResourceCache.a("70"), 0, 0);
	bubbleSprite.a().b(0);
	bubbleSprite.a().e(-1);
	bubbleSprite.a().g();
	bubbleSprite.a_(false);

	bubblePanel = new Panel(mainLayer.g_() >> 1, fameHolder.V() + 50, bubbleSprite.a().r(), bubbleSprite.a().s());
	bubblePanel.r(3);
	bubblePanel.d(false);
	bubblePanel.a_(false);
	mainLayer.a(bubblePanel);
	bubblePanel.a(bubbleSprite);

	bubbleTextClip = new Panel(bubblePanel.g_() >> 1, bubblePanel.c_() >> 1, bubblePanel.g_() - 30, bubblePanel.c_() - 30);
	bubbleTextClip.r(3);
	bubbleTextClip.e((byte) 1);
	bubbleTextClip.c(new int[]{0x70000000});
	bubbleTextClip.a_(false);
	bubblePanel.a(bubbleTextClip);

	// room for 45 characters
	int textWidth = UiStyles.m.a("我") * 45;
	bubbleText = new TextLabel2(5, (bubbleTextClip.c_() >> 1) + 5, textWidth);
	bubbleText.r(6);
	bubbleText.f(6);
	bubbleText.a_(false);
	bubbleTextClip.a(bubbleText);

	badgeDigits = ResourceCache.b(577);
	refreshBubble();

	// Each queue slot is one icon plus 10 of spacing. The panel holds four slots.
	messageItemWidth = getMessageIcon((byte) 0).getWidth() + 10;
	messageQueuePanel = new Panel(mainLayer.g_() >> 1, mainLayer.c_() - 100, messageItemWidth * 4, messageItemWidth);
	messageQueuePanel.r(33);
	messageQueuePanel.a_(false);
	mainLayer.a(messageQueuePanel);

	alphaPaint = new Paint();
	fadePaint = new Paint();
	refreshMessageQueue();

	messageIcon = new AnimatedButton(ResourceCache.a("80"), 0, 0);
	messageIcon.a().b(0);
	messageIcon.a().e(-1);
	messageIcon.a().g();
	Panel messagePanel = new Panel(340, 50, messageIcon.a().r(), messageIcon.a().s());
	messagePanel.o(false);
	mainLayer.a(messagePanel);
	messageIcon.f(messagePanel.g_() >> 1, messagePanel.c_());
	messagePanel.a(messageIcon);
	if(messageList != null && messageList.size() != 0){
		messageIcon.d(true);
	}else{
		messageIcon.d(false);
	}
	setMessageHighlight(messageHighlight);

	textRecordButton = new TextLabel(0, 0);
	textRecordButton.a_(ResourceCache.b(783));
	Panel recordPanel = new Panel(messagePanel.U() + 10, messagePanel.X(), textRecordButton.g_(), textRecordButton.c_());
	mainLayer.a(recordPanel);
	recordPanel.a(textRecordButton);
	if(textRecords != null && textRecords.size() != 0){
		textRecordButton.d(true);
	}else{
		textRecordButton.d(false);
	}

	countdownIcon = new AnimatedButton(ResourceCache.a("67"), 35, 35);
	countdownIcon.a().e(-1);
	countdownIcon.a().g();
	Panel countdownPanel = new Panel(recordPanel.U() + 10, recordPanel.X(), 70, 70);
	countdownPanel.o(false);
	mainLayer.a(countdownPanel);
	countdownPanel.a(countdownIcon);
	countdownIcon.d(countdownActive);
	countdownIcon.a_(countdownVisible);
	countdownIcon.a().b(countdownMode);
	timerBitmap = ResourceCache.b(414);

	b_(false);

	NoviceGuide guide = NoviceGuide.a();
	if(guide.j() == 0){
		guide.a(true);
		guide.b(1100);
	}
	// Guide step 53 is moved on to 59 whenever the main screen is rebuilt.
	if(guide.f() && guide.d() == 53){
		guide.b(59);
	}

	setGuideHandVisible(guideHandVisible);
}

private void refreshMessageQueue(){
	// Always creates exactly four slots at their home positions, whatever the queue length. Only
	// the first min(size, 4) are drawn or tapped.
	if(messageQueue != null && messageQueue.size() != 0){
		if(messageQueuePanel != null){
			messageQueuePanel.A();
			messageQueuePanel.d(true);
			messageQueueItems = new TextLabel[4];
			messageItemX = new int[4];
			messageItemY = new int[4];
			messageItemLife = new int[4];
			for(int i = 0; i < messageQueueItems.length; i++){
				messageQueueItems[i] = new TextLabel(messageItemWidth * i, 0, 60, 60);
				messageItemX[i] = messageQueueItems[i].W();
				messageItemY[i] = 0;
				messageItemLife[i] = messageItemWidth;
			}
			messageQueuePanel.a(messageQueueItems);
		}
	}else{
		messageQueuePanel.d(false);
	}
}

private void updateBadgeVisibility(){
	if(friendActive){
		friendBadge.d(true);
	}else{
		friendBadge.d(false);
	}

	if(mailActive){
		mailBadge.d(true);
	}else{
		mailBadge.d(false);
	}

	if(notifyActive){
		notifyBadge.d(true);
	}else{
		notifyBadge.d(false);
	}
}

/**
 * Home part: the home view comes from the player data, and a single back button is placed at the
 * right edge.
 */
private void buildHomeUi(){
	homeView=PlayerData.a().K().f();
	homeLayer = new Panel(0, 0, GameActivity.c(), GameActivity.d());
	homeLayer.a_(false);

	homeBackButton=new TextLabel(homeLayer.g_(), 0);
	homeBackButton.a_(ResourceCache.b(317));
	homeBackButton.a("回家");
	homeBackButton.r(24);
	homeBackButton.b(0xFFFFFFFF);
	homeBackButton.a(UiStyles.m);
	homeBackButton.n(true);
	homeLayer.a(homeBackButton);
}

/**
 * Moves the effect along its tween until e() reports that the tween is finished. After that,
 * drawTouchEffectA skips drawing it.
 */
private void updateTouchEffectA(){
	if(touchTweenA == null) return;

	touchTweenA.a();
	if(touchEffectA != null && !touchTweenA.e()){
		touchEffectA.d((int)touchTweenA.f(), (int)touchTweenA.g());
	}
}

private void updateTouchEffectB(){
	if(touchTweenB == null) return;
	touchTweenB.a();
	if(touchEffectB != null && !touchTweenB.e()){
		touchEffectB.d((int) touchTweenB.f(), (int) touchTweenB.g());
	}
}

private void updateMainUi(){
	// Set back to false every frame. It becomes true only in the frame where the opening slide
	// completes, and it is the flag passed with every timing log of that frame.
	layoutAnimDone = false;

	long beginTime = System.currentTimeMillis();

	updateLayoutAnim();

	if(mapView != null){
		long beginTime1 = System.currentTimeMillis();
		mapView.z();
		DebugLog.a("地图更新时间："+(System.currentTimeMillis()-beginTime1)+"ms",layoutAnimDone);
	}

	long beginTime2 = System.currentTimeMillis();

	if(mainLayer != null){
		mainLayer.b();
	}

	DebugLog.a("layoutMainUi 更新时间："+(System.currentTimeMillis()-beginTime2)+"ms",layoutAnimDone);

	handleMainUiInput();
	updateTouchEffectA();
	updateTouchEffectB();
	scrollBubble();
	updateGuideTween();
	updateRewardSprite();

	DebugLog.a("\n单帧更新时间："+(System.currentTimeMillis()-beginTime)+"ms",layoutAnimDone);
}

private void buildMailGroup(){

	if(mailTypes == null || mailTypes.size() == 0) return;
	if(mailGroup == null) return;

	mailGroup.A();
	mailGroup.d(true);

	// Each entry takes 35 plus the width of the highlight bitmap, while the entries are spaced at
	// bitmap width plus 15 starting from 25.
	mailGroup.b_(mailTypes.size() * ( 35 + selectedBitmap.getWidth()));
	mailGroup.a_(selectedBitmap.getHeight() + 10);
	mailGroup.q(mailButton.X() + (mailButton.c_() >> 1));

	mailBadges = new TextLabel[mailTypes.size()];
	mailTexts = new TextLabel2[mailBadges.length];
	mailIcons = new TextLabel[mailBadges.length];
	for(int i = 0; i < mailBadges.length; i++){
		mailBadges[i] = new TextLabel(25 + (selectedBitmap.getWidth() + 15) * i,
				mailGroup.c_() >> 1, selectedBitmap.getWidth(), selectedBitmap.getHeight());

		mailBadges[i].r(6);
		Bitmap bm = loadMailBitmap( ((Byte)mailTypes.get(i)).byteValue());
		if(bm != null){
			mailBadges[i].b(bm);
		}
		mailGroup.a(mailBadges[i]);

		mailTexts[i] = new TextLabel2(mailBadges[i].W() + (mailBadges[i].g_() >> 1), mailBadges[i].c_());
		mailTexts[i].a(getRewardTitle(((Byte)mailTypes.get(i)).byteValue()));
		mailTexts[i].a(0xffffffff, 0xff000000);
		mailTexts[i].r(33);
		mailTexts[i].f(3);
		mailTexts[i].a_(false);

		mailGroup.a(mailTexts[i]);

		mailIcons[i] = new TextLabel(mailBadges[i].W() + mailBadges[i].g_(),	mailBadges[i].X());
		mailIcons[i].r(24);
		mailIcons[i].a_(ResourceCache.b(408));
		mailIcons[i].a_(false);
		mailGroup.a(mailIcons[i]);

		// Every type in mailTypes needs a count in mailCounts. a(byte, byte, String[]) always
		// stores one, "0" if none was sent.
		String count = ((String)mailCounts.get(mailTypes.get(i))).toString();
		if(!count.equals("0")){
			mailIcons[i].d(true);
			mailIcons[i].a(count);
		}else{
			mailIcons[i].d(false);
		}
	}
}

private Bitmap loadMailBitmap(byte type) {
	Bitmap bitmap;
	switch (type) {
	case 1:
		bitmap = ResourceCache.b(417);
		break;
	case 3:
		bitmap = ResourceCache.b(416);
		break;
	default:
		bitmap = ResourceCache.b(417);
		break;
	}
	return bitmap;
}

private Bitmap getMessageIcon(byte type) {
	Bitmap bitmap;
	switch (type) {
	case 0:
		bitmap = ResourceCache.b(281);
		break;
	default:
		bitmap = ResourceCache.b(281);
		break;
	}
	return bitmap;
}

private String getRewardTitle(byte type) {
	String title;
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

	// chatBubbles holds at most one group (see a(ItemGroup)). Each pass of the loop replaces the
	// text, so only the last group is shown.
	if(chatBubbles == null || chatBubbles.size() == 0) return;
	if(bubbleSprite == null) return;
	if(bubbleText == null) return;

	if(bubblePanel != null){
		bubblePanel.d(bubbleVisible);
	}

	for(int i = 0; i < chatBubbles.size(); i++){
		ItemGroup group = (ItemGroup) chatBubbles.get(i);

		ItemData2[] datas = group.b();

		StringBuilder text = new StringBuilder();
		for(int j = 0; j < datas.length; j++){
			// Lines are joined with "\r", and d(j, ...) then gives line j its own value from the
			// item.
			text.append(datas[j].a()+"\r");
		}

		bubbleText.a(text.toString(), UiStyles.m);
		for(int j = 0; j < datas.length; j++){
			bubbleText.d(j, datas[j].b());
		}
	}

	bubbleText.p(5);
	bubbleTextWidth = UiStyles.m.a(bubbleText.c());

	// Only text wider than the clip area scrolls. Scrolling starts from x 0.
	if(bubbleTextWidth > bubbleTextClip.g_()){
		bubbleScrollX = 0;
		bubbleScrolling = true;
	}else{
		bubbleScrolling = false;
	}
}

private void scrollBubble(){
	if(!bubbleVisible) return;

	if(bubbleScrolling && bubbleText != null ){
		// 5 pixels per frame. Once the text has fully left on the left it re-enters from the
		// right. A 300-wide text leaves after 60 frames.
		bubbleScrollX -= 5;
		if(bubbleScrollX <= -bubbleTextWidth){
			bubbleScrollX = bubbleText.g_();
		}
		bubbleText.p(bubbleScrollX);
	}
}

private void updateLayoutAnim(){
	int xPosTop = topRowPanel.W();
	int yPosBottom = bottomRowPanel.X();

	switch (state) {
	case 1:
	{
		// Opening slide: the top row moves left and the bottom row moves up, each clamped at its
		// resting position.
		if(topRowPanel.P()){
			xPosTop -= uStep;
			// Steps grow 1, 21, 41, ..., so after three frames the row has moved 63.
			uStep += 20;//速度

			if(xPosTop <= uStartX){
				xPosTop = uStartX;
			}

			topRowPanel.p(xPosTop);
		}

		if(bottomRowPanel.P()){
			yPosBottom -= vStep;
			vStep +=  8;

			if(yPosBottom <= vStartY){
				yPosBottom = vStartY;
			}

			bottomRowPanel.q(yPosBottom);
		}

		//判断动画是否完成设置新状态
		if(xPosTop == uStartX && yPosBottom == vStartY){
			layoutAnimDone = true;
			setState((byte) 3);

			DebugLog.a("\n\n\nloading....MAIN_UI_ALL_SHOW  00动画展开时间="+(System.currentTimeMillis()-openStartMillis)+"ms");
		}
	}
		break;
	case 2:
	{
		if(topRowPanel.P()){
			xPosTop += uStep;
			uStep += 20;//速度

			// Closing slide: each row hides once it reaches the background's edge, and the state
			// becomes closed only when both are hidden.
			if(xPosTop >= cityBackground.U()){
				xPosTop = cityBackground.U();

				topRowPanel.d(false);
			}

			topRowPanel.p(xPosTop);
		}

		if(bottomRowPanel.P()){
			yPosBottom += vStep;
			vStep += 8;

			if(yPosBottom >= cityBackground.V()){
				yPosBottom = cityBackground.V();

				bottomRowPanel.d(false);
			}

			bottomRowPanel.q(yPosBottom);
		}

		if(!topRowPanel.P() && !bottomRowPanel.P()){
			setState((byte) 4);
		}
	}
		break;
	case 3:
	{
		chatPanelBottomY = GameActivity.d();
		// In the open layout the chat panel rises 80 higher, above the rows. Example: d() 480
		// gives 280 open and 360 closed.
		chatPanelTopY = GameActivity.d() - 80 - 120;
	}break;
	case 4:
	{
		chatPanelBottomY = GameActivity.d();
		chatPanelTopY = GameActivity.d() - 120;
	}break;
	default:
	{

	}break;
	}

	switch (layoutAnimState) {
	case 0:
	{
		chatPanel.d(false);

		chatPanelBottomY = GameActivity.d();
		chatPanelTopY = GameActivity.d() - 120;

		// While hidden, the panel waits at the bottom edge so the next rise starts from off
		// screen.
		chatPanelY = chatPanelBottomY;
	}break;
	case 1:
	{
		// All chat slides move 10 per frame and switch to a resting value on arrival.
		chatPanelY -= 10;
		if(chatPanelY<chatPanelMinY){
			chatPanelY=chatPanelMinY;
			layoutAnimState=3;
		}
		chatPanel.q(chatPanelY);
	}break;
	case 2:
	{
		chatPanelY+=10;
		if(chatPanelY>chatPanelMaxY){
			chatPanelY=chatPanelMaxY;
			layoutAnimState=4;
		}
		chatPanel.q(chatPanelY);
	}break;
	case 5:
	{
		chatPanelY+=10;
		if(chatPanelY>chatPanelBottomY){
			chatPanelY=chatPanelBottomY;
			layoutAnimState=7;
			chatPanel.d(false);
		}
		chatPanel.q(chatPanelY);
	}break;
	case 6:
	{
		chatPanel.d(true);
		chatPanelY-=10;
		if(chatPanelY<chatPanelTopY){
			chatPanelY=chatPanelTopY;
			layoutAnimState=8;
		}
		chatPanel.q(chatPanelY);
	}break;
	default:
	{

	}
	break;
	}

	// hide the chat panel ten seconds after it was opened
	if(chatState == 2){
		int time = 10;
		int nowTime = (int) System.currentTimeMillis();
		// Both times are truncated to int. Their difference is still correct across int wraparound
		// for intervals below about 24 days. Example: 10500 ms elapsed gives 10 - 10 = 0, and the
		// panel sinks.
		int t = time - (nowTime - chatStartMillis)/1000;
		if(t <= 0){
			layoutAnimState = 5;
			chatState = 1;
		}
	}
}

private void handleMainUiInput(){
	// First pass: any control reporting ag() calls mapView.b(false). Second pass: the first
	// control reporting ah() is handled.
	if(cityBackground != null && cityBackground.ag()){
		if(mapView != null)mapView.b(false);
	}else{
		if(topIcons != null){
			for (int i = 0; i < topIcons.length; i++) {
				// While the rows are sliding, a top or bottom icon ends all input handling for
				// this frame.
				if(topIcons[i].ag()){
					if (!isLayoutAnimating()) {
						if(mapView != null)mapView.b(false);
						break;
					}
					return;
				}
			}
		}

		if(bottomIcons != null){
			for (int i = 0; i < bottomIcons.length; i++) {
				if(bottomIcons[i].ag()){
					if (!isLayoutAnimating()) {
						if(mapView != null)mapView.b(false);
						break;
					}
					return;
				}
			}
		}

		if(((guideButton != null && guideButton.ag())
				|| (rewardButton != null && rewardButton.ag())
				|| (mailGroup != null && mailGroup.ag())
				|| (mailButton != null && mailButton.ag())
				|| (statusPanel != null && statusPanel.ag())
				|| (statusAddPanel != null && statusAddPanel.ag())
				|| (chatPanel != null && chatPanel.ag())
				|| (countdownIcon != null && countdownIcon.ag())
				|| (textRecordButton != null && textRecordButton.ag()))
				&& mapView != null){
			mapView.b(false);
		}

		if(mailBadges != null){
			for(int i = 0; i < mailBadges.length; i++){
				if(mailBadges[i] != null && mailBadges[i].ag() && mapView != null){
					mapView.b(false);
				}
			}
		}

		if(cityBackground != null && cityBackground.ah()){
			onIconClicked(cityBackground.T());
		}else{
			if(topIcons != null){
				for (int i = 0; i < topIcons.length; i++) {
					if(topIcons[i].ah()){
						onIconClicked(topIcons[i].T());
						return;
					}
				}
			}

			if(bottomIcons != null){
				for (int i = 0; i < bottomIcons.length; i++) {
					if(bottomIcons[i].ah()){
						onIconClicked(bottomIcons[i].T());
						return;
					}
				}
			}

			// Clicking the mail button toggles the type strip, rebuilding it from mailTypes each
			// time it opens.
			if(mailButton != null && mailButton.ah() && !mapView.i()){
				if(mailGroup.P()){
					mailGroup.d(false);
				}else{
					buildMailGroup();
				}
			}

			if(mailTypes != null && mailTypes.size() != 0 && mailBadges != null && mailGroup.P()){
				for(int i = 0; i < mailBadges.length; i++){
					if(mailBadges[i] != null && mailBadges[i].ah() && !mapView.i()){
						selectedIndex = (byte) i;
						// The strip may have been rebuilt with fewer entries since the last
						// selection, so the old index is checked before its highlight is cleared.
						if(lastSelectedIndex < mailBadges.length) mailBadges[lastSelectedIndex].a_(null);
						mailBadges[selectedIndex].a_(selectedBitmap);
						lastSelectedIndex = selectedIndex;

						// Types 1, 14 and 15 go through module 40 and request 40/4, and type 3
						// sends 23/4. Every type ends input handling for this frame.
						switch ((Byte) mailTypes.get(i)) {
						case 1:
						case 14:
						case 15:
							((TaskModule)ModuleDispatcher.a().a((byte) 40)).a(((Byte) mailTypes.get(i)).byteValue());
							ConnectionManager.a().a((byte) 40, (byte) 4);
							return;
						case 3:
							ConnectionManager.a().a((byte) 23, (byte) 4);
							return;
						default:
							return;
						}
					}
				}
			}

			if(guideButton != null && guideButton.ah()){
				// A pending guide click (set by L()) slides the button back home instead of
				// opening anything.
				if(NoviceGuide.a().f() && guidePending){
					startGuideTween();
					NoviceGuide.a().b(false);
					guidePending = false;
					return;
				}
				if(!guideActive){
					o();
					return;
				}
			}else if(rewardButton != null && rewardButton.ah()){
				// Type 0 lists the rewards locally. Any other type sends the request held by the
				// first reward entry.
				if(rewardType == 0){
					RewardDialog dialog = new RewardDialog();
					dialog.a(rewardName, rewardItems);
					dialog.a_();
				}else if(rewardItems != null && rewardItems.size() != 0){
					ConnectionManager.a().a(((RewardEntry)rewardItems.get(0)).a(), ((RewardEntry)rewardItems.get(0)).b());
				}

				//点击后按钮消失
				rewardButton.d(false);
				rewardCountLabel.d(false);
				rewardEnabled = false;
			}else if(statusPanel != null && statusPanel.ah()){
				ConnectionManager.a().a((byte) 49, (byte) 0);
			}else if(statusAddPanel != null && statusAddPanel.ah()){
				ConnectionManager.a().a((byte) 41, (byte) 7);
			}else if(!NoviceGuide.a().f() && countdownVisible && countdownIcon != null && countdownIcon.ah()){
				ConnectionManager.a().a((byte) 51, (byte) 1);
			}else if(textRecordButton != null && textRecordButton.ah() && textRecords != null && textRecords.size() != 0){
				new ItemListDialog(textRecords).a_();
			}

			// hide the bubble ten seconds after it was shown
			if(bubbleVisible && bubblePanel != null && bubbleState == 2){
				int time = 10;
				int nowTime = (int) System.currentTimeMillis();
				int t = time - (nowTime - bubbleStartMillis)/1000;
				if(t <= 0){
					bubblePanel.d(false);
					bubbleVisible = false;
					bubbleState = 1;
				}
			}

			if(messageQueueItems != null){
				// Only the drawn slots, min(size, 4), are checked.
				int count = messageQueue.size() < 4 ? messageQueue.size() : 4;
				for(int i = 0; i < count; i++){
					if(messageQueueItems[i] != null && messageQueueItems[i].ag()){
						mapView.b(false);
					}

					// Taps are ignored while a removal animation runs, so messageAnimIndex cannot
					// change halfway through.
					if(!messageAnimating && messageQueueItems[i] != null && messageQueueItems[i].ah()){
						MessageBox dialog = new MessageBox();
						dialog.b(((RankItem)messageQueue.get(i)).c());
						targetMessageId = ((RankItem)messageQueue.get(i)).a();
						currentMessageType = ((RankItem)messageQueue.get(i)).b();
						messageAnimIndex = i;
						messageAnimating = true;
						highlightAlpha = 255;

						// All slots restart from their home positions before the removal animation
						// begins.
						for(int j = 0; j < messageQueueItems.length; j++){
							messageItemX[j] = messageQueueItems[j].W();
							messageItemY[j] = 0;
							messageItemLife[j] = messageItemWidth;
						}

						dialog.a("我知道了", new CloseListener2(this));
						dialog.a_();
					}
				}
			}

			if(messageList != null && messageList.size() != 0){
				if(messageIcon != null && messageIcon.ag()){
					mapView.b(false);
				}

				if(messageIcon != null && messageIcon.ah()){
					messageDialog = new ActivityDialog(this, messageList, messageGroupId);
					messageDialog.c(true);
					messageDialog.a_();
				}
			}
		}
	}
}

private boolean isLayoutAnimating() {
	return state == 1 || state == 2;
}

private void refreshChatPanel(){
	if(chatPanel == null || chatList == null || chatList.size() <= 0) return;

	chatPanel.A();

	int yPos = 10;
	for(int i = 0; i < chatList.size(); i++){
		ItemGroup group = (ItemGroup) chatList.get(i);

		ItemData2[] datas = group.b();

		StringBuilder text = new StringBuilder();
		for(int j = 0; j < datas.length; j++){
			text.append(RichText.b(datas[j].a())+"\r");
		}

		String s = text.toString();

		TextLabel2 label = new TextLabel2(10, yPos, chatPanel.g_()-20);
		label.a(s, UiStyles.f);
		for(int j = 0; j < datas.length; j++){
			label.d(j, datas[j].b());
		}

		label.a_(false);
		chatPanel.a(label);

		// The next line starts 5 below the content height so far, so lines stack top to bottom.
		yPos = chatPanel.v() + 5;
	}

	chatPanel.h(chatPanel.G());
}

private void startGuideTween(){
	if(guideTween == null){
		guideTween = new MoveTween();
	}

	// Starts from screen centre, where L() placed the button, and ends at (10, 105), its home
	// position.
	guideTween.a(GameActivity.c()>>1, GameActivity.d()>>1, 10.0F, 105.0F, 800);
	guideActive = true;
}

private void updateGuideTween(){
	if(guideTween == null || !guideActive) return;

	guideTween.a();

	// When finished, the button snaps home. The tween is released only at guide step 67. Otherwise
	// it stays active and snaps the button each frame.
	if(!guideTween.e()){
		guideButton.f((int)guideTween.f(), (int)guideTween.g());
	}else{
		guideButton.f(10, 105);

		//修改引导步骤
		NoviceGuide guide = NoviceGuide.a();
		if(guide.f() && guide.d() == 67){
			guide.b(68);
			guideActive = false;
			guideTween = null;
		}
	}
}

private void updateRewardSprite(){
	if(!rewardShowing) return;

	rewardSprite.k();
	// Fields are read before a(false, null), because that call releases rewardInfo through f() and
	// sets it to null.
	if(rewardSprite.l()){
		String name = rewardInfo.c();
		short cost = rewardInfo.b();
		int amount = rewardInfo.e();
		byte type = rewardInfo.d();

		a(false, (RangeInfo) null);

		ArrayList rewards = new ArrayList();
		Item2 reward = new Item2();
		reward.a(name);
		reward.a(cost);
		reward.c(amount);
		reward.b(type);
		rewards.add(reward);

		ItemListDialog2 dialog = new ItemListDialog2(rewards);
		dialog.a_();
		dialog.a(new RewardCloseListener(this));
	}
}

/**
 * Resets this scene (id 2), the popup scene (id 5), the resource cache and FilterPanel. It runs at
 * the start of each loading part.
 */
public static void b(){
	((MainUiScene) SceneManager.a().a((byte) 2)).resetState();
	((PopupScene) SceneManager.a().a((byte) 5)).l();

	ResourceCache.a();
	FilterPanel.k();
}

private void drawLoading(Canvas c, Paint p) {

	loadingLayer.a(c, p);

	int x = loadingLayer.i_();
	int w = loadingLayer.g_();
	int y = loadingLayer.j_();
	int h = loadingLayer.c_();

	// loadStep is printed as a percentage because it runs from 0 to 100.
	GraphicsUtil.a(c, UiStyles.c, (int) loadStep+"%", 0xff00ff00, x+w, y+(h>>1), 6);
	GraphicsUtil.a(c, UiStyles.h, caption, 0xffffffff, x+(w>>1), y+h, 17);
}

/**
 * Returns the badge frame for icons 6, 8 and 416 while their flag is set. -1 means the default
 * icon from UiStyles.b(id).
 */
private int getBadgeIcon(int id){
	int icon = -1 ;
	switch(id){
	case 6:
		if(friendActive) icon = UiStyles.a(id);
		break;
	case 8:
		if(rankActive) icon = UiStyles.a(id);
		break;
	case 416:
		if(mailActive) icon = UiStyles.a(id);
		break;
	default:
		break;
	}

	return icon;
}

private void drawTouchEffectA(Canvas c, Paint p) {
	if(touchEffectA == null) return;
	if(touchTweenA.e()) return;

	touchEffectA.a(c, p);
}

private AnimatedButton findTopIconById(int id){
	if(topIcons != null){
		for(int i = 0; i < topIcons.length; i++){
			if(topIcons[i].T() == id){
				return topIcons[i];
			}
		}
		return null;
	}
	return null;
}

private void drawTouchEffectB(Canvas c, Paint p) {
	if(touchEffectB == null) return;
	if(touchTweenB.e()) return;

	touchEffectB.a(c, p);
}

/**
 * mapView.b(true) is called even while the rows slide, but the click itself is ignored then.
 */
private void onIconClicked(int id){
	if(mapView != null) mapView.b(true);

	if(isLayoutAnimating()) return;

	switch (id) {
	case 1:
		ConnectionManager.a().a((byte) 2, (byte) 6, (byte) 1);
		break;
	case 2:
		ConnectionManager.a().a((byte) 52, (byte) 1);
		break;
	case 3:
		StoreRequest.b().a((byte) 1);
		ConnectionManager.a().a((byte) 8, (byte) 0, (byte) 100, (byte) -1);
		break;
	case 4:
		ConnectionManager.a().a((byte) 9, (byte) 48, (byte) -1, (byte) -1);
		break;
	case 5:
		MessageBox.c("正在建设中，敬请期待！");
		break;
	case 6:
	{
		FriendRequest request = FriendRequest.b();
		request.b((byte) 1);
		if(friendActive){
			request.a((byte) 3);
			ConnectionManager.a().a((byte) 4, (byte) 0, (byte) 107);
			break;
		}
		request.a((byte) 0);
		ConnectionManager.a().a((byte) 4, (byte) 0, (byte) 99);
		break;
	}
	// Icon 7 toggles the rows: open becomes closing, closed becomes opening. A click during a
	// slide is already rejected above.
	case 7:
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
		// The rank flag is cleared by a click only when rankFlag was set with it.
		if(rankActive && rankFlag){
			rankActive = false;
		}
		ItemRequest.b().b((byte) 1);
		ConnectionManager.a().a((byte) 10, (byte) 1, (byte) 100);
		break;
	case 9:
		ConnectionManager.a().a((byte) 17, (byte) 0, (byte) 1);
		break;
	case 10:
		FeatureLauncher.a();
		break;
	case 11:
	{
		TroopRequest request = TroopRequest.b();
		request.b((byte) 1);
		request.a(true);
		ConnectionManager.a().a((byte) 5, (byte) 0, (byte) 100, (byte) 0);
		break;
	}
	case 414:
		ConnectionManager.a().a((byte) 21, (byte) 1, (byte) 5, (byte) 0);
		break;
	case 415:
		ConnectionManager.a().a((byte) 23, (byte) 2);
		break;
	case 416:
	{
		MailRequest request = MailRequest.b();
		request.b((byte) 1);
		request.a((byte) 0);
		request.a(true);
		ConnectionManager.a().a((byte) 3, (byte) 0, (byte) 100);
		break;
	}
	default:
		break;
	}
}

private void drawBadges(Canvas c,Paint p){

	if(friendBadge != null
			&& friendBadge.P()
			&& state == 3
			){
		// Numeric text is shown as its number, "N" as -1, and anything else as 0. Badges are drawn
		// only while the rows are open.
		int number = GraphicsUtil.l(friendBadgeText) ? Integer.parseInt(friendBadgeText) : 0;
		number = friendBadgeText.equals("N") ? -1 : number;
		GraphicsUtil.a(c,p, badgeDigits, number,
				friendBadge.i_()+(friendBadge.g_()>>1),
				friendBadge.j_()+(friendBadge.c_()>>1),
				3);
	}

	if(notifyBadge != null
			&& notifyBadge.P()
			&& state == 3
			){
		GraphicsUtil.a(c,p, badgeDigits, notifyCount,
				notifyBadge.i_()+(notifyBadge.g_()>>1),
				notifyBadge.j_()+(notifyBadge.c_()>>1),
				3);
	}

	if(mailBadge != null
			&& mailBadge.P()
			&& state == 3
			){
		int number = GraphicsUtil.l(mailBadgeText) ? Integer.parseInt(mailBadgeText) : 0;
		number = mailBadgeText.equals("N") ? -1 : number;
		GraphicsUtil.a(c,p, badgeDigits, number,
				mailBadge.i_()+(mailBadge.g_()>>1),
				mailBadge.j_()+(mailBadge.c_()>>1),
				3);
	}
}

private void drawRewardSprite(Canvas c, Paint p){
	if(rewardShowing){
		GraphicsUtil.a(c, p,  0x70000000, 0, 0, GameActivity.c(), GameActivity.d());
		rewardSprite.a(c, p);
	}
}

private void drawTipHint(Canvas c, Paint p) {

	if((!guideHandVisible)
			|| (state != 3)
			|| (NoviceGuide.a().f())
			||guideHand == null
			|| mapView.h() != null
			) return;

	int xPos = 0;
	int yPos = 0;

	// If icon 8 is not in the top row, the hand is drawn at (0, 0).
	AnimatedButton button = a(8);
	if(button != null){
		xPos = button.i_()+(button.a().r()>>1);
		yPos = button.j_()-10;
	}

	guideHand.d(xPos, yPos);
	guideHand.a(c, p);

	// The hand animation advances after it is drawn, so it only moves while visible.
	guideHand.k();
}

private void drawTimer(Canvas c,Paint p){
	if(!countdownActive|| countdownState != 2) return;
	int nowMillis = (int) System.currentTimeMillis();
	// The countdown is worked out at draw time. Example: 90 seconds with 30500 ms elapsed shows
	// 60.
	int seconds = countdownSeconds - (nowMillis-countdownStart)/1000;

	// At zero the icon switches to mode 1 and becomes visible, which makes it clickable in
	// handleMainUiInput.
	if (seconds <= 0) {
		seconds = 0;
		countdownState = 1;
		countdownVisible = true;
		countdownMode = 1;

		if(countdownIcon != null){
			countdownIcon.a(countdownMode);
			countdownIcon.a_(countdownVisible);
		}
	}

	if(countdownIcon != null){
		GraphicsUtil.a(c, p, 0x70000000, countdownIcon.i_()+1,
				countdownIcon.j_()+53, 50, 16);
		String text = GraphicsUtil.d(seconds);
		TextStyle2 s = UiStyles.f;
		int x = countdownIcon.i_()+(s.a(text)>>1) +8;
		int y = countdownIcon.j_()+50;
		GraphicsUtil.a(c, s, text, -857521, x, y+(timerBitmap.getHeight()>>1), 3);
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
		Bitmap bm = getMessageIcon(((RankItem) messageQueue.get(i)).e());

		int xPos = messageItemX[i] + messageQueuePanel.i_() + 5;
		int yPos = messageItemY[i] + messageQueueItems[i].j_() + 5;

		// The tapped slot fades with highlightAlpha, and during state 2 the incoming fourth slot
		// fades in with fadeAlpha.
		if(i == messageAnimIndex){
			alphaPaint.setAlpha(highlightAlpha);
			GraphicsUtil.a(c, alphaPaint, bm, xPos , yPos, 20);
		}else if(i == 3 && messageAnimState == 2){
			fadePaint.setAlpha(fadeAlpha);
			GraphicsUtil.a(c, fadePaint, bm, xPos, yPos, 20);
		}else{
			GraphicsUtil.a(c, p, bm, xPos, yPos, 20);
		}
	}

	if(messageAnimating){
		if(messageAnimState == 0){//删除一条消息前
			DebugLog.a("messageInfosIndex = "+messageAnimIndex);

			// Lifts the tapped item 5 per frame until it has moved one slot width, then parks it
			// off screen.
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
			for(int j = messageAnimIndex+1; j < count; j++){//从删除项的下一项开始

				// Later items slide left 5 per frame. After one slot width, positions shift down
				// one index and the entry leaves the queue.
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

					// If four or more remain, slot 3 starts one width to the right and slides in
					// during state 2.
					if(messageQueue.size() >= 4){
						messageItemX[3] = messageQueueItems[3].W()+messageItemWidth;
						messageItemY[3] = messageQueueItems[3].X();
						messageAnimState = 2;
					}else{
						messageAnimating = false;
						messageAnimState = 0;

						for(int k = 0; k < messageQueueItems.length; k++){
							messageItemX[k] = messageQueueItems[k].W();
							messageItemY[k] = 0;

							messageItemLife[k] = messageItemWidth;
						}
					}
				}
			}

			// At the tail there is nothing to slide, so the entry is removed at once.
			if(messageAnimIndex >= count-1){//队尾删除
				if(messageQueue.size() >= 4){
					messageItemX[3] = messageQueueItems[3].W()+messageItemWidth;
					messageItemY[3] = messageQueueItems[3].X();
					messageAnimState = 2;
				}else{
					messageAnimating = false;
					messageAnimState = 0;

					for(int k = 0; k < messageQueueItems.length; k++){
						messageItemX[k] = messageQueueItems[k].W();
						messageItemY[k] = 0;

						messageItemLife[k] = messageItemWidth;
					}
				}
				messageQueue.remove(messageAnimIndex);

				if(messageQueue.size() <= 0) refreshMessageQueue();
			}
		}
		else if(messageAnimState == 2){//向前移动一项
			if(messageQueue.size() >= 4){
				// Slot 3 slides in 5 per frame over one slot width. Afterwards all slots return to
				// their home positions.
				messageItemX[3] -= 5;
				messageItemLife[3] -= 5;

				fadeAlpha += 20;

				if(messageItemLife[3] <= 0){
					fadeAlpha = 255;
					messageItemLife[3] = messageItemWidth;
					messageAnimating = false;
					messageAnimState = 0;

					for(int k = 0; k < messageQueueItems.length; k++){
						messageItemX[k] = messageQueueItems[k].W();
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

	if(mapView != null)mapView.a(c,p);

	DebugLog.a("绘制地图时间："+(System.currentTimeMillis()-beginTime)+"ms",layoutAnimDone);

	long beginTime1 = System.currentTimeMillis();
	// Switched on only around the main layer draw. The overlays after it draw with it off.
	GraphicsUtil.a(c, true);
	DebugLog.a("抗锯齿时间："+(System.currentTimeMillis()-beginTime1)+"ms",layoutAnimDone);

	long beginTime2 = System.currentTimeMillis();
	mainLayer.a(c, p);
	DebugLog.a("\n绘制LayoutMainUi时间："+(System.currentTimeMillis()-beginTime2)+"ms",layoutAnimDone);

	long beginTime3 = System.currentTimeMillis();
	GraphicsUtil.a(c, false);
	DebugLog.a("\n恢复抗锯齿时间："+(System.currentTimeMillis()-beginTime3)+"ms",layoutAnimDone);

	drawTimer(c,p);

	if(mapView!=null)mapView.b(c,p);

	drawTouchEffectA(c,p);
	drawTouchEffectB(c,p);

	drawBadges(c,p);

	drawMessageQueue(c, p);
	drawRewardSprite(c,p);

	drawTipHint(c, p);

	DebugLog.a("\n单帧绘制时间："+(System.currentTimeMillis()-beginTime)+"ms",layoutAnimDone);
}

/**
 * Every state change restarts both slide speeds at 1.
 */
private void setState(byte s){
	state = s;

	switch (state) {
	case 1:
		setButtonState((byte) 0);
		topRowPanel.d(true);
		bottomRowPanel.d(true);
		topRowPanel.p(cityBackground.W());
		bottomRowPanel.q(cityBackground.X());

		// The chat panel follows the rows only if it is already visible.
		if(chatPanel.P()) layoutAnimState=1;

		updateBadgeVisibility();
		break;
	case 2:
		setButtonState((byte) 1);

		topRowPanel.d(true);
		bottomRowPanel.d(true);
		topRowPanel.p(uStartX);
		bottomRowPanel.q(vStartY);

		if(chatPanel.P()) layoutAnimState=2;

		updateBadgeVisibility();
		break;
	case 3:
		topRowPanel.d(true);
		bottomRowPanel.d(true);
		topRowPanel.p(uStartX);
		bottomRowPanel.q(vStartY);
		setButtonState((byte) 0);

		updateBadgeVisibility();
		break;
	case 4:
		topRowPanel.d(false);
		bottomRowPanel.d(false);

		setButtonState((byte) 1);

		updateBadgeVisibility();
		break;
	default:
		break;
	}

	uStep = 1;
	vStep = 1;
}

/**
 * 切换城市背景按钮的帧状态
 */
private void setButtonState(byte status){
	if(cityBackground == null) return;

	// Reads the field state, not the argument. Status 2 becomes frame 0 in states 1 and 3 and is
	// applied as frame 2 otherwise. A frame that already matches is not set again.
	switch (state) {
	case 1:
	case 3:
		if(status == 2){
			cityBackground.a(0);
		}else if(cityBackground.c() != status){
			cityBackground.a(status);
		}
		break;
	default:
		if(cityBackground.c() != status)cityBackground.a(status);
		break;
	}
}

	public static void q(){
		((MainUiScene) SceneManager.a().a((byte) 2)).f().D();
	}

	public static void r(){
		((MainUiScene) SceneManager.a().a((byte) 2)).f().E();
	}

	public int F(){
		return currentMessageType;
	}

	public List G(){
		return messageList;
	}

	public ActivityDialog H(){
		return messageDialog;
	}

	public void I(){
		messageDialog = null;
	}

	public HashMap J(){
		return rankMap;
	}

	public ItemListDialog2 K(){
		return currentPage;
	}

	public void L(){
		guideButton.d(true);
		guideButton.a_(true);
		guideButton.f(GameActivity.c()>>1, GameActivity.d()>>1);
		guidePending = true;
	}

	public TextLabel M(){
		return guideButton;
	}

	/**
	 * 按ID查找顶部按钮
	 */
	public AnimatedButton a(int id){
		if(topIcons != null){
			for(int i = 0; i < topIcons.length; i++){
				if(topIcons[i].T() == id){
					return topIcons[i];
				}
			}
			return null;
		}
		return null;
	}

	@Override
	protected Panel a(byte part) {
		switch (part) {
		// Part 0 first clears the previous session through b().
		case 0:
			b();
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
		return null;
	}

	@Override
	protected void a() {
		buildInfo=ResourceLoader.f("data/buildinfo.rui");
		SoundManager.a().a(0, -1);
	}

	public void a(byte type, byte mailType, String[] counts){
		if(counts != null && counts.length != 0){
			// Keys are autoboxed Byte values, matching the Byte elements kept in mailTypes.
			mailCounts.put(mailType, counts[0]);
		}else{
			mailCounts.put(mailType, "0");
		}

		// Type 1 removes a mail type and hides the mail controls once none are left. Any other
		// type adds the mail type without duplicates.
		if(type == 1){
			if(mailTypes != null && mailTypes.size() != 0 && mailTypes.contains(mailType)){
				// A Byte object makes this List.remove(Object). A plain byte would resolve to
				// remove(int index).
				mailTypes.remove(new Byte(mailType));
			}
			if(mailTypes == null || mailTypes.size() == 0){
				if(guideIcons != null && guideIcons[2] != null){
					guideIcons[2].d(false);
					guideIcons[2].a_(false);
				}
				if(mailButton != null){
					mailButton.d(false);
				}
				if(mailGroup != null){
					mailGroup.d(false);
				}
			}
		}else{
			if(!mailTypes.contains(mailType)){
				mailTypes.add(Byte.valueOf(mailType));
			}
			if(guideIcons != null && guideIcons[2] != null){
				guideIcons[2].d(true);
				guideIcons[2].a_(false);
			}
			if(mailButton != null){
				mailButton.d(true);
			}
		}

		// An open strip is rebuilt so it matches the new types and counts.
		if(mailGroup != null && mailGroup.P()){
			buildMailGroup();
		}
		h();
	}

	public void a(byte type, String[] texts){
		if(type == 0){
			ConnectionManager.a().a((byte) 23, (byte) 0);
		}
	}

	public void setFamePosition(float x, float y){
		fameX = x;
		fameY = y;

		DebugLog.a("fame x = "+x+",y = "+y);
	}

	public void a(SceneHandler handler){
		this.sceneHandler = handler;
	}

	@Override
	protected void a(Canvas c, Paint p){
		switch (sceneId) {
		case 0:
			drawLoading(c,p);
			break;
		case 1:
			drawAll(c,p);
			break;
		case 2:
			if(homeView != null){
				homeView.a(c,p);
			}

			homeLayer.a(c,p);
			break;
		default:
			break;
		}
	}

	public void a(VipPanel holder){
		this.messageHolder = holder;
	}

	public void a(RankItem messageInfo) {
		if(messageQueue != null){
			messageQueue.add(messageInfo);
			refreshMessageQueue();
		}
	}

	public void a(ItemGroup group){
		if(group == null || NoviceGuide.a().f()) return;

		chatBubbles.add(group);

		// Only the newest bubble is kept.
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
	public void a(Short key){
		if(rankMap != null && rankMap.containsKey(key)){
			rankMap.put(key, false);
		}
	}

	public void a(String caption) {
		this.caption = caption;
	}

	public void a(HashMap map){
		this.rankMap = map;
	}

	public void a(List records){
		textRecords = records;

		if(records != null && records.size() != 0){
			if(textRecordButton != null){
				textRecordButton.d(true);
			}

			if(!textRecordShown && !NoviceGuide.a().f()){
				new ItemListDialog(records).a_();
				textRecordShown = true;
			}
		}else if(textRecordButton != null){
			textRecordButton.d(false);
		}
	}

	public void a(ItemListDialog2 page){
		this.currentPage = page;

		NoviceGuide guide = NoviceGuide.a();
		if(guide.f() && guide.d() == 59){
			guide.b(60);
		}
	}

	public void a(RechargeDialog dialog){
		this.rechargeDialog = dialog;
		NoviceGuide.h();
	}

	public void a(ShopPacket packet){
		this.configHolder = packet;
	}

	public void a(short groupId){
		this.messageGroupId = groupId;
	}

	public void updateStatus(boolean enabled, int id){
		CounterState item = null;

		for(int i = 0; i < statusItems.size(); i++){
			CounterState tmpItem = (CounterState) statusItems.get(i);
			// A disabled entry is removed but still gets a(false). An enabled id that is not found
			// is added at the end.
			if(tmpItem.a() == id){
				item = tmpItem;
				if(!enabled){
					statusItems.remove(i);
				}
				break;
			}
		}

		if(item != null){
			item.a(enabled);
		}else if(enabled){
			item = new CounterState();
			item.a(id);
			item.a(enabled);
			statusItems.add(item);
		}

		if (statusPanel != null){
			statusPanel.A();

			for (int i = 0; i < statusItems.size(); i++){
				TextLabel label = new TextLabel(i == 0 ? 0 : statusPanel.u()+10, 0);
				label.a_(ResourceCache.k(""+((CounterState) statusItems.get(i)).a()));
				label.a_(false);
				statusPanel.a(label);

				statusPanel.b(statusPanel.u(), statusPanel.v());
			}

			if(statusItems != null && statusItems.size() != 0){
				statusPanel.d(true);
			}else{
				statusPanel.d(false);
			}

			// The add button stays 10 to the right of the status icons.
			if(statusAddPanel != null)statusAddPanel.f(statusPanel.U()+10, statusPanel.X());
		}
	}

	public void a(boolean show, RangeInfo info){
		rewardShowing = show;

		if(show){
			// Input stays locked while the reward animation plays. On hide it is unlocked only
			// when o() returns 0.
			b_(true);

			rewardInfo = info;
			// The animation resource is named by the decimal text of info.a().
			rewardSprite = new Animator(ResourceCache.a(""+(int) info.a()));
			rewardSprite.b(0);
			rewardSprite.e(1);
			rewardSprite.d(GameActivity.c()>>1, GameActivity.d()>>1);
			rewardSprite.g();
		}else{
			if(GameActivity.j().k().o() == 0){
				b_(false);
			}

			if(rewardInfo != null){
				rewardInfo.f();
				rewardInfo = null;
			}

			if(rewardSprite != null){
				rewardSprite.t();
				rewardSprite = null;
			}
		}
	}

	public void a(boolean rankActive, boolean rankFlag){
		this.rankActive = rankActive;
		this.rankFlag = rankFlag;

		if(rankActive){
			setButtonState((byte) 2);
		}

		if(topIcons != null){
			try{
				AnimatedButton button = findTopIconById(8);
				if(button != null){
					int id = button.T();
					int icon = getBadgeIcon(id);
					button.a(icon == -1 ? UiStyles.b(id) : icon, UiStyles.c(id));
				}
			}catch(Exception e){
				DebugLog.a("推送任务图标动画异常.");
			}
		}else{
			DebugLog.a("推送任务图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	public void a(boolean friendActive, boolean friendFlag, String[] texts){
		this.friendActive = friendActive;
		this.friendFlag = friendFlag;

		// texts[0] holds the badge text. A null array leaves the badge hidden.
		if(friendActive && texts != null){
			friendBadgeText = texts[0];
			if(friendBadge != null){
				friendBadge.d(true);
			}
		}else if(friendBadge != null){
			friendBadge.d(false);
		}

		if(friendActive){
			setButtonState((byte) 2);
		}

		if(bottomIcons != null){
			try{
				AnimatedButton button = bottomIcons[1];
				if(button != null){
					int id = button.T();
					int icon = getBadgeIcon(id);
					button.a(icon == -1 ? UiStyles.b(id) : icon, UiStyles.c(id));
				}
			}catch(Exception e){
				DebugLog.a("推送图好友标动画异常.");
			}
		}else{
			DebugLog.a("推送图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	public void a(boolean notifyActive, String[] texts){
		this.notifyActive = notifyActive;

		if(notifyActive && texts != null){
			notifyBadgeText = texts[0];
			if(GraphicsUtil.l(notifyBadgeText)){
				notifyCount = Integer.parseInt(notifyBadgeText);
			}
			if(notifyBadgeText.equals("N")){
				notifyCount = -1;
			}
			if(notifyBadge != null){
				notifyBadge.d(true);
			}
		}else if(notifyBadge != null){
			notifyBadge.d(false);
		}
	}

	public void setRewardEnabled(boolean enabled, String[] rewards,
			byte rType, String name, List rewardList){
		// Stored before the null check, so buildMainUi can apply the state later.
		rewardEnabled = enabled;
		rewardTexts = rewards;
		rewardType = rType;
		rewardName = name;
		rewardItems = rewardList;

		if(rewardButton == null || rewardCountLabel == null) return;

		if(rewardTexts != null && rewardTexts.length != 0){
			rewardCountLabel.d(enabled);
			rewardCountLabel.a(rewardTexts[0]);
		}else{
			rewardCountLabel.d(false);
		}

		rewardButton.d(enabled);
	}

	/**
	 * Returns the first ActivityItem, then the first ActivityEntry, whose b() equals type,
	 * checking the SceneData entries in order. Returns null if none matches.
	 */
	public Object b(int type){
		if(messageList == null) return null;

		for(int j = 0; j < messageList.size(); j++){
			SceneData sceneData = (SceneData) messageList.get(j);
			if(sceneData != null){

				List list = sceneData.e();

				if(list != null){
					for (int i = 0; i < list.size(); i++) {
						ActivityItem item = (ActivityItem) list.get(i);
						if(item.b() == type){
							return item;
						}
					}
				}

				List list2=sceneData.d();
				if(list2!=null){
					for (int m = 0; m < list2.size(); m++) {
						ActivityEntry entry=(ActivityEntry) list2.get(m);
						if(entry.b() == type){
							return entry;
						}
					}
				}
			}
		}

		return null;
	}

	@Override
	protected void b(byte part) {
		switch (part) {
		case 0:
			disposeLoading();
			break;
		case 1:
			if(mainLayer != null){
				mainLayer.z();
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
			ResourceCache.b("67");
			timerBitmap = null;
			bubbleSprite = null;
			ResourceCache.b("70");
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
			ResourceCache.b("80");
			if(guideHand != null){
				guideHand.t();
				guideHand = null;
			}
			break;
		case 2:
			PlayerData.a().K().l();
			homeView = null;
			homeLayer.z();
			homeLayer = null;
			homeBackButton = null;
			break;
		default:
			break;
		}
	}

	public void b(float x, float y){
		expX = x;
		expY = y;

		DebugLog.a("exp x = "+x+",y = "+y);
	}

	public void b(ItemGroup group){
		if(group == null || NoviceGuide.a().f()) return;

		chatList.add(group);

		// The newest five chat entries are kept even when the panel is not shown.
		if(chatList.size()>5){
			chatList.remove(0);
		}

		if(SceneManager.a().d().z() == 2 && SceneManager.a().d().A() == 1){
			chatState = 2;
			chatStartMillis = (int) System.currentTimeMillis();
			refreshChatPanel();
			layoutAnimState = 6;
			DebugLog.a("有聊天消息需要显示。。");
		}
	}

	public void b(List queue){
		this.messageQueue = queue;
		refreshMessageQueue();
	}

	public void b(boolean open, int date){
		countdownActive = open;

		if(!countdownActive) {
			countdownState = 1;
			if(countdownIcon != null)countdownIcon.d(countdownActive);
			countdownVisible = false;
		}else{
			// -1 turns the countdown off. -2 shows the clickable icon right away. Any other value
			// is a number of seconds to count down.
			if (date == -1) {
				countdownState = 1;
				countdownActive = false;
				countdownVisible = false;
			}else if (date == -2) {
				countdownState = 1;
				countdownActive = true;
				if(countdownIcon != null)countdownIcon.a(1);
				countdownMode = 1;
				countdownVisible = true;
			}else {//倒计时秒数
				countdownStart = (int) System.currentTimeMillis();
				countdownSeconds = date;
				countdownState = 2;
				countdownActive = true;
				if(countdownIcon != null)countdownIcon.a(0);
				countdownMode = 0;
				countdownVisible = false;
			}

			if(countdownIcon != null)countdownIcon.d(countdownActive);
		}
	}

	public void b(boolean mailActive, boolean mailFlag, String[] texts){
		this.mailActive = mailActive;
		this.mailFlag = mailFlag;

		if(mailActive && texts != null){
			mailBadgeText = texts[0];
			if(mailBadge != null){
				mailBadge.d(true);
			}
		}else if(mailBadge != null){
			mailBadge.d(false);
		}

		if(mailActive){
			setButtonState((byte) 2);
		}

		if(bottomIcons != null){
			try{
				AnimatedButton button = bottomIcons[2];
				if(button != null){
					int id = button.T();
					int icon = getBadgeIcon(id);
					button.a(icon == -1 ? UiStyles.b(id) : icon, UiStyles.c(id));
				}
			}catch(Exception e){
				DebugLog.a("推送邮件图标动画异常.");
			}
		}else{
			DebugLog.a("推送邮件图标动画时.butMainColum为null,可能原因不在主界面。");
		}
	}

	@Override
	public void b_(boolean locked){
		this.locked = locked;
		if(mainLayer != null){
			mainLayer.g(locked);
		}
		if(mapView != null){
			mapView.d(locked);
		}

		// An open mail strip is hidden while input is locked and shown again on unlock.
		if(mailGroup != null && mailGroup.P()){
			mailGroup.d(!locked);
		}
	}

	public void c(){
		if(mapView != null) mapView.v();
	}

	public void setLoadStep(byte step){
		this.loadStep=step;
	}

	public void playTouchEffectA(float x, float y){
		if(touchEffectA == null){
			touchEffectA = new Animator(ResourceCache.a("66"));
		}

		touchEffectA.d((int)x, (int)y);
		touchEffectA.b(fameAnimStyle);
		touchEffectA.e(-1);
		touchEffectA.g();

		if(touchTweenA == null){
			touchTweenA = new MoveTween();
		}

		// The effect starts at (x, y) and moves to the stored exp position over 800.
		touchTweenA.a(x, y, expX, expY, 800);
	}

	public void c(List list){
		messageList = list;

		if(messageIcon != null){
			if(messageList.size()<=0){
				messageIcon.d(false);
			}else{
				messageIcon.d(true);
			}
		}
	}

	public void setFriendIconVisible(boolean visible){
		if(guideIcons != null && guideIcons[1] != null){
			guideIcons[1].d(visible);
			guideIcons[1].a_(false);
		}
	}

	public Building d(byte buildingId){
		return mapView == null ? null : mapView.b(buildingId);
	}

	@Override
	protected void d(){
		switch (sceneId) {
		case 0:
			updateLoading();
			// Each sceneId matches the part numbers used in a(byte) and b(byte).
			break;
		case 1:
			updateMainUi();
			break;
		case 2:
			homeLayer.b();

			if(homeBackButton.ag()){
				if(homeView != null){
					homeView.b(false);
				}
			}else if(homeBackButton.ah()){
				if(homeView != null){
					homeView.b(true);
				}

				// Home back button click: the home view gets b(true) and SceneManager.c() is
				// called.
				SceneManager.a().c();
			}

			if(homeView != null) homeView.z();
			break;
		default:
			break;
		}
	}

	public void playTouchEffectB(float x, float y){
		if(touchEffectB == null){
			touchEffectB = new Animator(ResourceCache.a("66"));
		}

		touchEffectB.d((int)x, (int)y);
		touchEffectB.b(expAnimStyle);
		touchEffectB.e(-1);
		touchEffectB.g();

		if(touchTweenB == null){
			touchTweenB = new MoveTween();
		}

		// Moves to the stored fame position over 800.
		touchTweenB.a(x, y, fameX, fameY, 800);

		touchEffectActive = true;
	}

	public void setStatusAddVisible(boolean flag){
		if(statusAddPanel != null){
			statusAddPanel.d(flag);
			if(flag){
				statusAddPanel.f(statusPanel.U()+10, statusPanel.X());
			}
		}
	}

	@Override
	protected void e() {
		super.e();

		if(mainLayer != null){
			mainLayer.z();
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
			ResourceLoader.f(buildInfo);
			buildInfo=null;
		}

		touchTweenA = null;
		touchTweenB = null;

		if(touchEffectA != null){
			touchEffectA.t();
			touchEffectA = null;
		}
		if(touchEffectB != null){
			touchEffectB.t();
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
			loadingLayer.z();
			loadingLayer = null;
		}
		loadingBarPanel = null;
		loadingBarSprite = null;
		loadingFrameA = null;
		loadingFrameB = null;

		countdownIcon = null;
		textRecordButton = null;
		ResourceCache.b("67");
		timerBitmap = null;

		bubbleSprite = null;
		ResourceCache.b("70");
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

		ResourceCache.b("80");
		if(guideHand != null){
			guideHand.t();
			guideHand = null;
		}
	}

	public void e(byte type) {
		messageDialog = new ActivityDialog(this, messageList, messageGroupId, type);
		messageDialog.c(true);
		messageDialog.a_();
	}

	public void setGuideHandVisible(boolean visible){
		guideHandVisible = visible;

		if(visible && guideHand == null){
			guideHand = new Animator(ResourceCache.a("55"));
			guideHand.b(1);
			guideHand.e(-1);
			guideHand.g();
		}
	}

	public CityManager f(){
		return mapView;
	}

	public HashMap g(){
		return buildInfo;
	}

	public void h(){
		// The mail button is kept directly below the guide button, and guide icon 2 at the mail
		// button's bottom centre.
		if(mailButton!=null)mailButton.q(guideButton.V());

		if(mailButton!=null && mailButton.P() && guideIcons != null){
			guideIcons[2].f(mailButton.W()+(mailButton.g_()>>1), mailButton.X() + mailButton.c_());
			guideIcons[2].a_(false);
		}
	}

	public void h(boolean hide){
		if(mainLayer != null)mainLayer.e(hide);

		if(mapView != null)mapView.v();
	}

	public void setMessageHighlight(boolean message){
		messageHighlight = message;

		if(messageIcon != null){
			if(messageHighlight){
				messageIcon.a().b(0);
			}else{
				messageIcon.a().b(1);
			}
		}
	}

	public boolean i(){
		return countdownVisible;
	}

	public int j(){
		return notifyCount;
	}

	public void k(){
		notifyCount=0;
	}

	public void l(){
		// Only the closed layout starts opening.
		if(state != 3 && state == 4){
			setState((byte) 1);
		}
	}

	public void m(){
		if(topIconLabels != null){
			for(int i = 0; i < topIconLabels.length; i++){
				topIconLabels[i].a_(false);
			}
		}

		if(bottomIconLabels != null){
			for(int i = 0; i < bottomIconLabels.length; i++){
				bottomIconLabels[i].a_(false);
			}
		}

		if(rewardCountLabel != null){
			rewardCountLabel.a_(false);
		}

		if(guideIcons != null){
			for(int i = 0; i < guideIcons.length; i++){
				guideIcons[i].a_(false);
			}
		}

		if(friendBadge != null){
			friendBadge.a_(false);
		}

		if(mailBadge != null){
			mailBadge.a_(false);
		}

		if(notifyBadge != null){
			notifyBadge.a_(false);
		}
	}

	public void n(){
		if(messageList == null || messageList.size() == 0){
			MessageBox.d("没有活动数据");
			return;
		}

		messageDialog = new ActivityDialog(this, messageList, messageGroupId);

		messageDialog.c(true);
		messageDialog.a_();
	}

	public void o(){
		ItemRequest.b().b((byte) 1);
		ConnectionManager.a().a((byte) 10, (byte) 0, (byte) 101, (byte) 0);
	}

	public void p(){
		if(guideIcons != null){
			PlayerData data = PlayerData.a();
			if(guideIcons[1] != null){
				guideIcons[1].d(data.J());
				guideIcons[1].a_(false);
			}
		}
	}

	public SceneHandler s(){
		return sceneHandler;
	}

	public VipPanel t(){
		return messageHolder;
	}

	public Panel u(){
		return mainLayer;
	}

	public RechargeDialog v(){
		return rechargeDialog;
	}

	public AttributeListener w(){
		return fameHolder;
	}

	public ShopPacket x(){
		return configHolder;
	}

	public int y(){
		return targetMessageId;
	}
}
