/*
 * Two-choice filter labelled 期 限 and 永 久, with values 0 and 1 and default label 期 限.
 */
package unnamed;

/**
 * 期限筛选选项：期限 / 永久。
 */
public class PeriodOption extends FilterPanel2 {

    // 0=期限, 1=永久
    public static final int[] PERIOD_VALUES = {0, 1};

    public PeriodOption(int[] selectedIndices) {
        super(
                new String[]{"期 限", "永 久"},
                PERIOD_VALUES,
                "期 限"
        );
        if (selectedIndices != null && selectedIndices.length > 0) {
            setSelectedIndicesInverted(selectedIndices, true);
        } else {
            setSelectedIndicesInverted(PERIOD_VALUES, true);
        }
    }
}
