/*
 * Dialog describing a Skill: a header with a close button, then stacked sections for the icon and
 * description, required level, recommended position, current level with upgrade text, and a button
 * with id 624. The constructor builds the sections through fillDetails, then shrinks the body and
 * dialog to their content. setMessage later adds a message button under the level section, moves
 * the id-624 button past it and resizes again. update dismisses on close and reports message
 * clicks to listener with result 0.
 */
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
	/**
	 * message is created lazily by setMessage, so update allows for it being null.
	 */
	private TextLabel message, closeButton;
	private Skill player;

	/**
	 * 构造方法
	 * 
	 * @param player
	 *            球员对象
	 */
	public LevelDialog(Skill player) {
		// The 355 height is only a starting value; it is replaced by the content height at the end
		// of the constructor.
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 250, 355);
		setVisible(false);
		setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
		setShadowColor(0xff062038);
		// Must be set before fillDetails, which reads the position through getPlayer().
		this.player = player;

		Bitmap title = ResourceCache.getUiBitmap(59);
		headerPanel = new Panel(0, 0, getWidth(), title.getHeight());
		headerPanel.setCacheType((byte) 6);
		headerPanel.setFrameA(title);
		headerPanel.setVisible(false);
		closeButton = new TextLabel(headerPanel.getWidth() - 5, headerPanel
				.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache
				.getUiBitmap(58));
		closeButton.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
		headerPanel.addChild(closeButton);
		addChild(headerPanel);
		bodyPanel = new Panel(0, headerPanel.getBottomEdge(), getWidth(), getHeight()
				- headerPanel.getHeight());
		addChild(bodyPanel);
		fillDetails(bodyPanel, player);

		// The body is resized first so the dialog's content height includes its final size.
		bodyPanel.setHeight(bodyPanel.getContentHeight());
		setHeight(getContentHeight());
	}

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

		// Each section starts 100 tall and is resized to its content plus padding before the next
		// one is placed at its bottom edge, so that resize order matters.
		Panel namePanel = new Panel(0, 0, panel.getWidth(), 100);
		namePanel.setVisible(false);
		namePanel.setCacheType((byte) 36);
		namePanel.setFrameA(bmp);
		panel.addChild(namePanel);

		TextLabel nameLabel = new TextLabel(namePanel.getWidth() >> 1, 15);
		nameLabel.setImage(ResourceCache.getUiBitmap(34));
		nameLabel.setAnchorFlags(Graphics.TOP | Graphics.HCENTER);
		nameLabel.setBitmap(cupPlayer.getIcon());
		nameLabel.setVisible(false);
		namePanel.addChild(nameLabel);
		// 描述
		TextLabel2 descLabel = new TextLabel2(10, nameLabel.getBottomEdge() + 10,
				panel.getWidth() - 20);
		descLabel.setText(cupPlayer.getDescription(), UiStyles.FONT_SIZE_16F);
		descLabel.setAnchorFlags(Graphics.TOP | Graphics.LEFT);
		descLabel.setTextColor(0xff5ABDEA);
		descLabel.setVisible(false);
		namePanel.addChild(descLabel);
		namePanel.setHeight(namePanel.getContentHeight() + 10);		

		namePanel = new Panel(0, namePanel.getBottomEdge(), panel.getWidth(), 100);
		namePanel.setVisible(false);
		namePanel.setCacheType((byte) 36);
		namePanel.setFrameA(bmp);
		panel.addChild(namePanel);
		TextLabel2 needLevel = new TextLabel2(20, 15);
		needLevel
				.setText("需经理等级:\r" + (int) cupPlayer.getRequiredLevel() + "\r",
						UiStyles.FONT_SIZE_16F);
		needLevel.setAnchorFlags(Graphics.TOP | Graphics.LEFT);
		needLevel.setVisible(false);
		// When segments exist, at least two are assumed; the second turns red if
		// meetsLevelRequirement() is false and white otherwise.
		if (needLevel.hasSegments()) {
			RichText[] roleText = needLevel.getSegments();
			roleText[0].setColor(0xff4C97BB);
			roleText[1].setColor(cupPlayer.meetsLevelRequirement() ? 0xffffffff
					: 0xffff0000);
		}
		namePanel.addChild(needLevel);
		namePanel.setHeight(namePanel.getContentHeight() + 10);		

		namePanel = new Panel(0, namePanel.getBottomEdge(), panel.getWidth(), 100);
		namePanel.setVisible(false);
		namePanel.setCacheType((byte) 36);
		namePanel.setFrameA(bmp);
		panel.addChild(namePanel);
		TextLabel2 positionsText = new TextLabel2(
				namePanel.getWidth() >> 1, 15);
		positionsText
				.setText("推荐位置：\r" + getPlayer().getRecommendedPosition() + "\r",
						UiStyles.FONT_SIZE_16F);
		positionsText.setAnchorFlags(Graphics.TOP | Graphics.HCENTER);
		positionsText.setVisible(false);
		if (positionsText.hasSegments()) {
			RichText[] roleText = positionsText.getSegments();
			roleText[0].setColor(0xff4C97BB);
			roleText[1].setColor(0xffffffff);
		}
		namePanel.addChild(positionsText);
		namePanel.setHeight(namePanel.getContentHeight() + 15);
		// 等级
		infoPanel = new Panel(0, namePanel.getBottomEdge(), panel.getWidth(), 100);
		infoPanel.setVisible(false);
		panel.addChild(infoPanel);

		TextLabel2 levelLabel = new TextLabel2(20, 15);
		levelLabel
				.setText("当前等级:\r" + (int) cupPlayer.getLevel() + "\r",
						UiStyles.FONT_SIZE_16F);
		levelLabel.setAnchorFlags(Graphics.TOP | Graphics.LEFT);
		levelLabel.setVisible(false);
		if (levelLabel.hasSegments()) {
			RichText[] roleText = levelLabel.getSegments();
			roleText[0].setColor(0xff4C97BB);
			roleText[1].setColor(0xffffffff);
		}

		infoPanel.addChild(levelLabel);

		TextLabel2 levelUpText = new TextLabel2(levelLabel.getAnchorX(), levelLabel
				.getBottomEdge() + 5);
		levelUpText.setText(cupPlayer.getUpgradeText(),
				UiStyles.FONT_SIZE_16F);
		levelUpText.setAnchorFlags(Graphics.TOP | Graphics.LEFT);
		levelUpText.setVisible(false);
		// This branch assumes getUpgradeText() yields at least four segments.
		if (levelUpText.hasSegments()) {
			RichText[] roleText = levelUpText.getSegments();
			roleText[0].setColor(0xffffffff);
			roleText[1].setColor(0xff4C97BB);
			roleText[2].setColor(0xffffffff);
			roleText[3].setColor(0xff00EC2C);
		}
		infoPanel.addChild(levelUpText);

		infoPanel.setHeight(infoPanel.getContentHeight());

		Bitmap button = ResourceCache.getUiBitmap(218);
		// Full width and bottom-anchored, so its bottom edge sits 30 px below the level section;
		// id 624 lets setMessage find it with findChildById.
		TextLabel opButton = new TextLabel(0, infoPanel.getBottomEdge() + 30, getWidth(),
				button.getHeight());
		opButton.setAnchorFlags(Graphics.BOTTOM | Graphics.LEFT);
		opButton.setIndex(624);
		opButton.setCacheType((byte) 6);
		opButton.setFrameA(button);
		opButton.setVisible(false);
		panel.addChild(opButton);

		// Overrides the earlier setVisible(false), so the dialog's visibility ends up following
		// isActive().
		setVisible(cupPlayer.isActive());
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
		// Close is checked first, so a frame where both buttons are clicked only dismisses.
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
		// The first call builds the button centred in the body, 20 px below infoPanel; later calls
		// only change its text.
		if (message == null) {
			int x = bodyPanel.getWidth() >> 1;
			int y = infoPanel.getBottomEdge() + 20;
			Bitmap normal = ResourceCache.getUiBitmap(103);
			Bitmap down = ResourceCache.getUiBitmap(104);
			message = new TextLabel(x, y, normal.getWidth(), normal
					.getHeight());
			message.setImages(normal, down);
			message.setTextColor(0xffffffff);
			message.setFont(UiStyles.FONT_SIZE_16F);
			message.setAnchorFlags(Graphics.TOP | Graphics.HCENTER);
		}
		message.setText(text);
		// The parent check keeps repeated calls from adding the button twice.
		if (message.getParent() == null) {
			bodyPanel.addChild(message);
		}
		TextLabel nextButton = (TextLabel) bodyPanel
				.findChildById(624);
		if (nextButton != null) {
			// Sets the bottom-anchored id-624 button's y to 10 px past the message's bottom edge,
			// before the body and dialog are resized to fit.
			nextButton.setY(message.getBottomEdge() + 10);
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
		super.release();
		closeButton = null;
		player = null;
		hintText = null;
	}

	public void onConfirm() {
		dismiss();
	}
}
