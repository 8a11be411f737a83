/*
 * Builds a range filter with two options valued 0 and 1. A null or empty selection selects both
 * values; otherwise the given ones are selected.
 */
package unnamed;

public class EquipRangeOption extends FilterPanel2{
	public static final int[]  rangeValues = new int[]{0,1};
	public EquipRangeOption(int[]selectedIndices){
		super(new String[]{"可装备", "不可装备"}, rangeValues, "范围");
		if(selectedIndices == null||selectedIndices.length == 0){
			this.setSelectedIndicesInverted(rangeValues,true);
		}else{
			this.setSelectedIndicesInverted(selectedIndices,true);
		}
	}
}
