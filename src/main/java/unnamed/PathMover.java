package unnamed;

/**
 * Moves a point along one straight leg of a city route (RoutePathController): each update()
 * advances it by the leg's speed in pixels towards the leg's end, where it stops and reports
 * isArrived().
 */
public class PathMover {
	private float currentX, currentY;

	private float endX, endY;

	private float stepX, stepY;

	private boolean arrived = true;

	/**
	 * Starts a leg from (startX, startY) to (endX, endY), moving speed pixels an update.
	 */
	public void setSegment(int startX, int startY, int endX, int endY, float speed) {
		currentX = startX;
		currentY = startY;
		this.endX = endX;
		this.endY = endY;
		float dx = endX - startX;
		float dy = endY - startY;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		arrived = length == 0 || speed <= 0;
		if (!arrived) {
			stepX = dx / length * speed;
			stepY = dy / length * speed;
		}
	}

	public void update() {
		if (arrived) {
			return;
		}
		float leftX = endX - currentX;
		float leftY = endY - currentY;
		if (leftX * leftX + leftY * leftY <= stepX * stepX + stepY * stepY) {
			currentX = endX;
			currentY = endY;
			arrived = true;
		} else {
			currentX += stepX;
			currentY += stepY;
		}
	}

	public float getCurrentX() {
		return currentX;
	}

	public float getCurrentY() {
		return currentY;
	}

	public boolean isArrived() {
		return arrived;
	}
}
