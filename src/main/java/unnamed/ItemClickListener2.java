package unnamed;

/**
 * Listener for events on Widget2 objects.
 */
public interface ItemClickListener2 {
	/**
	 * Each callback gets the Widget2 the event happened on.
	 */
	public void onPress(Widget2 source);
	public void onRelease(Widget2 source);
	public void onHover(Widget2 source);
	public void onLeave(Widget2 source);
}
