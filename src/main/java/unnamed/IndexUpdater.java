/*
 * Per-tick step that refreshes a snapping container's offset and its target remainder.
 */
package unnamed;

/**
 * 快照偏移更新
 *
 */
 class IndexUpdater implements Updatable {
	 final SnappingContainer owner;
	IndexUpdater(SnappingContainer view) {
		owner = view;
	}

	@Override
	public void update() {
		owner.snapDelta = owner.computeSnapOffset();
		if (owner.snapping) {
			// E.g. delta -23, speed 10: target 3.
			owner.snapTarget = Math.abs(owner.snapDelta)
					% owner.snapSpeed;
		} else {
			owner.snapTarget = 0;
		}
	}
}
