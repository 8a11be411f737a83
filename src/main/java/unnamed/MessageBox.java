package unnamed;

import android.graphics.Bitmap;

/**
 * Modal message box: a title, a wrapped message and up to two buttons along the bottom, the
 * positive one on the left and the negative one on the right. A pressed button reports its
 * index (0 positive, 1 negative) to its own listener, or to the box listener when it has none,
 * and closes the box. Static show(String) shows a short text as a toast; showMessage and
 * show(title, message) open a box with an OK button; hasEnoughGold checks the gold balance.
 */
public class MessageBox extends SelectionWindow {
	private static final int BOX_WIDTH = 400;
	private static final int BOX_HEIGHT = 240;
	private static final int POSITIVE = 0;
	private static final int NEGATIVE = 1;

	private final TextLabel2 messageLabel;
	private final TextLabel[] buttons = new TextLabel[2];
	private final ResultListener2[] buttonListeners = new ResultListener2[2];

	public MessageBox() {
		super(BOX_WIDTH, BOX_HEIGHT);
		Panel content = getContentArea();
		int buttonRow = ResourceCache.getUiBitmap(110).getHeight() + 6;
		int textHeight = content.getHeight() - buttonRow - 10;
		messageLabel = new TextLabel2(content.getWidth() >> 1, 5 + (textHeight >> 1), content.getWidth() - 40, textHeight);
		messageLabel.setAnchorFlags(1 | 2);
		messageLabel.setTextAlign(1 | 2);
		messageLabel.setFont(UiStyles.FONT_SIZE_20);
		messageLabel.setTouchable(false);
		content.addChild(messageLabel);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	/**
	 * The left button; a null listener leaves the result to the box listener.
	 */
	public void setPositiveButton(String label, ResultListener2 listener) {
		setButton(POSITIVE, label == null || label.length() == 0 ? "确定" : label, listener);
	}

	/**
	 * The right button; a null listener leaves the result to the box listener.
	 */
	public void setNegativeButton(String label, ResultListener2 listener) {
		setButton(NEGATIVE, label == null || label.length() == 0 ? "取消" : label, listener);
	}

	private void setButton(int index, String label, ResultListener2 listener) {
		if (buttons[index] == null) {
			Bitmap up = ResourceCache.getUiBitmap(110);
			buttons[index] = new TextLabel(getWidth() >> 1, getHeight() - 6, getWidth() - 40, up.getHeight());
			buttons[index].setFrameAB(up, ResourceCache.getUiBitmap(111));
			buttons[index].setCacheType((byte) 22);
			buttons[index].setFont(UiStyles.FONT_SIZE_22);
			buttons[index].setPlainColor(0xffffffff);
			buttons[index].setIndex(index);
			buttons[index].setListener(this);
			addChild(buttons[index]);
		}
		buttons[index].setText(label);
		buttonListeners[index] = listener;
		layoutButtons();
	}

	/**
	 * A lone button is centred; two split the width either side of the middle.
	 */
	private void layoutButtons() {
		boolean both = buttons[POSITIVE] != null && buttons[NEGATIVE] != null;
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == null) {
				continue;
			}
			if (both) {
				buttons[i].setWidth((getWidth() >> 1) - 20);
				buttons[i].setX(i == POSITIVE ? (getWidth() >> 1) - 5 : (getWidth() >> 1) + 5);
				buttons[i].setAnchorFlags(32 | (i == POSITIVE ? 8 : 4));
			} else {
				buttons[i].setWidth((getWidth() >> 1) - 20);
				buttons[i].setX(getWidth() >> 1);
				buttons[i].setAnchorFlags(32 | 1);
			}
		}
	}

	/**
	 * A button press reports its index and closes the box; the close button only closes it.
	 */
	@Override
	public void onPress(Widget2 source) {
		if (source == button) {
			dismiss();
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			if (source == buttons[i]) {
				ResultListener2 target = buttonListeners[i] != null ? buttonListeners[i] : listener;
				if (target != null) {
					target.onResult(this, i);
				}
				// The listener may have closed the box already.
				if (isVisible()) {
					dismiss();
				}
				return;
			}
		}
	}

	/**
	 * Shows text as a toast at the bottom of the screen.
	 */
	public static void show(String text) {
		TipToast toast = TipToast.getInstance();
		toast.addText(text);
		toast.show();
	}

	/**
	 * Opens a box with the message and an OK button and returns it, so a listener can be added.
	 */
	public static MessageBox showMessage(String message) {
		return show(null, message);
	}

	/**
	 * Opens a box with a title, the message and an OK button and returns it.
	 */
	public static MessageBox show(String title, String message) {
		MessageBox box = new MessageBox();
		if (title != null) {
			box.setTitle(title);
		}
		box.setMessage(message);
		box.setPositiveButton(null, null);
		box.show();
		return box;
	}

	/**
	 * True when the player holds at least cost gold coins; otherwise says so in a toast.
	 */
	public static boolean hasEnoughGold(int cost) {
		if (PlayerData.getInstance().getGold() >= cost) {
			return true;
		}
		show("金币不足");
		return false;
	}
}
