package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manager screen. Mode 0 is a dialog with the tabs of TAB_NAMES, and mode 1 is the manager
 * customisation panel. The field j selects which one draws and takes input.
 */
public class ManagerScreen extends BattleView implements MatchResultListener, WidgetListener {

    /**
     * Order matches tableDialog.a() cases 0 to 3 in the click, draw and build switches.
     */
    private static final String[] TAB_NAMES = {"经理信息", "经理深造", "球队声望", "知名度球员"};

    /**
     * Order matches the faceButtons slots passed to setFace and mapFaceIndex.
     */
    static final String[] FACE_PART_NAMES = {"脸型", "眼睛", "鼻子", "嘴巴", "发型"};

    byte tabIndex;

    private ArrayList itemList;

    private byte selectedItemIndex;

    private byte lastItemIndex;

    private SkillRow[] skillRows;

    private Panel leftPanel;

    Panel scrollPanel;

    private Panel rightPanel;

    private Button claimButton;

    private Button buyButton;

    private Sprite claimSprite;

    private Panel mainPanel;

    private Panel hintPanel;

    private Button typeButtonA;

    private Button typeButtonB;

    private Button confirmButton;

    private Button[] faceButtons;

    private Button[] styleButtons;

    private Panel avatarPanel;

    private Button editButton;

    private Button closeButton;

    private TextField nameField;

    private SkillIndex skillIndexA;

    private SkillIndex skillIndexB;

    private String faceName;

    private String eyeName;

    private String noseName;

    private String mouthName;

    private String hairName;

    private String bodyName;

    private byte selectedStyle;

    private byte prevStyle;

    private byte selectedFace;

    private byte prevFace;

    private byte currentMode;

    private byte lastMode;

    private String teamName;

    private Bitmap avatarBitmap;

    /**
     * Keyed by Byte mode 0 or 1. Loaded in buildMainPanel and passed back to DataLoader.a on
     * teardown.
     */
    private HashMap skillTable;

    private int[] groupIds;

    private BallHero[][] playerGroups;

    private BallHero selectedPlayer;

    PageBar rosterPager;

    private short teamCapacity;

    private short teamCount;

    private int teamExtra;

    private PlayerCard[][] cardGrid;

    private PlayerCard selectedCard;

    private byte trainCount;

    private byte trainLimit;

    private byte helpCount;

    private byte helpLimit;

    private byte raidCount;

    private byte raidLimit;

    private int instantFame;

    private byte expBonusPct;

    private byte serverFameBonus;

    private int coinCost;

    private int durationSeconds;

    private boolean boostActive;

    private int boostDuration;

    private int boostRemaining;

    private long boostStartTime;

    int callCoinCost;

    private int callFameGain;

    private int helpCoinCost;

    private int helpVoucherCost;

    private int teamFameBonus;

    private int refreshCost;

    private int speedCoinCost;

    private int speedVoucherCost;

    private int finishCoinCost;

    private int finishVoucherCost;

    private int reduceSeconds;

    /**
     * Holds a different button per page state and tab. Click handling reads it according to
     * pageState.
     */
    private Button outButton;

    private Button inviteButton;

    private Button assistButton;

    private Panel panel;

    private Button sendButton;

    private Button spareButton;

    private Panel mapPanel;

    private AnimatedButton ambassadorAnim;

    /**
     * -1 until first played. 3 blocks ambassador clicks.
     */
    private byte animState;

    /**
     * 0 for a player-initiated request, 1 for the boost-expiry request.
     */
    private byte stateFlag;

    private ArrayList mapIcons;

    private ArrayList travelers;

    private ArrayList inviteList;

    private TransportInfoPanel[] inviteCards;

    /**
     * Holds at most four entries.
     */
    private ArrayList trainLogs;

    private byte selectedInvite;

    private Panel logPanel;

    private TextLabel2 bonusHint;

    private TextLabel2 fameHint;

    /**
     * 0, 1 or 2, set by setPageState. Selects the tab 1 layout and click handling.
     */
    private int pageState;

    PageBar listPager;

    private Button gotoButton;

    private Button[] gridButtons;

    private TextLabel2[] gridLabels;

    private Button nextPageButton;

    private Button prevPageButton;

    private TextLabel2 pageLabel;

    private int pageIndex;

    private int pageCount;

    private int pageSize;

    private Button renameButton;

    private Button raiseCapButton;

    private Button expAllocButton;

    private ValueBar fameBar;

    private TextLabel2 teamNameLabel;

    public ManagerScreen(SceneManager sceneManager, byte b) {
        super(sceneManager, b);
        faceName = null;
        eyeName = null;
        noseName = null;
        mouthName = null;
        hairName = null;
        bodyName = null;
    }

    private void refreshRosterPages() {
        if (scrollPanel.r()) {
            // The row count is (x + c_) / c_, plus one when x is not a multiple of c_. Worked with
            // c_ 100: x 250 gives 3 then 4, x 200 gives 3, and x 0 gives 1. The zero test still
            // keeps the pager at one page or more.
            int rows = (scrollPanel.x() + scrollPanel.c_())
                    / scrollPanel.c_();
            if (scrollPanel.x() % scrollPanel.c_() != 0)
                rows++;
            int pages = rows == 0 ? 1 : rows;
            rosterPager.a(pages);
        }
    }

    private void createListPager() {
        listPager = new PageBar();
        listPager.f(leftPanel.W() + leftPanel.g_() / 2,
                panel.c_() - 2);
        listPager.r(33);
        // rowsA is the ceiling of v / c_. Worked: v 450 and c_ 100 give 4. It is passed to the
        // pager together with the page count computed as in refreshRosterPages.
        int rowsA = scrollPanel.v() / scrollPanel.c_();
        if (scrollPanel.v() % scrollPanel.c_() != 0)
            rowsA++;
        int rowsB = (scrollPanel.x() + scrollPanel.c_())
                / scrollPanel.c_();
        if (scrollPanel.x() % scrollPanel.c_() != 0)
            rowsB++;
        int pagesB = rowsB == 0 ? 1 : rowsB;
        listPager.a(pagesB, rowsA);
        listPager.a(new ListPageListener(this));
        panel.a((Panel) listPager);
    }

    private void updateListPager() {
        if (scrollPanel.r()) {
            int rows = (scrollPanel.x() + scrollPanel.c_())
                    / scrollPanel.c_();
            if (scrollPanel.x() % scrollPanel.c_() != 0)
                rows++;
            int pages = rows == 0 ? 1 : rows;
            listPager.a(pages);
        }
    }

    private void buildMainPanel() {
        skillTable = DataLoader.a("data/qiguan.rui");
        GameConfig config = GameConfig.a();
        byte tab = config.Q();
        // The table is looked up with a byte, which autoboxes to Byte. It must therefore be keyed
        // by Byte values 0 and 1: an Integer key never equals a Byte, so get would return null.
        // The same holds for every skillTable.get(currentMode) below.
        ManagerData data = (ManagerData) skillTable
                .get(tab);
        // The mode the player already has is filled from the saved config values through data,
        // while the other mode gets fixed defaults. In mode 0, index B gets the pairs 0→5, 1→4,
        // 2→3, 3→2, 4→1. Otherwise index A gets 0→0 through 4→4.
        if (tab == 0) {
            skillIndexA = new SkillIndex((byte) 0);
            skillIndexA.a((byte) 0, data.a(config.W()));
            skillIndexA.a((byte) 1, data.c(config.U()));
            skillIndexA.a((byte) 2, data.d(config.S()));
            skillIndexA.a((byte) 3, data.e(config.V()));
            skillIndexA.a((byte) 4, data.b(config.T()));
            skillIndexB = new SkillIndex((byte) 1);
            skillIndexB.a((byte) 0, (byte) 5);
            skillIndexB.a((byte) 1, (byte) 4);
            skillIndexB.a((byte) 2, (byte) 3);
            skillIndexB.a((byte) 3, (byte) 2);
            skillIndexB.a((byte) 4, (byte) 1);
        } else {
            skillIndexA = new SkillIndex((byte) 0);
            skillIndexA.a((byte) 0, (byte) 0);
            skillIndexA.a((byte) 1, (byte) 1);
            skillIndexA.a((byte) 2, (byte) 2);
            skillIndexA.a((byte) 3, (byte) 3);
            skillIndexA.a((byte) 4, (byte) 4);
            skillIndexB = new SkillIndex((byte) 1);
            skillIndexB.a((byte) 0, data.a(config.W()));
            skillIndexB.a((byte) 1, data.c(config.U()));
            skillIndexB.a((byte) 2, data.d(config.S()));
            skillIndexB.a((byte) 3, data.e(config.V()));
            skillIndexB.a((byte) 4, data.b(config.T()));
        }
        mainPanel = new Panel(0, 0, GameActivity.c(), GameActivity.d());
        mainPanel
                .a(new Bitmap[] {ResourceLoader.b(47),
                        ResourceLoader.b(48),
                        ResourceLoader.b(60),
                        ResourceLoader.b(50), null,
                        ResourceLoader.b(62),
                        ResourceLoader.b(63),
                        ResourceLoader.b(64)});
        mainPanel.e((byte) 14);
        mainPanel.e("经理自定义");
        mainPanel.a_(false);
        // Minus binds tighter than shift, so this is width - (bitmapWidth - 3) / 2. Worked: a
        // bitmap 63 wide puts the button 30 left of the right edge.
        closeButton = new Button(mainPanel.g_()
                - (ResourceLoader.b(60).getWidth() - 3 >> 1),
                ResourceLoader.b(60).getHeight() >> 1);
        closeButton.b(ResourceLoader.b(77),
                ResourceLoader.b(78));
        closeButton.r(3);
        mainPanel.a(closeButton);
        CounterBar counter = new CounterBar(mainPanel.g_() - 50,
                15);
        counter.a_(false);
        counter.r(24);
        mainPanel.a((Panel) counter);
        Panel infoPanel = new Panel(14,
                mainPanel.c_() - 22, 200, 402);
        infoPanel.r(36);
        infoPanel.e((byte) 37);
        infoPanel
                .a(new Bitmap[] {ResourceLoader.b(95),
                        ResourceLoader.b(157)});
        infoPanel.g(4, 4);
        infoPanel.s(2);
        infoPanel.a_(false);
        avatarPanel = new Panel(infoPanel.g_() >> 1, 20, 0, 0);
        avatarPanel.a_(ResourceLoader.b(72));
        avatarPanel.r(17);
        avatarPanel.a_(false);
        infoPanel.a(avatarPanel);
        editButton = new Button(avatarPanel.g_(), 2);
        editButton.b(ResourceLoader.b(98),
                ResourceLoader.b(97));
        editButton.r(24);
        avatarPanel.a(editButton);
        int nameRowY = avatarPanel.V() + 22;
        Bitmap arrowBitmap = ResourceLoader.b(287);
        typeButtonA = new Button(10, nameRowY);
        typeButtonA.a_(arrowBitmap);
        infoPanel.a(typeButtonA);
        typeButtonB = new Button(infoPanel.g_() - 10,
                nameRowY);
        typeButtonB.a_(ResourceLoader.b(288));
        typeButtonB.r(24);
        infoPanel.a(typeButtonB);
        TextLabel2 nameLabel = new TextLabel2(
                infoPanel.g_() >> 1, typeButtonB.V() + 25);
        nameLabel.a("请输入新经理名称", Fonts.h);
        nameLabel.r(17);
        nameLabel.a_(false);
        nameLabel.a(-16719125);
        infoPanel.a(nameLabel);
        nameField = new TextField(infoPanel.g_() >> 1,
                nameLabel.V() + 3, infoPanel.g_() - 15, 40);
        nameField.e((byte) 10);
        nameField.r(17);
        nameField.a(Fonts.h);
        nameField.a(-1);
        nameField.e(6);
        infoPanel.a(nameField);
        confirmButton = new Button(infoPanel.g_() >> 1,
                infoPanel.c_() - 25);
        confirmButton.b(ResourceLoader.b(110),
                ResourceLoader.b(111));
        confirmButton.a("确定");
        confirmButton.a(Fonts.m);
        confirmButton.r(33);
        confirmButton.b(Fonts.TEAM_COLOR_TABLES[3][0],
                Fonts.TEAM_COLOR_TABLES[3][1]);
        confirmButton.a(Fonts.TEAM_COLOR_TABLES[3][2],
                Fonts.TEAM_COLOR_TABLES[3][3]);
        infoPanel.a(confirmButton);
        mainPanel.a(infoPanel);
        // currentMode starts at -1 so that setMode(tab) always sees a change and sets the images
        // of both type buttons. With the field default of 0, a saved tab of 0 would return early
        // and leave typeButtonA on the image it was built with.
        currentMode = -1;
        setMode(tab);
        Bitmap sideBitmap = ResourceLoader.b(66);
        Panel sidePanel = new Panel(infoPanel.U() + 5,
                infoPanel.V(), 0,
                infoPanel.c_() - sideBitmap.getHeight());
        sidePanel.b_(mainPanel.g_() - sidePanel.W()
                - infoPanel.W());
        sidePanel.r(36);
        sidePanel.e((byte) 37);
        sidePanel
                .a(new Bitmap[] {ResourceLoader.b(95),
                        ResourceLoader.b(157)});
        sidePanel.g(4, 4);
        sidePanel.s(2);
        sidePanel.a_(false);
        Panel styleHolder = new Panel(sidePanel.g_() >> 1, 10,
                sidePanel.g_(), 250);
        styleHolder.r(17);
        styleHolder.e((byte) 34);
        styleHolder.c(ResourceLoader.b(156));
        styleHolder.a_(false);
        int colWidth = styleHolder.g_() / 3;
        int halfRow = styleHolder.c_() / 2;
        styleButtons = new Button[6];
        // two rows of three style choices
        for (int i = 0; i < styleButtons.length; i++) {
            // Worked: in a holder 300 wide and 250 high, columns centre at 50, 150 and 250. Row 0
            // sits at y 62 and row 1 at y 125.
            int row = i / 3;
            int col = i % 3;
            int y = halfRow >> 1;
            int flags;
            if (row > 0) {
                flags = 16;
                y = halfRow;
            } else {
                flags = 2;
            }
            styleButtons[i] = new Button(col * colWidth
                    + colWidth / 2, y);
            styleButtons[i].a_(ResourceLoader.b(32));
            styleButtons[i].r(flags | 1);
        }
        styleHolder.a(styleButtons);
        sidePanel.a(styleHolder);
        TextLabel2 tipLabel = new TextLabel2(
                styleHolder.g_() >> 1,
                styleHolder.c_() - 10);
        tipLabel.a("点击图片试穿", Fonts.m);
        tipLabel.a(-4605511);
        tipLabel.r(33);
        tipLabel.a_(false);
        styleHolder.a(tipLabel);
        hintPanel = new Panel(15,
                styleHolder.V() + 10,
                sidePanel.g_() - 30, 78);
        hintPanel.a_(false);
        hintPanel.e((byte) 20);
        hintPanel
                .c(new int[] {-16709311, -16691298});
        hintPanel.g(3, 3);
        hintPanel.s(1);
        sidePanel.a(hintPanel);
        mainPanel.a(sidePanel);
        // Forces setFace((byte) 3) below to see a change. On this first call prevFace is still the
        // field default 0, so button 0 is restyled to the normal look it already has.
        selectedFace = -1;
        Bitmap faceBitmap = ResourceLoader.b(65);
        faceButtons = new Button[FACE_PART_NAMES.length];
        for (int i = 0; i < faceButtons.length; i++) {
            // Each step is the bitmap width minus 23, so neighbouring buttons overlap by 23
            // pixels. Worked: a bitmap 100 wide centres the first button at sidePanel.W() + 60 and
            // steps by 77.
            faceButtons[i] = new Button(
                    sidePanel.W()
                            + 10
                            + faceBitmap.getWidth()
                            / 2
                            + (faceBitmap.getWidth() - 25 + 2)
                            * i, sidePanel.X());
            faceButtons[i].a_(faceBitmap);
            faceButtons[i].a(FACE_PART_NAMES[i]);
            faceButtons[i].a(Fonts.j);
            faceButtons[i].b(
                    Fonts.TEAM_COLOR_TABLES[1][0],
                    Fonts.TEAM_COLOR_TABLES[1][1]);
            faceButtons[i].r(33);
        }
        mainPanel.a(faceButtons);
        setFace((byte) 3);
        // Forces the setStyle call inside updateStyleAndAvatar to run. That call marks a style
        // button and writes the choice back to the active skill index, even when the stored style
        // matches the old field value.
        selectedStyle = -1;
        updateStyleAndAvatar();
    }

