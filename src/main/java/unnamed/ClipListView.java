/*
 * Shows a titled, scrollable list of panels. The constructor builds a column title bar and a list
 * panel sized for a fixed number of visible rows. The set, append and prepend calls reached from
 * public methods all go through rebuildItems, which wraps each BasePanel in a LevelScene row
 * stacked under the previous one; items holds the supplied panels and itemViews holds the row
 * wrappers in the same order. Row results go to the registered listener, release and leave events
 * clear every row's selection, and the paging helpers convert page numbers to and from the list
 * panel's scroll offset, one page being the list panel's height.
 */
package unnamed;

import java.util.ArrayList;

public class ClipListView extends Panel implements ItemClickListener2, ResultHandler {

    /**
     * Number of rows visible at once; it is read only in the constructor, to size the frame and
     * the list panel.
     */
    private int rows;

    /**
     * Row wrappers, index for index with the panels in items; items owns those panels, which are
     * released by setItems and by release.
     */
    private ArrayList itemViews;
    private ArrayList items;
    private int itemHeight;
    private byte layoutMode;
    private Panel listPanel;
    /**
     * Stored as passed and handed back by getColumnWidths; nothing else here reads it.
     */
    private int[] itemIds;

    /**
     * Receives row results through handleResult; while it is null those results are dropped.
     */
    private ActionListener7 listener;

    public ClipListView(int x, int y, int w,
                        int rows,
                        int itemHeight,
                        int[] itemIds, String[] items) {
        this(x, y, w, rows, itemHeight, itemIds, items, (byte) 0);
    }

    public ClipListView(int x, int y, int w,
                        int rows,
                        int itemHeight,
                        int[] itemIds, String[] items, byte mode) {
        super();
        this.rows = rows;
        this.itemIds = itemIds;
        layoutMode = mode;
        // The given height is used only when it is not -1 and mode is non-zero, so the constructor
        // without a mode always takes the height of UI bitmap 128.
        if (itemHeight != -1 && mode != 0) {
            this.itemHeight = itemHeight;
        } else {
            this.itemHeight = ResourceCache.getUiBitmap(128).getHeight();
        }
        // Frame height is the title bar height, plus all visible rows, plus 3 and 10 more; a
        // 20-pixel title, 30-pixel rows and 5 rows give 20 + 150 + 3 + 10 = 183.
        int listH = ResourceCache.getUiBitmap(127).getHeight() + this.itemHeight * rows + 3 + 10;
        setPosition(x, y);
        setSize(w, listH);
        setCacheType((byte) 26);
        setFrameA(ResourceCache.getUiBitmap(95));
        setTints(new int[]{0xff010941, 0xff00519f});
        setVisible(false);

        // The String array parameter, not the items field, supplies the title labels, one column
        // per string.
        ColumnLabelView titleBar = new ColumnLabelView(items.length);
        titleBar.setLabels(items);
        LevelScene pb = new LevelScene(this);
        pb.setLevel(titleBar);
        pb.setSize(getWidth() - 10, ResourceCache.getUiBitmap(127).getHeight());
        pb.setPosition(getWidth() >> 1, 5);
        pb.setAnchorFlags(17);
        addChild(pb);

        {
            // 列表区域位于标题栏下方
            listPanel = new Panel(0,
                    pb.getBottomEdge() + 3,
                    getWidth(),
                    this.itemHeight * rows);
            // The list panel sits 3 pixels below the title bar and is exactly rows × itemHeight
            // tall, so rows beyond that are reached by scrolling.
            listPanel.setItemClickListener((ItemClickListener2) this);
            addChild(listPanel);
        }

        itemViews = new ArrayList();
        this.items = new ArrayList();
    }

    /**
     * Rebuilds every row from scratch; old wrappers are always dropped, old panels are released
     * only when autoDispose is true, and a null list leaves the view empty.
     */
    private void rebuildItems(ArrayList newItems, boolean autoDispose, boolean toLastPage) {
        listPanel.clearChildren();
        itemViews.clear();

        if (autoDispose) {
            for (int i = 0; i < items.size(); i++) {
                ((BasePanel) items.get(i)).release();
            }
        }
        items.clear();

        if (newItems != null) {
            // fH is the top of the next row; each row is placed at the previous row's bottom edge,
            // starting at 0, so rows stack without gaps.
            int fH = 0;
            {
                for (int i = 0; i < newItems.size(); i++) {
                    BasePanel pb = (BasePanel) newItems.get(i);
                    items.add(pb);
                    {
                        BasePanel pb2 = pb;
                        LevelScene tmp = new LevelScene(this);
                        tmp.setSize(getWidth() - 10, itemHeight);
                        tmp.setPosition(getWidth() >> 1, fH);
                        tmp.setAnchorFlags(17);
                        tmp.setLevel(pb2);
                        tmp.setResultHandler((ResultHandler) this);
                        {
                            // Indexes are renumbered from 0 on each rebuild, so after a prepend
                            // the earlier rows get new, higher indexes.
                            tmp.setIndex(i);
                        }
                        // Only the last row is marked last.
                        if (i == newItems.size() - 1) {
                            tmp.setLast(true);
                        }
                        fH = tmp.getBottomEdge();
                        itemViews.add(tmp);
                        listPanel.addChild(tmp);

                    }
                }
                if (toLastPage) {
                    listPanel.setScrollOffset(listPanel.getMaxScroll());
                }
            }
        }
    }

