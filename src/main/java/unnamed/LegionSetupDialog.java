/*
 * Dialog with a numeric count input, plus and minus buttons and a close button. Mode 1 adds a
 * confirm button and limits the count to 3–5. Mode 2 moves the input up, adds three start-stage
 * buttons and limits the count to 1–100. Clicks are routed through onClick, which clamps the count
 * or reports result 0 to the listener. The listener then reads getInputText and, in mode 2,
 * getSelectedStage. updateStageButtons enables only the stages the given value has reached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * <p>军团设置与闯关设置对话框，用于设置军团人数或闯关场次及开始关卡</p>
 */
public class LegionSetupDialog extends TipPanel {


	private ItemSlot owner;
	private TextLabel decreaseButton, confirmButton; // 减少按钮, 关闭按钮
	private TextLabel[] stageButtons; // 开始关卡按钮
	/**
	 * stageLabels, stageValues and stageButtons are parallel. Index i gives button i its label and
	 * the value stored when it is clicked.
	 */
	private String[] stageLabels = { "从第1关开始", "从第30关开始", "从第80关开始" };
	private short[] stageValues = { 1, 30, 80 }; // 关卡值
	private TextLabel startButton;
	private TextLabel increaseButton;
	private TextInputWidget countInput;
	/**
	 * These bounds apply only to the plus and minus buttons. Text typed straight into the input is
	 * not clamped here.
	 */
	private int minCount;
	private int maxCount;
	/**
	 * Any value other than 1 or 2 keeps only the frame, close button, input and plus/minus
	 * buttons, and draw shows no text.
	 */
	private byte mode;
	/**
	 * Set only when a stage button is clicked, so it stays 0 until then.
	 */
	private short selectedStage;

