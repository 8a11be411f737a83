package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 技能属性Widget
 */
public class LevelDialog extends TipPanel {

	private Panel headerPanel;
	private Panel bodyPanel;
	private Panel infoPanel;
	private TextLabel2 hintText;
	private TextLabel message, closeButton;
	private Skill player;

	/**
	 * 构造方法
	 * 
	 * @param player
	 *            球员对象
	 */
	public LevelDialog(Skill player) {
		// The dialog is centred on the design screen. The height of 355 is only a starting bound,
		// because the constructor ends by shrinking the dialog to its content.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 250, 355);
		setFocusable(false);
		setAnchor(Graphics.HCENTER | Graphics.VCENTER);
		setBackgroundColor(0xff062038);
		this.player = player;

		// The header is as tall as the title bitmap, so every row below is placed from that
		// bitmap's height.
		Bitmap title = ResourceCache.getUiBitmap(59);
		headerPanel = new Panel(0, 0, getWidth(), title.getHeight());
		headerPanel.setLayoutStatus((byte) 6);
		headerPanel.setBackground(title);
		headerPanel.setFocusable(false);
		// The right edge of the close button sits 5 px inside the right edge of the header, and
		// the button is centred vertically in the header.
		closeButton = new TextLabel(headerPanel.getWidth() - 5, headerPanel
				.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache
				.getUiBitmap(58));
		closeButton.setAnchor(Graphics.RIGHT | Graphics.VCENTER);
		headerPanel.add(closeButton);
		add(headerPanel);
		// The body starts under the header and at first fills the rest of the 355 px (355 minus
		// the title height).
		bodyPanel = new Panel(0, headerPanel.getBottom(), getWidth(), getHeight()
				- headerPanel.getHeight());
		add(bodyPanel);
		// This must run before the two resize lines below. The body is shrunk first so that the
		// dialog's own content height sees the smaller body.
		fillDetails(bodyPanel, player);

		bodyPanel.setHeight(bodyPanel.getContentHeight());
		setHeight(getContentHeight());
	}

