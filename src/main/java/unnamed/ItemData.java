/*
 * Holds display data for one item: text fields, a kind byte, a level and a flag, plus a hint
 * bitmap with its width and height. Both bitmaps come from ResourceCache.getCupBitmap under a
 * decimal-string key. The hint image is keyed by an id given to setImage, and the icon by the kind
 * plus 100. clear drops the strings and the image but keeps every numeric field.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemData {
    private String name;// 物品名字
    private Bitmap image;// 提示图片
    private byte kind;//物品类型
    /**
     * A fixed 100 on every instance, unaffected by clear.
     */
    public final int maxCount = 100;
    private short width, height;// 提示图片的宽与高
    private String title;// 标题
    private String description;
    private String caption;
    private String subtitle;
    private String note;
    private String tip;
    private String extra;
    private byte level;
    private byte flag;

    public String getName() {
        return name;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public byte getKind() {
        return kind;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The byte id becomes its decimal text, so 7 becomes the key "7". The bitmap is looked up once
     * here, not on each getImage call.
     */
    public void setImage(byte imgId) {
        image = ResourceCache.getCupBitmap(imgId + "");
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public short getWidth() {
        return width;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public short getHeight() {
        return height;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDescription() {
        return description;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public byte getLevel() {
        return level;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public byte getFlag() {
        return flag;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public String getTip() {
        return tip;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 获取物品种类对应的图标
     */
    public Bitmap getIcon() {
        // Looked up on every call. Example: kind 3 gives the key "103", and a negative kind such
        // as -1 gives "99".
        return ResourceCache.getCupBitmap((100 + kind) + "");
    }

    /**
     * Only object references are reset. Kind, width, height, level and flag keep their old values,
     * so a reused instance still carries them until they are set again.
     */
    public void clear() {
        name = null;
        image = null;
        description = null;
        caption = null;
        subtitle = null;
        note = null;
        tip = null;
        extra = null;
    }
}
