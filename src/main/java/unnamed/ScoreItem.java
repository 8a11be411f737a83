package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One row of the ranking tables of RankScene (tabs 1, 3 and 4), decoded by RankCodec: rank,
 * manager name, team, level and points, then the tab's action buttons in the last column. The
 * manager id is what the buttons act on.
 */
public class ScoreItem extends BasePanel {
	private short rank;
	private int amount;
	private short grade;
	private String title;
	private String subtitle;
	private int points;

	public ScoreItem() {
		super(6);
	}

	public void setRank(short rank) {
		this.rank = rank;
	}

	/**
	 * The manager id.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getId() {
		return amount;
	}

	public void setGrade(short grade) {
		this.grade = grade;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Draws rank, name, team, level and points, each centred in its column.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int[] widths = host.getColumnLayout().getColumnWidths();
		String[] texts = {"" + rank, title, subtitle, "" + grade, "" + points};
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
		title = null;
		subtitle = null;
	}
}
