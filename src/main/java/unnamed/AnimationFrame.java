package unnamed;

/**
 * One frame of a sprite animation read from an .act file: the frame id, the image patches drawn
 * for it (in order) and the rectangles stored after them.
 */
final class AnimationFrame {
	// 帧ID
	int frameId;

	// 帧的矩形区域
	IntRect[] rects;

	// 组成该帧的图块
	private BlockSticker[] patches;

	BlockSticker[] getPatches() {
		return patches;
	}

	void setPatches(BlockSticker[] patches) {
		this.patches = patches;
	}

	/**
	 * Drops the patches and rectangles; the frame must not be drawn afterwards.
	 */
	void release() {
		if (patches != null) {
			for (int i = 0; i < patches.length; i++) {
				patches[i] = null;
			}
			patches = null;
		}
		if (rects != null) {
			for (int i = 0; i < rects.length; i++) {
				rects[i] = null;
			}
			rects = null;
		}
	}
}
