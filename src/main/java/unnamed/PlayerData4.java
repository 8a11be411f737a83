/*
 * Plain holder for a ranked entry's label, kind, count, score, index and rank.
 */
package unnamed;

public class PlayerData4 {

	private int index;
	private int count;
	private int Score;
	private String label;
	private byte kind;
	private int order;

	/**
	 * The rank lives in the order field, which setRank also writes.
	 */
	public int getRank() {
		return order;
	}

	public void setLabel(String out) {
		this.label = out;
	}

	// 设置类型
	public void setKind(byte kind) {
		this.kind = kind;
	}

	/**
	 * Index has no getter in this class.
	 */
	public void setIndex(int number) {
		index = number;
	}

	public byte getKind() {
		return kind;
	}

	public void setRank(int number) {
		order = number;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int i) {
		Score = i;
	}

	public String getLabel() {
		return label;
	}
	
	/**
	 * Leaves the label null, so getLabel callers must handle null.
	 */
	public void clearLabel() {
		label = null;
	}
}
