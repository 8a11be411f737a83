package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * Created hidden. A header button sits at the top; the content area fills the space below the
 * header bitmap's height.
 */
public class SelectionWindow extends TipPanel implements ItemClickListener2 {
	protected Panel contentArea;
	protected TextLabel button;

	public SelectionWindow(int x, int y, int width, int height) {
		super(x, y, width, height);
		setVisible(false);
		Bitmap bottomMask = ResourceCache.getUiBitmap(59);
		setCacheType((byte) 41);
		Bitmap[] frames = new Bitmap[5];
		frames[0] = bottomMask;
		frames[1] = null;
		frames[2] = ResourceCache.getUiBitmap(95);
		frames[3] = ResourceCache.getUiBitmap(157);
		frames[4] = ResourceCache.getUiBitmap(171);
		setFrames(frames);
		setCacheOffsets(4, 4);
		setCacheParamA(2);

		// The close button sits at the right end of the header, centred on half its height; it
		// reports index 1.
		this.button = new TextLabel(getWidth() - 2, bottomMask.getHeight() / 2);
		this.button.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));

		this.button.setAnchorFlags(10);
		this.button.setIndex(1);
		addChild(this.button);

		this.contentArea = new Panel(0, bottomMask.getHeight(), getWidth(), getHeight() - bottomMask.getHeight());
		this.contentArea.setVisible(false);
		addChild(this.contentArea);
	}

	public SelectionWindow(int width, int height) {
		// Positions the window at the centre point of the design area before setting anchor 3.
		this(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, width, height);
		setAnchorFlags(3);
	}

	/**
	 * A window of the default size, 420 x 300, centred on the design area.
	 */
	public SelectionWindow() {
		this(420, 300);
	}

	@Override
	public void onPress(Widget2 event) {
		if (this.listener != null) {
			this.listener.onResult(this, event.getIndex());
		}
		dismiss();
	}

	@Override
	public void show() {
		// Re-registers itself as item listener on every show; showBase() skips this.
		setItemClickListener(this);
		// the widgets put in the content area report their index too (ChallengeScene's confirm: 100)
		this.contentArea.setItemClickListener(this);
		super.show();
	}

	@Override
	public void onRelease(Widget2 event) {
	}

	@Override
	public void onHover(Widget2 event) {
	}

	@Override
	public void onLeave(Widget2 event) {
	}

	@Override
	public void release() {
		super.release();
		this.button = null;
		this.contentArea = null;
	}

	protected void showBase() {
		super.show();
	}

	public Panel getContentArea() {
		return this.contentArea;
	}

	/**
	 * False hides the header close button, so the window can only be left through its own
	 * controls.
	 */
	public void setClosable(boolean closable) {
		this.button.setShown(closable);
	}
}
