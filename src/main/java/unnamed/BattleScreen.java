/*
 * Drives a four-tab warehouse screen made of a tab dialog, a column of filter buttons, a
 * two-column scrolling list of item cards, a page bar, an expand button and a capacity label.
 * layout runs each frame, updating the dialog and then calling handleClick, which turns tab and
 * filter clicks into server requests and card clicks into dialogs. Server replies come back
 * through setItems, appendItems or refreshCurrentPage, and each of these rebuilds the cards
 * through refreshItems. These paths share items, pageHistory, currentPage, pageSize and the
 * selection indexes. refresh must allocate the lists before replies arrive, onResult must build
 * the panels before the list is filled, and setPageSize must supply a nonzero size before
 * computePage divides by it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**游戏仓库界面
 *
 */

public class BattleScreen extends BattleView implements MatchResultListener {

    // 控件事件
    /** 仓库主界面 */
    private static final byte BUTTON_INV = 0;

    // 标题tab文本
    /** 装备 */
    private static final String TAB_GEAR = "装备";
    /** 道具 */
    private static final String TAB_ITEM = "道具";
    /** 宝石 */
    private static final String TAB_GEM = "宝石";
    /** 时装 */
    private static final String TAB_FASHION = "时装";

    // 分类tab
    public static final String[] tabTitles = { TAB_GEAR, TAB_ITEM, TAB_GEM, TAB_FASHION };


    /*分类标签*/
    private static final String FILTER_ALL = "全部";
    private static final String FILTER_JERSEY = "球衣";
    private static final String FILTER_GLOVES = "手套";
    private static final String FILTER_SHORTS = "球裤";
    private static final String FILTER_SOCKS = "球袜";
    private static final String FILTER_BOOTS = "战靴";


    // 装备分类菜单
    public static final String [] equipmentFilters = {
        FILTER_ALL,
        FILTER_JERSEY,
        FILTER_GLOVES,
        FILTER_SHORTS,
        FILTER_SOCKS,
        FILTER_BOOTS,
    };

    private static final String FILTER_TEAM = "球队";
    private static final String FILTER_MANAGER = "经理";
    private static final String FILTER_PLAYER = "球员";
    private static final String FILTER_MATERIAL = "材料";
    private static final String FILTER_GROWTH = "成长";

    // 道具分类菜单
    public static final String [] teamFilters = {
        FILTER_ALL,
        FILTER_TEAM,
        FILTER_MANAGER,
        FILTER_PLAYER,
        FILTER_MATERIAL,
        FILTER_GROWTH
    };


    //宝石分类
    private static final String FILTER_FINE = "精良";
    private static final String FILTER_FLAWLESS = "无暇";
    private static final String FILTER_PERFECT = "完美";
    private static final String FILTER_SUPREME = "至尊";

    //宝石分类标签
    public static final String [] qualityFilters = {
        FILTER_ALL,
        FILTER_FINE,
        FILTER_FLAWLESS,
        FILTER_PERFECT,
        FILTER_SUPREME
    };

    //时装分类
    private static final String FILTER_COMMON = "普通";
    private static final String FILTER_ADVANCED = "高级";
    private static final String FILTER_RARE = "稀有";
    private static final String FILTER_DREAMS = "梦幻";

    // 时装分类标签
    public static final String [] rarityFilters = {
        FILTER_ALL,
        FILTER_COMMON,
        FILTER_ADVANCED,
        FILTER_RARE,
        FILTER_DREAMS,
        FILTER_SUPREME
    };
	/*属性存储*/
    /*标签按钮*/
    private TextLabel[] titleButtons;
    // 选中和高亮位置
    private byte selectedTitle, lastSelectedTitle;//选中状态，高亮状态
    // 每页容量
    private byte pageSize;
    // UI 层叠
    private Panel mainPanel, listPanel;
    /**
     * Scrolling container for the item cards, placed inside listPanel; refreshItems empties and
     * refills it on every reload and resets its height from the page count.
     */
    Panel itemList;
    // 格子（装备具 信息界面）
    private ItemCardView[] itemCells;
    /*高亮项的下标*/
    private int lastClickedItem, selectedItem;




    // 页码指示控件
    PageNavigator pageBar;

    // 状态容器
    /**
     * 申请页号历史
     */
    ArrayList pageHistory;
    /**
     * 道具/装备列表
     */
    ArrayList items;
    /**
     * 申请页号---当前页
     */
    byte currentPage;

