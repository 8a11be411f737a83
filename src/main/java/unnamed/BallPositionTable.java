/*
 * Reads a version byte and two lists of int coordinates from a stream, each list prefixed by a
 * length byte, then returns entries by 1-based index. A read failure is only logged, so arrays not
 * yet read stay null.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 球场定位球表
 */
public class BallPositionTable {
	private byte version;

	private int[] xs;

	private int[] ys;

	public BallPositionTable(DataInputStream ds) {
		try {
			version = ds.readByte();

			byte len = ds.readByte();

			xs = new int[len];

			for (int i = 0; i < xs.length; i++) {
				xs[i] = ds.readInt();

			}

			len = ds.readByte();

			ys = new int[len];

			for (int i = 0; i < ys.length; i++) {
				ys[i] = ds.readInt();

			}
		} catch (Exception e) {
			DebugLog.log("<<--ERROR:-读取球场定位球表异常----------------------------->>"+e.toString());
		}

	}

	public byte getVersion() {
		return version;
	}

	public int getX(int i1) {
		// The index is 1-based: getX(1) returns xs[0], and 0 throws.
		return xs[i1 - 1];
	}

	public int getY(int i1) {
		return ys[i1 - 1];
	}

	public void clear() {
		xs = null;
		ys = null;
	}

}
