/*
 * Offers six labelled level ranges with values 0 to 5; null or empty indexes fall back to all six
 * values, and selections are reported one-based.
 */
package unnamed;

public class LevelOptions extends FilterPanel2 {
	public static final int[] levelValues = {0, 1, 2, 3, 4, 5};
	/**
	 * 构造方法
	 * @param indexes 指数
	 */
	public LevelOptions(int[] indexes) {
		super(new String[]{"1-15级", "16-35级", "36-45级", "46-60级", "61-80级", "81-100级"}, levelValues, "等级");
		if (indexes == null || indexes.length <= 0) {
			setSelectedIndicesInverted(levelValues, true);
		} else {
			setSelectedIndicesInverted(indexes, true);
		}
	}
	
	/**
	 * 获取指数
	 * @return 上层所选的指数数组
	 */
	@Override
	public int[] getSelectedIndices() {
		int[] indicesSelected = super.getSelectedIndices();
		if (indicesSelected == null) {
			indicesSelected = null;
		} else {
			for (int i = 0; i < indicesSelected.length; i++) {
				// Adds one to each index, so 0 becomes 1 and 5 becomes 6; a null result passes
				// through.
				indicesSelected[i]++;
			}
		}
		return indicesSelected;
	}
}
