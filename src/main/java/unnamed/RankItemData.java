/*
 * Holds two float values, seven byte fields and a list of ShopItemView entries, and builds a
 * ShopItemView around itself on request. Getters and setters are paired by field, not by name, and
 * release() frees every entry before dropping the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名项数据类。
 */
public class RankItemData {

    // 位置坐标
    private float x;
    private float y;
    private byte mode;
    private byte kind;
    private byte flagA;
    private byte flagB;
    private byte flagC;
    private byte flagD;
    private byte flagE;
    // 物品列表
    private List items;

    public RankItemData() {
        // The list starts empty, so getStages is non-null until release() or setItems(null).
        this.items = new ArrayList();
    }

    // ==================== 位置 ====================

    public float getFirstRuleValue() {
        // Returns x, written by setX; likewise getSecondRuleValue reads the value from setY.
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getSecondRuleValue() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    // ==================== 模式与类型 ====================

    public byte getRemainingChallenges() {
        // Reads mode from setMode, and getChallengeResult below reads kind from setKind.
        return this.mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getChallengeResult() {
        return this.kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    // ==================== 控制位 ====================

    public byte getRoundCount() {
        // flagA through flagE are read back by getRoundCount, getSpecialItemCount, getBonusCount,
        // getPointsCount and getTeamLimit, in that order.
        return this.flagA;
    }

    public void setFlagA(byte v) {
        this.flagA = v;
    }

    public byte getSpecialItemCount() {
        return this.flagB;
    }

    public void setFlagB(byte v) {
        this.flagB = v;
    }

    public byte getBonusCount() {
        return this.flagC;
    }

    public void setFlagC(byte v) {
        this.flagC = v;
    }

    public byte getPointsCount() {
        return this.flagD;
    }

    public void setFlagD(byte v) {
        this.flagD = v;
    }

    public byte getTeamLimit() {
        return this.flagE;
    }

    public void setFlagE(byte v) {
        this.flagE = v;
    }

    // ==================== 物品列表 ====================

    public List getStages() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * 释放资源。
     * 清空物品列表和引用。
     */
    public void release() {
        if (this.items != null) {
            int i = 0;
            while (i < this.items.size()) {
                // Elements set through setItems must be ShopItemView or null, since each is cast
                // here; null entries are skipped.
                ShopItemView item = (ShopItemView) this.items.get(i);
                if (item != null) {
                    item.release();
                }
                ++i;
            }
            this.items.clear();
            // After release, getStages returns null.
            this.items = null;
        }
    }

    /**
     * 创建详情对象。
     */
    public ShopItemView createDetail() {
        // A new ShopItemView is built on every call; nothing is cached.
        ShopItemView detail = new ShopItemView(this);
        return detail;
    }
}
