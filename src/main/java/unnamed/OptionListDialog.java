package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * Lets the player pick one of an item's rental periods (EquipmentDetailPanel, purchase mode): one
 * button per ChallengeRecord option, showing its days (status; 0 or less is permanent) and gold
 * price (losses). A pick reports 70 plus the option's index to the listener, which reads the
 * choice back with getRecord() and closes the dialog; the close button just closes.
 */
public class OptionListDialog extends TipPanel {
	/** Result of the first option; option i reports FIRST_OPTION + i. */
	private static final int FIRST_OPTION = 70;

	private ChallengeRecord[] options;

	private ChallengeRecord record;

	private TextLabel closeButton;

	private TextLabel[] optionButtons;

	private Panel list;

	/**
	 * @param type the kind of list; the rental periods (1) are the only kind
	 */
	public OptionListDialog(byte type, int width, int height) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, width, height);
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		setTitle("选择使用期限");
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		list = new Panel(0, title.getHeight() + 5, getWidth(), getHeight() - title.getHeight() - 10);
		list.setVisible(false);
		addChild(list);
	}

	public void setOptions(ChallengeRecord[] options) {
		this.options = options;
		list.clearChildren();
		optionButtons = new TextLabel[options == null ? 0 : options.length];
		int y = 5;
		for (int i = 0; i < optionButtons.length; i++) {
			ChallengeRecord option = options[i];
			String days = option.getStatus() > 0 ? option.getStatus() + "天" : "永久";
			optionButtons[i] = new TextLabel(list.getWidth() >> 1, y);
			optionButtons[i].setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
			optionButtons[i].setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
			optionButtons[i].setText(days + "(" + option.getLosses() + "金币)");
			optionButtons[i].setIndex(FIRST_OPTION + i);
			list.addChild(optionButtons[i]);
			y = optionButtons[i].getBottomEdge() + 6;
		}
	}

	/** The option picked last, or null before a pick. */
	public ChallengeRecord getRecord() {
		return record;
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
			return;
		}
		for (int i = 0; optionButtons != null && i < optionButtons.length; i++) {
			if (optionButtons[i].isClicked()) {
				record = options[i];
				if (listener != null) {
					listener.onResult(this, FIRST_OPTION + i);
				}
				return;
			}
		}
	}

	@Override
	public void release() {
		super.release();
		options = null;
		record = null;
		closeButton = null;
		optionButtons = null;
		list = null;
	}
}
