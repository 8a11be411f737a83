package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scene 24, the cups (杯赛), driven by the cup channel (module 24, CupPacketHandler). Index 0 lists
 * the cups as SignUpPanel cards (观看 asks for the cup with 24/2, 报名 signs up with 24/5, 奖励 asks
 * for the finished cup with 24/4); index 1 is the match table of the chosen round: one DetailPanel
 * per match, the rounds as buttons above it, arrows below that page through the round (24/3), a
 * tap on a match asks for its details (24/7); index 2 lists the rounds as PlayerStatsPanel cards,
 * a tap asks for that round (24/6). The close button goes back from the table and the round list to
 * the cups (24/1 with 2) and from the cups to the competition hub (52/1).
 * <p>
 * The matches are kept per round (the round's stage code).
 */
public class CupSettings extends BattleView implements MatchResultListener, ResultHandler {
	private ItemData[] items;
	private SignUpPanel[] cards;
	/** The cup chosen; its kind is the cup type the requests carry. */
	private ItemData cupInfo;
	private KnockoutRound[] rounds;
	private KnockoutRound currentRound;
	/** Matches per round: stage code (Short) to an ArrayList of ImageSlot. */
	private final HashMap slotsByStage = new HashMap();
	private ImageSlot selectedSlot;
	private String[] names;
	private short pageIndex = 1;
	private int version;
	private int roundId;
	private boolean loaded;
	private boolean signUpEnabled;
	private boolean roundsVisible = true;
	private Panel matchList;
	private TextLabel[] roundButtons;
	private PlayerStatsPanel[] roundCards;
	private TextLabel prevButton;
	private TextLabel nextButton;
	private TextLabel signUpButton;

	public CupSettings(SceneManager host, byte kind) {
		super(host, kind);
	}

	@Override
	protected void refresh() {
	}

	@Override
	protected Panel createChild(byte index) {
		switch (index) {
		case 0:
			indicator = new TableSelectDialog("杯赛", -1);
			indicator.setListener(this);
			buildCups(indicator.getPanel());
			return indicator;
		case 1:
			indicator = new TableSelectDialog(getTableName(), -1);
			indicator.setListener(this);
			buildTable(indicator.getPanel());
			return indicator;
		case 2:
			indicator = new TableSelectDialog(getCupName(), -1);
			indicator.setListener(this);
			buildRounds(indicator.getPanel());
			return indicator;
		default:
			return null;
		}
	}

	private String getCupName() {
		return cupInfo == null ? "" : cupInfo.getName();
	}

	/** The names the server gave the cup shown, else the cup's name. */
	private String getTableName() {
		if (names == null || names.length == 0) {
			return getCupName();
		}
		StringBuilder text = new StringBuilder(names[0]);
		for (int i = 1; i < names.length; i++) {
			text.append(' ').append(names[i]);
		}
		return text.toString();
	}

	/** The cup cards, three to a screen, scrolled sideways when there are more. */
	private void buildCups(Panel page) {
		Panel row = new Panel(page.getWidth() >> 1, 10, page.getWidth() - 20, page.getHeight() - 20);
		row.setAnchorFlags(17);
		page.addChild(row);
		int count = items == null ? 0 : items.length;
		cards = new SignUpPanel[count];
		int width = (row.getWidth() - 20) / 3;
		for (int i = 0; i < count; i++) {
			cards[i] = new SignUpPanel(width, row.getHeight());
			cards[i].setPosition(i * (width + 10), 0);
			cards[i].setInfo(items[i]);
			cards[i].setHighlighted(items[i] == cupInfo);
			cards[i].setResultHandler(this);
			row.addChild(cards[i]);
		}
	}

	/** The chosen round's matches, the rounds above them and the paging arrows below. */
	private void buildTable(Panel page) {
		int top = 10;
		roundButtons = null;
		if (roundsVisible && rounds != null) {
			Bitmap frame = ResourceCache.getUiBitmap(110);
			roundButtons = new TextLabel[rounds.length];
			for (int i = 0; i < rounds.length; i++) {
				roundButtons[i] = new TextLabel(15 + i * 115, top, 110, frame.getHeight());
				roundButtons[i].setCacheType((byte) 22);
				roundButtons[i].setFrameAB(frame, ResourceCache.getUiBitmap(111));
				roundButtons[i].setText(rounds[i].getStageName());
				roundButtons[i].setFont(UiStyles.FONT_SIZE_18);
				roundButtons[i].setGrayed(rounds[i] != currentRound);
				page.addChild(roundButtons[i]);
			}
			top += frame.getHeight() + 8;
		}
		Bitmap buttonFrame = ResourceCache.getUiBitmap(103);
		signUpButton = new TextLabel(page.getWidth() - 15, 10, 85, buttonFrame.getHeight());
		signUpButton.setAnchorFlags(24);
		signUpButton.setCacheType((byte) 22);
		signUpButton.setFrameAB(buttonFrame, ResourceCache.getUiBitmap(104));
		signUpButton.setText("报名");
		signUpButton.setPlainColor(0xffffffff);
		signUpButton.setFont(UiStyles.FONT_SIZE_20);
		signUpButton.setShown(signUpEnabled);
		page.addChild(signUpButton);
		matchList = new Panel(page.getWidth() >> 1, top, page.getWidth() - 30, 295 - top);
		matchList.setAnchorFlags(17);
		page.addChild(matchList);
		Bitmap arrow = ResourceCache.getUiBitmap(54);
		prevButton = new TextLabel(103, 295, 85, 55);
		prevButton.setImages(arrow, ResourceCache.getUiBitmap(55));
		page.addChild(prevButton);
		nextButton = new TextLabel(648, 295, 85, 55);
		nextButton.setImages(arrow, ResourceCache.getUiBitmap(55));
		nextButton.setRotation(3);
		page.addChild(nextButton);
		showMatches();
	}

	/** Two matches to a row, the round's matches in the order they came. */
	private void showMatches() {
		if (matchList == null) {
			return;
		}
		matchList.clearChildren();
		ArrayList slots = (ArrayList) slotsByStage.get(Short.valueOf(currentRound == null ? 0 : currentRound.getStage()));
		if (slots == null) {
			return;
		}
		int width = (matchList.getWidth() - 10) / 2;
		for (int i = 0; i < slots.size(); i++) {
			DetailPanel match = new DetailPanel((ImageSlot) slots.get(i), width, 80, (byte) 2);
			match.setPosition((i % 2) * (width + 10), (i / 2) * 85);
			match.setResultHandler(this);
			matchList.addChild(match);
		}
	}

	/** One card per round. */
	private void buildRounds(Panel page) {
		int count = rounds == null ? 0 : rounds.length;
		roundCards = new PlayerStatsPanel[count];
		Panel row = new Panel(page.getWidth() >> 1, 10, page.getWidth() - 20, page.getHeight() - 20);
		row.setAnchorFlags(17);
		page.addChild(row);
		int width = (row.getWidth() - 30) / 4;
		for (int i = 0; i < count; i++) {
			roundCards[i] = new PlayerStatsPanel(width, 160, rounds[i]);
			roundCards[i].setPosition((i % 4) * (width + 10), (i / 4) * 170);
			row.addChild(roundCards[i]);
		}
	}

	/** The close button (100). */
	@Override
	public void onResult(ClickablePanel panel, int result) {
		if (result != 100) {
			return;
		}
		if (selectedIndex == 0) {
			ConnectionManager.getInstance().sendMessage((byte) 52, (byte) 1);
		} else {
			ConnectionManager.getInstance().sendMessageWithData((byte) 24, (byte) 1, (byte) 2);
		}
	}

	/**
	 * A cup card's buttons (1 观看, 2 报名 or 奖励, as SignUpPanel labels it) and a tap on a match.
	 */
	@Override
	public void handleResult(Widget widget, Widget2 source, int code) {
		if (widget instanceof SignUpPanel) {
			cupInfo = ((SignUpPanel) widget).getInfo();
			for (int i = 0; i < cards.length; i++) {
				cards[i].setHighlighted(cards[i] == widget);
			}
			if (code == 1) {
				ConnectionManager.getInstance().sendMessageWithData((byte) 24, (byte) 2, (byte) 1);
			} else if (code == 2) {
				boolean signUp = cupInfo.getKind() != 3 && cupInfo.getLevel() == 1 && cupInfo.getWidth() < cupInfo.getHeight();
				if (!signUp) {
					// the result table (24/4) is one list without rounds, not a round of the cup seen before
					rounds = null;
					currentRound = null;
					signUpEnabled = false;
				}
				ConnectionManager.getInstance().sendMessage((byte) 24, signUp ? (byte) 5 : (byte) 4);
			}
		} else if (widget instanceof DetailPanel) {
			selectedSlot = ((DetailPanel) widget).getInfo();
			ConnectionManager.getInstance().sendMessage((byte) 24, (byte) 7);
		}
	}

	@Override
	protected void layout() {
		if (indicator == null) {
			return;
		}
		indicator.update();
		if (selectedIndex == 1) {
			if (prevButton.isClicked() && pageIndex > 1) {
				requestPage((short) (pageIndex - 1));
			} else if (nextButton.isClicked()) {
				requestPage((short) (pageIndex + 1));
			} else if (signUpButton.isClicked()) {
				ConnectionManager.getInstance().sendMessage((byte) 24, (byte) 5);
			} else if (roundButtons != null) {
				for (int i = 0; i < roundButtons.length; i++) {
					if (roundButtons[i].isClicked()) {
						requestRound(rounds[i]);
						return;
					}
				}
			}
		} else if (selectedIndex == 2 && roundCards != null) {
			for (int i = 0; i < roundCards.length; i++) {
				if (roundCards[i].isClicked()) {
					requestRound(rounds[i]);
					return;
				}
			}
		}
	}

	/** Asks for a page of the round shown; the reply replaces its matches (mode 5). */
	private void requestPage(short page) {
		pageIndex = page;
		ConnectionManager.getInstance().sendMessageWithData((byte) 24, (byte) 3, (byte) 5);
	}

	/** Shows the table of a round and asks for it. */
	private void requestRound(KnockoutRound round) {
		currentRound = round;
		pageIndex = 1;
		if (selectedIndex != 1) {
			select((byte) 1);
		} else {
			for (int i = 0; i < roundButtons.length; i++) {
				roundButtons[i].setGrayed(rounds[i] != currentRound);
			}
			showMatches();
		}
		ConnectionManager.getInstance().sendMessage((byte) 24, (byte) 6);
	}

	/** The cups (24/1), kept for the cards. */
	public void setItems(ItemData[] items) {
		this.items = items;
		if (cupInfo != null) {
			cupInfo = findCup(cupInfo.getKind());
		}
	}

	/** The cups again after a sign-up: the card list is built anew when it is shown. */
	public void updateItems(ItemData[] items) {
		setItems(items);
		if (selectedIndex == 0 && indicator != null) {
			indicator.getPanel().clearChildren();
			buildCups(indicator.getPanel());
		}
	}

	private ItemData findCup(byte type) {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].getKind() == type) {
					return items[i];
				}
			}
		}
		return cupInfo;
	}

	/** Whether the player may sign up for the cup shown (the table's 报名 button). */
	public void setSignUpEnabled(boolean enabled) {
		signUpEnabled = enabled;
	}

	/** Whether the table shows the round buttons. */
	public void setVisible(boolean visible) {
		roundsVisible = visible;
	}

	/** The rounds of the cup; the round shown stays when it is among them, else the first. */
	public void setStageList(KnockoutRound[] rounds) {
		short stage = currentRound == null ? 0 : currentRound.getStage();
		setStages(rounds, stage);
	}

	/** The rounds of the cup and the one shown (by its stage code; the first when none fits). */
	public void setStages(KnockoutRound[] rounds, short stage) {
		this.rounds = rounds;
		currentRound = rounds.length > 0 ? rounds[0] : null;
		for (int i = 0; i < rounds.length; i++) {
			if (rounds[i].getStage() == stage) {
				currentRound = rounds[i];
			}
		}
	}

	/** The cup the table belongs to (its type), kept as the chosen cup. */
	public void setCupType(byte type) {
		cupInfo = findCup(type);
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** The matches of the round shown (stage 0: a result table without rounds). */
	public void setSlots(ImageSlot[] slots) {
		short stage = currentRound == null ? 0 : currentRound.getStage();
		slotsByStage.remove(Short.valueOf(stage));
		addSlots(slots, stage);
	}

	/** Adds matches to a round. */
	public void addSlots(ImageSlot[] slots, short stage) {
		ArrayList list = (ArrayList) slotsByStage.get(Short.valueOf(stage));
		if (list == null) {
			list = new ArrayList();
			slotsByStage.put(Short.valueOf(stage), list);
		}
		for (int i = 0; i < slots.length; i++) {
			list.add(slots[i]);
		}
		showIfShown(stage);
	}

	/** Puts the matches in place of those of the same kind in a round; new ones are added. */
	public void updateSlots(ImageSlot[] slots, short stage) {
		ArrayList list = (ArrayList) slotsByStage.get(Short.valueOf(stage));
		if (list == null) {
			addSlots(slots, stage);
			return;
		}
		for (int i = 0; i < slots.length; i++) {
			int at = -1;
			for (int j = 0; j < list.size(); j++) {
				if (((ImageSlot) list.get(j)).getKind() == slots[i].getKind()) {
					at = j;
				}
			}
			if (at >= 0) {
				list.set(at, slots[i]);
			} else {
				list.add(slots[i]);
			}
		}
		showIfShown(stage);
	}

	/** Removes the round's matches there were and keeps these (a page of the round). */
	public void removeSlots(ImageSlot[] slots, short stage) {
		slotsByStage.remove(Short.valueOf(stage));
		addSlots(slots, stage);
	}

	private void showIfShown(short stage) {
		if (selectedIndex == 1 && (currentRound == null ? 0 : currentRound.getStage()) == stage) {
			showMatches();
		}
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** The page of the round shown. */
	public void setRound(short pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setRoundId(int roundId) {
		this.roundId = roundId;
	}

	public ImageSlot getSelectedSkill() {
		return selectedSlot;
	}

	public ItemData getCupInfo() {
		return cupInfo;
	}

	/** The round shown; stage 0 for a result table without rounds (the requests carry it). */
	public KnockoutRound getCurrentRound() {
		return currentRound == null ? new KnockoutRound(0) : currentRound;
	}

	public short getPageIndex() {
		return pageIndex;
	}

	/** The heading of a match card: the round's name. */
	public String getTitle() {
		return currentRound == null ? getCupName() : currentRound.getStageName();
	}

	/** The root of the index shown (the novice guide locks it while it points at a button). */
	public Panel getMainPanel() {
		return indicator;
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		if (indicator != null) {
			indicator.draw(canvas, paint);
		}
	}

	@Override
	protected void removeChild(byte index) {
		releasePage();
	}

	@Override
	protected void clearSelection() {
		super.clearSelection();
		releasePage();
	}

	private void releasePage() {
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}
		cards = null;
		matchList = null;
		roundButtons = null;
		roundCards = null;
		prevButton = null;
		nextButton = null;
		signUpButton = null;
	}
}
