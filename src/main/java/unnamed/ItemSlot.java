package unnamed;

import android.graphics.Bitmap;

/**
 * 物品项
 */
public class ItemSlot {
    private byte state;                                         //!< 状态
    private int id;                                             //!< 索引
	private String name;                                        //!< 名称
	private boolean enabled;                                    //!< 是否可用
	private int level;                                          //!< 级别
    private int group;                                          //!< 投放组
    private int slot;                                           //!< 投放栏位
    private String tag;                                         //!< 标志标签
    private int duration;                                       //!< 持续时间（以秒为单位）
    private long startTime;                                     //!< 起始时间（以毫秒为单位）
    private int remaining;                                      //!< 剩余时间（以秒为单位）
  private Bitmap icon;                                        //!< 图标
	private int count;                                          //!< 数量
	private Bitmap levelImage;                                  //!< 级别图
    private int itemId;                                         //!< 物品ID
    private int rank;                                           //!< 稀有等级
    
	/**
	 * 获得图标
	 * @return 图标
	 */
    public Bitmap getIcon(){
    	return icon;
    }
    
	/**
	 * 设置状态
	 * @param value 状态
	 */
	public void setState(byte value) {
		state = value;
        // Only state 1 stamps the start time. Other nonzero states count from the last stamp.
        if(state == 1) startTime = System.currentTimeMillis();
	}
	
	/**
	 * 设置索引
	 * @param value 索引
	 */
	public void setId(int value) {
		id = value;
	}
	
	/**
	 * 设置名称
	 * @param value 名称
	 */
	public void setName(String value) {
		name = value;
	}
	
	/**
	 * 设置是否可用
	 * @param value 是否可用
	 */
	public void setEnabled(boolean value) {
		enabled = value;
	}
	
	/**
	 * 获得剩余时间（以秒为单位）
	 * @return 剩余时间
	 */
	public int getRemaining(){
		return remaining;
	}
	
	/**
	 * 设置物品索引
	 * @param value 物品索引
	 */
	public void setItemId(int value) {
		itemId = value;
		AppearanceData itemConfig = (AppearanceData) ArmyDetail.items.get(itemId);
		// Assumes the item table has an entry for this id.
		icon = itemConfig.getImage();
	}
	
	public void setTag(String value) {
		tag = value;
	}
	
	/**
	 * 设置持续时间（以秒为单位）
	 * @param value 持续时间（以秒为单位）
	 */
	public void setDuration(int value) {
		duration = value;
	}
	
		/**
	 * 是否可用
	 * @return 是否可用
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * 设置级别
	 * @param value 级别
	 */
	public void setLevel(int value) {
		level = value;
		
		// The level image is looked up by the level's text. If none exists, the image for "0" is
		// used.
		levelImage = ResourceCache.getFlagBitmap("" + level);   
		
		if (null == levelImage) {
			levelImage = ResourceCache.getFlagBitmap("0");   
		}
	}
	
	/**
	 * 获得索引
	 * @return 索引
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 设置稀有等级
	 * @param value 稀有等级
	 */
	public void setRank(int value) {
		rank = value;
	}
	
	/**
	 * 获得名称
	 * @return 名称（以字符串表示）
	 */
	public String getName() {
		return name;
	}
	
	public void setGroup(int value) {
		group = value;
	}
	
	/**
     * 获得状态
     * @return 状态
     */
	public byte getState() {
		return state;
	}
	
	public void setSlot(int value) {
		slot = value;
	}
	
	/**
	 * 获得等级图标
	 * @return 等级图标
	 */
	public Bitmap getLevelImage() {
		return levelImage;
	}
	
	/**
	 * 设置数量
	 * @param value 数量
	 */
	public void setCount(int value) {
		count = value;
	}

    /**
     * 获得稀有等级
     * @return 稀有等级
     */
	public int getRank() {
		return rank;
	}

    public int getGroup() {
        return group;
    }

    public int getSlot() {
        return slot;
    }

    public String getTag() {
        return tag;
    }
	
	/**
	 * 获得数量
	 * @return 数量
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * Counts down for any nonzero state. For example, duration 60 with 61500 ms elapsed gives 61
	 * whole seconds; remaining is clamped to 0 and state returns to 0.
	 */
	public void updateCountdown() {
		if (this.state != 0) {
			long milliseconds = System.currentTimeMillis() - startTime;
			int elapsed = (int)(milliseconds / 1000);
			int remaining = this.duration - elapsed;
			
			this.remaining = remaining;
			if(remaining <= 0) {
				this.remaining = 0;
				this.setState((byte)0);
			}
		}
	}
	
	/**
	 * 清空
	 */
	public void clear() {
		// Only the name is cleared; all other fields keep their values.
		name = null;
	}
}
