/*
 * Shows a centered pop-up with an item's 48×48 icon, name and description, plus optional left,
 * center and right buttons that are created on demand. setItem or setItemInfo fills the views.
 * update polls button clicks each frame and reports 0 for left, 1 for right and 2 for center to
 * the listener field. draw adds an optional message under the info panel. The dialog owns the
 * scaled icon bitmap: each refill recycles the previous one, and release recycles the last.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

// 道具信息，可以显示名称、描述、图标以及操作按钮。
/**
 *
 * 设置项对话框
 *
 */
public class ItemInfoDialog extends TipPanel {
	/**
	 * Closes the dialog without calling the listener.
	 */
	private TextLabel closeButton;

	/**
	 * Holds the icon row and the description; draw places the extra message 20 pixels below its
	 * bottom.
	 */
	protected Panel panel;

	/**
	 * 道具
	 */
	protected Item2 item;

	/**
	 * 左按钮
	 */
	protected TextLabel leftButton;

	/**
	 * 右按钮
	 */
	protected TextLabel rightButton;
	
	/**
	 * 中间按钮
	 */
	protected TextLabel centerButton;
	/**
	 * 图标
	 */
	private TextLabel iconView;

	
	/**
	 * 图标
	 */
	private Bitmap iconBitmap;

	/**
	 * 名称
	 */
	private TextLabel2 nameView;

	/**
	 * 描述
	 */
	private TextLabel2 descView;

	/**
	 * 附加消息
	 */
	protected String message;
	
