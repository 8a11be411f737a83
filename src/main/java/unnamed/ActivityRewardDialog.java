/*
 * Builds and runs a modal activity dialog: one tab button per SceneData, where a tab with state 0
 * shows a list of expandable ActivityEntry rows and a tab with state 1 shows a 15-cell grid whose
 * selected ActivityItem fills a detail panel. Selecting a cell goes through selectCell and
 * showTaskDetail to one of six setup methods chosen by item type. Those methods store bitmaps and
 * buttons in fields that draw paints every frame and update polls for clicks. Clicks become
 * messages through ConnectionManager, sometimes after a module from ModuleDispatcher is prepared.
 * The spin type runs a phase machine shared by update and draw: showDigits starts a timed spin,
 * five Scrollers stop from right to left, the result is held for two seconds, and then the stored
 * phase returns.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ResultHandler for the ListItem rows built in refreshTabContent, so a click on a row
 * header arrives in handleResult. Input is polled frame by frame in update and painting happens in
 * draw, and both are keyed on the SceneData state of the tab at tabIndex.
 */
public class ActivityRewardDialog extends TipPanel implements ResultHandler {
    /**
     * Key for both the badge bitmap loaded in the constructor and the recycleActivityBitmap call
     * in release, so both places must build the same string from it.
     */
    private short levelId;
    private Bitmap levelBadge;
    /**
     * One button per SceneData in tabs, in the same order, so button i selects tab i.
     */
    private TextLabel[] tabButtons;
    private Panel infoPanel;
    private Panel taskList;
    /**
     * Rows of the list view for tab state 0, rebuilt from scratch on every refreshTabContent call.
     */
    private ListItem[] taskItems;
    /**
     * Fifteen cells for the grid view of tab state 1. An entry stays null where the matching
     * overlay entry is null, which is why update checks each one before use.
     */
    private Cell[] cells;
    private Panel cellPanel;
    private Panel detailPanel;
    private TextLabel shopButton;
    private Bitmap frame;
    private Bitmap coinIcon;
    private Panel ruleTextPanel;
    /**
     * Pixels the rule-text line in the spin view scrolls per update call; setupSpinPanel sets it
     * to 5.
     */
    private int scrollSpeed;
    private AnimatedButton animButton;
    /**
     * Spin state read by draw and update: 1 is idle and shows the remaining count, 2 spins for one
     * second, 3 stops the slots one by one, 4 holds the result for two seconds, and 5 shows the
     * message that no attempts remain.
     */
    private byte phase;
    /**
     * Phase entered when phase 4 times out. It is written by showDigits and by setSparkMode.
     */
    private byte pendingPhase;
    /**
     * Wall-clock milliseconds at which phase 2 or 4 began; update measures its 1000 ms and 2000 ms
     * timers from this value.
     */
    private long phaseStartTime;
    private Bitmap rechargeIcon;
    private Bitmap slotIcon;
    /**
     * Five Scrollers, one per digit passed to showDigits, ordered left to right. Each
     * setupSpinPanel call releases the old ones and creates new ones.
     */
    private Scroller[] slots;
    private AnimatedButton[] sparkButtons;
    /**
     * Base y of the spark rows. It is reset to -160 and moves down 5 per draw call while
     * sparkActive, until it reaches 200.
     */
    private int sparkOffset;
    private boolean sparkActive;
    private TextLabel2 battleTitleView;
    private Panel rankList;
    private Bitmap upgradeTitleImage;
    private TextLabel upgradeButton;
    private Bitmap upgradeBarFull;
    private Bitmap upgradeBarEmpty;
    /**
     * True while the type-2 overlay animation plays; draw dims the screen and update advances the
     * animation only while this is set.
     */
    private boolean overlayShown;
    private Animator overlayAnim;
    private TextLabel closeButton;
    private Bitmap badgeIcon;
    private TextLabel claimButton;
    private TextLabel useButton;
    private TextLabel batchUseButton;
    private Bitmap rewardIcon;
    private Bitmap bonusLabel;
    private Bitmap bonusValue;
    private Bitmap barBg;
    private Bitmap barFill;
    private Bitmap barCap;
    private TextLabel rechargeButton;
    private Bitmap starBanner;
    private Bitmap starFrame;
    /**
     * Three star pieces for the star-progress view. setupRechargePanel type 1 loads them, and
     * drawStars and draw read them.
     */
    private Bitmap[] starImages;
    private Bitmap[] rewardImages;
    private Bitmap rewardBox;
    private Bitmap rewardArrow;
    private TextLabel claimRewardButton;
    /**
     * SceneData entries, one per tab. tabIndex must stay a valid index into this list because draw
     * and update read it on every frame.
     */
    private List tabs;
    private MainUiScene host;
    private byte tabIndex;

    private String battleTitle;
    private String rewardText;
    private String rechargeText;
    private String upgradeText;
    /**
     * Gold price of one use in the use-item view. update checks it with MessageBox.hasEnoughGold
     * before it sends the single-use request.
     */
    private int useCount;
    /**
     * ActivityItem of the grid cell last selected with an active click. It is null when the
     * current tab has no overlays, and then draw and update skip all per-type work.
     */
    private ActivityItem currentTask;
    /**
     * Cell whose task is shown in detailPanel. It survives tab switches, and refreshTabContent
     * resets it to 0 when it is past the end of the overlay list.
     */
    private int selectedIndex;
    /**
     * Cell drawn as selected. It can differ from selectedIndex because a click on an inactive
     * placeholder moves the highlight without changing the task that is shown.
     */
    private int highlightIndex;
    /**
     * Tab whose button currently shows the selected image, so that update can restore the normal
     * image on it when another tab is clicked.
     */
    private byte previousTab;
    /**
     * Width of the leading star image drawn by the last drawStars call. draw reads it to space the
     * next slot, so the first slot of a frame uses the value left from the previous frame, which
     * starts at 0.
     */
    private int starWidth = 0;

    /**
     * Opens with tabId 0, which selects the first tab whose state is 0, or tab 0 if no tab
     * matches.
     */
    public ActivityRewardDialog(MainUiScene Scene, List List,
                                short LevelId) {
        this(Scene, List, LevelId, (byte) 0);
    }

    public ActivityRewardDialog(MainUiScene Scene, List List,
                                short LevelId, byte tabId) {
        // Passes half the design width and height, so an 800 by 480 design gives 400 and 240.
        super(GameActivity.getDesignWidth() >> 1,
                GameActivity.getDesignHeight() >> 1, 0, 430);
        // Badge bitmap keyed by the level id. Its width, minus 8, sets the dialog width and its
        // height places the close button, so it must load before those lines.
        levelBadge = ResourceCache.getActivityBitmap("" + LevelId);
        host = Scene;
        tabs = List;
        levelId = LevelId;
        setAnchorFlags(3);
        setCacheType((byte) 20);
        setCacheOffsets(0, 0);
        setCacheParamA(2);
        setTints(new int[] { 2132354124, -1205712 });
        setWidth(levelBadge.getWidth() - 8);
        frame = ResourceCache.getUiBitmap(57);
        // Close button at the right edge, centred vertically on the badge: with a badge 80 high
        // and a frame 40 high it sits at y 20. draw paints frame at the same spot.
        closeButton = new TextLabel(getWidth(),
                (levelBadge.getHeight() - frame.getHeight()) / 2);
        closeButton.setImage(frame);
        closeButton.setAnchorFlags(10);
        addChild(closeButton);
        // Content area that holds infoPanel, taskList, cellPanel and detailPanel. The tab buttons
        // are added to the dialog itself but positioned from this panel's anchor.
        Panel Panel = new Panel(55, 29, 650, 384);
        Panel.setCacheType((byte) 6);
        Panel.setTouchable(false);
        Panel.setFrameA(ResourceCache.getUiBitmap(589));
        addChild(Panel);
        Bitmap Image = ResourceCache.getUiBitmap(491);
        infoPanel = new Panel(2, 2, Image.getWidth(), Image.getHeight());
        infoPanel.setImage(Image);
        infoPanel.setTouchable(false);
        Panel.addChild(infoPanel);
        // Tabs and content panels are built only when a list is given. With null, tabButtons,
        // taskList, cellPanel and detailPanel stay null.
        if (List != null) {
            tabButtons = new TextLabel[List.size()];
            // Image2 is the normal tab image and Image3 the selected one; update uses the same two
            // bitmap ids when it switches tabs.
            Bitmap Image2 = ResourceCache.getUiBitmap(592);
            Bitmap Image3 = ResourceCache.getUiBitmap(591);
            for (int Index = 0; Index < tabButtons.length; Index++) {
                // Stacks the buttons downward from the panel anchor by the height of the normal
                // image: with a 50-pixel image the tabs sit at +10, +60 and +110.
                tabButtons[Index]
                        = new TextLabel(Panel.getAnchorX(),
                        Panel.getAnchorY() + 10 +
                                Image2.getHeight() * Index);
                tabButtons[Index].setImages(Image2, Image3);
                tabButtons[Index].setAnchorFlags(24);
                tabButtons[Index].setSingleLine(false);
                tabButtons[Index].setText(
                        ((SceneData) List.get(Index)).getName());
                tabButtons[Index].setPlainColor(-16449540);
                tabButtons[Index].setTextAlign(3);
            }
            addChildren(tabButtons);
            tabIndex = 0;
            // Selects the first tab whose state equals tabId; if none matches, tabIndex stays 0.
            for (byte Index = 0; Index < List.size(); Index++) {
                if (((SceneData) List.get(Index)).getState()
                            == tabId) {
                    tabIndex = Index;
                    break;
                }
            }
            // the highlighted tab is the one reset when another tab is picked
            previousTab = tabIndex;
            tabButtons[tabIndex].setImage(Image3);
            tabButtons[tabIndex].setPlainColor(-1);
            // List view for state-0 tabs, 15 pixels shorter than the content area.
            taskList
                    = new Panel(0, 10, Panel.getWidth(),
                    Panel.getHeight() - 15);
            taskList.setAnchorFlags(20);
            Panel.addChild(taskList);
            // The grid and the detail panel used by state-1 tabs start hidden. refreshTabContent
            // shows or hides them together with taskList and infoPanel.
            cellPanel
                    = new Panel(Panel.getWidth() >> 1, 2,
                    Panel.getWidth() - 20, 195);
            cellPanel.setAnchorFlags(17);
            cellPanel.setTouchable(false);
            cellPanel.setVisible(false);
            Panel.addChild(cellPanel);
            detailPanel
                    = new Panel(Panel.getWidth() >> 1, Panel.getHeight() - 10,
                    0, 0);
            detailPanel.setImage(ResourceCache.getActivityBitmap("714"));
            detailPanel.setAnchorFlags(33);
            detailPanel.setTouchable(false);
            detailPanel.setVisible(false);
            Panel.addChild(detailPanel);
            // Builds the list or the grid for the chosen tab. Every panel created above must
            // already exist when this runs.
            refreshTabContent();
        }
    }

