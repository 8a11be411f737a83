package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 1v1 duel channel, module 19, driving scene 21 (PkDuelScene). Requests 0 (search tab: primary 1
 * opens the scene, 2 switches to the tab, 3 refreshes), 1 (search by name), 2 (declared wars) and
 * 3 (challenge results; primary 2 switches to the tab, 3 appends the scene's page) fill the
 * scene's table. Request 16 checks a declaration of war on the target, whose reply asks the
 * player to confirm; request 4 then declares it. Request 5 starts the challenge of the selected
 * row and its reply offers to watch the match.
 */
public class ActivityModule extends Channel {

	/** Id of the manager to declare war on, set before requests 16 and 4. */
	private int targetId;

	private PkDuelScene scene;

	public ActivityModule(byte type) {
		super(type);
		scene = (PkDuelScene) SceneManager.getInstance().getScene((byte) 21);
	}

	@Override
	public void release() {
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	/**
	 * Reads short page count, byte row count and the rows of a search or war table. A row is int
	 * manager id, string name, short level, int power, int rank, byte state, int first and second
	 * countdown seconds, long match id.
	 */
	private void readWarTable(DataInputStream in, boolean append) throws Exception {
		short pages = in.readShort();
		byte count = in.readByte();
		BasePanel[] rows = new BasePanel[count < 0 ? 0 : count];
		for (int i = 0; i < rows.length; i++) {
			CountdownPanel row = new CountdownPanel();
			row.setRank(in.readInt());
			row.setTitle(GraphicsUtil.readString(in));
			row.setValue(in.readShort());
			row.setScore(in.readInt());
			row.setExtra(in.readInt());
			byte state = in.readByte();
			int first = in.readInt();
			int second = in.readInt();
			row.setState(state);
			// State 0 keeps the empty countdown that setState marks.
			if (state != 0) {
				row.setPhaseOne(first);
			}
			row.setPhaseTwo(second);
			row.setTimestamp(in.readLong());
			rows[i] = row;
		}
		if (append) {
			scene.appendTableData(rows, pages);
		} else {
			scene.setTableData(rows, pages);
		}
	}

	/**
	 * Reads short page count, byte row count and the challenge results. A row is long report id,
	 * string name, int power, string time, byte result (0 lost), string detail.
	 */
	private void readResultTable(DataInputStream in, boolean append) throws Exception {
		short pages = in.readShort();
		byte count = in.readByte();
		BasePanel[] rows = new BasePanel[count < 0 ? 0 : count];
		for (int i = 0; i < rows.length; i++) {
			ChallengeRecordCell row = new ChallengeRecordCell();
			row.setRecordId(in.readLong());
			row.setTitle(GraphicsUtil.readString(in));
			row.setCount(in.readInt());
			row.setSubtitle(GraphicsUtil.readString(in));
			row.setResult(in.readByte());
			row.setDetail(GraphicsUtil.readString(in));
			row.setIndex(i);
			rows[i] = row;
		}
		if (append) {
			scene.appendTableData(rows, pages);
		} else {
			scene.setTableData(rows, pages);
		}
	}

	/**
	 * Replies 0 and 1: the war table. Replies 2 and 3: the war table and the result table.
	 * Reply 4: byte status; status 0 is followed by the first and second countdown seconds of the
	 * declared war; then a message. Reply 5: byte status and a message, shown as the watch offer
	 * on status 0. Reply 16: byte status; status 0 asks for confirmation, other statuses carry a
	 * message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0:
				if (primary == 1) {
					SceneManager.getInstance().switchScene((byte) 21, (byte) 0);
				} else if (primary == 2) {
					scene.setIndicatorValue((byte) 0);
				}
				readWarTable(in, false);
				break;
			case 1:
				readWarTable(in, false);
				break;
			case 2:
				if (primary == 2) {
					scene.setIndicatorValue((byte) 1);
				}
				readWarTable(in, primary == 3);
				break;
			case 3:
				if (primary == 2) {
					scene.setIndicatorValue((byte) 2);
				}
				readResultTable(in, primary == 3);
				break;
			case 4: {
				if (in.readByte() == 0) {
					int first = in.readInt();
					int second = in.readInt();
					BasePanel entry = scene.getSelectedEntry();
					if (primary == 4 && entry instanceof CountdownPanel) {
						CountdownPanel row = (CountdownPanel) entry;
						row.setState((byte) 1);
						row.setPhaseOne(first);
						row.setPhaseTwo(second);
					}
				}
				scene.showMessage(GraphicsUtil.readString(in));
				break;
			}
			case 5: {
				byte status = in.readByte();
				String message = GraphicsUtil.readString(in);
				if (status == 0) {
					scene.showWatchDialog(message);
				} else {
					scene.showMessage(message);
				}
				break;
			}
			case 16: {
				if (in.readByte() == 0) {
					scene.showConfirmDialog(primary);
				} else {
					scene.showMessage(GraphicsUtil.readString(in));
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块19未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块19回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 1: the search text. Requests 2 and 3: short page. Requests 4 and 16: int target id.
	 * Request 5: int manager id of the selected row. Request 0 has no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1:
				GraphicsUtil.writeString(out, scene.getSearchText());
				return bytes.toByteArray();
			case 2:
			case 3:
				out.writeShort(scene.getPage());
				return bytes.toByteArray();
			case 4:
			case 16:
				out.writeInt(targetId);
				return bytes.toByteArray();
			case 5:
				out.writeInt(((CountdownPanel) scene.getSelectedEntry()).getRank());
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块19请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
