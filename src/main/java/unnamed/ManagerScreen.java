/*
 * Runs a manager screen with two modes, switched through the inherited selectedIndex. Mode 0 is a
 * four-tab TableSelectDialog showing manager stats and skills, a training map whose pages are
 * built by setPageState, an exchange list, and a grid of recruitable players. Mode 1 edits the
 * avatar's face parts and the manager name. createChild builds a mode, layout() polls clicks each
 * frame, and draw() paints the mode and its per-tab overlays. Outside code feeds state in through
 * the public setters, updateTraveler, addTrainLog and setPageState, and clicks go out as
 * ConnectionManager messages. refresh() must run first so the traveler, icon and log lists exist.
 */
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
 * The screen registers itself on the tab dialog, so that dialog's events arrive in onResult. It is
 * also the result handler of every PlayerCard and TransportInfoPanel it creates, so clicks on
 * those cards arrive in handleResult.
 */
public class ManagerScreen extends BattleView implements MatchResultListener, ResultHandler {

    /**
     * Order matches indicator.getSelectedIndex() cases 0 to 3 in the click, draw and build switches.
     */
    private static final String[] TAB_NAMES = {"经理信息", "经理深造", "球队声望", "知名度球员"};

    /**
     * Labels of the five face buttons. The array length sets the size of faceButtons, and button i
     * edits SkillIndex slot i, which mapFaceIndex turns into a table number.
     */
    static final String[] FACE_PART_NAMES = {"脸型", "眼睛", "鼻子", "嘴巴", "发型"};

    byte tabIndex;

    /**
     * Exchange rows for tab 2, stored by setItems. buildCurrentPanel reads the list without a null
     * check. handleMainClicks only switches to tab 2 when the list already has rows; otherwise it
     * asks for them with message 33/0.
     */
    private ArrayList itemList;

    /**
     * Index into both itemList and skillRows of the highlighted row. The value -1 means none, so
     * the next selectRow call cannot hit its no-change branch.
     */
    private byte selectedItemIndex;

    /**
     * Row whose highlight selectRow clears before marking a new one. Each change sets it equal to
     * selectedItemIndex. It starts at 0, so skillRows[0] must exist when the first selection is
     * made.
     */
    private byte lastItemIndex;

    /**
     * One row widget per itemList entry in tab 2's scroll list, in list order, so a row index is
     * also an itemList index.
     */
    private SkillRow[] skillRows;

    /**
     * Left frame of tab 2 or tab 3, whichever was built last. createListPager reads its anchor to
     * center the tab 2 pager.
     */
    private Panel leftPanel;

    /**
     * Scrolling child of leftPanel. Its content height, visible height and scroll offset feed both
     * page navigators. It is package-visible.
     */
    Panel scrollPanel;

    /**
     * Details panel of tab 2. showExchangeInfo clears and refills it for each selected row.
     */
    private Panel rightPanel;

    private TextLabel claimButton;

    private TextLabel buyButton;

    /**
     * Looping animation drawn over the claim button on tab 2. showExchangeInfo makes it visible
     * only when the row has something to claim. onResult id 1 hides it, and handleMainClicks
     * advances it only while tab 2 is shown.
     */
    private Animator claimSprite;

    /**
     * Root of the customization mode, returned by createChild(1). Every widget of that mode is
     * built beneath it.
     */
    private Panel mainPanel;

    /**
     * Box under the style grid. showFameReward empties and refills it after each face or style
     * change.
     */
    private Panel hintPanel;

    /**
     * typeButtonA and typeButtonB choose currentMode 0 or 1. setMode swaps both buttons' bitmaps
     * so the active choice looks different.
     */
    private TextLabel typeButtonA;

    private TextLabel typeButtonB;

    private TextLabel confirmButton;

    /**
     * Five part tabs, one per FACE_PART_NAMES entry. The selected tab gets bitmap 66 and the size
     * 22 font, and the others get bitmap 65 and the size 20 font.
     */
    private TextLabel[] faceButtons;

    /**
     * Six choices for the selected part, in two rows of three. The chosen one gets bitmap 31 and
     * the rest get 32. updateStyleAndAvatar fills their pictures from the active table.
     */
    private TextLabel[] styleButtons;

    /**
     * Holds the avatar frame. drawAvatar centers and scales the preview to its bounds, and the
     * edit button sits inside it.
     */
    private Panel avatarPanel;

    private TextLabel editButton;

    private TextLabel closeButton;

    /**
     * Name entry. On confirm its text becomes the player name; empty text keeps the current name.
     */
    private TextInputWidget nameField;

    /**
     * Five chosen indexes, one per face slot, for currentMode 0. skillIndexB holds mode 1's
     * choices. Only the active mode's object is read or written while editing, so switching mode
     * keeps each mode's picks.
     */
    private SkillIndex skillIndexA;

    private SkillIndex skillIndexB;

    /**
     * The part-name fields from faceName to bodyName are written only by the confirm handler and
     * set back to null by the constructor and both teardown paths.
     */
    private String faceName;

    private String eyeName;

    private String noseName;

    private String mouthName;

    private String hairName;

    private String bodyName;

    /**
     * The value -1 in selectedStyle makes the next setStyle apply even when the index matches the
     * old one. prevStyle names the button whose highlight must be reset, and it starts at 0.
     */
    private byte selectedStyle;

    private byte prevStyle;

    /**
     * selectedFace and prevFace work like the style pair. buildMainPanel sets selectedFace to -1
     * so that the initial setFace((byte) 3) applies.
     */
    private byte selectedFace;

    private byte prevFace;

    /**
     * Either 0 or 1, picking skillIndexA or skillIndexB. It is also the key into skillTable,
     * autoboxed to Byte.
     */
    private byte currentMode;

    /**
     * Mirrors currentMode after each real change made by setMode.
     */
    private byte lastMode;

    private String teamName;

    /**
     * Preview composed by AvatarBuilder. It is recycled before each rebuild and on teardown, and
     * drawAvatar skips drawing while it is null.
     */
    private Bitmap avatarBitmap;

    /**
     * Part tables loaded for each customization session and keyed by the byte mode values. The get
     * calls box a byte to Byte, so the keys must be Byte objects. Release goes through
     * DataLoader.releaseManagerData.
     */
    private HashMap skillTable;

    /**
     * Runs parallel to playerGroups. groupIds[i] is the level shown beside row i of tab 3, and
     * getGroupIdOfSelected indexes it by the selected player's position type.
     */
    private int[] groupIds;

    /**
     * Rows of players for tab 3. Row i becomes cardGrid[i], with one PlayerCard per player.
     */
    private BallHero[][] playerGroups;

    /**
     * Player behind the last clicked card, set in handleResult and read through getSelectedPlayer.
     */
    private BallHero selectedPlayer;

    /**
     * Tab 3 page navigator. refreshRosterPages moves its current page while scrollPanel is
     * scrolling.
     */
    PageNavigator rosterPager;

    /**
     * teamCapacity and teamCount are drawn on tab 3 as count/capacity, for example 18/25.
     */
    private short teamCapacity;

    private short teamCount;

    private int teamExtra;

    /**
     * Card widgets of tab 3, with row i built from playerGroups[i]. Teardown releases each card.
     */
    private PlayerCard[][] cardGrid;

    /**
     * Card that handleResult last received. setCardState changes its state, and nothing happens
     * while it is null.
     */
    private PlayerCard selectedCard;

    /**
     * The daily pairs (trainCount and trainLimit, helpCount and helpLimit, raidCount and
     * raidLimit) are drawn by drawCounters as count/limit. A trainCount at or above trainLimit
     * blocks the training request, and canRaid compares the raid pair.
     */
    private byte trainCount;

    private byte trainLimit;

    private byte helpCount;

    private byte helpLimit;

    private byte raidCount;

    private byte raidLimit;

    /**
     * Fame shown as the immediate gain in showBoostDialog.
     */
    private int instantFame;

    /**
     * expBonusPct and serverFameBonus are percentages shown in showBoostDialog.
     */
    private byte expBonusPct;

    private byte serverFameBonus;

    /**
     * Gold price shown in showBoostDialog.
     */
    private int coinCost;

    /**
     * Boost length in seconds. showBoostDialog shows it as whole minutes.
     */
    private int durationSeconds;

    /**
     * Set by setBoostDuration. While it is true, checkBoostTimer counts down from boostStartTime
     * and clears it when time runs out, and drawBoostTimer draws the remaining time.
     */
    private boolean boostActive;

    private int boostDuration;

    private int boostRemaining;

    /**
     * Wall-clock milliseconds at which the current boost started, taken from
     * System.currentTimeMillis.
     */
    private long boostStartTime;

    /**
     * Gold price of the direct summon, shown in handleResult's confirmation. It is
     * package-visible.
     */
    int callCoinCost;

    /** Pay mode of the raise-cap request 41/1; read by TeamPacket through getState(). */
    byte pendingState;

    /**
     * Fame promised in the direct-summon confirmation text.
     */
    private int callFameGain;

    /**
     * helpCoinCost and helpVoucherCost are the two prices passed to the cheer dialog on the invite
     * page.
     */
    private int helpCoinCost;

    private int helpVoucherCost;

    /**
     * Cheer bonus in percent, shown by refreshFameText. At 100 or more the cheer button only shows
     * a notice. refresh() resets it to 0.
     */
    private int teamFameBonus;

    /**
     * Gold price of the vehicle refresh. It is compared with PlayerData.getGold before sending and
     * shown by updateBonusText.
     */
    private int refreshCost;

    /**
     * speedCoinCost and speedVoucherCost price the speed-up dialog, and the finish pair prices the
     * quick-finish dialog, both on page 2.
     */
    private int speedCoinCost;

    private int speedVoucherCost;

    private int finishCoinCost;

    private int finishVoucherCost;

    /**
     * Seconds saved by one speed-up. The dialog shows reduceSeconds / 60 in integer minutes, so
     * 300 shows 5 and 90 shows 1.
     */
    private int reduceSeconds;

    /**
     * These buttons are reused across pages of tab 1. outButton starts training on page 0,
     * refreshes vehicles on page 1 and is quick finish on page 2. assistButton is cheer on page 1
     * and speed-up on page 2. The getters return whichever is current.
     */
    private TextLabel outButton;

    private TextLabel inviteButton;

    private TextLabel assistButton;

    /**
     * Content panel of the tab dialog, taken from indicator.getPanel(). Every tab build and every
     * setPageState clears and refills it.
     */
    private Panel panel;

    private TextLabel sendButton;

    private TextLabel spareButton;

    /**
     * Map image of pages 0 and 2. Traveler icons are its children, the ambassador animation sits
     * on it, and on page 2 so do the paid buttons.
     */
    private Panel mapPanel;

    /**
     * Ambassador animation on the map. Presses and clicks are polled in handleModeClick, and
     * playAnim drives its sprite.
     */
    private AnimatedButton ambassadorAnim;

    /**
     * Last state given to playAnim. buildAnimPanel sets it to -1 so that its own playAnim call is
     * never ignored as a repeat.
     */
    private byte animState;

    /**
     * Set to 0 before the tap-triggered 10/28 send and to 1 before the expiry-triggered one.
     * getStateFlag exposes which path sent it.
     */
    private byte stateFlag;

    /**
     * One TextLabel per traveler on the map. Each icon's index is the club's player id, which is
     * how icons and clubs are matched.
     */
    private ArrayList mapIcons;

    /**
     * Clubs currently traveling, including possibly the player's own entry. refresh() creates the
     * list, updateTraveler keeps it current, and findTraveler searches it.
     */
    private ArrayList travelers;

    /**
     * Vehicle models for page 1, one card each. Teardown calls clearName on each model.
     */
    private ArrayList inviteList;

    /**
     * Cards built from inviteList. selectInvite toggles their overlays.
     */
    private TransportInfoPanel[] inviteCards;

    /**
     * Recent log entries shown in logPanel. addTrainLog trims the list, and refresh() recreates
     * it.
     */
    private ArrayList trainLogs;

    /**
     * Last index passed to selectInvite, stored even when it is out of range.
     */
    private byte selectedInvite;

    /**
     * Scrolling box of log lines, built by buildLogPanel and filled by refreshLogs.
     */
    private Panel logPanel;

    private TextLabel2 bonusHint;

    private TextLabel2 fameHint;

    /**
     * Current page of tab 1, set only by setPageState: 0 go-out, 1 invite, 2 speed-up.
     */
    private int pageState;

    /**
     * Tab 2 page navigator, created by createListPager and updated by updateListPager.
     */
    PageNavigator listPager;

    private TextLabel gotoButton;

    /**
     * gridButtons and gridLabels hold one widget per visible skill slot, pageSize of each. setPage
     * fills them for the current page.
     */
    private TextLabel[] gridButtons;

    private TextLabel2[] gridLabels;

    private TextLabel nextPageButton;

    private TextLabel prevPageButton;

    private TextLabel2 pageLabel;

    /**
     * Zero-based skill page shown on tab 0. setPage clamps it to the range 0 to pageCount - 1.
     */
    private int pageIndex;

    /**
     * Number of skill pages: the skill count divided by 4, rounded up.
     */
    private int pageCount;

    /**
     * Slots per page: the skill count if below 4, otherwise 4.
     */
    private int pageSize;

    private TextLabel renameButton;

    private TextLabel raiseCapButton;

    private TextLabel expAllocButton;

    /**
     * Shows the formation's pool experience against its maximum. refreshFameBar updates it in
     * place.
     */
    private FrameProgressBar fameBar;

    private TextLabel2 teamNameLabel;

    /**
     * Passes both arguments straight to BattleView. The part-name fields start as null and stay
     * null until a customization confirm.
     */
    public ManagerScreen(SceneManager sceneManager, byte b) {
        super(sceneManager, b);
        faceName = null;
        eyeName = null;
        noseName = null;
        mouthName = null;
        hairName = null;
        bodyName = null;
    }

    /**
     * Sets rosterPager's current page only while scrollPanel reports scrolling. The page is
     * (offset + height) / height, plus one when the offset is not a whole number of heights. For
     * height 300: offset 0 gives 1, offset 300 gives 2, and offset 450 gives 750/300 = 2, plus 1
     * for the remainder, so 3.
     */
    private void refreshRosterPages() {
        if (scrollPanel.isScrolling()) {
            int rows = (scrollPanel.getScrollOffset() + scrollPanel.getHeight())
                    / scrollPanel.getHeight();
            if (scrollPanel.getScrollOffset() % scrollPanel.getHeight() != 0)
                rows++;
            // Page 0 arises only from a negative offset such as -300, and it is shown as page 1.
            int pages = rows == 0 ? 1 : rows;
            rosterPager.setPage(pages);
        }
    }

    /**
     * Builds tab 2's navigator at the bottom center of leftPanel. Total pages are the content
     * height divided by the visible height, rounded up: content 700 over height 300 gives 2 with
     * remainder 100, so 3. The current page follows the same rule as updateListPager.
     * ScrollLeftListener receives this screen.
     */
    private void createListPager() {
        listPager = new PageNavigator();
        listPager.setPosition(leftPanel.getAnchorX() + leftPanel.getWidth() / 2,
                panel.getHeight() - 2);
        listPager.setAnchorFlags(33);
        int rowsA = scrollPanel.getContentHeight() / scrollPanel.getHeight();
        if (scrollPanel.getContentHeight() % scrollPanel.getHeight() != 0)
            rowsA++;
        int rowsB = (scrollPanel.getScrollOffset() + scrollPanel.getHeight())
                / scrollPanel.getHeight();
        if (scrollPanel.getScrollOffset() % scrollPanel.getHeight() != 0)
            rowsB++;
        int pagesB = rowsB == 0 ? 1 : rowsB;
        listPager.setPages(pagesB, rowsA);
        listPager.setListener(new ScrollLeftListener(this));
        panel.addChild((Panel) listPager);
    }

    /**
     * Same page rule as refreshRosterPages, applied to listPager. handleMainClicks calls it every
     * frame while tab 2 is shown.
     */
    private void updateListPager() {
        if (scrollPanel.isScrolling()) {
            int rows = (scrollPanel.getScrollOffset() + scrollPanel.getHeight())
                    / scrollPanel.getHeight();
            if (scrollPanel.getScrollOffset() % scrollPanel.getHeight() != 0)
                rows++;
            int pages = rows == 0 ? 1 : rows;
            listPager.setPage(pages);
        }
    }