    /**
     * Called by update on each frame while a type-2 task is shown. While the overlay is up it
     * advances the animation. Once the animation finishes it shows a one-entry item list built
     * from the task's ItemStats: description as name, speed as icon id, score cast to short as
     * count, and tag as quality. It then hides the overlay, which releases the animator, so the
     * list opens only once.
     */
    private void handleOverlayDone() {
        if (overlayShown) {
            overlayAnim.update();
            if (overlayAnim.isFinished()) {
                ItemStats Info = getCurrentTask().getEffect();
                ArrayList<Item2> ItemList
                        = new ArrayList<Item2>();
                Item2 Item = new Item2();
                Item.setName(Info.getDescription());
                Item.setIconId(Info.getSpeed());
                Item.setCount((short) Info.getScore());
                Item.setQuality(Info.getTag());
                ItemList.add(Item);
                ItemListDialog2.show(ItemList);
                setOverlayVisible(false);
            }
        }
    }

    /**
     * With no overlays on the current tab this only clears currentTask. Otherwise the highlight
     * moves from highlightIndex to slot. Only when checked is true (an active cell) does slot
     * become selectedIndex, currentTask load from the overlay list and detailPanel rebuild. slot
     * must index a non-null cell.
     */
    private void selectCell(int slot, boolean checked) {
        List List
                = ((SceneData) tabs.get(tabIndex)).getOverlays();
        if (List == null || List.size() == 0) {
            currentTask = null;
        } else {
            cells[highlightIndex].setSelected(false);
            cells[slot].setSelected(true);
            highlightIndex = slot;
            if (checked) {
                selectedIndex = slot;
                currentTask
                        = (ActivityItem) List.get(slot);
                showTaskDetail(currentTask, detailPanel);
            }
        }
    }