	/**
	* 构造函数
	*/
	public ItemInfoDialog() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 350, 325);
		Bitmap titleBitmap = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] {
				titleBitmap,
				null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171)
		});
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		setVisible(false);
		closeButton = new TextLabel(getWidth() - 2, titleBitmap.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);

		panel = new Panel(getWidth() >> 1, 50, getWidth() - 20, 160);
		panel.setAnchorFlags(17);
		panel.setCacheType((byte) 20);
		panel.setTints(new int[] { -16709311, -16756321 });
		panel.setCacheOffsets(3, 3);
		panel.setCacheParamA(1);
		panel.setVisible(false);
		panel.setIndex(1000);
		addChild(panel);

		Panel iconPanel = new Panel(panel.getWidth() >> 1, 15, 265, 71);
		iconPanel.setVisible(false);
		iconPanel.setCacheType((byte) 6);
		iconPanel.setFrameA(ResourceCache.getUiBitmap(349));
		iconPanel.setAnchorFlags(17);
		panel.addChild(iconPanel);

		iconView = new TextLabel(10, iconPanel.getHeight() >> 1);
		iconView.setVisible(false);
		iconView.setImage(ResourceCache.getUiBitmap(34));
		iconView.setAnchorFlags(6);
		iconView.setBitmapAlign(3);
		iconPanel.addChild(iconView);

		nameView = new TextLabel2(iconView.getRightEdge() + 5, iconPanel.getHeight() >> 1);
		nameView.setVisible(false);
		nameView.setText("手动设置道具名字", UiStyles.FONT_SIZE_20);
		nameView.setTextColor(-1);
		nameView.setAnchorFlags(6);
		iconPanel.addChild(nameView);

		// The description fills the panel from 10 pixels under the icon row to 5 pixels above the
		// panel's bottom, centered in that strip; a top of 96 would give height 160 − 96 − 5 = 59
		// and center y 96 + 29 = 125.
		int descTop = iconPanel.getBottomEdge() + 10;
		int descHeight = panel.getHeight() - descTop - 5;
		descView = new TextLabel2(panel.getWidth() >> 1, descTop + (descHeight >> 1), panel.getWidth() - 10,
				descHeight);
		descView.setVisible(false);
		descView.setAnchorFlags(3);
		descView.setTextAlign(3);
		descView.setText("设置内容");
		panel.addChild(descView);

		// Null means draw adds no extra text.
		message = null;
	}

	public TextLabel getRightButton() {
		return rightButton;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		super.draw(g, paint);
		if (panel != null && message != null) {
			int x = getScreenX() + (getWidth() >> 1);
			int y = panel.getScreenY() + panel.getHeight() + 20;
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16F, message, -1, x, y, 3);
		}
	}

	/**
	 * A null item only stores null and leaves the previous icon, name and description showing. The
	 * old bitmap is recycled only after the view points at the new one, and not when scaling
	 * returned the same object.
	 */
	public void setItem(Item2 item) {
		this.item = item;
		if (this.item != null) {
			Bitmap oldBitmap = iconBitmap;
			iconBitmap = GraphicsUtil.scaleBitmap(this.item.getIcon(), 48, 48);
			iconView.setBitmap(iconBitmap);
			if (oldBitmap != null && oldBitmap != iconBitmap) {
				oldBitmap.recycle();
			}
			nameView.setText(this.item.getName());
			nameView.setTextColor(-1);
			// Any failure reading the first tag, such as a null or empty tag array, shows a
			// fallback text instead.
			try {
				descView.setText(this.item.getTags()[0]);
			} catch (Exception exception) {
				descView.setText("描述属性获取异常，找服务器！");
			}
		}
	}

	public void setMessage(String message) {
		// An empty string is stored as null so that draw skips it.
		if (message == null || "".equals(message)) {
			this.message = null;
		} else {
			this.message = message;
		}
	}
	public void setItemInfo(String smallName, String desc, int bitmapId) {

		Bitmap oldBitmap = this.iconBitmap;
		// The icon is looked up by the id's decimal string, scaled to 48×48, and the old one is
		// recycled the same way as in setItem.
		this.iconBitmap = GraphicsUtil.scaleBitmap(ResourceCache.getIconBitmap(bitmapId+""), 48, 48);
		iconView.setBitmap(iconBitmap);
		if (oldBitmap != null && oldBitmap != iconBitmap) {
			oldBitmap.recycle();
		}
		nameView.setText(smallName);
		nameView.setTextColor(-1);
		descView.setText(desc);
	}

	@Override
	public void update() {
		super.update();
		// Only the first clicked button in this order is handled per frame. Close dismisses
		// silently; center and right report and dismiss; left reports 0 and keeps the dialog open.
		if (closeButton.isClicked()) {
			dismiss();
		} else if (centerButton != null && centerButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 2);
			}
			dismiss();
		}else if (leftButton != null && leftButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 0);
			}
		} else if (rightButton != null && rightButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 1);
			}
			dismiss();
		}
	}
	/**
	* 设置中间按钮
	*
	* @param text 按钮文字
	*/
	public void setCenterButton(String text) {
		// The button is created once; later calls change only its text and font. Removing before
		// adding leaves it in the child list exactly once, whether it was just added or was
		// already there.
		if (centerButton == null) {
			centerButton = new TextLabel(getWidth() >> 1, getHeight() - 15);
			centerButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			centerButton.setText(text);
			centerButton.setAnchorFlags(33);
			centerButton.setTextColor(-1);
			addChild(centerButton);
		}
		removeChild(centerButton);

		centerButton.setFont(UiStyles.FONT_SIZE_23);
		centerButton.setText(text);
		addChild(centerButton);
	}
	/**
	 * 设置左按钮
	 *
	 * @param text 按钮文字
	 */
	public void setLeftButton(String text) {
		// Same lazy pattern as the center button, placed bottom-left; its click reports 0 without
		// dismissing.
		if (leftButton == null) {
			leftButton = new TextLabel(10, getHeight() - 15);
			leftButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			leftButton.setText(text);
			leftButton.setAnchorFlags(36);
			leftButton.setTextColor(-1);
			addChild(leftButton);
		}
		removeChild(leftButton);

		leftButton.setFont(UiStyles.FONT_SIZE_23);
		leftButton.setText(text);
		addChild(leftButton);
	}

	/**
	 * 设置右按钮
	 *
	 * @param text 按钮文字
	 */
	public void setRightButton(String text) {
		if (rightButton == null) {
			rightButton = new TextLabel(getWidth() - 10, getHeight() - 15);
			rightButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			rightButton.setText(text);
			rightButton.setAnchorFlags(40);
			rightButton.setTextColor(-1);
			addChild(rightButton);
		}
		removeChild(rightButton);

		rightButton.setFont(UiStyles.FONT_SIZE_23);
		rightButton.setText(text);
		addChild(rightButton);
	}

	@Override
	public void release() {
		// Recycles the owned icon bitmap; update dereferences closeButton, so update must not run
		// after this.
		super.release();
		item = null;
		leftButton = null;
		rightButton = null;
		centerButton = null;
		closeButton = null;
		panel = null;
		iconView = null;
		descView = null;
		nameView = null;
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}
	
}
