package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One row of the league player list of PetInfoScreen (scene 23): its place in the list, the
 * manager's name, level and points. Tapping the row opens the manager's info by id.
 */
public class Pet extends BasePanel {
	private int slot;
	private int id;
	private String name;
	private short level;
	private int points;

	public Pet() {
		super(4);
	}

	/**
	 * The row's place in the whole list, counted from 1 across the pages.
	 */
	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Draws place, name, level and points, each centred in its column.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int[] widths = host.getColumnLayout().getColumnWidths();
		String[] texts = {"" + slot, name, "" + level, "" + points};
		int x = host.getScreenX();
		int y = host.getScreenY() + host.getHeight() / 2;
		for (int i = 0; i < texts.length && i < widths.length; i++) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, texts[i], -1, x + widths[i] / 2, y,
					Graphics.HCENTER | Graphics.VCENTER);
			x += widths[i];
		}
	}

	@Override
	public void release() {
		super.release();
		name = null;
	}
}
