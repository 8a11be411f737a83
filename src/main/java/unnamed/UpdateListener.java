package unnamed;

/**
 * Told by a scrolling Panel when the user has dragged its content past the last row, so the
 * owner can ask the server for the next page.
 */
public interface UpdateListener {
	/**
	 * @param panel the panel that was scrolled to its end
	 */
	void onUpdate(Panel panel);
}
