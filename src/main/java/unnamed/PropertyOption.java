package unnamed;

/**
 * Attribute filter column of FilterPanel (filter type 6): the eight ability attributes, codes 1
 * 射门 to 8 (MatchAction.getDefenseName), all offered when no earlier selection is cached.
 * getSelectedIndices gives the codes of the checked attributes; getSelectedIndicesCopy their
 * positions, which is what the filter caches and hands back to the constructor.
 */
public class PropertyOption extends FilterPanel2 {
	private static final int[] POSITIONS = { 0, 1, 2, 3, 4, 5, 6, 7 };

	public PropertyOption(int[] selectedIndices) {
		super(names(), POSITIONS, "属性");
		if (selectedIndices != null && selectedIndices.length > 0) {
			setSelectedIndicesInverted(selectedIndices, true);
		} else {
			setSelectedIndicesInverted(POSITIONS, true);
		}
	}

	private static String[] names() {
		String[] names = new String[POSITIONS.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = MatchAction.getDefenseName((byte) (POSITIONS[i] + 1));
		}
		return names;
	}

	@Override
	public int[] getSelectedIndices() {
		int[] positions = super.getSelectedIndices();
		if (positions == null) {
			return null;
		}
		int[] codes = new int[positions.length];
		for (int i = 0; i < positions.length; i++) {
			codes[i] = positions[i] + 1;
		}
		return codes;
	}
}
