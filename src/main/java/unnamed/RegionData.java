/*
 * One region's reputation record: kind 1 to 5 names a continent, next to a label, a short name, a
 * running value, a count and some attached arrays and a map. Static helpers check a kind and turn
 * it into a reputation label. clear2 drops most references and empties the lists in the map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class RegionData {
	public static final String[] CONTINENTS = new String[]{"亚洲","北美洲","非洲","南美洲","欧洲"};
	
	/**
	 * Accepts exactly the kinds getRegionName names, so 0 or 6 give false.
	 */
	public static boolean isValidRegion(int kind) 
	{
		return kind >= 1 && kind <= 5;
	}
	
	/**
	 * Kinds 1 to 5 give Asian, North American, African, South American and European reputation, in
	 * the same order as CONTINENTS; anything else gives the unknown label.
	 */
	public static String getRegionName(int kind) 
	{
		String text;
		switch (kind) 
		{
		case 1:
			text = "亚洲声望";
			break;
		case 2:
			text = "北美声望";
			break;
		case 3:
			text = "非洲声望";
			break;
		case 4:
			text = "南美声望";
			break;
		case 5:
			text = "欧洲声望";
			break;
		default:
			text = "未知";
			break;
		}
		return text;
	}
	/**
	 * 颜色值
	 */
	public static final int[] COLORS = new int[] { -16332801,
		-5823528, -20992 };
	
	private byte kind;//地区种类
	private String label;//地区标签名称
	private long timestamp;//声望值
	private String name;//地区简称
	private int count;//声望信息的个数
	private String[] names;//地区名字拼音或英文
	private HashMap map;
	private byte[] bytes;
	private int[] ints;
	
	public RegionData() 
	{
		// The shared COLORS array itself is stored, so a change made through getInts affects every
		// instance.
		setInts(COLORS);
	}

	public long getTimestamp() 
	{
		return timestamp;
	}

	public void setKind(byte kind) 
	{
		this.kind = kind;
	}

	public void setTimestamp(long timestamp) 
	{
		this.timestamp = timestamp;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public void setMap(HashMap map) 
	{
		this.map = map;
	}

	public void setBytes(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public void setInts(int[] ints) 
	{
		this.ints = ints;
	}

	public void setNames(String[] names)
	{
		this.names = names;
	}

	public int getCount() 
	{
		return count;
	}

	public void addTime(long timestamp)
	{
		// Adds to the value rather than replacing it, e.g. 100 plus 25 gives 125.
		this.timestamp += timestamp;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public String getKindName() 
	{
		return getRegionName(kind);
	}
	
	public void setCount(int count) 
	{
		this.count = count;
	}

	public String getDisplayName()
	{
		// A null name gives "(null)".
		String str = "(" + name + ")";
		return str;
	}

	public String getLabel() 
	{
		return label;
	}

	public String[] getNames()
	{
		return names;
	}

	public int[] getInts() {
		return ints;
	}

	public byte[] getBytes() 
	{
		return bytes;
	}
	
	public HashMap getMap() 
	{
		return map;
	}

	public byte getKind()
	{
		return kind;
	}
	
	public void clear2()
	{
		// Kind, name, count, the value and bytes are kept; only label, names, map and ints are
		// dropped.
		label = null;
		if (names != null)
		{
			for (int j = 0; j < names.length; j++)
			{
				names[j] = null;
			}
			names = null;
		}
		if (map != null)
		{
			// Keys 0 to size minus one are looked up as boxed Integer keys, so only lists under
			// such keys are cleared before map.clear drops every entry.
			for (int i = 0; i < map.size(); i++) 
			{
				if (map.get(i) != null)
				{
					((ArrayList) map.get(i)).clear();
				}
			}
			map.clear();
			map = null;
		}
		ints = null;
	}
}
