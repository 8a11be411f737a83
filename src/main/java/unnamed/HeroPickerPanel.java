package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * Lets the manager pick one of the team's players (FormationState's hero list, as the 9/0 reply
 * left it). Mode 0 (the manager office's experience pool, primary 57) opens the experience
 * dialog for the pick (9/12); mode 3 (a lineup swap, primary 65) asks for the picked player
 * (9/6), whose reply opens the swap screen. The two sort buttons report 100 and 101 to a
 * ModeActionListener, which asks the server for the list in that order; the reply calls
 * sortBy, which shows the new order.
 */
public class HeroPickerPanel extends TipPanel {
	private final byte mode;

	private ArrayList heroes;

	private TextLabel closeButton;

	private TextLabel[] sortButtons;

	private TextLabel[] rows;

	private Panel listPanel;

	private HeroPickerPanel(byte mode) {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 420, 420);
		this.mode = mode;
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		String[] sortNames = { "等级", "潜力" };
		sortButtons = new TextLabel[sortNames.length];
		for (int i = 0; i < sortButtons.length; i++) {
			sortButtons[i] = new TextLabel(15 + i * 110, title.getHeight() + 8);
			sortButtons[i].setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
			sortButtons[i].setAnchorFlags(Graphics.LEFT | Graphics.TOP);
			sortButtons[i].setText(sortNames[i]);
			addChild(sortButtons[i]);
		}
		int top = sortButtons[0].getBottomEdge() + 8;
		listPanel = new Panel(10, top, getWidth() - 20, getHeight() - top - 10);
		listPanel.setVisible(false);
		addChild(listPanel);
	}

	/**
	 * Opens the picker in the given mode (0 experience, 3 swap) on the current hero list.
	 */
	public static HeroPickerPanel create(byte mode) {
		HeroPickerPanel panel = new HeroPickerPanel(mode);
		panel.setListener(new ModeActionListener(mode));
		panel.sortBy((byte) 0);
		panel.show();
		return panel;
	}

	/**
	 * Shows the hero list again after the server sent it in the order of sort key 0 or 1, and marks
	 * that key's button.
	 */
	public void sortBy(byte key) {
		for (int i = 0; i < sortButtons.length; i++) {
			sortButtons[i].setTextColor(i == key ? 0xffffd200 : 0xffffffff);
		}
		heroes = PlayerData.getInstance().getFormationState().getHeroList();
		listPanel.clearChildren();
		listPanel.setScrollOffset(0);
		rows = new TextLabel[heroes == null ? 0 : heroes.size()];
		int y = 0;
		for (int i = 0; i < rows.length; i++) {
			BallHero hero = (BallHero) heroes.get(i);
			rows[i] = new TextLabel(listPanel.getWidth() >> 1, y, listPanel.getWidth() - 10, 44);
			rows[i].setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
			rows[i].setCacheType((byte) 6);
			rows[i].setFrameA(ResourceCache.getUiBitmap(128));
			rows[i].setText(hero.getName() + "  " + hero.getPositionName() + "  Lv" + hero.getLevel());
			rows[i].setTextColor(hero.getNameColor());
			listPanel.addChild(rows[i]);
			y = rows[i].getBottomEdge() + 4;
		}
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
			return;
		}
		for (int i = 0; i < sortButtons.length; i++) {
			if (sortButtons[i].isClicked()) {
				if (listener != null) {
					listener.onResult(this, 100 + i);
				}
				return;
			}
		}
		for (int i = 0; rows != null && i < rows.length; i++) {
			if (rows[i].isClicked()) {
				pick((BallHero) heroes.get(i));
				return;
			}
		}
	}

	private void pick(BallHero hero) {
		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		protocol.setCurrentHero(hero);
		if (mode == 0) {
			ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 12, (byte) 57);
		} else {
			protocol.setModuleType((byte) 8);
			ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 6, (byte) 65);
		}
		dismiss();
	}

	@Override
	public void release() {
		super.release();
		heroes = null;
		closeButton = null;
		sortButtons = null;
		rows = null;
		listPanel = null;
	}
}
