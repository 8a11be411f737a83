/*
 * Builds a 537 by 240 login panel with an account row and a password row, each holding a label and
 * a text field in a container. It also adds an account-list button, a save-password toggle and a
 * confirm button. Presses go through onPress to resultHandler as codes 70 (account list), 71
 * (toggle) and 72 (confirm). The caller checks validate and then reads the fields through
 * getUsername and getPassword; the save-password flag lives in the shared UserSession.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class LoginDialog extends Widget {

	private TextInputWidget[] inputFields;
	private TextLabel accountListButton, passwordButton, confirmButton;
	private UserSession account;
	private String username, password;
	private static final String[] LABELS = { "账号", "密码" };
	private static final String[] HINTS = { "请输入帐号", "请输入密码" };
	/**
	 * Passed to each field's setIndex: 0 for the account row and 1 for the password row.
	 */
	private static final byte[] TYPES = { 0, 1 };

	public LoginDialog(String username, String password) {
		setWidth(537);
		setHeight(240);
		setCacheType((byte) 50);
		setVisible(false);
		setFrames(new Bitmap[] { null, ResourceCache.getUiBitmap(0),
				null, null, ResourceCache.getUiBitmap(50) });
		account = UserSession.getInstance();
		this.username = username;
		this.password = password;
		buildUi();
	}

	/**
	 * Draws the title bitmap centered 10 pixels above the top edge; the clip is widened to the
	 * design screen so clipToBounds doesn't cut it, then restored.
	 */
	private void drawTitle(Canvas canvas, Paint paint) {
		Rect clip = canvas.getClipBounds();
		GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		int sx = getScreenX(), w = getWidth(), sy = getScreenY();
		GraphicsUtil.drawBitmap(canvas, paint, ResourceCache.getUiBitmap(366),
				sx + (w >> 1), sy - 10, 3);
		canvas.clipRect(clip, Region.Op.REPLACE);
	}

	private void buildUi() {
		Bitmap f = ResourceCache.getUiBitmap(40);
		int[] ws = { 265, 168 };
		inputFields = new TextInputWidget[LABELS.length];
		for (int i = 0; i < LABELS.length; i++) {
			// 容器
			Panel container = new Panel(getWidth() >> 1, i * 76 + 45, 470, 52);
			container.setAnchorFlags(17);
			container.setVisible(false);
			// 标签
			TextLabel2 label = new TextLabel2(20, container.getHeight() >> 1);
			label.setText(LABELS[i], UiStyles.FONT_SIZE_20);
			label.setTextColors(0xFFFFFFFF, 0xFF11396E);
			label.setAnchorFlags(6);
			label.setVisible(false);
			container.addChild(label);
			// 输入框
			inputFields[i] = new TextInputWidget(78, container.getHeight() >> 1, ws[i], f.getHeight());
			inputFields[i].setAnchorFlags(6);
			inputFields[i].setCacheType((byte) 6);
			inputFields[i].setFrameA(f);
			inputFields[i].setIndex(TYPES[i]);
			inputFields[i].setHint(HINTS[i]);
			inputFields[i].setTextColor(0xFFFFFFFF);
			inputFields[i].setMaxLength(20);
			if (i == 0)
				inputFields[i].setText(username);
			else if (i == 1) {
				// When saving the password is off, the preset password is dropped so the field
				// starts empty.
				if (!account.isEnabled())
					password = "";
				inputFields[i].setPassword(true);
				inputFields[i].setText(password);
			}
			container.addChild(inputFields[i]);
			// Row 0 must be built first, because the password row places its toggle at the account
			// field's right edge and its caption under the account-list button.
			if (i == 0) {
				accountListButton = new TextLabel(container.getWidth() - 7,
						container.getHeight() >> 1);
				accountListButton.setListener(this);
				accountListButton.setPlainColor(0xFFFFFFFF);
				accountListButton.setText("帐号列表");
				accountListButton.setFont(UiStyles.FONT_ALT_22);
				accountListButton.setAnchorFlags(10);
				container.addChild(accountListButton);
			} else if (i == 1) {
				passwordButton = new TextLabel(inputFields[0].getRightEdge(),
						container.getHeight() >> 1);
				passwordButton.setListener(this);
				// Image 44 or 43 mirrors the saved-password flag; onPress swaps it the same way.
				if (account.isEnabled())
					passwordButton.setImage(ResourceCache.getUiBitmap(44));
				else
					passwordButton.setImage(ResourceCache.getUiBitmap(43));
				passwordButton.setAnchorFlags(10);
				container.addChild(passwordButton);
				TextLabel2 passwordLabel = new TextLabel2(accountListButton.getAnchorX(), container.getHeight() >> 1);
				passwordLabel.setText("保存密码", UiStyles.FLASH_FONTS[0]);
				passwordLabel.setTextColor(0xFFFFFFFF);
				passwordLabel.setAnchorFlags(6);
				passwordLabel.setVisible(false);
				container.addChild(passwordLabel);
			}

			addChild(container);
		}
		// 确定按钮
		confirmButton = new TextLabel(getWidth() >> 1, getHeight() - 5);
		confirmButton.setListener(this);
		// The confirm images are chosen once here from the session state.
		if (account.isIncomplete()) {
			confirmButton.setImages(ResourceCache.getUiBitmap(21),
					ResourceCache.getUiBitmap(24));
		} else {
			confirmButton.setImages(ResourceCache.getUiBitmap(531),
					ResourceCache.getUiBitmap(532));
		}
		confirmButton.setAnchorFlags(33);
		addChild(confirmButton);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		clipToBounds(canvas);
		drawTitle(canvas, paint);
	}

	@Override
	public void onPress(Widget2 source) {
		super.onPress(source);
		if (source == null)
			return;
		if (source == accountListButton) {
			if (resultHandler != null)
				resultHandler.handleResult(this, source,
						70);
		} else if (source == passwordButton) {
			// Toggles the shared flag before notifying, so the handler sees the new state.
			account.setEnabled(!account.isEnabled());
			if (account.isEnabled())
				passwordButton.setImage(ResourceCache.getUiBitmap(44));
			else
				passwordButton.setImage(ResourceCache.getUiBitmap(43));
			if (resultHandler != null)
				resultHandler.handleResult(this, source,
						71);
		} else if (source == confirmButton) {
			if (resultHandler != null)
				resultHandler.handleResult(this, source,
						72);
		}
	}

	/**
	 * Returns false and shows a toast naming the first empty field, account before password; null
	 * and empty text both count as empty.
	 */
	public boolean validate() {
		if (inputFields == null || inputFields.length < 2) {
			GraphicsUtil.showToast("登陆异常。找客户端");
			return false;
		}
		// 检查是否为空
		String text;
		for (int i = 0; i < inputFields.length; i++) {
			text = inputFields[i].getText();
			if (text == null || "".equals(text)) {
				GraphicsUtil.showToast(LABELS[i] + "不能为空");
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the field's current text, not the value given to the constructor.
	 */
	public String getUsername() {
		return inputFields[0].getText();
	}

	public String getPassword() {
		return inputFields[1].getText();
	}

	@Override
	public void release() {
		super.release();
		if (inputFields != null) {
			for (int i = 0; i < inputFields.length; i++) {
				inputFields[i] = null;
			}
			inputFields = null;
		}
		account = null;
		accountListButton = null;
		passwordButton = null;
		confirmButton = null;
		username = null;
		password = null;
	}
}
