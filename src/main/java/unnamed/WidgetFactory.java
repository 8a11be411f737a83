package unnamed;

/**
 * Builds the widget for a cell type; the row model asks it for the cells it cannot draw itself.
 */
public interface WidgetFactory {
	/**
	 * @param type the cell type
	 * @return the new widget, or null when the type has none
	 */
	Widget2 createWidget(int type);
}
