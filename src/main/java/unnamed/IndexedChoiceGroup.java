/*
 * A five-option filter group that turns the positions chosen in the base panel into the fixed
 * codes 31 to 35. The constructor preselects the given positions, or all five when the argument is
 * null or empty, and getSelectedIndices translates each selected position on the way out.
 */
package unnamed;

public class IndexedChoiceGroup extends FilterPanel2 {
    private static final String[] defaultLabels = new String[] { "", "", "", "", "" };
    public static final int[] defaultIndices = new int[] { 0, 1, 2, 3, 4 };

    public IndexedChoiceGroup(int[] idx) {
        super(defaultLabels, defaultIndices, "");
        if (idx == null || idx.length <= 0) {
            this.setSelectedIndicesInverted(defaultIndices, true);
        } else {
            this.setSelectedIndicesInverted(idx, true);
        }
    }

    /**
     * Maps positions 0..4 to 31..35. Any other position falls back to 32, the same code as
     * position 1.
     */
    private int toggleSelect(int index) {
        switch (index) {
            case 0: {
                return 31;
            }
            case 1: {
                return 32;
            }
            case 2: {
                return 33;
            }
            case 3: {
                return 34;
            }
            case 4: {
                return 35;
            }
        }
        return 32;
    }

    @Override
    public int[] getSelectedIndices() {
    	// A null selection from the base passes through as null. Otherwise the order and length
    	// are kept; for example {0, 4} becomes {31, 35}.
    	int[] indices = super.getSelectedIndices();
        if (indices == null) {
            return null;
        }
        int[] result = new int[indices.length];
        int n = 0;
        while (n < indices.length) {
            result[n] = this.toggleSelect(indices[n]);
            ++n;
        }
        return result;
    }

}
