/*
 * Runs the 1V1 duel screen. It is a three-tab dialog (search, war declarations, challenge
 * results). Switching tabs rebuilds a list table and the controls under it, and each layout pass
 * sends the server request for the queued tab and for any button click. setTableData and
 * appendTableData fill the table, and row buttons go through onAction to challenge, layout-view or
 * battle-report requests. createChild must run before layout, draw or any tab switch, since they
 * use the indicator it builds; removeChild and clearSelection release it and drop every widget
 * reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** 1V1场景 */
public class PkDuelScene extends BattleView implements MatchResultListener, ActionListener7
{
    /** 选项卡标题 */
    public static final String[] TAB_TITLES =
    { "搜  索", "宣战信息", "挑战结果" };

    /** 分页导航 */
    PageNavigator pkPanel;

    /** 面板 */
    private Panel panel;

    /** 搜索输入框 */
    private TextInputWidget searchInput;

    /** 搜索按钮 */
    private TextLabel searchButton;

    /** 刷新按钮 */
    private TextLabel refreshButton;

    /** 1v1表格 */
    ClipListView table;

    /** 行动力 */
    private int actionPower;

    /** 最大行动力 */
    private int maxPower;

    public PkDuelScene(SceneManager sceneManager, byte indicatorId)
    {
        super(sceneManager, indicatorId);

        // A level of 0 makes createChild reopen the first tab through requestAction(level). Paging
        // starts at page 1.
        level = 0;
        page = 1;
    }

    /**
     * Rebuilds the table for tab type 0, 1 or 2. It clears the loaded-page history, resets page to
     * 1 and makes a new ClipListView inset 13 px on each side (panel width minus 26). Only then
     * does it call layoutButtons, because the pager branch reads page counts from the new table.
     * Any other type only logs and returns, leaving the previous table and controls in place.
     */
    private void refreshTable(int type)
    {
        if (history == null)
        {
            history = new ArrayList();
        }
        else
        {
            history.clear();
        }
        page = 1;
        DebugLog.log("^^^^^^^^^^^^^^^^^^^^^新的数据列表。。。。");
        // Tabs 0 and 1 share six columns whose widths add up to 743. Tab 2 uses five columns
        // adding up to 733.
        if (type == 0)
        {
            // 搜索
            table = new ClipListView(13, 13, panel.getWidth() - 26, 5, -1, new int[]
            { 158, 70, 128, 77, 160, 150 }, new String[]
            { "经理名", "等级", "实力", "排名", "倒计时", "操作" });
        }
        else if (type == 1)
        {
            // 宣战信息
            table = new ClipListView(13, 13, panel.getWidth() - 26, 5, -1, new int[]
            { 158, 70, 128, 77, 160, 150 }, new String[]
            { "经理名", "等级", "实力", "排名", "倒计时", "操作" });

        }
        else if (type == 2)
        {
            // 挑战结果
            table = new ClipListView(13, 13, panel.getWidth() - 26, 5, -1, new int[]
            { 145, 80, 200, 230, 78 }, new String[]
            { "经理名", "实力", "挑战时间", "挑战结果", "操作" });
            table.setListener(this);
        }
        else
        {
            DebugLog.log("什么情况 。。event是非法的。。");
            return;
        }
        // Registering this scene as listener is what routes row button presses to onAction.
        table.setListener(this);
        panel.addChild((Panel) table);
        layoutButtons();
    }