	/**
	 * The dialog is shown as soon as it is built. The caller gets the instance back in order to
	 * attach a listener or message.
	 */
	public static final LevelDialog create(Skill player) {
		LevelDialog dialog = new LevelDialog(player);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示基本信息面板
	 * 
	 * @param panel
	 *            信息面板
	 * @param cupPlayer
	 *            球员数据
	 */
	private void fillDetails(Panel panel, Skill cupPlayer) {
		Bitmap bmp = ResourceCache.getUiBitmap(195);

		// Each row starts 100 px tall and is shrunk to its content plus padding before the next
		// row is placed at its getBottom(). Shrinking after that point would make the rows overlap
		// or leave gaps.
		Panel namePanel = new Panel(0, 0, panel.getWidth(), 100);
		namePanel.setFocusable(false);
		namePanel.setLayoutStatus((byte) 36);
		namePanel.setBackground(bmp);
		panel.add(namePanel);

		TextLabel nameLabel = new TextLabel(namePanel.getWidth() >> 1, 15);
		nameLabel.setImage(ResourceCache.getUiBitmap(34));
		nameLabel.setAnchor(Graphics.TOP | Graphics.HCENTER);
		nameLabel.setIcon(cupPlayer.getIcon());
		nameLabel.setFocusable(false);
		namePanel.add(nameLabel);
		// 描述
		TextLabel2 descLabel = new TextLabel2(10, nameLabel.getBottom() + 10,
				panel.getWidth() - 20);
		descLabel.setText(cupPlayer.getDescription(), UiStyles.FONT_SIZE_16F);
		descLabel.setAnchor(Graphics.TOP | Graphics.LEFT);
		descLabel.setColor(0xff5ABDEA);
		descLabel.setFocusable(false);
		namePanel.add(descLabel);
		namePanel.setHeight(namePanel.getContentHeight() + 10);		

		namePanel = new Panel(0, namePanel.getBottom(), panel.getWidth(), 100);
		namePanel.setFocusable(false);
		namePanel.setLayoutStatus((byte) 36);
		namePanel.setBackground(bmp);
		panel.add(namePanel);
		TextLabel2 needLevel = new TextLabel2(20, 15);
		needLevel
				.setText("需经理等级:\r" + (int) cupPlayer.getRequiredLevel() + "\r",
						UiStyles.FONT_SIZE_16F);
		needLevel.setAnchor(Graphics.TOP | Graphics.LEFT);
		needLevel.setFocusable(false);
		// Segment 0 takes the caption colour and segment 1 takes the value colour.
		if (needLevel.isRichText()) {
			RichText[] roleText = needLevel.getRichTexts();
			roleText[0].setColor(0xff4C97BB);
			// The required level shows white when the requirement is met and red when it is not.
			roleText[1].setColor(cupPlayer.meetsLevelRequirement() ? 0xffffffff
					: 0xffff0000);
		}
		namePanel.add(needLevel);
		namePanel.setHeight(namePanel.getContentHeight() + 10);		

		namePanel = new Panel(0, namePanel.getBottom(), panel.getWidth(), 100);
		namePanel.setFocusable(false);
		namePanel.setLayoutStatus((byte) 36);
		namePanel.setBackground(bmp);
		panel.add(namePanel);
		TextLabel2 positionsText = new TextLabel2(
				namePanel.getWidth() >> 1, 15);
		positionsText
				.setText("推荐位置：\r" + getPlayer().getRecommendedPosition() + "\r",
						UiStyles.FONT_SIZE_16F);
		positionsText.setAnchor(Graphics.TOP | Graphics.HCENTER);
		positionsText.setFocusable(false);
		if (positionsText.isRichText()) {
			RichText[] roleText = positionsText.getRichTexts();
			roleText[0].setColor(0xff4C97BB);
			roleText[1].setColor(0xffffffff);
		}
		namePanel.add(positionsText);
		namePanel.setHeight(namePanel.getContentHeight() + 15);
		// 等级
		infoPanel = new Panel(0, namePanel.getBottom(), panel.getWidth(), 100);
		infoPanel.setFocusable(false);
		panel.add(infoPanel);

		TextLabel2 levelLabel = new TextLabel2(20, 15);
		levelLabel
				.setText("当前等级:\r" + (int) cupPlayer.getLevel() + "\r",
						UiStyles.FONT_SIZE_16F);
		levelLabel.setAnchor(Graphics.TOP | Graphics.LEFT);
		levelLabel.setFocusable(false);
		if (levelLabel.isRichText()) {
			RichText[] roleText = levelLabel.getRichTexts();
			roleText[0].setColor(0xff4C97BB);
			roleText[1].setColor(0xffffffff);
		}

		infoPanel.add(levelLabel);

		TextLabel2 levelUpText = new TextLabel2(levelLabel.getLeft(), levelLabel
				.getBottom() + 5);
		levelUpText.setText(cupPlayer.getUpgradeText(),
				UiStyles.FONT_SIZE_16F);
		levelUpText.setAnchor(Graphics.TOP | Graphics.LEFT);
		levelUpText.setFocusable(false);
		// When the text is rich, getUpgradeText() must give at least four segments, or these
		// indexes throw.
		if (levelUpText.isRichText()) {
			RichText[] roleText = levelUpText.getRichTexts();
			roleText[0].setColor(0xffffffff);
			roleText[1].setColor(0xff4C97BB);
			roleText[2].setColor(0xffffffff);
			roleText[3].setColor(0xff00EC2C);
		}
		infoPanel.add(levelUpText);

		infoPanel.setHeight(infoPanel.getContentHeight());

		Bitmap button = ResourceCache.getUiBitmap(218);
		// Id 624 is how setMessage() finds this button later to move it below the message.
		TextLabel opButton = new TextLabel(0, infoPanel.getBottom() + 30, getWidth(),
				button.getHeight());
		opButton.setAnchor(Graphics.BOTTOM | Graphics.LEFT);
		opButton.setId(624);
		opButton.setLayoutStatus((byte) 6);
		opButton.setBackground(button);
		opButton.setFocusable(false);
		panel.add(opButton);

		// This overrides the setFocusable(false) at the start of the constructor. The dialog takes
		// focus only for an active skill.
		setFocusable(cupPlayer.isActive());
	}

	public Skill getPlayer() {
		return player;
	}

	/**
	 * 更新内容
	 */
	@Override
	public void update() {
		super.update();
		// Close is checked first. A click on the message only reports result code 0 to the
		// listener and does not dismiss the dialog.
		if (closeButton.isClicked()) {
			dismiss();
		} else if (message != null && message.isClicked()) {
			if (listener != null) {
				listener.onResult(this, 0);
			}
		}
	}

	/**
	 * 设置对话框提示语
	 * 
	 * @param text
	 *            提示语文本
	 */
	public void setMessage(String text) {
		// The message button is built only once. Later calls change only its text, and the
		// getParent() check keeps it from being added twice.
		if (message == null) {
			int x = bodyPanel.getWidth() >> 1;
			// The button is centred and sits 20 px below the info panel.
			int y = infoPanel.getBottom() + 20;
			Bitmap normal = ResourceCache.getUiBitmap(103);
			Bitmap down = ResourceCache.getUiBitmap(104);
			message = new TextLabel(x, y, normal.getWidth(), normal
					.getHeight());
			message.setImages(normal, down);
			message.setTextColor(0xffffffff);
			message.setFont(UiStyles.FONT_SIZE_16F);
			message.setAnchor(Graphics.TOP | Graphics.HCENTER);
		}
		message.setText(text);
		if (message.getParent() == null) {
			bodyPanel.add(message);
		}
		TextLabel nextButton = (TextLabel) bodyPanel
				.findById(624);
		if (nextButton != null) {
			// The button with id 624 is moved 10 px below the message, and then the body and
			// dialog are shrunk again.
			nextButton.setY(message.getBottom() + 10);
		}
		bodyPanel.setHeight(bodyPanel.getContentHeight());
		setHeight(getContentHeight());
	}

	public TextLabel getMessage() {
		return message;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// closeButton becomes null, so update() must not run after release.
		super.release();
		closeButton = null;
		player = null;
		hintText = null;
	}

	public void onConfirm() {
		dismiss();
	}
}
