/*
 * A 286 by 320 dialog centred on the design screen, with a tinted content panel and a confirm
 * button at the bottom. On each update it reports 1 when the inherited button is clicked and 0 for
 * the confirm button, then dismisses itself. showInput places a text label over the whole panel.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * 带内容面板和底部按钮的结果对话框
 */
public class ResultDialog3 extends SelectionWindow {
	
	// 内容面板和文本
	private Panel panel; 
	private TextLabel2 inputBox;
	// 底部按钮
	private TextLabel confirmButton;

	/**
	 * 创建一个位于屏幕中心的对话框
	 */
	public ResultDialog3() {
		// The anchor is half the design width and height, and anchor flag 3 is set right after.
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight()>>1, 286, 320);
		setAnchorFlags(3);
		setVisible(false);
		// 内容面板
		panel = new Panel((getWidth()>>1), 55, (getWidth()-10), 180);
		panel.setVisible(false);
		panel.setAnchorFlags(17);
		panel.setCacheType((byte) 20);
		panel.setTints(new int[]{0xff010941, 0xff00519f});
		panel.setCacheOffsets(3, 3);
		panel.setCacheParamA(1);
		addChild(panel);
		// 添加底部按钮
		confirmButton = new TextLabel((getWidth()>>1), (getHeight()-12));
		confirmButton.setImages(ResourceCache.getUiBitmap(110), 
				ResourceCache.getUiBitmap(111));
		confirmButton.setText("");
		confirmButton.setFont(UiStyles.FONT_SIZE_20);
		confirmButton.setAnchorFlags(33);
		confirmButton.setPlainColor(-1);
		addChild(confirmButton);
	}
	
	@Override
	public void show() {
		showBase();
	}
	
	/**
	 * 根据按下的按钮通知监听器，然后关闭窗口
	 */
	@Override
	public void update() {
		super.update();
		// The inherited button is checked first, so if both are clicked in the same update the
		// result is 1.
		if(button.isClicked()) {
			if(listener != null) listener.onResult(this, 1);
			dismiss();
		} else if(confirmButton != null && confirmButton.isClicked()) {
			if(listener != null) listener.onResult(this, 0);
			dismiss();
		}
	}
	
	/**
	 * 在面板中显示提示文本
	 */
	public void showInput(String tips) {
		// Each call builds a new label that matches the panel's size and is centred on it, with
		// the tips in white at size 25.
		inputBox = new TextLabel2((panel.getWidth()>>1), (panel.getHeight()>>1), panel.getWidth(), panel.getHeight());
		inputBox.setAnchorFlags(3);
		inputBox.setTextColor(0xffffffff);
		inputBox.setVisible(false);
		inputBox.setTextAlign(3);
		inputBox.setText(tips, UiStyles.FONT_SIZE_25);
		if(inputBox.getParent() == null)
		{
			panel.addChild(inputBox);
		}
	}
}
