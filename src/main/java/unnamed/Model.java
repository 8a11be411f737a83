package unnamed;

/**
 * The item part of an ItemHolder: a reward item claimed through GamePacketCodec (reply 2) and
 * kept in the player's VIP item list (id, count, quality, name, description, level, stars and
 * slot).
 */
public class Model {
	final ItemHolder owner;
	private int itemId;
	private int count;
	private byte quality;
	private String name;
	private String desc;
	private byte level;
	private byte star;
	private byte slot;

	public Model(ItemHolder owner) {
		this.owner = owner;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getQuality() {
		return quality;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public byte getLevel() {
		return level;
	}

	public void setStar(byte star) {
		this.star = star;
	}

	public byte getStar() {
		return star;
	}

	public void setSlot(byte slot) {
		this.slot = slot;
	}

	public byte getSlot() {
		return slot;
	}

	public void release() {
		name = null;
		desc = null;
	}
}
