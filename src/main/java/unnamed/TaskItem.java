package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One row of the quest list in TaskScreen: the quest's name at the left and its status text
 * ("(已完成)"/"(未完成)") at the right in the quest's status colour. TaskScreen swaps the frame of
 * the selected row and calls setHighlighted on it; a highlighted row draws its texts in black.
 * The screen polls isClicked() to select a row.
 */
public class TaskItem extends Widget {
	private QuestData task;

	private boolean highlighted;

	/**
	 * @param type the row kind; the quest list builds kind 0 only, which this row draws
	 */
	public TaskItem(byte type, int width, int height) {
		super();
		setSize(width, height);
		setCacheType((byte) 6);
		setFrameA(ResourceCache.getUiBitmap(128));
	}

	public QuestData getTask() {
		return task;
	}

	public void setTask(QuestData task) {
		this.task = task;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if (!inView || !shown || task == null) {
			return;
		}
		clipToBounds(canvas);
		int left = getScreenX();
		int centerY = getScreenY() + (getHeight() >> 1);
		int nameColor = highlighted ? 0xff000000 : 0xffffffff;
		int statusColor = highlighted ? 0xff000000 : task.getStatusColor();
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, task.getName(), nameColor, left + 20, centerY,
				Graphics.VCENTER | Graphics.LEFT);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, task.getStatusText(), statusColor,
				left + getWidth() - 20, centerY, Graphics.VCENTER | Graphics.RIGHT);
	}

	@Override
	public void release() {
		super.release();
		task = null;
	}
}