    /**
     * The offset for page n is height × (n − 1), clamped to 0..getMaxScroll; with a 150-pixel list
     * panel, page 3 gives 300 and page 0 gives -150, which becomes 0.
     */
    public void scrollToPage(int page) {
        int dy = listPanel.getHeight() + listPanel.getHeight() * (page - 2);
        if (dy < 0) {
            dy = 0;
        } else if (dy > listPanel.getMaxScroll()) {
            dy = listPanel.getMaxScroll();
        }
        listPanel.setScrollOffset(dy);
    }

    /**
     * Rounds content height up to whole list-panel heights and never returns less than 1; 400
     * pixels of content in a 150-pixel panel give 2 full pages plus a remainder, so 3.
     */
    public int getPageCount() {
        int pageCount = listPanel.getContentHeight() / listPanel.getHeight();
        if (listPanel.getContentHeight() % listPanel.getHeight() != 0) {
            pageCount++;
        }
        return pageCount == 0 ? 1 : pageCount;
    }

    /**
     * Treats a negative offset as 0, then takes offset / height + 1 and adds one more when the
     * offset is not a whole number of pages; an offset of 300 in a 150-pixel panel gives 3, the
     * page that scrollToPage(3) selects.
     */
    public int getCurrentPage() {
        int my = listPanel.getScrollOffset();
        if (my < 0) {
            my = 0;
        }
        int pageCurrent = my / listPanel.getHeight() + 1;
        if (my % listPanel.getHeight() != 0) {
            pageCurrent++;
        }
        return pageCurrent == 0 ? 1 : pageCurrent;

    }

    /**
     * Uses the same offset rule as scrollToPage, except that an index of 1 or less goes straight
     * to offset 0.
     */
    public void setPageIndex(int idx) {
        int dy = 0;

        if (idx > 1) {
            dy = listPanel.getHeight() + listPanel.getHeight() * (idx - 2);

            if (dy < 0) {
                dy = 0;
            } else if (dy > listPanel.getMaxScroll()) {
                dy = listPanel.getMaxScroll();
            }
        }
        listPanel.setScrollOffset(dy);
    }

    /**
     * 添加条目到后头
     */
    public void appendItems(ArrayList newItems) {
        // The list must hold only BasePanel objects, or toArray throws ArrayStoreException.
        appendItems((BasePanel[]) newItems.toArray(new BasePanel[0]));
    }

    public void appendItems(BasePanel[] newItems) {
        insertItems(newItems, false);
    }

    private void insertItems(BasePanel[] newItems, boolean toLastPage) {
        if (newItems != null) {
            // Adds rows after the current last one, moves the last-row mark from the old last row to
            // the new one, and continues its index.
            if (toLastPage) {
                int fH = 0;
                LevelScene iv = null;
                {
                    if (itemViews != null && !itemViews.isEmpty()) {
                        iv = (LevelScene) itemViews.get(itemViews.size() - 1);
                        {
                            if (iv != null) {
                                iv.setLast(false);
                            }
                        }
                        if (iv != null) {
                            fH = iv.getBottomEdge();
                        }
                    }
                }

                // Each new row starts at the old last row's bottom edge (0 when there are no rows)
                // and takes the previous index plus 1, so indexes continue the existing sequence;
                // this branch does not scroll.
                for (int i = 0; i < newItems.length; i++) {
                    BasePanel pb = (BasePanel) newItems[i];
                    items.add(pb);
                    {
                        BasePanel pb2 = pb;
                        LevelScene tmp = new LevelScene(this);
                        tmp.setSize(getWidth() - 10, itemHeight);
                        tmp.setPosition(getWidth() >> 1, fH);
                        tmp.setAnchorFlags(17);
                        tmp.setLevel(pb2);
                        tmp.setResultHandler((ResultHandler) this);
                        {

                            if (iv == null) {
                                tmp.setIndex(0);
                            } else {
                                tmp.setIndex(iv.getIndex() + 1);
                            }
                        }
                        if (i == newItems.length - 1) {
                            tmp.setLast(true);
                        }
                        fH = tmp.getBottomEdge();
                        itemViews.add(tmp);
                        listPanel.addChild(tmp);
                        iv = tmp;
                    }
                }
            } else {
                // 接到后头
                {
                    // The clone keeps the current panels ahead of the new ones, and because
                    // replaceItems does not release anything, those panels survive the rebuild.
                    ArrayList newItems2 = (ArrayList) items.clone();
                    for (int i = 0; i < newItems.length; i++) {
                        newItems2.add(newItems[i]);
                    }
                    replaceItems(newItems2);

                    // 滚动到末尾
                    listPanel.setScrollOffset(listPanel.getMaxScroll());
                }
            }
        }


    }


