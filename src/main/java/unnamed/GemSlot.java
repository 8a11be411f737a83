/*
 * Holds one gem or property slot's quality, type, level, value, lock state and index, and turns
 * them into display data. That data is a colour per quality, a label per lock state, and a type
 * name and short name looked up through EquipmentData's static methods.
 */
package unnamed;

public class GemSlot {

	private int index;
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private byte quality;
	private byte type;
	private String name;
	private int level;
	private byte lockState;
	private int value;

	/**
	 * Qualities 0 to 3 each map to a fixed ARGB colour; any other value, including negatives,
	 * yields -1, which is opaque white.
	 */
	public static final int qualityColor(byte quality) {
		int color = -1;
		switch (quality) {
		case 0:
			color = -11405568;
			break;
		case 1:
			color = -16332801;
			break;
		case 2:
			color = -3267585;
			break;
		case 3:
			color = -20992;
			break;
		default:
			color = -1;
			break;
		}
		return color;
	}

	public int getLevel() {
		return this.level;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getValue() {
		return this.value;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setLockState(byte lockState) {
		this.lockState = lockState;
	}

	public byte getLockState() {
		return this.lockState;
	}

	/**
	 * States 0, 1 and 2 each have their own name; any other value gets a fallback name.
	 */
	public String getLockStateName() {
		String name = "";
		switch (this.lockState) {
		case 0:
			name = "未激活";
			break;
		case 1:
			name = "未锁定";
			break;
		case 2:
			name = "已锁定";
			break;
		default:
			name = "未知";
		}
		return name;
	}

	/**
	 * State 0 reuses the state-0 name from getLockStateName. Otherwise the type name and level are
	 * joined, so level 5 gives the type name followed by +5.
	 */
	public String getDisplayText() {
		String name = "";
		if (this.lockState == 0) {
			name = "未激活";
		} else {
			name = this.getTypeName() + "+" + this.level;
		}
		return name;
	}

	public int getBaseColor() {
		return -4934476;
	}

	public String getTypeName() {
		return EquipmentData.getTypeName(this.type);
	}

	public String getTypeDesc() {
		return EquipmentData.getTypeShortName(this.type);
	}

	public int getQualityColor() {
		return qualityColor(this.quality);
	}

	/**
	 * Copies name, level, lock state and type into a new slot; quality, value and index keep their
	 * defaults.
	 */
	@Override
	protected GemSlot clone() {
		GemSlot data = new GemSlot();
		data.name = this.name;
		data.level = this.level;
		data.lockState = this.lockState;
		data.type = this.type;
		return data;
	}

	public void clearName() {
		this.name = null;
	}

	/**
	 * Formats the type name in brackets followed by the lock-state name.
	 */
	@Override
	public String toString() {
		String text = "[" + this.getTypeName() + "],";
		text += "状态:" + this.getLockStateName();
		return text;
	}
}