    // 各种对话框和页面

    private TextLabel expandButton;//仓库扩容按钮
    /**
     * Created on first use by refreshCapacity and attached to the tab dialog only while it has no
     * parent.
     */
    private TextLabel2 capacityLabel;//仓库物品数量显示
    RewardDialog overlay;
    /**
     * 控件监听
     */
    private UpdateListener itemListener = new StepIncrementListener(this);


    /* 有参构造BattleScreen(SceneManager, byte level) */
    public BattleScreen(SceneManager mgr, byte level) {
        super(mgr, level);
    }

    // 游戏逻辑

    /* 选中物品,更新高亮状态(int) */
    private void selectItem(int index) {
        // 序列处理异常保护
        if (index == this.selectedItem) {
            // Reselecting the current cell does nothing; refreshItems sets selectedItem to -1
            // first so that a request for index 0 is not skipped here.
            return;
        }
        // Guards against a list that was never built and against a target past the last cell,
        // which happens when refreshItems asks for (currentPage - 1) * pageSize but fewer cards
        // arrived.
        if (itemCells == null) {
            DebugLog.log("<<--ERROR::------item适配器对象为null------------->>");
            return;
        }
        if (index >= itemCells.length) {
            DebugLog.log("<<--ERROR::----数组越界---clickItemsID-："
                    + index + "-总长度:" + itemCells.length);
            return;
        }
        // 切换高亮边框
        this.itemCells[this.lastClickedItem].setFrameA(ResourceCache.getUiBitmap(191));
        // lastClickedItem still points at the previously highlighted cell, so that cell's frame
        // goes back to UI bitmap 191 before the new index gets 192; after this step both indexes
        // agree until the next change.
        this.selectedItem = index;
        this.itemCells[this.selectedItem].setFrameA(ResourceCache.getUiBitmap(192));
        this.lastClickedItem = this.selectedItem;
    }

    /* 刷新物品(ArrayList, 布尔) 物品,定位到底部 */
    private void refreshItems(ArrayList itemInfo, boolean followUp) {
        // 清空容器
        itemList.clearChildren();
        // 序列初始化
        selectedItem = -1;
        // lastClickedItem starts at 0 rather than -1 because selectItem indexes the cell array
        // with it to restore a frame, and cell 0 exists whenever the list is non-empty.
        lastClickedItem = 0;

        // 空表优化,生成显示序列进行适配
        if (clearCellsIfEmpty()) {
            // An empty reply leaves the list cleared and itemCells null, so later cell loops and
            // selectItem see no cells.
            return;
        }

        int cnt = items.size();
        itemCells = new ItemCardView[cnt];
        // Cards sit in two columns split at the list's centre: with a list 300 wide, cellW is 150,
        // each card is 146 wide, even indexes go at x 149 and odd ones at x 151.
        final int cellW = (itemList.getWidth() >> 1);
        int y = 0, row = 0;
        for (int id = 0; id < cnt; id++) {
            itemCells[id] = new ItemCardView((byte) 0, cellW - 4, 63);
            itemCells[id].setItem((Item2) items.get(id));
            row = id / 2;
            // 双列显示
            if (id % 2 == 0) {
                itemCells[id].setAnchorFlags(24);
                // Each even index starts a row; from the second row on, its y is the bottom edge
                // of the previous odd card plus 2, and the odd card that follows reuses that y, so
                // card 2 begins two pixels below card 1.
                if (row > 0) {
                    y = itemCells[id - 1].getBottomEdge() + 2;
                }
                // 定位
                itemCells[id].setPosition(cellW - 1, y);
            } else {
                itemCells[id].setPosition(cellW + 1, y);
                itemCells[id].setAnchorFlags(20);
            }
            // 添加到列表
            itemList.addChild(itemCells[id]);
        }

        // 第一页且多于一页时按内容高度设定列表高度
        if (pageBar != null) {
            // On page 1 with more pages available the list height follows its content; in every
            // other case it fills the frame less 8 pixels.
            if (pageBar.getPageCount() > 1 && currentPage == 1) {
                itemList.setHeight(itemList.getContentHeight() - 1);
            } else {
                itemList.setHeight(listPanel.getHeight() - 8);
            }
        }
        // 定位到底部
        if (followUp)
            itemList.setScrollOffset(itemList.getMaxScroll());

        // Highlights the first card of the current page: with pageSize 10 and currentPage 3 that
        // is index 20, and an index at or past the card count is dropped by selectItem's bound
        // check.
        selectItem((currentPage - 1) * pageSize);
    }

