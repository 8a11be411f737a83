package unnamed;

import android.graphics.Bitmap;

/**
 * 道具项
 */
public class SpriteInfo {
    /**
     * Fixed at construction.
     */
    final ItemHolder owner;                                   //!< 所属容器
    private Bitmap image;                                     //!< 图标
    private Bitmap background;                                //!< 背景
    private Bitmap icon;                                      //!< 角标
    private String text;                                      //!< 文本
    private int index;                                        //!< 索引
    private float scale;                                      //!< 缩放量
    private int width;                                        //!< 宽
    private int height;                                       //!< 高

    /**
     * 构造函数
     * @param owner 所属容器
     */
    public SpriteInfo(ItemHolder owner) {
        this.owner = owner;
        image = null;
        icon = null;
        background = null;
        text = null;
    }

    public int getIndex() {
        return index;
    }
    /**
     * 设置缩放量
     * @param value 缩放量
     */
    public void setScale(float value) {
        scale = value;
        // Drops a trailing ".0", so 2.0 shows as "2" while 1.5 stays "1.5".
        text = String.valueOf(value).replaceAll("\\.0$", "");
    }
    /**
     * 设置索引
     * @param value 索引
     */
    public void setIndex(int value) {
        index = value;
    }
    /**
     * 获得图标
     * @return 图标
     */
    public Bitmap getImage() {
        return image;
    }
    /**
     * 设置图标
     * @param value 资源索引
     */
    public void setImage(int value) {
        image = ResourceCache.getUiBitmap(value);
    }

    public float getScale() {
        return scale;
    }
    /**
     * 设置宽
     * @param value 宽
     */
    public void setWidth(int value) {
        width = value;
    }
    /**
     * 获得文本
     * @return 文本
     */
    public String getText() {
        return text;
    }
    /**
     * 设置高
     * @param value 高
     */
    public void setHeight(int value) {
        height = value;
    }
    /**
     * 获得宽
     * @return 宽
     */
    public int getWidth() {
        return width;
    }
    /**
     * 设置角标
     * @param value 资源索引
     */
    public void setIcon(int value) {
        // -1 removes the corner icon. Any other value is looked up as a resource.
        if(value == -1) icon = null;
        else {
            icon = ResourceCache.getUiBitmap(value);
        }
    }
    /**
     * 获得高
     * @return 高
     */
    public int getHeight() {
        return height;
    }
    /**
     * 设置背景
     * @param value 资源索引
     */
    public void setBackground(int value) {
        background = ResourceCache.getUiBitmap(value);
    }
    /**
     * 获得角标
     * @return 角标
     */
    public Bitmap getIcon() {
        return icon;
    }
    /**
     * 获得背景
     * @return 背景
     */
    public Bitmap getBackground() {
        return background;
    }

    /**
     * 复位
     */
    public void reset() {

    }

}
