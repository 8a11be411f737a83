package unnamed;

/**
 * Anchor bits for drawing calls and widget placement, the same bits Widget2 uses: bit 0 centres
 * horizontally, 2 aligns left, 3 aligns right; bit 1 centres vertically, 4 aligns top, 5 aligns
 * bottom. TOP | LEFT (20) puts the origin at the top-left corner.
 */
public final class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private Graphics() {
	}
}
