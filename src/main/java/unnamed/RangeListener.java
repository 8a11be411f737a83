/*
 * A callback pair reporting where a range starts and ends, each given start and end values.
 */
package unnamed;

public interface RangeListener {
	public void onRangeStart(int start,int end);
	public void onRangeEnd(int start,int end);
}
