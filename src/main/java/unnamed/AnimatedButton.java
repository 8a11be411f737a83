package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A widget that plays a sprite animation and can be tapped like any Widget2. The position given
 * to it is the sprite's origin; the widget's box is the box of the frame on show around that
 * origin, so the hit area follows the animation. The Animator plays while the widget is shown
 * (setVisible gates touches only); with setActions it plays another action while the button is held down.
 */
public class AnimatedButton extends Widget2 {

	private Animator animator;

	// 按下时播放的动作，-1表示按下时不换动作
	private int normalAction;
	private int pressedAction = -1;

	public AnimatedButton(SpriteData sprite, int x, int y) {
		animator = new Animator(sprite);
		originX = x;
		originY = y;
		fitFrame();
	}

	public Animator getAnimator() {
		return animator;
	}

	/**
	 * Switches the animation to another action, pressed or not, and fits the widget to its first
	 * frame.
	 */
	public void setAction(int action) {
		pressedAction = -1;
		animator.setAction(action);
		fitFrame();
	}

	/**
	 * Plays action normally and pressedAction while the button is held down.
	 */
	public void setActions(int action, int pressedAction) {
		normalAction = action;
		this.pressedAction = pressedAction;
		animator.setAction(holding ? pressedAction : action);
		fitFrame();
	}

	public int getAction() {
		return animator.getAction();
	}

	private void fitFrame() {
		width = animator.getWidth();
		height = animator.getHeight();
	}

	@Override
	public int getAnchorX() {
		return originX + animator.getOffsetX();
	}

	@Override
	public int getAnchorY() {
		return originY + animator.getOffsetY();
	}

	@Override
	public void update() {
		if (pressedAction >= 0) {
			int wanted = holding ? pressedAction : normalAction;
			if (animator.getAction() != wanted) {
				animator.setAction(wanted);
			}
		}
		if (shown) {
			animator.update();
		}
		fitFrame();
		super.update();
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		if (shown) {
			animator.setPosition(getScreenX() - animator.getOffsetX(), getScreenY() - animator.getOffsetY());
			animator.draw(g, paint);
		}
	}

	@Override
	public void release() {
		animator.release();
		super.release();
	}
}