    /* 确认摧毁(数量) 提示,是否摧毁 */
    private void confirmDestroy(int amount) {
        // Builds a yes/no prompt that names the selected item and the amount; the confirm listener
        // receives the amount, and the cancel button has no listener.
        MessageBox prompt = new MessageBox();
        prompt.setMessage("是否摧毁[" + getSelectedItem().getName() + "]x" + amount + "?");
        prompt.setPositiveButton("确定", new SkillClickListener(this, amount));
        prompt.setNegativeButton("取消", null);
        prompt.show();
    }

    /* 创建页面栏 */
    private void createPageBar() {
        // 界面比例调整
        int x = listPanel.getAnchorX() + (listPanel.getWidth() >> 1);
        // Centres the bar under listPanel's horizontal middle, 5 pixels above the main panel's
        // bottom, at page 1 of 1 until a reply sets real counts; listPanel and mainPanel must
        // already exist.
        pageBar = new PageNavigator();
        pageBar.setAnchorFlags(33);
        pageBar.setPosition(x, mainPanel.getHeight() - 5);
        pageBar.setPages(1, 1);
        pageBar.setListener(new PositionChangeListener(this));
        //添加到主界面
        if (pageBar.getParent() == null)
            mainPanel.addChild(pageBar);
    }

    // 页码栏状态刷新
    private void updatePageBar() {
        if (pageBar == null) {
            DebugLog.log("pagePlug == null");
            return;
        }
        // Treats one list height as one page: with height 200 and offset 300, view is 500 and cpg
        // is 2, and the partial remainder raises it to 3 only when items hold more than pageSize *
        // 2 entries. A result of 0 is raised to 1.
        int view = itemList.getScrollOffset() + itemList.getHeight();
        int cpg = view / itemList.getHeight();
        if (itemList.getScrollOffset() % itemList.getHeight() != 0) {
            if (items != null && items.size() > pageSize * cpg)
                cpg++;
        }
        if (cpg == 0) {
            cpg = 1;
        }
        pageBar.setPage(cpg);
    }

    /* 清除单元,如果为空 */
    private boolean clearCellsIfEmpty() {
        // 优化空表适配逻辑,若表为空,直接清除适配器
        boolean empty = false;
        // Returns true for a null or empty items list and drops the cell array; a non-empty list
        // returns false and leaves the cells for refreshItems to replace.
        if (items == null || items.size() <= 0) {
            if (itemCells != null) {
                for (int i = 0; i < itemCells.length; i++) {
                    itemCells[i] = null;
                }
                // 释放适配器
                itemCells = null;
            }
            return true;
        }
        return empty;
    }

    /* 重新创建标题按钮() */
    private void buildTitleButtons() {
        // 从主界面移除原有按钮
        mainPanel.removeChildren(titleButtons);
        // 如果原有按钮存在，清空
        if (this.titleButtons != null) {
            // The buttons are detached from mainPanel first, then the array entries are nulled so
            // that the next tab gets a fresh set.
            for (int i = 0; i < titleButtons.length; i++) {
                titleButtons[i] = null;
            }
            titleButtons = null;
        }
        //重置状态
        selectedTitle = -1;
        // selectedTitle is set to -1 so the closing selectTitle(0) is not treated as a repeat, and
        // lastSelectedTitle 0 gives it a valid button to restore.
        lastSelectedTitle = 0;
        // 选择当前应该显示的标题
        final String[] labels;
        // The tab index chooses the label set, in order gear slots, item categories, gem qualities
        // and fashion rarities, and every set starts with the all filter.
        switch (indicator.getSelectedIndex()) {
            case 0:
                labels = equipmentFilters;
                break;
            case 1:
                labels = teamFilters;
                break;
            case 2:
                labels = qualityFilters;
                break;
            case 3:
                labels = rarityFilters;
                break;
            default:
                labels = null;
                break;
        }
        titleButtons = new TextLabel[labels.length];
        // 左侧顶部离边框的短距
        int titleY = 20;
        Bitmap tmp = ResourceCache.getUiBitmap(18);

        // Buttons stack downward from y 20 at x 3, each step being the bitmap height plus 3, so
        // with a 40-pixel image the second button sits at y 63.
        for (byte key = 0; key < titleButtons.length; key++) {
            // 创建按钮
            titleButtons[key] = new TextLabel(3, titleY);
            titleButtons[key].setImage(tmp);
            titleButtons[key].setText(labels[key]);
            titleButtons[key].setPlainColor(0xffffffff);
            titleButtons[key].setFont(UiStyles.FONT_SIZE_25);
            // 锚点定位
            titleButtons[key].setAnchorFlags(20);
            // 添加到主界面
            mainPanel.addChild(titleButtons[key]);
            // 依次向下排列
            titleY += tmp.getHeight() + 3;
        }

        // 设定初始选中按钮
        selectTitle((byte) 0);
    }

