package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * League channel, module 25, driving scene 23 (PetInfoScreen): part 0 is the manager's league
 * page (sign-up, player list), part 1 the schedule of the rounds by group. Request 1 opens the
 * league (from the competition hub, or back from the match list); 2 pages the player list; 4
 * signs up under the scene's chosen name; 5 and 6 change the entry; 7 loads a round (primary 7
 * also opens the schedule part); 9 pages the rounds; 17 opens the manager's own matches
 * (MatchScene), whose countdowns send 6 when they run out.
 */
public class ModuleHandler25 extends Channel {

	PetInfoScreen scene;

	public ModuleHandler25(byte type) {
		super(type);
		scene = (PetInfoScreen) SceneManager.getInstance().getScene((byte) 23);
	}

	@Override
	public void release() {
	}

	/**
	 * Reads the entry state: bytes favourite and release allowed (1 for true).
	 */
	private void readEntryState(DataInputStream in) throws Exception {
		scene.setFavorite(in.readByte() == 1);
		scene.setAllowRelease(in.readByte() == 1);
	}

	/**
	 * Reads short page, short page count, byte row count and the rows (int manager id, string
	 * name, short level, int points) of the player list and shows them.
	 */
	private void readPlayerPage(DataInputStream in) throws Exception {
		short page = in.readShort();
		short pages = in.readShort();
		byte count = in.readByte();
		Pet[] rows = new Pet[count < 0 ? 0 : count];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Pet();
			rows[i].setId(in.readInt());
			rows[i].setName(GraphicsUtil.readString(in));
			rows[i].setLevel(in.readShort());
			rows[i].setPoints(in.readInt());
		}
		scene.setPageItems(rows, page, pages);
	}

	/**
	 * Reads the schedule header: byte group count, per group byte code and string name, byte
	 * selected group code, byte slot count, byte arrows shown (1), short page count, short page,
	 * short rank.
	 */
	private void readScheduleHeader(DataInputStream in) throws Exception {
		byte groups = in.readByte();
		byte[] codes = new byte[groups < 0 ? 0 : groups];
		String[] names = new String[codes.length];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = in.readByte();
			names[i] = GraphicsUtil.readString(in);
		}
		scene.setTypeCodes(codes);
		scene.setNatureNames(names);
		scene.setSelectedType(in.readByte());
		scene.setSlotCount(in.readByte());
		scene.setShowArrows(in.readByte() == 1);
		scene.setMaxPage(in.readShort());
		scene.setCurrentPage(in.readShort());
		scene.setRank(in.readShort());
	}

	/**
	 * Shows the schedule part. Within scene 23 it only turns the page: a scene switch would first
	 * clear the scene, and with it the group names and codes the header just gave.
	 */
	private void showSchedule() {
		if (SceneManager.getInstance().getCurrentScene() == scene) {
			scene.select((byte) 1);
		} else {
			SceneManager.getInstance().switchScene((byte) 23, (byte) 1);
		}
	}

	/**
	 * Turns the schedule's tabs to the group the player asked for (25/7 primary 9), now that the
	 * server has answered: the tabs are in manual mode and wait for the caller to apply a choice.
	 * The own group (code -1) keeps the tab shown.
	 */
	private void showGroupTab() {
		scene.setSelectedType((byte) scene.getSelectedType());
		if (scene.getRootPanel() != null) {
			scene.getRootPanel().applyAction(scene.level);
		}
	}

	/**
	 * Reads a round: short round number, byte match count and per match int and int manager ids,
	 * int and int avatar ids, two strings, byte played (1) followed for a played match by int and
	 * int goals and the long report id; long start time; byte standing count and per standing int
	 * manager id, string team name, short points, byte goals; short selected index, short index
	 * count.
	 */
	private void readRound(DataInputStream in) throws Exception {
		short round = in.readShort();
		byte count = in.readByte();
		RoundItem[] matches = new RoundItem[count < 0 ? 0 : count];
		for (int i = 0; i < matches.length; i++) {
			RoundItem match = new RoundItem();
			match.setId(in.readInt());
			match.setRightId(in.readInt());
			int avatar = in.readInt();
			match.setAvatars(avatar, in.readInt());
			match.setLeftText(GraphicsUtil.readString(in));
			match.setRightText(GraphicsUtil.readString(in));
			if (in.readByte() == 1) {
				int goalsA = in.readInt();
				int goalsB = in.readInt();
				match.setResult(goalsA, goalsB, in.readLong());
			}
			matches[i] = match;
		}
		long time = in.readLong();
		byte standings = in.readByte();
		StatRow[] rows = new StatRow[standings < 0 ? 0 : standings];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new StatRow();
			rows[i].setRowIndex(in.readInt());
			rows[i].setTeamName(GraphicsUtil.readString(in));
			rows[i].setPoints(in.readShort());
			rows[i].setGoals(in.readByte());
		}
		short selected = in.readShort();
		short indexes = in.readShort();
		scene.setItems(new Item(round, matches), round, time, rows, selected, indexes);
	}

	/**
	 * Reads the manager's matches and shows them in the open MatchScene, or opens one: byte group
	 * rank, int overall rank, short score, bytes wins, losses, draws, byte match count and per
	 * match bytes first and second code, int countdown seconds, long report id, byte state,
	 * int opponent id and string opponent name.
	 */
	private void readMatches(DataInputStream in) throws Exception {
		MatchScene matches = scene.getListener();
		boolean opened = matches == null;
		if (opened) {
			matches = new MatchScene();
			matches.setListener(new ClearSelectionListener(this));
		}
		matches.setRank(in.readByte());
		matches.setRanking(in.readInt());
		matches.setScore(in.readShort());
		matches.setWins(in.readByte());
		matches.setLosses(in.readByte());
		matches.setDraws(in.readByte());
		byte count = in.readByte();
		ArrayList timers = new ArrayList();
		for (int i = 0; i < count; i++) {
			CountdownTimer timer = new CountdownTimer();
			byte first = in.readByte();
			timer.setCodes(first, in.readByte());
			timer.setDuration(in.readInt());
			timer.setElapsed(in.readLong());
			timer.setState(in.readByte());
			ArmyDetail opponent = new ArmyDetail();
			opponent.setPlayerId(in.readInt());
			opponent.setName(GraphicsUtil.readString(in));
			timer.setCallback(opponent);
			timers.add(timer);
		}
		matches.setMatches(timers);
		if (opened) {
			scene.setListener(matches);
			matches.show();
		}
	}

	/**
	 * Reply 1: byte part; part 0 is followed by string name, short speed, byte nature, byte level,
	 * string description, the entry state, byte the page's number, long time and the player list page;
	 * part 1 by the schedule header and a round.
	 * Reply 2: the player list page.
	 * Replies 4 and 5: byte status; 0 is followed by the entry state; then a message.
	 * Reply 6: byte status; 0 is followed by the manager's matches, others by a message.
	 * Reply 7: byte status; 0 is followed, for primary 7, by the schedule header, then by a round;
	 * others by a message.
	 * Reply 9: byte status; 0 is followed by a round, others by a message.
	 * Reply 17: the manager's matches.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 1: {
				if (in.readByte() == 0) {
					scene.setName(GraphicsUtil.readString(in));
					scene.setSpeed(in.readShort());
					scene.setNature(in.readByte());
					scene.setLevel2(in.readByte());
					// The page keeps no description of its own: it goes on the label once built.
					String description = GraphicsUtil.readString(in);
					readEntryState(in);
					scene.setDisplayValue(in.readByte());
					scene.setTimestamp(in.readLong());
					SceneManager.getInstance().switchScene((byte) 23, (byte) 0);
					scene.setDescription(description);
					readPlayerPage(in);
					scene.refreshToggles();
				} else {
					readScheduleHeader(in);
					showSchedule();
					readRound(in);
				}
				break;
			}
			case 2:
				readPlayerPage(in);
				break;
			case 4:
			case 5: {
				if (in.readByte() == 0) {
					readEntryState(in);
					scene.refreshToggles();
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 6: {
				if (in.readByte() == 0) {
					readMatches(in);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 7:
			case 9: {
				if (in.readByte() == 0) {
					if (command == 7 && primary == 7) {
						readScheduleHeader(in);
						showSchedule();
					} else if (command == 7 && primary == 9) {
						showGroupTab();
					}
					readRound(in);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 17:
				readMatches(in);
				break;
			default:
				DebugLog.log("--- decode()...模块25未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块25回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 2: short page. 4: the chosen name. 7: byte group code, short selected index.
	 * 9: byte group code, short page. The others have no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 2:
				out.writeShort(scene.getPageIndex());
				break;
			case 4:
				GraphicsUtil.writeString(out, scene.getSelectedValue());
				break;
			case 7:
				out.writeByte(scene.getSelectedType());
				out.writeShort(scene.getSelectedShort());
				break;
			case 9:
				out.writeByte(scene.getSelectedType());
				out.writeShort(scene.getCurrentPage());
				break;
			default:
				return null;
			}
			return bytes.toByteArray();
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块25请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