    private void updateStyleAndAvatar() {
        String[] names = ((ManagerData) skillTable.get(currentMode))
                .a(mapFaceIndex(selectedFace));
        for (int i = 0; i < styleButtons.length; i++)
            styleButtons[i].b(ResourceLoader
                    .i(names[i]));
        setStyle((currentMode == 0 ? skillIndexA
                : skillIndexB).a(selectedFace));
        refreshAvatar();
    }

    private void refreshAvatar() {
        ManagerData data = (ManagerData) skillTable.get(currentMode);
        SkillIndex index;
        if (currentMode == 0) {
            index = skillIndexA;
        } else {
            index = skillIndexB;
        }
        // Slot-to-table pairing: slot 0 reads table 6, 1 reads 4, 2 reads 1, 3 reads 5 and 4 reads
        // 3. This is the same mapping as mapFaceIndex and the confirm handler in d(), so change
        // all three together. Table 7 always contributes element 0.
        String s = data.a((byte) 6)[index.a((byte) 0)];
        String s1 = data.a((byte) 4)[index.a((byte) 1)];
        String s2 = data.a((byte) 1)[index.a((byte) 2)];
        String s3 = data.a((byte) 5)[index.a((byte) 3)];
        String s4 = data.a((byte) 3)[index.a((byte) 4)];
        String s5 = data.a((byte) 7)[0];
        // The old bitmap is recycled before it is replaced, because a new one is built on every
        // face, style or mode change.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        avatarBitmap = AvatarBuilder.a(s2, null, s4,
                s1, s3, s, s5);
    }

    private void buildGoOutMode() {
        buildAnimPanel();
        outButton = new Button(panel.g_() - 10,
                panel.c_() - 10);
        outButton.b(ResourceLoader.b(110),
                ResourceLoader.b(111));
        outButton.r(40);
        outButton.a("外出深造");
        outButton.a(Fonts.j);
        outButton.e(3);
        outButton.b(-1, -7895161);
        panel.a(outButton);
        buildLogPanel();
    }

    private void buildAnimPanel() {
        mapPanel = new Panel();
        mapPanel.f(panel.g_() >> 1,
                panel.c_() >> 1);
        mapPanel.a_(ResourceLoader.b(168));
        mapPanel.a_(false);
        mapPanel.o(false);
        mapPanel.r(3);
        panel.a(mapPanel);
        ambassadorAnim = new AnimatedButton(
                ResourceLoader.a("13"),
                mapPanel.g_() >> 1, 80);
        mapPanel.a(ambassadorAnim);
        // -1 matches no state, so the first playAnim below always runs on a newly built map.
        animState = -1;
        if (boostActive) {
            playAnim((byte) 3);
        } else {
            playAnim((byte) 0);
        }
    }

    /**
     * With a null or empty list, only the old card array is dropped, and no cards or buttons are
     * built.
     */
    private void buildInviteList() {
        if (inviteList != null && inviteList.size() > 0) {
            int count = inviteList.size();
            int cardWidth = ResourceLoader.b(545)
                    .getWidth();
            // Cards are spaced with equal gaps on both outer edges. Worked: a panel 800 wide,
            // cards 200 wide and 3 cards give gap 50 and x values 50, 300 and 550. When the cards
            // are wider than the panel, gap goes negative and the cards overlap.
            int gap = (panel.g_() - cardWidth * count)
                    / (count + 1);
            inviteCards = new TransportInfoPanel[count];
            int cardBottom = 0;
            for (byte i = 0; i < inviteCards.length; i++) {
                inviteCards[i] = new TransportInfoPanel(
                        (AircraftModel) inviteList.get(i));
                inviteCards[i].f((cardWidth + gap) * i
                        + gap, 10);
                inviteCards[i].a(this);
                panel.a((Panel) inviteCards[i]);
                cardBottom = inviteCards[i].V();
            }
            String[] labels = {"邀请", "助威", "刷新载具"};
            Panel[] buttons = new Panel[labels.length];
            // Three equal buttons with 15-pixel margins on both sides and between them. Worked: a
            // panel 800 wide gives (800 - 60) / 3 = 246, at x 15, 276 and 537.
            int buttonWidth = (panel.g_() - (labels.length + 1)
                    * 15)
                    / labels.length;
            for (int i = 0; i < buttons.length; i++) {
                buttons[i] = new Panel((buttonWidth + 15) * i + 15,
                        cardBottom + 5, buttonWidth, 85);
                buttons[i].a_(false);
                buttons[i].r(20);
                buttons[i].e((byte) 20);
                buttons[i].c(new int[] {-16709311,
                        -16756321});
                buttons[i].g(2, 2);
                buttons[i].s(1);
                if (i == 0) {
                    inviteButton = new Button(
                            buttons[i].g_() >> 1,
                            buttons[i].c_() >> 1);
                    inviteButton.b(
                            ResourceLoader.b(103),
                            ResourceLoader.b(104));
                    inviteButton.r(3);
                    updateInviteButton();
                    inviteButton.a(Fonts.j);
                    inviteButton.e(3);
                    inviteButton.b(-1, -7895161);
                    buttons[i].a(inviteButton);
                    TextLabel2 hint1 = new TextLabel2(
                            buttons[i].g_() >> 1,
                            inviteButton.X() - 3);
                    hint1.a_(false);
                    hint1.a("邀请好友保护",
                            Fonts.f);
                    hint1.r(33);
                    hint1.a(-1);
                    buttons[i].a(hint1);
                    TextLabel2 hint2 = new TextLabel2(
                            buttons[i].g_() >> 1,
                            inviteButton.V() + 3);
                    hint2.a_(false);
                    hint2.a("不在线的好友无法进行保护",
                            Fonts.f);
                    hint2.r(17);
                    hint2.a(-16711936);
                    buttons[i].a(hint2);
                } else if (1 == i) {
                    assistButton = new Button(
                            buttons[i].g_() >> 1,
                            buttons[i].c_() >> 1);
                    assistButton.b(
                            ResourceLoader.b(103),
                            ResourceLoader.b(104));
                    assistButton.r(3);
                    assistButton.a(labels[i]);
                    assistButton.a(Fonts.j);
                    assistButton.e(3);
                    assistButton.b(-1, -7895161);
                    buttons[i].a(assistButton);
                    TextLabel2 hint1 = new TextLabel2(
                            buttons[i].g_() >> 1,
                            assistButton.X() - 2);
                    hint1.a_(false);
                    hint1.a(
                            "获得球迷支持，提升球队实力",
                            Fonts.f);
                    hint1.r(33);
                    hint1.a(-1);
                    buttons[i].a(hint1);
                    fameHint = new TextLabel2(
                            buttons[i].g_() >> 1,
                            assistButton.V() + 2);
                    fameHint.a_(false);
                    fameHint.r(17);
                    fameHint.a(-16711936);
                    refreshFameText();
                    buttons[i].a(fameHint);
                } else if (2 == i) {
                    outButton = new Button(buttons[i].g_() >> 1,
                            buttons[i].c_() >> 1);
                    outButton.b(
                            ResourceLoader.b(103),
                            ResourceLoader.b(104));
                    outButton.r(3);
                    outButton.a(labels[i]);
                    outButton.a(Fonts.j);
                    outButton.e(3);
                    outButton.b(-1, -7895161);
                    buttons[i].a(outButton);
                    TextLabel2 hint1 = new TextLabel2(
                            buttons[i].g_() >> 1,
                            outButton.X() - 2);
                    hint1.a_(false);
                    hint1.a("有机会获得更高级载具",
                            Fonts.f);
                    hint1.r(33);
                    hint1.a(-1);
                    buttons[i].a(hint1);
                    bonusHint = new TextLabel2(
                            buttons[i].g_() >> 1,
                            outButton.V() + 2);
                    bonusHint.a_(false);
                    bonusHint.r(17);
                    bonusHint.a(-16711936);
                    buttons[i].a(bonusHint);
                    updateBonusText();
                }
                panel.a(buttons[i]);
            }
            sendButton = new Button(panel.g_() >> 1,
                    panel.c_() - 5);
            sendButton
                    .b(ResourceLoader.b(103),
                            ResourceLoader.b(104));
            sendButton.r(33);
            sendButton.a("出发");
            sendButton.a(Fonts.j);
            sendButton.e(3);
            sendButton.b(-1, -7895161);
            panel.a(sendButton);
        } else if (inviteCards != null) {
            for (int i = 0; i < inviteCards.length; i++) {
                inviteCards[i] = null;
            }
            inviteCards = null;
        }
    }

    private void buildSpeedMode() {
        buildAnimPanel();
        outButton = new Button(panel.g_() - 20, 50);
        outButton.b(ResourceLoader.b(315),
                ResourceLoader.b(316));
        outButton.r(24);
        outButton.a("快速完成");
        outButton.a(Fonts.j);
        outButton.e(3);
        outButton.b(-1, -7895161);
        mapPanel.a(outButton);
        assistButton = new Button(outButton.W() - 15,
                outButton.X());
        assistButton.b(ResourceLoader.b(315),
                ResourceLoader.b(316));
        assistButton.r(24);
        assistButton.a("加速");
        assistButton.a(Fonts.j);
        assistButton.e(3);
        assistButton.b(-1, -7895161);
        mapPanel.a(assistButton);
        buildLogPanel();
    }

    private void buildLogPanel() {
        if (panel != null) {
            Panel outer = new Panel(10,
                    panel.c_() - 10, 340, 100);
            outer.a_(false);
            outer.r(36);
            panel.a(outer);
            logPanel = new Panel(outer.g_() >> 1,
                    outer.c_() >> 1,
                    outer.g_() - 8, outer.c_() - 10);
            logPanel.a_(false);
            logPanel.r(3);
            if (logPanel.ac() == null)
                outer.a(logPanel);
            logPanel.n();
        }
    }

    /**
     * Handles clicks for tab 1. The same outButton and assistButton fields hold different buttons
     * per pageState: on page 0 outButton starts a training trip, on page 1 it refreshes vehicles,
     * and on page 2 it finishes quickly, with assistButton speeding up.
     */
    private void handleModeClick() {
        switch (pageState) {
            case 0:
                checkBoostTimer();
                checkTravelers();
                if (outButton != null
                        && outButton.ah()) {
                    // The request is only sent while today's trip count is below the limit.
                    // Otherwise a notice is shown.
                    if (trainCount >= trainLimit) {
                        ConfirmDialog3.c("今日深造次数已完成");
                    } else {
                        ConnectionManager
                                .a()
                                .a((byte) 10,
                                        (byte) 10);
                    }
                } else if (ambassadorAnim != null) {
                    // While animState is 3, a click returns at once and skips every other check of
                    // this pass.
                    if (ambassadorAnim.ag()) {
                        if (animState == 3)
                            return;
                        playAnim((byte) 1);
                    }
                    if (ambassadorAnim.ah()) {
                        Logger.a("--uiAnZhaoHuan--::"
                                + ambassadorAnim
                                .ah());
                        // 0 marks a player-initiated request, as opposed to the expiry path in
                        // checkBoostTimer that sets 1 before sending the same codes.
                        stateFlag = 0;
                        ConnectionManager
                                .a()
                                .a((byte) 10,
                                        (byte) 28);
                        if (animState != 3) {
                            playAnim((byte) 0);
                        }
                    }
                }
                break;
            case 1:
                if (outButton != null
                        && outButton.ah()) {
                    // The refresh is requested only when refreshCost does not exceed GameConfig's
                    // w(). Otherwise a not-enough-gold notice is shown.
                    if (refreshCost > GameConfig
                            .a().w()) {
                        ConfirmDialog3.c("金币不足");
                    } else {
                        ConnectionManager
                                .a()
                                .a((byte) 10,
                                        (byte) 11);
                    }
                } else if (inviteButton != null
                        && inviteButton.ah()) {
                    VipPanelHolder holder = VipPanelHolder.b();
                    holder.a((byte) 0);
                    holder.b((byte) 1);
                    holder.a(true);
                    ConnectionManager
                            .a()
                            .a((byte) 4,
                                    (byte) 0,
                                    (byte) 105,
                                    (byte) 3);
                } else if (assistButton != null
                        && assistButton.ah()) {
                    // The cap of 100 matches the dialog text of 20% per cheer up to 100%, so five
                    // cheers reach it.
                    if (teamFameBonus >= 100) {
                        ConfirmDialog3
                                .c("您已达到最大助威次数\n不能继续助威。");
                    } else {
                        RechargeDialog dialog = new RechargeDialog();
                        dialog.a_("拉拉队助威");
                        dialog.b("邀请拉拉队助威\n提升本次深造中球队实力\n每次可提升20%，上限为100%");
                        dialog.a(helpCoinCost,
                                helpVoucherCost);
                        dialog.a(new CheerConfirmListener(this));
                        dialog.a_();
                    }
                } else if (sendButton != null
                        && sendButton.ah()) {
                    ConnectionManager.a().a((byte) 10,
                            (byte) 21);
                }
                break;
            case 2:
                checkBoostTimer();
                checkTravelers();
                if (ambassadorAnim != null
                        && ambassadorAnim.ah()) {
                    if (ambassadorAnim.ag()) {
                        if (animState == 3)
                            return;
                        playAnim((byte) 1);
                    }
                    if (ambassadorAnim.ah()) {
                        Logger.a("--uiAnZhaoHuan--::"
                                + ambassadorAnim
                                .ah());
                        stateFlag = 0;
                        ConnectionManager
                                .a()
                                .a((byte) 10,
                                        (byte) 28);
                        if (animState == 3)
                            return;
                        playAnim((byte) 0);
                    }
                } else if (assistButton != null
                        && assistButton.ah()) {
                    RechargeDialog dialog = new RechargeDialog();
                    dialog.a_("深造加速");
                    // Whole minutes by integer division. Worked: 330 s shows 5 and 59 s shows 0.
                    dialog.b("加速可减少" + reduceSeconds / 60
                            + "分钟深造时间");
                    dialog.a(speedCoinCost,
                            speedVoucherCost);
                    dialog.a(new SpeedUpConfirmListener(this));
                    dialog.a_();
                }
                if (outButton != null && outButton.ah()) {
                    RechargeDialog dialog = new RechargeDialog();
                    dialog.a_("快速完成");
                    dialog.b("快速完成任务");
                    dialog.a(finishCoinCost,
                            finishVoucherCost);
                    dialog.a(new QuickFinishConfirmListener(this));
                    dialog.a_();
                }
                break;
            default:
                break;
        }
    }

    private void checkBoostTimer() {
        if (boostActive) {
            int elapsed = (int) ((System
                    .currentTimeMillis() - boostStartTime) / 1000L);
            // Elapsed time is wall-clock seconds, truncated. Worked: a 600 s boost started 125400
            // ms ago gives elapsed 125 and remaining 475. A change to the device clock shifts the
            // result.
            boostRemaining = boostDuration - elapsed;
            // boost expired: tell the server to end it
            if (boostRemaining <= 0) {
                boostActive = false;
                boostStartTime = 0L;
                boostRemaining = 0;
                // stateFlag 1 marks this request as the automatic expiry. Player-initiated
                // requests with the same codes set it to 0 first. It is assigned before the send
                // so getStateFlag already reads the right value.
                stateFlag = 1;
                ConnectionManager.a()
                        .a((byte) 10, (byte) 28);
                Logger.b("--大力神杯时间已完，通知服务器要关闭大力神杯--");
            }
        }
    }

    private void checkTravelers() {
        int index = 0;
        if (travelers != null) {
            int size = travelers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Club club = (Club) travelers
                            .get(i);
                    if (club.af())
                        club.aI();
                }
                // Icon clicks are handled only while GameController's f() is false. The first
                // clicked icon either queues its traveler or shows a not-in-list notice, then the
                // method returns.
                if (!GameController.a().f()
                        && mapIcons != null) {
                    for (; index < mapIcons.size(); index++) {
                        Button icon = (Button) mapIcons
                                .get(index);
                        if (icon != null
                                && icon.ah()) {
                            Club club = findTraveler(icon
                                    .T());
                            if (club != null) {
                                ItemRequest.b()
                                        .a(club);
                                ConnectionManager
                                        .a()
                                        .a((byte) 10,
                                                (byte) 17);
                                return;
                            }
                            ConfirmDialog3
                                    .c("点击好友不在旅行列表中");
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    private void updateBonusText() {
        if (bonusHint != null) {
            bonusHint.a("使用" + refreshCost
                    + "金币刷新载具", Fonts.f);
        }
    }

    private void refreshFameText() {
        if (fameHint != null) {
            fameHint.a("深造中实力提升:" + teamFameBonus
                    + "%", Fonts.f);
        }
    }

    private void handleMainClicks() {
        int index = 0;
        if (tableDialog != null) {
            if (tableDialog.a() == 2
                    && claimSprite != null) {
                claimSprite.k();
            }
            switch (tableDialog.h()) {
                case 0:
                    r((byte) 0);
                    break;
                case 1:
                    ConnectionManager
                            .a()
                            .a((byte) 10,
                                    (byte) 8,
                                    (byte) -1);
                    break;
                case 2:
                    if (itemList != null
                            && itemList.size() > 0) {
                        r((byte) 2);
                    } else {
                        ConnectionManager
                                .a()
                                .a((byte) 33,
                                        (byte) 0,
                                        (byte) 100);
                    }
                    break;
                case 3:
                    ConnectionManager
                            .a()
                            .a((byte) 35,
                                    (byte) 0,
                                    (byte) -1);
                    break;
                default:
                    break;
            }
            switch (tableDialog.a()) {
                case 0:
                    if (gotoButton != null && gotoButton.ah()) {
                        SceneManager.a().a((byte) 28, (byte) 0);
                    } else if (expAllocButton.ah()) {
                        ConnectionManager.a()
                                .a((byte) 9, (byte) 0, (byte) 57,
                                        (byte) -1);
                    } else if (raiseCapButton.ah()) {
                        showUpgradeCapDialog();
                    } else if (prevPageButton != null
                            && prevPageButton.ah()) {
                        // After moving, prev is disabled at page 0, and next stays enabled only
                        // while another page follows.
                        if (pageIndex > 0) {
                            pageIndex--;
                            setPage(pageIndex);
                            if (pageIndex <= 0) {
                                prevPageButton.d(false);
                            }
                            if (pageIndex + 1 < pageCount) {
                                nextPageButton.d(true);
                            } else {
                                nextPageButton.d(false);
                            }
                        }
                    } else if (nextPageButton != null
                            && nextPageButton.ah()) {
                        if (pageIndex < pageCount - 1) {
                            pageIndex++;
                            setPage(pageIndex);
                            if (pageIndex > 0) {
                                prevPageButton.d(true);
                            }
                            if (pageIndex + 1 < pageCount) {
                                nextPageButton.d(true);
                            } else {
                                nextPageButton.d(false);
                            }
                        }
                    } else if (renameButton != null
                            && renameButton.ah()) {
                        // A rename needs at least one rename card, counted by GameConfig's i().
                        if (GameConfig.a().i() <= 0) {
                            ConfirmDialog3.c("修改队名卡不足");
                        } else {
                            InputWidget.c();
                        }
                    } else if (gridButtons != null) {
                        for (; index < gridButtons.length; index++) {
                            if (gridButtons[index].ah()) {
                                // Maps a grid slot to a list position. Worked: pageSize 4, page 1,
                                // button 2 gives slot 6. setPage hides buttons past the end of the
                                // list, so only visible buttons can be clicked.
                                int slot = index + pageIndex
                                        * pageSize;
                                Equipment equipment = (Equipment) GameConfig
                                        .a().H()
                                        .get(slot);
                                ClubOp.b().a(equipment);
                                ConnectionManager
                                        .a()
                                        .a((byte) 11,
                                                (byte) 1,
                                                (byte) 107);
                                break;
                            }
                        }
                    }
                    break;
                case 1:
                    handleModeClick();
                    break;
                case 2:
                    updateListPager();
                    if (claimButton.ah()) {
                        ((ExchangeProtocol) DataManager
                                .a()
                                .a((byte) 33))
                                .a(getSelectedItem());
                        ConnectionManager
                                .a()
                                .a((byte) 33,
                                        (byte) 1);
                    } else if (buyButton.ah()) {
                        GameConfig.a().b(itemList);
                        MailSession session = MailSession
                                .b();
                        session.b((byte) 1);
                        session.a(true);
                        ConnectionManager
                                .a()
                                .a((byte) 5,
                                        (byte) 0,
                                        (byte) 104,
                                        (byte) 40);
                    } else {
                        for (; index < skillRows.length; index++, index = (byte) index) {
                            if (skillRows[index].ah()) {
                                selectRow((byte) index);
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    if (scrollPanel != null) {
                        refreshRosterPages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showFameReward(byte a, byte b) {
        String title = "获得脸的名字<<" + a + ">>：";
        String body = "20金币|20000代金券<<" + b + ">>";
        hintPanel.A();
        TextLabel2 label1 = new TextLabel2(
                hintPanel.g_() >> 1,
                hintPanel.c_() >> 1);
        label1.a(title + "\r" + body + "\r");
        label1.d(0, -14564875);
        label1.d(1, -4605511);
        label1.r(33);
        hintPanel.a(label1);
        TextLabel2 label2 = new TextLabel2(
                hintPanel.g_() >> 1,
                hintPanel.c_() - 5);
        label2.a("vip 8折");
        label2.a(-4605511);
        label2.r(33);
        hintPanel.a(label2);
    }

    private void drawTravelers(Canvas canvas, Paint paint) {
        if (mapPanel != null && mapIcons != null) {
            int left = mapPanel.i_();
            int width = mapPanel.g_();
            if (mapIcons != null) {
                for (int i = 0; i < mapIcons.size(); i++) {
                    Rect clipBounds = canvas
                            .getClipBounds();
                    Button icon = (Button) mapIcons
                            .get(i);
                    if (icon != null) {
                        Club club = findTraveler(icon.T());
                        if (club != null) {
                            if (club.af()) {
                                int current = club
                                        .ai();
                                int total = club
                                        .av();
                                // move the icon along the map by travel progress
                                icon.p(current * width
                                        / total);
                                int color = -1;
                                if (club.N() == GameConfig
                                        .a().N()) {
                                    icon.q((mapPanel
                                            .c_() >> 1)
                                            - (icon.c_() >> 1));
                                    GraphicsUtil
                                            .a(canvas,
                                                    Fonts.j,
                                                    "剩余时间："
                                                            + GraphicsUtil
                                                            .b(total
                                                                    - current),
                                                    -1,
                                                    left
                                                            + (width - 15),
                                                    panel.j_() + 20,
                                                    24);
                                    color = -16711936;
                                }
                                int textX = icon
                                        .i_()
                                        + (icon.g_() >> 1);
                                int textY = icon.j_();
                                Rect rect = icon.am();
                                if (rect != null) {
                                    GraphicsUtil
                                            .a(canvas,
                                                    rect.left,
                                                    rect.top,
                                                    rect.width(),
                                                    rect.height());
                                    GraphicsUtil
                                            .a(canvas,
                                                    Fonts.f,
                                                    "Lv."
                                                            + club.O(),
                                                    color,
                                                    textX,
                                                    textY,
                                                    17);
                                }
                            }
                            // Puts back the clip captured before this icon with REPLACE, so a clip
                            // set while drawing one icon does not carry into the next. This only
                            // happens for icons whose club is found.
                            canvas.clipRect(
                                    clipBounds,
                                    Region.Op.REPLACE);
                        }
                    }
                }
            }
        }
    }

    private void drawBoostTimer(Canvas canvas, Paint paint) {
        if (boostActive) {
            int left = mapPanel.i_();
            int top = mapPanel.j_();
            int width = mapPanel.g_();
            mapPanel.c_();
            GraphicsUtil.a(canvas, Fonts.f,
                    "剩余时间："
                            + GraphicsUtil
                            .b(boostRemaining),
                    -65536, (width >> 1) + left, top,
                    17);
        }
    }

    private void drawCounters(Canvas canvas, Paint paint) {
        Font font = Fonts.f;
        int left = panel.i_();
        int top = panel.j_();
        String[] labels = {"今日深造次数：", "今日打劫次数：", "帮助好友次数："};
        String[] values = {trainCount + "/" + trainLimit,
                raidCount + "/" + raidLimit,
                helpCount + "/" + helpLimit};
        int lineHeight = font.b();
        for (int i = 0; i < 3; i++) {
            // Worked: with a line height of 20, the three counters sit at top + 10, 35 and 60.
            // Each value starts 2 pixels after the end of its label.
            int y = top + 10 + (lineHeight + 5) * i;
            GraphicsUtil.a(canvas, font, labels[i], -1,
                    left + 15, y, 20);
            int valueX = left + 17 + font.a(labels[i]);
            GraphicsUtil.a(canvas, font, values[i],
                    -65536, valueX, y, 20);
        }
    }

    private void drawAvatar(Canvas canvas, Paint paint) {
        if (avatarBitmap != null) {
            int cx = avatarPanel.i_()
                    + avatarPanel.g_() / 2;
            int cy = avatarPanel.j_()
                    + avatarPanel.c_() / 2;
            float scale = (float) avatarPanel.g_()
                    / avatarBitmap.getWidth();
            GraphicsUtil.a(canvas, paint, avatarBitmap,
                    cx, cy, 3, scale);
        }
    }

    private void setPage(int page) {
        // Clamps the page into 0..pageCount-1 before the grid is refilled. Worked: 10 skills with
        // pageSize 4 give 3 pages. Page 2 fills slots 8 and 9 and hides the other two buttons.
        if (page > pageCount - 1) {
            page = pageCount - 1;
        } else if (page < 0) {
            page = 0;
        }
        pageIndex = page;
        ArrayList list = GameConfig.a().H();
        int size = list.size();
        for (int i = 0; i < pageSize; i++) {
            int slot = pageIndex * pageSize + i;
            if (slot < size) {
                Equipment equipment = (Equipment) list
                        .get(slot);
                gridButtons[i].b(equipment.c());
                gridButtons[i].d(true);
                gridLabels[i].a(equipment.a());
                gridLabels[i].d(true);
            } else {
                gridButtons[i].d(false);
                gridLabels[i].d(false);
            }
        }
        pageLabel.a((pageIndex + 1) + "/" + pageCount);
        pageLabel.d(false);
    }

    /**
     * Switches the highlight from the last selected row to the new one and refreshes the exchange
     * details. It returns false and changes nothing when the row is already selected.
     */
    private boolean selectRow(byte index) {
        boolean changed = false;
        if (index != selectedItemIndex) {
            skillRows[lastItemIndex].c(ResourceLoader
                    .b(191));
            skillRows[lastItemIndex].a((byte) 0);
            selectedItemIndex = index;
            skillRows[selectedItemIndex].c(ResourceLoader
                    .b(192));
            skillRows[selectedItemIndex].a((byte) 1);
            lastItemIndex = selectedItemIndex;
            showExchangeInfo(getSelectedItem());
            changed = true;
        }
        return changed;
    }

    private boolean setMode(byte mode) {
        boolean changed;
        if (mode == currentMode) {
            changed = false;
        } else {
            if (mode == 0) {
                typeButtonA.a_(ResourceLoader.b(289));
                typeButtonB.a_(ResourceLoader.b(288));
            } else {
                typeButtonA.a_(ResourceLoader.b(287));
                typeButtonB.a_(ResourceLoader.b(290));
            }
            currentMode = mode;
            lastMode = currentMode;
            changed = true;
        }
        return changed;
    }

    /**
     * Returns true only when the face slot changes. The previous button gets the normal image,
     * font and colours, and the new one gets the selected set.
     */
    private boolean setFace(byte face) {
        boolean changed = false;
        if (face != selectedFace) {
            // After the array call, every unselected button is added first and the selected one
            // last, so the selected button is always the last child added.
            mainPanel.a((Event[]) faceButtons);
            for (int i = 0; i < faceButtons.length; i++) {
                if (i != face) {
                    mainPanel.a(faceButtons[i]);
                }
            }
            mainPanel.a(faceButtons[face]);
            faceButtons[prevFace].a_(ResourceLoader
                    .b(65));
            faceButtons[prevFace].a(Fonts.j);
            faceButtons[prevFace].b(
                    Fonts.TEAM_COLOR_TABLES[1][0],
                    Fonts.TEAM_COLOR_TABLES[1][1]);
            selectedFace = face;
            faceButtons[selectedFace].a_(ResourceLoader
                    .b(66));
            faceButtons[selectedFace].a(Fonts.m);
            faceButtons[selectedFace]
                    .b(Fonts.TEAM_COLOR_TABLES[1][2],
                            Fonts.TEAM_COLOR_TABLES[1][3]);
            prevFace = selectedFace;
            showFameReward(selectedFace, selectedStyle);
            changed = true;
        }
        return changed;
    }

    /**
     * Returns true only on a change. It moves the selected image between style buttons and passes
     * the current face and style to the skill index of the active mode.
     */
    private boolean setStyle(byte style) {
        boolean changed;
        if (style == selectedStyle) {
            changed = false;
        } else {
            styleButtons[prevStyle].a_(ResourceLoader
                    .b(32));
            selectedStyle = style;
            styleButtons[selectedStyle]
                    .a_(ResourceLoader.b(31));
            prevStyle = selectedStyle;
            (currentMode == 0 ? skillIndexA
                    : skillIndexB).a(selectedFace,
                    selectedStyle);
            showFameReward(selectedFace, selectedStyle);
            changed = true;
        }
        return changed;
    }

    /**
     * Converts a face-button slot 0..4 into the table number passed to ManagerData.a. Worked: slot
     * 2 gives 1 and slot 4 gives 3. Any other slot yields -1. It must stay in step with the
     * pairings in refreshAvatar and the confirm handler.
     */
    private byte mapFaceIndex(byte slot) {
        int index;
        switch (slot) {
            case 0:
                index = 6;
                break;
            case 1:
                index = 4;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 5;
                break;
            case 4:
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        return (byte) index;
    }

    /**
     * Repeating the current state only logs. States map to sprite arguments 0→(0,-1), 1→(1,1),
     * 2→(3,1) and 3→(2,-1), so states 2 and 3 do not share their number with the sprite sequence.
     */
    final void playAnim(byte state) {
        if (state == animState) {
            Logger.a("当前正在播放此动作");
        } else if (ambassadorAnim == null) {
            Logger.a("无召唤动画");
        } else {
            animState = state;
            Sprite sprite = ambassadorAnim.a();
            switch (animState) {
                case 0:
                    sprite.b(0);
                    sprite.e(-1);
                    sprite.g();
                    break;
                case 1:
                    sprite.b(1);
                    sprite.e(1);
                    sprite.g();
                    break;
                case 2:
                    sprite.b(3);
                    sprite.e(1);
                    sprite.g();
                    break;
                case 3:
                    sprite.b(2);
                    sprite.e(-1);
                    sprite.g();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the shared panel and lays out the selected tab: 0 info, 2 exchange list, 3 fame
     * players. Tab 1 is built by setPageState instead.
     */
    private void buildCurrentPanel() {
        panel.A();
        switch (tableDialog.a()) {
            case 0: {
                Bitmap headerBitmap = ResourceLoader
                        .b(59);
                GameConfig config = GameConfig.a();
                Panel frame = new Panel(25, 15, 435, 210);
                frame.e((byte) 30);
                frame.a(new Bitmap[] {null, null,
                        ResourceLoader.b(96)});
                frame.c(new int[] {-16112256, -16109684});
                frame.g(4, 4);
                frame.s(2);
                frame.a_(false);
                panel.a(frame);
                Bitmap portraitBitmap = ResourceLoader
                        .b(115);
                Panel portrait = new Panel(5, 5,
                        portraitBitmap.getWidth(),
                        frame.c_() - 10);
                portrait.a_(false);
                portrait.e((byte) 42);
                portrait.c(portraitBitmap);
                frame.a(portrait);
                TextLabel2 nameText = new TextLabel2(
                        66, headerBitmap.getHeight() >> 1);
                nameText.a(config.P(), Fonts.h);
                nameText.r(3);
                nameText.a(-12529409);
                nameText.a_(false);
                frame.a(nameText);
                TextLabel2 levelText = new TextLabel2(
                        nameText.W()
                                + (nameText.g_() >> 1),
                        nameText.V() + 5);
                levelText.a_(false);
                levelText.r(17);
                levelText.a(
                        "等级：" + config.O(), Fonts.g);
                levelText.a(-1);
                frame.a(levelText);
                Panel divider = new Panel();
                divider.f(15, frame.c_() >> 1);
                divider.a_(false);
                divider.a_(ResourceLoader.b(39));
                divider.r(6);
                frame.a(divider);
                Button infoButton = new Button(
                        divider.g_() >> 1,
                        divider.c_() - 5);
                infoButton.a_(false);
                infoButton.a_(config.M());
                infoButton.r(33);
                divider.a(infoButton);
                gotoButton = new Button(divider.W()
                        + (divider.g_() >> 1),
                        divider.V() + 20);
                gotoButton.b(
                        ResourceLoader.b(285),
                        ResourceLoader.b(286));
                gotoButton.r(3);
                frame.a(gotoButton);
                String[] statNames = {"实       力",
                        "经       验",
                        "知 名 度", "联       盟",
                        "执教球队", "工       资"};
                int rowY = 15;
                for (int i = 0; i < statNames.length; i++) {
                    TextLabel2 statLabel = new TextLabel2(
                            divider.U() + 55,
                            rowY + 12);
                    statLabel.a(statNames[i]);
                    statLabel.r(3);
                    statLabel.a(-12529409);
                    statLabel.a_(false);
                    frame.a(statLabel);
                    int nextY;
                    if (i == 0) {
                        TextLabel2 valueText = new TextLabel2(
                                frame.g_() - 10,
                                rowY, 216, 24);
                        valueText.r(24);
                        valueText.f(3);
                        valueText.e((byte) 10);
                        valueText.a(config.ab()
                                + "");
                        valueText.a(-4605511);
                        valueText.a_(false);
                        valueText.r(24);
                        nextY = rowY
                                + valueText.c_();
                        frame.a(valueText);
                    } else if (3 == i) {
                        TextLabel2 valueText = new TextLabel2(
                                frame.g_() - 10,
                                rowY, 216, 24);
                        valueText.r(24);
                        valueText.f(3);
                        valueText.e((byte) 10);
                        valueText.a(config.aA());
                        valueText.a(-4605511);
                        valueText.a_(false);
                        valueText.r(24);
                        nextY = rowY
                                + valueText.c_();
                        frame.a(valueText);
                    } else if (4 == i) {
                        int buttonX = frame.g_() - 10;
                        renameButton = new Button(
                                buttonX, rowY + 12);
                        renameButton
                                .b(ResourceLoader
                                                .b(301),
                                        ResourceLoader
                                                .b(302));
                        renameButton.a("改名");
                        renameButton.a(Fonts.f);
                        renameButton.b(-1);
                        renameButton.r(10);
                        frame.a(renameButton);
                        teamNameLabel = new TextLabel2(
                                buttonX - renameButton.g_(),
                                rowY,
                                216 - renameButton.g_(), 24);
                        teamNameLabel.a(config.G().e());
                        teamNameLabel.e((byte) 10);
                        teamNameLabel.a_(false);
                        teamNameLabel.f(3);
                        teamNameLabel.r(24);
                        nextY = rowY
                                + teamNameLabel.c_();
                        frame.a(teamNameLabel);
                    } else if (5 == i) {
                        TextLabel2 valueText = new TextLabel2(
                                frame.g_() - 10,
                                rowY, 216, 24);
                        valueText.r(24);
                        valueText.f(3);
                        valueText.e((byte) 10);
                        // The suffix is appended only when the wage is at least 10000, the same
                        // divisor passed to the formatter.
                        boolean big = config
                                .aB() >= 10000;
                        valueText.a("本周球员工资为\r"
                                + GraphicsUtil.a(
                                config.aB(),
                                10000)
                                + (big ? "万" : "")
                                + "\r");
                        if (valueText.a()) {
                            RichText[] rich = valueText
                                    .l();
                            rich[0].a(-4605511);
                            rich[1].a(config
                                    .o_());
                        } else {
                            valueText.a(-4605511);
                        }
                        valueText.a_(false);
                        valueText.r(24);
                        nextY = rowY
                                + valueText.c_();
                        frame.a(valueText);
                    } else {
                        ValueBar bar = new ValueBar(
                                frame.g_() - 10,
                                rowY, 216);
                        bar.r(24);
                        bar.a(-65536, -256);
                        if (i == 1) {
                            bar.a(ResourceLoader
                                    .b(30));
                            bar.a((long) config
                                    .aa());
                            bar.b(config.Z());
                        } else {
                            bar.a(ResourceLoader
                                    .b(29));
                            bar.a((long) config.g());
                            bar.b(config.ae());
                        }
                        bar.a(true);
                        bar.a_(false);
                        frame.a(bar);
                        nextY = rowY
                                + bar.c_();
                    }
                    // Rows stack downward: each row's height plus 5 gives the next row's y.
                    rowY = nextY + 5;
                }
                Panel skillFrame = new Panel(
                        frame.W(),
                        frame.V() + 10,
                        frame.g_(), 118);
                skillFrame.e((byte) 30);
                skillFrame.a(new Bitmap[] {
                        headerBitmap, null,
                        ResourceLoader.b(96)});
                skillFrame.c(new int[] {-16112256,
                        -16109684});
                skillFrame.g(4, 4);
                skillFrame.s(2);
                skillFrame.a_(false);
                panel.a(skillFrame);
                TextLabel2 skillTitle = new TextLabel2(
                        skillFrame.g_() >> 1,
                        headerBitmap.getHeight() >> 1);
                skillTitle.a("必杀特技", Fonts.m);
                skillTitle.r(3);
                skillTitle.a(
                        Fonts.TEAM_COLOR_TABLES[1][2],
                        Fonts.TEAM_COLOR_TABLES[1][3]);
                skillTitle.a_(false);
                skillFrame.a(skillTitle);
                int height = headerBitmap
                        .getHeight();
                ArrayList list = config.H();
                int size;
                if (list != null && list.size() > 0) {
                    size = list.size();
                } else {
                    size = 0;
                }
                // four skill slots per page
                pageCount = size / 4;
                if (size % 4 != 0)
                    pageCount++;
                pageSize = size < 4 ? size : 4;
                boolean hasMore = false;
                if (size > 4)
                    hasMore = true;
                Bitmap slotBitmap = ResourceLoader
                        .b(34);
                int slotsWidth = 4
                        * slotBitmap.getWidth() + 60;
                height += 5;
                Panel slotArea = new Panel(
                        skillFrame.g_() >> 1,
                        height,
                        30 + slotsWidth,
                        slotBitmap.getHeight() + 20);
                if (pageSize > 0) {
                    gridButtons = new Button[pageSize];
                    gridLabels = new TextLabel2[pageSize];
                    int slotX = 15;
                    for (int i = 0; i < pageSize; i++) {
                        gridButtons[i] = new Button(
                                slotX, 0);
                        gridButtons[i]
                                .b(ResourceLoader
                                                .b(34),
                                        ResourceLoader
                                                .b(33));
                        gridButtons[i]
                                .b(((Equipment) list
                                        .get(i)).c());
                        slotArea.a(gridButtons[i]);
                        slotX = gridButtons[i]
                                .U() + 20;
                        gridLabels[i] = new TextLabel2(
                                gridButtons[i].W()
                                        + (gridButtons[i]
                                        .g_() >> 1),
                                gridButtons[i].V());
                        gridLabels[i].r(17);
                        gridLabels[i].a_(false);
                        gridLabels[i].f(3);
                        gridLabels[i]
                                .a(((Equipment) list
                                        .get(i)).a(),
                                        Fonts.e);
                        gridLabels[i].a(-12529409);
                        slotArea.a(gridLabels[i]);
                    }
                } else {
                    TextLabel2 emptyLabel = new TextLabel2(
                            skillFrame.g_() >> 1,
                            skillFrame.c_() >> 1);
                    emptyLabel.a("经理无可用技能",
                            Fonts.m);
                    emptyLabel.r(3);
                    emptyLabel.a(-12529409);
                    emptyLabel.a_(false);
                    skillFrame.a(emptyLabel);
                }
                slotArea.a_(slotArea.v() + 1);
                slotArea.r(17);
                slotArea.a_(false);
                skillFrame.a(slotArea);
                if (hasMore) {
                    prevPageButton = new Button(10,
                            slotArea.X()
                                    + (slotBitmap
                                    .getHeight() >> 1));
                    prevPageButton.b(
                            ResourceLoader.b(54),
                            ResourceLoader.b(55));
                    prevPageButton.o(6);
                    prevPageButton.r(6);
                    skillFrame.a(prevPageButton);
                    nextPageButton = new Button(
                            skillFrame.g_() - 10,
                            slotArea.X()
                                    + (slotBitmap
                                    .getHeight() >> 1));
                    nextPageButton.b(
                            ResourceLoader.b(54),
                            ResourceLoader.b(55));
                    nextPageButton.o(5);
                    nextPageButton.r(10);
                    skillFrame.a(nextPageButton);
                    pageLabel = new TextLabel2(
                            skillFrame.g_() >> 1,
                            skillFrame.c_() - 2);
                    pageLabel.r(33);
                    pageLabel.a(-12020035);
                    skillFrame.a(pageLabel);
                    setPage(0);
                }
                int frameHeight = frame.c_();
                Panel leftInfo = new Panel(
                        frame.U() + 10, frame.X(),
                        288, frameHeight);
                leftInfo.e((byte) 35);
                leftInfo
                        .c(ResourceLoader.b(192));
                leftInfo.a_(false);
                panel.a(leftInfo);
                String[] roleNames = {"前场球员", "中场球员",
                        "后场球员", "门     将", "建  筑 ",
                        "广  告"};
                String[] roleBonuses = {
                        "基本属性\r+"
                                + config.aD()
                                + "%\r",
                        "基本属性\r+"
                                + config.aC()
                                + "%\r",
                        "基本属性\r+"
                                + config.aE()
                                + "%\r",
                        "基本属性\r+"
                                + config.aF()
                                + "%\r",
                        "速度提升\r+"
                                + config.aG()
                                + "%\r",
                        "收入增长\r+"
                                + config.aH()
                                + "%\r"};
                int bonusWidth = 195;
                int bonusY = 10;
                for (int i = 0; i < roleNames.length; i++) {
                    TextLabel2 roleLabel = new TextLabel2(
                            10, bonusY + 14);
                    roleLabel.a(roleNames[i]);
                    roleLabel.r(6);
                    roleLabel.a(-16777216);
                    roleLabel.a_(false);
                    leftInfo.a(roleLabel);
                    // Rows 0 to 3 use width 195. From row 4 on, the width stays 220.
                    if (i > 3) {
                        bonusWidth = 220;
                    }
                    TextLabel2 bonusLabel = new TextLabel2(
                            leftInfo.g_() - 10,
                            bonusY, bonusWidth, 28);
                    bonusLabel.r(24);
                    bonusLabel.f(3);
                    bonusLabel.e((byte) 20);
                    bonusLabel
                            .c(new int[] {-15917530,
                                    -15906687});
                    bonusLabel.g(2, 3);
                    bonusLabel.s(1);
                    bonusLabel.a(roleBonuses[i]);
                    if (bonusLabel.a()) {
                        bonusLabel.d(0, -1);
                        bonusLabel.d(1, -1059064);
                    } else {
                        bonusLabel.a(-1, -4604482);
                    }
                    bonusLabel.a_(false);
                    bonusLabel.r(24);
                    bonusY = bonusY
                            + bonusLabel.c_() + 5;
                    leftInfo.a(bonusLabel);
                }
                int rightHeight = skillFrame.c_();
                Panel rightInfo = new Panel(
                        skillFrame.U() + 10, skillFrame.X(), 288,
                        rightHeight);
                rightInfo.e((byte) 30);
                rightInfo.a(new Bitmap[] {
                        headerBitmap, null,
                        ResourceLoader.b(96)});
                rightInfo.c(new int[] {-16112256,
                        -16109684});
                rightInfo.g(4, 4);
                rightInfo.s(2);
                rightInfo.a_(false);
                panel.a(rightInfo);
                TextLabel2 poolTitle = new TextLabel2(
                        rightInfo.g_() >> 1,
                        headerBitmap.getHeight() >> 1);
                poolTitle.a("球队经验池", Fonts.m);
                poolTitle.r(3);
                poolTitle.a(
                        Fonts.TEAM_COLOR_TABLES[1][2],
                        Fonts.TEAM_COLOR_TABLES[1][3]);
                poolTitle.a_(false);
                rightInfo.a(poolTitle);
                FormationState formation = GameConfig
                        .a().G();
                fameBar = new ValueBar(
                        rightInfo.g_() >> 1,
                        rightInfo.c_() >> 1, 226);
                fameBar.a(ResourceLoader.b(30));
                fameBar.r(3);
                fameBar.a(-65536, -256);
                fameBar.a((long) formation.g());
                fameBar.b(formation.f());
                fameBar.a(true);
                fameBar.a_(false);
                rightInfo.a(fameBar);
                raiseCapButton = new Button(10,
                        rightInfo.c_() - 5);
                raiseCapButton.b(
                        ResourceLoader.b(103),
                        ResourceLoader.b(104));
                raiseCapButton.a("提升上限");
                raiseCapButton.r(36);
                raiseCapButton.b(
                        Fonts.TEAM_COLOR_TABLES[3][0],
                        Fonts.TEAM_COLOR_TABLES[3][1]);
                raiseCapButton.a(
                        Fonts.TEAM_COLOR_TABLES[3][2],
                        Fonts.TEAM_COLOR_TABLES[3][3]);
                rightInfo.a(raiseCapButton);
                expAllocButton = new Button(
                        rightInfo.g_() - 10,
                        rightInfo.c_() - 5);
                expAllocButton.b(
                        ResourceLoader.b(103),
                        ResourceLoader.b(104));
                expAllocButton.a("经验分配");
                expAllocButton.r(40);
                expAllocButton
                        .b(Fonts.TEAM_COLOR_TABLES[3][0],
                                Fonts.TEAM_COLOR_TABLES[3][1]);
                expAllocButton
                        .a(Fonts.TEAM_COLOR_TABLES[3][2],
                                Fonts.TEAM_COLOR_TABLES[3][3]);
                rightInfo.a(expAllocButton);
                break;
            }
            case 2: {
                leftPanel = new Panel(20, 10, 430,
                        310);
                leftPanel.r(20);
                leftPanel.e((byte) 26);
                leftPanel.c(ResourceLoader.b(96));
                leftPanel.s(3);
                leftPanel.g(2, 2);
                leftPanel.a_(false);
                scrollPanel = new Panel(
                        leftPanel.g_() >> 1,
                        leftPanel.c_() >> 1,
                        leftPanel.g_() - 10,
                        leftPanel.c_() - 8);
                scrollPanel.r(3);
                leftPanel.a(scrollPanel);
                ArrayList list = getItemList();
                int size = list.size();
                skillRows = new SkillRow[size];
                int rowY = 0;
                for (int i = 0; i < size; i++) {
                    skillRows[i] = new SkillRow();
                    skillRows[i].a((ExchangeItem) list
                            .get(i));
                    skillRows[i]
                            .p(scrollPanel.g_() >> 1);
                    skillRows[i].q(rowY);
                    skillRows[i].r(17);
                    scrollPanel.a((Panel) skillRows[i]);
                    rowY = skillRows[i].V();
                }
                createListPager();
                panel.a(leftPanel);
                rightPanel = new Panel(
                        panel.g_() - 20,
                        leftPanel.X(), 290, 310);
                rightPanel.r(24);
                rightPanel.e((byte) 26);
                rightPanel.c(ResourceLoader.b(96));
                rightPanel.c(new int[] {-14472909,
                        -14472909});
                rightPanel.s(3);
                rightPanel.g(2, 2);
                rightPanel.a_(false);
                panel.a(rightPanel);
                int claimX = rightPanel.W();
                claimButton = new Button(claimX,
                        panel.c_() - 5);
                claimButton.b(
                        ResourceLoader.b(110),
                        ResourceLoader.b(111));
                claimButton.a("领取奖励");
                claimButton.r(36);
                claimButton.b(
                        Fonts.TEAM_COLOR_TABLES[3][0],
                        Fonts.TEAM_COLOR_TABLES[3][1]);
                claimButton.a(
                        Fonts.TEAM_COLOR_TABLES[3][2],
                        Fonts.TEAM_COLOR_TABLES[3][3]);
                panel.a(claimButton);
                claimSprite = new Sprite(
                        ResourceLoader.a("42"));
                claimSprite.d(claimButton.i_(),
                        claimButton.j_());
                claimSprite.b(0);
                claimSprite.e(-1);
                claimSprite.a(false);
                claimSprite.g();
                buyButton = new Button(claimX
                        + rightPanel.g_(),
                        claimButton.V());
                buyButton.b(
                        ResourceLoader.b(110),
                        ResourceLoader.b(111));
                buyButton.a("购买装备");
                buyButton.r(40);
                buyButton.b(
                        Fonts.TEAM_COLOR_TABLES[3][0],
                        Fonts.TEAM_COLOR_TABLES[3][1]);
                buyButton.a(
                        Fonts.TEAM_COLOR_TABLES[3][2],
                        Fonts.TEAM_COLOR_TABLES[3][3]);
                panel.a(buyButton);
                // -1 differs from every row index, so selectRow((byte) 0) always runs and shows
                // the first item's details.
                selectedItemIndex = -1;
                selectRow((byte) 0);
                break;
            }
            case 3: {
                int width = panel.g_() - 24;
                leftPanel = new Panel(12, 8, width,
                        305);
                leftPanel.a_(false);
                leftPanel.e((byte) 20);
                leftPanel.g(3, 3);
                leftPanel.s(1);
                leftPanel
                        .c(new int[] {-15526891,
                                -10724260});
                panel.a(leftPanel);
                scrollPanel = new Panel(
                        leftPanel.g_() >> 1,
                        leftPanel.c_() >> 1,
                        leftPanel.g_() - 8,
                        leftPanel.c_() - 10);
                scrollPanel.r(3);
                leftPanel.a(scrollPanel);
                Bitmap bannerBitmap = ResourceLoader
                        .b(319);
                int bannerHeight = bannerBitmap
                        .getHeight();
                int strip = leftPanel.V()
                        + (panel.c_() - leftPanel
                        .V() >> 1);
                Panel stripPanel = new Panel(12, strip,
                        230, bannerHeight);
                stripPanel.a_(false);
                stripPanel.r(6);
                panel.a(stripPanel);
                TextLabel2 condLabel = new TextLabel2(
                        bannerBitmap.getWidth() >> 1,
                        2,
                        230 - (bannerBitmap.getWidth() >> 1),
                        bannerHeight - 4);
                condLabel.a_(false);
                condLabel.e((byte) 20);
                condLabel.g(1, 1);
                condLabel.s(1);
                condLabel.c(new int[] {-16776950,
                        -12039081});
                condLabel.a("我的知名度等级："
                        + GameConfig.a().f());
                condLabel.f(3);
                condLabel.a(-16384);
                stripPanel.a(condLabel);
                Button bannerButton = new Button(0,
                        bannerHeight >> 1);
                bannerButton.a_(false);
                bannerButton.a_(bannerBitmap);
                bannerButton.r(6);
                stripPanel.a(bannerButton);
                TextLabel2 freeLabel = new TextLabel2(
                        15, 7);
                freeLabel.a("免费领取条件:", Fonts.j);
                freeLabel.a(-16668970);
                scrollPanel.a(freeLabel);
                ScoreIndicator[] indicators = new ScoreIndicator[playerGroups.length];
                cardGrid = new PlayerCard[playerGroups.length][];
                for (int i = 0; i < playerGroups.length; i++) {
                    indicators[i] = new ScoreIndicator();
                    indicators[i].f(5, i * 100);
                    indicators[i].a(groupIds[i]);
                    scrollPanel.a((Panel) indicators[i]);
                    cardGrid[i] = new PlayerCard[playerGroups[i].length];
                    for (int j2 = 0; j2 < cardGrid[i].length; j2++) {
                        cardGrid[i][j2] = new PlayerCard(playerGroups[i][j2]);
                        cardGrid[i][j2]
                                .f(indicators[i].g_()
                                                + 20
                                                + j2
                                                * 280,
                                        i * 100 + 5);
                        cardGrid[i][j2].a(this);
                    }
                    scrollPanel.a(cardGrid[i]);
                }
                rosterPager = new PageBar();
                rosterPager.r(33);
                rosterPager.f(panel.g_() >> 1,
                        panel.c_() - 5);
                int rowsA = scrollPanel.v()
                        / scrollPanel.c_();
                if (scrollPanel.v()
                        % scrollPanel.c_() != 0)
                    rowsA++;
                int rowsB = (scrollPanel.x() + scrollPanel
                        .c_())
                        / scrollPanel.c_();
                if (scrollPanel.x()
                        % scrollPanel.c_() != 0)
                    rowsB++;
                int pagesB = rowsB == 0 ? 1 : rowsB;
                rosterPager.a(pagesB, rowsA);
                rosterPager.a(new RosterPageListener(this));
                if (rosterPager.ac() == null) {
                    panel.a((Panel) rosterPager);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mode 0 builds the four-tab dialog and makes its content panel the shared panel. Mode 1
     * builds the customisation panel. Any other mode returns null.
     */
    @Override
    protected Panel a(byte mode) {
        Panel result;
        switch (mode) {
            case 0:
                tableDialog = new TableSelectDialog(
                        Fonts.getPlaceName((byte) 1), 20,
                        TAB_NAMES);
                panel = tableDialog.c();
                tableDialog.a(this);
                tableDialog.a(false);
                tableDialog.a(g);
                result = tableDialog;
                break;
            case 1:
                buildMainPanel();
                result = mainPanel;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Starts each visit with empty traveler, icon and log lists and no cheer bonus.
     */
    @Override
    protected void a() {
        g = 0;
        trainLogs = new ArrayList<>();
        travelers = new ArrayList<>();
        mapIcons = new ArrayList<>();
        teamFameBonus = 0;
    }

    public void setInstantFame(int value) {
        instantFame = value;
    }

    /**
     * The wording switches on whether playerId is the current player's id: "you" instead of the
     * name, own bonus instead of server bonus, and no thanks line.
     */
    public void showCallDialog(int playerId, String name,
                               byte fame) {
        PlayerDialog dialog = new PlayerDialog();
        Panel content = dialog.a();
        TextLabel2 titleLabel = new TextLabel2(
                content.g_() >> 1, 10);
        titleLabel.a_(false);
        titleLabel.a("召唤大力神杯的鼓舞",
                Fonts.m);
        titleLabel.a(-139762, -8222384);
        titleLabel.r(17);
        content.a(titleLabel);
        int isSelf = GameConfig.a().N() == playerId ? 1
                : 0;
        TextLabel2 activeLabel = new TextLabel2(
                content.g_() >> 1,
                titleLabel.V() + 10);
        activeLabel.a_(false);
        activeLabel.a("已被\r"
                + (isSelf != 0 ? "您" : name)
                + "\r激活\r", Fonts.j);
        activeLabel.d(0, -5065290, -12828056);
        activeLabel.d(1, -65536, -12828056);
        activeLabel.d(2, -5065290, -12828056);
        activeLabel.r(17);
        content.a(activeLabel);
        TextLabel2 bonusLabel = new TextLabel2(
                content.g_() >> 1,
                activeLabel.V() + 5);
        bonusLabel.a_(false);
        bonusLabel.a((isSelf != 0 ? "经理知名度和经验"
                : "全服玩家经理深造知名度") + "\r+" + fame
                + "%\r", Fonts.j);
        bonusLabel.d(0, -5065290, -12828056);
        bonusLabel.d(1, -16132860, -12828056);
        bonusLabel.r(17);
        content.a(bonusLabel);
        if (isSelf == 0) {
            TextLabel2 thanksLabel = new TextLabel2(
                    content.g_() >> 1,
                    bonusLabel.V() + 5);
            thanksLabel.a_(false);
            thanksLabel.a("让我们感谢他吧", Fonts.j);
            thanksLabel.a(-5065290, -12828056);
            thanksLabel.r(17);
            content.a(thanksLabel);
        }
        dialog.a(content.v() + 10);
        dialog.b("确定");
        dialog.a_();
    }

    @Override
    public void handleResult(BaseWidget source,
                             Event event, int id) {
        if (source instanceof PlayerCard) {
            selectedCard = (PlayerCard) source;
            selectedPlayer = selectedCard.a();
            // Only cards whose player has K() of 2 send a request. Other clicks just record the
            // selection.
            if (selectedPlayer.K() == 2) {
                BallHeroProtocol protocol = (BallHeroProtocol) DataManager
                        .a().a((byte) 9);
                protocol.a(selectedPlayer.L());
                protocol.c(selectedPlayer);
                ConnectionManager.a().a((byte) 9,
                        (byte) 22, (byte) 0);
            }
        } else if (source instanceof TransportInfoPanel) {
            // id 111 offers the direct call for callCoinCost. id -1 only shows the refresh hint.
            // Other ids are ignored.
            if (id == 111) {
                ConfirmDialog3 confirm = new ConfirmDialog3();
                confirm.b("花费" + callCoinCost
                        + "金币直接召唤" + AircraftModel.NAMES[4]
                        + "！\n深造成功后将获得" + callFameGain
                        + "知名度。");
                confirm.a("确定", new DirectCallConfirmListener(this));
                confirm.b("取消", null);
                confirm.a_();
            } else if (id == -1) {
                GraphicsUtil.h("请点击“刷新载具”来进行更换。");
            }
        }
    }

    /**
     * Adds a travelling club to the list once, and with create set adds one map icon per club id.
     * A club no longer travelling has its icon and list entry removed. When that club is the
     * player's own, config.a(null) is also called.
     */
    public void updateTraveler(Club club, boolean create) {
        if (travelers != null && club != null) {
            boolean present;
            if (findTraveler(club.N()) != null) {
                present = true;
            } else {
                present = false;
            }
            if (club.af()) {
                if (present) {
                    Logger.a("_玩家：" + club.P()
                            + "|已在旅行列表中....");
                } else {
                    Logger.a("_玩家：" + club.P()
                            + "|成功添加到旅行列表中...");
                    travelers.add(club);
                }
                Logger.a("是否创建飞机图标在界面中 isCreatPlayerVehicles = "
                        + create);
                if (create) {
                    int clubId = club.N();
                    // Skips creating a second icon for a club id already on the map.
                    if (mapPanel.e(clubId) != null) {
                        Logger.a("_玩家：" + club.P()
                                + "_飞机对象已在界面中ding...");
                    } else {
                        Button icon = new Button(0,
                                GraphicsUtil.b(50, 250));
                        icon.a_(ResourceLoader.b(club
                                .ah()
                                + 174));
                        icon.r(17);
                        icon.p(false);
                        icon.n(clubId);
                        mapPanel.a(icon);
                        Logger.a("玩家工具："
                                + club.ah() + ",ID = "
                                + club.N());
                        if (club.N() == GameConfig
                                .a().N()) {
                            Logger.a("But经理旅行总时间："
                                    + GraphicsUtil
                                    .b(club.av())
                                    + ",当前旅行时间："
                                    + GraphicsUtil.b(club
                                    .ai()));
                        }
                        mapIcons.add(icon);
                    }
                }
            } else {
                GameConfig config = GameConfig.a();
                if (present) {
                    Logger.a("_玩家：" + club.P()
                            + "_id:"
                            + club.N()
                            + "_旅行已完成。需要更新旅行列表与飞机是否显示。");
                    Button icon = findMapIcon(club
                            .N());
                    Logger.a("移除_玩家:" + club.P()
                            + "_id:" + club.N()
                            + "_飞机成功。but = "
                            + icon);
                    mapIcons.remove(icon);
                    Logger.a("移除_从布局中移除按钮成功");
                    mapPanel.e(icon);
                    travelers.remove(club);
                    Logger.a("移除_玩家:" + club.P()
                            + "_id:" + club.N()
                            + "_成功。listTaskPlayer - >remove(object)");
                } else if (config.N() != club
                        .N()) {
                    Logger.a("_玩家："
                            + club.P()
                            + "_id:"
                            + club.N()
                            + "_levle:"
                            + club.O()
                            + "|不在旅行中...服务器推送过来干毛....");
                }
                if (config.N() == club.N())
                    config.a((String) null);
            }
        } else {
            Logger.a("异常。此异常如果不是在旅行页面中可以忽略。。。添加旅行玩家到列表中..");
        }
    }

    @Override
    protected void a(Canvas canvas, Paint paint) {
        switch (j) {
            case 0:
                tableDialog.a(canvas, paint);
                if (tableDialog != null) {
                    switch (tableDialog.a()) {
                        case 1:
                            // Only pages 0 and 2 have a map, so page 1 draws no overlays. Both
                            // paths return and skip the outer break.
                            switch (pageState) {
                                case 0:
                                case 2:
                                    if (panel != null) {
                                        drawTravelers(
                                                canvas, paint);
                                        drawBoostTimer(
                                                canvas, paint);
                                        drawCounters(
                                                canvas, paint);
                                    }
                                    return;
                                default:
                                    return;
                            }
                        case 2:
                            if (claimSprite != null) {
                                claimSprite.a(canvas,
                                        paint);
                            }
                            break;
                        case 3: {
                            int left = panel.i_();
                            int width = panel.g_();
                            int top = panel.j_();
                            GraphicsUtil
                                    .a(canvas,
                                            Fonts.g,
                                            "每阶段知名度球员只能招募一名",
                                            -16711936,
                                            width + left - 10,
                                            top - 5, 40);
                            GraphicsUtil
                                    .a(canvas,
                                            Fonts.m,
                                            "球队人数:"
                                                    + teamCount
                                                    + "/"
                                                    + teamCapacity,
                                            -13442553, panel
                                                    .g_() + (left - 50),
                                            panel.c_()
                                                    + top - 10, 40);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            case 1:
                mainPanel.a(canvas, paint);
                drawAvatar(canvas, paint);
                break;
            default:
                break;
        }
    }

    public void setItems(ArrayList list) {
        itemList = list;
    }

    public void addTrainLog(LogEntry entry) {
        if (trainLogs != null) {
            trainLogs.add(entry);
            // keep only the most recent entries
            if (trainLogs.size() >= 5) {
                // The size is checked after adding, so at most four entries remain. The fifth add
                // drops index 0, the oldest.
                trainLogs.remove(0);
            }
            Logger.a("旅行直播数据长度："
                    + trainLogs.size());
            refreshLogs();
        }
    }

    public void showExchangeInfo(ExchangeItem item) {
        int index = 0;
        rightPanel.A();
        TextLabel2 titleLabel = new TextLabel2(
                rightPanel.g_() >> 1, 10);
        titleLabel.a_(false);
        titleLabel.a("兑换说明", Fonts.o);
        titleLabel.a(-12529409);
        titleLabel.r(17);
        rightPanel.a(titleLabel);
        TextLabel2 descLabel = new TextLabel2(
                rightPanel.g_() >> 1,
                titleLabel.V() + 10, rightPanel.g_() - 14);
        descLabel.a(item.e(), Fonts.h);
        if (descLabel.l() != null) {
            for (int i = 0; i < descLabel.l().length; i++) {
                if (i % 2 == 0) {
                    descLabel.d(i, -4868683);
                } else if (i == 1) {
                    descLabel.d(i, -1);
                } else if (i == 3) {
                    descLabel.d(i, -11405568);
                } else if (i == 5) {
                    descLabel.d(i, -16332801);
                } else if (i == 7) {
                    descLabel.d(i, -3267585);
                } else if (i == 9) {
                    descLabel.d(i, -20992);
                }
            }
        }
        descLabel.a_(false);
        descLabel.a(-4868683);
        descLabel.r(17);
        rightPanel.a(descLabel);
        HashMap map = item.i();
        if (map != null) {
            int size = map.size();
            if (size > 0) {
                ExchangeSlot[] slots = new ExchangeSlot[size];
                int y = rightPanel.c_() - 5;
                size--;
                // stack the slots upwards from the bottom
                for (byte b = (byte) size; b >= 0; b--) {
                    slots[b] = new ExchangeSlot();
                    // The byte loop variable is boxed to a Byte key. The map must therefore hold
                    // Byte keys 0..size-1, or the slot receives a null list.
                    slots[b].a((ArrayList) map.get(b),
                            item, b);
                    slots[b].p(rightPanel.g_() >> 1);
                    slots[b].q(y);
                    slots[b].r(33);
                    rightPanel.a((Panel) slots[b]);
                    y = slots[b].X();
                }
            }
        }
        if (claimButton != null) {
            claimButton.q(false);
        }
        // claimSprite is used without a null check, so the tab 2 layout must already have been
        // built. The sprite and the claim button are turned on as soon as any entry of item.h() is
        // 0, and stay off otherwise.
        claimSprite.a(false);
        if (item.h() != null) {
            for (; index < item.h().length; index++) {
                if (item.h()[index] == 0) {
                    claimSprite.a(true);
                    if (claimButton != null) {
                        claimButton.q(true);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onResult(ScrollEvent event, int id) {
        switch (id) {
            case 0:
            case 2:
            case 3:
                buildCurrentPanel();
                break;
            case 1:
                if (claimSprite != null) {
                    claimSprite.a(false);
                }
                break;
            case 100:
                switch (n) {
                    case 100:
                        ConnectionManager
                                .a()
                                .a((byte) 2,
                                        (byte) 6,
                                        (byte) 1);
                        return;
                    default: {
                        if (tableDialog.a() == 1) {
                            if (pageState == 1) {
                                ConnectionManager
                                        .a()
                                        .a((byte) 10,
                                                (byte) 8,
                                                (byte) -1);
                            } else {
                                SceneManager.a()
                                        .a((byte) 2,
                                                (byte) 1);
                            }
                        } else {
                            SceneManager.a().a(
                                    (byte) 2, (byte) 1);
                        }
                        return;
                    }
                }
            default:
                break;
        }
    }

    public void setTeamStats(short capacity, short count) {
        teamCapacity = capacity;
        teamCount = count;
    }

    public void setTeamStats(short capacity,
                             short count, int extra) {
        teamCapacity = capacity;
        teamCount = count;
        teamExtra = extra;
    }

    public void setPlayerGroups(BallHero[][] groups,
                                int[] ids) {
        playerGroups = groups;
        groupIds = ids;
    }

    public BallHero getSelectedPlayer() {
        return selectedPlayer;
    }

    /**
     * Releases only the widgets of the given mode: 0 for the tab dialog, 1 for the customisation
     * panel. The other mode's fields are untouched.
     */
    @Override
    protected void b(byte state) {
        int index = 0;
        switch (state) {
            case 0:
                tableDialog.z();
                tableDialog = null;
                panel = null;
                gotoButton = null;
                if (gridButtons != null) {
                    for (int i = 0; i < gridButtons.length; i++) {
                        gridButtons[i] = null;
                    }
                    gridButtons = null;
                }
                if (gridLabels != null) {
                    for (int i = 0; i < gridLabels.length; i++) {
                        gridLabels[i] = null;
                    }
                    gridLabels = null;
                }
                nextPageButton = null;
                prevPageButton = null;
                pageLabel = null;
                raiseCapButton = null;
                expAllocButton = null;
                fameBar = null;
                if (skillRows != null) {
                    for (int i = 0; i < skillRows.length; i++) {
                        skillRows[i].z();
                        skillRows[i] = null;
                    }
                    skillRows = null;
                }
                listPager = null;
                leftPanel = null;
                scrollPanel = null;
                rightPanel = null;
                claimButton = null;
                if (claimSprite != null) {
                    claimSprite.t();
                    claimSprite = null;
                }
                buyButton = null;
                rosterPager = null;
                if (cardGrid != null) {
                    for (int i = 0; i < cardGrid.length; i++) {
                        for (int j2 = 0; j2 < cardGrid[i].length; j2++) {
                            cardGrid[i][j2].z();
                        }
                    }
                    cardGrid = (PlayerCard[][]) null;
                }
                selectedCard = null;
                break;
            case 1:
                mainPanel.z();
                mainPanel = null;
                typeButtonA = null;
                typeButtonB = null;
                confirmButton = null;
                for (int i = 0; i < faceButtons.length; i++)
                    faceButtons[i] = null;
                faceButtons = null;
                for (; index < styleButtons.length; index++) {
                    styleButtons[index] = null;
                }
                DataLoader.a(skillTable);
                hintPanel = null;
                skillTable = null;
                styleButtons = null;
                editButton = null;
                avatarPanel = null;
                nameField = null;
                skillIndexA.a();
                skillIndexA = null;
                skillIndexB.a();
                skillIndexB = null;
                if (avatarBitmap != null) {
                    avatarBitmap.recycle();
                    avatarBitmap = null;
                }
                faceName = null;
                eyeName = null;
                noseName = null;
                mouthName = null;
                hairName = null;
                bodyName = null;
                break;
            default:
                break;
        }
    }

    public void setCoinCost(int value) {
        coinCost = value;
    }

    public void setInviteList(ArrayList list) {
        inviteList = list;
    }

    public int getGroupIdOfSelected() {
        // Needs a selected player whose M() is a valid index into groupIds.
        return groupIds[selectedPlayer.M()];
    }

    public void setCardState(byte state) {
        if (selectedCard != null) {
            selectedCard.a(state);
        }
    }

    public void setDurationSeconds(int seconds) {
        durationSeconds = seconds;
    }

    @Override
    protected void d() {
        byte index = 0;
        switch (j) {
            case 0:
                tableDialog.b();
                handleMainClicks();
                break;
            case 1:
                mainPanel.b();
                if (closeButton.ah()) {
                    p((byte) 0);
                }
                if (mainPanel != null) {
                    if (editButton != null
                            && editButton.ah()) {
                        // Discards the preview and rebuilds the avatar from the values saved in
                        // GameConfig.
                        if (avatarBitmap != null) {
                            avatarBitmap.recycle();
                            avatarBitmap = null;
                        }
                        GameConfig config = GameConfig
                                .a();
                        avatarBitmap = AvatarBuilder
                                .a(config.S(),
                                        config.Y(),
                                        config.T(),
                                        config.U(),
                                        config.V(),
                                        config.W(),
                                        config.X());
                    } else if (confirmButton != null
                            && confirmButton.ah()) {
                        // An empty or null entry falls back to config.P(), so a name is always
                        // stored.
                        teamName = nameField.c();
                        if (teamName == null
                                || "".equals(teamName))
                            teamName = GameConfig
                                    .a().P();
                        GameConfig.a()
                                .d(teamName);
                        ManagerData data = (ManagerData) skillTable
                                .get(currentMode);
                        SkillIndex index2;
                        if (currentMode == 0) {
                            index2 = skillIndexA;
                        } else {
                            index2 = skillIndexB;
                        }
                        // These pairings match refreshAvatar and mapFaceIndex: face from table 1
                        // slot 2, eye from 3 slot 4, nose from 4 slot 1, mouth from 5 slot 3, hair
                        // from 6 slot 0, body from 7 element 0.
                        faceName = data
                                .a((byte) 1)[index2
                                .a((byte) 2)];
                        eyeName = data
                                .a((byte) 3)[index2
                                .a((byte) 4)];
                        noseName = data
                                .a((byte) 4)[index2
                                .a((byte) 1)];
                        mouthName = data
                                .a((byte) 5)[index2
                                .a((byte) 3)];
                        hairName = data
                                .a((byte) 6)[index2
                                .a((byte) 0)];
                        bodyName = data.a((byte) 7)[0];
                    } else if (typeButtonA.ah()) {
                        if (setMode((byte) 0)) {
                            updateStyleAndAvatar();
                        }
                    } else if (typeButtonB.ah()) {
                        if (setMode((byte) 1)) {
                            updateStyleAndAvatar();
                        }
                    } else {
                        // Face buttons are scanned first. The style buttons are scanned only when
                        // no face button was clicked, and at most one click is handled per pass.
                        int faceIndex = 0;
                        while (true) {
                            if (faceIndex >= faceButtons.length) {
                                for (; index < styleButtons.length; index++) {
                                    if (styleButtons[index]
                                            .ah()) {
                                        if (setStyle(index)) {
                                            refreshAvatar();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            if (faceButtons[faceIndex].ah()) {
                                if (setFace((byte) faceIndex)) {
                                    updateStyleAndAvatar();
                                }
                                break;
                            }
                            faceIndex++;
                            faceIndex = (byte) faceIndex;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setTrainCount(byte value) {
        trainCount = value;
    }

    /**
     * A positive duration starts the local countdown from now. Anything else stops the boost and
     * returns the animation to state 0. boostRemaining stays 0 until checkBoostTimer next runs.
     */
    public void setBoostDuration(int duration) {
        boostDuration = duration;
        if (duration > 0) {
            boostActive = true;
            boostStartTime = System.currentTimeMillis();
            boostRemaining = 0;
        } else {
            boostActive = false;
            playAnim((byte) 0);
        }
    }

    /**
     * Full teardown. Unlike b(), every release here is null-checked, so it is valid whichever
     * modes were built. Invite models and log entries get g() and i() before their lists are
     * cleared.
     */
    @Override
    protected void e() {
        int index = 0;
        super.e();
        if (tableDialog != null) {
            tableDialog.z();
            tableDialog = null;
        }
        panel = null;
        if (gridButtons != null) {
            for (int i = 0; i < gridButtons.length; i++) {
                gridButtons[i] = null;
            }
            gridButtons = null;
        }
        if (gridLabels != null) {
            for (int i = 0; i < gridLabels.length; i++) {
                gridLabels[i] = null;
            }
            gridLabels = null;
        }
        nextPageButton = null;
        prevPageButton = null;
        pageLabel = null;
        raiseCapButton = null;
        expAllocButton = null;
        fameBar = null;
        if (skillRows != null) {
            for (int i = 0; i < skillRows.length; i++) {
                skillRows[i].z();
                skillRows[i] = null;
            }
            skillRows = null;
        }
        listPager = null;
        gotoButton = null;
        leftPanel = null;
        scrollPanel = null;
        rightPanel = null;
        claimButton = null;
        if (claimSprite != null) {
            claimSprite.t();
            claimSprite = null;
        }
        buyButton = null;
        teamName = null;
        bonusHint = null;
        fameHint = null;
        if (mainPanel != null) {
            mainPanel.z();
            mainPanel = null;
        }
        typeButtonA = null;
        typeButtonB = null;
        confirmButton = null;
        if (faceButtons != null) {
            for (int i = 0; i < faceButtons.length; i++) {
                faceButtons[i] = null;
            }
            faceButtons = null;
        }
        if (styleButtons != null) {
            for (int i = 0; i < styleButtons.length; i++) {
                styleButtons[i] = null;
            }
            styleButtons = null;
        }
        if (skillTable != null) {
            DataLoader.a(skillTable);
            skillTable = null;
        }
        editButton = null;
        avatarPanel = null;
        nameField = null;
        if (skillIndexA != null) {
            skillIndexA.a();
            skillIndexA = null;
        }
        if (skillIndexB != null) {
            skillIndexB.a();
            skillIndexB = null;
        }
        hintPanel = null;
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        itemList = null;
        rosterPager = null;
        if (cardGrid != null) {
            for (int i = 0; i < cardGrid.length; i++) {
                for (int j2 = 0; j2 < cardGrid[i].length; j2++) {
                    cardGrid[i][j2].z();
                }
            }
            cardGrid = (PlayerCard[][]) null;
        }
        outButton = null;
        inviteButton = null;
        assistButton = null;
        sendButton = null;
        spareButton = null;
        mapPanel = null;
        if (mapIcons != null) {
            for (int i = 0; i < mapIcons.size(); i++) {
                Button icon = (Button) mapIcons.get(i);
                if (icon != null) {
                    icon.e();
                }
            }
            mapIcons.clear();
            mapIcons = null;
        }
        if (inviteCards != null) {
            for (int i = 0; i < inviteCards.length; i++) {
                inviteCards[i] = null;
            }
            inviteCards = null;
        }
        if (inviteList != null) {
            for (int i = 0; i < inviteList.size(); i++) {
                ((AircraftModel) inviteList
                        .get(i)).g();
            }
            inviteList.clear();
            inviteList = null;
        }
        if (trainLogs != null) {
            for (int i = 0; i < trainLogs.size(); i++) {
                ((LogEntry) trainLogs.get(i)).i();
            }
            trainLogs.clear();
            trainLogs = null;
        }
        // The player's own club is skipped, so only other players' clubs get m() before the list
        // is cleared.
        int selfId = GameConfig.a().N();
        if (travelers != null) {
            for (; index < travelers.size(); index++) {
                if (((Club) travelers.get(index)).N() != selfId) {
                    ((Club) travelers.get(index))
                            .m();
                }
            }
            travelers.clear();
            travelers = null;
        }
        logPanel = null;
        bonusHint = null;
        fameHint = null;
        selectedCard = null;
        faceName = null;
        eyeName = null;
        noseName = null;
        mouthName = null;
        hairName = null;
        bodyName = null;
    }

    public void setHelpCount(byte value) {
        helpCount = value;
    }

    public void setSpeedCoinCost(int value) {
        speedCoinCost = value;
    }

    public byte getTabIndex() {
        return tabIndex;
    }

    public void setRaidCount(byte value) {
        raidCount = value;
    }

    public void setSpeedVoucherCost(int value) {
        speedVoucherCost = value;
    }

    /**
     * Returns null instead of throwing when the list is missing or empty, or when the index is
     * outside 0..size-1, including the -1 reset value.
     */
    public ExchangeItem getSelectedItem() {
        return itemList != null
                && itemList.size() > 0
                && selectedItemIndex >= 0 && selectedItemIndex <= itemList
                .size() - 1 ? (ExchangeItem) itemList
                .get(selectedItemIndex) : null;
    }

    public void setTrainLimit(byte value) {
        trainLimit = value;
    }

    public void setReduceSeconds(int value) {
        reduceSeconds = value;
    }

    public ArrayList getItemList() {
        return itemList;
    }

    public void setHelpLimit(byte value) {
        helpLimit = value;
    }

    public void setFinishCoinCost(int value) {
        finishCoinCost = value;
    }

    public void setRaidLimit(byte value) {
        raidLimit = value;
    }

    public void setFinishVoucherCost(int value) {
        finishVoucherCost = value;
    }

    /**
     * Strictly below the limit. Worked: 3 of 3 cannot raid.
     */
    public boolean canRaid() {
        return raidCount < raidLimit;
    }

    public Club findTraveler(int id) {
        if (travelers != null && travelers.size() > 0) {
            for (int i = 0; i < travelers.size(); i++) {
                Club club = (Club) travelers.get(i);
                if (id == club.N()) {
                    return club;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * A non-empty invite name shows the invited label and disables the button. A null or empty
     * name re-enables it.
     */
    public void updateInviteButton() {
        if (inviteButton != null) {
            String inviteName = GameConfig.a()
                    .e();
            if (inviteName != null
                    && !"".equals(inviteName)) {
                inviteButton.a("已邀请");
                inviteButton.q(false);
            } else {
                inviteButton.a("邀请");
                inviteButton.q(true);
            }
        }
    }

    public void setExpBonus(byte value) {
        expBonusPct = value;
    }

    public Button findMapIcon(int id) {
        if (mapIcons != null) {
            for (int i = 0; i < mapIcons.size(); i++) {
                Button icon = (Button) mapIcons
                        .get(i);
                if (icon != null && icon.T() == id) {
                    return icon;
                }
            }
            return null;
        }
        return null;
    }

    public void setServerFameBonus(byte value) {
        serverFameBonus = value;
    }

    /**
     * Same condition under which a() draws travelers, the boost timer and the counters: tab 1 on
     * page 0 or 2.
     */
    public boolean isMainMode() {
        return tableDialog != null
                && tableDialog.a() == 1
                && (pageState == 0 || pageState == 2);
    }

    /**
     * Refreshes the player's own entry without an icon, then removes every icon and recreates one
     * per traveler. travelers is read without a null check, so a() must have run.
     */
    public void refreshTravelers() {
        int index = 0;
        if (tableDialog != null) {
            updateTraveler(GameConfig.a(), false);
            if (mapIcons != null) {
                for (int i = 0; i < mapIcons.size(); i++) {
                    Button icon = (Button) mapIcons
                            .get(i);
                    if (icon != null) {
                        mapPanel.e(icon);
                        icon.e();
                    }
                }
                mapIcons.clear();
            }
            // travelers must be non-null here.
            int size = travelers.size();
            for (; index < size; index++) {
                updateTraveler((Club) travelers
                        .get(index), true);
            }
        }
    }

    /**
     * Clears the shared panel and builds the page for the new state. The controller advances from
     * 900 to 901 on page 1 and from 905 to 906 on page 2, and only from exactly those values. Logs
     * are re-laid out afterwards.
     */
    public void setPageState(byte state) {
        if (tableDialog != null) {
            panel.A();
            pageState = state;
            GameController controller = GameController
                    .a();
            switch (state) {
                case 0:
                    buildGoOutMode();
                    if (controller
                            .a((short) 5)) {
                        controller.a(true);
                        controller.b(900);
                    }
                    break;
                case 1:
                    buildInviteList();
                    if (controller.f()
                            && controller.d() == 900) {
                        controller.b(901);
                    }
                    break;
                case 2:
                    buildSpeedMode();
                    if (controller.f()
                            && controller.d() == 905) {
                        controller.b(906);
                    }
                    break;
                default:
                    break;
            }
            refreshLogs();
        }
    }

    public void setCallCost(int value) {
        callCoinCost = value;
    }

    public void refreshLogs() {
        // Page 1, the invite page, never builds a log panel, so logs are only laid out on pages 0
        // and 2 of tab 1. tableDialog is used without a null check, so it must exist when this is
        // called.
        if (tableDialog.a() == 1
                && pageState != 1 && trainLogs != null
                && trainLogs.size() > 0) {
            int size = trainLogs.size();
            int width = logPanel.g_() - 10;
            logPanel.A();
            int y = 0;
            for (int i = 0; i < size; i++) {
                LogEntry entry = (LogEntry) trainLogs
                        .get(i);
                TextLabel2 entryLabel = new TextLabel2(
                        5, y, width);
                entryLabel.a_(false);
                byte kind = entry.g();
                if (kind == 1) {
                    entryLabel.a(entry.a()
                            + "\r挥金如土,开始乘坐\r【"
                            + entry.b() + "】\r深造."
                            + "\r");
                    entryLabel.d(0, -65536);
                    entryLabel.d(1, -1);
                    entryLabel.d(2, entry.h());
                    entryLabel.d(3, -1);
                } else if (kind == 0) {
                    StringBuilder builder = new StringBuilder();
                    if (entry.d() > 0) {
                        builder.append(entry.d()
                                + "经理经验,");
                    }
                    if (entry.f() > 0) {
                        builder.append(entry.f()
                                + "知名度,");
                    }
                    if (entry.e() > 0) {
                        builder.append(entry.e()
                                + "球币");
                    }
                    entryLabel.a(entry.a()
                            + "\r成功\r挑战\r乘坐\r【"
                            + entry.b()
                            + "】\r深造的\r"
                            + entry.c()
                            + "\r.获得\r"
                            + builder.toString()
                            + "\r.\r");
                    entryLabel.d(0, -65536);
                    entryLabel.d(1, -1);
                    entryLabel.d(2, -65536);
                    entryLabel.d(3, -1);
                    entryLabel.d(4, entry.h());
                    entryLabel.d(5, -1);
                    entryLabel.d(6, -65536);
                    entryLabel.d(7, -1);
                    entryLabel.d(8, -16724941);
                    entryLabel.d(9, -1);
                } else if (kind == 2) {
                    entryLabel.a(entry.a()
                            + "\r使用【\r加速\r】功能，旅行时间瞬间缩短5分钟！\r");
                    entryLabel.d(0, -65536);
                    entryLabel.d(1, -1);
                    entryLabel.d(2, -65536);
                    entryLabel.d(3, -1);
                } else if (kind == 3) {
                    entryLabel.a(entry.a()
                            + "\r使用【\r快速完成\r】功能，瞬间完成深造！\r");
                    entryLabel.d(0, -65536);
                    entryLabel.d(1, -1);
                    entryLabel.d(2, -65536);
                    entryLabel.d(3, -1);
                } else if (kind == 4) {
                    entryLabel.a(entry.a()
                            + "\r开启【\r大力神杯的鼓舞\r】获得知名度1000，全服经理深造获得加成！\r");
                    entryLabel.d(0, -65536);
                    entryLabel.d(1, -1);
                    entryLabel.d(2, -65536);
                    entryLabel.d(3, -1);
                }
                // Rebuilds the log container when it is missing or has been detached, so entries
                // are never added to a panel that is not on screen.
                if (logPanel == null
                        || logPanel.ac() == null) {
                    buildLogPanel();
                }
                logPanel.a(entryLabel);
                y = entryLabel.V();
            }
            logPanel.h(logPanel.G());
        }
    }

    /**
     * States 0 and 2 play animation 3. Every other state plays animation 0. Nothing happens
     * without an animation.
     */
    public void setAnimState(byte state) {
        if (ambassadorAnim != null) {
            if (state != 0 && state != 2) {
                playAnim((byte) 0);
            } else {
                ambassadorAnim.a();
                playAnim((byte) 3);
            }
        }
    }

    public void setFameGain(int value) {
        callFameGain = value;
    }

    /**
     * at() of 0 means success. Only the reward lines with positive amounts are listed.
     */
    public void showRaidResult() {
        if (GameConfig.a().at() == 0) {
            GameConfig config = GameConfig.a();
            RewardDialog dialog = new RewardDialog();
            dialog.a_("打劫" + config.au() + "成功");
            boolean hasCoins = config.as() > 0;
            boolean hasExp = config.ar() > 0;
            boolean hasFame = config.aq() > 0;
            String coinText = "球币：" + config.as();
            String expText = "经理经验：" + config.ar();
            String fameText = "知名度：" + config.aq();
            dialog.b("获得：\n\n"
                    + (hasCoins ? coinText + "\n" : "")
                    + (hasExp ? expText + "\n" : "")
                    + (hasFame ? fameText : ""));
            dialog.a_();
        } else {
            ConfirmDialog3.c("你没有战胜他。");
        }
    }

    /**
     * An index outside the card range only records selectedInvite. Otherwise outButton is enabled,
     * and disabled again when the chosen card's a() is true.
     */
    public void selectInvite(byte index) {
        selectedInvite = index;
        if (inviteCards != null && inviteCards.length > 0
                && index >= 0
                && index <= inviteCards.length - 1) {
            outButton.q(true);
            for (int i = 0; i < inviteCards.length; i++)
                inviteCards[i].a(false);
            inviteCards[index].a(true);
            if (inviteCards[index].a()) {
                outButton.q(false);
                inviteCards[index].c().q(
                        false);
            }
            updateBonusText();
        }
    }

    public void setHelpCoinCost(int value) {
        helpCoinCost = value;
    }

    public byte getStateFlag() {
        return stateFlag;
    }

    public void setHelpVoucherCost(int value) {
        helpVoucherCost = value;
    }

    public Club getCurrentTraveler() {
        if (travelers != null) {
            int size = travelers.size();
            if (size > 0) {
                int selfId = GameConfig.a().N();
                for (int i = 0; i < size; i++) {
                    Club club = (Club) travelers
                            .get(i);
                    if (club.N() == selfId) {
                        return club;
                    }
                }
                return null;
            }
        }
        return null;
    }

    public void setTeamFameBonus(int value) {
        teamFameBonus = value;
        refreshFameText();
    }

    public void showBoostDialog() {
        PlayerDialog dialog = new PlayerDialog();
        Panel content = dialog.a();
        TextLabel2 titleLabel = new TextLabel2(
                content.g_() >> 1, 10);
        titleLabel.a_(false);
        titleLabel.a("召唤大力神杯的鼓舞",
                Fonts.m);
        titleLabel.a(-139762, -8222384);
        titleLabel.r(17);
        content.a(titleLabel);
        TextLabel2 fameLabel = new TextLabel2(
                content.g_() >> 1,
                titleLabel.V() + 10);
        fameLabel.a_(false);
        fameLabel.a("立即获得\r" + instantFame
                + "知名度\r", Fonts.j);
        fameLabel.d(0, -5065290, -12828056);
        fameLabel.d(1, -16132860, -12828056);
        fameLabel.r(17);
        content.a(fameLabel);
        TextLabel2 expLabel = new TextLabel2(
                content.g_() >> 1,
                fameLabel.V() + 10);
        expLabel.a_(false);
        expLabel.a("经理知名度和经验\r+" + expBonusPct
                + "%\r", Fonts.j);
        expLabel.d(0, -5065290, -12828056);
        expLabel.d(1, -16132860, -12828056);
        expLabel.r(17);
        content.a(expLabel);
        TextLabel2 serverLabel = new TextLabel2(
                content.g_() >> 1,
                expLabel.V() + 10);
        serverLabel.a_(false);
        serverLabel.a("全服经理深造知名度\r+" + serverFameBonus
                + "%\r", Fonts.j);
        serverLabel.d(0, -5065290, -12828056);
        serverLabel.d(1, -16132860, -12828056);
        serverLabel.r(17);
        content.a(serverLabel);
        TextLabel2 durationLabel = new TextLabel2(
                content.g_() >> 1,
                serverLabel.V() + 10);
        durationLabel.a_(false);
        // Integer minutes. Worked: 1799 s shows 29.
        durationLabel.a("持续\r" + durationSeconds
                / 60 + "\r分钟\r", Fonts.j);
        durationLabel.d(0, -5065290, -12828056);
        durationLabel.d(1, -139762, -8222384);
        durationLabel.d(2, -5065290, -12828056);
        durationLabel.r(17);
        content.a(durationLabel);
        TextLabel2 costLabel = new TextLabel2(
                content.g_() >> 1,
                durationLabel.V() + 10);
        costLabel.a_(false);
        costLabel.a("需支付\r" + coinCost + "\r金币\r",
                Fonts.j);
        costLabel.d(0, -5065290, -12828056);
        costLabel.d(1, -139762, -8222384);
        costLabel.d(2, -5065290, -12828056);
        costLabel.r(17);
        content.a(costLabel);
        dialog.a(content.v() + 10);
        dialog.b("确定");
        dialog.a(new BoostConfirmListener(this));
        dialog.c("取消");
        dialog.a_();
    }

    public void setRefreshCost(int value) {
        refreshCost = value;
    }

    public void showUpgradeCapDialog() {
        RechargeDialog dialog = new RechargeDialog();
        dialog.a_("经验池提升上限");
        dialog.a(GameConfig.a().G()
                .i(), GameConfig.a()
                .G().j());
        Panel content = dialog.a();
        TextLabel2 textLabel = new TextLabel2(
                content.g_() >> 1,
                content.c_() >> 1);
        textLabel.a("经验池提升上限\r"
                + GameConfig.a().G().h() + "\r",
                Fonts.m);
        textLabel.a_(false);
        textLabel.d(0, -1);
        textLabel.d(1, -16652523);
        textLabel.r(3);
        content.a(textLabel);
        dialog.a(new RaiseCapConfirmListener(this));
        dialog.a_();
    }

    public void refreshFameBar() {
        if (fameBar != null) {
            FormationState formation = GameConfig.a()
                    .G();
            fameBar.a((long) formation.g());
            fameBar.b(formation.f());
        }
    }

    public void refreshTeamName() {
        if (teamNameLabel != null) {
            teamNameLabel.a(GameConfig.a().G()
                    .e());
        }
    }

    public Button getOutButton() {
        return outButton;
    }

    public Button getInviteButton() {
        return inviteButton;
    }

    public Button getAssistButton() {
        return assistButton;
    }

    public Button getSendButton() {
        return sendButton;
    }
}
