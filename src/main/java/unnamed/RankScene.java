/*
 * Drives the ranking screen: a tab dialog created in createChild offers 全部 and four ranking types,
 * and onResult builds either the four-column overview (result 0) or one paged table with search
 * and jump controls (results 1 to 4). layout calls handleUpdate each frame, which sends the
 * request queued by the tabs, syncs the page slider and reacts to buttons and to scrolling past
 * either end of the loaded pages. Loaded pages are tracked in selectedPages; onPageSelected and
 * handleUpdate set currentPage before sending a request, and refreshPageData, appendPageData and
 * prependPageData record currentPage as the page they add.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Acts as listener both for the tab dialog (onResult) and for each table's row buttons (onAction).
 */
public class RankScene extends BattleView implements MatchResultListener, ActionListener7 {
    //类型代码
    public static final byte[] typeCodes = new byte[]{0, 1, 2, 3, 4};
    //名称表
    public static final String[] typeLabels = new String[]{"全部", "知名度", "百强", "成就", "实力"};
    /**
     * Rows line up with typeLabels; row 0, for 全部, is empty, as in subTypes and actionLabels.
     */
    public static final int[][] iconIds = new int[][]{
            new int[0], {142, 143, 144}, {139, 140, 141}, {133, 134, 135}, {136, 137, 138}};
    public static final int[][] subTypes = new int[][]{new int[0], {1, 2}, {1, 2}, {1, 2}, {1, 2}};
    //操作表
    public static final String[][] actionLabels = new String[][]{
            new String[]{}, {"查看", "邮件"}, {"查看", "邮件"}, {"查看", "邮件"},
            {"查看", "邮件"}
    };
    //分页导航
    PageNavigator pageSlider;
    // 当前页码
    private int currentPage = 1;
    //总页数
    private short pageCount;
    //主UI面板
    private Panel layer;
    //各分类表格
    private ClipListView[] tables;
    //各分类数据行
    private ItemCell[][] dataRows;
    //分页已获取数据记录
    private ArrayList selectedPages;
    //表格视图
    private ClipListView table;
    //搜索输入框
    private TextInputWidget pageInput;
    //搜索按钮
    private TextLabel searchButton;
    //我的排行按钮
    private TextLabel rankButton;
    //页码输入框
    private TextInputWidget jumpInput;
    //跳转按钮
    private TextLabel jumpButton;

    /**
     * 构造函数
     */
    public RankScene(SceneManager manager, byte type) {
        super(manager, type);
    }

    /**
     * 静态方法：查找行索引
     */
    private static int findRowIndex(ItemCell[][] dataRows, byte rankType) {
        // Returns the index of the first group whose first cell has the given type, or -1; groups
        // with a null first cell are skipped. Each group needs at least one element because [0] is
        // read.
        int count = -1;
        int i = 0;
        while (i < dataRows.length) {
            if (dataRows[i][0] == null || dataRows[i][0].getType() != rankType) {
                ++i;
                continue;
            }
            count = i;
            break;
        }
        return count;
    }

    /**
     * 实例方法：构建表格
     */
    private void buildTable(int category) {
        String[] columns;
        int[] widths;
        // selectedPages is reset on every table build, so page tracking restarts with the new
        // category.
        if (this.selectedPages == null) {
            this.selectedPages = new ArrayList();
        } else {
            this.selectedPages.clear();
        }
        if (category == 1) {
            // Every layout sums to 740 px: 78+141+127+84+140+170 here, while the record layout
            // narrows 联盟 to 77 to fit its extra 50 px 记录 column.
            widths = new int[]{78, 141, 127, 84, 140, 170};
            columns = new String[]{"名次", "经理名", "联盟", "等级", "知名度", "查询"};
            this.table = new ClipListView(this.layer.getWidth() >> 1, 15, this.layer.getWidth() - 30, 5, -1, widths, columns);
        } else if (category == 2) {
            widths = new int[]{78, 141, 77, 84, 50, 140, 170};
            columns = new String[]{"名次", "经理名", "联盟", "等级", "记录", "时间", "操作"};
            this.table = new ClipListView(this.layer.getWidth() >> 1, 15, this.layer.getWidth() - 30, 5, -1, widths, columns);
        } else if (category == 3) {
            widths = new int[]{78, 141, 127, 84, 140, 170};
            columns = new String[]{"名次", "经理名", "联盟", "等级", "成就", "操作"};
            this.table = new ClipListView(this.layer.getWidth() >> 1, 15, this.layer.getWidth() - 30, 5, -1, widths, columns);
        } else if (category == 4) {
            widths = new int[]{78, 141, 127, 84, 140, 170};
            columns = new String[]{"名次", "经理名", "联盟", "等级", "实力", "操作"};
            this.table = new ClipListView(this.layer.getWidth() >> 1, 15, this.layer.getWidth() - 30, 5, -1, widths, columns);
        } else {
            // Other categories, including 0, build nothing; selectedPages has still been reset
            // above.
            return;
        }
        this.table.setAnchorFlags(17);
        this.table.setListener(this);
        this.layer.addChild((Panel) this.table);
        Panel listPanel = this.table.getListPanel();
        listPanel.setHeight(listPanel.getHeight() - 1);
        // Controls are placed relative to this table's bottom edge, so initButtons must run after
        // the table exists.
        this.initButtons();
    }

