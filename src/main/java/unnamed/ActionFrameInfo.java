/*
 * Holds one action's frame index and offset arrays plus a delay flag; clear drops both arrays, and
 * toString lists the indices.
 */
package unnamed;

final class ActionFrameInfo {
	short[] frameIndices;

	int[] frameOffsets;

	int delayed;

	public void clear() {
		frameIndices = null;
		frameOffsets = null;
	}

	@Override
	public String toString() {
		StringBuilder localStringBuilder = new StringBuilder();

		localStringBuilder.append("序列帧索引[");
		if (frameIndices != null) {
			for (int i = 0; i < frameIndices.length; i++) {
				localStringBuilder.append(frameIndices[i] + ",");
			}
		}
		localStringBuilder.append("]");

		// Only a delayed value of exactly 1 is reported as delayed.
		return "动作信息:"
				+ (delayed == 1 ? "延迟" : "不延迟")
				+ localStringBuilder.toString();
	}
}