	public LegionSetupDialog(byte pMode) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 380, 260);
		Bitmap frameBitmap = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { frameBitmap, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171) });
		setCacheOffsets(4, 4);
		setCacheParamA(2);
		setVisible(false);

		// 关闭按钮
		confirmButton = new TextLabel(getWidth() - 2, frameBitmap.getHeight() >> 1);
		confirmButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		confirmButton.setAnchorFlags(10);
		addChild(confirmButton);
		Bitmap inputBitmap = ResourceCache.getUiBitmap(56);
		countInput = new TextInputWidget(getWidth() >> 1, getHeight() >> 1, 156, inputBitmap.getHeight());
		countInput.setCacheType((byte) 6);
		countInput.setImage(inputBitmap); // 输入框图片
		countInput.setNumeric();
		countInput.setMaxLength(4);
		countInput.setAnchorFlags(17);
		countInput.setFont(UiStyles.FONT_BOLD_20);
		countInput.setTextColor(0xffffffff);
		countInput.setText("" + maxCount);
		countInput.setAlign(3);
		addChild(countInput);

		// 增加按钮
		increaseButton = new TextLabel(countInput.getRightEdge() + 7, countInput.getAnchorY() + (countInput.getHeight() >> 1));
		increaseButton.setImages(ResourceCache.getUiBitmap(155), ResourceCache.getUiBitmap(148));
		increaseButton.setAnchorFlags(6);
		addChild(increaseButton);
		// 减少按钮
		decreaseButton = new TextLabel(countInput.getAnchorX() - 7, countInput.getAnchorY() + (countInput.getHeight() >> 1));
		decreaseButton.setImages(ResourceCache.getUiBitmap(149), ResourceCache.getUiBitmap(154));
		decreaseButton.setAnchorFlags(10);
		addChild(decreaseButton);
		mode = pMode;
		if (mode == 1) {
			setTitle("创建军团");
			maxCount = 5;
			minCount = 3;
			startButton = new TextLabel(getWidth() >> 1, getHeight() - 15); // 确定按钮
			startButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			startButton.setText("确定");
			startButton.setAnchorFlags(33);
			startButton.setPlainColor(0xffffffff);
			addChild(startButton);
		} else if (mode == 2) {
			setTitle("闯关");
			maxCount = 100;
			minCount = 1;
			// Written again here so the mode 2 input opens at 100, because the earlier setText ran
			// before maxCount was assigned.
			countInput.setText("" + maxCount);
			countInput.setY(90);
			increaseButton.setY(countInput.getAnchorY() + (countInput.getHeight() >> 1));
			decreaseButton.setY(countInput.getAnchorY() + (countInput.getHeight() >> 1));
			Bitmap stageBitmap = ResourceCache.getUiBitmap(103);
			Bitmap stagePressedBitmap = ResourceCache.getUiBitmap(104);
			// 闯关开始关卡
			stageButtons = new TextLabel[stageLabels.length];
			for (int i = 0; i < stageButtons.length; i++) {
				// Each button is 110 wide, at x 15, 135 and 255 (i * 120 + 15), with the bottom
				// edge 50 px above the panel's bottom.
				stageButtons[i] = new TextLabel(i * 120 + 15, getHeight() - 50, 110, stageBitmap.getHeight());
				stageButtons[i].setAnchorFlags(36);
				stageButtons[i].setCacheType((byte) 22);
				stageButtons[i].setText(stageLabels[i]);
				stageButtons[i].setFrameAB(stageBitmap, stagePressedBitmap);
			}
			addChildren(stageButtons);
		} else {
			setTitle("未知");
		}
	}

	/**
	 * 获取输入框中的次数文本
	 */
	public String getInputText() {
		return countInput.getText();
	}

	/**
	 * 绘制设置对话框
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// 绘制边框
		super.draw(canvas, paint);
		// Everything drawn below is clipped to the panel and centered on its horizontal middle.
		clipToBounds(canvas);
		int x = getScreenX();
		int y = getScreenY();
		int width = getWidth();
		int height = getHeight();

		String label;
		String hint;
		if (mode == 1) { // 创建军团
			// In mode 1, no text is drawn while owner is null.
			if (owner == null) {
				return;
			}
			label = owner.getName();
			hint = "(军团人数不能少于2人，最多不超过5人)";
			GraphicsUtil.drawText(canvas, UiStyles.FONT_BOLD_20, label, 0xffffffff, x+(width>>1), y+60, 17);
			label = "请定义军团人数";
		} else if (mode == 2) { // 闯关
			hint = "(闯关到设置的场次时，挑战自动停止)";
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14, "(当您闯过相应关卡时才能开启从该关卡开始闯关)", 0xffffa200, x+(width>>1), y+height-10, 33);
			label = "请设置闯关场次:";
		} else {
			return;
		}
		// The prompt sits 5 px above the input and the hint 2 px below it, so both follow the
		// input when mode 2 moves it to y 90.
		GraphicsUtil.drawText(canvas, UiStyles.FONT_BOLD_18, label, 0xffffffff, x+(width>>1), countInput.getScreenY() - 5, 33);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_14, hint, 0xffffa200, x+(width>>1), countInput.getScreenY() + countInput.getHeight() + 2, 17);
	}

	/**
	 * 更新关卡按钮
	 */
	public void updateStageButtons(short pValue) {
		// Stage i is touchable only when pValue >= stageValues[i]. For example, 45 enables the
		// stage 1 and stage 30 buttons and disables stage 80. In mode 1 stageButtons is null and
		// nothing happens.
		if (stageButtons != null) {
			for (int i = 0; i < stageButtons.length; i++) {
				if (pValue >= stageValues[i]) {
					stageButtons[i].setTouchable(true);
				} else {
					stageButtons[i].setTouchable(false);
				}
			}
		}
	}

	/**
	 * 点击响应
	 */
	@Override
	public void onClick() {
		super.onClick();
		// At most one of these four branches acts per click, checked in this order. Confirm
		// reports result 0 and then dismisses, whatever the input holds.
		if (startButton != null && startButton.isClicked()) { // 确定
			if (listener != null) {
				listener.onResult(this, 0);
			}
			dismiss();
		} else if (confirmButton != null && confirmButton.isClicked()) { // 关闭
			dismiss();
			return;
		} else if (increaseButton != null && increaseButton.isClicked()) { // 增加按钮
			String text = getInputText();
			// Non-numeric text stops with a toast and no change. For example, in mode 2, "100"
			// plus one is 101, which is clamped back to 100.
			if (!GraphicsUtil.isNumeric(text)) {
				GraphicsUtil.showToast("您输入的不对， 请输入数字");
				return;
			}
			int count = Integer.parseInt(text);
			count++;
			if (count > maxCount) {
				count = maxCount;
			}
			countInput.setText("" + count);
		} else if (decreaseButton != null && decreaseButton.isClicked()) { // 减少按钮
			String text = getInputText();
			if (!GraphicsUtil.isNumeric(text)) {
				GraphicsUtil.showToast("您输入的不对， 请输入数字");
				return;
			}
			int count = Integer.parseInt(text);
			count--;
			// For example, in mode 1, "3" minus one is 2, which is raised back to minCount 3.
			if (count < minCount) {
				count = minCount;
			}
			countInput.setText("" + count);
		}
		if (stageButtons != null) {
			for (int i = 0; i < stageButtons.length; i++) {
				// A stage click first checks that the count is numeric, then stores that stage's
				// value and reports result 0. Unlike confirm, it leaves the dialog open.
				if (stageButtons[i].isClicked()) {
					if (!GraphicsUtil.isNumeric(getInputText())) {
						GraphicsUtil.showToast("您输入的不对， 请输入数字");
						return;
					} else {
						selectedStage = stageValues[i];
						if (listener != null) {
							listener.onResult(this, 0);
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * 获取闯关关卡等级
	 */
	public short getSelectedStage() {
		return selectedStage;
	}

	/**
	 * 清除内存
	 */
	@Override
	public void release() {
		super.release();
		// References are cleared after the parent's release. stageValues is left in place.
		decreaseButton = (increaseButton = confirmButton = null);
		owner = null;
		startButton = null;
		countInput = null;
		if (stageButtons != null) {
			for (int i = 0; i < stageButtons.length; i++) {
				stageButtons[i] = null;
			}
			stageButtons = null;
		}
		if (stageLabels != null) {
			for (int i = 0; i < stageLabels.length; i++) {
				stageLabels[i] = null;
			}
			stageLabels = null;
		}
	}
}
