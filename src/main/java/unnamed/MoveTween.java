package unnamed;

/**
 * Moves a point in a straight line from a start to an end position over a given time, for the
 * city screen's touch effects and guide button (MainUiScene). The scene calls update() once a
 * frame, then reads getX()/getY() until isFinished().
 */
public class MoveTween {
	private float startX, startY, endX, endY;

	private float x, y;

	private int duration;

	private long startTime;

	private boolean finished = true;

	/**
	 * Starts a move from (fromX, fromY) to (toX, toY) taking duration milliseconds.
	 */
	public void start(float fromX, float fromY, float toX, float toY, int duration) {
		startX = fromX;
		startY = fromY;
		endX = toX;
		endY = toY;
		x = fromX;
		y = fromY;
		this.duration = duration;
		startTime = System.currentTimeMillis();
		finished = false;
	}

	/** Advances the point to where it is at the current time. */
	public void update() {
		if (finished) {
			return;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		if (duration <= 0 || elapsed >= duration) {
			x = endX;
			y = endY;
			finished = true;
			return;
		}
		float t = (float) elapsed / duration;
		x = startX + (endX - startX) * t;
		y = startY + (endY - startY) * t;
	}

	public boolean isFinished() {
		return finished;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