    /* 显示摧毁对话框 */
    private void showDestroyDialog() {
        // Opens a quantity dialog for the selected item with a destroy button on the left and a
        // use button on the right; its listener receives this screen.
        destroyDialog = new QuantityDialog();
        destroyDialog.setItem(getSelectedItem());
        destroyDialog.setLeftButton("摧毁");
        destroyDialog.setRightButton("使用");
        destroyDialog.setListener(new ItemClickListener(this));
        destroyDialog.show();

        // 新手指引步骤推进
        NoviceGuide guide = NoviceGuide.getInstance();
        // When the novice guide is at step 63, opening this dialog advances it to 64.
        if (guide.isEnabled() && guide.getCurrentId() == 63) {
            NoviceGuide.getInstance().goToStep(64);
        }
    }

    /* 打开次级对话框 */
    private void openSecondaryDialog() {
        // Reached only from openSubMenu for tab 2, so the selected item is cast to the gem list
        // type, and the dialog it returns gets a menu listener bound to this screen.
        GemInfoDialog.showGemInfo((PagedItemList) getSelectedItem()).setListener(new MenuClickListener(this));
    }

    // 摧毁对话框
    private QuantityDialog destroyDialog;

    /* 点击处理，如果是tab按钮,切换 */
    private void handleClick() {
        // Runs once per frame from layout and checks, in order, a queued tab action, the page bar,
        // the expand button, the filter buttons and then the cards; the button and card branches
        // return after acting, so a frame handles at most one of them.
        if (indicator != null) {
            final byte gid = indicator.getQueuedAction();
            switch (gid) {
                case 0:
                case 1:
                case 2:
                case 3: {
                    // 第一页
                    currentPage = 1;
                    // A tab switch restarts at page 1, shares that page with the input controller
                    // and requests the tab's first filter, sent as tab * 10, so tab 2 sends 20.
                    InputController.getInstance().setPageIndex(currentPage);
                    // 切换tab发送请求
                    ConnectionManager.getInstance().sendMessageWithTwoData(
                                                 (byte) 8,
                                                 (byte) 0,
                                                 (byte) 102,
                                                 (byte) (gid * 10));
                    break;
                }
                default:
                    break;
            }
            // 列表显示时刷新页码栏
            if (itemList != null && itemList.isShown())
                updatePageBar();
            // < --------------仓库扩容---------------- >
            if (expandButton != null && expandButton.isClicked()) {
                showExpandDialog();
                return;
            }
            // < --------------分类标签---------------- >
            for (byte id = 0; id < titleButtons.length; id++) {
                // 点击到子菜单按钮
                if (titleButtons[id].isClicked()) {
                    // Only a change of filter sends a request, with the data byte id + tab * 10,
                    // so filter 3 on tab 1 sends 13, the same value getTabKey returns for that
                    // pair. Clicking the current filter still ends this frame's handling.
                    if (selectedTitle != id) {
                        // 第一页
                        currentPage = 1;
                        InputController.getInstance().setPageIndex(currentPage);
                        // 点击子菜单按钮发送请求
                        ConnectionManager.getInstance().sendMessageWithTwoData(
                                                     (byte) 8,
                                                     (byte) 0,
                                                     (byte) 103,
                                                     (byte) (id + indicator.getSelectedIndex() * 10));
                    }
                    return;
                }
            }

            // < --------------仓库单元点击交互---------------- >
            if (itemCells != null) {
                // A press only moves the highlight; a click acts on getSelectedItem, the
                // highlighted item, and not directly on index i.
                int i = 0;
                while (i < itemCells.length) {
                    if (itemCells[i] != null) {
                        if (itemCells[i].isPressed()) {
                            selectItem(i);
                            return;
                        }
                        if (itemCells[i].isClicked()) {
                            // 新手流程处于该步骤时不响应
                            if (NoviceGuide.getInstance().isEnabled()) {
                                // While the novice guide is at step 66, card clicks are ignored;
                                // this class moves the guide past 66 only in onResult's case 100.
                                if (NoviceGuide.getInstance().getCurrentId() == 66) {
                                    return;
                                }
                            }

                            switch (indicator.getSelectedIndex()) {
                                case 0: {
                                    final EquipmentData piece = (EquipmentData) this.getSelectedItem();
                                    final byte[] cache = piece.getBytesW();
                                    // Gear with non-empty byte data opens the sell dialog
                                    // directly; otherwise the piece and the player are loaded into
                                    // the shared packet and message 12/8/104 is sent instead.
                                    final boolean brokenCache = cache == null || cache.length <= 0;
                                    if (!brokenCache) {
                                        showSellDialog(piece);
                                    } else {
                                        // 封包
                                        final EquipmentPacket packet = EquipmentPacket.getInstance();
                                        // 装备
                                        packet.setEquipment(piece);
                                        // 由谁来请求
                                        packet.setSession(PlayerData.getInstance());

                                        // 发送
                                        ConnectionManager.getInstance().sendMessageWithData(
                                                                     (byte) 12,
                                                                     (byte) 8,
                                                                     (byte) 104);
                                    }
                                    return;
                                }
                                case 1:
                                case 2:
                                case 3:
                                    // 副菜单
                                    openSubMenu();
                                default:
                                    return;
                            }
                        } // 具体事件
                    }
                    i++;
                }
            }

        }
    }

