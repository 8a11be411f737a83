package unnamed;

import android.view.MotionEvent;

/**
 * One raw touch event as TouchInput queues it: the position in design coordinates, the
 * MotionEvent action, the pressure and the running event number.
 */
public class TouchEvent {
	private int x;
	private int y;
	private int action;
	private float pressure;
	private int eventIndex;

	/**
	 * The action code without its pointer index: 0 down, 1 up, 2 move, 5 and 6 for a further
	 * pointer going down or up (HonorWarsScreen switches on these).
	 */
	public static int getPointer(int action) {
		return action & MotionEvent.ACTION_MASK;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public float getPressure() {
		return pressure;
	}

	public void setPressure(float pressure) {
		this.pressure = pressure;
	}

	public void setEventIndex(int eventIndex) {
		this.eventIndex = eventIndex;
	}
}
