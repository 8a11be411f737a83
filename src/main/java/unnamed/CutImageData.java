/*
 * Holds one image's id, its index in the image table and the rectangles cut from it; clear() nulls
 * each rectangle and then drops the array.
 */
package unnamed;

/**
 * 切图数据。
 */
final class CutImageData {
	//图片ID
	int imageId;
	//在图片表中的index
	int index;
	IntRect[] cuts;
	
	
	/**
	 * 清理缓存的数据。
	 */
	public void clear() {
		if (cuts != null) {
			for (int i = 0; i < cuts.length; i++) {
				cuts[i] = null;
			}
			cuts = null;
		}
	}
	
	
	@Override
	public String toString(){
		// Writes the id, the index and each rectangle's position and size through DebugLog, and
		// returns a single space instead of a description.
		DebugLog.logIf("切图数据--开始-imageID:" + imageId +"在图片表中的索引:" + index, false);
		
		if(cuts != null){
			for (int j = 0; j < cuts.length; j++) {
				DebugLog.logIf("x:" + cuts[j].left +"Y:" + cuts[j].top + "W:" + cuts[j].width() + "H:" + cuts[j].height(), false);
			}
		}		
		
		DebugLog.logIf("切图数据--结束-imageID:" + imageId +"在图片表中的索引:" + index, false);
		return " ";
	}
}
