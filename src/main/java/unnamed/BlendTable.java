package unnamed;

/**
 * Flip modes of sprite patches. A mode is three bits, read the way IntRect.flip reads them: 2
 * mirrors x, 1 mirrors y, then 4 swaps the axes. table[direction][blendMode] is the mode that
 * draws a patch stored with blendMode once the whole sprite is turned by direction, that is the
 * patch's own flip followed by the sprite's.
 */
final class BlendTable {

	static final byte[][] table = new byte[8][8];

	static {
		for (int direction = 0; direction < 8; direction++) {
			for (int mode = 0; mode < 8; mode++) {
				// Where the unit vectors end up after the patch's flip and then the sprite's.
				int[] ex = apply(direction, apply(mode, new int[] {1, 0}));
				int[] ey = apply(direction, apply(mode, new int[] {0, 1}));
				for (int result = 0; result < 8; result++) {
					int[] rx = apply(result, new int[] {1, 0});
					int[] ry = apply(result, new int[] {0, 1});
					if (rx[0] == ex[0] && rx[1] == ex[1] && ry[0] == ey[0] && ry[1] == ey[1]) {
						table[direction][mode] = (byte) result;
						break;
					}
				}
			}
		}
	}

	private BlendTable() {
	}

	/**
	 * Applies one flip mode to the point p = {x, y}, in the same order as IntRect.flip.
	 */
	static int[] apply(int mode, int[] p) {
		int x = (mode & 2) != 0 ? -p[0] : p[0];
		int y = (mode & 1) != 0 ? -p[1] : p[1];
		if ((mode & 4) != 0) {
			return new int[] {y, x};
		}
		return new int[] {x, y};
	}
}