    public void prependItems(ArrayList newItems) {
        prependItems((BasePanel[]) newItems.toArray(new BasePanel[0]), false);
    }

    /**
     * Puts the rows before the existing ones and returns to the top.
     */
    public void prependItems(BasePanel[] newItems) {
        prependItems(newItems, false);
    }

    private void prependItems(BasePanel[] newItems, boolean toFirstPage) {
        if (newItems != null) {
            // 插到前头
            {

                // New panels go first, then a clone of the current ones, so the new rows take
                // indexes from 0 and the old rows move down.
                ArrayList newItems2 = new ArrayList();
                for (int i = 0; i < newItems.length; i++) {
                    newItems2.add(newItems[i]);
                }

                {
                    newItems2.addAll((ArrayList) items.clone());
                }

                replaceItems(newItems2);

                // 自动切换到首页
                listPanel.setScrollOffset(0);
            }
        }
    }

    /**
     * autoDispose is false because callers pass the current panels back inside the new list, and
     * releasing them would destroy rows that are about to be shown again.
     */
    private void replaceItems(ArrayList newItems2) {
        rebuildItems(newItems2, false, false);
    }

    @Override
    public void handleResult(Widget w, Widget2 wi2,
                             int result) {
        // Each row registers this view as its result handler, so the listener receives row results
        // with this view as the source.
        if (listener != null) {
            listener.onAction(this, w, wi2, result);
        }
    }

    @Override
    public void onRelease(Widget2 wi2) {
        // Clears the selection on every row, not only the one that was released.
        for (int i = 0; i < itemViews.size(); i++) {
            LevelScene pb = (LevelScene) itemViews.get(i);
            pb.setSelected(false);
        }
    }

    @Override
    public void onPress(Widget2 wi2) {
        System.out.println("layoutClip.Pressed....");
    }

    @Override
    public void onHover(Widget2 wi) {


    }

    @Override
    public void onLeave(Widget2 wi2) {
        for (int i = 0; i < itemViews.size(); i++) {
            LevelScene pb = (LevelScene) itemViews.get(i);
            pb.setSelected(false);
        }
    }

    @Override
    public void release() {
        // Releases the view's own state first, then each item panel; afterwards the list fields
        // are null, so the view cannot be filled or paged again.
        super.release();
        if (itemViews != null) {
            itemViews.clear();
        }
        itemViews = null;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ((BasePanel) items.get(i)).release();
            }
            items.clear();
        }
        items = null;

        listPanel = null;
        itemIds = null;
        listener = null;
    }

    public boolean isReady() {
        if (listPanel == null) return false;
        // Returns false after release; otherwise it passes on the list panel's isScrolling state.
        return listPanel.isScrolling();
    }

    public void setItems(BasePanel[] panels) {
        // A null array is ignored here, while setItems(ArrayList) with null empties the list.
        if (panels != null) {
            setItems(panels, false);
        }
    }

    public void setItems(BasePanel[] panels, boolean toLastPage) {
        if (panels != null) {
            ArrayList v = new ArrayList();
            for (int i = 0; i < panels.length; i++) {
                v.add(panels[i]);
            }
            setItems(v, toLastPage);
        }
    }


    /**
     * 设置数据
     */
    public void setItems(ArrayList newItems) {
        setItems(newItems, false);
    }

    /**
     * 设置数据，原有条目会被释放
     *
     * @param toLastPage 是否滚动到末尾
     */
    public void setItems(ArrayList newItems, boolean toLastPage) {
        rebuildItems(newItems, true, toLastPage);
    }

    public int[] getColumnWidths() {
        return itemIds;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public Panel getListPanel() {
        return listPanel;
    }

    public byte getLayoutMode() {
        return layoutMode;
    }

    public void setListener(ActionListener7 listener) {
        this.listener = listener;
    }

}
