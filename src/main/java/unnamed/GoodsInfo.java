/*
 * Holds parallel lists of price types, names and counts for one goods entry, and its getters read
 * only the first element of each list.
 */
package unnamed;

import java.util.ArrayList;

public class GoodsInfo {
	private ArrayList types;
	private ArrayList names;
	private ArrayList counts;
	private byte type;

	public void setType(byte type) {
		this.type = type;
	}

	public void setTypes(ArrayList types) {
		this.types = types;
	}

	/**
	 * True only when the list holds exactly one type, stored as a Byte, from 21 to 25. Two or more
	 * types are never valid.
	 */
	public boolean isPriceValid() {
		boolean priceValid = false;
		if (types != null) {
			int num = types.size();
			if (num > 0) {
				switch (num) {
				case 1:
					byte price = ((Byte) types.get(0)).byteValue();
					switch (price) {
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
						priceValid = true;
						break;
					default:
						DebugLog.log("商品价格类型：" + price);
					}
				}
			}
		}
		return priceValid;
	}

	/**
	 * Returns the first count, or 0 when the list is unset or empty. Entries must be Integer.
	 */
	public int getCount() {
		int num = 0;
		if ((counts != null) && (counts.size() > 0)) {
			num = ((Integer) counts.get(0)).intValue();
		}
		return num;
	}

	public void setValues(ArrayList counts) {
		this.counts = counts;
	}

	public String getName() {
		String name = null;
		if ((names != null) && (names.size() > 0)) {
			name = (String) names.get(0);
		}
		return name;
	}

	public void setNames(ArrayList names) {
		this.names = names;
	}

	/**
	 * Like isPriceValid, returns a type only when exactly one is present, and otherwise returns
	 * -1.
	 */
	public byte getFirstType() {
		byte priceType = -1;
		if (types != null) {
			int num = types.size();
			if (num > 0) {
				switch (num) {
				case 1:
					priceType = ((Byte) types.get(0)).byteValue();
				}
			}
		}
		return priceType;
	}

	public byte getType() {
		return this.type;
	}

	public ArrayList getTypes() {
		return this.types;
	}

	public ArrayList<Integer> getCounts() {
		return this.counts;
	}

	/**
	 * Names are left in place; only types and counts are cleared and dropped.
	 */
	public void clearLists() {
		if (this.types != null) {
			this.types.clear();
			this.types = null;
		}
		if (this.counts != null) {
			this.counts.clear();
			this.counts = null;
		}
	}
}
