package unnamed;

/**
 * One round of the league schedule shown by a RoundPanel on PetInfoScreen: its number and its
 * matches.
 */
public class Item {
	private short page;
	private RoundItem[] rows;

	public Item(short page, RoundItem[] rows) {
		this.page = page;
		this.rows = rows;
	}

	/**
	 * The round number.
	 */
	public short getPage() {
		return page;
	}

	public RoundItem[] getRows() {
		return rows;
	}

	public void release() {
		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				rows[i].release();
				rows[i] = null;
			}
			rows = null;
		}
	}
}
