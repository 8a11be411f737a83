package unnamed;

import android.graphics.Bitmap;

/**
 * Confirmation window for upgrading a research entry of the strategy centre (SceneFriends):
 * the entry's title, description and optional icon, the icon of the required item, a coloured
 * message (the upgrade time) and a confirm button that reports 0 to the listener.
 */
public class UpgradeDialog extends SelectionWindow {
	private Panel body;
	private TextLabel iconLabel;
	private TextLabel2 titleLabel;
	private TextLabel2 introLabel;
	private TextLabel requirementLabel;
	private TextLabel2 messageLabel;
	private TextLabel confirmButton;

	/**
	 * The layout mode; SceneFriends opens mode 2, the only layout this window has.
	 */
	public UpgradeDialog(byte mode) {
		super(340, 320);
		setTitle("");
		body = new Panel(contentArea.getWidth() >> 1, 10, contentArea.getWidth() - 20,
				contentArea.getHeight() - 70);
		body.setAnchorFlags(17);
		body.setCacheType((byte) 20);
		body.setTints(new int[] { 0xFF010941, 0xFF0C539E });
		body.setCacheOffsets(1, 1);
		body.setVisible(false);
		contentArea.addChild(body);

		confirmButton = new TextLabel(contentArea.getWidth() >> 1, contentArea.getHeight() - 10);
		confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		confirmButton.setFont(UiStyles.FONT_SIZE_20);
		confirmButton.setAnchorFlags(33);
		confirmButton.setPlainColor(-1);
		contentArea.addChild(confirmButton);
	}

	/**
	 * Title and description of the entry; an icon id below 0 shows no icon.
	 */
	public void setHeader(String title, String intro, int iconId) {
		int width = body.getWidth() - 20;
		if (iconId >= 0) {
			iconLabel = new TextLabel(10, 10);
			iconLabel.setImage(ResourceCache.getIconBitmap("" + iconId));
			iconLabel.setAnchorFlags(20);
			body.addChild(iconLabel);
		}
		int x = iconLabel != null ? iconLabel.getRightEdge() + 8 : 10;
		titleLabel = new TextLabel2(x, 10, width - (x - 10));
		titleLabel.setText(title, UiStyles.FONT_SIZE_22);
		titleLabel.setTextColor(0xFF40D0FF);
		titleLabel.setAnchorFlags(20);
		body.addChild(titleLabel);
		introLabel = new TextLabel2(10, titleLabel.getBottomEdge() + 8, width);
		introLabel.setText(intro == null ? "" : intro, UiStyles.FONT_SIZE_18);
		introLabel.setTextColor(-1);
		introLabel.setAnchorFlags(20);
		body.addChild(introLabel);
	}

	/**
	 * The item the upgrade needs, shown as its icon in the frame of the given quality.
	 */
	public void setRequirement(byte quality, int iconId) {
		Item2 item = new Item2();
		item.setQuality(quality);
		item.setIconId((short) iconId);
		Bitmap icon = item.getIcon();
		if (icon != null) {
			int y = introLabel != null ? introLabel.getBottomEdge() + 10 : 10;
			requirementLabel = new TextLabel(body.getWidth() >> 1, y);
			requirementLabel.setImage(icon);
			requirementLabel.setAnchorFlags(17);
			body.addChild(requirementLabel);
		}
	}

	public void setButtonText(String text) {
		confirmButton.setText(text);
	}

	/**
	 * A line of text in the given colour at the bottom of the body.
	 */
	public void setMessage(String message, int color) {
		if (messageLabel == null) {
			messageLabel = new TextLabel2(body.getWidth() >> 1, body.getHeight() - 10, body.getWidth() - 20);
			messageLabel.setAnchorFlags(33);
			body.addChild(messageLabel);
		}
		messageLabel.setText(message, UiStyles.FONT_SIZE_20);
		messageLabel.setTextColor(color);
	}

	@Override
	public void show() {
		showBase();
	}

	/**
	 * The close button only closes; the confirm button reports 0 and closes.
	 */
	@Override
	public void update() {
		super.update();
		if (button != null && button.isClicked()) {
			dismiss();
		} else if (confirmButton != null && confirmButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 0);
			}
			dismiss();
		}
	}

	@Override
	public void release() {
		super.release();
		body = null;
		iconLabel = null;
		titleLabel = null;
		introLabel = null;
		requirementLabel = null;
		messageLabel = null;
		confirmButton = null;
	}
}