    /**
     * Builds the whole customization mode: the part tables and each mode's starting choices, the
     * frame with the close button, the left column (avatar, type arrows, name entry, confirm), the
     * right column (style grid and hint box), and the five face tabs along the right column's top.
     * It ends by selecting face slot 3 and drawing the first preview. It runs once per
     * createChild(1).
     */
    private void buildMainPanel() {
        skillTable = DataLoader.loadManagerData("data/qiguan.rui");
        PlayerData config = PlayerData.getInstance();
        // The saved group code decides which mode starts from the player's saved parts. That value
        // is also the initial currentMode through setMode(tab).
        byte tab = config.getGroupCode();
        PlayerData2 data = (PlayerData2) skillTable
                .get(tab);
        // Only the mode matching the group code is looked up from the saved names. The other mode
        // gets fixed defaults: 5, 4, 3, 2, 1 for mode 1 and 0 to 4 for mode 0. Slots 0 to 4 take
        // the saved hair, nose, face, mouth and eye names, which is the same order the confirm
        // handler reads back.
        if (tab == 0) {
            skillIndexA = new SkillIndex((byte) 0);
            skillIndexA.set((byte) 0, data.indexOfSkill(config.getHairName()));
            skillIndexA.set((byte) 1, data.indexOfMap(config.getNoseName()));
            skillIndexA.set((byte) 2, data.indexOfHero(config.getFaceName()));
            skillIndexA.set((byte) 3, data.indexOfSkin(config.getMouthName()));
            skillIndexA.set((byte) 4, data.indexOfItem(config.getEyeName()));
            skillIndexB = new SkillIndex((byte) 1);
            skillIndexB.set((byte) 0, (byte) 5);
            skillIndexB.set((byte) 1, (byte) 4);
            skillIndexB.set((byte) 2, (byte) 3);
            skillIndexB.set((byte) 3, (byte) 2);
            skillIndexB.set((byte) 4, (byte) 1);
        } else {
            skillIndexA = new SkillIndex((byte) 0);
            skillIndexA.set((byte) 0, (byte) 0);
            skillIndexA.set((byte) 1, (byte) 1);
            skillIndexA.set((byte) 2, (byte) 2);
            skillIndexA.set((byte) 3, (byte) 3);
            skillIndexA.set((byte) 4, (byte) 4);
            skillIndexB = new SkillIndex((byte) 1);
            skillIndexB.set((byte) 0, data.indexOfSkill(config.getHairName()));
            skillIndexB.set((byte) 1, data.indexOfMap(config.getNoseName()));
            skillIndexB.set((byte) 2, data.indexOfHero(config.getFaceName()));
            skillIndexB.set((byte) 3, data.indexOfSkin(config.getMouthName()));
            skillIndexB.set((byte) 4, data.indexOfItem(config.getEyeName()));
        }
        mainPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        mainPanel
                .setFrames(new Bitmap[] {ResourceCache.getUiBitmap(47),
                        ResourceCache.getUiBitmap(48),
                        ResourceCache.getUiBitmap(60),
                        ResourceCache.getUiBitmap(50), null,
                        ResourceCache.getUiBitmap(62),
                        ResourceCache.getUiBitmap(63),
                        ResourceCache.getUiBitmap(64)});
        mainPanel.setCacheType((byte) 14);
        mainPanel.setTag("经理自定义");
        mainPanel.setVisible(false);
        // Shift binds looser than subtraction, so the x is width - ((w - 3) >> 1). With bitmap 60
        // being 63 wide, the button sits 30 px left of the panel's right edge.
        closeButton = new TextLabel(mainPanel.getWidth()
                - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1),
                ResourceCache.getUiBitmap(60).getHeight() >> 1);
        closeButton.setImages(ResourceCache.getUiBitmap(77),
                ResourceCache.getUiBitmap(78));
        closeButton.setAnchorFlags(3);
        mainPanel.addChild(closeButton);
        CounterBar counter = new CounterBar(mainPanel.getWidth() - 50,
                15);
        counter.setVisible(false);
        counter.setAnchorFlags(24);
        mainPanel.addChild((Panel) counter);
        // A 200 by 402 column whose anchor y is 22 above mainPanel's bottom. It holds the avatar,
        // the type arrows, the name entry and confirm.
        Panel infoPanel = new Panel(14,
                mainPanel.getHeight() - 22, 200, 402);
        infoPanel.setAnchorFlags(36);
        infoPanel.setCacheType((byte) 37);
        infoPanel
                .setFrames(new Bitmap[] {ResourceCache.getUiBitmap(95),
                        ResourceCache.getUiBitmap(157)});
        infoPanel.setCacheOffsets(4, 4);
        infoPanel.setCacheParamA(2);
        infoPanel.setVisible(false);
        avatarPanel = new Panel(infoPanel.getWidth() >> 1, 20, 0, 0);
        avatarPanel.setImage(ResourceCache.getUiBitmap(72));
        avatarPanel.setAnchorFlags(17);
        avatarPanel.setVisible(false);
        infoPanel.addChild(avatarPanel);
        editButton = new TextLabel(avatarPanel.getWidth(), 2);
        editButton.setImages(ResourceCache.getUiBitmap(98),
                ResourceCache.getUiBitmap(97));
        editButton.setAnchorFlags(24);
        avatarPanel.addChild(editButton);
        // The two type arrows share this row, 22 px below the avatar frame, at 10 px from each
        // side of the column.
        int nameRowY = avatarPanel.getBottomEdge() + 22;
        Bitmap arrowBitmap = ResourceCache.getUiBitmap(287);
        typeButtonA = new TextLabel(10, nameRowY);
        typeButtonA.setImage(arrowBitmap);
        infoPanel.addChild(typeButtonA);
        typeButtonB = new TextLabel(infoPanel.getWidth() - 10,
                nameRowY);
        typeButtonB.setImage(ResourceCache.getUiBitmap(288));
        typeButtonB.setAnchorFlags(24);
        infoPanel.addChild(typeButtonB);
        TextLabel2 nameLabel = new TextLabel2(
                infoPanel.getWidth() >> 1, typeButtonB.getBottomEdge() + 25);
        nameLabel.setText("请输入新经理名称", UiStyles.FONT_SIZE_18);
        nameLabel.setAnchorFlags(17);
        nameLabel.setVisible(false);
        nameLabel.setTextColor(-16719125);
        infoPanel.addChild(nameLabel);
        // The entry spans the column width minus 15 and sits 3 px under the prompt label.
        nameField = new TextInputWidget(infoPanel.getWidth() >> 1,
                nameLabel.getBottomEdge() + 3, infoPanel.getWidth() - 15, 40);
        nameField.setCacheType((byte) 10);
        nameField.setAnchorFlags(17);
        nameField.setFont(UiStyles.FONT_SIZE_18);
        nameField.setTextColor(-1);
        nameField.setAlign(6);
        infoPanel.addChild(nameField);
        confirmButton = new TextLabel(infoPanel.getWidth() >> 1,
                infoPanel.getHeight() - 25);
        confirmButton.setImages(ResourceCache.getUiBitmap(110),
                ResourceCache.getUiBitmap(111));
        confirmButton.setText("确定");
        confirmButton.setFont(UiStyles.FONT_SIZE_22);
        confirmButton.setAnchorFlags(33);
        confirmButton.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0],
                UiStyles.TEAM_COLOR_TABLES[3][1]);
        confirmButton.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2],
                UiStyles.TEAM_COLOR_TABLES[3][3]);
        infoPanel.addChild(confirmButton);
        mainPanel.addChild(infoPanel);
        // The reset to -1 keeps setMode(tab) out of its no-change branch, so the arrow bitmaps and
        // lastMode are set even when tab equals the old currentMode.
        currentMode = -1;
        setMode(tab);
        Bitmap sideBitmap = ResourceCache.getUiBitmap(66);
        // Placed 5 px right of infoPanel, its width is what remains of mainPanel minus a margin
        // equal to infoPanel's left offset. With mainPanel 800 wide, infoPanel at x 14 and a right
        // edge of 214, the x is 219 and the width is 800 - 219 - 14 = 567.
        Panel sidePanel = new Panel(infoPanel.getRightEdge() + 5,
                infoPanel.getBottomEdge(), 0,
                infoPanel.getHeight() - sideBitmap.getHeight());
        sidePanel.setWidth(mainPanel.getWidth() - sidePanel.getAnchorX()
                - infoPanel.getAnchorX());
        sidePanel.setAnchorFlags(36);
        sidePanel.setCacheType((byte) 37);
        sidePanel
                .setFrames(new Bitmap[] {ResourceCache.getUiBitmap(95),
                        ResourceCache.getUiBitmap(157)});
        sidePanel.setCacheOffsets(4, 4);
        sidePanel.setCacheParamA(2);
        sidePanel.setVisible(false);
        Panel styleHolder = new Panel(sidePanel.getWidth() >> 1, 10,
                sidePanel.getWidth(), 250);
        styleHolder.setAnchorFlags(17);
        styleHolder.setCacheType((byte) 34);
        styleHolder.setFrameA(ResourceCache.getUiBitmap(156));
        styleHolder.setVisible(false);
        // For a 300 by 250 holder, colWidth is 100 and halfRow is 125. Row 0 buttons sit at y 62
        // with flags 3, row 1 at y 125 with flags 17, and the centers fall at x 50, 150 and 250.
        int colWidth = styleHolder.getWidth() / 3;
        int halfRow = styleHolder.getHeight() / 2;
        styleButtons = new TextLabel[6];
        // two rows of three style choices
        for (int i = 0; i < styleButtons.length; i++) {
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
            styleButtons[i] = new TextLabel(col * colWidth
                    + colWidth / 2, y);
            styleButtons[i].setImage(ResourceCache.getUiBitmap(32));
            styleButtons[i].setAnchorFlags(flags | 1);
        }
        styleHolder.addChildren(styleButtons);
        sidePanel.addChild(styleHolder);
        TextLabel2 tipLabel = new TextLabel2(
                styleHolder.getWidth() >> 1,
                styleHolder.getHeight() - 10);
        tipLabel.setText("点击图片试穿", UiStyles.FONT_SIZE_22);
        tipLabel.setTextColor(-4605511);
        tipLabel.setAnchorFlags(33);
        tipLabel.setVisible(false);
        styleHolder.addChild(tipLabel);
        hintPanel = new Panel(15,
                styleHolder.getBottomEdge() + 10,
                sidePanel.getWidth() - 30, 78);
        hintPanel.setVisible(false);
        hintPanel.setCacheType((byte) 20);
        hintPanel
                .setTints(new int[] {-16709311, -16691298});
        hintPanel.setCacheOffsets(3, 3);
        hintPanel.setCacheParamA(1);
        sidePanel.addChild(hintPanel);
        mainPanel.addChild(sidePanel);
        // The value -1 makes the setFace((byte) 3) call below apply.
        selectedFace = -1;
        Bitmap faceBitmap = ResourceCache.getUiBitmap(65);
        faceButtons = new TextLabel[FACE_PART_NAMES.length];
        for (int i = 0; i < faceButtons.length; i++) {
            // Each tab steps right by the bitmap width minus 23, so neighbours overlap. With
            // bitmap 65 being 100 wide and sidePanel at x 219, the centers are 279, 356, 433, 510
            // and 587.
            faceButtons[i] = new TextLabel(
                    sidePanel.getAnchorX()
                            + 10
                            + faceBitmap.getWidth()
                            / 2
                            + (faceBitmap.getWidth() - 25 + 2)
                            * i, sidePanel.getAnchorY());
            faceButtons[i].setImage(faceBitmap);
            faceButtons[i].setText(FACE_PART_NAMES[i]);
            faceButtons[i].setFont(UiStyles.FONT_SIZE_20);
            faceButtons[i].setShadowColors(
                    UiStyles.TEAM_COLOR_TABLES[1][0],
                    UiStyles.TEAM_COLOR_TABLES[1][1]);
            faceButtons[i].setAnchorFlags(33);
        }
        mainPanel.addChildren(faceButtons);
        // Face slot 3 is the starting part. setFace also fills the hint box, at this point with
        // whatever selectedStyle still holds.
        setFace((byte) 3);
        // Set to -1 so that updateStyleAndAvatar's setStyle highlights the stored choice even when
        // it equals the previous index.
        selectedStyle = -1;
        updateStyleAndAvatar();
    }

    /**
     * Reloads the six style pictures for the selected face slot from the active mode's table, then
     * highlights the index stored for that slot and rebuilds the preview. The array from getArray
     * must hold at least six names, one per style button. Runs after a real mode or face change
     * and once from buildMainPanel.
     */
    private void updateStyleAndAvatar() {
        String[] names = ((PlayerData2) skillTable.get(currentMode))
                .getArray(mapFaceIndex(selectedFace));
        for (int i = 0; i < styleButtons.length; i++)
            styleButtons[i].setBitmap(ResourceCache
                    .getAvatarBitmap(names[i]));
        setStyle((currentMode == 0 ? skillIndexA
                : skillIndexB).get(selectedFace));
        refreshAvatar();
    }

    private void refreshAvatar() {
        PlayerData2 data = (PlayerData2) skillTable.get(currentMode);
        SkillIndex index;
        if (currentMode == 0) {
            index = skillIndexA;
        } else {
            index = skillIndexB;
        }
        // Slot-to-table pairing: slot 0 reads table 6, 1 reads 4, 2 reads 1, 3 reads 5 and 4 reads
        // 3. This is the same mapping as mapFaceIndex and the confirm handler in layout(), so change
        // all three together. Table 7 always contributes element 0.
        String s = data.getArray((byte) 6)[index.get((byte) 0)];
        String s1 = data.getArray((byte) 4)[index.get((byte) 1)];
        String s2 = data.getArray((byte) 1)[index.get((byte) 2)];
        String s3 = data.getArray((byte) 5)[index.get((byte) 3)];
        String s4 = data.getArray((byte) 3)[index.get((byte) 4)];
        String s5 = data.getArray((byte) 7)[0];
        // The old preview is recycled before it is replaced.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        // The argument order is face (table 1), null, eye (3), nose (4), mouth (5), hair (6) and
        // body (7). That is the order in which the edit handler passes PlayerData's saved names,
        // so the preview and the saved avatar are built the same way.
        avatarBitmap = AvatarBuilder.buildAvatar(s2, null, s4,
                s1, s3, s, s5);
    }

    /**
     * Page 0 of tab 1: the map with the ambassador, the start-training button at the panel's lower
     * right, and the log box. setPageState calls it right after clearing panel.
     */
    private void buildGoOutMode() {
        buildAnimPanel();
        outButton = new TextLabel(panel.getWidth() - 10,
                panel.getHeight() - 10);
        outButton.setImages(ResourceCache.getUiBitmap(110),
                ResourceCache.getUiBitmap(111));
        outButton.setAnchorFlags(40);
        outButton.setText("外出深造");
        outButton.setFont(UiStyles.FONT_SIZE_20);
        outButton.setTextAlign(3);
        outButton.setShadowColors(-1, -7895161);
        panel.addChild(outButton);
        buildLogPanel();
    }

    /**
     * Centers the map image in panel and places the ambassador animation 80 px from its top. An
     * active boost starts the looping state 3, otherwise the idle state 0.
     */
    private void buildAnimPanel() {
        mapPanel = new Panel();
        mapPanel.setPosition(panel.getWidth() >> 1,
                panel.getHeight() >> 1);
        mapPanel.setImage(ResourceCache.getUiBitmap(168));
        mapPanel.setVisible(false);
        mapPanel.setClipping(false);
        mapPanel.setAnchorFlags(3);
        panel.addChild(mapPanel);
        ambassadorAnim = new AnimatedButton(
                ResourceCache.getAnimation("13"),
                mapPanel.getWidth() >> 1, 80);
        mapPanel.addChild(ambassadorAnim);
        animState = -1;
        if (boostActive) {
            playAnim((byte) 3);
        } else {
            playAnim((byte) 0);
        }
    }

    /**
     * Page 1 of tab 1. With at least one vehicle model it lays out one TransportInfoPanel per
     * model in a row, three action boxes (invite, cheer, refresh) and the depart button. With no
     * models it only drops the old card array. Cards report clicks to handleResult, and
     * selectInvite highlights one.
     */
    private void buildInviteList() {
        if (inviteList != null && inviteList.size() > 0) {
            int count = inviteList.size();
            int cardWidth = ResourceCache.getUiBitmap(545)
                    .getWidth();
            // Equal gaps before, between and after the cards: panel 800 wide with three 200 wide
            // cards gives (800 - 600) / 4 = 50, so the cards sit at x 50, 300 and 550.
            int gap = (panel.getWidth() - cardWidth * count)
                    / (count + 1);
            inviteCards = new TransportInfoPanel[count];
            int cardBottom = 0;
            for (byte i = 0; i < inviteCards.length; i++) {
                inviteCards[i] = new TransportInfoPanel(
                        (AircraftModel) inviteList.get(i));
                inviteCards[i].setPosition((cardWidth + gap) * i
                        + gap, 10);
                inviteCards[i].setResultHandler(this);
                panel.addChild((Panel) inviteCards[i]);
                cardBottom = inviteCards[i].getBottomEdge();
            }
            String[] labels = {"邀请", "助威", "刷新载具"};
            Panel[] buttons = new Panel[labels.length];
            // Three boxes with 15 px margins: (800 - 4 * 15) / 3 = 246 wide, placed at x 15, 276
            // and 537 for an 800 wide panel.
            int buttonWidth = (panel.getWidth() - (labels.length + 1)
                    * 15)
                    / labels.length;
            for (int i = 0; i < buttons.length; i++) {
                buttons[i] = new Panel((buttonWidth + 15) * i + 15,
                        cardBottom + 5, buttonWidth, 85);
                buttons[i].setVisible(false);
                buttons[i].setAnchorFlags(20);
                buttons[i].setCacheType((byte) 20);
                buttons[i].setTints(new int[] {-16709311,
                        -16756321});
                buttons[i].setCacheOffsets(2, 2);
                buttons[i].setCacheParamA(1);
                // Box 0 holds the invite button. Its text and touchability come from
                // updateInviteButton rather than from labels[0].
                if (i == 0) {
                    inviteButton = new TextLabel(
                            buttons[i].getWidth() >> 1,
                            buttons[i].getHeight() >> 1);
                    inviteButton.setImages(
                            ResourceCache.getUiBitmap(103),
                            ResourceCache.getUiBitmap(104));
                    inviteButton.setAnchorFlags(3);
                    updateInviteButton();
                    inviteButton.setFont(UiStyles.FONT_SIZE_20);
                    inviteButton.setTextAlign(3);
                    inviteButton.setShadowColors(-1, -7895161);
                    buttons[i].addChild(inviteButton);
                    TextLabel2 hint1 = new TextLabel2(
                            buttons[i].getWidth() >> 1,
                            inviteButton.getAnchorY() - 3);
                    hint1.setVisible(false);
                    hint1.setText("邀请好友保护",
                            UiStyles.FONT_SIZE_14);
                    hint1.setAnchorFlags(33);
                    hint1.setTextColor(-1);
                    buttons[i].addChild(hint1);
                    TextLabel2 hint2 = new TextLabel2(
                            buttons[i].getWidth() >> 1,
                            inviteButton.getBottomEdge() + 3);
                    hint2.setVisible(false);
                    hint2.setText("不在线的好友无法进行保护",
                            UiStyles.FONT_SIZE_14);
                    hint2.setAnchorFlags(17);
                    hint2.setTextColor(-16711936);
                    buttons[i].addChild(hint2);
                } else if (1 == i) {
                    assistButton = new TextLabel(
                            buttons[i].getWidth() >> 1,
                            buttons[i].getHeight() >> 1);
                    assistButton.setImages(
                            ResourceCache.getUiBitmap(103),
                            ResourceCache.getUiBitmap(104));
                    assistButton.setAnchorFlags(3);
                    assistButton.setText(labels[i]);
                    assistButton.setFont(UiStyles.FONT_SIZE_20);
                    assistButton.setTextAlign(3);
                    assistButton.setShadowColors(-1, -7895161);
                    buttons[i].addChild(assistButton);
                    TextLabel2 hint1 = new TextLabel2(
                            buttons[i].getWidth() >> 1,
                            assistButton.getAnchorY() - 2);
                    hint1.setVisible(false);
                    hint1.setText(
                            "获得球迷支持，提升球队实力",
                            UiStyles.FONT_SIZE_14);
                    hint1.setAnchorFlags(33);
                    hint1.setTextColor(-1);
                    buttons[i].addChild(hint1);
                    fameHint = new TextLabel2(
                            buttons[i].getWidth() >> 1,
                            assistButton.getBottomEdge() + 2);
                    fameHint.setVisible(false);
                    fameHint.setAnchorFlags(17);
                    fameHint.setTextColor(-16711936);
                    refreshFameText();
                    buttons[i].addChild(fameHint);
                } else if (2 == i) {
                    outButton = new TextLabel(buttons[i].getWidth() >> 1,
                            buttons[i].getHeight() >> 1);
                    outButton.setImages(
                            ResourceCache.getUiBitmap(103),
                            ResourceCache.getUiBitmap(104));
                    outButton.setAnchorFlags(3);
                    outButton.setText(labels[i]);
                    outButton.setFont(UiStyles.FONT_SIZE_20);
                    outButton.setTextAlign(3);
                    outButton.setShadowColors(-1, -7895161);
                    buttons[i].addChild(outButton);
                    TextLabel2 hint1 = new TextLabel2(
                            buttons[i].getWidth() >> 1,
                            outButton.getAnchorY() - 2);
                    hint1.setVisible(false);
                    hint1.setText("有机会获得更高级载具",
                            UiStyles.FONT_SIZE_14);
                    hint1.setAnchorFlags(33);
                    hint1.setTextColor(-1);
                    buttons[i].addChild(hint1);
                    bonusHint = new TextLabel2(
                            buttons[i].getWidth() >> 1,
                            outButton.getBottomEdge() + 2);
                    bonusHint.setVisible(false);
                    bonusHint.setAnchorFlags(17);
                    bonusHint.setTextColor(-16711936);
                    buttons[i].addChild(bonusHint);
                    // Called after bonusHint exists, because updateBonusText does nothing while it
                    // is null.
                    updateBonusText();
                }
                panel.addChild(buttons[i]);
            }
            sendButton = new TextLabel(panel.getWidth() >> 1,
                    panel.getHeight() - 5);
            sendButton
                    .setImages(ResourceCache.getUiBitmap(103),
                            ResourceCache.getUiBitmap(104));
            sendButton.setAnchorFlags(33);
            sendButton.setText("出发");
            sendButton.setFont(UiStyles.FONT_SIZE_20);
            sendButton.setTextAlign(3);
            sendButton.setShadowColors(-1, -7895161);
            panel.addChild(sendButton);
        } else if (inviteCards != null) {
            for (int i = 0; i < inviteCards.length; i++) {
                inviteCards[i] = null;
            }
            inviteCards = null;
        }
    }

    /**
     * Page 2 of tab 1: the same map, with quick finish in outButton and speed-up in assistButton
     * placed on the map itself, plus the log box. handleModeClick case 2 opens payment dialogs for
     * both.
     */
    private void buildSpeedMode() {
        buildAnimPanel();
        outButton = new TextLabel(panel.getWidth() - 20, 50);
        outButton.setImages(ResourceCache.getUiBitmap(315),
                ResourceCache.getUiBitmap(316));
        outButton.setAnchorFlags(24);
        outButton.setText("快速完成");
        outButton.setFont(UiStyles.FONT_SIZE_20);
        outButton.setTextAlign(3);
        outButton.setShadowColors(-1, -7895161);
        mapPanel.addChild(outButton);
        assistButton = new TextLabel(outButton.getAnchorX() - 15,
                outButton.getAnchorY());
        assistButton.setImages(ResourceCache.getUiBitmap(315),
                ResourceCache.getUiBitmap(316));
        assistButton.setAnchorFlags(24);
        assistButton.setText("加速");
        assistButton.setFont(UiStyles.FONT_SIZE_20);
        assistButton.setTextAlign(3);
        assistButton.setShadowColors(-1, -7895161);
        mapPanel.addChild(assistButton);
        buildLogPanel();
    }

    /**
     * Creates a 340 by 100 box in panel's lower left and, inside it, the logPanel that refreshLogs
     * fills. Does nothing while panel is null. refreshLogs calls it again whenever logPanel is
     * null or has no parent.
     */
    private void buildLogPanel() {
        if (panel != null) {
            Panel outer = new Panel(10,
                    panel.getHeight() - 10, 340, 100);
            outer.setVisible(false);
            outer.setAnchorFlags(36);
            panel.addChild(outer);
            logPanel = new Panel(outer.getWidth() >> 1,
                    outer.getHeight() >> 1,
                    outer.getWidth() - 8, outer.getHeight() - 10);
            logPanel.setVisible(false);
            logPanel.setAnchorFlags(3);
            if (logPanel.getParent() == null)
                outer.addChild(logPanel);
            logPanel.updateBounds();
        }
    }

    /**
     * Per-frame click handling for tab 1, chosen by pageState: 0 for the training start and
     * ambassador tap, 1 for invite-page actions, 2 for the paid speed-up and quick finish. Pages 0
     * and 2 first tick the boost timer and traveler progress. Within a page the first matching
     * branch of each else-if chain wins.
     */
    private void handleModeClick() {
        switch (pageState) {
            case 0:
                checkBoostTimer();
                checkTravelers();
                if (outButton != null
                        && outButton.isClicked()) {
                    // Once today's training count reaches the limit the request is not sent and a
                    // notice is shown instead.
                    if (trainCount >= trainLimit) {
                        MessageBox.show("今日深造次数已完成");
                    } else {
                        ConnectionManager
                                .getInstance()
                                .sendMessage((byte) 10,
                                        (byte) 10);
                    }
                } else if (ambassadorAnim != null) {
                    // A press plays the one-shot press animation (state 1). While the boost loop
                    // (state 3) runs, the handler returns here without checking for a click.
                    if (ambassadorAnim.isPressed()) {
                        if (animState == 3)
                            return;
                        playAnim((byte) 1);
                    }
                    // A finished tap sends 10/28 with stateFlag 0, the same message
                    // checkBoostTimer sends with stateFlag 1. Afterwards the idle loop is restored
                    // unless the boost loop is playing.
                    if (ambassadorAnim.isClicked()) {
                        DebugLog.log("--uiAnZhaoHuan--::"
                                + ambassadorAnim
                                .isClicked());
                        stateFlag = 0;
                        ConnectionManager
                                .getInstance()
                                .sendMessage((byte) 10,
                                        (byte) 28);
                        if (animState != 3) {
                            playAnim((byte) 0);
                        }
                    }
                }
                break;
            case 1:
                if (outButton != null
                        && outButton.isClicked()) {
                    // The refresh is requested only when refreshCost does not exceed PlayerData's
                    // getGold(). Otherwise a not-enough-gold notice is shown.
                    if (refreshCost > PlayerData
                            .getInstance().getGold()) {
                        MessageBox.show("金币不足");
                    } else {
                        ConnectionManager
                                .getInstance()
                                .sendMessage((byte) 10,
                                        (byte) 11);
                    }
                } else if (inviteButton != null
                        && inviteButton.isClicked()) {
                    // Sets FriendProtocol to request type 0, page 1, online only, before asking
                    // for the friend list with 4/0.
                    FriendProtocol holder = FriendProtocol.getInstance();
                    holder.setRequestType((byte) 0);
                    holder.setPageIndex((byte) 1);
                    holder.setGetOnline(true);
                    ConnectionManager
                            .getInstance()
                            .sendMessageWithTwoData((byte) 4,
                                    (byte) 0,
                                    (byte) 105,
                                    (byte) 3);
                } else if (assistButton != null
                        && assistButton.isClicked()) {
                    // Cheering stops at a 100 percent bonus. Below that, a payment dialog with the
                    // help prices opens and GoldConfirmListener handles the choice.
                    if (teamFameBonus >= 100) {
                        MessageBox
                                .show("您已达到最大助威次数\n不能继续助威。");
                    } else {
                        RechargeDialog dialog = new RechargeDialog();
                        dialog.setTitle("拉拉队助威");
                        dialog.showMessage("邀请拉拉队助威\n提升本次深造中球队实力\n每次可提升20%，上限为100%");
                        dialog.setCosts(helpCoinCost,
                                helpVoucherCost);
                        dialog.setListener(new GoldConfirmListener(this));
                        dialog.show();
                    }
                } else if (sendButton != null
                        && sendButton.isClicked()) {
                    ConnectionManager.getInstance().sendMessage((byte) 10,
                            (byte) 21);
                }
                break;
            case 2:
                checkBoostTimer();
                checkTravelers();
                // Here the press check sits inside the click check, unlike page 0, so the press
                // animation is considered only on a frame that also reports a click.
                if (ambassadorAnim != null
                        && ambassadorAnim.isClicked()) {
                    if (ambassadorAnim.isPressed()) {
                        if (animState == 3)
                            return;
                        playAnim((byte) 1);
                    }
                    if (ambassadorAnim.isClicked()) {
                        DebugLog.log("--uiAnZhaoHuan--::"
                                + ambassadorAnim
                                .isClicked());
                        stateFlag = 0;
                        ConnectionManager
                                .getInstance()
                                .sendMessage((byte) 10,
                                        (byte) 28);
                        if (animState == 3)
                            return;
                        playAnim((byte) 0);
                    }
                } else if (assistButton != null
                        && assistButton.isClicked()) {
                    // The dialog states the saving in whole minutes, reduceSeconds / 60, and
                    // CouponBuyListener handles the choice.
                    RechargeDialog dialog = new RechargeDialog();
                    dialog.setTitle("深造加速");
                    dialog.showMessage("加速可减少" + reduceSeconds / 60
                            + "分钟深造时间");
                    dialog.setCosts(speedCoinCost,
                            speedVoucherCost);
                    dialog.setListener(new CouponBuyListener(this));
                    dialog.show();
                }
                // A separate if rather than part of the chain above, so a quick-finish click is
                // handled even on a frame where an earlier branch ran. PayConfirmListener handles
                // the choice.
                if (outButton != null && outButton.isClicked()) {
                    RechargeDialog dialog = new RechargeDialog();
                    dialog.setTitle("快速完成");
                    dialog.showMessage("快速完成任务");
                    dialog.setCosts(finishCoinCost,
                            finishVoucherCost);
                    dialog.setListener(new PayConfirmListener(this));
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the remaining boost in whole seconds from the wall clock: duration 600 started
     * 610 s ago gives 600 - 610 = -10, which ends the boost. Only handleModeClick pages 0 and 2
     * call it, so expiry is detected only while one of those pages is open.
     */
    private void checkBoostTimer() {
        if (boostActive) {
            int elapsed = (int) ((System
                    .currentTimeMillis() - boostStartTime) / 1000L);
            boostRemaining = boostDuration - elapsed;
            // boost expired: tell the server to end it
            if (boostRemaining <= 0) {
                boostActive = false;
                boostStartTime = 0L;
                boostRemaining = 0;
                stateFlag = 1;
                ConnectionManager.getInstance()
                        .sendMessage((byte) 10, (byte) 28);
                DebugLog.print("--大力神杯时间已完，通知服务器要关闭大力神杯--");
            }
        }
    }

    /**
     * Advances every traveling club with updateTravel, then handles at most one map-icon click.
     * With no travelers, or an empty list, it does nothing.
     */
    private void checkTravelers() {
        int index = 0;
        if (travelers != null) {
            int size = travelers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ArmyDetail club = (ArmyDetail) travelers
                            .get(i);
                    if (club.isOnTravel())
                        club.updateTravel();
                }
                // Icon clicks are handled only while the novice guide is off. The first
                // clicked icon either queues its traveler or shows a not-in-list notice, then the
                // method returns.
                if (!NoviceGuide.getInstance().isEnabled()
                        && mapIcons != null) {
                    for (; index < mapIcons.size(); index++) {
                        TextLabel icon = (TextLabel) mapIcons
                                .get(index);
                        if (icon != null
                                && icon.isClicked()) {
                            // The icon's index holds the club's player id, so findTraveler can map
                            // the click back to the club that ItemRequest targets.
                            ArmyDetail club = findTraveler(icon
                                    .getIndex());
                            if (club != null) {
                                ItemRequest.getInstance()
                                        .setTargetPlayer(club);
                                ConnectionManager
                                        .getInstance()
                                        .sendMessage((byte) 10,
                                                (byte) 17);
                                return;
                            }
                            MessageBox
                                    .show("点击好友不在旅行列表中");
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Rewrites the refresh hint from refreshCost. It does nothing until buildInviteList creates
     * bonusHint. selectInvite also calls it.
     */
    private void updateBonusText() {
        if (bonusHint != null) {
            bonusHint.setText("使用" + refreshCost
                    + "金币刷新载具", UiStyles.FONT_SIZE_14);
        }
    }

    /**
     * Rewrites the cheer hint from teamFameBonus, so 40 shows 40%. setTeamFameBonus calls it after
     * each change.
     */
    private void refreshFameText() {
        if (fameHint != null) {
            fameHint.setText("深造中实力提升:" + teamFameBonus
                    + "%", UiStyles.FONT_SIZE_14);
        }
    }

    /**
     * Per-frame logic for mode 0. It first acts on the tab the dialog has queued: tab 0 calls
     * setIndicatorValue directly, tab 1 sends 10/8, tab 2 calls setIndicatorValue only when
     * itemList has rows and otherwise sends 33/0, and tab 3 sends 35/0. It then handles clicks on
     * the tab that is showing.
     */
    private void handleMainClicks() {
        int index = 0;
        if (indicator != null) {
            if (indicator.getSelectedIndex() == 2
                    && claimSprite != null) {
                claimSprite.update();
            }
            switch (indicator.getQueuedAction()) {
                case 0:
                    setIndicatorValue((byte) 0);
                    break;
                case 1:
                    ConnectionManager
                            .getInstance()
                            .sendMessageWithData((byte) 10,
                                    (byte) 8,
                                    (byte) -1);
                    break;
                case 2:
                    if (itemList != null
                            && itemList.size() > 0) {
                        setIndicatorValue((byte) 2);
                    } else {
                        ConnectionManager
                                .getInstance()
                                .sendMessageWithData((byte) 33,
                                        (byte) 0,
                                        (byte) 100);
                    }
                    break;
                case 3:
                    ConnectionManager
                            .getInstance()
                            .sendMessageWithData((byte) 35,
                                    (byte) 0,
                                    (byte) -1);
                    break;
                default:
                    break;
            }
            switch (indicator.getSelectedIndex()) {
                case 0:
                    if (gotoButton != null && gotoButton.isClicked()) {
                        SceneManager.getInstance().switchScene((byte) 28, (byte) 0);
                    } else if (expAllocButton.isClicked()) {
                        ConnectionManager.getInstance()
                                .sendMessageWithTwoData((byte) 9, (byte) 0, (byte) 57,
                                        (byte) -1);
                    } else if (raiseCapButton.isClicked()) {
                        showUpgradeCapDialog();
                    } else if (prevPageButton != null
                            && prevPageButton.isClicked()) {
                        // Previous hides itself on page 0, and next is shown only while another
                        // page follows. With 3 pages, stepping back from page 2 to 1 shows both,
                        // and stepping on from 1 to 2 hides next.
                        if (pageIndex > 0) {
                            pageIndex--;
                            setPage(pageIndex);
                            if (pageIndex <= 0) {
                                prevPageButton.setShown(false);
                            }
                            if (pageIndex + 1 < pageCount) {
                                nextPageButton.setShown(true);
                            } else {
                                nextPageButton.setShown(false);
                            }
                        }
                    } else if (nextPageButton != null
                            && nextPageButton.isClicked()) {
                        if (pageIndex < pageCount - 1) {
                            pageIndex++;
                            setPage(pageIndex);
                            if (pageIndex > 0) {
                                prevPageButton.setShown(true);
                            }
                            if (pageIndex + 1 < pageCount) {
                                nextPageButton.setShown(true);
                            } else {
                                nextPageButton.setShown(false);
                            }
                        }
                    } else if (renameButton != null
                            && renameButton.isClicked()) {
                        // A rename needs at least one rename card, counted by PlayerData.getRenameCardCount().
                        if (PlayerData.getInstance().getRenameCardCount() <= 0) {
                            MessageBox.show("修改队名卡不足");
                        } else {
                            RenameTeamDialog.create();
                        }
                    } else if (gridButtons != null) {
                        // The clicked slot maps to a skill by adding the page offset: slot 2 on
                        // page 1 with pageSize 4 is skill 2 + 1 * 4 = 6. DataReader receives that
                        // skill before 11/1 is sent.
                        for (; index < gridButtons.length; index++) {
                            if (gridButtons[index].isClicked()) {
                                int slot = index + pageIndex
                                        * pageSize;
                                Skill equipment = (Skill) PlayerData
                                        .getInstance().getSkills()
                                        .get(slot);
                                DataReader.getInstance().setSkill(equipment);
                                ConnectionManager
                                        .getInstance()
                                        .sendMessageWithData((byte) 11,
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
                    // Keeps the list pager in step with scrolling before clicks are checked.
                    updateListPager();
                    // The exchange module (id 33) receives the selected row before the claim
                    // request 33/1 is sent, so it knows which item is meant.
                    if (claimButton.isClicked()) {
                        ((ExchangeProtocol) ModuleDispatcher
                                .getInstance()
                                .getModule((byte) 33))
                                .setItem(getSelectedItem());
                        ConnectionManager
                                .getInstance()
                                .sendMessage((byte) 33,
                                        (byte) 1);
                    } else if (buyButton.isClicked()) {
                        // Buying stores itemList in PlayerData and sets MailSession to page 1 and
                        // waiting before sending 5/0.
                        PlayerData.getInstance().setItemList(itemList);
                        MailSession session = MailSession
                                .getInstance();
                        session.setPage((byte) 1);
                        session.setWaiting(true);
                        ConnectionManager
                                .getInstance()
                                .sendMessageWithTwoData((byte) 5,
                                        (byte) 0,
                                        (byte) 104,
                                        (byte) 40);
                    } else {
                        // At most one row is handled per frame, and selectRow ignores a click on
                        // the row that is already selected.
                        for (; index < skillRows.length; index++, index = (byte) index) {
                            if (skillRows[index].isClicked()) {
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

    /**
     * Replaces the hint box contents with a two-part line built from the two bytes and a second
     * fixed label. setFace and setStyle call it with the current face and style after each change.
     */
    private void showFameReward(byte a, byte b) {
        String title = "获得脸的名字<<" + a + ">>：";
        String body = "20金币|20000代金券<<" + b + ">>";
        hintPanel.clearChildren();
        TextLabel2 label1 = new TextLabel2(
                hintPanel.getWidth() >> 1,
                hintPanel.getHeight() >> 1);
        // The \r markers split label1's text into the two parts colored by index on the next
        // lines.
        label1.setText(title + "\r" + body + "\r");
        label1.setSegmentColor(0, -14564875);
        label1.setSegmentColor(1, -4605511);
        label1.setAnchorFlags(33);
        hintPanel.addChild(label1);
        TextLabel2 label2 = new TextLabel2(
                hintPanel.getWidth() >> 1,
                hintPanel.getHeight() - 5);
        label2.setText("vip 8折");
        label2.setTextColor(-4605511);
        label2.setAnchorFlags(33);
        hintPanel.addChild(label2);
    }

    /**
     * For each map icon whose club is in travelers and still traveling, moves the icon along the
     * map by progress and draws the club's level at the icon, clipped to the icon's bounds. The
     * player's own icon is also vertically centered and gets a remaining-time line.
     */
    private void drawTravelers(Canvas canvas, Paint paint) {
        if (mapPanel != null && mapIcons != null) {
            int left = mapPanel.getScreenX();
            int width = mapPanel.getWidth();
            if (mapIcons != null) {
                for (int i = 0; i < mapIcons.size(); i++) {
                    // The clip is captured for each icon and restored with REPLACE after each
                    // found traveler, undoing the setClip below before the next icon is drawn.
                    Rect clipBounds = canvas
                            .getClipBounds();
                    TextLabel icon = (TextLabel) mapIcons
                            .get(i);
                    if (icon != null) {
                        ArmyDetail club = findTraveler(icon.getIndex());
                        if (club != null) {
                            if (club.isOnTravel()) {
                                int current = club
                                        .getCurrentTravelTime();
                                int total = club
                                        .getTotalTravelTime();
                                // move the icon along the map by travel progress
                                icon.setX(current * width
                                        / total);
                                int color = -1;
                                // The player's own icon is centered vertically, its remaining time
                                // (total - current) is drawn near the map's top right, and its
                                // level text switches from -1 to a separate color.
                                if (club.getPlayerId() == PlayerData
                                        .getInstance().getPlayerId()) {
                                    icon.setY((mapPanel
                                            .getHeight() >> 1)
                                            - (icon.getHeight() >> 1));
                                    GraphicsUtil
                                            .drawText(canvas,
                                                    UiStyles.FONT_SIZE_20,
                                                    "剩余时间："
                                                            + GraphicsUtil
                                                            .formatDuration(total
                                                                    - current),
                                                    -1,
                                                    left
                                                            + (width - 15),
                                                    panel.getScreenY() + 20,
                                                    24);
                                    color = -16711936;
                                }
                                int textX = icon
                                        .getScreenX()
                                        + (icon.getWidth() >> 1);
                                int textY = icon.getScreenY();
                                Rect rect = icon.getBounds();
                                if (rect != null) {
                                    GraphicsUtil
                                            .setClip(canvas,
                                                    rect.left,
                                                    rect.top,
                                                    rect.width(),
                                                    rect.height());
                                    GraphicsUtil
                                            .drawText(canvas,
                                                    UiStyles.FONT_SIZE_14,
                                                    "Lv."
                                                            + club.getLevel(),
                                                    color,
                                                    textX,
                                                    textY,
                                                    17);
                                }
                            }
                            canvas.clipRect(
                                    clipBounds,
                                    Region.Op.REPLACE);
                        }
                    }
                }
            }
        }
    }

    /**
     * While boosted, draws boostRemaining, as last computed by checkBoostTimer, centered over the
     * map's top edge. Nothing else updates the value, so the text stands still between click
     * passes.
     */
    private void drawBoostTimer(Canvas canvas, Paint paint) {
        if (boostActive) {
            int left = mapPanel.getScreenX();
            int top = mapPanel.getScreenY();
            int width = mapPanel.getWidth();
            mapPanel.getHeight();
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14,
                    "剩余时间："
                            + GraphicsUtil
                            .formatDuration(boostRemaining),
                    -65536, (width >> 1) + left, top,
                    17);
        }
    }

    /**
     * Draws three label and value rows from the panel's top left. The y is top + 10 + (lineHeight
     * + 5) * i, so a line height of 16 places rows at top + 10, + 31 and + 52. Each value starts 2
     * px after its label's measured width.
     */
    private void drawCounters(Canvas canvas, Paint paint) {
        TextStyle2 font = UiStyles.FONT_SIZE_14;
        int left = panel.getScreenX();
        int top = panel.getScreenY();
        String[] labels = {"今日深造次数：", "今日打劫次数：", "帮助好友次数："};
        String[] values = {trainCount + "/" + trainLimit,
                raidCount + "/" + raidLimit,
                helpCount + "/" + helpLimit};
        int lineHeight = font.getLineHeight();
        for (int i = 0; i < 3; i++) {
            int y = top + 10 + (lineHeight + 5) * i;
            GraphicsUtil.drawText(canvas, font, labels[i], -1,
                    left + 15, y, 20);
            int valueX = left + 17 + font.measureText(labels[i]);
            GraphicsUtil.drawText(canvas, font, values[i],
                    -65536, valueX, y, 20);
        }
    }

    /**
     * Scales the preview to the frame's width and centers it: a 240 px bitmap in a 120 px frame
     * draws at 0.5.
     */
    private void drawAvatar(Canvas canvas, Paint paint) {
        if (avatarBitmap != null) {
            int cx = avatarPanel.getScreenX()
                    + avatarPanel.getWidth() / 2;
            int cy = avatarPanel.getScreenY()
                    + avatarPanel.getHeight() / 2;
            float scale = (float) avatarPanel.getWidth()
                    / avatarBitmap.getWidth();
            GraphicsUtil.drawBitmap(canvas, paint, avatarBitmap,
                    cx, cy, 3, scale);
        }
    }

    /**
     * Clamps the page, then fills each slot from the skill list at pageIndex * pageSize + i and
     * hides slots past the end. With 9 skills on page 2, slot 0 shows skill 8 and slots 1 to 3 are
     * hidden. It is called only when there are more than four skills, so pageCount is at least 2.
     */
    private void setPage(int page) {
        if (page > pageCount - 1) {
            page = pageCount - 1;
        } else if (page < 0) {
            page = 0;
        }
        pageIndex = page;
        ArrayList list = PlayerData.getInstance().getSkills();
        int size = list.size();
        for (int i = 0; i < pageSize; i++) {
            int slot = pageIndex * pageSize + i;
            if (slot < size) {
                Skill equipment = (Skill) list
                        .get(slot);
                gridButtons[i].setBitmap(equipment.getIcon());
                gridButtons[i].setShown(true);
                gridLabels[i].setText(equipment.getName());
                gridLabels[i].setShown(true);
            } else {
                gridButtons[i].setShown(false);
                gridLabels[i].setShown(false);
            }
        }
        // The label is one-based: pageIndex 0 of 3 pages shows 1/3.
        pageLabel.setText((pageIndex + 1) + "/" + pageCount);
        pageLabel.setShown(true);
    }

    /**
     * Moves the highlight from lastItemIndex to index, swapping bitmaps 191 and 192, and shows the
     * item's exchange details. Returns false when index is already selected. buildCurrentPanel
     * sets selectedItemIndex to -1 first, so the initial selectRow(0) always applies.
     */
    private boolean selectRow(byte index) {
        boolean changed = false;
        if (index != selectedItemIndex) {
            skillRows[lastItemIndex].setFrameA(ResourceCache
                    .getUiBitmap(191));
            skillRows[lastItemIndex].setState((byte) 0);
            selectedItemIndex = index;
            skillRows[selectedItemIndex].setFrameA(ResourceCache
                    .getUiBitmap(192));
            skillRows[selectedItemIndex].setState((byte) 1);
            lastItemIndex = selectedItemIndex;
            showExchangeInfo(getSelectedItem());
            changed = true;
        }
        return changed;
    }

    /**
     * Returns whether the mode changed, so callers rebuild the style grid and preview only on a
     * real change. Mode 0 shows bitmaps 289 and 288 and any other mode shows 287 and 290.
     */
    private boolean setMode(byte mode) {
        boolean changed;
        if (mode == currentMode) {
            changed = false;
        } else {
            if (mode == 0) {
                typeButtonA.setImage(ResourceCache.getUiBitmap(289));
                typeButtonB.setImage(ResourceCache.getUiBitmap(288));
            } else {
                typeButtonA.setImage(ResourceCache.getUiBitmap(287));
                typeButtonB.setImage(ResourceCache.getUiBitmap(290));
            }
            currentMode = mode;
            lastMode = currentMode;
            changed = true;
        }
        return changed;
    }

    /**
     * Moves the face highlight and refreshes the hint box. Returns false when face is already
     * selected. The caller must pass a value from 0 to 4, since it indexes faceButtons.
     */
    private boolean setFace(byte face) {
        boolean changed = false;
        if (face != selectedFace) {
            // The buttons are added again, the unselected ones first and the selected one last, so
            // the selected button is the final child that mainPanel receives.
            mainPanel.addChildren((Widget2[]) faceButtons);
            for (int i = 0; i < faceButtons.length; i++) {
                if (i != face) {
                    mainPanel.addChild(faceButtons[i]);
                }
            }
            mainPanel.addChild(faceButtons[face]);
            // prevFace starts at 0, so the very first call also resets button 0's look.
            faceButtons[prevFace].setImage(ResourceCache
                    .getUiBitmap(65));
            faceButtons[prevFace].setFont(UiStyles.FONT_SIZE_20);
            faceButtons[prevFace].setShadowColors(
                    UiStyles.TEAM_COLOR_TABLES[1][0],
                    UiStyles.TEAM_COLOR_TABLES[1][1]);
            selectedFace = face;
            faceButtons[selectedFace].setImage(ResourceCache
                    .getUiBitmap(66));
            faceButtons[selectedFace].setFont(UiStyles.FONT_SIZE_22);
            faceButtons[selectedFace]
                    .setShadowColors(UiStyles.TEAM_COLOR_TABLES[1][2],
                            UiStyles.TEAM_COLOR_TABLES[1][3]);
            prevFace = selectedFace;
            showFameReward(selectedFace, selectedStyle);
            changed = true;
        }
        return changed;
    }

    /**
     * Moves the style highlight, records the choice, and refreshes the hint box. Returns false for
     * the current style. The caller must pass a value from 0 to 5.
     */
    private boolean setStyle(byte style) {
        boolean changed;
        if (style == selectedStyle) {
            changed = false;
        } else {
            styleButtons[prevStyle].setImage(ResourceCache
                    .getUiBitmap(32));
            selectedStyle = style;
            styleButtons[selectedStyle]
                    .setImage(ResourceCache.getUiBitmap(31));
            prevStyle = selectedStyle;
            (currentMode == 0 ? skillIndexA
                    : skillIndexB).set(selectedFace,
                    selectedStyle);
            showFameReward(selectedFace, selectedStyle);
            changed = true;
        }
        return changed;
    }

    /**
     * Converts a face-button slot 0..4 into the table number for PlayerData2.getArray. Worked: slot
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
     * Maps states to sprite actions: 0 to action 0 and 1 to action 1, but 2 to action 3 and 3 to
     * action 2. States 0 and 3 use loop count -1, and states 1 and 2 use 1. A repeat of the
     * current state, or a call before the animation exists, is only logged.
     */
    final void playAnim(byte state) {
        if (state == animState) {
            DebugLog.log("当前正在播放此动作");
        } else if (ambassadorAnim == null) {
            DebugLog.log("无召唤动画");
        } else {
            animState = state;
            Animator sprite = ambassadorAnim.getAnimator();
            switch (animState) {
                case 0:
                    sprite.setAction(0);
                    sprite.setLoopCount(-1);
                    sprite.play();
                    break;
                case 1:
                    sprite.setAction(1);
                    sprite.setLoopCount(1);
                    sprite.play();
                    break;
                case 2:
                    sprite.setAction(3);
                    sprite.setLoopCount(1);
                    sprite.play();
                    break;
                case 3:
                    sprite.setAction(2);
                    sprite.setLoopCount(-1);
                    sprite.play();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears panel and rebuilds it for the dialog's selected tab. Tab 0 shows the manager card,
     * skill pages, role bonuses and the exp pool. Tab 2 shows the exchange list and details. Tab 3
     * shows the recruitable player grid. Tab 1 adds nothing here, since setPageState fills it.
     */
    private void buildCurrentPanel() {
        panel.clearChildren();
        switch (indicator.getSelectedIndex()) {
            case 0: {
                Bitmap headerBitmap = ResourceCache
                        .getUiBitmap(59);
                PlayerData config = PlayerData.getInstance();
                Panel frame = new Panel(25, 15, 435, 210);
                frame.setCacheType((byte) 30);
                frame.setFrames(new Bitmap[] {null, null,
                        ResourceCache.getUiBitmap(96)});
                frame.setTints(new int[] {-16112256, -16109684});
                frame.setCacheOffsets(4, 4);
                frame.setCacheParamA(2);
                frame.setVisible(false);
                panel.addChild(frame);
                Bitmap portraitBitmap = ResourceCache
                        .getUiBitmap(115);
                Panel portrait = new Panel(5, 5,
                        portraitBitmap.getWidth(),
                        frame.getHeight() - 10);
                portrait.setVisible(false);
                portrait.setCacheType((byte) 42);
                portrait.setFrameA(portraitBitmap);
                frame.addChild(portrait);
                TextLabel2 nameText = new TextLabel2(
                        66, headerBitmap.getHeight() >> 1);
                nameText.setText(config.getName(), UiStyles.FONT_SIZE_18);
                nameText.setAnchorFlags(3);
                nameText.setTextColor(-12529409);
                nameText.setVisible(false);
                frame.addChild(nameText);
                TextLabel2 levelText = new TextLabel2(
                        nameText.getAnchorX()
                                + (nameText.getWidth() >> 1),
                        nameText.getBottomEdge() + 5);
                levelText.setVisible(false);
                levelText.setAnchorFlags(17);
                levelText.setText(
                        "等级：" + config.getLevel(), UiStyles.FONT_SIZE_16F);
                levelText.setTextColor(-1);
                frame.addChild(levelText);
                Panel divider = new Panel();
                divider.setPosition(15, frame.getHeight() >> 1);
                divider.setVisible(false);
                divider.setImage(ResourceCache.getUiBitmap(39));
                divider.setAnchorFlags(6);
                frame.addChild(divider);
                TextLabel infoButton = new TextLabel(
                        divider.getWidth() >> 1,
                        divider.getHeight() - 5);
                infoButton.setVisible(false);
                infoButton.setImage(config.getAvatar());
                infoButton.setAnchorFlags(33);
                divider.addChild(infoButton);
                gotoButton = new TextLabel(divider.getAnchorX()
                        + (divider.getWidth() >> 1),
                        divider.getBottomEdge() + 20);
                gotoButton.setImages(
                        ResourceCache.getUiBitmap(285),
                        ResourceCache.getUiBitmap(286));
                gotoButton.setAnchorFlags(3);
                frame.addChild(gotoButton);
                // Six stat rows: power as text (0), experience and fame as bars (1 and 2), the
                // alliance name (3), the team name with the rename button (4), and salary (5).
                // Each row starts 5 px below the previous row's widget.
                String[] statNames = {"实       力",
                        "经       验",
                        "知 名 度", "联       盟",
                        "执教球队", "工       资"};
                int rowY = 15;
                for (int i = 0; i < statNames.length; i++) {
                    TextLabel2 statLabel = new TextLabel2(
                            divider.getRightEdge() + 55,
                            rowY + 12);
                    statLabel.setText(statNames[i]);
                    statLabel.setAnchorFlags(3);
                    statLabel.setTextColor(-12529409);
                    statLabel.setVisible(false);
                    frame.addChild(statLabel);
                    int nextY;
                    if (i == 0) {
                        TextLabel2 valueText = new TextLabel2(
                                frame.getWidth() - 10,
                                rowY, 216, 24);
                        valueText.setAnchorFlags(24);
                        valueText.setTextAlign(3);
                        valueText.setCacheType((byte) 10);
                        valueText.setText(config.getPower()
                                + "");
                        valueText.setTextColor(-4605511);
                        valueText.setVisible(false);
                        valueText.setAnchorFlags(24);
                        nextY = rowY
                                + valueText.getHeight();
                        frame.addChild(valueText);
                    } else if (3 == i) {
                        TextLabel2 valueText = new TextLabel2(
                                frame.getWidth() - 10,
                                rowY, 216, 24);
                        valueText.setAnchorFlags(24);
                        valueText.setTextAlign(3);
                        valueText.setCacheType((byte) 10);
                        valueText.setText(config.getAllianceName());
                        valueText.setTextColor(-4605511);
                        valueText.setVisible(false);
                        valueText.setAnchorFlags(24);
                        nextY = rowY
                                + valueText.getHeight();
                        frame.addChild(valueText);
                    } else if (4 == i) {
                        int buttonX = frame.getWidth() - 10;
                        renameButton = new TextLabel(
                                buttonX, rowY + 12);
                        renameButton
                                .setImages(ResourceCache
                                                .getUiBitmap(301),
                                        ResourceCache
                                                .getUiBitmap(302));
                        renameButton.setText("改名");
                        renameButton.setFont(UiStyles.FONT_SIZE_14);
                        renameButton.setPlainColor(-1);
                        renameButton.setAnchorFlags(10);
                        frame.addChild(renameButton);
                        teamNameLabel = new TextLabel2(
                                buttonX - renameButton.getWidth(),
                                rowY,
                                216 - renameButton.getWidth(), 24);
                        teamNameLabel.setText(config.getFormationState().getTeamName());
                        teamNameLabel.setCacheType((byte) 10);
                        teamNameLabel.setVisible(false);
                        teamNameLabel.setTextAlign(3);
                        teamNameLabel.setAnchorFlags(24);
                        nextY = rowY
                                + teamNameLabel.getHeight();
                        frame.addChild(teamNameLabel);
                    } else if (5 == i) {
                        TextLabel2 valueText = new TextLabel2(
                                frame.getWidth() - 10,
                                rowY, 216, 24);
                        valueText.setAnchorFlags(24);
                        valueText.setTextAlign(3);
                        valueText.setCacheType((byte) 10);
                        // Salaries of 10000 or more get the 万 suffix after formatting. The \r
                        // markers make two parts, colored with the fixed color and with
                        // PlayerData's salary color.
                        boolean big = config
                                .getSalary() >= 10000;
                        valueText.setText("本周球员工资为\r"
                                + GraphicsUtil.formatNumber(
                                config.getSalary(),
                                10000)
                                + (big ? "万" : "")
                                + "\r");
                        if (valueText.hasSegments()) {
                            RichText[] rich = valueText
                                    .getSegments();
                            rich[0].setColor(-4605511);
                            rich[1].setColor(config
                                    .getSalaryColor());
                        } else {
                            valueText.setTextColor(-4605511);
                        }
                        valueText.setVisible(false);
                        valueText.setAnchorFlags(24);
                        nextY = rowY
                                + valueText.getHeight();
                        frame.addChild(valueText);
                    } else {
                        FrameProgressBar bar = new FrameProgressBar(
                                frame.getWidth() - 10,
                                rowY, 216);
                        bar.setAnchorFlags(24);
                        bar.setColors(-65536, -256);
                        // Row 1 shows experience against getExpMax with edge bitmap 30. Row 2
                        // shows fame against getFameMax with bitmap 29.
                        if (i == 1) {
                            bar.setEdgeBitmap(ResourceCache
                                    .getUiBitmap(30));
                            bar.setMax((long) config
                                    .getExpMax());
                            bar.setValue(config.getExp());
                        } else {
                            bar.setEdgeBitmap(ResourceCache
                                    .getUiBitmap(29));
                            bar.setMax((long) config.getFameMax());
                            bar.setValue(config.getFame());
                        }
                        bar.setTextEnabled(true);
                        bar.setVisible(false);
                        frame.addChild(bar);
                        nextY = rowY
                                + bar.getHeight();
                    }
                    rowY = nextY + 5;
                }
                Panel skillFrame = new Panel(
                        frame.getAnchorX(),
                        frame.getBottomEdge() + 10,
                        frame.getWidth(), 118);
                skillFrame.setCacheType((byte) 30);
                skillFrame.setFrames(new Bitmap[] {
                        headerBitmap, null,
                        ResourceCache.getUiBitmap(96)});
                skillFrame.setTints(new int[] {-16112256,
                        -16109684});
                skillFrame.setCacheOffsets(4, 4);
                skillFrame.setCacheParamA(2);
                skillFrame.setVisible(false);
                panel.addChild(skillFrame);
                TextLabel2 skillTitle = new TextLabel2(
                        skillFrame.getWidth() >> 1,
                        headerBitmap.getHeight() >> 1);
                skillTitle.setText("必杀特技", UiStyles.FONT_SIZE_22);
                skillTitle.setAnchorFlags(3);
                skillTitle.setTextColors(
                        UiStyles.TEAM_COLOR_TABLES[1][2],
                        UiStyles.TEAM_COLOR_TABLES[1][3]);
                skillTitle.setVisible(false);
                skillFrame.addChild(skillTitle);
                int height = headerBitmap
                        .getHeight();
                ArrayList list = config.getSkills();
                int size;
                if (list != null && list.size() > 0) {
                    size = list.size();
                } else {
                    size = 0;
                }
                // four skill slots per page
                pageCount = size / 4;
                // For example, 9 skills give 9 / 4 = 2 with remainder 1, so 3 pages of 4 slots. 3
                // skills give one page with pageSize 3 and no pager. 0 skills give pageCount 0 and
                // the no-skills label.
                if (size % 4 != 0)
                    pageCount++;
                pageSize = size < 4 ? size : 4;
                boolean hasMore = false;
                if (size > 4)
                    hasMore = true;
                Bitmap slotBitmap = ResourceCache
                        .getUiBitmap(34);
                int slotsWidth = 4
                        * slotBitmap.getWidth() + 60;
                height += 5;
                Panel slotArea = new Panel(
                        skillFrame.getWidth() >> 1,
                        height,
                        30 + slotsWidth,
                        slotBitmap.getHeight() + 20);
                if (pageSize > 0) {
                    gridButtons = new TextLabel[pageSize];
                    gridLabels = new TextLabel2[pageSize];
                    int slotX = 15;
                    // Slots run left to right from x 15, each starting 20 px after the previous
                    // slot's right edge. The first page is filled straight from list entries 0 to
                    // pageSize - 1.
                    for (int i = 0; i < pageSize; i++) {
                        gridButtons[i] = new TextLabel(
                                slotX, 0);
                        gridButtons[i]
                                .setImages(ResourceCache
                                                .getUiBitmap(34),
                                        ResourceCache
                                                .getUiBitmap(33));
                        gridButtons[i]
                                .setBitmap(((Skill) list
                                        .get(i)).getIcon());
                        slotArea.addChild(gridButtons[i]);
                        slotX = gridButtons[i]
                                .getRightEdge() + 20;
                        gridLabels[i] = new TextLabel2(
                                gridButtons[i].getAnchorX()
                                        + (gridButtons[i]
                                        .getWidth() >> 1),
                                gridButtons[i].getBottomEdge());
                        gridLabels[i].setAnchorFlags(17);
                        gridLabels[i].setVisible(false);
                        gridLabels[i].setTextAlign(3);
                        gridLabels[i]
                                .setText(((Skill) list
                                        .get(i)).getName(),
                                        UiStyles.FONT_SIZE_12);
                        gridLabels[i].setTextColor(-12529409);
                        slotArea.addChild(gridLabels[i]);
                    }
                } else {
                    TextLabel2 emptyLabel = new TextLabel2(
                            skillFrame.getWidth() >> 1,
                            skillFrame.getHeight() >> 1);
                    emptyLabel.setText("经理无可用技能",
                            UiStyles.FONT_SIZE_22);
                    emptyLabel.setAnchorFlags(3);
                    emptyLabel.setTextColor(-12529409);
                    emptyLabel.setVisible(false);
                    skillFrame.addChild(emptyLabel);
                }
                // The slot area's height is fitted to its content plus 1 px after the slots are
                // added.
                slotArea.setHeight(slotArea.getContentHeight() + 1);
                slotArea.setAnchorFlags(17);
                slotArea.setVisible(false);
                skillFrame.addChild(slotArea);
                // The page arrows and label exist only with more than four skills, which is why
                // handleMainClicks checks them for null.
                if (hasMore) {
                    prevPageButton = new TextLabel(10,
                            slotArea.getAnchorY()
                                    + (slotBitmap
                                    .getHeight() >> 1));
                    prevPageButton.setImages(
                            ResourceCache.getUiBitmap(54),
                            ResourceCache.getUiBitmap(55));
                    prevPageButton.setRotation(6);
                    prevPageButton.setAnchorFlags(6);
                    skillFrame.addChild(prevPageButton);
                    nextPageButton = new TextLabel(
                            skillFrame.getWidth() - 10,
                            slotArea.getAnchorY()
                                    + (slotBitmap
                                    .getHeight() >> 1));
                    nextPageButton.setImages(
                            ResourceCache.getUiBitmap(54),
                            ResourceCache.getUiBitmap(55));
                    nextPageButton.setRotation(5);
                    nextPageButton.setAnchorFlags(10);
                    skillFrame.addChild(nextPageButton);
                    pageLabel = new TextLabel2(
                            skillFrame.getWidth() >> 1,
                            skillFrame.getHeight() - 2);
                    pageLabel.setAnchorFlags(33);
                    pageLabel.setTextColor(-12020035);
                    skillFrame.addChild(pageLabel);
                    setPage(0);
                }
                int frameHeight = frame.getHeight();
                Panel leftInfo = new Panel(
                        frame.getRightEdge() + 10, frame.getAnchorY(),
                        288, frameHeight);
                leftInfo.setCacheType((byte) 35);
                leftInfo
                        .setFrameA(ResourceCache.getUiBitmap(192));
                leftInfo.setVisible(false);
                panel.addChild(leftInfo);
                String[] roleNames = {"前场球员", "中场球员",
                        "后场球员", "门     将", "建  筑 ",
                        "广  告"};
                // Each bonus string has a \r split, so the label and the number can take the two
                // segment colors below.
                String[] roleBonuses = {
                        "基本属性\r+"
                                + config.getAttackBonus()
                                + "%\r",
                        "基本属性\r+"
                                + config.getDefenseBonus()
                                + "%\r",
                        "基本属性\r+"
                                + config.getStaminaBonus()
                                + "%\r",
                        "基本属性\r+"
                                + config.getPassBonus()
                                + "%\r",
                        "速度提升\r+"
                                + config.getSpeedBonus()
                                + "%\r",
                        "收入增长\r+"
                                + config.getIncomeBonus()
                                + "%\r"};
                int bonusWidth = 195;
                int bonusY = 10;
                for (int i = 0; i < roleNames.length; i++) {
                    TextLabel2 roleLabel = new TextLabel2(
                            10, bonusY + 14);
                    roleLabel.setText(roleNames[i]);
                    roleLabel.setAnchorFlags(6);
                    roleLabel.setTextColor(-16777216);
                    roleLabel.setVisible(false);
                    leftInfo.addChild(roleLabel);
                    // The four player-role rows use 195 px bonus boxes, and rows 4 and 5 widen to
                    // 220.
                    if (i > 3) {
                        bonusWidth = 220;
                    }
                    TextLabel2 bonusLabel = new TextLabel2(
                            leftInfo.getWidth() - 10,
                            bonusY, bonusWidth, 28);
                    bonusLabel.setAnchorFlags(24);
                    bonusLabel.setTextAlign(3);
                    bonusLabel.setCacheType((byte) 20);
                    bonusLabel
                            .setTints(new int[] {-15917530,
                                    -15906687});
                    bonusLabel.setCacheOffsets(2, 3);
                    bonusLabel.setCacheParamA(1);
                    bonusLabel.setText(roleBonuses[i]);
                    if (bonusLabel.hasSegments()) {
                        bonusLabel.setSegmentColor(0, -1);
                        bonusLabel.setSegmentColor(1, -1059064);
                    } else {
                        bonusLabel.setTextColors(-1, -4604482);
                    }
                    bonusLabel.setVisible(false);
                    bonusLabel.setAnchorFlags(24);
                    bonusY = bonusY
                            + bonusLabel.getHeight() + 5;
                    leftInfo.addChild(bonusLabel);
                }
                int rightHeight = skillFrame.getHeight();
                Panel rightInfo = new Panel(
                        skillFrame.getRightEdge() + 10, skillFrame.getAnchorY(), 288,
                        rightHeight);
                rightInfo.setCacheType((byte) 30);
                rightInfo.setFrames(new Bitmap[] {
                        headerBitmap, null,
                        ResourceCache.getUiBitmap(96)});
                rightInfo.setTints(new int[] {-16112256,
                        -16109684});
                rightInfo.setCacheOffsets(4, 4);
                rightInfo.setCacheParamA(2);
                rightInfo.setVisible(false);
                panel.addChild(rightInfo);
                TextLabel2 poolTitle = new TextLabel2(
                        rightInfo.getWidth() >> 1,
                        headerBitmap.getHeight() >> 1);
                poolTitle.setText("球队经验池", UiStyles.FONT_SIZE_22);
                poolTitle.setAnchorFlags(3);
                poolTitle.setTextColors(
                        UiStyles.TEAM_COLOR_TABLES[1][2],
                        UiStyles.TEAM_COLOR_TABLES[1][3]);
                poolTitle.setVisible(false);
                rightInfo.addChild(poolTitle);
                FormationState formation = PlayerData
                        .getInstance().getFormationState();
                // The exp pool bar, 226 px wide and centered in the right frame. refreshFameBar
                // updates it later.
                fameBar = new FrameProgressBar(
                        rightInfo.getWidth() >> 1,
                        rightInfo.getHeight() >> 1, 226);
                fameBar.setEdgeBitmap(ResourceCache.getUiBitmap(30));
                fameBar.setAnchorFlags(3);
                fameBar.setColors(-65536, -256);
                fameBar.setMax((long) formation.getMaxPoolExp());
                fameBar.setValue(formation.getPoolExp());
                fameBar.setTextEnabled(true);
                fameBar.setVisible(false);
                rightInfo.addChild(fameBar);
                raiseCapButton = new TextLabel(10,
                        rightInfo.getHeight() - 5);
                raiseCapButton.setImages(
                        ResourceCache.getUiBitmap(103),
                        ResourceCache.getUiBitmap(104));
                raiseCapButton.setText("提升上限");
                raiseCapButton.setAnchorFlags(36);
                raiseCapButton.setShadowColors(
                        UiStyles.TEAM_COLOR_TABLES[3][0],
                        UiStyles.TEAM_COLOR_TABLES[3][1]);
                raiseCapButton.setTextColors(
                        UiStyles.TEAM_COLOR_TABLES[3][2],
                        UiStyles.TEAM_COLOR_TABLES[3][3]);
                rightInfo.addChild(raiseCapButton);
                expAllocButton = new TextLabel(
                        rightInfo.getWidth() - 10,
                        rightInfo.getHeight() - 5);
                expAllocButton.setImages(
                        ResourceCache.getUiBitmap(103),
                        ResourceCache.getUiBitmap(104));
                expAllocButton.setText("经验分配");
                expAllocButton.setAnchorFlags(40);
                expAllocButton
                        .setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0],
                                UiStyles.TEAM_COLOR_TABLES[3][1]);
                expAllocButton
                        .setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2],
                                UiStyles.TEAM_COLOR_TABLES[3][3]);
                rightInfo.addChild(expAllocButton);
                break;
            }
            case 2: {
                leftPanel = new Panel(20, 10, 430,
                        310);
                leftPanel.setAnchorFlags(20);
                leftPanel.setCacheType((byte) 26);
                leftPanel.setFrameA(ResourceCache.getUiBitmap(96));
                leftPanel.setCacheParamA(3);
                leftPanel.setCacheOffsets(2, 2);
                leftPanel.setVisible(false);
                scrollPanel = new Panel(
                        leftPanel.getWidth() >> 1,
                        leftPanel.getHeight() >> 1,
                        leftPanel.getWidth() - 10,
                        leftPanel.getHeight() - 8);
                scrollPanel.setAnchorFlags(3);
                leftPanel.addChild(scrollPanel);
                // getItemList is used without a null check. handleMainClicks switches to tab 2
                // only when the list has rows.
                ArrayList list = getItemList();
                int size = list.size();
                skillRows = new SkillRow[size];
                int rowY = 0;
                for (int i = 0; i < size; i++) {
                    skillRows[i] = new SkillRow();
                    skillRows[i].setRegion((RegionData) list
                            .get(i));
                    skillRows[i]
                            .setX(scrollPanel.getWidth() >> 1);
                    // Rows are stacked with no gap, each starting at the previous row's bottom
                    // edge.
                    skillRows[i].setY(rowY);
                    skillRows[i].setAnchorFlags(17);
                    scrollPanel.addChild((Panel) skillRows[i]);
                    rowY = skillRows[i].getBottomEdge();
                }
                createListPager();
                panel.addChild(leftPanel);
                rightPanel = new Panel(
                        panel.getWidth() - 20,
                        leftPanel.getAnchorY(), 290, 310);
                rightPanel.setAnchorFlags(24);
                rightPanel.setCacheType((byte) 26);
                rightPanel.setFrameA(ResourceCache.getUiBitmap(96));
                rightPanel.setTints(new int[] {-14472909,
                        -14472909});
                rightPanel.setCacheParamA(3);
                rightPanel.setCacheOffsets(2, 2);
                rightPanel.setVisible(false);
                panel.addChild(rightPanel);
                int claimX = rightPanel.getAnchorX();
                claimButton = new TextLabel(claimX,
                        panel.getHeight() - 5);
                claimButton.setImages(
                        ResourceCache.getUiBitmap(110),
                        ResourceCache.getUiBitmap(111));
                claimButton.setText("领取奖励");
                claimButton.setAnchorFlags(36);
                claimButton.setShadowColors(
                        UiStyles.TEAM_COLOR_TABLES[3][0],
                        UiStyles.TEAM_COLOR_TABLES[3][1]);
                claimButton.setTextColors(
                        UiStyles.TEAM_COLOR_TABLES[3][2],
                        UiStyles.TEAM_COLOR_TABLES[3][3]);
                panel.addChild(claimButton);
                // The looping sprite is placed at the claim button's screen position and starts
                // hidden, until showExchangeInfo decides.
                claimSprite = new Animator(
                        ResourceCache.getAnimation("42"));
                claimSprite.setPosition(claimButton.getScreenX(),
                        claimButton.getScreenY());
                claimSprite.setAction(0);
                claimSprite.setLoopCount(-1);
                claimSprite.setVisible(false);
                claimSprite.play();
                // The buy button's x is the claim button's x plus the right panel's width, and its
                // y is the claim button's bottom edge.
                buyButton = new TextLabel(claimX
                        + rightPanel.getWidth(),
                        claimButton.getBottomEdge());
                buyButton.setImages(
                        ResourceCache.getUiBitmap(110),
                        ResourceCache.getUiBitmap(111));
                buyButton.setText("购买装备");
                buyButton.setAnchorFlags(40);
                buyButton.setShadowColors(
                        UiStyles.TEAM_COLOR_TABLES[3][0],
                        UiStyles.TEAM_COLOR_TABLES[3][1]);
                buyButton.setTextColors(
                        UiStyles.TEAM_COLOR_TABLES[3][2],
                        UiStyles.TEAM_COLOR_TABLES[3][3]);
                panel.addChild(buyButton);
                // Resets the selection so that selectRow(0) always applies and fills the details
                // panel for the first row.
                selectedItemIndex = -1;
                selectRow((byte) 0);
                break;
            }
            case 3: {
                // Builds tab 3. Tiers are rows 100 px apart in the scroll panel, each with a level
                // indicator followed by its player cards, plus a strip below showing the player's
                // fame level and a page navigator.
                int width = panel.getWidth() - 24;
                leftPanel = new Panel(12, 8, width,
                        305);
                leftPanel.setVisible(false);
                leftPanel.setCacheType((byte) 20);
                leftPanel.setCacheOffsets(3, 3);
                leftPanel.setCacheParamA(1);
                leftPanel
                        .setTints(new int[] {-15526891,
                                -10724260});
                panel.addChild(leftPanel);
                scrollPanel = new Panel(
                        leftPanel.getWidth() >> 1,
                        leftPanel.getHeight() >> 1,
                        leftPanel.getWidth() - 8,
                        leftPanel.getHeight() - 10);
                scrollPanel.setAnchorFlags(3);
                leftPanel.addChild(scrollPanel);
                Bitmap bannerBitmap = ResourceCache
                        .getUiBitmap(319);
                int bannerHeight = bannerBitmap
                        .getHeight();
                // Shift binds looser than subtraction, so the strip sits midway between
                // leftPanel's bottom and panel's bottom: bottom 313 with height 360 gives 313 + 23
                // = 336.
                int strip = leftPanel.getBottomEdge()
                        + (panel.getHeight() - leftPanel
                        .getBottomEdge() >> 1);
                Panel stripPanel = new Panel(12, strip,
                        230, bannerHeight);
                stripPanel.setVisible(false);
                stripPanel.setAnchorFlags(6);
                panel.addChild(stripPanel);
                TextLabel2 condLabel = new TextLabel2(
                        bannerBitmap.getWidth() >> 1,
                        2,
                        230 - (bannerBitmap.getWidth() >> 1),
                        bannerHeight - 4);
                condLabel.setVisible(false);
                condLabel.setCacheType((byte) 20);
                condLabel.setCacheOffsets(1, 1);
                condLabel.setCacheParamA(1);
                condLabel.setTints(new int[] {-16776950,
                        -12039081});
                condLabel.setText("我的知名度等级："
                        + PlayerData.getInstance().getZhimingduLevel());
                condLabel.setTextAlign(3);
                condLabel.setTextColor(-16384);
                stripPanel.addChild(condLabel);
                TextLabel bannerButton = new TextLabel(0,
                        bannerHeight >> 1);
                bannerButton.setVisible(false);
                bannerButton.setImage(bannerBitmap);
                bannerButton.setAnchorFlags(6);
                stripPanel.addChild(bannerButton);
                TextLabel2 freeLabel = new TextLabel2(
                        15, 7);
                freeLabel.setText("免费领取条件:", UiStyles.FONT_SIZE_20);
                freeLabel.setTextColor(-16668970);
                scrollPanel.addChild(freeLabel);
                ScoreIndicator[] indicators = new ScoreIndicator[playerGroups.length];
                cardGrid = new PlayerCard[playerGroups.length][];
                for (int i = 0; i < playerGroups.length; i++) {
                    indicators[i] = new ScoreIndicator();
                    indicators[i].setPosition(5, i * 100);
                    indicators[i].setLevel(groupIds[i]);
                    scrollPanel.addChild((Panel) indicators[i]);
                    cardGrid[i] = new PlayerCard[playerGroups[i].length];
                    for (int j2 = 0; j2 < cardGrid[i].length; j2++) {
                        // Cards start 20 px after the tier indicator and step 280 px: with an 80
                        // px indicator, card 2 of a row sits at x 80 + 20 + 560 = 660.
                        cardGrid[i][j2] = new PlayerCard(playerGroups[i][j2]);
                        cardGrid[i][j2]
                                .setPosition(indicators[i].getWidth()
                                                + 20
                                                + j2
                                                * 280,
                                        i * 100 + 5);
                        cardGrid[i][j2].setResultHandler(this);
                    }
                    scrollPanel.addChildren(cardGrid[i]);
                }
                rosterPager = new PageNavigator();
                rosterPager.setAnchorFlags(33);
                rosterPager.setPosition(panel.getWidth() >> 1,
                        panel.getHeight() - 5);
                // Total and current pages follow the same rounding as createListPager, and
                // ScrollEndListener receives this screen.
                int rowsA = scrollPanel.getContentHeight()
                        / scrollPanel.getHeight();
                if (scrollPanel.getContentHeight()
                        % scrollPanel.getHeight() != 0)
                    rowsA++;
                int rowsB = (scrollPanel.getScrollOffset() + scrollPanel
                        .getHeight())
                        / scrollPanel.getHeight();
                if (scrollPanel.getScrollOffset()
                        % scrollPanel.getHeight() != 0)
                    rowsB++;
                int pagesB = rowsB == 0 ? 1 : rowsB;
                rosterPager.setPages(pagesB, rowsA);
                rosterPager.setListener(new ScrollEndListener(this));
                if (rosterPager.getParent() == null) {
                    panel.addChild((Panel) rosterPager);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the panel for one mode of the inherited selection. Mode 0 is the tab dialog over
     * TAB_NAMES, with this screen as listener and level as the first requested tab. Mode 1 is the
     * customization panel. Any other mode returns null.
     */
    @Override
    protected Panel createChild(byte mode) {
        Panel result;
        switch (mode) {
            case 0:
                indicator = new TableSelectDialog(
                        UiStyles.getPlaceName((byte) 1), 20,
                        TAB_NAMES);
                // panel is shared by every tab build and by setPageState, so those need the dialog
                // to exist.
                panel = indicator.getPanel();
                indicator.setListener(this);
                indicator.setAutoMode(false);
                indicator.requestAction(level);
                result = indicator;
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
     * Sets the starting tab to 0, gives the screen empty traveler, icon and log lists, and clears
     * the cheer bonus. updateTraveler, addTrainLog and refreshTravelers rely on these lists
     * existing.
     */
    @Override
    protected void refresh() {
        level = 0;
        trainLogs = new ArrayList<>();
        travelers = new ArrayList<>();
        mapIcons = new ArrayList<>();
        teamFameBonus = 0;
    }

    public void setInstantFame(int value) {
        instantFame = value;
    }

    /**
     * Builds a confirm-only dialog about the boost. isSelf is 1 when playerId is the current
     * player's id, and it then swaps the activator's name for a pronoun, picks which bonus line to
     * show, and omits the thanks line. The dialog's content offset comes from the content height
     * plus 10.
     */
    public void showCallDialog(int playerId, String name,
                               byte fame) {
        ConfirmDialog dialog = new ConfirmDialog();
        Panel content = dialog.getContentPanel();
        TextLabel2 titleLabel = new TextLabel2(
                content.getWidth() >> 1, 10);
        titleLabel.setVisible(false);
        titleLabel.setText("召唤大力神杯的鼓舞",
                UiStyles.FONT_SIZE_22);
        titleLabel.setTextColors(-139762, -8222384);
        titleLabel.setAnchorFlags(17);
        content.addChild(titleLabel);
        int isSelf = PlayerData.getInstance().getPlayerId() == playerId ? 1
                : 0;
        TextLabel2 activeLabel = new TextLabel2(
                content.getWidth() >> 1,
                titleLabel.getBottomEdge() + 10);
        activeLabel.setVisible(false);
        activeLabel.setText("已被\r"
                + (isSelf != 0 ? "您" : name)
                + "\r激活\r", UiStyles.FONT_SIZE_20);
        activeLabel.setSegmentColor(0, -5065290, -12828056);
        activeLabel.setSegmentColor(1, -65536, -12828056);
        activeLabel.setSegmentColor(2, -5065290, -12828056);
        activeLabel.setAnchorFlags(17);
        content.addChild(activeLabel);
        TextLabel2 bonusLabel = new TextLabel2(
                content.getWidth() >> 1,
                activeLabel.getBottomEdge() + 5);
        bonusLabel.setVisible(false);
        bonusLabel.setText((isSelf != 0 ? "经理知名度和经验"
                : "全服玩家经理深造知名度") + "\r+" + fame
                + "%\r", UiStyles.FONT_SIZE_20);
        bonusLabel.setSegmentColor(0, -5065290, -12828056);
        bonusLabel.setSegmentColor(1, -16132860, -12828056);
        bonusLabel.setAnchorFlags(17);
        content.addChild(bonusLabel);
        if (isSelf == 0) {
            TextLabel2 thanksLabel = new TextLabel2(
                    content.getWidth() >> 1,
                    bonusLabel.getBottomEdge() + 5);
            thanksLabel.setVisible(false);
            thanksLabel.setText("让我们感谢他吧", UiStyles.FONT_SIZE_20);
            thanksLabel.setTextColors(-5065290, -12828056);
            thanksLabel.setAnchorFlags(17);
            content.addChild(thanksLabel);
        }
        dialog.setContentOffset(content.getContentHeight() + 10);
        dialog.setConfirmText("确定");
        dialog.show();
    }

    /**
     * Handles card clicks. A PlayerCard records the card and its player, and sends 9/22 only for a
     * player in state 2. A TransportInfoPanel reports id 111 to open the paid direct-summon
     * confirmation and id -1 to show a hint toast. Other ids are ignored.
     */
    @Override
    public void handleResult(Widget source,
                             Widget2 event, int id) {
        if (source instanceof PlayerCard) {
            selectedCard = (PlayerCard) source;
            selectedPlayer = selectedCard.getData();
            // Only cards whose player has getState() of 2 send a request. Other clicks just record the
            // selection.
            if (selectedPlayer.getState() == 2) {
                BallHeroProtocol protocol = (BallHeroProtocol) ModuleDispatcher
                        .getInstance().getModule((byte) 9);
                protocol.setRequestId(selectedPlayer.getId());
                protocol.setInviteBallHero(selectedPlayer);
                ConnectionManager.getInstance().sendMessageWithData((byte) 9,
                        (byte) 22, (byte) 0);
            }
        } else if (source instanceof TransportInfoPanel) {
            if (id == 111) {
                MessageBox confirm = new MessageBox();
                // The message uses callCoinCost, callFameGain and AircraftModel.NAMES[4]. Only the
                // positive button has a listener, CoinCheckListener.
                confirm.setMessage("花费" + callCoinCost
                        + "金币直接召唤" + AircraftModel.NAMES[4]
                        + "！\n深造成功后将获得" + callFameGain
                        + "知名度。");
                confirm.setPositiveButton("确定", new CoinCheckListener(this));
                confirm.setNegativeButton("取消", null);
                confirm.show();
            } else if (id == -1) {
                GraphicsUtil.showToast("请点击“刷新载具”来进行更换。");
            }
        }
    }

    /**
     * Adds a travelling club to the list once, and with create set adds one map icon per club id.
     * A club no longer travelling has its icon and list entry removed. When that club is the
     * player's own, config.setTeamName(null) is also called.
     */
    public void updateTraveler(ArmyDetail club, boolean create) {
        if (travelers != null && club != null) {
            boolean present;
            if (findTraveler(club.getPlayerId()) != null) {
                present = true;
            } else {
                present = false;
            }
            if (club.isOnTravel()) {
                if (present) {
                    DebugLog.log("_玩家：" + club.getName()
                            + "|已在旅行列表中....");
                } else {
                    DebugLog.log("_玩家：" + club.getName()
                            + "|成功添加到旅行列表中...");
                    travelers.add(club);
                }
                DebugLog.log("是否创建飞机图标在界面中 isCreatPlayerVehicles = "
                        + create);
                // An icon is added only when mapPanel has no child with this id yet, so repeated
                // updates for one club do not duplicate icons. mapPanel must already be built, on
                // page 0 or 2.
                if (create) {
                    int clubId = club.getPlayerId();
                    if (mapPanel.findChildById(clubId) != null) {
                        DebugLog.log("_玩家：" + club.getName()
                                + "_飞机对象已在界面中ding...");
                    } else {
                        TextLabel icon = new TextLabel(0,
                                GraphicsUtil.randomInt(50, 250));
                        // The icon bitmap is the transport type plus 174, so type 2 uses bitmap
                        // 176.
                        icon.setImage(ResourceCache.getUiBitmap(club
                                .getTransportType()
                                + 174));
                        icon.setAnchorFlags(17);
                        icon.setPlaySound(false);
                        // The stored id is what findMapIcon matches and what checkTravelers and
                        // drawTravelers pass to findTraveler.
                        icon.setIndex(clubId);
                        mapPanel.addChild(icon);
                        DebugLog.log("玩家工具："
                                + club.getTransportType() + ",ID = "
                                + club.getPlayerId());
                        if (club.getPlayerId() == PlayerData
                                .getInstance().getPlayerId()) {
                            DebugLog.log("But经理旅行总时间："
                                    + GraphicsUtil
                                    .formatDuration(club.getTotalTravelTime())
                                    + ",当前旅行时间："
                                    + GraphicsUtil.formatDuration(club
                                    .getCurrentTravelTime()));
                        }
                        mapIcons.add(icon);
                    }
                }
            } else {
                PlayerData config = PlayerData.getInstance();
                if (present) {
                    DebugLog.log("_玩家：" + club.getName()
                            + "_id:"
                            + club.getPlayerId()
                            + "_旅行已完成。需要更新旅行列表与飞机是否显示。");
                    // The icon is looked up by id and removed from both mapIcons and mapPanel
                    // before the club leaves travelers.
                    TextLabel icon = findMapIcon(club
                            .getPlayerId());
                    DebugLog.log("移除_玩家:" + club.getName()
                            + "_id:" + club.getPlayerId()
                            + "_飞机成功。but = "
                            + icon);
                    mapIcons.remove(icon);
                    DebugLog.log("移除_从布局中移除按钮成功");
                    mapPanel.removeChild(icon);
                    travelers.remove(club);
                    DebugLog.log("移除_玩家:" + club.getName()
                            + "_id:" + club.getPlayerId()
                            + "_成功。listTaskPlayer - >remove(object)");
                } else if (config.getPlayerId() != club
                        .getPlayerId()) {
                    DebugLog.log("_玩家："
                            + club.getName()
                            + "_id:"
                            + club.getPlayerId()
                            + "_levle:"
                            + club.getLevel()
                            + "|不在旅行中...服务器推送过来干毛....");
                }
                // Clearing the name when the player's own trip ends makes updateInviteButton offer
                // inviting again.
                if (config.getPlayerId() == club.getPlayerId())
                    config.setTeamName((String) null);
            }
        } else {
            DebugLog.log("异常。此异常如果不是在旅行页面中可以忽略。。。添加旅行玩家到列表中..");
        }
    }

    /**
     * Paints the current mode. Mode 0 draws the dialog and then tab overlays: travelers, boost
     * timer and counters on pages 0 and 2 of tab 1, the claim animation on tab 2, and the
     * recruiting note with the team size on tab 3. Mode 1 draws the panel with the avatar preview
     * over it.
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (selectedIndex) {
            case 0:
                indicator.draw(canvas, paint);
                if (indicator != null) {
                    switch (indicator.getSelectedIndex()) {
                        case 1:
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
                                claimSprite.draw(canvas,
                                        paint);
                            }
                            break;
                        case 3: {
                            int left = panel.getScreenX();
                            int width = panel.getWidth();
                            int top = panel.getScreenY();
                            GraphicsUtil
                                    .drawText(canvas,
                                            UiStyles.FONT_SIZE_16F,
                                            "每阶段知名度球员只能招募一名",
                                            -16711936,
                                            width + left - 10,
                                            top - 5, 40);
                            // Team size is drawn as count/capacity from setTeamStats, 50 px in
                            // from the panel's right edge and 10 px above its bottom.
                            GraphicsUtil
                                    .drawText(canvas,
                                            UiStyles.FONT_SIZE_22,
                                            "球队人数:"
                                                    + teamCount
                                                    + "/"
                                                    + teamCapacity,
                                            -13442553, panel
                                                    .getWidth() + (left - 50),
                                            panel.getHeight()
                                                    + top - 10, 40);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            case 1:
                mainPanel.draw(canvas, paint);
                drawAvatar(canvas, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the reference. Tab 2 rows are built from it at the next buildCurrentPanel.
     */
    public void setItems(ArrayList list) {
        itemList = list;
    }

    public void addTrainLog(LogEntry entry) {
        if (trainLogs != null) {
            trainLogs.add(entry);
            // keep only the most recent entries
            if (trainLogs.size() >= 5) {
                trainLogs.remove(0);
            }
            DebugLog.log("旅行直播数据长度："
                    + trainLogs.size());
            // refreshLogs reads indicator without a null check, so the dialog must exist when a
            // log arrives.
            refreshLogs();
        }
    }

    /**
     * Rebuilds the details panel for one exchange row: title, colored description, one
     * ExchangeSlot per grade in getMap(), and the claim state. item is dereferenced without a null
     * check, and claimSprite must already exist.
     */
    public void showExchangeInfo(RegionData item) {
        int index = 0;
        rightPanel.clearChildren();
        TextLabel2 titleLabel = new TextLabel2(
                rightPanel.getWidth() >> 1, 10);
        titleLabel.setVisible(false);
        titleLabel.setText("兑换说明", UiStyles.FONT_SIZE_25);
        titleLabel.setTextColor(-12529409);
        titleLabel.setAnchorFlags(17);
        rightPanel.addChild(titleLabel);
        TextLabel2 descLabel = new TextLabel2(
                rightPanel.getWidth() >> 1,
                titleLabel.getBottomEdge() + 10, rightPanel.getWidth() - 14);
        descLabel.setText(item.getLabel(), UiStyles.FONT_SIZE_18);
        if (descLabel.getSegments() != null) {
            for (int i = 0; i < descLabel.getSegments().length; i++) {
                // Even segments share one color. Odd segments 1, 3, 5, 7 and 9 each get their own
                // color, and higher odd segments keep the label default.
                if (i % 2 == 0) {
                    descLabel.setSegmentColor(i, -4868683);
                } else if (i == 1) {
                    descLabel.setSegmentColor(i, -1);
                } else if (i == 3) {
                    descLabel.setSegmentColor(i, -11405568);
                } else if (i == 5) {
                    descLabel.setSegmentColor(i, -16332801);
                } else if (i == 7) {
                    descLabel.setSegmentColor(i, -3267585);
                } else if (i == 9) {
                    descLabel.setSegmentColor(i, -20992);
                }
            }
        }
        descLabel.setVisible(false);
        descLabel.setTextColor(-4868683);
        descLabel.setAnchorFlags(17);
        rightPanel.addChild(descLabel);
        HashMap map = item.getMap();
        if (map != null) {
            int size = map.size();
            if (size > 0) {
                // The byte counter is boxed to Byte for map.get, so the grades must be keyed by
                // Byte 0 to size - 1. Slots are added from the last grade down, each anchored at
                // the previous slot's anchorY, so grade 0 ends highest.
                ExchangeSlot[] slots = new ExchangeSlot[size];
                int y = rightPanel.getHeight() - 5;
                size--;
                // stack the slots upwards from the bottom
                for (byte b = (byte) size; b >= 0; b--) {
                    slots[b] = new ExchangeSlot();
                    slots[b].setGrade((ArrayList) map.get(b),
                            item, b);
                    slots[b].setX(rightPanel.getWidth() >> 1);
                    slots[b].setY(y);
                    slots[b].setAnchorFlags(33);
                    rightPanel.addChild((Panel) slots[b]);
                    y = slots[b].getAnchorY();
                }
            }
        }
        // The claim button starts disabled and is enabled only by the scan below.
        if (claimButton != null) {
            claimButton.setTouchable(false);
        }
        // claimSprite is used without a null check, so the tab 2 layout must already have been
        // built. The sprite and the claim button are turned on as soon as any entry of getBytes() is
        // 0, and stay off otherwise.
        claimSprite.setVisible(false);
        if (item.getBytes() != null) {
            for (; index < item.getBytes().length; index++) {
                if (item.getBytes()[index] == 0) {
                    claimSprite.setVisible(true);
                    if (claimButton != null) {
                        claimButton.setTouchable(true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Tab dialog events by id. Ids 0, 2 and 3 rebuild panel for the selected tab, and id 1 only
     * hides the claim animation. Id 100 either sends 2/6 when groupIndex is 100, sends 10/8 on tab
     * 1 page 1, or otherwise switches to scene 2.
     */
    @Override
    public void onResult(ClickablePanel event, int id) {
        switch (id) {
            case 0:
            case 2:
            case 3:
                buildCurrentPanel();
                break;
            case 1:
                if (claimSprite != null) {
                    claimSprite.setVisible(false);
                }
                break;
            case 100:
                switch (groupIndex) {
                    case 100:
                        ConnectionManager
                                .getInstance()
                                .sendMessageWithData((byte) 2,
                                        (byte) 6,
                                        (byte) 1);
                        return;
                    default: {
                        if (indicator.getSelectedIndex() == 1) {
                            if (pageState == 1) {
                                ConnectionManager
                                        .getInstance()
                                        .sendMessageWithData((byte) 10,
                                                (byte) 8,
                                                (byte) -1);
                            } else {
                                SceneManager.getInstance()
                                        .switchScene((byte) 2,
                                                (byte) 1);
                            }
                        } else {
                            SceneManager.getInstance().switchScene(
                                    (byte) 2, (byte) 1);
                        }
                        return;
                    }
                }
            default:
                break;
        }
    }

    /**
     * Stores the two values that tab 3 draws as count/capacity.
     */
    public void setTeamStats(short capacity, short count) {
        teamCapacity = capacity;
        teamCount = count;
    }

    /**
     * The same as the two-argument form, and also keeps extra in teamExtra.
     */
    public void setTeamStats(short capacity,
                             short count, int extra) {
        teamCapacity = capacity;
        teamCount = count;
        teamExtra = extra;
    }

    /**
     * groups[i] and ids[i] describe the same tier. Both must be set before tab 3 is built, since
     * it reads them without null checks.
     */
    public void setPlayerGroups(BallHero[][] groups,
                                int[] ids) {
        playerGroups = groups;
        groupIds = ids;
    }

    public BallHero getSelectedPlayer() {
        return selectedPlayer;
    }

    /**
     * Tears down one mode. State 0 releases the dialog and every tab widget reference. State 1
     * releases the customization panel, part tables, SkillIndex data and the preview bitmap. State
     * 1 uses faceButtons, styleButtons and both SkillIndex objects unchecked, so it must follow a
     * createChild(1).
     */
    @Override
    protected void removeChild(byte state) {
        int index = 0;
        switch (state) {
            case 0:
                // indicator is released without a null check, so state 0 expects the dialog to
                // exist.
                indicator.release();
                indicator = null;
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
                        skillRows[i].release();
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
                    claimSprite.release();
                    claimSprite = null;
                }
                buyButton = null;
                rosterPager = null;
                if (cardGrid != null) {
                    for (int i = 0; i < cardGrid.length; i++) {
                        for (int j2 = 0; j2 < cardGrid[i].length; j2++) {
                            cardGrid[i][j2].release();
                        }
                    }
                    cardGrid = (PlayerCard[][]) null;
                }
                selectedCard = null;
                break;
            case 1:
                mainPanel.release();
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
                DataLoader.releaseManagerData(skillTable);
                hintPanel = null;
                skillTable = null;
                styleButtons = null;
                editButton = null;
                avatarPanel = null;
                nameField = null;
                skillIndexA.clear();
                skillIndexA = null;
                skillIndexB.clear();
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

    /**
     * Relies on setPlayerGroups and on a card click having set selectedPlayer.
     */
    public int getGroupIdOfSelected() {
        // Needs a selected player whose getPositionType() is a valid index into groupIds.
        return groupIds[selectedPlayer.getPositionType()];
    }

    public void setCardState(byte state) {
        if (selectedCard != null) {
            selectedCard.setState(state);
        }
    }

    public void setDurationSeconds(int seconds) {
        durationSeconds = seconds;
    }

    /**
     * Per-frame update. Mode 0 updates the dialog and runs handleMainClicks. Mode 1 checks close
     * first, without stopping there, then handles at most one of edit, confirm, type A, type B, a
     * face button or a style button, in that order.
     */
    @Override
    protected void layout() {
        byte index = 0;
        switch (selectedIndex) {
            case 0:
                indicator.update();
                handleMainClicks();
                break;
            case 1:
                mainPanel.update();
                if (closeButton.isClicked()) {
                    select((byte) 0);
                }
                if (mainPanel != null) {
                    if (editButton != null
                            && editButton.isClicked()) {
                        // Discards the preview and rebuilds the avatar from the values saved in
                        // PlayerData.
                        if (avatarBitmap != null) {
                            avatarBitmap.recycle();
                            avatarBitmap = null;
                        }
                        PlayerData config = PlayerData
                                .getInstance();
                        avatarBitmap = AvatarBuilder
                                .buildAvatar(config.getFaceName(),
                                        config.getExtraName(),
                                        config.getEyeName(),
                                        config.getNoseName(),
                                        config.getMouthName(),
                                        config.getHairName(),
                                        config.getBodyName());
                    } else if (confirmButton != null
                            && confirmButton.isClicked()) {
                        // An empty or null entry falls back to config.getName(), so a name is always
                        // stored.
                        teamName = nameField.getText();
                        if (teamName == null
                                || "".equals(teamName))
                            teamName = PlayerData
                                    .getInstance().getName();
                        PlayerData.getInstance()
                                .setName(teamName);
                        // Reads the active mode's chosen indexes through the same slot-to-table
                        // pairing as refreshAvatar: face from table 1 by slot 2, eye from 3 by
                        // slot 4, nose from 4 by slot 1, mouth from 5 by slot 3, and hair from 6
                        // by slot 0. Body takes entry 0 of table 7.
                        PlayerData2 data = (PlayerData2) skillTable
                                .get(currentMode);
                        SkillIndex index2;
                        if (currentMode == 0) {
                            index2 = skillIndexA;
                        } else {
                            index2 = skillIndexB;
                        }
                        faceName = data
                                .getArray((byte) 1)[index2
                                .get((byte) 2)];
                        eyeName = data
                                .getArray((byte) 3)[index2
                                .get((byte) 4)];
                        noseName = data
                                .getArray((byte) 4)[index2
                                .get((byte) 1)];
                        mouthName = data
                                .getArray((byte) 5)[index2
                                .get((byte) 3)];
                        hairName = data
                                .getArray((byte) 6)[index2
                                .get((byte) 0)];
                        bodyName = data.getArray((byte) 7)[0];
                    } else if (typeButtonA.isClicked()) {
                        if (setMode((byte) 0)) {
                            updateStyleAndAvatar();
                        }
                    } else if (typeButtonB.isClicked()) {
                        if (setMode((byte) 1)) {
                            updateStyleAndAvatar();
                        }
                    } else {
                        // Face buttons are scanned first. Only when none is clicked are the style
                        // buttons scanned, and a changed style rebuilds just the preview.
                        int faceIndex = 0;
                        while (true) {
                            if (faceIndex >= faceButtons.length) {
                                for (; index < styleButtons.length; index++) {
                                    if (styleButtons[index]
                                            .isClicked()) {
                                        if (setStyle(index)) {
                                            refreshAvatar();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                            if (faceButtons[faceIndex].isClicked()) {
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
     * A positive duration starts the boost clock now, and boostRemaining stays 0 until
     * checkBoostTimer runs. Zero or less stops the boost and sends the ambassador back to its idle
     * loop.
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
     * Full teardown. Unlike removeChild(), every release here is null-checked, so it is valid
     * whichever modes were built. Invite models and log entries get clearName() and clearStrings()
     * before their lists are cleared.
     */
    @Override
    protected void clearSelection() {
        int index = 0;
        // The base class is cleared first, then every reference held here.
        super.clearSelection();
        if (indicator != null) {
            indicator.release();
            indicator = null;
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
                skillRows[i].release();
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
            claimSprite.release();
            claimSprite = null;
        }
        buyButton = null;
        teamName = null;
        bonusHint = null;
        fameHint = null;
        if (mainPanel != null) {
            mainPanel.release();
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
            DataLoader.releaseManagerData(skillTable);
            skillTable = null;
        }
        editButton = null;
        avatarPanel = null;
        nameField = null;
        if (skillIndexA != null) {
            skillIndexA.clear();
            skillIndexA = null;
        }
        if (skillIndexB != null) {
            skillIndexB.clear();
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
                    cardGrid[i][j2].release();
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
                TextLabel icon = (TextLabel) mapIcons.get(i);
                if (icon != null) {
                    icon.release();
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
                        .get(i)).clearName();
            }
            inviteList.clear();
            inviteList = null;
        }
        if (trainLogs != null) {
            for (int i = 0; i < trainLogs.size(); i++) {
                ((LogEntry) trainLogs.get(i)).clearStrings();
            }
            trainLogs.clear();
            trainLogs = null;
        }
        // The player's own club is skipped, so only other players' clubs get releaseBitmap() before the list
        // is cleared.
        int selfId = PlayerData.getInstance().getPlayerId();
        if (travelers != null) {
            for (; index < travelers.size(); index++) {
                if (((ArmyDetail) travelers.get(index)).getPlayerId() != selfId) {
                    ((ArmyDetail) travelers.get(index))
                            .releaseBitmap();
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
     * Returns null when the list is missing or empty or the index is out of range, including the
     * value -1 that means none.
     */
    public RegionData getSelectedItem() {
        return itemList != null
                && itemList.size() > 0
                && selectedItemIndex >= 0 && selectedItemIndex <= itemList
                .size() - 1 ? (RegionData) itemList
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
     * True while today's raid count is below its limit, for example 2 of 3.
     */
    public boolean canRaid() {
        return raidCount < raidLimit;
    }

    /**
     * Linear search that returns the first club with this player id, or null when the list is null
     * or empty or nothing matches.
     */
    public ArmyDetail findTraveler(int id) {
        if (travelers != null && travelers.size() > 0) {
            for (int i = 0; i < travelers.size(); i++) {
                ArmyDetail club = (ArmyDetail) travelers.get(i);
                if (id == club.getPlayerId()) {
                    return club;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Reads PlayerData's team name. A non-empty name marks the invite as done and disables the
     * button, and a null or empty name re-enables it. Nothing happens before buildInviteList
     * creates the button.
     */
    public void updateInviteButton() {
        if (inviteButton != null) {
            String inviteName = PlayerData.getInstance()
                    .getTeamName();
            if (inviteName != null
                    && !"".equals(inviteName)) {
                inviteButton.setText("已邀请");
                inviteButton.setTouchable(false);
            } else {
                inviteButton.setText("邀请");
                inviteButton.setTouchable(true);
            }
        }
    }

    public void setExpBonus(byte value) {
        expBonusPct = value;
    }

    /**
     * Linear search over the map icons by stored index, returning the first match, or null when
     * nothing matches or the list is missing.
     */
    public TextLabel findMapIcon(int id) {
        if (mapIcons != null) {
            for (int i = 0; i < mapIcons.size(); i++) {
                TextLabel icon = (TextLabel) mapIcons
                        .get(i);
                if (icon != null && icon.getIndex() == id) {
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
     * Same condition under which draw() draws travelers, the boost timer and the counters: tab 1 on
     * page 0 or 2.
     */
    public boolean isTravelMode() {
        return indicator != null
                && indicator.getSelectedIndex() == 1
                && (pageState == 0 || pageState == 2);
    }

    /**
     * Refreshes the player's own entry without an icon, then removes every icon and recreates one
     * per traveler. travelers is read without a null check, so refresh() must have run.
     */
    public void refreshTravelers() {
        // The player's own entry is refreshed first without creating an icon. The other icons are
        // then released before rebuilding, and the rebuild iterates a copy because updateTraveler
        // can modify travelers.
        int index = 0;
        if (indicator != null) {
            updateTraveler(PlayerData.getInstance(), false);
            if (mapIcons != null) {
                for (int i = 0; i < mapIcons.size(); i++) {
                    TextLabel icon = (TextLabel) mapIcons
                            .get(i);
                    if (icon != null) {
                        mapPanel.removeChild(icon);
                        icon.release();
                    }
                }
                mapIcons.clear();
            }
            ArrayList snapshot = new ArrayList(travelers);
            int size = snapshot.size();
            for (; index < size; index++) {
                updateTraveler((ArmyDetail) snapshot
                        .get(index), true);
            }
        }
    }

    /**
     * Switches tab 1 to page 0, 1 or 2: clears panel, records pageState, builds the page, advances
     * the novice guide, then lays out the logs again. Nothing happens while the dialog does not
     * exist.
     */
    public void setPageState(byte state) {
        if (indicator != null) {
            panel.clearChildren();
            pageState = state;
            NoviceGuide controller = NoviceGuide
                    .getInstance();
            switch (state) {
                case 0:
                    buildGoOutMode();
                    // A completed guide step 5 turns the guide on at step 900. The invite page
                    // moves it from 900 to 901, and the speed page from 905 to 906, each only when
                    // the guide is already at that step.
                    if (controller
                            .isStepDone((short) 5)) {
                        controller.setEnabled(true);
                        controller.goToStep(900);
                    }
                    break;
                case 1:
                    buildInviteList();
                    if (controller.isEnabled()
                            && controller.getCurrentId() == 900) {
                        controller.goToStep(901);
                    }
                    break;
                case 2:
                    buildSpeedMode();
                    if (controller.isEnabled()
                            && controller.getCurrentId() == 905) {
                        controller.goToStep(906);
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
        // and 2 of tab 1. indicator is used without a null check, so it must exist when this is
        // called.
        if (indicator.getSelectedIndex() == 1
                && pageState != 1 && trainLogs != null
                && trainLogs.size() > 0) {
            int size = trainLogs.size();
            int width = logPanel.getWidth() - 10;
            logPanel.clearChildren();
            int y = 0;
            // Lines are stacked top to bottom, each starting at the previous line's bottom edge,
            // and are width - 10 wide.
            for (int i = 0; i < size; i++) {
                LogEntry entry = (LogEntry) trainLogs
                        .get(i);
                TextLabel2 entryLabel = new TextLabel2(
                        5, y, width);
                entryLabel.setVisible(false);
                byte kind = entry.getKind();
                // Kind 1 is a start message, 0 a reward, 2 a speed-up, 3 a quick finish and 4 the
                // boost. Any other kind adds an empty label. The \r markers split each text into
                // the segments colored by index.
                if (kind == 1) {
                    entryLabel.setText(entry.getName()
                            + "\r挥金如土,开始乘坐\r【"
                            + entry.getLabel() + "】\r深造."
                            + "\r");
                    entryLabel.setSegmentColor(0, -65536);
                    entryLabel.setSegmentColor(1, -1);
                    entryLabel.setSegmentColor(2, entry.getColor());
                    entryLabel.setSegmentColor(3, -1);
                } else if (kind == 0) {
                    StringBuilder builder = new StringBuilder();
                    // Only positive amounts are listed. getIndex, getFlags and getWeight each add
                    // a part when above 0, so an entry with all three at 0 leaves that segment
                    // empty.
                    if (entry.getIndex() > 0) {
                        builder.append(entry.getIndex()
                                + "经理经验,");
                    }
                    if (entry.getFlags() > 0) {
                        builder.append(entry.getFlags()
                                + "知名度,");
                    }
                    if (entry.getWeight() > 0) {
                        builder.append(entry.getWeight()
                                + "球币");
                    }
                    entryLabel.setText(entry.getName()
                            + "\r成功\r挑战\r乘坐\r【"
                            + entry.getLabel()
                            + "】\r深造的\r"
                            + entry.getPath()
                            + "\r.获得\r"
                            + builder.toString()
                            + "\r.\r");
                    entryLabel.setSegmentColor(0, -65536);
                    entryLabel.setSegmentColor(1, -1);
                    entryLabel.setSegmentColor(2, -65536);
                    entryLabel.setSegmentColor(3, -1);
                    entryLabel.setSegmentColor(4, entry.getColor());
                    entryLabel.setSegmentColor(5, -1);
                    entryLabel.setSegmentColor(6, -65536);
                    entryLabel.setSegmentColor(7, -1);
                    entryLabel.setSegmentColor(8, -16724941);
                    entryLabel.setSegmentColor(9, -1);
                } else if (kind == 2) {
                    entryLabel.setText(entry.getName()
                            + "\r使用【\r加速\r】功能，旅行时间瞬间缩短5分钟！\r");
                    entryLabel.setSegmentColor(0, -65536);
                    entryLabel.setSegmentColor(1, -1);
                    entryLabel.setSegmentColor(2, -65536);
                    entryLabel.setSegmentColor(3, -1);
                } else if (kind == 3) {
                    entryLabel.setText(entry.getName()
                            + "\r使用【\r快速完成\r】功能，瞬间完成深造！\r");
                    entryLabel.setSegmentColor(0, -65536);
                    entryLabel.setSegmentColor(1, -1);
                    entryLabel.setSegmentColor(2, -65536);
                    entryLabel.setSegmentColor(3, -1);
                } else if (kind == 4) {
                    entryLabel.setText(entry.getName()
                            + "\r开启【\r大力神杯的鼓舞\r】获得知名度1000，全服经理深造获得加成！\r");
                    entryLabel.setSegmentColor(0, -65536);
                    entryLabel.setSegmentColor(1, -1);
                    entryLabel.setSegmentColor(2, -65536);
                    entryLabel.setSegmentColor(3, -1);
                }
                // The box is rebuilt when it is missing or detached, so lines always go into a box
                // that is in panel.
                if (logPanel == null
                        || logPanel.getParent() == null) {
                    buildLogPanel();
                }
                logPanel.addChild(entryLabel);
                y = entryLabel.getBottomEdge();
            }
            // Scrolls to the newest line after the rebuild.
            logPanel.setScrollOffset(logPanel.getMaxScroll());
        }
    }

    public void setAnimState(byte state) {
        if (ambassadorAnim != null) {
            // States 0 and 2 start the looping state 3, and any other value returns to the idle
            // state 0. Nothing happens before buildAnimPanel creates the animation.
            if (state != 0 && state != 2) {
                playAnim((byte) 0);
            } else {
                ambassadorAnim.getAnimator();
                playAnim((byte) 3);
            }
        }
    }

    public void setFameGain(int value) {
        callFameGain = value;
    }

    /**
     * getGrade() of 0 means success. Only the reward lines with positive amounts are listed.
     */
    public void showRaidResult() {
        if (PlayerData.getInstance().getGrade() == 0) {
            PlayerData config = PlayerData.getInstance();
            MessageBox dialog = new MessageBox();
            dialog.setTitle("打劫" + config.getTitle() + "成功");
            boolean hasCoins = config.getLightCount() > 0;
            boolean hasExp = config.getHeavyCount() > 0;
            boolean hasFame = config.getStarCount() > 0;
            String coinText = "球币：" + config.getLightCount();
            String expText = "经理经验：" + config.getHeavyCount();
            String fameText = "知名度：" + config.getStarCount();
            dialog.setMessage("获得：\n\n"
                    + (hasCoins ? coinText + "\n" : "")
                    + (hasExp ? expText + "\n" : "")
                    + (hasFame ? fameText : ""));
            dialog.show();
        } else {
            MessageBox.show("你没有战胜他。");
        }
    }

    /**
     * An index outside the card range only records selectedInvite. Otherwise outButton is enabled,
     * and disabled again when the chosen card's isSpecialType() is true.
     */
    public void selectInvite(byte index) {
        selectedInvite = index;
        if (inviteCards != null && inviteCards.length > 0
                && index >= 0
                && index <= inviteCards.length - 1) {
            // outButton is used unchecked, so page 1 must have been built with at least one card.
            outButton.setTouchable(true);
            for (int i = 0; i < inviteCards.length; i++)
                inviteCards[i].setOverlay(false);
            inviteCards[index].setOverlay(true);
            if (inviteCards[index].isSpecialType()) {
                outButton.setTouchable(false);
                inviteCards[index].getSummonButton().setTouchable(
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

    /**
     * Finds the player's own club among the travelers by player id, or returns null when it is
     * absent or the list is empty.
     */
    public ArmyDetail getCurrentPlayer() {
        if (travelers != null) {
            int size = travelers.size();
            if (size > 0) {
                int selfId = PlayerData.getInstance().getPlayerId();
                for (int i = 0; i < size; i++) {
                    ArmyDetail club = (ArmyDetail) travelers
                            .get(i);
                    if (club.getPlayerId() == selfId) {
                        return club;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Also refreshes the cheer hint, so the page 1 text follows every change.
     */
    public void setTeamFameBonus(int value) {
        teamFameBonus = value;
        refreshFameText();
    }

    /**
     * Builds the boost purchase dialog: immediate fame, the player's bonus, the server-wide bonus,
     * the length, and the price. The length shows durationSeconds / 60 in whole minutes, so 1800
     * shows 30. DialogOkListener handles the confirm.
     */
    public void showBoostDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        Panel content = dialog.getContentPanel();
        TextLabel2 titleLabel = new TextLabel2(
                content.getWidth() >> 1, 10);
        titleLabel.setVisible(false);
        titleLabel.setText("召唤大力神杯的鼓舞",
                UiStyles.FONT_SIZE_22);
        titleLabel.setTextColors(-139762, -8222384);
        titleLabel.setAnchorFlags(17);
        content.addChild(titleLabel);
        TextLabel2 fameLabel = new TextLabel2(
                content.getWidth() >> 1,
                titleLabel.getBottomEdge() + 10);
        fameLabel.setVisible(false);
        fameLabel.setText("立即获得\r" + instantFame
                + "知名度\r", UiStyles.FONT_SIZE_20);
        fameLabel.setSegmentColor(0, -5065290, -12828056);
        fameLabel.setSegmentColor(1, -16132860, -12828056);
        fameLabel.setAnchorFlags(17);
        content.addChild(fameLabel);
        TextLabel2 expLabel = new TextLabel2(
                content.getWidth() >> 1,
                fameLabel.getBottomEdge() + 10);
        expLabel.setVisible(false);
        expLabel.setText("经理知名度和经验\r+" + expBonusPct
                + "%\r", UiStyles.FONT_SIZE_20);
        expLabel.setSegmentColor(0, -5065290, -12828056);
        expLabel.setSegmentColor(1, -16132860, -12828056);
        expLabel.setAnchorFlags(17);
        content.addChild(expLabel);
        TextLabel2 serverLabel = new TextLabel2(
                content.getWidth() >> 1,
                expLabel.getBottomEdge() + 10);
        serverLabel.setVisible(false);
        serverLabel.setText("全服经理深造知名度\r+" + serverFameBonus
                + "%\r", UiStyles.FONT_SIZE_20);
        serverLabel.setSegmentColor(0, -5065290, -12828056);
        serverLabel.setSegmentColor(1, -16132860, -12828056);
        serverLabel.setAnchorFlags(17);
        content.addChild(serverLabel);
        TextLabel2 durationLabel = new TextLabel2(
                content.getWidth() >> 1,
                serverLabel.getBottomEdge() + 10);
        durationLabel.setVisible(false);
        // Integer division, so 90 seconds shows as 1 minute.
        durationLabel.setText("持续\r" + durationSeconds
                / 60 + "\r分钟\r", UiStyles.FONT_SIZE_20);
        durationLabel.setSegmentColor(0, -5065290, -12828056);
        durationLabel.setSegmentColor(1, -139762, -8222384);
        durationLabel.setSegmentColor(2, -5065290, -12828056);
        durationLabel.setAnchorFlags(17);
        content.addChild(durationLabel);
        TextLabel2 costLabel = new TextLabel2(
                content.getWidth() >> 1,
                durationLabel.getBottomEdge() + 10);
        costLabel.setVisible(false);
        costLabel.setText("需支付\r" + coinCost + "\r金币\r",
                UiStyles.FONT_SIZE_20);
        costLabel.setSegmentColor(0, -5065290, -12828056);
        costLabel.setSegmentColor(1, -139762, -8222384);
        costLabel.setSegmentColor(2, -5065290, -12828056);
        costLabel.setAnchorFlags(17);
        content.addChild(costLabel);
        dialog.setContentOffset(content.getContentHeight() + 10);
        dialog.setConfirmText("确定");
        dialog.setListener(new DialogOkListener(this));
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * Pay mode of the raise-cap request 41/1 (12 gold, 13 vouchers), set by ItemBuyListener and
     * LogoutConfirmListener before the send.
     */
    public byte getState() {
        return pendingState;
    }

    public void setRefreshCost(int value) {
        refreshCost = value;
    }

    /**
     * Prices come from FormationState's raise-cap gold and voucher costs, and the body shows the
     * raise amount. ItemBuyListener handles the choice.
     */
    public void showUpgradeCapDialog() {
        RechargeDialog dialog = new RechargeDialog();
        dialog.setTitle("经验池提升上限");
        dialog.setCosts(PlayerData.getInstance().getFormationState()
                .getRaiseCapCoins(), PlayerData.getInstance()
                .getFormationState().getRaiseCapVouchers());
        Panel content = dialog.getBody();
        TextLabel2 textLabel = new TextLabel2(
                content.getWidth() >> 1,
                content.getHeight() >> 1);
        textLabel.setText("经验池提升上限\r"
                + PlayerData.getInstance().getFormationState().getRaiseCapAmount() + "\r",
                UiStyles.FONT_SIZE_22);
        textLabel.setVisible(false);
        textLabel.setSegmentColor(0, -1);
        textLabel.setSegmentColor(1, -16652523);
        textLabel.setAnchorFlags(3);
        content.addChild(textLabel);
        dialog.setListener(new ItemBuyListener(this));
        dialog.show();
    }

    /**
     * Re-reads the pool experience and its maximum from PlayerData. Nothing happens while tab 0 is
     * not built.
     */
    public void refreshFameBar() {
        if (fameBar != null) {
            FormationState formation = PlayerData.getInstance()
                    .getFormationState();
            fameBar.setMax((long) formation.getMaxPoolExp());
            fameBar.setValue(formation.getPoolExp());
        }
    }

    /**
     * Re-reads the team name from PlayerData's formation state. Nothing happens before tab 0
     * builds the label.
     */
    public void refreshTeamName() {
        if (teamNameLabel != null) {
            teamNameLabel.setText(PlayerData.getInstance().getFormationState()
                    .getTeamName());
        }
    }

    /**
     * Returns whichever button the current page assigned to outButton, or null before one is
     * built.
     */
    public TextLabel getOutButton() {
        return outButton;
    }

    public TextLabel getInviteButton() {
        return inviteButton;
    }

    public TextLabel getAssistButton() {
        return assistButton;
    }

    public TextLabel getSendButton() {
        return sendButton;
    }
}
