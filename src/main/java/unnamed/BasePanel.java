package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The data of one row of a ClipListView table. A LevelScene row widget hosts it: the row calls
 * {@link #attach(LevelScene)}, builds the buttons and cell widgets the model describes per column,
 * and each frame calls {@link #update()} and {@link #draw(Canvas, Paint)}, where the subclass
 * paints its texts into the host's columns (widths from the list's column layout).
 */
public class BasePanel {
	/** The row widget showing this model; set by attach. */
	protected LevelScene host;
	/** A header row (column titles) gets the title-bar look and no buttons. */
	protected boolean headerRow;

	private final int columns;
	private final String[][] labels;
	private final int[][] intRows;
	private final boolean[][] flagRows;
	private int[] offsets;
	private Widget2[] views;
	private WidgetFactory handler;

	/**
	 * @param columns the number of table columns this row fills
	 */
	public BasePanel(int columns) {
		this.columns = columns;
		labels = new String[columns][];
		intRows = new int[columns][];
		flagRows = new boolean[columns][];
	}

	/**
	 * Puts buttons into a column, all touchable.
	 *
	 * @param column the column
	 * @param texts the button texts
	 * @param ids the index each button reports when pressed
	 */
	public void setButtons(int column, String[] texts, int[] ids) {
		boolean[] touchable = new boolean[texts.length];
		for (int i = 0; i < touchable.length; i++) {
			touchable[i] = true;
		}
		setButtons(column, texts, ids, touchable);
	}

	/**
	 * Puts buttons into a column; touchable[i] says whether button i takes touches.
	 */
	public void setButtons(int column, String[] texts, int[] ids, boolean[] touchable) {
		labels[column] = texts;
		intRows[column] = ids;
		flagRows[column] = touchable;
	}

	/**
	 * Sets the factory that builds the cell widget of each column (it may return null).
	 */
	public void setHandler(WidgetFactory factory) {
		handler = factory;
	}

	/**
	 * Binds the model to its row: the column offsets come from the list's column widths, and the
	 * factory builds the cell widgets.
	 */
	public void attach(LevelScene row) {
		host = row;
		offsets = new int[columns];
		int[] widths = row.getColumnLayout().getColumnWidths();
		int x = 0;
		for (int i = 0; i < columns; i++) {
			offsets[i] = x;
			if (widths != null && i < widths.length) {
				x += widths[i];
			}
		}
		if (handler != null) {
			views = new Widget2[columns];
			for (int i = 0; i < columns; i++) {
				views[i] = handler.createWidget(i);
			}
		}
	}

	public LevelScene getLevelScene() {
		return host;
	}

	public boolean isComplete() {
		return headerRow;
	}

	public boolean hasLabels() {
		for (int i = 0; i < columns; i++) {
			if (labels[i] != null) {
				return true;
			}
		}
		return false;
	}

	public String[][] getLabels() {
		return labels;
	}

	public int[][] getIntRows() {
		return intRows;
	}

	public boolean[][] getFlagRows() {
		return flagRows;
	}

	/**
	 * The x of each column's left edge within the row.
	 */
	public int[] getOffsets() {
		return offsets;
	}

	public Widget2[] getViews() {
		return views;
	}

	/**
	 * Paints the row's cells; subclasses draw their texts into the host's columns.
	 */
	public void draw(Canvas g, Paint p) {
	}

	/**
	 * Called every frame by the host row (timers and scrolling texts).
	 */
	public void update() {
	}

	/**
	 * Clears the row's data.
	 */
	public void reset() {
	}

	/**
	 * Drops the row's data and its binding.
	 */
	public void release() {
		reset();
		host = null;
		views = null;
		handler = null;
	}
}
