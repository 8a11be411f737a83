package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 礼包
 */
public class RewardBundle {
    /**
     * 礼包类型
     */
    private byte type;

    /**
     * 礼包个数
     */
    private int count;

    /**
     * 描述
     */
    private String description = "可随机获得以下奖励";

    /**
     * 图标
     */
    private int iconId = 216;

    /**
     * 礼包内容列表
     */
    private ArrayList items;

    /**
     * @return the type
     */
    public byte getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(byte type) {
        this.type = type;
    }

    /**
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param items the items to set
     */
    public void setItems(ArrayList items) {
        // The list is stored as given, so clear() also empties the caller's list.
        this.items = items;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getIcon() {
        return ResourceCache.getUiBitmap(iconId);
    }

    /**
     * @return the color
     */
    public int getHighlightColor() {
        return 0xff00d8ff;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Sets the description to null, so getDescription returns null afterwards. Every non-null
     * entry must be an Item2. Each is reset before the list is emptied and released.
     */
    public void clear() {
        description = null;
        if(items != null) {
            for(int i = 0; i < items.size(); i++) {
                Item2 item = (Item2)items.get(i);
                if(item != null) {
                    item.reset();
                }
            }
            items.clear();
            items = null;
        }
    }
}
