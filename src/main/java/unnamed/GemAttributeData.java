/*
 * Plain holder for one gem attribute (kind, slot, value, quality and an extra value), with name
 * and colour lookups handed to EquipmentData and GemSlot.
 */
package unnamed;

/**
 * 球魂属性数据
 */
public class GemAttributeData {

	/** 属性 */
	private byte kind;
	/** 槽库引用 */
	private byte slot;
	/** 属性值 */
	private int value;
	/** 属性品质 */
	private byte quality;
	/** 扩展属性 */
	private int extra;

	public static String kindName(byte kind) {
		return EquipmentData.getTypeName(kind);
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setSlot(byte slot) {
		this.slot = slot;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	/**
	 * Quality 2 and above counts as unlocked; 0 and 1 do not.
	 */
	public boolean isUnlocked() {
		return quality >= 2;
	}

	/**
	 * 获取属性名
	 */
	public String getKindName() {
		return EquipmentData.getTypeName(kind);
	}

	public int getValue() {
		return value;
	}

	/**
	 * 设置品质等级
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getSlot() {
		return slot;
	}

	/**
	 * 获取品质颜色常量
	 */
	public int getQualityLevel() {
		// Maps the stored quality through GemSlot.qualityColor, so the result is a colour, not the
		// quality byte that getQuality returns.
		return GemSlot.qualityColor(quality);
	}

	public byte getQuality() {
		return quality;
	}
}
