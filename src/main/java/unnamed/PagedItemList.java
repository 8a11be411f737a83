package unnamed;

import java.util.ArrayList;

/** 分页项目列表 */
public class PagedItemList extends Item2
{
	/** 项目列表 */
	private ArrayList items;
	/** 横向偏移量 */
	private int offsetX = 0;
	/** 纵向偏移量 */
	private int offsetY = 0;
	/** 行数限制 */
	private int rowLimit = 0;
	/** 列数限制 */
	private int columnLimit = 0;
	/** 起始索引 */
	private int startIndex = 0;
	/** 滚动索引 */
	private int scrollIndex = 0;
	/** 项目宽度 */
	private int itemWidth = 0;
	/** 项目高度 */
	private int itemHeight = 0;
	/** 横向填充 */
	private int paddingX = 0;
	/** 纵向填充 */
	private int paddingY = 0;
	
	/** 构造方法 */
	public PagedItemList()
	{
		// Each list starts with color type 2.
		setColorType((byte)2);
	}
	 
	/**
	 * True when at least one item's lock state is not 2. False for a null or empty list.
	 */
	public boolean canLock()
	{
		return getCompletedCount() < getSize();
	}
	
	/** 设置 偏移 坐标 */
	public void setOffset(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}
	
	public void setItems(ArrayList items)
	{
		// The list is stored, not copied. reset() later clears the caller's list too.
		this.items = items;
	}
	
	public void setRowLimit(int rows)
	{
		rowLimit = rows;
	}
	
	public void setColumnLimit(int columns)
	{
		columnLimit = columns;
	}
	
	public void setStartIndex(int index)
	{
		startIndex = index;
	}
	
	public void setItemWidth(int width)
	{
		itemWidth = width;
	}
	
	public void setItemHeight(int height)
	{
		itemHeight = height;
	}
	
	public void setPaddingX(int padding)
	{
		paddingX = padding;
	}
	
	public void setPaddingY(int padding)
	{
		paddingY = padding;
	}
	
	public void setScrollIndex(int index)
	{
		scrollIndex = index;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Items are cast to GemSlot, so any other element type throws here. Names are cleared
		// before the list is emptied and dropped.
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				((GemSlot)items.get(i)).clearName();
			}
			items.clear();
			items = null;
		}
	}
	
	/** 获取项目列表 */
	public ArrayList getItems()
	{
		return items;
	}
	
	/** Shard cost of a free/shard recast (ForgeDialog). */
	public int getShardCount()
	{
		return rowLimit;
	}
	
	/** Gold cost of a gold recast (ForgeDialog). */
	public int getCoinCost()
	{
		return columnLimit;
	}
	
	/** Ball-coin cost of a recast (ForgeDialog). */
	public int getBallCost()
	{
		return startIndex;
	}
	
	/** Gem-fragment cost of a refresh (GemRefreshDialog). */
	public int getFragmentCost()
	{
		return itemWidth;
	}
	
	/** Gold cost of a batch refresh (GemRefreshDialog). */
	public int getGoldCost()
	{
		return itemHeight;
	}
	
	/** Third refresh cost value (GemRefreshDialog). */
	public int getItemCount()
	{
		return paddingX;
	}
	
	/** Gold cost of activating an attribute. */
	public int getCoinPrice()
	{
		return offsetX;
	}
	
	/** Voucher cost of activating an attribute. */
	public int getBallPrice()
	{
		return offsetY;
	}
	
	/** 获取 总项目数 */
	public int getSize()
	{
		// A null list counts as 0 items.
		if (items != null)
		{
			int size = items.size();
			if (size > 0) return size;
		}
		return 0;
	}
	
	/** 获取 锁定状态为2的项目数 */
	public int getCompletedCount()
	{
		int completedCount = 0;
		if (items != null)
		{
			int size = items.size();
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
				{
					// Only items with lock state exactly 2 are counted.
					completedCount = ((GemSlot)items.get(i)).getLockState() == 2? completedCount + 1 : completedCount;
				}
			}
		}
		return completedCount;
	}
}