    /** 执行操作 */
    private void handleAction()
    {
        // Called from layout while child 0 is shown. It returns early if the indicator has not
        // been built yet or has already been released.
        if (indicator == null)
        {
            return;
        }
        // The queued action is the tab the indicator is switching to, and each tab sends its own
        // list request. Tabs 1 and 2 also restart paging at page 1.
        switch (indicator.getQueuedAction())
        {
            case 0:
                // 切换选择页
                // 1V1VS数据请求
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 0, (byte) 2);
                break;
            case 1:
                // 查询宣战信息
                page = 1;
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 2, (byte) 2);
                break;
            case 2:
                // 查询挑战结果
                page = 1;
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 3, (byte) 2);
                break;
            default:
                break;
        }

        // On the search tab the bottom row holds the refresh and search controls. On the other
        // tabs the pager is kept on the table's current page once the table reports it is ready.
        if (indicator.getSelectedIndex() == 0)
        {
            // 搜索按钮或刷新按钮
            if (refreshButton.isClicked())
            {
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 0, (byte) 3);
            }
            else if (searchButton.isClicked())
            {
                String keyword = searchInput.getText();
                // A null or empty keyword shows a toast and sends nothing. The keyword is not part
                // of this message; getSearchText returns it.
                if (keyword == null || keyword.equals(""))
                {
                    GraphicsUtil.showToast("请输入内容");
                    return;
                }
                ConnectionManager.getInstance().sendMessage((byte) 19, (byte) 1);
            }
        }
        else
        {
            if (table != null && table.isReady())
            {
                // 设置当前的分页
                pkPanel.setPage(table.getCurrentPage());
            }
        }
    }

    /** 载入1V1规则 */
    private void showRules()
    {
        // Shows the rules in a dialog 20 px smaller than the design size in each direction. The
        // text is the description table entry under key 17, which must exist or the cast-and-call
        // throws. The table is released only after the label has been given its text.
        HashMap descMap = DataLoader.loadDescriptionTable("data/pkdes.rui");
        final int margin = 20;
        SelectDialog rulePanel = new SelectDialog(GameActivity.getDesignWidth() - margin, GameActivity.getDesignHeight()
                - margin);
        rulePanel.setTitle("规则说明");
        // 显示面板
        rulePanel.show();
        int offsetY = rulePanel.getTitleHeight();

        // 背景面板
        Panel weightBack = rulePanel.getContentPanel();
        weightBack.setSize(rulePanel.getWidth() - 20, 370);
        weightBack.setY(offsetY + 22);

        // 添加内容
        Panel contentPanel = new Panel();
        // The content panel is centred on the background (half its width and half its height) and
        // is 10 px smaller in each direction.
        contentPanel.setPosition(weightBack.getWidth() >> 1, weightBack.getHeight() >> 1);
        contentPanel.setSize(weightBack.getWidth() - 10, weightBack.getHeight() - 10);
        contentPanel.setAnchorFlags(3);

        TextLabel2 label = new TextLabel2(contentPanel.getWidth() >> 1, contentPanel.getHeight() >> 1, contentPanel.getWidth());
        label.setText(((CompetitionDesc) descMap.get(Byte.valueOf((byte) 17))).getDetail(),
                      UiStyles.FONT_SIZE_25);
        label.setAnchorFlags(3);
        contentPanel.addChild(label);
        // 把面板添加到背景里
        weightBack.addChild(contentPanel);
        DataLoader.releaseDescriptionTable(descMap);
    }

    /** 创建搜索面板 */
    private void layoutButtons()
    {
        // Places the bottom-row controls 35 px above the panel's bottom edge. Tab 0 gets refresh,
        // a 6-character search box and a search button; the other tabs get a centred pager. The
        // other mode's widgets are set to null, so handleAction, getSearchText and the table
        // setters see only the current mode's controls.
        panel = indicator.getPanel();
        int y = panel.getHeight() - 35;
        if (indicator.getSelectedIndex() == 0)
        {
            pkPanel = null;
            final Bitmap buttonBmp = ResourceCache.getUiBitmap(103);
            final Bitmap buttonPressedBmp = ResourceCache.getUiBitmap(104);
            refreshButton = new TextLabel(20, y, 90, buttonBmp.getHeight());
            refreshButton.setAnchorFlags(6);
            refreshButton.setCacheType((byte) 22);
            refreshButton.setImages(buttonBmp, buttonPressedBmp);
            refreshButton.setText("刷新");
            refreshButton.setShadowColors(0xff40d0ff, 0xff1e6195);
            refreshButton.setTextColors(0xffffffff, 0xff7ad4f1);
            refreshButton.setFont(UiStyles.FONT_SIZE_20);
            panel.addChild(refreshButton);

            // 搜索框
            final Bitmap searchBmp = ResourceCache.getUiBitmap(114);
            searchInput = new TextInputWidget(540, y, 130, searchBmp.getHeight());
            searchInput.setMaxLength((byte) 6);
            searchInput.setFrameA(ResourceCache.getUiBitmap(56));
            searchInput.setTextColor(0xffffffff);
            searchInput.setAnchorFlags(6);
            searchInput.setFont(UiStyles.FONT_SIZE_16F);
            panel.addChild(searchInput);

            // 搜索按钮
            searchButton = new TextLabel(searchInput.getRightEdge() - 5, y, 77, buttonBmp.getHeight());
            searchButton.setAnchorFlags(6);
            searchButton.setCacheType((byte) 22);
            searchButton.setImages(buttonBmp, buttonPressedBmp);
            searchButton.setText("搜索");
            searchButton.setShadowColors(0xff40d0ff, 0xff1e6195);
            searchButton.setTextColors(0xffffffff, 0xff7ad4f1);
            searchButton.setFont(UiStyles.FONT_SIZE_20);
            panel.addChild(searchButton);
        }
        else
        {
            // 分页控件
            pkPanel = new PageNavigator();
            pkPanel.setPosition(panel.getWidth() >> 1, y);
            pkPanel.setAnchorFlags(3);
            // Reads page numbers from the table, so a table must already exist. refreshTable
            // guarantees this by building the table first.
            pkPanel.setPages(table.getCurrentPage(), table.getPageCount());
            pkPanel.setListener(new RankClickListener(this));
            panel.addChild((Panel) pkPanel);

            refreshButton = null;
            searchInput = null;
            searchButton = null;
        }
    }

    /** 已加载的页码记录 */
    ArrayList history;

    /** 当前选择的行 */
    BasePanel selectedEntry;

    /** 当前按下的按钮 */
    private TextLabel selectedButton;

    /** 页码 */
    int page;

    @Override
    protected Panel createChild(byte indicatorId)
    {
        // Only child id 0 exists; any other id returns null. It copies the player's current and
        // maximum action power for draw, since this class does not update them later. It then
        // builds the tab dialog with auto mode off and reopens the tab held in level.
        TableSelectDialog created;
        switch (indicatorId)
        {
            // 表格
            case 0:
                PlayerData playerData = PlayerData.getInstance();
                actionPower = playerData.getActionPower();
                maxPower = playerData.getMaxActionPower();
                this.indicator = new TableSelectDialog("1V1对决", 237, TAB_TITLES);
                this.indicator.setAutoMode(false);
                this.panel = this.indicator.getPanel();
                this.indicator.setListener(this);
                // 恢复选项卡
                this.indicator.requestAction(level);
                this.indicator.clearCancelButton(true);
                created = this.indicator;
                break;
            default:
                created = null;
                break;
        }
        return created;
    }

    @Override
    protected void refresh()
    {

    }

    @Override
    protected void draw(Canvas canvas, Paint pen)
    {
        // Draws the dialog first, then the cached action power as current/max, for example 行动力:
        // 5/20.
        switch (selectedIndex)
        {
            case 0:
                indicator.draw(canvas, pen);
                // 显示行动力
                GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "行动力:  " + actionPower + "/" + maxPower,
                                      0xff3dea00, 640, 90, 36);
                break;
            default:
                break;
        }
    }

    public void showMessage(String message)
    {
        MessageDialog2 msgDialog = new MessageDialog2();
        msgDialog.setMessage(message);
        msgDialog.setPrompt("确定");
        msgDialog.show();
    }

    public void onAction(ClipListView clipListView, Widget labelCell, Widget2 button, int eventType)
    {
        // Only TextLabel buttons count. The row entry and the button are stored before any branch,
        // so getSelectedEntry and getSelectedButton return them afterwards. On tabs 0 and 1, event
        // 1 stores the row's rank as the target id of module 19 and then sends the challenge
        // request, and event 2 asks for the layout. On tab 2, event 3 opens the battle report. The
        // casts require tab 0 and 1 entries to be CountdownPanel and tab 2 entries to be
        // ChallengeRecordCell.
        if (!(button instanceof TextLabel))
        {
            // 不是按钮，不予响应
            return;
        }
        selectedEntry = ((LevelScene) labelCell).getLevel();
        selectedButton = (TextLabel) button;
        byte type = indicator.getSelectedIndex();
        if (type == 0 || type == 1)
        {
            // 搜索结果或宣战信息
            if (eventType == 1)
            {
                int rank = ((CountdownPanel) selectedEntry).getRank();
                ModuleDispatcher dispater = ModuleDispatcher.getInstance();
                ActivityModule mod = (ActivityModule) dispater.getModule((byte) 19);
                mod.setTargetId(rank);
                // 挑战
                ConnectionManager.getInstance().sendMessageWithData((byte) 19, (byte) 16, (byte) 4);
            }
            else if (eventType == 2)
            {
                // 查看布局
                ConnectionManager.getInstance().sendMessage((byte) 19, (byte) 5);
            }
        }
        else if (type == 2)
        {
            if (eventType == 3)
            {
                // 挑战战报
                BallMapScene.openFor(((ChallengeRecordCell) selectedEntry).getRecordId(), false, (byte) -1);
            }
        }
        if (labelCell instanceof LevelScene)
        {
        }
    }

    public void onResult(ClickablePanel event, int eventType)
    {
        // Codes 0 to 2 are tab switches and rebuild the table for that tab. Code 100 sends a
        // friend-list request (type 2, page 1) when groupIndex is 100, and request 52/1 otherwise.
        // Code 101 opens the rules.
        switch (eventType)
        {
            case 0:
            case 1:
            case 2:
                // 切换选项卡
                refreshTable(eventType);
                break;
            case 100:
                if (groupIndex == 100)
                {
                    FriendProtocol.getInstance().setRequestType((byte) 2);
                    FriendProtocol.getInstance().setPageIndex((byte) 1);
                    ConnectionManager.getInstance().sendMessageWithData((byte) 4, (byte) 0, (byte) 104);
                    break;
                }
                ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
                break;
            case 101:
                showRules();
                break;
            default:
                break;
        }
    }

    /** 更新表格
     *
     * @param rows 数据列表 */
    public void setTableData(BasePanel[] rows, int pageCount)
    {
        // Replaces all rows and resets the pager to page 1 of pageCount. A missing table or null
        // rows is only logged, but the pager is still updated.
        if (table != null && rows != null)
        {
            table.setItems(rows);
        }
        else
        {
            DebugLog.log("GamePK1V1Scene..setCurrentTableDataList---table:" + table + "pkData:" + rows);
        }
        if (pkPanel != null)
        {
            pkPanel.setPages(1, pageCount);
        }
    }

    /** 获得当前页码
     *
     * @return 当前页码 */
    public int getPage()
    {
        // Within this class page is only ever set to 1; appendTableData records it in history.
        return page;
    }

    @Override
    protected void removeChild(byte type)
    {
        // Removing child 0 releases the dialog and drops every widget, the table and the page
        // history, so a later createChild starts fresh. Unlike clearSelection, this expects the
        // indicator to be non-null.
        switch (type)
        {
            case 0:
                indicator.release();
                indicator = null;
                panel = null;
                searchInput = null;
                searchButton = null;
                refreshButton = null;
                pkPanel = null;
                table = null;
                if (history != null)
                {
                    history.clear();
                    history = null;
                }
                break;
            default:
                break;
        }
    }

    public void showWatchDialog(String recordId)
    {
        // The given text becomes the message, with a 看直播 prompt. ConfirmListener receives this
        // scene.
        MessageDialog2 msgDialog = new MessageDialog2();
        msgDialog.setMessage(recordId);
        msgDialog.setPrompt("看直播");
        msgDialog.setListener(new ConfirmListener(this));
        msgDialog.show();
    }

    /**
     * 追加数据 */
    public void appendTableData(BasePanel[] rows, int pageCount)
    {
        // Adds the rows after the existing ones, records the current page in history, then moves
        // the pager to that page out of pageCount. history must be non-null, which holds once
        // refreshTable has run.
        if (table != null && rows != null)
        {
            table.appendItems(rows);
            history.add(Integer.valueOf(page));
        }
        else
        {
            DebugLog.log("GamePK1V1Scene..setCurrentTableDataList---table:" + table + "pkData:" + rows);
        }
        if (pkPanel != null)
        {
            pkPanel.setPages(page, pageCount);
        }
    }

    /** 获得搜索文本
     *
     * @return 搜索文本 */
    public String getSearchText()
    {
        // Returns null on the other tabs, where the input box has been dropped.
        return searchInput == null ? null : searchInput.getText();
    }

    public void showConfirmDialog(byte type)
    {
        MessageDialog2 msgDialog = new MessageDialog2();
        // Asks whether to keep declaring war. Segments 0 to 2 of the message view are colored
        // white, red and white, so the middle term stands out. ActionListener3 receives this scene
        // and the given type.
        msgDialog.setMessage("1V1对决是一场霸道的比赛，\n" + "挑战成功，对方将损失"
                + "\r知名度\r，\n是否继续宣战？\r");
        TextLabel2 content = msgDialog.getMessageView();
        content.setSegmentColor(0, 0xffffffff);
        content.setSegmentColor(1, 0xffff0000);
        content.setSegmentColor(2, 0xffffffff);
        msgDialog.setPrompt("确定");
        msgDialog.setListener(new ActionListener3(this, type));
        msgDialog.show();
    }

    @Override
    protected void layout()
    {
        // The dialog is updated before handleAction, so handleAction reads the button and tab
        // state after that update.
        switch (selectedIndex)
        {
            case 0:
                indicator.update();
                handleAction();
                break;
            default:
                break;
        }
    }

    @Override
    protected void clearSelection()
    {
        // Does the same cleanup as removeChild, but checks for a missing indicator and also resets
        // page to 1.
        super.clearSelection();
        if (indicator != null)
        {
            indicator.release();
            indicator = null;
        }
        panel = null;
        searchInput = null;
        searchButton = null;
        refreshButton = null;
        pkPanel = null;
        table = null;
        page = 1;
        if (history != null)
        {
            history.clear();
            history = null;
        }
    }

    public BasePanel getSelectedEntry()
    {
        return selectedEntry;
    }

    public TextLabel getSelectedButton()
    {
        return selectedButton;
    }
}
