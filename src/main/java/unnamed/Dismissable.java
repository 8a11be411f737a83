package unnamed;

/**
 * Marks a dialog (TipPanel) that closes itself and gives back its resources when dismissed.
 */
public interface Dismissable {
	/** Left column of the player stat table: tackle, dribbling, shooting, heading. */
	String[] leftAttrNames = { "铲球：", "盘带：", "射门：", "头球：" };

	/** Right column, row by row: passing, interception, goalkeeping, trick. */
	String[] rightAttrNames = { "传球：", "抢断：", "守门：", "特技：" };

	/** Stat table colours: name, value, "+bonus". */
	int[] attrColors = { 0xff5abdea, 0xffffffff, 0xffffe034 };
}
