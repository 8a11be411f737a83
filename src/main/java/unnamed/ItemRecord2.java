/*
 * Data holder for one item record. Several getters return a field under another name: getPort
 * returns amount, getNotice desc, getStateText extra, getStatus type, getHost title and
 * getNewCount rank.
 */
package unnamed;

/**
 * 道具记录
 */
public class ItemRecord2 {

	private short id;
	private String name;
	private String title;
	private byte type;
	private String desc;
	private String extra;
	private byte level;
	private int amount;
	private short rank;
	private int colorValue;

	public int getPort() {
		return amount;
	}

	public String getNotice() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStateText() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public short getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public byte getStatus() {
		return type;
	}

	public String getHost() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Clears only name, title and desc; extra stays set.
	 */
	public void release() {
		name = null;
		title = null;
		desc = null;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setId(short id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getStateColor() {
		return colorValue;
	}

	/**
	 * Parses a hex string and forces full opacity, so "FF8800" becomes 0xFFFF8800. A non-hex
	 * string throws NumberFormatException.
	 */
	public void setColor(String color) {
		colorValue = 0xFF000000 | Integer.parseInt(color, 16);
	}

	public void setRank(short rank) {
		this.rank = rank;
	}

	public short getNewCount() {
		return rank;
	}
}
