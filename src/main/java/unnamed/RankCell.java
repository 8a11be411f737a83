/*
 * Holds one list entry's rank, type, image, detail and goods list, with helpers that read the
 * goods list only when it holds exactly one item. setId also loads the image, and clear() releases
 * the detail and every goods entry before dropping them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 排行榜条目数据。
 */
public class RankCell {
    // 排名数值
    private int rank;
    // 条目类型标识
    private byte type;
    // 图片资源ID
    private int id;
    // 图片
    private Bitmap image;
    // 是否选中
    private boolean selected = false;
    // 详情数据
    private Item2 detail;
    // 附加物品列表
    private ArrayList items;

    public Bitmap getImage() {
        return this.image;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDetail(Item2 detail) {
        this.detail = detail;
    }

    public void setGoodsList(ArrayList items) {
        this.items = items;
    }

    public void setSelected(boolean selected) {
        // Shares this flag with setMultiGoods; whichever is called last wins.
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
        // A negative id means no image: the bitmap is cleared rather than loaded from the UI
        // cache.
        if (id >= 0) {
            this.image = ResourceCache.getUiBitmap(id);
        } else {
            this.image = null;
        }
    }

    /**
     * Set when a listed goods entry has two or more price components (or a quick-purchase item
     * has two or more entries): the same flag as isSelected, so the shop card shows the two-price
     * icon and PropDialog offers coupons as well as gold.
     */
    public void setMultiGoods(boolean multiGoods) {
        this.selected = multiGoods;
    }

    public boolean isMultiGoods() {
        return this.selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getRank() {
        return this.rank;
    }

    public Item2 getDetail() {
        return this.detail;
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * 仅有一个物品时返回其标志。
     */
    public boolean isSingleItemFlag() {
        if (this.items != null) {
            int size = this.items.size();
            // size > 0 && size <= 1 means exactly one item, and elements are cast to GoodsInfo;
            // with none or several, each single-item getter returns its default: false, -1, 0 or
            // null.
            if (size > 0 && size <= 1) {
                GoodsInfo item = (GoodsInfo) this.items.get(0);
                return item.isPriceValid();
            }
        }
        return false;
    }

    public byte getSingleItemType() {
        if (this.items != null) {
            int size = this.items.size();
            if (size > 0 && size <= 1) {
                GoodsInfo item = (GoodsInfo) this.items.get(0);
                return item.getFirstType();
            }
        }
        return -1;
    }

    public int getSingleItemId() {
        if (this.items != null) {
            int size = this.items.size();
            if (size > 0 && size <= 1) {
                GoodsInfo item = (GoodsInfo) this.items.get(0);
                return item.getCount();
            }
        }
        return 0;
    }

    public String getSingleItemName() {
        if (this.items != null) {
            int size = this.items.size();
            if (size > 0 && size <= 1) {
                GoodsInfo item = (GoodsInfo) this.items.get(0);
                return item.getName();
            }
        }
        return null;
    }

    /**
     * 清除所有关联数据。
     */
    public void clear() {
        this.image = null;
        // reset() is called on the Item2 object itself before the reference is dropped, so any
        // other holder of that object is affected as well.
        if (this.detail != null) {
            this.detail.reset();
            this.detail = null;
        }
        if (this.items != null) {
            int i = 0;
            while (i < this.items.size()) {
                GoodsInfo item = (GoodsInfo) this.items.get(i);
                item.clearLists();
                ++i;
            }
            // setGoodsList keeps the caller's list object, so this also empties the caller's list;
            // afterwards getItems returns null.
            this.items.clear();
            this.items = null;
        }
    }
}
