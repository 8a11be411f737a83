package unnamed;

/**
 * Hook a Panel calls once per frame while it is not being dragged (SnappingContainer uses it to
 * compute its snap-back offset).
 */
public interface Updatable {
	void update();
}
