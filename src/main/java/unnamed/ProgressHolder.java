/*
 * Mutable holder of a count, a state byte and a flag, tied to the GemRefreshData given at
 * construction; it only stores and returns these values.
 */
package unnamed;

public class ProgressHolder {

	private int count;
	private byte state;

	private boolean flag;

	final GemRefreshData owner;

	public ProgressHolder(GemRefreshData owner) {
		this.owner = owner;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setCount(int num) {
		count = num;

	}

	public void setFlag(boolean sign) {
		flag = sign;
	}

	public boolean isFlag() {
		return flag;
	}

	public int getCount() {
		return count;
	}

	public byte getState() {
		return state;
	}

}
