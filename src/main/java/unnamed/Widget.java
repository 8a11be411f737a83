package unnamed;

/**
 * A composite widget (card, cell, row...) that builds its own children, listens to their clicks
 * itself (it is their ItemClickListener2) and reports to its owner through a ResultHandler:
 * {@code resultHandler.handleResult(this, child, code)}. The click callbacks do nothing here;
 * subclasses override the ones they need.
 */
public abstract class Widget extends Panel implements ItemClickListener2 {
	/** The owner (scene or dialog) told about this widget's results. */
	protected ResultHandler resultHandler;

	public Widget() {
		super();
	}

	public void setResultHandler(ResultHandler handler) {
		resultHandler = handler;
	}

	@Override
	public void onPress(Widget2 source) {
	}

	@Override
	public void onRelease(Widget2 source) {
	}

	@Override
	public void onHover(Widget2 source) {
	}

	@Override
	public void onLeave(Widget2 source) {
	}

	/**
	 * Called as the widget is released, before its children go; subclasses free what they own.
	 */
	protected void onDetach() {
	}

	@Override
	public void release() {
		onDetach();
		super.release();
		resultHandler = null;
	}
}
