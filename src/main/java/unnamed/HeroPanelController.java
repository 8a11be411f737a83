package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

/**
 * The team's formation and tactics window (战术阵型), opened from the team centre (9/7 with
 * primary 67, BallHeroProtocol.decodeFormationList). At the left a list of the formations (or,
 * after "战术", of the tactics; the one in use is marked green), in the middle the pitch with the
 * players of the picked formation and under it the player tapped last. Picking a formation asks
 * for its players (9/8); "启用" puts the picked formation (9/9) or tactic (9/21) in use; tapping a
 * player asks for the player (9/6). The replies come back through BallHeroProtocol, which holds
 * this window as its heroPanelController.
 */
public class HeroPanelController extends TipPanel implements ResultHandler {
	/** The primary code the window's requests carry, which routes their replies back here. */
	private static final byte WINDOW_CODE = 67;

	private static final int ACTIVE_COLOR = 0xff00fa18;

	private ArrayList lineups;

	private ArrayList tactics;

	/** True while the list shows the tactics. */
	private boolean showingTactics;

	/** The index in the shown list of the row picked last, or -1. */
	private int selectedRow = -1;

	private TextLabel closeButton;

	private TextLabel enableButton;

	private TextLabel switchButton;

	private Panel listPanel;

	private TextLabel[] rows;

	private TeamPickerView lineupView;

	private TextLabel2 heroLabel;

