package unnamed;

/**
 * One piece of gear (装备): an Item2 of colour type 0 with its slot kind, enhancement state,
 * attribute list, inlaid gem (a PagedItemList), suit bonuses and suit skills. GemValidator
 * decodes it section by section; the level inherited from Item2 is the level needed to wear it.
 */
public class EquipmentData extends Item2 {
	private int id;
	private byte kind;
	private int price;
	private byte currentLevel;
	private byte maxLevel;
	private float attackBonus;
	private float defenseBonus;
	private String maxedText;
	private int upgradeGold;
	private Item2[] materials;
	private byte[] propertyIds;
	private float[] propertyValues;
	private float[] nextPropertyValues;
	private PagedItemList owner;
	private byte[] bytesB;
	private byte[] bytesW;
	private float[] floatsX;
	private float[] floatsY;
	private byte[] bytesZ;
	private String[] names;
	private byte[] suitTypeIds;
	private byte[] bytesC;
	private byte activeSuitIndex;

	public EquipmentData() {
		setColorType((byte) 0);
	}

	/**
	 * The attribute name of a type id; the ids are those of the eight ability names (1 射门 ... 8
	 * 特技).
	 */
	public static String getTypeName(int type) {
		return MatchAction.getDefenseName((byte) type);
	}

	/** The first character of the attribute name. */
	public static String getTypeShortName(int type) {
		String name = getTypeName(type);
		return name.length() > 0 ? name.substring(0, 1) : name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The gear slot kind (1 to 5). */
	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/** The enhancement level shown as "+n". */
	public byte getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(byte currentLevel) {
		this.currentLevel = currentLevel;
	}

	public byte getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(byte maxLevel) {
		this.maxLevel = maxLevel;
	}

	/**
	 * Whether the enhancement may go on: true while the current level is below the maximum. The
	 * callers enhance on true and show getMaxedText() on false. Gear from a list (no section 6)
	 * has no maximum yet (0): the server then answers whether it may be enhanced.
	 */
	public boolean canEnhance() {
		return maxLevel == 0 || currentLevel < maxLevel;
	}

	public String getMaxedText() {
		return maxedText;
	}

	public void setMaxedText(String maxedText) {
		this.maxedText = maxedText;
	}

	/** The base-attribute bonus of the current enhancement, in percent. */
	public float getAttackBonus() {
		return attackBonus;
	}

	public void setAttackBonus(float attackBonus) {
		this.attackBonus = attackBonus;
	}

	/** The base-attribute bonus after the next enhancement, in percent. */
	public float getDefenseBonus() {
		return defenseBonus;
	}

	public void setDefenseBonus(float defenseBonus) {
		this.defenseBonus = defenseBonus;
	}

	/** The gold one enhancement costs. */
	public int getUpgradeGold() {
		return upgradeGold;
	}

	public void setUpgradeGold(int upgradeGold) {
		this.upgradeGold = upgradeGold;
	}

	/** The materials one enhancement consumes. */
	public Item2[] getMaterials() {
		return materials;
	}

	public void setMaterials(Item2[] materials) {
		this.materials = materials;
	}

	public byte[] getPropertyIds() {
		return propertyIds;
	}

	/** The values parallel to getPropertyIds(). */
	public float[] getPropertyValues() {
		return propertyValues;
	}

	public void setProperties(byte[] ids, float[] values) {
		propertyIds = ids;
		propertyValues = values;
	}

	/** The values after the next enhancement, parallel to getPropertyIds(). */
	public float[] getNextPropertyValues() {
		return nextPropertyValues;
	}

	public void setNextPropertyValues(float[] nextPropertyValues) {
		this.nextPropertyValues = nextPropertyValues;
	}

	/** How many attribute values are above 0 (the rows a screen shows). */
	public int getPropertyCount() {
		int count = 0;
		if (propertyValues != null) {
			for (int i = 0; i < propertyValues.length; i++) {
				if ((int) propertyValues[i] > 0) {
					count++;
				}
			}
		}
		return count;
	}

	/** The inlaid gem, or null when none is inlaid. */
	public PagedItemList getOwner() {
		return owner;
	}

	public void setOwner(PagedItemList owner) {
		this.owner = owner;
	}

	/** Suit bonuses: pieces needed for each bonus. */
	public byte[] getBytesB() {
		return bytesB;
	}

	/** Suit bonuses: attribute type of each bonus. */
	public byte[] getBytesW() {
		return bytesW;
	}

	/** Suit bonuses: attribute value of each bonus. */
	public float[] getFloatsX() {
		return floatsX;
	}

	/** Suit bonuses: the extra of each bonus. */
	public float[] getFloatsY() {
		return floatsY;
	}

	/** Suit bonuses: 0 when the bonus is in force. */
	public byte[] getBytesZ() {
		return bytesZ;
	}

	public void setSuitBonuses(byte[] pieces, byte[] types, float[] values, float[] extras, byte[] states) {
		bytesB = pieces;
		bytesW = types;
		floatsX = values;
		floatsY = extras;
		bytesZ = states;
	}

	/** Suit skills: the names. */
	public String[] getNames() {
		return names;
	}

	/** Suit skills: the 1-based name index of each listed skill. */
	public byte[] getSuitTypeIds() {
		return suitTypeIds;
	}

	/** Suit skills in force (1-based), or null when only getActiveSuitIndex() is. */
	public byte[] getBytesC() {
		return bytesC;
	}

	public byte getActiveSuitIndex() {
		return activeSuitIndex;
	}

	public void setSuitSkills(String[] names, byte[] typeIds, byte[] enabled, byte activeIndex) {
		this.names = names;
		suitTypeIds = typeIds;
		bytesC = enabled;
		activeSuitIndex = activeIndex;
	}

	/** The name with the enhancement level, "name+n", or the plain name at level 0. */
	public String getSubtitle() {
		return currentLevel > 0 ? getName() + "+" + currentLevel : getName();
	}

	@Override
	public void reset() {
		super.reset();
		materials = null;
		propertyIds = null;
		propertyValues = null;
		nextPropertyValues = null;
		owner = null;
		bytesB = null;
		bytesW = null;
		floatsX = null;
		floatsY = null;
		bytesZ = null;
		names = null;
		suitTypeIds = null;
		bytesC = null;
		maxedText = null;
	}
}