    @Override
    protected Panel createChild(byte key) {
        Panel ret = null;
        switch (key) {
            // Only BUTTON_INV builds a panel, and any other key returns null. mainPanel is taken
            // from the dialog before refreshCapacity runs, because that method places the label
            // from mainPanel's edges.
            case BUTTON_INV: {
                indicator = new TableSelectDialog("仓库", 107, tabTitles);
                mainPanel = indicator.getPanel();
                // 不是自动状态
                indicator.setAutoMode(false);
                // 初始化监听
                indicator.setListener(this);
                // 触发当前层级的动作
                indicator.requestAction(level);

                // 容量
                CounterBar cap = new CounterBar(indicator.getWidth() - 50, 15);
                // This counter is attached hidden, and no field keeps a reference to it.
                cap.setVisible(false);
                cap.setAnchorFlags(24);
                indicator.addChild(cap);

                refreshCapacity();

                ret = indicator;
                break;
            }
        }
        return ret;
    }

    /**
     * Resets to the top level and allocates items and pageHistory, which setItems and appendItems
     * use without a null check.
     */
    @Override
    protected void refresh() {
        // 设置状态容器为一级菜单
        this.level = 0;
        // 只申请内存在这里
        items = new ArrayList();
        pageHistory = new ArrayList();
        // 申请页号设置为第一页

        currentPage = 1;
    }

    @Override
    protected void draw(Canvas screen, Paint ps) {
        // Only selectedIndex 0 draws, and all painting is delegated to the tab dialog.
        switch (selectedIndex) {
            case 0: {
                indicator.draw(screen, ps);
                break;
            }
        }
    }

    /*
     * 设置物品(ArrayList, 服务器最大页码)
     */
    public void setItems(ArrayList ownershipCache, int max) { // 服务器最大页码
        // 清空载入容器
        this.items.clear();
        // 初始化申请页号历史
        this.pageHistory.clear();
        // A fresh load replaces the list and restarts the page history with only the current page;
        // a null or empty reply leaves items empty, which refreshItems turns into a list without
        // cells.
        this.pageHistory.add(currentPage);
        if (pageBar != null)
            // 设置当前页和所有页
            pageBar.setPages(currentPage, max);
        // 服务器有数据回复且长度大于0时载入
        if (ownershipCache != null && ownershipCache.size() > 0)
            // 载入数据
            this.items.addAll(ownershipCache);
        // 刷新列表==>长度为0,就是没有
        refreshItems(this.items, false);

        // 通知新手指引系统状态更新
        final NoviceGuide guide = NoviceGuide.getInstance();
        // Because 62 is checked before 61, a guide at 61 reaches only 62 in this call, while one
        // at 62 moves to 63.
        if (guide.isEnabled()) {
            if (guide.getCurrentId() == 62) {
                NoviceGuide.getInstance().goToStep(63);
            }
            if (guide.getCurrentId() == 61) {
                NoviceGuide.getInstance().goToStep(62);
            }
        }
    }

