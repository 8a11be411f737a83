package unnamed;

import android.graphics.Bitmap;

/**
 * 游戏内物品类
 *
 */
public class GameItem {
	/** 	id				*/
	private int id;
	/** 物品类型 */
	private byte kind;
	/** 数目		*/
	private int quantity;
	/** 等级	*/
	private short level;
	/** 星级	*/
	private short stars;
	/** 价格				*/
	private int price;
	/** 上限				*/
	private int limit;
	/** 是否锁定	*/
	private boolean locked;
	/** 已选中		*/
	private boolean selected;
	/** 是否可用	*/
	private boolean enabled;
	/** 是否显示	*/
	private boolean visible;
	/** 名称	*/
	private String title;
	/** 描述	*/
	private String description;
	/** 展示标签	*/
	private String tag;
	/** 备注	*/
	private String note;
	/** 图标（常态）	*/
	private ArmyDetail icon = null;
	/** 图标（展示）	*/
	private ArmyDetail iconSelected = null;
	/** 技能槽位图	*/
	private ImageSlot skill;
	/** 槽位数	*/
	private byte slot;
	/** 过期时间	*/
	private long expireTime;
	/**
	 * 构造函数
	 */
	public GameItem() {
		// Only these fields are set explicitly. Numbers and the other flags keep Java defaults (0
		// and false).
		selected = false;
		title = null;
		description = null;
		tag = null;
		note = null;
	}
	
	/**
     * @param kind the kind to set
     */
    public void setKind(byte kind) {
        this.kind = kind;
    }
	
    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }
	
    /**
     * @param expireTime the expireTime to set
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
	
    /**
     * @param skill the skill to set
     */
    public void setSkill(ImageSlot skill) {
        this.skill = skill;
    }
	
    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
	
    /**
     * @param level the level to set
     */
    public void setLevel(short level) {
        this.level = level;
    }
	
    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
	
    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
	
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
	
    /**
     * @param slot the slot to set
     */
    public void setSlot(byte slot) {
        this.slot = slot;
    }
	
    /**
     * @param iconId the icon resource id to set
     */
    public void setIcon(int iconId) {
        // Each call creates a new ArmyDetail and loads the given resource id into it.
        icon = new ArmyDetail();
        icon.loadIcon(iconId);
    }
	
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
	
    /**
     * @param stars the stars to set
     */
    public void setStars(short stars) {
        this.stars = stars;
    }
	
    /**
     * @param visible the visible to set
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
	
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
	
    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
	
    /**
     * @param tag the tag to set
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
	
    /**
     * @param locked the locked to set
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
	
    /**
     * @return the icon
     */
    public Bitmap getIcon() {
        // Requires setIcon to have been called, since icon starts as null.
        return icon.getAvatar();
    }
	
    /**
     * @param price the price to set
     */
    public void setPrice(int price) {
        this.price = price;
    }
	
    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }
	
    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
	
    /**
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }
	
    /**
     * @param iconId the selected icon resource id to set
     */
    public void setIconSelected(int iconId) {
        // Each call creates a new ArmyDetail and loads the given resource id into it.
        iconSelected = new ArmyDetail();
        iconSelected.loadIcon(iconId);
    }
	
    /**
     * @return the level
     */
    public short getLevel() {
        return level;
    }
	
    /**
     * @param limit the limit to set
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
	
    /**
     * @return the kind
     */
    public byte getKind() {
        return kind;
    }
	
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
	
    /**
     * @return the price
     */
    public int getPrice() {
        return price;
    }
	
    /**
     * @return the iconSelected
     */
    public Bitmap getIconSelected() {
        // Requires setIconSelected to have been called, since iconSelected starts as null.
        return iconSelected.getAvatar();
    }
	
    /**
     * @return the limit
     */
    public int getLimit() {
        return limit;
    }
	
    /**
     * @return the stars
     */
    public short getStars() {
        return stars;
    }
	
    /**
     * @return the slot
     */
    public byte getSlot() {
        return slot;
    }
	
    /**
     * @return the expireTime
     */
    public long getExpireTime() {
        return expireTime;
    }
	
    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }
	
    /**
     * @return the locked
     */
    public boolean isLocked() {
        return locked;
    }
	
    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }
	
    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }
	
    /**
     * @return the skill
     */
    public ImageSlot getSkill() {
        return skill;
    }
	
    /**
     * @return the visible
     */
    public boolean isVisible() {
        return visible;
    }
	
	/**
	 * 释放内存
	 */
	public void recycle() {
		// Frees both icon bitmaps and drops the strings and skill; numbers and flags keep their
		// values. getIcon and getIconSelected need a fresh set call afterwards.
		title = null;
		tag = null;
		if(icon != null){
			icon.releaseBitmap();
			icon = null;
		}
		description = null;
		note = null;
		if(iconSelected != null){
			iconSelected.releaseBitmap();
			iconSelected = null;
		}
		// skill is only dereferenced here, not released.
		skill = null;
	}
}
