/*
 * A dialog panel that shows itself by adding itself as a sprite to the game view and hides by
 * removing itself. The current scene is highlighted when the first visible sprite opens and
 * un-highlighted when the last one closes, so stacked dialogs share one highlight. An optional
 * mask bitmap can be drawn under the panel. dismiss also releases every text input widget found in
 * its child tree.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class TipPanel extends Panel {
	
	ResultListener2 listener;
	
	private TextLabel2 tipView;

	private boolean visible = false;

	private boolean highlighted = false;

	private Bitmap highlightBitmap;

	/** Height of the title bar, the first frame bitmap; dialogs lay their content out below it. */
	protected int titleHeight;

	public TipPanel(int cornerId, int count, int x, int y) {
		super(cornerId, count, x, y);
	}

	@Override
	public void setFrames(Bitmap[] frames) {
		super.setFrames(frames);
		// The title height is taken from the first frame; with null or empty frames, or a null
		// first frame, it is 0.
		titleHeight = frames != null && frames.length > 0 && frames[0] != null ? frames[0].getHeight() : 0;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public boolean isHighlighted() {
		return this.highlighted;
	}

	@Override
	public void draw(Canvas paramGraphics, Paint paramGraphics2) {
		if (this.highlighted) {
			// The mask is drawn at 0,0 before the panel, so the panel appears above it.
			GraphicsUtil.drawBitmap(paramGraphics, paramGraphics2, highlightBitmap, 0, 0, 20);
		}
		super.draw(paramGraphics, paramGraphics2);
	}

	public void setListener(ResultListener2 paramMessageBoxListener) {
		listener = paramMessageBoxListener;
	}
	
	public void show() {
		GameView localGameCanvas = GameActivity.getInstance().getGameView();
		if (localGameCanvas.countVisibleSprites() == 0) {
			SceneManager.getInstance().getCurrentScene().setHighlighted(true);
		}
		localGameCanvas.addSprite(this);
		visible = true;
	}
	
	public void setTitle(String paramString) {
		// The title label is 64 pixels narrower than the panel, centred horizontally, as tall as
		// UI bitmap 59, and placed at half that height plus 3.
		int i = getWidth() - 64;
		int j =  ResourceCache.getUiBitmap( 59 ).getHeight();
		if (tipView == null) {
			tipView = new TextLabel2(getWidth() >> 1,
					(j >> 1) + 3, i, j);
			tipView.setAnchorFlags(3);
			tipView.setTextAlign(3);
			tipView.setVisible(false);
			tipView.setTextColors(-16777216, -5329491);
		}
		tipView.setText(paramString, UiStyles.FONT_SIZE_22);
		// Keeps a repeated setTitle from adding the label twice.
		if (tipView.getParent() == null) {
			addChild(tipView);
		}
	}
	
	@Override
	public void update() {
		// Hidden panels do not animate; one placed inside another dialog runs with it.
		if (visible || getParent() != null) {
			super.update();
		}
	}
	
	public void setHighlighted(boolean paramBoolean) {
		highlighted = paramBoolean;
		if (highlighted){ 
			highlightBitmap = GraphicsUtil.createMaskBitmap();
		}else if (highlightBitmap != null) {
			highlightBitmap.recycle();
			highlightBitmap = null;
		}
	}
	
	@Override
	public void release() {
		super.release();
		listener = null;
		tipView = null;
		if (highlightBitmap != null) {
			highlightBitmap.recycle();
			highlightBitmap = null;
		}
	}
	
	public void dismiss() {
		GameView localGameCanvas = GameActivity.getInstance().getGameView();
		localGameCanvas.removeSprite(this);
		// Checked after removal, so the highlight is lifted only when this was the last visible
		// sprite.
		if (localGameCanvas.countVisibleSprites() == 0) {
			SceneManager.getInstance().getCurrentScene().setHighlighted(false);
		}
		resetState();
		visible = false;
		setHighlighted(false);
		// Text inputs are native views over the game screen: they go with the dialog.
		releaseInputs(this);
	}

	/**
	 * Walks the child tree depth first: text input widgets are released and nested panels are
	 * searched, while other children are skipped.
	 */
	private static void releaseInputs(Panel panel) {
		if (panel.getChildren() == null) {
			return;
		}
		// Iterates over an array copy, so the loop does not depend on the child list staying
		// unchanged.
		Object[] children = panel.getChildren().toArray();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof TextInputWidget) {
				((TextInputWidget) children[i]).release();
			} else if (children[i] instanceof Panel) {
				releaseInputs((Panel) children[i]);
			}
		}
	}
}