    /* 销售展示显示对话框(装备数据) */
    public void showSellDialog(EquipmentData saleItem) {
        // Shows the gear detail panel with sell and show buttons; the listener receives both this
        // screen and the dialog.
        ItemDetailPanel dialog = new ItemDetailPanel();
        dialog.setTarget(saleItem);
        // 出售并展示
        dialog.showActionButton("出售");
        dialog.showRightButton("展示");
        // 监听
        dialog.setListener(new MenuActionListener(this, dialog));
        // 显示对话框
        dialog.show();
    }

    @Override
    public void onResult(ClickablePanel source, int index) {
        // Tab results 0 to 3 build the warehouse body in this order: hidden side strip, list
        // frame, card list, expand button, filter buttons and page bar. The order matters because
        // createPageBar reads listPanel and buildTitleButtons reads the selected tab.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3: {
                //UI 同步
                // 位图
                Bitmap decorator = ResourceCache.getUiBitmap(115);

                // 左侧装饰条
                Panel accent = new Panel(5, 5, decorator.getWidth(), mainPanel.getHeight() - 10);
                accent.setVisible(false);
                accent.setCacheType((byte) 42);
                accent.setFrameA(decorator);
                mainPanel.addChild(accent);

                // 列表面板骨架结构
                listPanel = new Panel(115, mainPanel.getHeight() - 70, mainPanel.getWidth() - 135, 272);
                listPanel.setAnchorFlags(36);
                listPanel.setCacheType((byte) 26);
                listPanel.setTints(new int[]{UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1]});
                listPanel.setFrameA(ResourceCache.getUiBitmap(96));
                listPanel.setVisible(false);
                mainPanel.addChild(listPanel);

