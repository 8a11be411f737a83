/*
 * Filter panel of four quality choices that reports selections as codes 21 to 24 instead of
 * positions 0 to 3. A null or empty index list falls back to all four default positions.
 */
package unnamed;

/**
 *
 *    explain:画质设置
 */
public class QualityOption extends FilterPanel2
{
	public static final int defaultIndexes[] ={0,1,2,3};
	public QualityOption(int[] indexes)
	{
		super(new String[]{"精 良","无 暇","完 美","至 尊"}, defaultIndexes, "类型");
		
		//默认全部支持
		if (indexes != null && indexes.length > 0)
			this.setSelectedIndicesInverted(indexes, true);
		else
			this.setSelectedIndicesInverted(defaultIndexes, true);
	}
	
	/**
	 * Position 0 to 3 maps to 21 to 24, e.g. position 2 gives 23; any other value gives 20.
	 */
	private int toggleSelect(int index)
	{
		int result;
		switch (index)
		{
		case 0:
			result = 21;
			break;
		case 1:
			result = 22;
			break;
		case 2:
			result = 23;
			break;
		case 3:
			result = 24;
			break;
		default:
			result = 20;
			break;
		}
		return result;
	}
	
	@Override
	public int[] getSelectedIndices()
	{
		// Null from the parent passes through unchanged.
		int temp[] = super.getSelectedIndices(); 
		if (temp == null)
		{
			return null;
		}
		else
		{
			int out[] = new int[temp.length];
			for  (int i = 0; i < temp.length; i++)
			{
				int a = temp[i];
				out[i] = toggleSelect(a);
			}
			return  out;
		}
	}
}
