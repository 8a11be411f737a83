/*
 * Shows a 470 by 240 popup centered on the design screen, listing reward items in a panel with a
 * looping animation above. A slider button dismisses it; the confirm button sends message 51/2 and
 * dismisses it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ResultDialog extends TipPanel {
	private TextLabel slider, confirmButton;
	private Bitmap background;
	private Animator hint;

	public ResultDialog(Item2[] items) {
		super((GameActivity.getDesignWidth() >> 1), (GameActivity.getDesignHeight() >> 1), 470, 240);
		setAnchorFlags(3);
		Bitmap header = ResourceCache.getUiBitmap(59);

		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { header, null, ResourceCache.getUiBitmap(95), null, null });
		setVisible(false);

		background = ResourceCache.getUiBitmap(491);

		slider = new TextLabel(getWidth() - 2, (header.getHeight() >> 1));
		slider.setAnchorFlags(10);
		slider.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		addChild(slider);

		Panel panel = new Panel((getWidth() >> 1), header.getHeight() + 15, getWidth() - 30, 130);
		panel.setAnchorFlags(17);
		panel.setCacheType((byte) 20);
		panel.setCacheOffsets(5, 5);
		panel.setCacheParamA(2); 
		panel.setTints(new int[] { 0x70000000, Color.GRAY });
		addChild(panel);

		LabelOverlay[] l = new LabelOverlay[items.length];
		for (int i = 0; i < l.length; i++) {
			l[i] = new LabelOverlay(100, 80, items[i].getIcon(), items[i].getName() + "X" + items[i].getCount(), items[i].getQualityColor());
			// Labels are laid out left to right by their own width plus a margin of 15: with width
			// 100 they sit at x 15, 115 and 215.
			l[i].setPosition(l[i].getWidth() * i + 15, (panel.getHeight() >> 1));
			l[i].setAnchorFlags(6);
		}
		panel.addChildren(l);

		confirmButton = new TextLabel((getWidth() >> 1), getHeight() - 10);
		confirmButton.setAnchorFlags(33);
		confirmButton.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		confirmButton.setText("确定");
		addChild(confirmButton);

		hint = new Animator(ResourceCache.getAnimation("67"));

		hint.setLoopCount(-1);
		hint.setAction(2);
		hint.play();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {

		int x = getScreenX();
		int y = getScreenY();
		// The background is drawn twice, once at the left edge and once through drawBitmapRegion
		// with its full bounds at the right edge, before the children.
		GraphicsUtil.drawBitmap(canvas, paint, background, x, y + 38, 20);
		GraphicsUtil.drawBitmapRegion(canvas, paint, background, 0, 0, background.getWidth(), background.getHeight(), 2, x + getWidth(), y + 38, 24);
		super.draw(canvas, paint);
		if (hint != null) {
			// The animation is repositioned every frame, so it follows the dialog if it moves.
			hint.setPosition((getWidth() >> 1) + x, y + 10);
			hint.draw(canvas, paint);
		}
	}

	public void setConfirmEnabled(boolean enable) {
		if (confirmButton != null)
			confirmButton.setTouchable(enable);
	}

	@Override
	public void update() {
		super.update();
		// The slider is checked first, so if both are clicked in one update the dialog closes
		// without sending.
		if (slider != null && slider.isClicked())
			dismiss();
		else if (confirmButton != null && confirmButton.isClicked()) {
			ConnectionManager.getInstance().sendMessage((byte) 51, (byte) 2);
			dismiss();
		}
		if (hint != null) {
			hint.update();
		}
	}

	@Override
	public void release() {
		super.release();
		slider = null;
		confirmButton = null;
		background = null;
		// The animation is released before it is dropped.
		if (hint != null) {
			hint.release();
			hint = null;
		}
	}
}