                // 双列分布的物品列表
                itemList = new Panel(listPanel.getWidth() >> 1, listPanel.getHeight() >> 1, listPanel.getWidth() - 10, listPanel.getHeight() - 8);
                // The card list is placed at listPanel's midpoint, 10 narrower and 8 shorter than
                // the frame, and uses the shared itemListener for updates.
                itemList.setAnchorFlags(3);
                itemList.setCacheType((byte) 20);
                itemList.setCacheOffsets(1, 1);
                itemList.setCacheParamA(1);
                itemList.setUpdateListener(itemListener);
                itemList.setTints(new int[]{UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1]});
                listPanel.addChild(itemList);

                // 仓库扩容按钮
                expandButton = new TextLabel(mainPanel.getWidth() - 20, mainPanel.getHeight() - 10);
                expandButton.setAnchorFlags(40);
                expandButton.setImages(ResourceCache.getUiBitmap(52), ResourceCache.getUiBitmap(51));
                expandButton.setText("仓库扩容");
                expandButton.setFont(UiStyles.FONT_SIZE_25);
                expandButton.setPlainColor(0xffffffff);
                mainPanel.addChild(expandButton);

                // 建立分类按钮
                buildTitleButtons();
                // 创建页面栏
                createPageBar();
                break;
            }
            case 100: {
                // 跳转
                SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                // 新手指引步骤推进
                NoviceGuide guide = NoviceGuide.getInstance();
                // Leaving for scene 2/1 moves the novice guide from step 66, during which card
                // clicks were ignored, to step 67.
                if (guide.isEnabled()) {
                    int topicId = guide.getCurrentId();
                    if (topicId == 66) {
                        NoviceGuide.getInstance().goToStep(67);
                    }
                }
                break;
            }
        }

    }

    /* 按分类打开子菜单 */
    public void openSubMenu() {
        // Picks the dialog for the current tab: tab 1 gets the destroy/use quantity dialog, tab 2
        // the gem info dialog and tab 3 the equip dialog, while tab 0 does nothing here because
        // handleClick handles gear itself.
        switch (indicator.getSelectedIndex()) {
            case 1:
                showDestroyDialog();
                break;
            case 2:
                openSecondaryDialog();
                break;
            case 3:
                // 装备穿／脱方法
                PlayerEquipDialog.createEquipDialog((Gear) getSelectedItem());
                break;
        }
    }

    /* 移除子项目(字节) */
    @Override
    protected void removeChild(byte type) {

        // Releases and drops the tab dialog for BUTTON_INV and ignores other keys.
        switch (type) {
            case BUTTON_INV: {
                indicator.release();
                indicator = null;
                break;
            }
        }
    }

    /*
     * 追加物品(ArrayList, int) 只需要操作列表,定位到底部
     */
    public void appendItems(ArrayList SalePointData, int maxPage) {
        // 追加载入
        if (SalePointData != null) {
            // Adds the next page to the end of items and records its page number, then rebuilds
            // with followUp true so the list scrolls to the new cards at the bottom; a null reply
            // only records the page.
            this.items.addAll(SalePointData);
        }
        // 把当前页码装入历史
        this.pageHistory.add(this.currentPage);
        if (pageBar != null) {
            pageBar.setPages(currentPage, maxPage);
        }
        // 刷新列表,定位到底部
        refreshItems(this.items, true);
    }

    /* 得到当前页码 */
    public byte computePage() {
        // Finds the page of the highlighted index by ceiling division: pageSize 10 and
        // selectedItem 9 give 10 / 10 = 1 with no remainder, so page 1, and selectedItem 10 gives
        // 11 / 10 = 1 remainder 1, so page 2. Index 0 short-circuits to page 1, and the result is
        // also stored in currentPage.
        byte currentLevel = 1;

        if (selectedItem == 0) {
            currentPage = 1;
            // 第一页
            return currentLevel;
        } else {
            // 取余有余数的话，需要多加一页
            byte li = (byte) ((selectedItem + 1) / pageSize);
            byte yushu = (byte) ((selectedItem + 1) % pageSize);
            if (yushu == 0) {
                currentPage = li;
                currentLevel = li;
            } else {
                currentPage = (byte) (li + 1);
                currentLevel = (byte) (li + 1);
            }
        }
        return currentLevel;
    }

    /* 设置每页数量(字节) */
    public void setPageSize(byte amount) {
        this.pageSize = amount;
    }

    /* 刷新当前页(ArrayList, 发回的页数) */
    public void refreshCurrentPage(ArrayList derection, int maxPage) {
        if (this.items == null) {
            DebugLog.log("----------刷新当前页异常---updateCurrenPage----requestPageIndex："
                    + currentPage);
            return;
        }
        // 清空当前页及之后的数据
        int PageIndex = currentPage - 1;
        // Everything from the first slot of the current page on is reset and removed: pageSize 10
        // and currentPage 3 give start 20, so items 20 and later go, and pageHistory is cut to 3
        // entries. Page 1 instead clears both lists and restarts the history.
        int start = pageSize * PageIndex;
        if (PageIndex > 0) { //不是第一页的话
            while (this.items.size() > start) {
                ((Item2) items.get(start)).reset();
                this.items.remove(start);
            }
            while (this.pageHistory.size() > currentPage) {
                this.pageHistory.remove(this.pageHistory.size() - 1);
            }
        } else {
            this.items.clear();
            this.pageHistory.clear();
            this.pageHistory.add(currentPage);
        }
        if (derection != null && derection.size() > 0) {
            DebugLog.log("当前页：" + currentPage + ",ItemsList长度为：" + derection.size());
            this.items.addAll(derection);
        }// 当前页没有数据时，需要向前回退一页
        else {
            // An empty reply steps back one page when more than one page exists and otherwise
            // stays on page 1; the list is still rebuilt and scrolled to the bottom, and the
            // capacity text is re-read.
            if (maxPage > 1) {
                currentPage = (byte) (currentPage - 1);
            } else {
                // 删完了第一页的数据
                currentPage = 1;
            }
        }
        if (pageBar != null) {
            pageBar.setPages(currentPage, maxPage);
        }
        refreshItems(this.items, true);
        // 刷新仓库容量
        refreshCapacity();

    }

    @Override
    protected void layout() {
        // The dialog's update runs before handleClick reads its queued action and click states.
        switch (selectedIndex) {
            case 0: { ///当前状态同步
                indicator.update();
                handleClick();
                break;
            }
        }
    }

    /* 选择标题(字节) 切换高亮 */
    public void selectTitle(byte i) {
        // 序列处理异常保护
        if (selectedTitle == i) {
            return;
        }
        // Out-of-range indexes are logged and ignored. The previous button gets bitmap 18 back at
        // x 3, the new one takes bitmap 16 and moves to x 10, and lastSelectedTitle follows it.
        if (i < 0 || i >= titleButtons.length) {
            DebugLog.log("<< --------------仓库title切换数组越界---------------- >>");
            return;
        }
        // 还原上次按下的按钮
        this.titleButtons[this.lastSelectedTitle].setImage(ResourceCache
                .getUiBitmap(18));
        this.titleButtons[this.lastSelectedTitle].setX(3);
        this.selectedTitle = i;
        // 标题按钮立即高亮
        this.titleButtons[this.selectedTitle].setImage(ResourceCache
                .getUiBitmap(16));
        this.titleButtons[this.selectedTitle].setX(10);
        this.lastSelectedTitle = this.selectedTitle;
    }

    @Override
    protected void clearSelection() {
        // Runs after the parent's cleanup: it releases the dialog, empties the cell and button
        // arrays, resets every item before clearing the list, and drops all panel references, so
        // refresh must run again before new data loads.
        super.clearSelection();
        if (indicator != null) {
            indicator.release();
            indicator = null;
        }
        if (titleButtons != null) {
            for (int counter = 0; counter < titleButtons.length; counter++) {
                titleButtons[counter] = null;
            }
            // 释放标签数组
            titleButtons = null;
        }
        if (itemCells != null) {
            for (int cnt = 0; cnt < itemCells.length; cnt++) {
                itemCells[cnt] = null;
            }
            // 释放适配器
            itemCells = null;
        }
        // 释放物品列表
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ((Item2) items.get(i)).reset();
            }
            items.clear();
            items = null;
        }
        // 释放页号历史
        if (pageHistory != null) {
            pageHistory.clear();
            pageHistory = null;
        }

        mainPanel = null;
        itemList = null;
        pageBar = null;

        capacityLabel = null;
        expandButton = null;
        listPanel = null;
        destroyDialog = null;
        overlay = null;
        ResourceCache.recycleIconBitmap("");
    }

    public byte getTabKey() {
        // Encodes tab and filter as tab * 10 + filter, matching the data byte of the filter
        // request, so tab 2 with filter 3 gives 23.
        return (byte)(this.indicator.getSelectedIndex() * 10 + this.selectedTitle);
    }

    public void refreshCapacity() {
        // Creates the label on first use near mainPanel's right edge, then rewrites the count and
        // capacity text from the player data on every call.
        if (capacityLabel == null) {
            capacityLabel = new TextLabel2(mainPanel.getRightEdge() - 25, mainPanel.getAnchorY());
            capacityLabel.setAnchorFlags(40);
            capacityLabel.setTextColors(0xff51f700, 0xff000000);
        }
        capacityLabel.setText("仓库容量：" + PlayerData.getInstance().getWarehouseCount()
                + " / " + PlayerData.getInstance().getWarehouseCapacity(), UiStyles.FONT_SIZE_20);
        if (capacityLabel.getParent() == null) {
            indicator.addChild(capacityLabel);
        }
    }

    /* 得到选定的项目() */
    public Item2 getSelectedItem() {
        // Any failure, such as selectedItem still being -1 after a reload or items being null, is
        // logged and yields null.
        try {
            return (Item2) items.get(selectedItem);
        } catch (Exception e) {
            DebugLog.log("ERROR::<< 从仓库列表中读取 >> + " + e.toString());
        }
        return null;
    }

    /* 显示扩容对话框() */
    public void showExpandDialog() {
        // The prompt shows the player's warehouse limit and passes item type 12 with the expand
        // cost; the listener gets this screen and the dialog.
        PlayerData user = PlayerData.getInstance();
        // 设置扩容提示
        WarehouseExpandDialog dialog = new WarehouseExpandDialog();
        dialog.setMessage("扩容仓库上限" + user.getWarehouseLimit());
        dialog.setItemType((byte) 12, user.getExpandCost());
        // 设置监听
        dialog.setListener(new ConfirmClickListener2(this, dialog));
        // 显示对话框
        dialog.show();
    }
    /**
     * Returns the dialog's second option button, or null once the dialog is released.
     */
    public TextLabel getTabButton() {
        return this.indicator != null ? this.indicator.getOptionButtons()[1] : null;
    }
    /**
     * Requires a non-empty list, because with no cards itemCells is null.
     */
    public Panel getFirstCell() {
        return itemCells[0];
    }
    /**
     * Turns off touch on the quantity dialog and returns its right button, the one labelled use;
     * returns null when no dialog was opened.
     */
    public TextLabel getDestroyButton() {
        if (destroyDialog != null) {
            destroyDialog.setTouchable(false);
            return destroyDialog.getRightButton();
        }
        return null;
    }
    public RewardDialog getOverlay() {
        return overlay;
    }
    /**
     * Returns the dialog's close button, or null when there is no dialog.
     */
    public TextLabel getFilterButton() {
        return this.indicator != null ? this.indicator.getCloseButton() : null;
    }

}
