/*
 * Runs a team screen where a lineup view of the current formation sits above a bench strip of six
 * player slots. The strip is filtered by position, sorted by rating and paged six at a time.
 * createChild(0) builds the widget tree. layout updates it and handles at most one click per
 * frame, and draw paints the background, the panels and each slot's player art. Both modes use the
 * same widgets: mode 0 shows team info and opens player details, and mode 1 lets the user fill two
 * substitute slots from the field or the bench and send a swap. Filter, page, selection and
 * arrow-animation state are kept in step by setupMode, setFilter and setPage. releaseResources
 * nulls every widget, so refresh and buildUi must run again before any of them is used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class BallTeamScene extends BaseScene implements ResultHandler {

    private HeroPickPage callback;
    /*
     * 基础面板...
     */
    private Panel mainPanel;


    /**
     * Upper area inset 20 px left and 10 px top inside the main panel. It holds the lineup view,
     * the bench bar, the info box and the mode toggle, and later widgets take their positions from
     * its size.
     */
    private Panel fieldPanel;


    /*
     * 返回...
     */
    private TextLabel backButton;

    /*
     * 替补barpanel面板...
     */
    private Panel benchPanel;


    /*
     * 替补条目面板...
     */
    private Panel substitutePanel;

    /*
     * 6个条目槽面板
     */
    private Panel slotPanel;

    /**
     * Right-hand box whose children setupMode removes and rebuilds on every mode change. In mode 0
     * it holds the strength, lineup and tactic text with two buttons; in mode 1 it holds the two
     * substitute slots with reset and swap buttons.
     */
    private Panel infoPanel;

    /**
     * Shows how many players pass the current filter as three text segments split by \r;
     * updateCountText writes it, and its wording depends on mode.
     */
    private TextLabel2 statusLabel;
    /*
     * 替补状态动画动画对象...
     */
    private Animator animator;
    /*
     * 需要执行动画 标记..
     */
    private boolean needsRedraw;

    /*
     * 点击替补...执行上下场操作  需要表现出动画和小箭头效果标识...
     */
    private byte animState;


    /**
     * Upper substitute slot, created only when setupMode enters mode 1, so it is null until the
     * first switch into that mode; it is replaced by a new, empty slot on every later rebuild.
     */
    private SubstituteSlot firstSubstituteSlot;

    /**
     * Lower substitute slot; when it holds a hero whose position name is the bench label, the
     * pending pair is a bench-to-field swap and the arrow animation marks that hero's bench slot.
     */
    private SubstituteSlot secondSubstituteSlot;

    /*
     * 显示位置过滤条件...
     */
    private TextLabel2 filterLabel;

    /**
     * Steps filterIndex back by one, wrapping from 0 to 4.
     */
    private TextLabel topFilterButton;

    /**
     * Steps filterIndex forward by one, wrapping from 4 to 0.
     */
    private TextLabel bottomFilterButton;

    /**
     * Hidden whenever pageIndex is 0; shown again after the next button moves past the first page.
     */
    private TextLabel prevPageButton;

    /**
     * Shown only when more than six players pass the filter and a later page exists.
     */
    private TextLabel playerSlotNextButton;

    /*
     * 球员条目槽...
     */
    private TextLabel[] playerSlots;

    /*
     * 球员名称与称号...
     */
    private TextLabel2[] playerLabels;

    /*
     * 当前过滤器...
     */
    private byte filterIndex;


    /**
     * Zero-based page of six entries in filteredPlayers; setPage clamps it into 0..pageCount-1.
     */
    private byte pageIndex;

    /**
     * Number of six-entry pages, rounded up: 13 players give 2 + 1 = 3 pages, and 0 players give
     * 0.
     */
    private byte pageCount;

    /*
     * 有多少个槽显示...
     */
    private int visibleSlots = 0;


    /*
     * 实际显示的球员数量...
     */
    private int playerCount;

    /**
     * Capacity shown next to playerCount in the "players: count/max" text drawn above the info
     * box.
     */
    private int maxPlayers;

    /*
     *点击选择球员信息,过滤之后的.
     */
    private ArrayList filteredPlayers;

    /**
     * Full roster passed to setPlayers; applyFilter reads it, removePlayer edits it, and
     * releaseResources releases every hero in it.
     */
    private ArrayList allPlayers;

    /*
     * 当前点击的球员...
     */
    private BallHero selectedPlayer;

    /*
     * 球场选择球员视图面板..
     */
    private TeamPickerView playerList;


    /**
     * Either 0 (info) or 1 (substitution); it chooses the info box content, whether applyFilter
     * keeps only idle players, and what slot and field clicks do.
     */
    private byte mode;

    /**
     * Created by setupMode in mode 0; a click sends message 9/54 through ConnectionManager.
     */
    private TextLabel trainButton;

    /**
     * Created by setupMode in mode 0; a click sends message 9/7 with data 67.
     */
    private TextLabel formationButton;

    /**
     * Created by setupMode in mode 1; a click empties both substitute slots.
     */
    private TextLabel resetButton;

    /**
     * Created by setupMode in mode 1; a click checks the two slot heroes and, if they form a valid
     * pair, sends the swap.
     */
    private TextLabel substituteButton;

    SceneListener sceneListener;

    /**
     * Mode toggle on the field panel; its image changes with the mode, and a click flips between
     * mode 0 and mode 1.
     */
    private Panel actionPanel;

    /**
     * Id of the bench hero the arrow animation marks, or -1 for none; hasSelectedTeam needs it to
     * be at least 0.
     */
    private int currentTeamId;

    /**
     * Detail dialog returned by setDetailData, available through getPlayerInfo.
     */
    private BallHeroInfoDialog playerInfo;

    /**
     * Maps a player grade from 0 to 6 to the frame bitmap for that bench slot; any other grade
     * returns null, so setPage leaves that slot without a frame.
     */
    public static Bitmap loadIcon(int value) {
        Bitmap bmp = null;
        switch (value) {
            case 0:
                bmp = ResourceCache.getUiBitmap(637);
                break;
            case 1:
                bmp = ResourceCache.getUiBitmap(638);
                break;
            case 2:
                bmp = ResourceCache.getUiBitmap(639);
                break;
            case 3:
                bmp = ResourceCache.getUiBitmap(640);
                break;
            case 4:
                bmp = ResourceCache.getUiBitmap(641);
                break;
            case 5:
                bmp = ResourceCache.getUiBitmap(642);
                break;
            case 6:
                bmp = ResourceCache.getUiBitmap(655);
                break;
        }
        return bmp;
    }

    /**
     * Only passes the manager and id to the base scene; widgets are built later by createChild(0),
     * and refresh resets the state fields.
     */
    public BallTeamScene(SceneManager sceneManager, byte sceneId) {
        super(sceneManager, sceneId);

    }

    /*
     * 当替补状态需要交换时候,需要箭头状态动画进行描述...
     */
    private void setSubstituteState(byte state) {
        // State 1 creates the looping arrow animator once, hidden, and sets needsRedraw so the
        // next draw moves it onto the marked slot. Any other state releases the animator and
        // clears currentTeamId, so state 2 shows only the static hint from drawSubstituteHint.
        this.animState = state;

        switch (this.animState) {
            case 1:

                if (this.animator == null) {
                    this.animator = new Animator(ResourceCache.getAnimation("78"));

                    this.animator.setAction(1);
                    this.animator.setLoopCount(-1);
                    // Kept hidden until draw has placed it over the slot whose hero matches
                    // currentTeamId.
                    this.animator.setVisible(false);
                    this.animator.play();

                }
                this.needsRedraw = true;

                break;

            default:
                if (this.animator != null) {

                    this.animator.release();
                }
                this.animator = null;
                needsRedraw = false;
                /*
                 * 清除当前选中的球员标记...
                 */
                this.setSelectedTeam(-1);
                break;
        }
    }

    /**
     * Stores the capacity, then routes the count through setPlayerCount, which clamps negative
     * values to 0; both numbers feed the count text drawn in draw.
     */
    public void setSelectedIndex(int playerCount, int maxPlayers) {
        this.maxPlayers = maxPlayers;
        setPlayerCount(playerCount);

    }


    /**
     * Builds the whole widget tree in an order that matters, because each widget is placed from
     * the size or edges of widgets built before it. The bench follows the field, the left bar
     * follows the bench bitmaps, and the slots follow the slot bitmap. It ends with setupMode(0),
     * which needs the lineup view, the info box, the toggle, the slot arrays and the filter
     * widgets to exist already.
     */
    private void buildUi() {
        mainPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        Bitmap[] bmps = new Bitmap[]{
                ResourceCache.getUiBitmap(47), ResourceCache.getUiBitmap(48),
                ResourceCache.getUiBitmap(60), ResourceCache.getUiBitmap(50), ResourceCache.getUiBitmap(426),
                ResourceCache.getUiBitmap(62), ResourceCache.getUiBitmap(63),
                ResourceCache.getUiBitmap(64)
        };
        mainPanel.setFrames(bmps);
        mainPanel.setCacheType((byte) 14);
        mainPanel.setTag(UiStyles.getPlaceName((byte) 6));
        mainPanel.setVisible(false);


        /*
         * 返回按钮...
         * 4个角计算....
         */


        this.backButton = new TextLabel(mainPanel.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
        this.backButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        backButton.setAnchorFlags(3);
        this.mainPanel.addChild(this.backButton);

        /*
         * 上半部分，球场...
         */
        this.fieldPanel = new Panel(20, 10, mainPanel.getWidth() - 40, mainPanel.getHeight() - 25);
        fieldPanel.setVisible(false);

        fieldPanel.setAnchorFlags(20);
        this.mainPanel.addChild(fieldPanel);


        // An exception while creating or filling the lineup view is only logged, and buildUi
        // carries on.
        try {

            this.playerList = new TeamPickerView();
            playerList.setPosition(5, 10);
            playerList.setAnchorFlags(20);
            playerList.setLineup(PlayerData.getInstance().getFormationState().getLineup());

            // The lineup view reports field taps back through handleResult.
            playerList.setResultHandler(this);
            fieldPanel.addChild(playerList);
        } catch (Exception ex) {

            DebugLog.log("异常。球场设置异常....");

        }

        //替补条目..
        Bitmap lineup = ResourceCache.getUiBitmap(634);
        Bitmap linedown = ResourceCache.getUiBitmap(635);
        // The bench bar starts at the field's horizontal middle, 5 px above its bottom; it is 10
        // px narrower than the field and as tall as the first bench bitmap.
        this.benchPanel = new Panel(fieldPanel.getWidth() >> 1, fieldPanel.getHeight() - 5, fieldPanel.getWidth() - 10, lineup.getHeight());

        benchPanel.setVisible(false);

        benchPanel.setCacheType((byte) 54);
        benchPanel.setFrames(new Bitmap[]{lineup, linedown});
        benchPanel.setAnchorFlags(33);
        this.fieldPanel.addChild(benchPanel);

        //左侧小面板...

        Bitmap leftPanelBar = ResourceCache.getUiBitmap(650);
        // Offset by the height difference of the two bench bitmaps plus 5: with heights 80 and 60
        // it is 25. The substitute panel below uses the same y.
        int leftPanelY = lineup.getHeight() - linedown.getHeight() + 5;
        int leftPanelWidth = leftPanelBar.getWidth();
        int leftPanelHeight = leftPanelBar.getHeight();
        // Twice as wide as the bar bitmap and as tall as it; the filter text and both filter
        // arrows are centred on its middle x.
        Panel leftPanel = new Panel(8, leftPanelY, leftPanelWidth << 1, leftPanelHeight);
        leftPanel.setVisible(false);
        leftPanel.setCacheType((byte) 3);
        leftPanel.setFrameA(ResourceCache.getUiBitmap(650));
        benchPanel.addChild(leftPanel);
        int leftPanelCenterX = leftPanel.getWidth() >> 1;
        //过滤文字信息...
        this.filterLabel = new TextLabel2(leftPanelCenterX, leftPanel.getHeight() >> 1, leftPanel.getWidth() - 10, 30);

        filterLabel.setVisible(false);
        filterLabel.setText("全部");
        filterLabel.setAnchorFlags(3);
        filterLabel.setTextAlign(3);

        leftPanel.addChild(this.filterLabel);


        topFilterButton = new TextLabel(leftPanelCenterX, 10);
        topFilterButton.setImages(ResourceCache.getUiBitmap(651), ResourceCache.getUiBitmap(652));
        topFilterButton.setAnchorFlags(17);

        leftPanel.addChild(topFilterButton);

        // Sits 10 px above the left bar's bottom, mirroring the top button's 10 px from the top.
        bottomFilterButton = new TextLabel(leftPanelCenterX, leftPanel.getHeight() - 10);
        bottomFilterButton.setImages(ResourceCache.getUiBitmap(651), ResourceCache.getUiBitmap(652));

        // Uses the same bitmap pair as the top arrow, rotated, so both filter arrows share their
        // art.
        bottomFilterButton.setRotation(1);
        bottomFilterButton.setAnchorFlags(33);

        leftPanel.addChild(bottomFilterButton);


        // Placed from the left bar's anchor, 2 px higher, and 135 px wide, but added to the bench
        // bar rather than the left bar.
        statusLabel = new TextLabel2(leftPanel.getAnchorX(), leftPanel.getAnchorY() - 2, 135);

        statusLabel.setAnchorFlags(36);
        statusLabel.setTextAlign(6);
        statusLabel.setVisible(false);

        statusLabel.setFont(UiStyles.FONT_SIZE_20);
        /*
         * 等待上场(空闲),替补席
         */
        benchPanel.addChild(statusLabel);
        //替补更多球员固定位置...
        int subLeft = leftPanel.getRightEdge() + 5;

        Bitmap bg = ResourceCache.getUiBitmap(649);
        // Starts 5 px right of the left bar at the same y, with a fixed width of 660 and the
        // height of its background bitmap.
        substitutePanel = new Panel(subLeft, leftPanelY, 660, bg.getHeight());
        substitutePanel.setVisible(false);

        substitutePanel.setCacheType((byte) 6);
        substitutePanel.setFrameA(bg);
        benchPanel.addChild(substitutePanel);
        //替补槽板条目...
        int slotWidth = ResourceCache.getUiBitmap(637).getWidth();
        int SPACING = 15;
        // Six slots plus five 15 px gaps: a 90 px slot bitmap gives 90 * 6 + 15 * 5 = 615.
        int subWidth = slotWidth * 6 + SPACING * 5;

        // Centred horizontally in the substitute panel, 5 px down, and 2 px taller than the slot
        // bitmap.
        slotPanel = new Panel(substitutePanel.getWidth() >> 1, 5, subWidth, ResourceCache.getUiBitmap(637).getHeight() + 2);
        slotPanel.setAnchorFlags(17);
        slotPanel.setVisible(false);
        substitutePanel.addChild(slotPanel);

        int oldRight = 0;
        playerSlots = new TextLabel[6];
        playerLabels = new TextLabel2[6];
        for (int i = 0; i < playerSlots.length; i++) {

            // The first slot starts at 0, and each later slot starts 15 px after the previous
            // slot's right edge.
            playerSlots[i] = new TextLabel(oldRight, 0);
            playerSlots[i].setImage(ResourceCache.getUiBitmap(637));
            playerSlots[i].setAnchorFlags(20);
            slotPanel.addChild(playerSlots[i]);                //放置替补槽

            oldRight = playerSlots[i].getRightEdge() + SPACING;

            // The labels are children of the substitute panel, not of the slot row, so x adds the
            // row's anchor X to the slot's own anchor X and half the slot width; y is 2 px below
            // the row's bottom edge.
            int left = (slotPanel.getAnchorX() + playerSlots[i].getAnchorX()) + (playerSlots[i].getWidth() >> 1);
            int top = slotPanel.getBottomEdge() + 2;
            playerLabels[i] = new TextLabel2(left, top);
            playerLabels[i].setAnchorFlags(17);
            playerLabels[i].setTextAlign(3);
            playerLabels[i].setShown(false);
            substitutePanel.addChild(playerLabels[i]);

        }

        /*
         * 上下场球员替换框...
         */
        this.infoPanel = new Panel(fieldPanel.getWidth(), playerList.getBottomEdge(), 230, 265);
        infoPanel.setVisible(false);
        infoPanel.setAnchorFlags(40);


        fieldPanel.addChild(infoPanel);

        Bitmap sub = ResourceCache.getUiBitmap(645);
        // Placed at x 0 and at the bench bar's anchor y, sized to the mode-0 toggle bitmap.
        actionPanel = new Panel(0, benchPanel.getAnchorY(), sub.getWidth(), sub.getHeight());
        this.actionPanel.setImage(sub);
        actionPanel.setAnchorFlags(36);
        this.fieldPanel.addChild(actionPanel);

        // Placed 5 px left of the slot row, at half the row's height plus 15; the next button
        // mirrors it 5 px past the row's right edge.
        this.prevPageButton = new TextLabel(slotPanel.getAnchorX() - 5, (slotPanel.getHeight() >> 1) + 15);
        prevPageButton.setImages(ResourceCache.getUiBitmap(618), ResourceCache.getUiBitmap(619));

        prevPageButton.setAnchorFlags(10);
        substitutePanel.addChild(prevPageButton);

        this.playerSlotNextButton = new TextLabel(slotPanel.getRightEdge() + 5, (slotPanel.getHeight() >> 1) + 15);
        playerSlotNextButton.setImages(ResourceCache.getUiBitmap(618), ResourceCache.getUiBitmap(619));

        // Uses the same arrow pair as the previous-page button, rotated to point the other way.
        playerSlotNextButton.setRotation(2);
        playerSlotNextButton.setAnchorFlags(6);
        substitutePanel.addChild(playerSlotNextButton);

        // Each build starts on the "all" filter in mode 0; setupMode finishes by calling
        // setFilter, which fills the first page.
        filterIndex = 0;
        this.setupMode((byte) 0);

    }

    /**
     * Returns early before buildUi has run. In mode 1 the text reads "idle N people" and in mode 0
     * "bench N people"; the \r marks split it so the middle segment, the count, can be coloured
     * apart from the words around it.
     */
    private void updateCountText(int count) {
        if (statusLabel == null) {
            return;
        }
        if (mode == 1) {
            statusLabel.setText("空闲 \r" + count + "\r 人\r");

        } else if (mode == 0) {
            statusLabel.setText("替补席  \r" + count + "\r 人\r");

        }
        statusLabel.setSegmentColor(0, 0xffdbde08, 0xff000000);
        statusLabel.setSegmentColor(1, 0xfff9192e, 0xff000000);
        statusLabel.setSegmentColor(2, 0xffdbde08, 0xff000000);
    }

    public byte getFilterIndex() {
        return filterIndex;
    }

    /**
     * Reapplies the filter and then resets the pager. All six slots are cleared, the page goes
     * back to 0 and both page buttons are hidden. pageCount is rounded up, and visibleSlots is the
     * match count capped at 6, with the next button shown only when the cap applies. With 14
     * matches that gives pageCount 3, visibleSlots 6 and the next button shown. With 0 matches
     * pageCount is 0 and setPage stores page -1, but visibleSlots stays 0, so no slot reads it.
     */
    public void setFilter(byte index) {
        this.filterIndex = index;

        filterLabel.setText(getFilterName());
        applyFilter(filterIndex);

        DebugLog.log("需要显示的球员长度:_" + filteredPlayers.size());
        for (int i = 0; i < playerSlots.length; i++) {
            playerSlots[i].setImage(null);
            playerSlots[i].setShown(false);
            playerLabels[i].setShown(false);
        }
        pageIndex = 0;
        this.visibleSlots = 0;
        prevPageButton.setShown(false);
        playerSlotNextButton.setShown(false);
        /*
         * 需要的总槽数 以及 显示在槽中的数量...
         */


        int totalPlayers = filteredPlayers.size();
        // Integer division plus one more page for any remainder, e.g. 14 / 6 = 2 and 14 % 6 = 2,
        // giving 3.
        pageCount = (byte) (totalPlayers / 6);
        if (totalPlayers % 6 != 0) {
            pageCount++;
        }
        if (hasItems(filteredPlayers)) {
            visibleSlots = totalPlayers;
            if (visibleSlots > playerSlots.length) {
                visibleSlots = playerSlots.length;
                playerSlotNextButton.setShown(true);
            }

        }


        updateCountText(totalPlayers);
        this.setPage(pageIndex);
    }

    private boolean hasItems(ArrayList list) {
        return list != null && list.size() > 0;
    }

    /**
     * Clears first, so an index outside 0..4 or an empty roster leaves filteredPlayers empty;
     * filteredPlayers itself must already exist, which refresh ensures. Index 0 accepts every
     * position, and indexes 1 to 4 require getPositionType to equal the index. Mode 0 keeps every
     * matching hero, while mode 1 keeps only heroes whose state text is the idle label. The result
     * is sorted at the end.
     */
    private void applyFilter(byte value) {
        filteredPlayers.clear();
        if (value < 0 || value > 4) {
            return;
        }

        if (allPlayers == null || allPlayers.size() <= 0) {
            return;
        }
        /*
         * 过滤全部球员，根据当前过滤器index
         */

        int requiredIndex = -1;
        switch (value) {
            case 0:
                requiredIndex = -1;
                break;
            case 1:
                requiredIndex = 1;
                break;
            case 2:
                requiredIndex = 2;
                break;
            case 3:
                requiredIndex = 3;
                break;
            case 4:
                requiredIndex = 4;
                break;
            default:
                break;
        }
        if (this.allPlayers != null) {
            for (int i = 0; i < allPlayers.size(); i++) {
                BallHero player = (BallHero) allPlayers.get(i);

                if (player != null) {
                    if (mode == 0) {
                        if (requiredIndex == -1) {
                            filteredPlayers.add(player);
                        } else {
                            //找出指定位置的球员...
                            //通过过滤值过滤所有球员...
                            if (player.getPositionType() == requiredIndex) {
                                filteredPlayers.add(player);
                            }
                        }
                    } else if (mode == 1) {
                        /*
                         * 替补模式,需要将那些空闲的球队球员显示出来...
                         */
                        String state = player.getStateDescription();
                        if ("空闲".equals(state)) {
                            if (requiredIndex == -1) {
                                filteredPlayers.add(player);
                            } else {
                                //找出指定位置的球员...
                                //通过过滤值过滤所有球员...
                                if (player.getPositionType() == requiredIndex) {
                                    filteredPlayers.add(player);
                                }
                            }
                        }
                    }
                }
            }
        }
        /*
         * 按总评价与位置升序排列
         */
        sortPlayers(filteredPlayers);
    }


    /**
     * Two exchange-sort passes. The first orders the list by rating, lowest first. The second
     * swaps only pairs with equal ratings, so ties end up ordered by position type, lowest first.
     * Each inner step re-reads both entries because an earlier swap may have changed position i.
     * For example, [70/pos3, 60/pos2, 70/pos1] becomes [60/2, 70/3, 70/1] after the first pass and
     * [60/2, 70/1, 70/3] after the second.
     */
    private void sortPlayers(ArrayList players) {
        if (players == null) {
            return;
        }
        if (players.size() <= 0) {
            return;
        }
        /*
         * 球员总评价升序排列
         */
        for (int i = 0; i < players.size(); i++) {
            for (int n = i; n < players.size(); n++) {
                BallHero priorPlayer = (BallHero) players.get(i);
                BallHero laterPlayer = (BallHero) players.get(n);

                int priorAbstruct = priorPlayer.getRating();
                int laterAbstruct = laterPlayer.getRating();

                if (priorAbstruct > laterAbstruct) {

                    players.set(i, laterPlayer);
                    players.set(n, priorPlayer);
                }
            }
        }
        /*
         * 当球员总评价相同...
         * 根据位置升序排列
         */
        for (int i = 0; i < players.size(); i++) {
            for (int n = i; n < players.size(); n++) {
                BallHero priorPlayer = (BallHero) players.get(i);
                BallHero laterPlayer = (BallHero) players.get(n);

                int priorAbstruct = priorPlayer.getRating();
                int laterAbstruct = laterPlayer.getRating();
                int priorP = priorPlayer.getPositionType();
                int laterP = laterPlayer.getPositionType();

                if (priorAbstruct == laterAbstruct && priorP > laterP) {
                    players.set(i, laterPlayer);
                    players.set(n, priorPlayer);
                }
            }
        }


    }

    /*
    * 设置界面类型..
    *
    */
    private void setupMode(byte newMode) {
        // Stores the mode, empties the info box and resets its cache type, and reloads the lineup
        // and the selected tactic into the lineup view. It then builds the widgets for the new
        // mode and finally calls setFilter, because mode 1 narrows the bench to idle players.
        this.mode = newMode;

        this.infoPanel.clearChildren();

        infoPanel.setCacheType((byte) -1);

        FormationState playerDataFormationState = PlayerData.getInstance().getFormationState();

        playerList.setLineup(playerDataFormationState.getLineup());

        playerList.setSelectedIndex(playerDataFormationState.getTactic().getId());



        // Clearing before the rebuild drops any pending arrow animation and marked hero whenever
        // the mode changes or refreshIfLoaded runs.
        setSubstituteState((byte) 0);

        int infoWidth = infoPanel.getWidth();
        int infoHeight = infoPanel.getHeight();

        switch (this.mode) {
            case 0:
                actionPanel.setImage(ResourceCache.getUiBitmap(645));
                /*
                 * 阵容状态策略
                 *    动作和阵型...
                 */
                infoPanel.setCacheType((byte) 6);
                infoPanel.setFrameA(ResourceCache.getUiBitmap(740));
                //文本标签添加球队当前实力...
                PlayerData playerData = PlayerData.getInstance();

                // The \r splits the "team strength" caption from its value, so segment 0 and
                // segment 1 get separate colours.
                TextLabel2 conditionLabel = new TextLabel2(15, 15, infoWidth - 30);

                conditionLabel.setVisible(false);
                conditionLabel.setText("球队实力:\r" + playerData.getPower() + "\r");
                conditionLabel.setSegmentColor(0, 0xff40d0ff);
                conditionLabel.setSegmentColor(1, 0xffffffff);
                conditionLabel.setAnchorFlags(20);

                infoPanel.addChild(conditionLabel);
                int top = conditionLabel.getBottomEdge() + 2;
                //动作...

                ActionHandler action = playerData.getFormationState().getLineup();
                TacticInfoPanel tactic = playerData.getFormationState().getTactic();

                // The lineup and tactic objects build their own text labels; each is stacked 2 + 8
                // px below the previous label.
                TextLabel2 actionLabel = action.createLabel(15, top + 8, infoWidth - 30);

                actionLabel.setVisible(false);
                infoPanel.addChild(actionLabel);
                TextLabel2 tacticLabel = tactic.createLabel(15, (actionLabel.getBottomEdge() + 2) + 8, infoWidth - 30);

                tacticLabel.setVisible(false);
                infoPanel.addChild(tacticLabel);

                // Both buttons share a y 7 px above the box's bottom and sit 5 px either side of
                // its centre; mode 1 places its two buttons the same way.
                trainButton = new TextLabel((infoWidth >> 1) - 5, infoHeight - 7);

                trainButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
                trainButton.setText("球员训练");
                trainButton.setAnchorFlags(40);
                trainButton.setFont(UiStyles.FONT_SIZE_20);
                trainButton.setTextAlign(3);
                trainButton.setPlainColor(0xffffffff);
                infoPanel.addChild(trainButton);


                formationButton = new TextLabel((infoWidth >> 1) + 5, infoHeight - 7);

                formationButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
                formationButton.setText("战术阵型");
                formationButton.setAnchorFlags(36);
                formationButton.setFont(UiStyles.FONT_SIZE_20);
                formationButton.setTextAlign(3);
                formationButton.setPlainColor(0xffffffff);
                infoPanel.addChild(formationButton);

                break;

            case 1:
                actionPanel.setImage(ResourceCache.getUiBitmap(646));
                ResourceCache.getUiBitmap(636);
                // Slot indexes 0 and 1 come back through getIndex in handleResult, where only
                // index 1 also resets the arrow state.
                firstSubstituteSlot = new SubstituteSlot((byte) 0);


                firstSubstituteSlot.setPosition(infoWidth >> 1, 0);
                firstSubstituteSlot.setIndex(0);
                firstSubstituteSlot.setAnchorFlags(17);
                firstSubstituteSlot.setResultHandler(this);

                this.infoPanel.addChild(firstSubstituteSlot);

                secondSubstituteSlot = new SubstituteSlot((byte) 1);

                // The second slot is one slot height plus 40 px below the first;
                // drawSubstituteHint draws its hint in that gap.
                secondSubstituteSlot.setPosition(infoWidth >> 1, firstSubstituteSlot.getHeight() + 40);
                secondSubstituteSlot.setIndex(1);

                secondSubstituteSlot.setAnchorFlags(17);
                secondSubstituteSlot.setResultHandler(this);

                infoPanel.addChild(secondSubstituteSlot);

                resetButton = new TextLabel((infoWidth >> 1) - 5, infoHeight - 7);

                resetButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
                resetButton.setText("球员重置");
                resetButton.setAnchorFlags(40);
                resetButton.setFont(UiStyles.FONT_SIZE_20);
                resetButton.setTextAlign(3);
                resetButton.setPlainColor(0xffffffff);
                infoPanel.addChild(resetButton);

                substituteButton = new TextLabel((infoWidth >> 1) + 5, infoHeight - 7);

                substituteButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
                substituteButton.setText("球员替换");
                substituteButton.setAnchorFlags(36);
                substituteButton.setFont(UiStyles.FONT_SIZE_20);
                substituteButton.setTextAlign(3);
                substituteButton.setPlainColor(0xffffffff);
                infoPanel.addChild(substituteButton);


                break;
        }

        // Filtering runs last so the bench reflects the new mode's idle-only rule.
        setFilter(filterIndex);

    }


    public void setPlayerCount(int count) {
        this.playerCount = count <= 0 ? 0 : count;

    }

    public void setPlayers(ArrayList players) {
        this.allPlayers = players;

    }

    /**
     * Refreshes the lineup view, replaces the roster, and reapplies the current filter, which also
     * returns to page 0. It then empties the substitute slots. It needs buildUi to have run, since
     * it uses playerList and the filter widgets.
     */
    public void loadTeam(ArrayList value) {
        ActionHandler handler = PlayerData.getInstance().getFormationState().getLineup();
        playerList.setLineup(handler);
        setPlayers(value);

        setFilter(getFilterIndex());

        this.resetSubstitutes();


    }

    /**
     * Tells the lineup view which two heroes sit in the substitute slots so it can mark them;
     * every caller reaches it only when both slots exist.
     */
    private void refreshSubstitutes() {
        if (this.playerList != null) {
            playerList.markSelected(this.firstSubstituteSlot.getHero(), this.secondSubstituteSlot.getHero());
        }
    }

    /**
     * Clamps the page and sets needsRedraw so draw moves the arrow animator again. Slot i shows
     * filteredPlayers[page * 6 + i] with its grade frame, index and name/title text, and slots
     * past the end are hidden. With 14 players on page 2, slots 0 and 1 show entries 12 and 13 and
     * slots 2 to 5 are hidden.
     */
    public void setPage(byte index) {
        if (index > pageCount - 1) {
            index = (byte) (pageCount - 1);
        } else if (index < 0) {
            index = 0;
        }
        this.pageIndex = index;
        this.needsRedraw = true;

        int total = filteredPlayers.size();
        for (int i = 0; i < this.visibleSlots; i++) {
            //每一页最多只能是要么6，要么所有数量
            int slotIndex = (this.pageIndex * 6) + i;
            if (slotIndex < total) {
                BallHero player = (BallHero) this.filteredPlayers.get(slotIndex);
                int typec = player.getGrade();
                Bitmap icon = loadIcon(typec);
                playerSlots[i].setImage(icon);

                playerSlots[i].setIndex(slotIndex);

                playerSlots[i].setShown(true);

                playerLabels[i].setText(player.getName() + "\n" + player.getTitle());
                playerLabels[i].setShown(true);

            } else {
                playerSlots[i].setImage(null);

                playerSlots[i].setShown(false);
                playerLabels[i].setShown(false);
            }
        }
    }

    public void setCallback(HeroPickPage callback) {
        this.callback = callback;
    }

    /**
     * Stores a hero id, or -1, into currentTeamId.
     */
    private void setSelectedTeam(int teamId) {
        this.currentTeamId = teamId;
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only group 0 draws. The order is background, panel tree, count text, swap hint, then the
        // player art over each bench slot.
        switch (this.selectedIndex) {
            case 0:
                drawBackground(canvas, paint);

                this.mainPanel.draw(canvas, paint);

                if (this.infoPanel != null) {
                    int infoX = this.infoPanel.getScreenX();
                    int infoY = this.infoPanel.getScreenY();
                    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, "球员人数:" + playerCount + "/" + maxPlayers, 0xff00ff00,
                            infoX, infoY, 36);
                }
                drawSubstituteHint(canvas, paint);
                if (this.filteredPlayers != null && this.filteredPlayers.size() > 0) {

                    // The clip is saved once for the whole loop and again per slot, because each
                    // slot narrows and widens the clip several times.
                    Rect rct = canvas.getClipBounds();


                    int total = this.filteredPlayers.size();

                    for (int i = 0; i < this.visibleSlots; i++) {
                        if (!playerSlots[i].isVisible()) {
                            continue;
                        }

                        int slotIndex = (this.pageIndex * 6) + i;
                        if (slotIndex >= total) {
                            continue;
                        }
                        BallHero player = (BallHero) this.filteredPlayers.get(slotIndex);
                        Rect cpt = canvas.getClipBounds();

                        int slotX = playerSlots[i].getScreenX();
                        int slotY = playerSlots[i].getScreenY();
                        int slotWidth = playerSlots[i].getWidth();
                        int slotHeight = playerSlots[i].getHeight();

                        //与选中的球员相同时,把动画定位到该槽位
                        if (this.currentTeamId == player.getId()) {
                            // The animator is positioned only when the marked hero is on the
                            // current page. If that hero is on another page, needsRedraw stays
                            // true and the check further down keeps the animator from being drawn.
                            if (needsRedraw && this.hasSelectedTeam()) {
                                animator.setPosition(slotX + (slotWidth >> 1), slotY + (slotHeight >> 1) - 4);
                                animator.setVisible(true);
                                needsRedraw = false;

                            }
                        }
                        // Art and the level text are clipped to the slot minus its bottom 4 px;
                        // the clip then goes back to the full design area so the stars can hang
                        // below the slot.
                        GraphicsUtil.setClip(canvas, slotX, slotY, slotWidth, slotHeight - 4);
                        int heroX = slotX + (slotWidth >> 1) + 3;
                        int heroY = slotY + 5;
                        player.draw(canvas, paint, heroX, heroY);

                        GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_14, "Lv" + (int) player.getLevel(), slotX + slotWidth - 2, slotY + 3, 0xff280401, 0xffffed28, 24);
                        GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
                        byte star = player.getStarCount();
                        Bitmap starBmp = ResourceCache.getUiBitmap(742);

                        // Stars are centred as a row: for a 90 px slot, 16 px stars and 3 stars,
                        // starX = slotX + (90 - 48) / 2 = slotX + 21.
                        int starX = slotX + ((slotWidth - starBmp.getWidth() * star) >> 1);

                        for (int j = 0; j < star; j++) {
                            GraphicsUtil.drawBitmap(canvas, paint, starBmp, starX, slotY + slotHeight - 2, 36);
                            starX += starBmp.getWidth();
                        }
                        // The foreground layer is clipped to the full slot before the saved clip
                        // is restored.
                        GraphicsUtil.setClip(canvas, slotX, slotY, slotWidth, slotHeight);
                        int heroCenterX = slotX + (slotWidth >> 1);
                        int heroLabelBottom = slotY + slotHeight - 2;
                        player.drawForeground(canvas, paint, heroCenterX, heroLabelBottom);

                        canvas.clipRect(cpt, Region.Op.REPLACE);
                    }

                    canvas.clipRect(rct, Region.Op.REPLACE);
                    // The animator draws and advances only after a slot has placed it and while
                    // state 1 is active with a marked hero.
                    if (!needsRedraw && this.hasSelectedTeam()) {
                        animator.draw(canvas, paint);
                        animator.update();
                    }
                }

                break;
            default:

                break;
        }

    }

    /**
     * Type 0 builds the UI, moves the novice guide from step 48 to 49 if it is waiting there, and
     * returns the root panel; other types return null.
     */
    @Override
    protected Panel createChild(byte type) {
        Panel result = null;
        switch (type) {
            case 0:
                this.buildUi();
                NoviceGuide guide = NoviceGuide.getInstance();
                if (guide.isEnabled() && guide.getCurrentId() == 48) {
                    guide.goToStep(49);
                }
                result = mainPanel;
                break;
            default:
                break;

        }
        return result;
    }


    /**
     * Draws bitmap 219 at the left and again as a region placed at the right edge, then covers the
     * design area with a semi-transparent black fill; the caller's clip is saved and restored
     * around the drawing.
     */
    private void drawBackground(Canvas canvas, Paint paint) {
        Rect rect = canvas.getClipBounds();
        GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        Bitmap bg = ResourceCache.getUiBitmap(219);
        int bgWidth = bg.getWidth();
        int bgHeight = bg.getHeight();
        GraphicsUtil.drawBitmap(canvas, paint, bg, 0, 0, 20);
        GraphicsUtil.drawBitmapRegion(canvas, paint,
                bg, 0, 0,
                bgWidth, bgHeight, 2,
                GameActivity.getDesignWidth(), 0,
                24
        );
        GraphicsUtil.fillRect(canvas, paint, 0x99000000, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        //恢复原来的裁减区域...
        canvas.clipRect(rect, Region.Op.REPLACE);
    }

    /**
     * Type 0 is the only type that creates widgets, so it is the only one released here.
     */
    @Override
    protected void removeChild(byte type) {
        switch (type) {
            case 0:
                releaseResources();

                break;
        }
    }

    /**
     * Gives setFilter and setPage a fresh empty list and resets the filter to "all", the marked
     * hero to -1 and the animator field; it must run before buildUi fills the bench.
     */
    @Override
    protected void refresh() {

        this.filteredPlayers = new ArrayList();
        //默认显示全部.
        filterIndex = 0;
        animator = null;
        this.needsRedraw = true;
        this.currentTeamId = -1;


    }

    /*
     * 更新面板并处理点击事件...
     */
    @Override
    protected void layout() {
        // In group 0, panel state is updated before clicks are read, so the clicks seen are from
        // the current frame.
        switch (this.selectedIndex) {
            case 0:
                mainPanel.update();
                handleClick();

                break;
        }

    }

    /**
     * Widgets are checked in a fixed priority, and the first clicked one is handled alone. The
     * back button depends on groupIndex: 0 and 3 restore the previous scene, 1 and 2 do nothing,
     * and any other value switches to scene 2/1.
     */
    private void handleClick() {
        if (mainPanel == null) {
            return;
        }
        if (backButton.isClicked()) {
            switch (this.groupIndex) {
                case 0:
                    /*
                     * 返回至上一场景...
                     */
                    SceneManager controller = SceneManager.getInstance();
                    controller.restorePreviousScene();
                    break;
                case 1:
                case 2:
                    break;
                case 3:
                    SceneManager.getInstance().restorePreviousScene();
                    break;
                default:
                    SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                    break;
            }
            return;
        } else if (this.topFilterButton != null && topFilterButton.isClicked()) {
            filterIndex--;
            // Adding 5 before the modulo keeps the result in 0..4: stepping back from 0 gives -1,
            // and (-1 + 5) % 5 = 4.
            filterIndex = (byte) ((filterIndex + 5) % 5);
            setFilter(filterIndex);
            return;
        } else if (this.bottomFilterButton != null && bottomFilterButton.isClicked()) {
            filterIndex++;
            // Stepping forward from 4 gives 5, and (5 + 5) % 5 = 0.
            filterIndex = (byte) ((filterIndex + 5) % 5);
            setFilter(filterIndex);
            return;
        } else if (this.prevPageButton != null && prevPageButton.isClicked()) {
            // A click on the first page does nothing; otherwise the page moves back and both page
            // buttons are shown or hidden to match the new page.
            if (this.pageIndex > 0) {

                this.pageIndex--;
                this.setPage(pageIndex);
                if (pageIndex <= 0) {
                    prevPageButton.setShown(false);
                }
                if (this.pageIndex + 1 < pageCount) {
                    playerSlotNextButton.setShown(true);
                } else {
                    playerSlotNextButton.setShown(false);
                }
                return;
            }

        } else if (playerSlotNextButton != null && playerSlotNextButton.isClicked()) {
            if (pageIndex < pageCount - 1) {
                this.pageIndex++;
                setPage(pageIndex);

                if (pageIndex > 0) {
                    prevPageButton.setShown(true);
                }

                if (pageIndex + 1 < pageCount) {
                    playerSlotNextButton.setShown(true);
                } else {
                    playerSlotNextButton.setShown(false);
                }
                return;

            }
        } else if (actionPanel.isClicked()) {
            // Flips the mode and moves the guide from step 49 to 50 if it is waiting there.
            this.setupMode(this.mode == 1 ? (byte) 0 : (byte) 1);
            NoviceGuide guide = NoviceGuide.getInstance();
            if (guide.isEnabled() && guide.getCurrentId() == 49) {
                guide.goToStep(50);
            }
            return;
        } else if (trainButton != null && trainButton.isClicked()) {
            ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 54);
            return;
        } else if (formationButton != null && this.formationButton.isClicked()) {
            //进入战术设置...
            ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 7, (byte) 67);

            return;
        } else if (resetButton != null && this.resetButton.isClicked()) {

            this.resetSubstitutes();
            return;
        } else if (substituteButton != null && this.substituteButton.isClicked()) {
            /*
             * 这里swap执行服务器协议
             */
            //两个球员必须存在且不能相同...
            BallHero playerA = firstSubstituteSlot.getHero();
            BallHero playerB = secondSubstituteSlot.getHero();
            if (this.isValidSwap(playerA, playerB)) {
                FormationState formationData = PlayerData.getInstance().getFormationState();

                BallHeroProtocol helper = BallHeroProtocol.getInstance();
                helper.setLineup(formationData.getLineup());
                helper.setCurrentHero(playerA);
                helper.setTargetHero(playerB);

                ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 10);
            }
            NoviceGuide guide = NoviceGuide.getInstance();
            if (guide.isEnabled() && guide.getCurrentId() == 52) {
                guide.goToStep(53);
            }
            return;
        }
        else if (playerSlots != null) {
            for (int i = 0; i < playerSlots.length; i++) {
                if (playerSlots[i] != null && playerSlots[i].isClicked()) {
                    // Converts the slot number to a filteredPlayers index, e.g. slot 2 on page 1
                    // is entry 8.
                    int currentSlotIndex = i + this.pageIndex * 6;
                    BallHero ref = (BallHero) filteredPlayers.get(currentSlotIndex);

                    this.selectedPlayer = ref;
                    switch (mode) {
                        case 0:
                            /*
                            * 显示该球员信息..
                            */

                            BallHeroProtocol thelper = BallHeroProtocol.getInstance();
                            thelper.setCurrentHero(selectedPlayer);
                            thelper.setModuleType((byte) 8);
                            ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 6, (byte) -1);

                            break;
                        case 1:
                            /*
                             * 选择替补上场的球员...
                             */
                            BallHero uplayer = secondSubstituteSlot.getHero();
                            // Tapping the bench hero that is already marked, while the second slot
                            // is filled, empties that slot and clears the arrow. Any other tap
                            // puts the hero in the second slot, starts the arrow state and marks
                            // that hero's id.
                            if (uplayer != null && currentTeamId == ref.getId()) {
                                DebugLog.log(new StringBuilder().append("当前点击球员是否在替换席:").append(currentTeamId == ref.getId()).append("_name:").append(ref.getName()).toString());

                                //清除第二个位置信息...
                                secondSubstituteSlot.setHero(null);
                                setSubstituteState((byte) 0);

                            } else {
                                secondSubstituteSlot.setHero(ref);
                                //标记当前选中的球员...
                                setSubstituteState((byte) 1);

                                setSelectedTeam(ref.getId());


                            }
                            // The lineup view marks are updated, and the guide moves from step 50
                            // to 51 if it is waiting there.
                            refreshSubstitutes();
                            NoviceGuide guide = NoviceGuide.getInstance();
                            if (guide.isEnabled() && guide.getCurrentId() == 50) {
                                guide.goToStep(51);
                            }
                            return;
                        default:
                            break;
                    }
                    break;
                }
            }
        }
    }

    public Panel getPlayerItem(int index) {
        return playerList.getPlayer(index);
    }

    /**
     * Code 100 from a substitute slot empties that slot, and for slot index 1 it also clears the
     * arrow state. Taps from the lineup view arrive with the tapped HeroCell, whose hero must not
     * be null.
     */
    @Override
    public void handleResult(Widget source, Widget2 target, int code) {
        if (source instanceof SubstituteSlot) {
            SubstituteSlot srcSlot = (SubstituteSlot) source;
            switch (code) {
                case 100:
                    int slotAdminIndex = source.getIndex();
                    switch (slotAdminIndex) {
                        case 1:
                            setSubstituteState((byte) 0);

                            break;
                    }
                    srcSlot.setHero(null);
                    this.refreshSubstitutes();
                    break;
            }

        } else if (source instanceof TeamPickerView && target instanceof HeroCell) {

            HeroCell cell = (HeroCell) target;
            BallHero player = cell.getHero();

            if (player == null) {
                throw new NullPointerException("异常。点击球场上球员对象为null...");
            }

            selectedPlayer = player;
            switch (mode) {
                case 0:
                    BallHeroProtocol helper = BallHeroProtocol.getInstance();

                    helper.setCurrentHero(player);

                    helper.setModuleType((byte) 8);
                    ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 6, (byte) -1);
                    break;
                case 1:
                    BallHero f = firstSubstituteSlot.getHero();
                    BallHero s = secondSubstituteSlot.getHero();
                    // Tapping a hero that is already selected removes it from whichever slot holds
                    // it. Removing the first one while the second holds a bench hero goes back to
                    // the arrow on that bench hero; removing it while the second holds a field
                    // hero shows the static hint. Removing the second one clears the state.
                    if (cell.isSelected()) {
                        if (f != null && player.getId() == f.getId()) {
                            firstSubstituteSlot.setHero(null);
                            if (s != null) {
                                if ("替补".equals(s.getPositionName())) {
                                    setSubstituteState((byte) 1);
                                    setSelectedTeam(s.getId());
                                } else {
                                    setSubstituteState((byte) 2);
                                }

                            }

                        }
                        if (s != null && player.getId() == s.getId()) {
                            secondSubstituteSlot.setHero(null);
                            setSubstituteState((byte) 0);
                        }

                    } else {
                        // A new hero goes into the first slot when that slot is empty. When both
                        // slots are filled, a bench hero in the second slot keeps its place and
                        // the new hero replaces the first. Otherwise the new hero takes the second
                        // slot and the static swap hint shows. For example, tapping field heroes A
                        // then B puts A first and B second in state 2.
                        if (s != null) {
                            if (f == null) {
                                cell.setSelected(true);
                                firstSubstituteSlot.setHero(player);
                            } else {
                                if ("替补".equals(s.getPositionName())) {
                                    firstSubstituteSlot.setHero(player);
                                } else {
                                    secondSubstituteSlot.setHero(player);
                                    //设置进入等待换人状态
                                    setSubstituteState((byte) 2);

                                }
                            }

                        } else if (f == null) {
                            firstSubstituteSlot.setHero(player);
                        } else {
                            secondSubstituteSlot.setHero(player);
                            //设置进入等待换人状态
                            setSubstituteState((byte) 2);
                        }
                    }

                    // The guide moves from step 51 to 52 after any field tap in mode 1.
                    this.refreshSubstitutes();
                    NoviceGuide guide = NoviceGuide.getInstance();
                    if (guide.isEnabled() && guide.getCurrentId() == 51) {
                        guide.goToStep(52);
                    }
                    return;
            }

        }

    }

    /**
     * Shows a toast and returns false when either hero is missing or both have the same id.
     */
    private boolean isValidSwap(BallHero playerA, BallHero playerB) {
        boolean k = true;
        if (playerA != null && playerB != null) {
            if (playerA.getId() == playerB.getId()) {
                GraphicsUtil.showToast("请选择2个不同球员进行替换");
                k = false;
            }
        } else {
            GraphicsUtil.showToast("请选择需替换球员");
            k = false;
        }
        return k;
    }

    /**
     * The confirm dialog's listener receives this scene, the skill and the hero.
     */
    public void showForgetSkillDialog(Skill skill, BallHero player) {
        LevelDialog confirm = new LevelDialog(skill);
        confirm.setMessage("遗忘技能");

        confirm.setListener(new SessionAction(this, skill, player));

        confirm.show();
    }

    /**
     * Does nothing for null. The wear button is touchable only if the item's level does not exceed
     * the selected hero's level.
     */
    public void showEquipDialog(EquipmentData equip) {
        if (equip == null) {
            return;
        }
        ItemDetailPanel dialog = new ItemDetailPanel();
        dialog.setTarget(equip);
        dialog.showActionButton("穿戴");
        dialog.showRightButton("展示");
        dialog.getActionButton().setTouchable(canSubstitute(equip, getSelectedPlayer()));
        dialog.setListener(new EquipClickListener(this, dialog));
        dialog.show();
    }

    /**
     * The adapter receives the compared item first and the current item second; touchability is
     * judged on the current item.
     */
    public void showCompareDialog(EquipmentData current, EquipmentData compare) {
        ItemAdapter2 adapter = new ItemAdapter2();
        adapter.setItems(compare, current);
        ItemDetailPanel dialog = adapter.getDetailPanel();
        dialog.showActionButton("穿戴");
        dialog.showRightButton("展示");
        dialog.getActionButton().setTouchable(canSubstitute(current, getSelectedPlayer()));
        adapter.setOnClickListener(new ItemClickListener3(this, adapter, current));
        adapter.show();
    }

    /**
     * Equipment level 30 with a level-25 hero gives false; a null item or hero also gives false.
     */
    private boolean canSubstitute(EquipmentData equip, BallHero player) {
        boolean k = equip != null && player != null;
        if (k) {
            k = equip.getLevel() <= player.getLevel();
        }
        return k;
    }

    /*
     * 发送球员穿戴装备请求...
     */
    void wearEquipment(EquipmentData equip, BallHero player) {
        EquipmentPacket protocol = EquipmentPacket.getInstance();
        protocol.setPlayer(player);
        protocol.setEquipment(equip);
        ConnectionManager.getInstance().sendMessage((byte) 12, (byte) 6);
    }

    /**
     * Keeps the dialog that showByMode returns, so getPlayerInfo can reach it later.
     */
    public void setDetailData(BallHero player) {
        this.playerInfo = BallHeroInfoDialog.showByMode(player, (byte) 0);
    }

    public void setSceneListener(SceneListener sceneChangeListener) {
        this.sceneListener = sceneChangeListener;

    }

    /**
     * True only in state 1 with a marked hero, because any other state releases the animator and
     * resets the id.
     */
    private boolean hasSelectedTeam() {
        return this.animator != null && currentTeamId >= 0;
    }


    /**
     * Rebuilds the current mode only once buildUi has run, which also empties the substitute slots
     * and clears the arrow.
     */
    public void refreshIfLoaded() {
        if (mainPanel != null) {
            this.setupMode(mode);
        }
    }

    /**
     * Draws nothing in state 0 or before the slots exist. startX is the first slot's centre, and
     * posY is halfway between its bottom and the second slot's top: a bottom of 150 and a top of
     * 190 give 170. State 1 draws two bitmaps 60 px either side of startX, and state 2 draws one
     * centred bitmap.
     */
    private void drawSubstituteHint(Canvas canvas, Paint paint) {
        if (this.animState == 0) {
            return;
        }
        if (firstSubstituteSlot == null || secondSubstituteSlot == null) {
            return;
        }
        int startX = firstSubstituteSlot.getScreenX() + (firstSubstituteSlot.getWidth() >> 1);
        int startY = firstSubstituteSlot.getScreenY() + firstSubstituteSlot.getHeight();
        int endY = secondSubstituteSlot.getScreenY();
        //两个替补槽之间的位置...
        int posY = startY + (endY - startY >> 1);
        switch (animState) {
            case 1:

                GraphicsUtil.drawBitmap(canvas, paint,
                        ResourceCache.getUiBitmap(643),
                        startX - 60,
                        posY,
                        3
                 );
                GraphicsUtil.drawBitmap(canvas, paint,
                        ResourceCache.getUiBitmap(644),
                        startX + 60,
                        posY,
                        3
                );

                break;
            case 2:
                GraphicsUtil.drawBitmap(canvas, paint,
                        ResourceCache.getUiBitmap(741),
                        startX,
                        posY,
                        3
                );

                break;

        }
    }

    /**
     * The base scene clears its own selection first, then every widget and roster hero is
     * released.
     */
    @Override
    protected void clearSelection() {
        super.clearSelection();
        releaseResources();

    }

    /**
     * Releases the panel tree, nulls every widget reference and the listeners, releases each
     * roster hero, and empties and drops both lists and the animator. It then has the cache
     * recycle avatar and fashion animation data. Afterwards filteredPlayers is null, so refresh
     * must run before setFilter or setPage is used again.
     */
    private void releaseResources() {
        if (mainPanel != null) {
            mainPanel.release();
            mainPanel = null;
        }
        this.fieldPanel = null;
        this.backButton = null;
        this.benchPanel = null;
        this.substitutePanel = null;
        this.slotPanel = null;
        this.infoPanel = null;
        this.firstSubstituteSlot = null;
        this.secondSubstituteSlot = null;
        this.filterLabel = null;
        this.topFilterButton = null;
        this.bottomFilterButton = null;
        this.prevPageButton = null;
        this.playerSlotNextButton = null;
        this.trainButton = null;
        this.formationButton = null;
        this.resetButton = null;
        this.substituteButton = null;
        this.actionPanel = null;
        playerList = null;

        this.sceneListener = null;
        this.callback = null;
        if (playerSlots != null) {
            for (int i = 0; i < playerSlots.length; i++) {
                playerSlots[i] = null;
            }
            this.playerSlots = null;
        }
        if (this.playerLabels != null) {
            for (int i = 0; i < playerLabels.length; i++) {
                playerLabels[i] = null;
            }
            playerLabels = null;
        }
        if (allPlayers != null) {
            for (int i = 0; i < allPlayers.size(); i++) {
                ((BallHero) allPlayers.get(i)).release();
            }
            allPlayers.clear();
            allPlayers = null;
        }
        if (this.filteredPlayers != null) {
            filteredPlayers.clear();
            filteredPlayers = null;
        }
        if (this.animator != null) {
            animator.release();
            animator = null;
        }
        ResourceCache.recycleAvatarBitmap("");
        ResourceCache.recycleFashionAnimation("");
        DebugLog.log("onDestroy()..GameBallTeamScene...销毁了球员器官与时装动画数据..");
    }

    /**
     * Removes the first roster hero with the given id; filteredPlayers and the slots keep showing
     * it until setFilter runs again.
     */
    public void removePlayer(int id) {
        if (allPlayers == null) {
            return;
        }
        if (allPlayers.size() <= 0) {
            return;
        }
        for (int i = 0; i < allPlayers.size(); i++) {
            BallHero player = (BallHero) allPlayers.get(i);
            if (player.getId() == id) {
                allPlayers.remove(player);
                break;
            }
        }
    }

    /**
     * In mode 0 before the first switch the slots do not exist, so only the arrow state is
     * cleared.
     */
    private void resetSubstitutes() {
        if (this.firstSubstituteSlot == null || this.secondSubstituteSlot == null) {
            this.setSubstituteState((byte) 0);
            return;
        }
        this.firstSubstituteSlot.setHero(null);
        this.secondSubstituteSlot.setHero(null);
        //清除替补槽球员后恢复状态..
        this.setSubstituteState((byte) 0);
        this.refreshSubstitutes();

    }

    /**
     * Labels for filter indexes 0 to 4: all, goalkeeper, back, midfield, forward; anything else
     * gives "unknown".
     */
    public String getFilterName() {
        String name;
        switch (filterIndex) {
            case 0:
                name = "全部";
                break;
            case 1:
                name = "门将";
                break;
            case 2:
                name = "后场";
                break;
            case 3:
                name = "中场";
                break;
            case 4:
                name = "前场";
                break;
            default:
                name = "未知";
                break;
        }
        return name;
    }

    /**
     * Returns the first bench slot, or null once releaseResources has dropped the array.
     */
    public TextLabel getFirstSlot() {
        if (playerSlots != null) {
            return playerSlots[0];
        }
        return null;
    }

    public TextLabel getSubstituteButton() {
        return substituteButton;
    }

    public TextLabel getBackButton() {
        return backButton;
    }

    /**
     * Last hero tapped on the bench or the field; the equipment dialogs use it for their level
     * check.
     */
    public BallHero getSelectedPlayer() {
        return this.selectedPlayer;
    }

    public BallHeroInfoDialog getPlayerInfo() {
        return playerInfo;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public Panel getMainPanel() {
        return mainPanel;
    }

    public Panel getActionPanel() {
        return actionPanel;
    }
}
