/*
 * Plain holder for an item's name, count, value, option strings and flag; no setter checks its
 * input.
 */
package unnamed;

public class ItemData2 {
	private String name;
	private short count;
	private int value;
	private String[] options;
	private byte flag;

	public String getName() {
		return name;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setValue(int mode) {
		this.value = mode;
	}

	public void setName(String n) {
		this.name = n;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public void setOptions(String[] values) {
		this.options = values;
	}

	public int getValue() {
		return value;
	}

	public short getCount() {
		return count;
	}

	public String[] getOptions() {
		return options;
	}

	public boolean isEnabled() {
		// Only a flag of exactly 1 counts as enabled; 0, which is the default, and any other value
		// do not.
		return flag == 1;
	}

	/**
	 * Only the two references are cleared; count, value and flag keep their values.
	 */
	public void clear() {
		this.name = null;

		this.options = null;
	}
}