	public HeroPanelController() {
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 760, 440);
		Bitmap title = ResourceCache.getUiBitmap(59);
		setAnchorFlags(3);
		setCacheType((byte) 41);
		setFrames(new Bitmap[] { title, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157),
				ResourceCache.getUiBitmap(171) });
		setVisible(false);
		setTitle("战术阵型");
		closeButton = new TextLabel(getWidth() - 2, title.getHeight() >> 1);
		closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
		closeButton.setAnchorFlags(10);
		addChild(closeButton);
		int top = title.getHeight() + 10;
		listPanel = new Panel(10, top, 220, getHeight() - top - 60);
		listPanel.setCacheType((byte) 20);
		listPanel.setTints(new int[] { 0x70000000, 0xff0a2f8c });
		listPanel.setVisible(false);
		lineupView = new TeamPickerView();
		lineupView.setPosition(listPanel.getRightEdge() + 10, top);
		lineupView.setAnchorFlags(20);
		lineupView.setResultHandler(this);
		// The pitch draws its background before its own clip is set, so it goes before the list,
		// whose clip would otherwise still be in force.
		addChild(lineupView);
		addChild(listPanel);
		heroLabel = new TextLabel2(lineupView.getAnchorX(), lineupView.getBottomEdge() + 8,
				getWidth() - lineupView.getAnchorX() - 10);
		heroLabel.setAnchorFlags(20);
		heroLabel.setTextColor(0xffffffff);
		addChild(heroLabel);
		enableButton = createButton(getWidth() - 15, "启用");
		switchButton = createButton(getWidth() - 25 - enableButton.getWidth(), "战术");
	}

	private TextLabel createButton(int right, String text) {
		TextLabel button = new TextLabel(right, getHeight() - 10);
		button.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
		button.setAnchorFlags(Graphics.RIGHT | Graphics.BOTTOM);
		button.setText(text);
		addChild(button);
		return button;
	}

	/**
	 * Opens the window on the formation list (ActionHandler entries; the one in use carries its
	 * players) and registers it with BallHeroProtocol.
	 */
	public static void openLineupList(ArrayList list) {
		HeroPanelController window = new HeroPanelController();
		BallHeroProtocol.getInstance().setHeroPanelController(window);
		window.lineups = list;
		window.showList(false);
		for (int i = 0; list != null && i < list.size(); i++) {
			ActionHandler lineup = (ActionHandler) list.get(i);
			if (lineup.isActive()) {
				window.selectRow(i);
				window.lineupView.setLineup(lineup);
			}
		}
		window.show();
	}

	/** The pitch view that shows the players of the picked formation. */
	public TeamPickerView getLineupView() {
		return lineupView;
	}

	/** Shows the tactic (attack/defence option) of the picked formation on the pitch. */
	public void setTechIndex(byte index) {
		lineupView.setSelectedIndex(index);
	}

	/** Takes the tactic list (TacticInfoPanel entries) and shows it. */
	public void setTacticList(ArrayList list) {
		tactics = list;
		showList(true);
	}

	/** Marks the formation now in use after 9/9 succeeded. */
	public void refreshLineup() {
		byte id = PlayerData.getInstance().getFormationState().getLineupId();
		markActive(lineups, id);
		if (!showingTactics) {
			showList(false);
		}
	}

	/** Marks the tactic now in use after 9/21 succeeded. */
	public void refreshTactic() {
		byte id = PlayerData.getInstance().getFormationState().getTacticId();
		markActive(tactics, id);
		if (showingTactics) {
			showList(true);
		}
	}

	/** Shows the player that 9/6 returned for a tap on the pitch. */
	public void showHero(BallHero hero) {
		if (hero != null) {
			heroLabel.setText(hero.getName() + "  " + hero.getPositionName() + "  Lv" + hero.getLevel());
		}
	}

	private static void markActive(ArrayList list, byte id) {
		for (int i = 0; list != null && i < list.size(); i++) {
			BaseTask entry = (BaseTask) list.get(i);
			entry.setActive(entry.getId() == id);
		}
	}

	private void showList(boolean tacticList) {
		showingTactics = tacticList;
		switchButton.setText(tacticList ? "阵型" : "战术");
		ArrayList list = tacticList ? tactics : lineups;
		listPanel.clearChildren();
		rows = new TextLabel[list == null ? 0 : list.size()];
		int y = 5;
		for (int i = 0; i < rows.length; i++) {
			BaseTask entry = (BaseTask) list.get(i);
			rows[i] = new TextLabel(listPanel.getWidth() >> 1, y, listPanel.getWidth() - 10, 40);
			rows[i].setAnchorFlags(Graphics.HCENTER | Graphics.TOP);
			rows[i].setCacheType((byte) 6);
			rows[i].setFrameA(ResourceCache.getUiBitmap(128));
			rows[i].setText(entry.getName() + " Lv" + entry.getLevel());
			rows[i].setPlainColor(entry.isActive() ? ACTIVE_COLOR : 0xffffffff);
			listPanel.addChild(rows[i]);
			y = rows[i].getBottomEdge() + 4;
		}
		selectedRow = -1;
	}

	private void selectRow(int index) {
		if (selectedRow >= 0 && selectedRow < rows.length) {
			rows[selectedRow].setFrameA(ResourceCache.getUiBitmap(128));
		}
		selectedRow = index;
		rows[index].setFrameA(ResourceCache.getUiBitmap(129));
	}

	@Override
	public void update() {
		super.update();
		if (closeButton != null && closeButton.isClicked()) {
			dismiss();
			return;
		}
		BallHeroProtocol protocol = BallHeroProtocol.getInstance();
		if (switchButton.isClicked()) {
			if (showingTactics) {
				showList(false);
			} else if (tactics == null) {
				ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 20, WINDOW_CODE);
			} else {
				showList(true);
			}
		} else if (enableButton.isClicked() && selectedRow >= 0) {
			if (showingTactics) {
				protocol.setTactic((TacticInfoPanel) tactics.get(selectedRow));
				ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 21);
			} else {
				protocol.setLineup((ActionHandler) lineups.get(selectedRow));
				ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 9);
			}
		} else {
			for (int i = 0; rows != null && i < rows.length; i++) {
				if (rows[i].isClicked()) {
					selectRow(i);
					if (!showingTactics) {
						protocol.setLineup((ActionHandler) lineups.get(i));
						ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 8, WINDOW_CODE);
					}
					break;
				}
			}
		}
	}

	@Override
	public void handleResult(Widget source, Widget2 target, int code) {
		if (source == lineupView && target instanceof HeroCell && ((HeroCell) target).getHero() != null) {
			BallHeroProtocol.getInstance().setCurrentHero(((HeroCell) target).getHero());
			ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 6, WINDOW_CODE);
		}
	}

	@Override
	public void release() {
		super.release();
		lineups = null;
		tactics = null;
		rows = null;
		closeButton = null;
		enableButton = null;
		switchButton = null;
		listPanel = null;
		lineupView = null;
		heroLabel = null;
	}
}
