/*
 * Shows the player's match records as a paged four-column table with a page navigator under it, in
 * a dialog centred on the design screen and 10 units smaller than it each way. Pages of rows
 * arrive through setRecords. Each update keeps the navigator on the table's current page and
 * closes with result 1 when the button is clicked. When the list panel reports scroll direction 4,
 * it asks the server for one more page.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * 战绩记录
 */
public class BattleRecordDialog extends SelectionWindow {
    private ClipListView scoreTable;
    private PageNavigator detailList;
    private ChallengeScreen roundRecords;

    /**
     * The position is the screen centre (width >> 1, height >> 1) because the anchor set below is
     * HCENTER | VCENTER. For a design width of 800 that gives x 400 and a width of 790.
     */
    public BattleRecordDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                GameActivity.getDesignWidth() - 10, GameActivity.getDesignHeight() - 10);
        setTitle("查看战绩");
        setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);

        // 战绩列表
        scoreTable = new ClipListView(
                contentArea.getWidth() >> 1,
                5,
                contentArea.getWidth() - 10,
                7,
                46,
                new int[] {
                        70, 426, 63, 185
                },
                new String[] {
                        "场次", "对阵双方", "比分", "获得"
                },
                (byte) 1);
        scoreTable.setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
        contentArea.addChild(scoreTable);

        // 细节页导航
        detailList = new PageNavigator();
        detailList.setPosition(contentArea.getWidth() >> 1, scoreTable.getBottomEdge());
        detailList.setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
        detailList.setPages(scoreTable.getCurrentPage(), scoreTable.getPageCount());
        contentArea.addChild(detailList);

        Panel listPanel = scoreTable.getListPanel();
        listPanel.setHeight(listPanel.getHeight() - 1);
        roundRecords = (ChallengeScreen) SceneManager.getInstance()
                .getScene((byte) 20);
    }

    public PageNavigator getDetailList() {
        return detailList;
    }

    public void selectRound(int round) {
        scoreTable.scrollToPage(round);
    }

    /**
     * Rows are prepended, so a newly received page appears before the rows already in the table.
     * currentPage and maxPages go straight to the navigator.
     */
    public void setRecords(BasePanel[] data, int currentPage, int maxPages) {
        scoreTable.prependItems(data);
        detailList.setPages(currentPage, maxPages);
    }

    @Override
    public void show() {
        showBase();
    }

    @Override
    public void update() {
        super.update();
        if (button.isClicked()) {
            if (listener != null) {
                listener.onResult(this, 1);
            }
            dismiss();
        } else {
            // While isReady is false, the navigator keeps its previous page.
            if (scoreTable.isReady()) {
                detailList.setPage(scoreTable.getCurrentPage());
            }
        }

        if (scoreTable != null) {
            Panel m_list = scoreTable.getListPanel();
            // The highest entry of the rank list is taken as the last loaded page, so the list
            // must hold at least one entry. With entries {1, 3, 2}, max is 3. Page 4 is selected
            // and requested only if the navigator has at least 4 pages and 4 is not already
            // listed.
            if (m_list.getScrollDirection() == 4) {
                ArrayList<Integer> rankList = roundRecords.getRankList();
                int max = rankList.get(0);
                for (int i = 0; i < rankList.size(); i++) {
                    if (max < rankList.get(i)) {
                        max = rankList.get(i);
                    }
                }
                int nextPage = max + 1;
                if (nextPage <= detailList.getPageCount() && !rankList.contains(nextPage)) {
                    roundRecords.setSelectedIndex(nextPage);
                    ConnectionManager.getInstance()
                            .sendMessageWithData((byte) 18, (byte) 9, (byte) 2);

                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        scoreTable = null;
        detailList = null;
    }
}
