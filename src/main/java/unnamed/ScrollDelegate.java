package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * The speed control that BallMapScene adds to the match pop-up while a match plays at live
 * speed: a button at the bottom right showing the playback speed ("x1", "x2", "x3"); each tap
 * moves the playback to the next speed, after x3 back to x1.
 */
public class ScrollDelegate extends Panel {
	private static final int MAX_SPEED = 3;

	private final BallMapScene scene;

	private TextLabel speedButton;

	private int speed = 1;

	public ScrollDelegate(BallMapScene scene) {
		super(GameActivity.getDesignWidth() - 10, GameActivity.getDesignHeight() - 15, 80, 40);
		this.scene = scene;
		setAnchorFlags(Graphics.RIGHT | Graphics.BOTTOM);
		setVisible(false);
		speedButton = new TextLabel(0, 0, 80, 40);
		speedButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		speedButton.setFont(UiStyles.FONT_SIZE_20);
		speedButton.setText("x" + speed);
		addChild(speedButton);
	}

	@Override
	public void update() {
		super.update();
		if (speedButton != null && speedButton.isClicked() && scene.getMapGame() != null) {
			speed = speed % MAX_SPEED + 1;
			scene.getMapGame().setSpeed(speed);
			speedButton.setText("x" + speed);
		}
	}

	@Override
	public void release() {
		super.release();
		speedButton = null;
	}
}