    /**
     * Draws barCap at the given point, then two text lines centred over its width less 5: the
     * fixed label at the top and amount with a currency suffix at half the cap height. With a cap
     * 80 by 40, both lines centre at offsetX + 37 and the second sits at offsetY + 20.
     */
    private void drawRechargeCoins(Canvas Canvas,
                                   Paint Paint, int amount, int offsetX,
                                   int offsetY) {
        GraphicsUtil.drawBitmap(Canvas, Paint, barCap, offsetX, offsetY, 20);
        int width = barCap.getWidth() - 5;
        int height = barCap.getHeight();
        GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_14, "已充值", -1,
                offsetX + (width >> 1), offsetY, 17);
        GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_14, amount + "元", -1,
                offsetX + (width >> 1),
                offsetY + (height >> 1), 17);
    }

    /**
     * Draws Image at x with its top raised by top pixels, so passing a Scroller offset slides
     * slotIcon upward inside the clip that draw sets.
     */
    private void drawCenteredBitmap(Canvas Canvas,
                                    Paint Paint, Bitmap Image, int top,
                                    int x, int y) {
        GraphicsUtil.drawBitmap(Canvas, Paint, Image, x, y - top, 20);
    }

    /**
     * Draws one ProgressHolder at x. The first image is starImages[0] for state 0 and
     * starImages[1] for states 1 and 2, and starImages[2] follows it. State 2 also draws
     * starImages[0] with transform 2 after starImages[2]. The width of the first image is stored
     * in starWidth for draw's spacing. Any other state draws only the reward marker and the count.
     */
    private void drawStars(Canvas Canvas, Paint Paint,
                           ProgressHolder Task, int x, int y) {
        // Every image in the slot shares one baseline, placed below y by the height of
        // starImages[2].
        int starY = y + starImages[2].getHeight();
        if (Task.getState() == 0) {
            GraphicsUtil.drawBitmap(Canvas, Paint, starImages[0], x,
                    starY, 6);
            starWidth = starImages[0].getWidth();
            GraphicsUtil.drawBitmap(Canvas, Paint, starImages[2], x + starWidth,
                    starY, 6);
        } else if (Task.getState() == 1) {
            GraphicsUtil.drawBitmap(Canvas, Paint, starImages[1], x, starY, 6);
            starWidth = starImages[1].getWidth();
            GraphicsUtil.drawBitmap(Canvas, Paint, starImages[2], x + starWidth,
                    starY, 6);
        } else if (Task.getState() == 2) {
            GraphicsUtil.drawBitmap(Canvas, Paint, starImages[1], x, starY, 6);
            starWidth = starImages[1].getWidth();
            GraphicsUtil.drawBitmap(Canvas, Paint, starImages[2], x + starWidth,
                    starY, 6);
            GraphicsUtil.drawBitmapRegion(Canvas, Paint, starImages[0], 0, 0,
                    starImages[0].getWidth(),
                    starImages[0].getHeight(),
                    2, starImages[1].getWidth() + x +
                            starImages[2].getWidth(), starY, 6);
        }
        // The reward marker and the count are centred over starImages[2]. isFlag selects
        // rewardImages[0]; otherwise rewardImages[1] is drawn.
        if (Task.isFlag()) {
            GraphicsUtil.drawBitmap(Canvas, Paint, rewardImages[0],
                    starWidth + x + (starImages[2].getWidth() >> 1),
                    starY, 3);
        } else {
            GraphicsUtil.drawBitmap(Canvas, Paint, rewardImages[1],
                    starWidth + x + (starImages[2].getWidth() >> 1),
                    starY, 3);
        }
        GraphicsUtil.drawNumber(Canvas, Paint, rewardBox, Task.getCount(),
                starWidth + x + (starImages[2].getWidth() >> 1),
                starY, 3);
    }

    /**
     * Draws one 116-pixel column: the title centred at x + 58 and the content 25 pixels below it.
     * When flag is set, the content and rewardArrow are centred together as a pair; otherwise the
     * content is centred alone.
     */
    private void drawEntry(Canvas Canvas, Paint Paint,
                           NoticeItem Attr, int x, int y,
                           boolean flag) {
        GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18, Attr.getTitle(), -1, x + 58,
                y, 17);
        if (flag) {
            // Shift binds more loosely than subtraction, so this is (116 - (textWidth +
            // arrowWidth)) / 2. Text 60 wide and an arrow 20 wide give 18, so the text starts at x
            // + 18 and the arrow at x + 78.
            int deltaX = 116 - (UiStyles.FONT_SIZE_18.measureText(
                    Attr.getContent()) + rewardArrow.getWidth()) >> 1;
            GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18, Attr.getContent(),
                    -1, x + deltaX, y + 25, 20);
            GraphicsUtil.drawBitmap(Canvas, Paint, rewardArrow,
                    x + deltaX +
                            UiStyles.FONT_SIZE_18.measureText(Attr.getContent()),
                    y + 25, 20);
        } else {
            GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18, Attr.getContent(),
                    -1, x + 58, y + 25, 17);
        }
    }

    /**
     * Clears the target panel and rebuilds it for the task type. Types 1 to 6 each have a setup
     * method, and any other type shows the task's rich text. Each setup method also stores bitmaps
     * and buttons in fields that draw and update read while that type is current.
     */
    private void showTaskDetail(ActivityItem Task,
                                Panel Panel) {
        if (Panel != null) {
            Panel.clearChildren();
        }
        switch (Task.getType()) {
            case 1:
                setupSpinPanel(Task, Panel);
                break;
            case 2:
                setupUpgradePanel(Task, Panel);
                break;
            case 3:
                setupBattlePanel(Task, Panel);
                break;
            case 4:
                setupUseItemPanel(Task, Panel);
                break;
            case 5:
                setupBonusPanel(Task, Panel);
                break;
            case 6:
                setupRechargePanel(Task, Panel);
                break;
            // This branch works on detailPanel directly rather than on the Panel argument.
            // selectCell, the only caller in this class, passes detailPanel.
            default:
                detailPanel.setImage(ResourceCache.getActivityBitmap("714"));
                // The rich text wraps to the panel width less 20 and is centred 10 pixels below
                // the top.
                Panel Panel2
                        = new TextLabel3(Task.getRichText()).createPanel(
                        detailPanel.getWidth() - 20);
                Panel2.setPosition(detailPanel.getWidth() >> 1, 10);
                Panel2.setAnchorFlags(17);
                detailPanel.addChild(Panel2);
                break;
        }
    }

    /**
     * Draws a vertical bar height pixels tall from Image split into three equal bands. It draws
     * the top band, repeats the middle band, adds a partial middle band for the remainder, and
     * then places the bottom band with anchor 36 at y + height. A height of 0 or less draws
     * nothing.
     */
    private void drawTiledBar(Canvas Canvas, Paint Paint,
                              Bitmap Image, int x, int y, int height) {
        if (height > 0) {
            int segmentHeight = Image.getHeight() / 3;
            GraphicsUtil.drawBitmapRegion(Canvas, Paint, Image, 0, 0,
                    Image.getWidth(), segmentHeight, x, y, 20);
            // Two band heights are reserved for the ends. An image 90 high gives 30-pixel bands. A
            // height of 130 then gives 4 - 2 = 2 full middle bands at y + 30 and y + 60, plus a
            // 10-pixel remainder at y + 90. For heights under two bands the count is negative and
            // the loop draws nothing.
            int fullCount = height / segmentHeight - 2;
            for (int idx2 = 0; idx2 < fullCount; idx2++) {
                GraphicsUtil.drawBitmapRegion(Canvas, Paint, Image, 0, segmentHeight,
                        Image.getWidth(), segmentHeight, x,
                        y + segmentHeight + idx2 * segmentHeight, 20);
            }
            int remainder = height % segmentHeight;
            if (remainder != 0) {
                GraphicsUtil.drawBitmapRegion(Canvas, Paint, Image, 0,
                        segmentHeight, Image.getWidth(), remainder,
                        x, y + segmentHeight + fullCount * segmentHeight, 20);
            }
            GraphicsUtil.drawBitmapRegion(Canvas, Paint, Image, 0,
                    segmentHeight * 2, Image.getWidth(), segmentHeight,
                    x, y + height, 36);
        }
    }

    /**
     * Builds the spin view: background, fresh slots, the draw and shop buttons, the play
     * animation, an optional scrolling rule line and 30 spark animations.
     */
    private void setupSpinPanel(ActivityItem Task,
                                Panel Panel) {
        Panel.setImage(ResourceCache.getActivityBitmap("720"));
        Panel.setScrollEnabled(false);
        coinIcon = ResourceCache.getActivityBitmap("718");
        rechargeIcon = ResourceCache.getActivityBitmap("721");
        slotIcon = ResourceCache.getActivityBitmap("734");
        // Releases any Scrollers left by an earlier spin setup before replacing them.
        if (slots != null) {
            for (int Index = 0; Index < slots.length; Index++) {
                if (slots[Index] != null) {
                    slots[Index].release();
                    slots[Index] = null;
                }
            }
            slots = null;
        }
        slots = new Scroller[5];
        for (int Index = 0; Index < slots.length; Index++) {
            slots[Index] = new Scroller(slotIcon);
        }
        // setPhase(1) resets every slot offset, so it must run after the new Scrollers exist.
        setPhase((byte) 1);
        CountdownItem Schedule = Task.getLayout();
        claimButton
                = new TextLabel(Panel.getWidth() - 23,
                Panel.getHeight() - 23);
        claimButton.setImage(ResourceCache.getUiBitmap(719));
        claimButton.setAnchorFlags(40);
        claimButton.setText("摇奖");
        Panel.addChild(claimButton);
        // Assigns phase directly after setPhase(1): kind 1 keeps the idle phase and any other kind
        // shows the exhausted state. setPhase is not called here, so claimButton keeps the
        // touchable state it was created with.
        phase = Schedule.getKind() == 1 ? (byte) 1 : (byte) 5;
        shopButton = new TextLabel(90, 24);
        shopButton.setImage(ResourceCache.getActivityBitmap("717"));
        Panel.addChild(shopButton);
        // Plays once per claim click; update resets it to action 0 each time it finishes.
        animButton
                = new AnimatedButton(ResourceCache.getAnimation("82"), 511,
                75);
        animButton.getAnimator().setAction(0);
        animButton.getAnimator().setLoopCount(1);
        Panel.addChild(animButton);
        scrollSpeed = 5;
        // Each tag becomes one TextLabel2 block on a single line, 305 wide and one line high,
        // which update scrolls sideways. Each block starts 10 pixels to the right of the previous
        // block's right edge.
        String[] texts = Schedule.getTags();
        if (texts != null) {
            TextStyle2 TextFont = UiStyles.FONT_SIZE_18;
            ruleTextPanel
                    = new Panel(175, Panel.getHeight() - 20, 305,
                    TextFont.getLineHeight());
            ruleTextPanel.setAnchorFlags(6);
            Panel.addChild(ruleTextPanel);
            TextLabel2[] blocks = new TextLabel2[texts.length];
            int blockLeft = 0;
            for (int Index = 0; Index < blocks.length; Index++) {
                blocks[Index] = new TextLabel2(blockLeft, 0);
                // A dollar sign is appended and every dollar sign becomes a carriage return, so
                // dollar signs in a tag split it into segments and each block ends with one break.
                blocks[Index].setText(
                        (texts[Index] + "$").replace("$", "\r"),
                        TextFont);
                blocks[Index].setTextColor(-1);
                blocks[Index].setTextAlign(5);
                RichText[] Obj = blocks[Index].getSegments();
                for (int Index2 = 0; Index2 < Obj.length;
                     Index2++) {
                    // Colours repeat every five segments. Indices 1 and 3 of each group take the
                    // second colour, and 0, 2 and 4 take the first; for example, segment 6 has
                    // remainder 1 and takes the second colour. Every segment gets the same stroke.
                    if (Index2 % 5 != 1 && Index2 % 5 != 3) {
                        Obj[Index2].setColor(-1);
                    } else {
                        Obj[Index2].setColor(-256);
                    }
                    Obj[Index2].setStrokeColor(-16777216);
                }
                blockLeft
                        = blocks[Index].getRightEdge() + 10;
            }
            ruleTextPanel.addChildren(blocks);
            ruleTextPanel.setScrollEnabled(false);
        } else {
            ruleTextPanel = null;
        }
        // Sparks start above the panel at y -160; setSparkMode restarts them and draw moves them
        // down.
        sparkOffset = -160;
        sparkButtons = new AnimatedButton[30];
        // Animation action for each of the 30 sparks, in the order they are created.
        int[] sparkOrder = {2, 0, 1, 2, 1, 0, 2, 1, 0, 1, 0, 2,
                1, 0, 2, 0, 1, 2, 1, 2, 0, 0, 2, 1, 0, 1, 2, 1, 2, 0};
        SpriteData sparkAnim = ResourceCache.getAnimation("39");
        for (int Index = 0; Index < sparkButtons.length;
             Index++) {
            // Six columns 100 pixels apart from x 20, each shifted by a random multiple of 15.
            // draw sets each y to (Index / 6) * 30 + sparkOffset, which gives five rows.
            sparkButtons[Index] = new AnimatedButton(
                    sparkAnim, Index % 6 * 100 + 20 +
                            GraphicsUtil.randomInt(1, 5) * 15, sparkOffset);
            sparkButtons[Index].getAnimator().setAction(sparkOrder[Index]);
            sparkButtons[Index].getAnimator().setLoopCount(-1);
            sparkButtons[Index].getAnimator().play();
            Panel.addChild(sparkButtons[Index]);
        }
    }

    /**
     * Stores the phase and runs its entry step. Phases 2 and 4 record the start time that update's
     * timers measure from. Phase 1 returns every slot to offset 0, so slots must exist. Phase 5
     * makes claimButton untouchable when one exists. Phase 3 and any other value only store the
     * value.
     */
    private void setPhase(byte Phase) {
        phase = Phase;
        if (Phase == 2 || Phase == 4) {
            phaseStartTime
                    = System.currentTimeMillis();
        } else if (Phase == 1) {
            for (int Index = 0; Index < slots.length;
                 Index++) {
                slots[Index].setOffset(0);
            }
        } else if (Phase == 5
                           && claimButton != null) {
            claimButton.setTouchable(false);
        }
    }

    /**
     * The background and title bitmaps are chosen by the ItemStats defense and attack values, cast
     * to int and used as activity bitmap keys. upgradeText, the bar bitmaps, badgeIcon and
     * upgradeButton are read by case 2 of draw and of update.
     */
    private void setupUpgradePanel(ActivityItem Task,
                                   Panel Panel) {
        ItemStats Info = Task.getEffect();
        Panel.setImage(ResourceCache.getActivityBitmap(
                "" + (int) Info.getDefense()));
        upgradeText = Info.getTitle();
        upgradeTitleImage = ResourceCache.getActivityBitmap(
                "" + (int) Info.getAttack());
        upgradeBarFull = ResourceCache.getActivityBitmap("712");
        upgradeBarEmpty = ResourceCache.getActivityBitmap("711");
        badgeIcon = ResourceCache.getActivityBitmap("713");
        upgradeButton
                = new TextLabel(Panel.getWidth() - 25,
                Panel.getHeight() - 12);
        upgradeButton.setImage(ResourceCache.getUiBitmap(715));
        upgradeButton.setAnchorFlags(40);
        upgradeButton.setText("进修");
        Panel.addChild(upgradeButton);
        Panel Panel2
                = new TextLabel3(Task.getRichText()).createPanel(
                Panel.getWidth() - 20);
        Panel2.setPosition(192, 45);
        Panel2.setAnchorFlags(20);
        Panel.addChild(Panel2);
    }

    /**
     * battleTitle comes from the static AssistantTask.sharedLabel, and battleTitleView is the
     * clickable line that update handles. Child tasks become SubItemWidgets stacked 10 pixels
     * apart by bottom edge; with no children, rankList is not reassigned.
     */
    private void setupBattlePanel(ActivityItem Task,
                                  Panel Panel) {
        Panel.setImage(ResourceCache.getActivityBitmap("714"));
        badgeIcon = ResourceCache.getActivityBitmap("713");
        battleTitle = AssistantTask.sharedLabel;
        battleTitleView
                = new TextLabel2(Panel.getWidth() - 5, 10);
        battleTitleView.setText("参加荣誉之战",
                UiStyles.FONT_ALT_18);
        battleTitleView.setTextColor(-65536);
        battleTitleView.setAnchorFlags(24);
        Panel.addChild(battleTitleView);
        ArrayList<AssistantTask> taskList2 = Task.getChildren();
        if (taskList2.size() > 0) {
            rankList
                    = new Panel(0, 35, Panel.getWidth(),
                    Panel.getHeight() - 35);
            Panel.addChild(rankList);
            SubItemWidget[] widgets
                    = new SubItemWidget[taskList2.size()];
            int previousY = 0;
            for (int i = 0; i < taskList2.size(); i++) {
                AssistantTask task = taskList2.get(i);
                widgets[i] = new SubItemWidget(0, previousY, rankList.getWidth());
                widgets[i].setTask(task);
                rankList.addChild((Panel) widgets[i]);
                previousY = widgets[i].getBottomEdge() + 10;
            }
        }
    }

    /**
     * Acts only while overlayShown. It fills the whole design screen with a fixed colour and then
     * draws the overlay animation on top. draw calls it last in case 2, so it covers the rest of
     * the upgrade view.
     */
    private void drawOverlay(Canvas Canvas, Paint Paint) {
        if (overlayShown) {
            GraphicsUtil.fillRect(Canvas, Paint, 1879048192, 0, 0,
                    GameActivity.getDesignWidth(),
                    GameActivity.getDesignHeight());
            overlayAnim.draw(Canvas, Paint);
        }
    }

    /**
     * Use-item view. getRank is the remaining count shown in the prompt, and when it is 0 the
     * buttons are grayed. getCount is the gold price kept in useCount, and getScore is the reward;
     * both appear in the prompt.
     */
    private void setupUseItemPanel(ActivityItem Task,
                                   Panel Panel) {
        Panel.setImage(ResourceCache.getActivityBitmap("741"));
        PlayerData4 neededItem = Task.getOutline();
        rechargeText = neededItem.getLabel();
        useButton = new TextLabel(300, 120);
        useButton.setImages(ResourceCache.getUiBitmap(103),
                ResourceCache.getUiBitmap(104));
        useButton.setAnchorFlags(20);
        useButton.setText("使用");
        Panel.addChild(useButton);
        int remaining = neededItem.getRank();
        if (remaining > 0) {
            useButton.setGrayed(false);
        } else {
            useButton.setGrayed(true);
        }
        // Kind 0 adds a batch button 75 pixels to the right of the use button. Other kinds keep
        // only the use button, moved to x 440 with a different anchor.
        if (neededItem.getKind() == 0) {
            batchUseButton
                    = new TextLabel(useButton.getRightEdge() + 75,
                    useButton.getAnchorY());
            batchUseButton.setImages(ResourceCache.getUiBitmap(103),
                    ResourceCache.getUiBitmap(104));
            batchUseButton.setText("批量使用");
            Panel.addChild(batchUseButton);
            if (remaining > 0) {
                batchUseButton.setGrayed(false);
            } else {
                batchUseButton.setGrayed(true);
            }
        } else {
            batchUseButton = null;
            useButton.setX(440);
            useButton.setAnchorFlags(17);
        }
        useCount = neededItem.getCount();
        TextLabel2 promptText
                = new TextLabel2(280, 53, 333);
        // Carriage returns split the prompt into seven segments. Segments 0, 2, 4 and 6 are fixed
        // wording, and 1, 3 and 5 are the price, the reward and the remaining count, which the
        // calls below colour differently. Inserting another value would shift these indices.
        promptText.setText(
                "支付\r" + useCount + "\r金币使用招财猫获得\r" +
                        neededItem.getScore() + "\r球币,今日还可使用\r" +
                        neededItem.getRank() + "\r次。(VIP可额外增加使用次数)\r");
        promptText.setSegmentColor(0, -1, -16777216);
        promptText.setSegmentColor(2, -1, -16777216);
        promptText.setSegmentColor(4, -1, -16777216);
        promptText.setSegmentColor(6, -1, -16777216);
        promptText.setSegmentColor(1, -256, -16777216);
        promptText.setSegmentColor(3, -256, -16777216);
        promptText.setSegmentColor(5, -256, -16777216);
        promptText.setTouchable(false);
        Panel.addChild(promptText);
    }

    /**
     * Bonus view: one RankBadge per record in a row across the vertical middle at x = (badgeWidth
     * + 15) * Index + 210, so 80-wide badges sit at 210, 305 and 400. rewardText is set only when
     * records exist; otherwise the value from an earlier bonus task stays.
     */
    private void setupBonusPanel(ActivityItem Task,
                                 Panel Panel) {
        Panel.setImage(ResourceCache.getActivityBitmap("714"));
        rewardIcon = ResourceCache.getActivityBitmap("713");
        Condition Visibility = Task.getStyle();
        List List = Visibility.getRecords();
        if (List != null) {
            for (int Index = 0; Index < List.size();
                 Index++) {
                RankBadge Rank
                        = new RankBadge((ItemRecord) List
                                .get(Index));
                Rank.setAnchorFlags(6);
                Rank.setPosition((Rank.getWidth() + 15) * Index + 210,
                        (Panel.getHeight() >> 1) + 15);
                Panel.addChild((Panel) Rank);
            }
            rewardText = Visibility.getText();
        }
        // Reuses upgradeTitleImage for this view's title bitmap, which case 5 of draw paints at
        // the detail panel's corner.
        upgradeTitleImage
                = ResourceCache.getActivityBitmap("20");
    }

    /**
     * Hint type 0 builds the accumulate-bar view: bar bitmaps, recharge button and message text.
     * Type 1 builds the star-progress view: star and reward bitmaps and the claim button. Case 6
     * of draw uses the same type split and needs the bitmaps loaded here.
     */
    private void setupRechargePanel(ActivityItem Task,
                                    Panel Panel) {
        GemRefreshData layout = Task.getHint();
        Panel.setImage(ResourceCache.getActivityBitmap("11"));
        if (layout.getType() == 0) {
            bonusLabel = ResourceCache.getActivityBitmap("6");
            bonusValue = ResourceCache.getActivityBitmap(
                    "" + layout.getGoldCost());
            barBg = ResourceCache.getActivityBitmap("2");
            barFill = ResourceCache.getActivityBitmap("4");
            barCap = ResourceCache.getActivityBitmap("3");
            rechargeButton
                    = new TextLabel(Panel.getWidth() - 20, 30);
            rechargeButton.setAnchorFlags(24);
            rechargeButton.setFont(UiStyles.FONT_SIZE_20);
            rechargeButton.setImage(
                    ResourceCache.getActivityBitmap("5"));
            Panel.addChild(rechargeButton);
            // Mode chooses the button label; any other mode leaves the button without text.
            if (layout.getMode() == 0) {
                rechargeButton.setText("立即充值");
            } else if (layout.getMode() == 1) {
                rechargeButton.setText("继续充值");
            }
            TextLabel2 messageText
                    = new TextLabel2(Panel.getWidth() - 10,
                    Panel.getHeight() - 5, 210);
            messageText.setText(layout.getName());
            messageText.setAnchorFlags(40);
            messageText.setTextColors(-1, -16777216);
            Panel.addChild(messageText);
        } else if (layout.getType() == 1) {
            starBanner = ResourceCache.getActivityBitmap("12");
            starFrame = ResourceCache.getActivityBitmap("18");
            starImages = new Bitmap[3];
            starImages[0] = ResourceCache.getActivityBitmap("15");
            starImages[1] = ResourceCache.getActivityBitmap("16");
            starImages[2] = ResourceCache.getActivityBitmap("17");
            rewardImages = new Bitmap[2];
            rewardImages[0]
                    = ResourceCache.getActivityBitmap("13");
            rewardImages[1]
                    = ResourceCache.getActivityBitmap("14");
            rewardBox = ResourceCache.getActivityBitmap("1");
            rewardArrow = ResourceCache.getUiBitmap(749);
            claimRewardButton
                    = new TextLabel(starFrame.getWidth() + 20,
                    Panel.getHeight() - 16);
            claimRewardButton.setAnchorFlags(36);
            claimRewardButton.setImages(
                    ResourceCache.getActivityBitmap("21"),
                    ResourceCache.getActivityBitmap("19"));
            claimRewardButton.setText("领奖");
            claimRewardButton.setFont(UiStyles.FONT_BOLD_20);
            // The claim button accepts touches only while the hint is enabled.
            claimRewardButton.setTouchable(layout.isEnabled());
            Panel.addChild(claimRewardButton);
        }
    }

    /**
     * Rebuilds the content for tabs[tabIndex] by its state: 0 shows the entry list and 1 shows the
     * 15-cell grid with its detail panel. Any other state changes nothing.
     */
    private void refreshTabContent() {
        switch (((SceneData) tabs.get(tabIndex))
                        .getState()) {
            case 0:
                cellPanel.setShown(false);
                detailPanel.setShown(false);
                taskList.setShown(true);
                infoPanel.setShown(false);
                if (taskList != null) {
                    taskList.clearChildren();
                }
                List activities = ((SceneData) tabs.get(tabIndex)).getWidgets();
                if (activities != null) {
                    taskItems = new ListItem[activities.size()];
                    // Rows stack with 3-pixel gaps, so heights 40, 60 and any third height put the
                    // rows at 0, 43 and 106. Each row knows its index and reports to this dialog,
                    // so handleResult can find its ActivityEntry.
                    int offsetY = 0;
                    for (int Index = 0; Index < taskItems.length;
                         Index++) {
                        taskItems[Index] = new ListItem((ActivityEntry) activities.get(Index));
                        if (Index > 0) {
                            offsetY = offsetY + taskItems[Index - 1].getHeight() + 3;
                        }
                        taskItems[Index].setPosition(2, offsetY);
                        taskItems[Index].setIndex(Index);
                        taskItems[Index].setResultHandler(this);
                    }
                    taskList.addChildren(taskItems);
                }
                break;
            case 1:
                cellPanel.setShown(true);
                detailPanel.setShown(true);
                taskList.setShown(false);
                infoPanel.setShown(true);
                cellPanel.clearChildren();
                // The grid is rebuilt only when the tab has overlays; with null, cells keeps its
                // previous array.
                List overlays
                        = ((SceneData) tabs.get(tabIndex))
                                  .getOverlays();
                if (overlays != null) {
                    // Always 15 cells, 5 per row. Positions use the cell width on both axes: x =
                    // (w + 30) * (Index % 5) + 20 and y = (w + 20) * (Index / 5). With w = 100,
                    // cell 7 sits at x 280, y 120.
                    cells = new Cell[15];
                    for (int Index = 0; Index < cells.length;
                         Index++) {
                        if (Index < overlays.size()) {
                            ActivityItem effect
                                    = (ActivityItem) overlays.get(Index);
                            if (effect != null) {
                                // Before a cell is built, types 3, 5 and 6 refresh the enabled
                                // flag that becomes the cell's highlight. Type 3 is enabled when
                                // any child task has state 2, type 5 when any record has status 3,
                                // and type 6 takes the hint's own flag. Other types keep their
                                // flag.
                                if (effect.getType() == 3) {
                                    ArrayList<AssistantTask> taskList
                                            = effect.getChildren();
                                    boolean flag2 = false;
                                    if (taskList != null) {
                                        for (int Index2 = 0; Index2 < taskList.size();
                                             Index2++) {
                                            if (taskList.get(Index2).getState() == 2) {
                                                flag2 = true;
                                            }
                                        }
                                        effect.setEnabled(flag2);
                                    } else {
                                        effect.setEnabled(flag2);
                                    }
                                } else if (effect.getType() == 5) {
                                    Condition Effect = effect.getStyle();
                                    boolean flag3 = false;
                                    if (Effect != null) {
                                        List<ItemRecord> list = Effect.getRecords();
                                        if (list != null) {
                                            for (int Index3 = 0; Index3 < list.size();
                                                 Index3++) {
                                                if (list.get(Index3).getStatus() == 3) {
                                                    flag3 = true;
                                                }
                                            }
                                        }
                                    }
                                    effect.setEnabled(flag3);
                                } else if (effect.getType() == 6) {
                                    GemRefreshData Layout = effect.getHint();
                                    if (Layout != null) {
                                        effect.setEnabled(Layout.isEnabled());
                                    }
                                }
                                cells[Index]
                                        = new Cell(effect.getIconBitmap());
                                cells[Index]
                                        .setPages(effect.getPages());
                                cells[Index]
                                        .setText(effect.getText());
                                cells[Index]
                                        .setHighlighted(effect.isEnabled());
                                cells[Index].setPosition((cells[Index]
                                                             .getWidth() +
                                                        30) *
                                                               (Index %
                                                                        5) +
                                                       20,
                                        (cells[Index].getWidth() +
                                                 20) *
                                                (Index / 5));
                                cellPanel.addChild((Panel) cells[Index]);
                                // Active cells pass true to selectCell when clicked, which loads
                                // their task.
                                cells[Index].setActive(true);
                            }
                        } else {
                            // Slots past the end of the overlay list get a placeholder bitmap and
                            // stay inactive, so a click on one only moves the highlight.
                            cells[Index]
                                    = new Cell(
                                    ResourceCache.getActivityBitmap("716"));
                            cells[Index].setPosition((cells[Index]
                                                         .getWidth() +
                                                    30) *
                                                           (Index %
                                                                    5) +
                                                   20,
                                    (cells[Index].getWidth() + 20) *
                                            (Index / 5));
                            cellPanel.addChild((Panel) cells[Index]);
                            cells[Index].setActive(false);
                        }
                    }
                    // An out-of-range selection falls back to 0. With an empty list the bound is
                    // -1, so the selection becomes 0 and selectCell only clears currentTask.
                    if (selectedIndex > overlays.size() - 1) {
                        selectedIndex = 0;
                    }
                    highlightIndex = selectedIndex;
                    selectCell(selectedIndex, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the host's message highlight and message dialog before dismissing this dialog.
     */
    public void closeDialog() {
        host.setMessageHighlight(false);
        host.clearMessageDialog();
        dismiss();
    }

    /**
     * Sets phase without any of setPhase's entry steps: no timestamp, no slot reset and no button
     * change.
     */
    public void setPhaseSilently(byte Phase) {
        phase = Phase;
    }

    /**
     * Starts a spin that lands on target. Phase 2 records its start time, and returnPhase is kept
     * for when phase 4 ends. target is split into five digits, right-aligned with leading zeros:
     * 372 gives Offset 2 and the digits 0, 0, 3, 7, 2. target must be between 0 and 99999, because
     * a longer or negative value does not fit the five slots.
     */
    public void showDigits(int target, byte returnPhase) {
        setPhase((byte) 2);
        pendingPhase = returnPhase;
        int[] digits = new int[5];
        String Text = String.valueOf(target);
        int Offset = digits.length - Text.length();
        for (int Index = 0; Index < Text.length();
             Index++) {
            digits[Offset + Index]
                        = Integer.parseInt("" + Text.charAt(Index));
        }
        // Every slot gets the same delay, while the third argument runs from 5 to 9, left to
        // right.
        int[] delays = {100, 100, 100, 100, 100};
        int[] stops = {5, 6, 7, 8, 9};
        for (int Index = 0; Index < slots.length;
             Index++) {
            slots[Index].start(digits[Index], delays[Index],
                    stops[Index]);
        }
    }

    /**
     * A click on a ListItem's TextLabel toggles that entry's expansion. Expanding one entry
     * collapses every other entry in the tab, so after an expanding click at most one row is open.
     * The list scrolls back to the top and rebuilds so the row heights follow the new flags.
     * actionId is not used.
     */
    @Override
    public void handleResult(Widget Widget,
                             Widget2 Component, int actionId) {
        if (Widget instanceof ListItem
                    && Component instanceof TextLabel) {
            int Source = ((ListItem) Widget).getIndex();
            List Entry
                    = ((SceneData) tabs.get(tabIndex))
                              .getWidgets();
            boolean flag
                    = !((ActivityEntry) Entry.get(Source))
                               .isExpansion();
            ((ActivityEntry) Entry.get(Source))
                    .setExpansion(flag);
            if (flag) {
                for (int Index = 0; Index < Entry.size();
                     Index++) {
                    if (Index != Source) {
                        ((ActivityEntry) Entry.get(Index))
                                .setExpansion(false);
                    }
                }
            }
            taskList.setScrollOffset(0);
            refreshTabContent();
        }
    }

    /**
     * Draws the panel, then the level badge centred 22 pixels above the top edge and the close
     * frame at the right edge. For the grid tab it then draws per-type extras, placed relative to
     * detailPanel's screen position.
     */
    @Override
    public void draw(Canvas Canvas, Paint Paint) {
        int ScreenX = getScreenX();
        int ScreenY = getScreenY();
        super.draw(Canvas, Paint);
        GraphicsUtil.drawBitmap(Canvas, Paint, levelBadge,
                ScreenX + (getWidth() >> 1), ScreenY - 22, 17);
        GraphicsUtil.drawBitmap(Canvas, Paint, frame,
                ScreenX + getWidth(),
                ScreenY +
                        (levelBadge.getHeight() - frame.getHeight()) /
                                2, 10);
        switch (((SceneData) tabs.get(tabIndex))
                        .getState()) {
            case 1:
                // Per-type extras are drawn only once a cell has loaded a task.
                if (currentTask != null) {
                    int x = detailPanel.getScreenX();
                    int y = detailPanel.getScreenY();
                    int width = detailPanel.getWidth();
                    switch (currentTask.getType()) {
                        case 1: {
                            CountdownItem Schedule = currentTask.getLayout();
                            if (Schedule != null) {
                                // The countdown is refreshed on every frame. It is then drawn as
                                // three pieces laid out left to right, with textX advanced by each
                                // piece's measured width.
                                Schedule.updateRemaining();
                                int textX = x + 180;
                                String prefix = "[" + Schedule.getName() + "]将在";
                                GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_16F, prefix,
                                        -1, textX, y + 3, 20);
                                textX += UiStyles.FONT_SIZE_16F.measureText(prefix);
                                String timeText = GraphicsUtil.formatTime(
                                        (long) Schedule.getRemaining());
                                GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_16F, timeText,
                                        -256, textX, y + 3, 20);
                                textX += UiStyles.FONT_SIZE_16F.measureText(timeText);
                                GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_16F, "后关闭",
                                        -1, textX, y + 3, 20);
                            }
                            // Player gold goes near the top left of the detail panel and the coin
                            // icon near its bottom.
                            GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18,
                                    "" + PlayerData.getInstance().getGold(),
                                    -256, x + 30, y + 36, 6);
                            GraphicsUtil.drawBitmap(Canvas, Paint, coinIcon, x + 153,
                                    detailPanel.getHeight() + y - 20, 6);
                            if (phase == 1) {
                                GraphicsUtil.drawBitmap(Canvas, Paint, rechargeIcon,
                                        x + width / 2, y + 74, 3);
                                int count = getCurrentTask().getLayout()
                                        .getCount();
                                GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18, "" + count,
                                        -256, width / 2 + x + 15, y + 74, 6);
                            } else if (phase == 5) {
                                GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18,
                                        "活动次数已用尽", -256,
                                        x + width / 2, y + 74, 3);
                            } else if (phase == 2 || phase == 3 || phase == 4) {
                                // Slots are clipped to a 55-pixel band starting 48 pixels below
                                // the panel top. They are drawn 55 pixels apart from x + 187, each
                                // raised by its Scroller offset.
                                GraphicsUtil.setClip(Canvas, x, y + 48,
                                        detailPanel.getWidth(), 55);
                                if (phase == 2 || phase == 3 || phase == 4) {
                                    for (int Index = 0; Index < slots.length; Index++) {
                                        drawCenteredBitmap(Canvas, Paint, slotIcon,
                                                slots[Index].getOffset(),
                                                x + 187 + Index * 55, y + 50);
                                    }
                                }
                            }
                            // Moves the sparks down 5 pixels per frame. Getting from -160 to 200
                            // takes 72 frames, after which they stop until setSparkMode restarts
                            // them.
                            if (sparkActive && sparkButtons != null) {
                                if (sparkOffset < 200) {
                                    sparkOffset += 5;
                                } else {
                                    sparkActive = false;
                                }
                                for (int Index = 0; Index < sparkButtons.length; Index++) {
                                    sparkButtons[Index].setY(Index / 6 * 30 + sparkOffset);
                                }
                            }
                            break;
                        }
                        case 2: {
                            // The badge is drawn twice, the second time as a whole-bitmap region
                            // with transform 2, and the title is outlined over the point they
                            // share.
                            if (upgradeText != null
                                        && badgeIcon != null) {
                                GraphicsUtil.drawBitmap(Canvas, Paint, badgeIcon,
                                        x + (width >> 1),
                                        y + 20, 10);
                                GraphicsUtil.drawBitmapRegion(Canvas, Paint, badgeIcon,
                                        0, 0, badgeIcon.getWidth(),
                                        badgeIcon.getHeight(), 2,
                                        x + (width >> 1), y + 20, 6);
                                GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_22,
                                        upgradeText, x + (width >> 1),
                                        y + 20, -256, -16777216, 3);
                            }
                            if (upgradeTitleImage != null) {
                                GraphicsUtil.drawBitmap(Canvas, Paint, upgradeTitleImage,
                                        x, y, 20);
                            }
                            ItemStats Info2
                                    = currentTask.getEffect();
                            byte Level
                                    = Info2.getPower();
                            byte Phase3
                                    = Info2.getQuality();
                            int deltaX = x + width - 35 -
                                                 upgradeBarEmpty
                                                         .getWidth();
                            int deltaY = y + 20;
                            GraphicsUtil.drawBitmap(Canvas, Paint, upgradeBarEmpty,
                                    deltaX, deltaY, 20);
                            // Fill height is the full bar height times quality divided by power,
                            // so a 100-pixel bar at 3 of 5 gives 60. The clip keeps only the
                            // bottom barHeight rows, so the bar fills upward, and save and restore
                            // remove the clip afterwards.
                            int barHeight
                                    = (int) ((float) (upgradeBarFull
                                                               .getHeight() *
                                                              Phase3) /
                                             Level);
                            Canvas.save();
                            GraphicsUtil.setClip(Canvas, deltaX,
                                    upgradeBarFull.getHeight() + deltaY -
                                            barHeight,
                                    upgradeBarFull.getWidth(),
                                    barHeight);
                            GraphicsUtil.drawBitmap(Canvas, Paint,
                                    upgradeBarFull, deltaX, deltaY, 20);
                            Canvas.restore();
                            // The count text is centred on upgradeButton's anchor x plus half its
                            // width, at its anchor y.
                            int Value
                                    = upgradeButton.getAnchorX() + x +
                                              (upgradeButton.getWidth() >>
                                                       1);
                            int deltaY2 = y + upgradeButton.getAnchorY();
                            GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_18,
                                    "进修次数" + (int) Phase3 + "/" + (int) Level,
                                    Value, deltaY2, -1, -16777216, 33);
                            // Drawn last in this case so the overlay covers everything drawn for
                            // the upgrade view.
                            drawOverlay(Canvas, Paint);
                            break;
                        }
                        case 3:
                            if (battleTitle != null
                                        && badgeIcon != null) {
                                GraphicsUtil.drawBitmap(Canvas, Paint, badgeIcon,
                                        x + (width >> 1),
                                        y + 20, 10);
                                GraphicsUtil.drawBitmapRegion(Canvas, Paint, badgeIcon,
                                        0, 0, badgeIcon.getWidth(),
                                        badgeIcon.getHeight(), 2,
                                        x + (width >> 1), y + 20, 6);
                                GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_16F,
                                        battleTitle,
                                        x + (width >> 1),
                                        y + 20, -1, -16777216, 3);
                            }
                            break;
                        case 4:
                            // Draws the use-item label that setupUseItemPanel stored, at a fixed
                            // point in the panel.
                            GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_22,
                                    rechargeText,
                                    x + 425, y + 22, -256, -16777216, 3);
                            break;
                        case 5:
                            if (rewardText != null
                                        && rewardIcon != null) {
                                GraphicsUtil.drawBitmap(Canvas, Paint, rewardIcon,
                                        x + (width >> 1),
                                        y + 20, 10);
                                GraphicsUtil.drawBitmapRegion(Canvas, Paint, rewardIcon,
                                        0, 0, rewardIcon.getWidth(),
                                        rewardIcon.getHeight(), 2,
                                        x + (width >> 1), y + 20, 6);
                                GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_16F,
                                        rewardText,
                                        (width >> 1) + x + 40,
                                        y + 20, -1, -16777216, 3);
                            }
                            if (upgradeTitleImage != null) {
                                GraphicsUtil.drawBitmap(Canvas, Paint, upgradeTitleImage,
                                        x, y, 20);
                            }
                            break;
                        case 6: {
                            int height = detailPanel.getHeight();
                            GemRefreshData layout = currentTask.getHint();
                            if (layout != null) {
                                if (layout.getType() == 0) {
                                    // The remaining time is refreshed on every frame before it is
                                    // formatted.
                                    layout.refreshRemaining();
                                    String timeText = GraphicsUtil.formatTime(
                                            (int) layout.getRemainingSeconds());
                                    int textX = x + 20;
                                    GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_22, timeText,
                                            -256, textX, y + 30, 20);
                                    textX += UiStyles.FONT_SIZE_22.measureText(timeText);
                                    GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_22,
                                            "后累计停止，开始返利！",
                                            -1, textX, y + 30, 20);
                                    GraphicsUtil.drawBitmap(Canvas, Paint, bonusLabel,
                                            x + 5, y + height - 3, 36);
                                    GraphicsUtil.drawBitmap(Canvas, Paint, bonusValue,
                                            (bonusLabel.getWidth() >> 1) + x - 10,
                                            y + height - 3, 33);
                                    // Fill height maps the count onto a 120-pixel scale capped at
                                    // the target: target 500 with 250 gives 60, and with 800 gives
                                    // 120. The background bar is 130 tall, the fill ends 5 pixels
                                    // above its bottom, and the recharge label sits at the top of
                                    // the fill.
                                    float target = layout.getMaxCount();
                                    int amount = layout.getCurrentCount();
                                    int fillHeight = (int) ((amount > target ? target : amount)
                                            * (120.0F / target));
                                    int barX = (width >> 1) + x + 20;
                                    int barY = y + 30;
                                    drawTiledBar(Canvas, Paint, barBg, barX, barY, 130);
                                    if (amount > 0) {
                                        drawTiledBar(Canvas, Paint, barFill,
                                                (barBg.getWidth() - barFill.getWidth() >> 1)
                                                        + barX + 1,
                                                130 - fillHeight + barY - 5, fillHeight);
                                        drawRechargeCoins(Canvas, Paint, amount, barX - 60,
                                                130 - fillHeight + barY - barCap.getHeight());
                                    }
                                    // Scale labels: the target at the top of the bar and 0 at its
                                    // bottom.
                                    GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18, "" + (int) target,
                                            -16711936, barX + 40, barY, 20);
                                    GraphicsUtil.drawText(Canvas, UiStyles.FONT_SIZE_18, "0",
                                            -16711936, barX + 40, barY + 130, 36);
                                } else if (layout.getType() == 1) {
                                    GraphicsUtil.drawBitmap(Canvas, Paint, starBanner,
                                            x + (width >> 1), y + 10, 17);
                                    // Slots are spaced by starWidth plus the width of
                                    // starImages[2], and starWidth holds the value left by the
                                    // previous drawStars call.
                                    ProgressHolder[] progressItems = layout.getSlots();
                                    for (int Index = 0; Index < progressItems.length; Index++) {
                                        drawStars(Canvas, Paint, progressItems[Index],
                                                (starWidth + starImages[2].getWidth()) * Index
                                                        + x + 8, y + 15);
                                    }
                                    GraphicsUtil.drawBitmap(Canvas, Paint, starFrame,
                                            x + 10, y + height - 10, 36);
                                    // Entries sit in 116-pixel columns. Every entry shows the
                                    // arrow except the last, which shows it only when the hint is
                                    // enabled.
                                    NoticeItem[] notices = layout.getAttrs();
                                    for (int Index = 0; Index < notices.length; Index++) {
                                        boolean flag = true;
                                        if (Index == notices.length - 1) {
                                            flag = layout.isEnabled();
                                        }
                                        drawEntry(Canvas, Paint, notices[Index],
                                                x + 10 + Index * 116, y + 110, flag);
                                    }
                                    // Three right-aligned lines, starting at the vertical middle
                                    // plus 30; each step down uses the FONT_SIZE_16F line height.
                                    int textY = (height >> 1) + y + 30;
                                    GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_18, "返还时间",
                                            x + width - 10, textY, -256, -16777216, 10);
                                    textY += UiStyles.FONT_SIZE_16F.getLineHeight();
                                    GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_16F,
                                            layout.getDesc(),
                                            x + width - 10, textY, -1, -16777216, 10);
                                    textY += UiStyles.FONT_SIZE_16F.getLineHeight();
                                    GraphicsUtil.drawOutlinedString(Canvas, UiStyles.FONT_SIZE_16F,
                                            layout.getLabel(),
                                            x + width - 10, textY, -1, -16777216, 10);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the tab data, and the content rebuilds only while the dialog is visible. tabIndex
     * is kept, so the new list needs an entry at that index and at least as many entries as
     * tabButtons.
     */
    public void setTabs(List Tabs) {
        tabs = Tabs;
        if (isVisible()) {
            refreshTabContent();
        }
    }

    /**
     * Showing the overlay creates a new animation that plays once, and hiding it releases that
     * animation. handleOverlayDone hides the overlay once the animation finishes.
     */
    public void setOverlayVisible(boolean Visible) {
        overlayShown = Visible;
        if (Visible) {
            overlayAnim
                    = new Animator(ResourceCache.getAnimation("83"));
            overlayAnim.setAction(0);
            overlayAnim.setLoopCount(1);
            // centered on the screen
            overlayAnim
                    .setPosition(GameActivity.getDesignWidth() >> 1,
                            GameActivity.getDesignHeight() >> 1);
            overlayAnim.play();
        } else if (overlayAnim != null) {
            overlayAnim.release();
            overlayAnim = null;
        }
    }

    /**
     * Polled once per frame, and the close button is checked first. Otherwise a tab click switches
     * tabs and returns, so cell and task input wait for the next frame. On the grid tab a cell
     * click is handled alone; without one, the current task's type decides which buttons and
     * timers run.
     */
    @Override
    public void update() {
        super.update();
        if (closeButton != null
                    && closeButton.isClicked()) {
            closeDialog();
        } else {
            if (tabButtons != null) {
                for (byte Index = 0;
                     Index < tabButtons.length; Index++) {
                    if (tabButtons[Index].isClicked()) {
                        tabIndex = Index;
                        // Resets the previously selected tab to the normal image and colour before
                        // marking the new one. A click on the tab that is already selected resets
                        // and then re-marks the same button.
                        tabButtons[previousTab]
                                .setImage(
                                        ResourceCache.getUiBitmap(592));
                        tabButtons[previousTab]
                                .setPlainColor(-16449540);
                        tabButtons[tabIndex]
                                .setImage(
                                        ResourceCache.getUiBitmap(591));
                        tabButtons[tabIndex]
                                .setPlainColor(-1);
                        previousTab = tabIndex;
                        refreshTabContent();
                        return;
                    }
                }
            }
            if (tabs != null) {
                switch (((SceneData) tabs
                                 .get(tabIndex)).getState()) {
                    case 1:
                        if (cells != null) {
                            boolean cellClicked = false;
                            for (int Index = 0;
                                 Index < cells.length;
                                 Index++) {
                                if (cells[Index] != null
                                            && cells[Index].isClicked()) {
                                    // An active cell loads its task; an inactive placeholder only
                                    // moves the highlight.
                                    selectCell(
                                            Index,
                                            cells[Index].isActive());
                                    cellClicked = true;
                                    break;
                                }
                            }
                            // A cell click ends the frame's input handling, and so does having no
                            // current task.
                            if (cellClicked || currentTask == null) {
                                return;
                            }
                            switch (currentTask.getType()) {
                                case 1:
                                    if (ruleTextPanel != null) {
                                        // Once the line has scrolled past its content width,
                                        // scrollX restarts at minus the panel width; otherwise it
                                        // moves by scrollSpeed.
                                        if (ruleTextPanel.getScrollX() >=
                                                    ruleTextPanel.getContentWidth()) {
                                            ruleTextPanel
                                                    .setScrollX(-ruleTextPanel
                                                               .getWidth());
                                        } else {
                                            ruleTextPanel
                                                    .scrollXBy(scrollSpeed);
                                        }
                                    }
                                    Animator Anim
                                            = animButton.getAnimator();
                                    if (Anim.isFinished()) {
                                        Anim.setAction(0);
                                    }
                                    // Phase 2 lasts at least one second from showDigits before the
                                    // stop cascade starts.
                                    if (phase == 2) {
                                        if (System.currentTimeMillis() -
                                                    phaseStartTime >= 1000L) {
                                            setPhase((byte) 3);
                                        }
                                    } else if (phase == 3) {
                                        // flag stays true only if every slot already reported
                                        // finished before this pass moved it.
                                        boolean flag = true;
                                        // The stop cascade in phase 3. A slot with result 0 is
                                        // advanced, and only the rightmost slot is then promoted
                                        // to 1. A slot with result 1 keeps updating. A slot that
                                        // reaches 2 is marked 3 and promotes its left neighbour to
                                        // 1. Stops therefore run from right to left, one slot at a
                                        // time. The loop counts down to index 0.
                                        for (int Index = slots.length - 1; Index >= 0;
                                             Index--) {
                                            if (!slots[Index]
                                                         .isFinished()) {
                                                flag = false;
                                            }
                                            if (slots[Index]
                                                        .getResult() == 0) {
                                                slots[Index].advance();
                                                if (Index == slots.length - 1) {
                                                    slots[Index]
                                                            .setResult((byte) 1);
                                                }
                                            } else if (slots[Index]
                                                               .getResult()
                                                               == 1) {
                                                slots[Index].update();
                                            } else if (slots[Index]
                                                               .getResult() == 2) {
                                                slots[Index]
                                                        .setResult((byte) 3);
                                                if (Index > 0) {
                                                    slots[Index - 1]
                                                            .setResult((byte) 1);
                                                }
                                            }
                                        }
                                        // Once all five slots are finished, message 59 is sent
                                        // with sub-code 2 and the result is held in phase 4.
                                        if (flag) {
                                            ConnectionManager.getInstance()
                                                    .sendMessage(
                                                            (byte) 59,
                                                            (byte) 2);
                                            setPhase((byte) 4);
                                        }
                                    } else if (phase == 4
                                                       && System.currentTimeMillis() -
                                                                  phaseStartTime >= 2000L) {
                                        // After two seconds in phase 4 the spin returns to the
                                        // phase given to showDigits or setSparkMode.
                                        setPhase(pendingPhase);
                                    }
                                    // Button clicks are checked in every phase. The draw button
                                    // plays the button animation and sends message 59 with
                                    // sub-code 1. The shop button sends message 48 with sub-code
                                    // 2, the same message as the recharge button.
                                    if (claimButton.isClicked()) {
                                        animButton.getAnimator().play();
                                        ConnectionManager.getInstance()
                                                .sendMessage(
                                                        (byte) 59,
                                                        (byte) 1);
                                        return;
                                    } else if (shopButton.isClicked()) {
                                        ConnectionManager.getInstance()
                                                .sendMessage(
                                                        (byte) 48,
                                                        (byte) 2);
                                        return;
                                    } else {
                                        return;
                                    }
                                case 2:
                                    // Advances the overlay before checking the upgrade button,
                                    // which sends message 58 with sub-code 1.
                                    handleOverlayDone();
                                    if (upgradeButton.isClicked()) {
                                        ConnectionManager.getInstance()
                                                .sendMessage(
                                                        (byte) 58,
                                                        (byte) 1);
                                    }
                                    return;
                                case 3:
                                    if (battleTitleView != null
                                                && battleTitleView
                                                           .isClicked()) {
                                        SceneManager Manager
                                                = SceneManager.getInstance();
                                        // In a scene of kind 25 a click on the title only closes
                                        // the dialog; in any other scene it sends message 26 with
                                        // data 1.
                                        if (Manager.getCurrentScene()
                                                    .getKind() == 25) {
                                            closeDialog();
                                            return;
                                        }
                                        ConnectionManager.getInstance()
                                                .sendMessageWithData(
                                                        (byte) 26,
                                                        (byte) 1,
                                                        (byte) 1);
                                    }
                                    return;
                                case 4:
                                    if (useButton != null
                                                && useButton.isClicked()) {
                                        // A single use needs enough gold for useCount. Only then
                                        // is module 39 given activity type 0 and the request sent.
                                        if (MessageBox.hasEnoughGold(
                                                useCount)) {
                                            ((ActivityPacket) ModuleDispatcher
                                                                      .getInstance()
                                                                      .getModule(
                                                                              (byte) 39))
                                                    .setActivityType(
                                                            (byte) 0);
                                            ConnectionManager.getInstance()
                                                    .sendMessage(
                                                            (byte) 39,
                                                            (byte) 2);
                                        }
                                    } else if (batchUseButton != null &&
                                                       batchUseButton.isClicked()) {
                                        // A grayed batch button sends the same single-use request
                                        // as the use button, without the gold check. An enabled
                                        // one sends sub-code 3.
                                        if (batchUseButton.isGrayed()) {
                                            ((ActivityPacket) ModuleDispatcher
                                                                      .getInstance()
                                                                      .getModule(
                                                                              (byte) 39))
                                                    .setActivityType(
                                                            (byte) 0);
                                            ConnectionManager.getInstance()
                                                    .sendMessage(
                                                            (byte) 39,
                                                            (byte) 2);
                                        } else {
                                            ConnectionManager.getInstance()
                                                    .sendMessage(
                                                            (byte) 39,
                                                            (byte) 3);
                                        }
                                    }
                                    return;
                                case 5:
                                    Condition Layout2
                                            = currentTask.getStyle();
                                    if (Layout2 != null) {
                                        // The bonus condition is updated on every frame while this
                                        // task is shown.
                                        Layout2.update();
                                    }
                                    return;
                                case 6:
                                    if (rechargeButton != null &&
                                                rechargeButton.isClicked()) {
                                        ConnectionManager.getInstance()
                                                .sendMessage(
                                                        (byte) 48,
                                                        (byte) 2);
                                        return;
                                    } else if (claimRewardButton != null &&
                                                       claimRewardButton.isClicked()) {
                                        // Passes the hint's text to module 53 before sending
                                        // message 53; with no hint, nothing is sent.
                                        GemRefreshData Layout3 = currentTask.getHint();
                                        if (Layout3 != null) {
                                            ((ItemAdapter) ModuleDispatcher.getInstance()
                                                                   .getModule(
                                                                           (byte) 53))
                                                    .setInputText(Layout3.getHint());
                                            ConnectionManager.getInstance()
                                                    .sendMessage(
                                                            (byte) 53,
                                                            (byte) 0);
                                        }
                                        return;
                                    } else {
                                        return;
                                    }
                                default:
                                    return;
                            }
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Stores Mode as the phase to return to after phase 4. Any non-zero Mode also restarts the
     * sparks from -160.
     */
    public void setSparkMode(byte Mode) {
        pendingPhase = Mode;
        if (Mode != 0) {
            sparkOffset = -160;
            sparkActive = true;
        }
    }

    public ActivityItem getCurrentTask() {
        return currentTask;
    }

    /**
     * Drops references after the panel's own release. Only the level badge bitmap, the spark
     * animation, the Scrollers and the overlay animation are released or recycled explicitly; the
     * other bitmaps are simply unreferenced.
     */
    @Override
    public void release() {
        super.release();
        frame = null;
        closeButton = null;
        levelBadge = null;
        if (tabButtons != null) {
            for (int Index = 0;
                 Index < tabButtons.length; Index++) {
                tabButtons[Index] = null;
            }
            tabButtons = null;
        }
        taskList = null;
        tabs = null;
        if (taskItems != null) {
            for (int Index = 0;
                 Index < taskItems.length; Index++) {
                taskItems[Index] = null;
            }
            taskItems = null;
        }
        if (cells != null) {
            for (int Index = 0;
                 Index < cells.length; Index++) {
                cells[Index] = null;
            }
            cells = null;
        }
        cellPanel = null;
        detailPanel = null;
        // Builds the key the same way the constructor did when it loaded the badge.
        ResourceCache.recycleActivityBitmap("" +
                levelId);
        host = null;
        battleTitleView = null;
        currentTask = null;
        upgradeText = null;
        upgradeTitleImage = null;
        upgradeButton = null;
        upgradeBarFull = null;
        upgradeBarEmpty = null;
        if (overlayAnim != null) {
            overlayAnim.release();
            overlayAnim = null;
        }
        badgeIcon = null;
        claimButton = null;
        shopButton = null;
        coinIcon = null;
        ruleTextPanel = null;
        animButton = null;
        rechargeIcon = null;
        slotIcon = null;
        if (slots != null) {
            for (int Index = 0;
                 Index < slots.length; Index++) {
                if (slots[Index] != null) {
                    slots[Index].release();
                    slots[Index] = null;
                }
            }
            slots = null;
        }
        infoPanel = null;
        if (sparkButtons != null) {
            for (int Index = 0;
                 Index < sparkButtons.length; Index++) {
                sparkButtons[Index] = null;
            }
            sparkButtons = null;
        }
        ResourceCache.recycleAnimation("39");
        rewardText = null;
        rewardIcon = null;
        bonusLabel = null;
        bonusValue = null;
        barBg = null;
        barFill = null;
        barCap = null;
        rechargeButton = null;
        starBanner = null;
        starFrame = null;
        if (starImages != null) {
            for (int Index = 0;
                 Index < starImages.length; Index++) {
                starImages[Index] = null;
            }
            starImages = null;
        }
        if (rewardImages != null) {
            for (int Index = 0;
                 Index < rewardImages.length; Index++) {
                rewardImages[Index] = null;
            }
            rewardImages = null;
        }
        rewardBox = null;
        rewardArrow = null;
        claimRewardButton = null;
    }

    /**
     * Rebuilds the battle list from currentTask's children while keeping the scroll position,
     * clamped to the new maximum: a list scrolled to 300 whose new maximum is 220 ends at 220. It
     * needs the rankList from setupBattlePanel and a type-3 current task.
     */
    public void refreshBattleList() {
        int Position = rankList.getScrollOffset();
        rankList.clearChildren();
        ArrayList<AssistantTask> Data = getCurrentTask()
                                                .getChildren();
        SubItemWidget[] Item
                = new SubItemWidget[Data.size()];
        int positionY = 0;
        for (int Index = 0; Index < Data.size();
             Index++) {
            Item[Index]
                    = new SubItemWidget(0, positionY,
                    rankList.getWidth());
            Item[Index].setTask(
                    (AssistantTask) Data.get(Index));
            rankList.addChild((Panel) Item[Index]);
            positionY
                    = Item[Index].getBottomEdge() + 10;
        }
        int maxY = rankList.getMaxScroll();
        int finalY = Position <= maxY ? Position
                             : maxY;
        rankList.setScrollOffset(finalY);
    }

    /**
     * Reselects selectedIndex as an active click, which reloads currentTask from the overlay list
     * and rebuilds the detail panel.
     */
    public void refresh() {
        selectCell(selectedIndex, true);
    }
}