    /**
     * 页面选中回调方法
     */
    void onPageSelected(int pageNum, byte actionType) {
        int minPage;
        // A loaded page is shown by scrolling: the table counts pages from its lowest loaded page,
        // so with pages 3, 4 and 5 loaded, page 4 is index 4 - 3 + 1 = 2. contains() succeeding
        // guarantees that get(0) exists.
        if (this.selectedPages.contains(pageNum)) {
            int i = 0;
            minPage = (Integer) this.selectedPages.get(0);
            while (i < this.selectedPages.size()) {
                int current = (Integer) this.selectedPages.get(i);
                if (minPage > current) {
                    minPage = current;
                }
                ++i;
            }
            this.table.setPageIndex(pageNum - minPage + 1);
            this.pageSlider.setPage(pageNum);
        } else {
            // currentPage is set before the request so that refreshPageData, appendPageData or
            // prependPageData later record this page; only tabs 1 to 4 send, carrying actionType
            // (7 next, 8 previous, 9 jump as called from handleUpdate) and the tab number.
            this.currentPage = pageNum;
            byte mode = this.indicator.getSelectedIndex();
            if (mode == 1) {
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, actionType, (byte) 1);
            } else if (mode == 2) {
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, actionType, (byte) 2);
            } else if (mode == 3) {
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, actionType, (byte) 3);
            } else if (mode == 4) {
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, actionType, (byte) 4);
            }
        }
    }

    /**
     * 初始化表格布局
     */
    private void initTables() {
        // Builds the 全部 overview: one single-column table per row group in a 715 px panel, laid
        // out left to right with 5 px gaps.
        this.layer = this.indicator.getPanel();
        Panel tablePanel = new Panel(this.layer.getWidth() >> 1, this.layer.getHeight() >> 1, 715, this.layer.getHeight());
        tablePanel.setAnchorFlags(3);
        this.layer.addChild(tablePanel);
        this.tables = new ClipListView[this.dataRows.length];
        int offsetX = 0;
        for (byte i = 0; i < this.tables.length; ++i) {
            // Table i is titled typeLabels[i + 1], skipping 全部, and filled with whichever group
            // has type typeCodes[i + 1], so dataRows need not be in tab order; a missing type
            // leaves the table empty.
            this.tables[i] = new ClipListView(offsetX, 12, 175, 6, -1, new int[]{175}, new String[]{typeLabels[i + 1]});
            int rowIndex = findRowIndex(this.dataRows, typeCodes[i + 1]);
            if (rowIndex != -1) {
                this.tables[i].setItems(this.dataRows[rowIndex]);
            }
            tablePanel.addChild((Panel) this.tables[i]);
            offsetX = this.tables[i].getRightEdge() + 5;
        }
        // All cells' level scenes are hidden and made untouchable; only the last cell of each
        // group gets updateState(true).
        for (int col = 0; col < this.dataRows.length; ++col) {
            for (int row = 0; row < this.dataRows[col].length; ++row) {
                this.dataRows[col][row].getLevelScene().setVisible(false);
                if (row == this.dataRows[col].length - 1) {
                    this.dataRows[col][row].getLevelScene().updateState(true);
                }
                this.dataRows[col][row].getLevelScene().setTouchable(false);
            }
        }
    }

    /**
     * 初始化按钮
     */
    private void initButtons() {
        this.layer = this.indicator.getPanel();
        // Lays out one row 35 px below the table: search input, search button, my-rank button,
        // page slider, jump input and jump button, each positioned from the previous control's
        // right edge.
        int buttonY = this.table.getBottomEdge() + 35;
        Bitmap inputBg = ResourceCache.getUiBitmap(114);
        this.pageInput = new TextInputWidget(18, buttonY, 130, inputBg.getHeight());
        this.pageInput.setCacheType((byte) 6);
        this.pageInput.setFrameA(ResourceCache.getUiBitmap(56));
        this.pageInput.setTextColor(-1);
        this.pageInput.setAnchorFlags(6);
        this.pageInput.setFont(UiStyles.FONT_SIZE_16F);
        this.layer.addChild(this.pageInput);
        Bitmap btnNormal = ResourceCache.getUiBitmap(103);
        Bitmap btnPressed = ResourceCache.getUiBitmap(104);
        // Starting at the input's right edge minus 5 makes the button overlap the input by 5 px;
        // the jump button does the same.
        this.searchButton = new TextLabel(this.pageInput.getRightEdge() - 5, buttonY, 77, btnNormal.getHeight());
        this.searchButton.setAnchorFlags(6);
        this.searchButton.setCacheType((byte) 22);
        this.searchButton.setFrameAB(btnNormal, btnPressed);
        this.searchButton.setText("搜索");
        this.searchButton.setPlainColor(-1);
        this.searchButton.setFont(UiStyles.FONT_SIZE_20);
        this.layer.addChild(this.searchButton);
        this.rankButton = new TextLabel(this.searchButton.getRightEdge() + 20, buttonY, 90, btnNormal.getHeight());
        this.rankButton.setAnchorFlags(6);
        this.rankButton.setCacheType((byte) 22);
        this.rankButton.setFrameAB(btnNormal, btnPressed);
        this.rankButton.setText("我的排行");
        this.rankButton.setPlainColor(-1);
        this.rankButton.setFont(UiStyles.FONT_SIZE_20);
        this.layer.addChild(this.rankButton);
        this.pageSlider = new PageNavigator();
        this.pageSlider.setPosition(this.rankButton.getRightEdge() + 75, buttonY);
        this.pageSlider.setAnchorFlags(6);
        // The slider starts from the table's own page position and count; later calls to setPage
        // and setPages keep it in step.
        this.pageSlider.setPages(this.table.getCurrentPage(), this.table.getPageCount());
        this.pageSlider.setListener(new ModeSwitchListener(this));
        this.layer.addChild((Panel) this.pageSlider);
        this.jumpInput = new TextInputWidget(this.pageSlider.getRightEdge() + 57, buttonY, 65, inputBg.getHeight());
        this.jumpInput.setCacheType((byte) 6);
        this.jumpInput.setNumeric();
        // At most 4 characters, so at most 9999 if only digits are entered.
        this.jumpInput.setMaxLength(4);
        this.jumpInput.setFrameA(ResourceCache.getUiBitmap(56));
        this.jumpInput.setTextColor(-1);
        this.jumpInput.setFont(UiStyles.FONT_SIZE_16F);
        this.jumpInput.setAnchorFlags(6);
        this.layer.addChild(this.jumpInput);
        this.jumpButton = new TextLabel(this.jumpInput.getRightEdge() - 5, buttonY, 77, btnNormal.getHeight());
        this.jumpButton.setAnchorFlags(6);
        this.jumpButton.setCacheType((byte) 22);
        this.jumpButton.setFrameAB(btnNormal, btnPressed);
        this.jumpButton.setText("跳转");
        this.jumpButton.setPlainColor(-1);
        this.jumpButton.setFont(UiStyles.FONT_SIZE_20);
        this.layer.addChild(this.jumpButton);
    }

    /**
     * 处理更新请求
     */
    private void handleUpdate() {
        int action;
        // Does nothing while the tab dialog does not exist.
        if (this.indicator == null) {
            return;
        }
        // Sends the request for the action queued by the dialog: action 0 uses message 17/0,
        // actions 1 to 4 reset currentPage to 1 first so the first page of the new ranking is
        // recorded as page 1, and other values send nothing.
        action = this.indicator.getQueuedAction();
        switch (action) {
            case 0: {
                ConnectionManager.getInstance().sendMessageWithData((byte) 17, (byte) 0, (byte) 2);
                break;
            }
            case 1: {
                this.currentPage = 1;
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, (byte) 3, (byte) 1);
                break;
            }
            case 2: {
                this.currentPage = 1;
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, (byte) 4, (byte) 2);
                break;
            }
            case 3: {
                this.currentPage = 1;
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, (byte) 5, (byte) 3);
                break;
            }
            case 4: {
                this.currentPage = 1;
                ConnectionManager.getInstance().sendMessageWithTwoData((byte) 17, (byte) 1, (byte) 6, (byte) 4);
                break;
            }
        }
        // Everything below applies only to the four ranking tabs, not to 全部.
        if (this.indicator.getSelectedIndex() != 0) {
            if (this.table != null && this.table.isReady()) {
                int i;
                // Converts the table's relative page back to an absolute one: table page 2 with
                // lowest loaded page 3 shows page 2 + 3 - 1 = 4, and results at or below 0 are
                // clamped to 1.
                int tempPage = this.table.getCurrentPage();
                int minPage = (Integer) this.selectedPages.get(0);
                for (i = 0; i < this.selectedPages.size(); ++i) {
                    int tmp = (Integer) this.selectedPages.get(i);
                    if (minPage > tmp) {
                        minPage = tmp;
                    }
                }
                if ((tempPage = tempPage + minPage - 1) <= 0) {
                    tempPage = 1;
                }
                this.pageSlider.setPage(tempPage);
            }
            if (this.searchButton.isClicked()) {
                String input = this.pageInput.getText();
                // An empty search box returns at once, which also skips the edge loading below for
                // this frame.
                if (input == null || input.equals("")) {
                    return;
                }
                ConnectionManager.getInstance().sendMessage((byte) 17, (byte) 2);
            } else if (this.rankButton.isClicked()) {
                ConnectionManager.getInstance().sendMessage((byte) 17, (byte) 3);
            } else if (this.jumpButton.isClicked()) {
                String input = this.jumpInput.getText();
                if (input == null || input.equals("")) {
                    GraphicsUtil.showToast("请输入页码");
                    return;
                }
                try {
                    int pageNum = Integer.parseInt(input);
                    // pageCount is 0 until setPageCount runs, so every positive page is rejected
                    // as too large before then.
                    if (pageNum > this.pageCount) {
                        MessageBox.show("输入的页数大于总页数！");
                    } else if (pageNum <= 0) {
                        GraphicsUtil.showToast("请输入大于0的数字");
                    } else {
                        this.onPageSelected(Integer.parseInt(input), (byte) 9);
                    }
                } catch (Exception e) {
                    // Non-numeric text, including values beyond int range, ends here.
                    GraphicsUtil.showToast("请输入数字");
                }
            }
            if (this.table != null) {
                int i;
                // Scroll direction 4 asks for the page after the highest loaded one, up to the
                // slider's page count, and 3 asks for the one before the lowest, down to 1: with
                // pages 2 and 3 loaded and 5 pages in all, they request 4 (action 7) and 1 (action
                // 8).
                byte sortMode = this.table.getListPanel().getScrollDirection();
                if (sortMode == 4) {
                    int maxPage = (Integer) this.selectedPages.get(0);
                    i = 0;
                    while (i < this.selectedPages.size()) {
                        int tmp = (Integer) this.selectedPages.get(i);
                        if (maxPage < tmp) {
                            maxPage = tmp;
                        }
                        ++i;
                    }
                    int nextPage = maxPage + 1;
                    if (nextPage <= this.pageSlider.getPageCount()) {
                        this.onPageSelected(nextPage, (byte) 7);
                    }
                } else if (sortMode == 3) {
                    int minPage = (Integer) this.selectedPages.get(0);
                    for (i = 0; i < this.selectedPages.size(); ++i) {
                        int tmp = (Integer) this.selectedPages.get(i);
                        if (minPage > tmp) {
                            minPage = tmp;
                        }
                    }
                    int prevPage = minPage - 1;
                    if (prevPage > 0) {
                        this.onPageSelected(prevPage, (byte) 8);
                    }
                }
            }
        }
    }

    /**
     * 创建子面板
     */
    @Override
    protected Panel createChild(byte type) {
        // Only type 0 has a child: the tab dialog over the five labels, with this scene receiving
        // its results; other types return null.
        switch (type) {
            case 0: {
                this.indicator = new TableSelectDialog("排行榜", 116, typeLabels);
                this.indicator.setAutoMode(false);
                this.indicator.setListener(this);
                this.indicator.requestAction((byte) 0);
                return this.indicator;
            }
        }
        return null;
    }

    /**
     * 刷新面板
     */
    @Override
    protected void refresh() {
    }

    /**
     * 绘制面板
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only child 0 is drawn; other selected indexes draw nothing.
        switch (selectedIndex) {
            case 0: {
                this.indicator.draw(canvas, paint);
                break;
            }
        }
    }

    /**
     * 设置当前页数据
     */
    public void setPageData(ArrayList items, int pageIndex) {
        // Replaces the table's rows with one page and makes selectedPages hold only pageIndex, and
        // each row's level scene is made untouchable. With no table or null items, only a log line
        // is written, but the slider still moves to pageIndex when it exists.
        if (table != null && items != null) {
            this.selectedPages.clear();
            this.selectedPages.add(pageIndex);
            this.table.setItems(items);
            for (int i = 0; i < items.size(); ++i) {
                BasePanel panel = (BasePanel) items.get(i);
                panel.getLevelScene().setTouchable(false);
            }
        } else {
            DebugLog.log("GameTopScene..setCurrentTableDataList---table:" + this.table + "pkData:" + items);
        }
        if (pageSlider != null) {
            this.pageSlider.setPage(pageIndex);
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onAction(ClipListView table, Widget widget, Widget2 actionView, int actionType) {
        if (actionView instanceof LevelScene) {
            return;
        }
        byte rankType = this.indicator.getSelectedIndex();
        int managerId = 0;
        String name = "";
        if (rankType == 1) {
            ScoreItem item = (ScoreItem) ((LevelScene) widget).getLevel();
            managerId = item.getId();
            name = item.getName();
        } else if (rankType == 2) {
            RecordRowView item = (RecordRowView) ((LevelScene) widget).getLevel();
            managerId = item.getAmount();
            name = item.getTitle();
        } else if (rankType == 3) {
            ScoreItem item = (ScoreItem) ((LevelScene) widget).getLevel();
            managerId = item.getId();
            name = item.getName();
        } else if (rankType == 4) {
            ScoreItem item = (ScoreItem) ((LevelScene) widget).getLevel();
            managerId = item.getId();
            name = item.getName();
        }
        if (actionType == 1) {
            TeamInfoDialog.openPlayerInfo(managerId, (byte) 1);
        } else if (actionType == 2) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setPlayerId(managerId);
            playerInfo.setName(name);
            MailEditDialog.open(playerInfo);
        }
    }

    /**
     * 结果回调方法
     */
    @Override
    public void onResult(ClickablePanel source, int result) {
        // Result 0 (全部) builds the overview, 1 to 4 build that category's table, and 100 switches
        // scene; other results are ignored.
        switch (result) {
            case 0: {
                this.initTables();
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                this.buildTable(result);
                break;
            }
            case 100: {
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
            }
        }
    }

    /**
     * 设置总页数
     */
    public void setPageCount(short count) {
        pageCount = count;
    }

    /**
     * 设置各分类数据行
     */
    public void setDataRows(ItemCell[][] rows) {
        // Stores the caller's array itself; initTables reads it, so it must be set before result 0
        // arrives, and clearSelection nulls its cells in place.
        this.dataRows = rows;
    }

    /**
     * 移除子面板
     */
    @Override
    protected void removeChild(byte type) {
        switch (type) {
            case 0: {
                // Releases the dialog and drops it, after which handleUpdate does nothing.
                this.indicator.release();
                this.indicator = null;
                break;
            }
        }
    }

    /**
     * 重置为当前页数据
     */
    public void refreshPageData(ArrayList items, int totalPage) {
        // Like setPageData, but records currentPage rather than a passed page and also sets the
        // slider's page count to totalPage.
        if (table != null && items != null) {
            this.selectedPages.clear();
            this.table.setItems(items);
            for (int i = 0; i < items.size(); ++i) {
                BasePanel panel = (BasePanel) items.get(i);
                panel.getLevelScene().setTouchable(false);
            }
            this.selectedPages.add(this.currentPage);
        } else {
            DebugLog.log("GameTopScene..setCurrentTableDataList---table:" + this.table + "pkData:" + items);
        }
        if (pageSlider != null) {
            this.pageSlider.setPages(this.currentPage, totalPage);
        }
    }

    /**
     * 获取当前选中的排行榜类型
     */
    public byte getRankType() {
        // Needs the dialog to exist; it is null before createChild and after removeChild or
        // clearSelection.
        return this.indicator.getSelectedIndex();
    }

    /**
     * 添加一页数据
     */
    public void appendPageData(ArrayList items, int totalPage) {
        if (table != null && items != null) {
            // Adds currentPage to the loaded set without clearing it, so the table can hold a run
            // of pages whose lowest entry anchors the page-index arithmetic.
            this.selectedPages.add(this.currentPage);
            this.table.appendItems(items);
            for (int i = 0; i < items.size(); ++i) {
                BasePanel panel = (BasePanel) items.get(i);
                panel.getLevelScene().setTouchable(false);
            }
        } else {
            DebugLog.log("GameTopScene..setCurrentTableDataList---table:" + this.table + "pkData:" + items);
        }
        if (pageSlider != null) {
            this.pageSlider.setPages(this.currentPage, totalPage);
        }
    }

    @Override
    protected void layout() {
        switch (selectedIndex) {
            case 0: {
                // update runs before handleUpdate, so the queued action, tab index and button
                // states are read as this frame's update left them.
                this.indicator.update();
                this.handleUpdate();
                break;
            }
        }
    }

    public void prependPageData(ArrayList items, int totalPage) {
        // Same bookkeeping as appendPageData, done through prependItems.
        if (table != null && items != null) {
            // The lowest value in the set, not insertion order, anchors the index arithmetic, so
            // with pages 3 and 4 loaded, a prepended page 2 takes table index 1.
            this.selectedPages.add(this.currentPage);
            this.table.prependItems(items);
            for (int i = 0; i < items.size(); ++i) {
                BasePanel panel = (BasePanel) items.get(i);
                panel.getLevelScene().setTouchable(false);
            }
        } else {
            DebugLog.log("GameTopScene..setCurrentTableDataList---table:" + this.table + "pkData:" + items);
        }
        if (pageSlider != null) {
            this.pageSlider.setPages(this.currentPage, totalPage);
        }
    }

    @Override
    protected void clearSelection() {
        // Runs the base cleanup first, then releases the dialog and drops every control, table and
        // row reference; dataRows cells are nulled in the caller's array itself.
        super.clearSelection();
        if (this.indicator != null) {
            this.indicator.release();
            this.indicator = null;
        }
        this.layer = null;
        this.pageInput = null;
        this.searchButton = null;
        this.rankButton = null;
        this.pageSlider = null;
        this.jumpInput = null;
        this.jumpButton = null;
        this.table = null;
        if (this.tables != null) {
            int i = 0;
            while (i < this.tables.length) {
                this.tables[i] = null;
                ++i;
            }
            this.tables = null;
        }
        if (this.dataRows != null) {
            int i = 0;
            while (i < this.dataRows.length) {
                int j = 0;
                while (j < this.dataRows[i].length) {
                    this.dataRows[i][j] = null;
                    ++j;
                }
                this.dataRows[i] = null;
                ++i;
            }
            this.dataRows = null;
        }
        if (this.selectedPages != null) {
            // Afterwards selectedPages is null, so buildTable creates a new list.
            this.selectedPages.clear();
            this.selectedPages = null;
        }
    }

    public String getPageInput() {
        // Reads the search box text; the box exists only between initButtons and clearSelection.
        return this.pageInput.getText();
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
