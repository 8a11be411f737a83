/*
 * A framed panel that shows one target's details: the constructor builds a hidden image bar as a
 * child, setTarget stores the target and scales its icon into that bar, and draw paints the value
 * and the label with count over the frame once a target is set. Presses on child widgets go to the
 * superclass and then to the result handler, tagged with the child's index. release drops every
 * reference, after which draw and setTarget skip their extra work.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** 信息面板 */
public class InfoPanel extends Widget {
	private TargetInfo target;
	private TextLabel bar;
	private Bitmap icon;
	private boolean selected;

	public InfoPanel(int width, int height) {
		setWidth(width);
		setHeight(height);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(191));
		setListener((ItemClickListener2) this);

		// The bar sits 6 px in from the left edge, centred on half the panel's height.
		bar = new TextLabel(6, getHeight() >> 1);
		bar.setVisible(false);
		bar.setImage(ResourceCache.getUiBitmap(34));

		bar.setAnchorFlags(6);

		addChild(bar);

		icon = ResourceCache.getUiBitmap(321);
		selected = false;

	}

	/**
	 * Everything is placed relative to the panel's top-left on screen: the target value as a white
	 * header at (+78, +13), then the icon at (+96, +40) with the label and count drawn to its
	 * right.
	 */
	private void drawInfo(Canvas c, Paint p) {
		int bgX = getScreenX();
		int bgY = getScreenY();
		int panelWidth = getWidth();
		int panelHeight = getHeight();

		TextStyle2 style = UiStyles.FONT_CARBON_HEADER1;
		GraphicsUtil.drawText(c, UiStyles.FONT_CARBON_HEADER1,
				target.getValue(), 0xFFFFFFFF, bgX + 78, bgY + 13, 20);
		style = UiStyles.FONT_CARBON_TEXT;

		int iconImgX = bgX + 96;
		int iconImgY = bgY + 40;

		BorderDrawer.drawLine(c, p, icon, 175, iconImgX, iconImgY);
		// The text sits 18 px right of the icon and is centred on its height; for example, a 24 px
		// icon drawn at bgY+40 puts the text at bgY+52.
		GraphicsUtil.drawText(c, style, target.getLabel(), target.getCount(),
				iconImgX + 18, iconImgY + (icon.getHeight() >> 1),
				6);

	}

	/**
	 * 设置面板显示的目标信息
	 * 
	 * @param target
	 */
	public void setTarget(TargetInfo target) {
		this.target = target;
		// A null target only clears the field, and a target without an icon leaves the bar's
		// previous bitmap in place while still resetting its alignment.
		if (target != null && bar != null) {
			Bitmap b = target.getIcon();
			if (b != null) {
				// The icon is scaled 5 px smaller than the bar in each direction, so a 40x40 bar
				// gets a 35x35 image.
				bar.setBitmap(GraphicsUtil.scaleBitmap(b, bar.getWidth() - 5,
						bar.getHeight() - 5));
			}
			bar.setBitmapAlign(3);
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		super.draw(c, p);

		// Info is drawn over the superclass output only while the panel is shown, in view, has a
		// target and has not been released.
		if (shown && inView && target != null && bar != null) {
			clipToBounds(c);
			drawInfo(c, p);
		}
	}

	/** 子控件发生事件 */
	@Override
	public void onPress(Widget2 source) {
		// 子控件发生事件时将事件向上传递
		super.onPress(source);
		// The handler receives the child's own index so it can tell which child fired; without a
		// handler, only the superclass handling runs.
		if (resultHandler != null) {
			resultHandler.handleResult(this, source, source.getIndex());
		}
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	@Override
	public void release() {
		super.release();
		// With bar nulled here, draw's null check skips drawInfo and setTarget no longer touches
		// the bar.
		target = null;
		bar = null;
		icon = null;
	}

}
