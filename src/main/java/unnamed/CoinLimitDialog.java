/*
 * Centred dialog that lists stone items, one ItemUseView row each, in a status mode (type 0) or a
 * coin-limit notice mode (type 1). Row presses come back through handleResult, which records the
 * reported slot and sends message 49. showLimitWarning adds the warning text and, for a positive
 * duration, starts a countdown. update recomputes that countdown from the wall clock each frame,
 * and draw shows it in mode 1. The close button dismisses the dialog, and in mode 1 it first
 * clears the coin shop scene's reference to it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class CoinLimitDialog extends TipPanel implements ResultHandler {
	/**
	 * Countdown start in milliseconds, truncated to int. update subtracts it from a current time
	 * truncated the same way, so the wrap-around cancels out for any gap under about 24 days.
	 */
	private int startTime;
	private int countdown;
	private int durationSeconds;
	/**
	 * 2 while the countdown runs, 1 once it has ended or when none was given, 0 before
	 * showLimitWarning.
	 */
	private byte state;
	private StoneItemInfo[] items;
	private byte choice;
	private TextLabel confirmButton;
	private MainUiScene coinShop;
	private byte mode;

	public CoinLimitDialog(StoneItemInfo[] items, byte type) {
		super(GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, 0, 0);
		this.mode = type;
		setSize(665, 185);
		setAnchorFlags(3);
		setCacheType((byte) 35);
		setFrameA(ResourceCache.getUiBitmap(469));
		setVisible(false);
		this.items = items;
		confirmButton = new TextLabel(getWidth() - 10, 10);
		confirmButton.setImages(ResourceCache.getUiBitmap(77),
				ResourceCache.getUiBitmap(78));
		confirmButton.setAnchorFlags(24);
		confirmButton.setIndex(1);
		addChild(confirmButton);
		TextLabel2 title = new TextLabel2(getWidth() >> 1, 20);
		title.setFont(UiStyles.FONT_BOLD_20);
		// The title is added hidden, even though its text is still chosen by type below.
		title.setVisible(false);
		title.setAnchorFlags(17);
		addChild(title);
		if (type == 0) {
			title.setText("当前状态");
		} else if (type == 1) {
			title.setText("球币上限通知");
		}
		Panel container = new Panel(0, 55, getWidth(), 130);
		addChild(container);
		if (items != null) {
			// Each row is 65 pixels tall and stacked from the container's top, so the 130-pixel
			// container fits two rows.
			for (int i = 0; i < items.length; i++) {
				ItemUseView slot = new ItemUseView();
				slot.setPosition(0, i * 65);
				slot.setSize(container.getWidth(), 65);
				slot.bindItem(items[i]);
				slot.setResultHandler(this);
				container.addChild(slot);
			}
		}
		// coinShop stays null in mode 0, which is why update checks the mode before using it.
		if (type == 1) {
			coinShop = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
		}
	}

	public byte getChoice() {
		return choice;
	}

	public void showLimitWarning(int remaining, long elapsedSeconds) {
		durationSeconds = (int) elapsedSeconds;
		// A duration of zero or less skips the countdown: state goes straight to 1 and countdown
		// keeps its previous value.
		if (durationSeconds > 0) {
			countdown = durationSeconds;
			state = 2;
			startTime = (int) System.currentTimeMillis();
		} else {
			state = 1;
		}
		TextLabel2 description = new TextLabel2(getWidth() >> 1, 65,
				getWidth() - 20);
		description.setAnchorFlags(17);
		description
				.setText("您拥有的球币数量已经超出的了当前最大上限，请在规定时间内分配您超出的球币，否则多余部分将会被系统回收。",
						UiStyles.FONT_SIZE_18);
		addChild(description);
		TextLabel2 label = new TextLabel2(10, description.getBottomEdge() + 10);
		label.setText("将扣除球币数：\r" + remaining + "\n\r距系统回收还有：\r", UiStyles.FONT_SIZE_18, 10);
		// Segments 0 to 2 of the label each get their own colour.
		label.setSegmentColor(0, -16719881);
		label.setSegmentColor(1, -1);
		label.setSegmentColor(2, -14754262);
		addChild(label);
	}

	@Override
	public void handleResult(Widget source, Widget2 event, int slot) {
		// Stores the reported slot for getChoice before requesting message 49.
		choice = (byte) slot;
		ConnectionManager.getInstance().sendMessage((byte) 49, (byte) 1);
	}

	public void replaceItem(StoneItemInfo freeItem) {
		if (freeItem == null || items == null)
			return;
		for (int i = 0; i < items.length; i++) {
			// Only the first item with a matching type is replaced. The view bound to the old item
			// is rebound to the new one before the old item is cleared.
			if (items[i].getType() == freeItem.getType()) {
				StoneItemInfo oldItem = items[i];
				items[i].getEffect().bindItem(freeItem);
				items[i] = freeItem;
				oldItem.clear();
				return;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = getScreenX();
		int y = getScreenY();
		if (mode == 1) {
			GraphicsUtil.drawLine(canvas, paint, -8947849, getScreenX(),
					getScreenY() + 55, getScreenX() + getWidth(),
					getScreenY() + 55, 5);
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18,
					GraphicsUtil.formatTime(countdown), 0xFFFFFF00, x + 155, y
							+ getHeight() - 15, 36);
		}
	}

	@Override
	public void update() {
		super.update();
		if (confirmButton != null && confirmButton.isClicked()) {
			if (mode == 1) {
				coinShop.setCoinDialog(null);
			}
			dismiss();
		}
		// counts the remaining seconds down while the countdown is running
		if (state == 2) {
			int timeNow = (int) System.currentTimeMillis();
			// Example: a duration of 300 s with 61 500 ms elapsed gives 300 - 61 = 239, because
			// integer division drops the partial second.
			countdown = durationSeconds - (timeNow - startTime) / 1000;
			if (countdown <= 0) {
				countdown = 0;
				state = 1;
			}
		}
	}

	@Override
	public void release() {
		super.release();
		if (items != null) {
			// Each remaining item is cleared before the array is dropped.
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					items[i].clear();
					items[i] = null;
				}
			}
			items = null;
		}
		confirmButton = null;
		coinShop = null;
	}
}
