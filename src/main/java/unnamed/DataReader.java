package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Special-skill (必杀) channel, module 11. It loads the manager's skill list into PlayerData and
 * the skills tab of scene 8 (SceneFriends), fetches, upgrades and teaches skills, opens the
 * teaching dialog (SkillTeachDialog) for a player and a skill's detail dialog (LevelDialog), and
 * reads the skill record that PlayerDataParser and the module 42 reply share (readSkill).
 * Callers fill the skill, player, manager, mode and payment fields before each request.
 */
public class DataReader extends Channel {

	/** The skill a request is about. */
	private Skill skill;

	/** The player a skill is viewed on, taught to or learnt by. */
	private BallHero player;

	/** The manager owning the player of request 7; CoinPurchaseListener copies it back. */
	ArmyDetail session;

	/** Teaching mode of request 4. */
	private byte mode;

	/** Pay mode of requests 3 and 6: 12 gold, 13 vouchers. */
	private byte payMode;

	/** Item and count bought by request 6 with primary 109. */
	private int itemId;
	private int itemCount;

	/** Tab of the teaching dialog that request 10 fills. */
	private byte requestTab;

	/** The open teaching dialog, cleared by the dialog when it is released. */
	private SkillTeachDialog teachDialog;

	public DataReader(byte type) {
		super(type);
	}

	public static DataReader getInstance() {
		return (DataReader) ModuleDispatcher.getInstance().getModule((byte) 11);
	}

	/**
	 * Reads one skill record: int id, string name, short level, short max level, int icon id,
	 * string description, string recommended position, short required manager level, string
	 * next-level text, byte active flag (1 active).
	 */
	public static void readSkill(DataInputStream in, Skill skill) throws IOException {
		skill.setId(in.readInt());
		skill.setName(GraphicsUtil.readString(in));
		skill.setLevel(in.readShort());
		skill.setMaxLevel(in.readShort());
		skill.setIconId(in.readInt());
		skill.setDescription(GraphicsUtil.readString(in));
		skill.setRecommendedPosition(GraphicsUtil.readString(in));
		skill.setRequiredLevel(in.readShort());
		skill.setUpgradeText(GraphicsUtil.readString(in));
		skill.setActive(in.readByte() == 1);
	}

	/**
	 * Reads a byte count and that many skill records; the list is null when the count is not
	 * positive.
	 */
	private static ArrayList readSkills(DataInputStream in) throws IOException {
		byte count = in.readByte();
		if (count <= 0) {
			return null;
		}
		ArrayList skills = new ArrayList();
		for (int i = 0; i < count; i++) {
			Skill s = new Skill();
			readSkill(in, s);
			skills.add(s);
		}
		return skills;
	}

	@Override
	public void release() {
	}

	public void setSkill(Skill skill) {
		this.skill = skill;
	}

	public void setPlayer(BallHero player) {
		this.player = player;
	}

	public void setSession(ArmyDetail session) {
		this.session = session;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setPayMode(byte payMode) {
		this.payMode = payMode;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setRequestTab(byte requestTab) {
		this.requestTab = requestTab;
	}

	public void setTeachDialog(SkillTeachDialog teachDialog) {
		this.teachDialog = teachDialog;
	}

	private SceneFriends getSkillScene() {
		return (SceneFriends) SceneManager.getInstance().getScene((byte) 8);
	}

	/**
	 * Reply 0: the skill list (byte count and readSkill records), stored as the manager's skills;
	 * primary 112 opens scene 8 on its skills tab, 100 switches the open scene to that tab.
	 * Reply 1: byte status; status 0 carries the skill record, shown in scene 8 (primary 100) or in
	 * a detail dialog offering to teach it (107); other statuses carry a message.
	 * Reply 2: byte status; 0 carries the upgraded skill record, 1 a text and the int gold and
	 * voucher costs of upgrading with payment; others a message.
	 * Reply 3: byte status; 0 carries the upgraded skill record; then a message.
	 * Reply 4: byte status and a message.
	 * Reply 5: byte status; 0 carries the int gold and voucher costs of the teaching, others a
	 * message.
	 * Reply 6: byte status; status 0 of primary 115 carries the player's skills (BallHeroDecoder
	 * mode 5); then a message.
	 * Reply 7: byte status; status 0 carries, for primary 102, the skills the player can learn,
	 * opening the teaching dialog, and otherwise the skill record: while the team scene 14 is
	 * showing, a player's skill there, shown as its forget dialog (遗忘技能, 9/17); else in a
	 * detail dialog (with the teaching choices for primary 101, plain otherwise);
	 * other statuses carry a message.
	 * Reply 10: the skills of the requested tab of the teaching dialog.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				PlayerData.getInstance().setSkills(readSkills(in));
				if (primary == 112) {
					SceneManager.getInstance().switchScene((byte) 8, (byte) 0, (byte) 3, (byte) 1);
				} else if (primary == 100) {
					getSkillScene().setIndicatorValue((byte) 3);
				}
				break;
			}
			case 1: {
				if (in.readByte() == 0) {
					readSkill(in, skill);
					if (primary == 107) {
						LevelDialog dialog = LevelDialog.create(skill);
						dialog.setListener(new ItemUseListener4(this));
					} else {
						getSkillScene().onRefresh();
					}
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 2: {
				byte status = in.readByte();
				if (status == 0) {
					readSkill(in, skill);
					getSkillScene().onServerList();
				} else if (status == 1) {
					String text = GraphicsUtil.readString(in);
					int gold = in.readInt();
					int voucher = in.readInt();
					RechargeDialog dialog = new RechargeDialog();
					dialog.showMessage(text);
					dialog.setCosts(gold, voucher);
					dialog.setListener(new CoinPurchaseListener(this));
					dialog.show();
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 3: {
				if (in.readByte() == 0) {
					readSkill(in, skill);
					getSkillScene().onServerList();
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 4: {
				in.readByte();
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 5: {
				if (in.readByte() == 0) {
					int gold = in.readInt();
					int voucher = in.readInt();
					if (teachDialog != null) {
						teachDialog.showConfirm(gold, voucher);
					}
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 6: {
				if (in.readByte() == 0 && primary == 115) {
					BallHeroDecoder.decodeBallHero(in, new byte[] { 5 }, player);
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 7: {
				if (in.readByte() != 0) {
					MessageBox.show(GraphicsUtil.readString(in));
				} else if (primary == 102) {
					teachDialog = SkillTeachDialog.open((byte) 0, player, readSkills(in));
				} else {
					readSkill(in, skill);
					if (SceneManager.getInstance().getCurrentScene().getKind() == 14) {
						BallTeamScene team =
								(BallTeamScene) SceneManager.getInstance().getScene((byte) 14);
						team.showForgetSkillDialog(skill, player);
					} else if (primary == 101) {
						LevelDialog dialog = LevelDialog.create(skill);
						dialog.setListener(new UnitCommandListener(skill));
					} else {
						LevelDialog.create(skill);
					}
				}
				break;
			}
			case 10: {
				ArrayList skills = readSkills(in);
				if (teachDialog != null) {
					teachDialog.setList(skills, requestTab);
				} else {
					teachDialog = SkillTeachDialog.open(requestTab, player, skills);
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块11未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块11回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Requests 1 and 2: int skill id. 3: int skill id, byte pay mode. 4: int skill id, byte mode.
	 * 5: int player id, int skill id. 6: byte pay mode, then for primary 109 int item id and int
	 * count, otherwise int player id and int skill id. 7: int manager id, int player id, int skill
	 * id. 10: byte tab, int player id. Request 0 has no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1:
			case 2:
				out.writeInt(skill.getId());
				break;
			case 3:
				out.writeInt(skill.getId());
				out.writeByte(payMode);
				break;
			case 4:
				out.writeInt(skill.getId());
				out.writeByte(mode);
				break;
			case 5:
				out.writeInt(player.getId());
				out.writeInt(skill.getId());
				break;
			case 6:
				out.writeByte(payMode);
				if (primary == 109) {
					out.writeInt(itemId);
					out.writeInt(itemCount);
				} else {
					out.writeInt(player.getId());
					out.writeInt(skill.getId());
				}
				break;
			case 7:
				out.writeInt(session.getPlayerId());
				out.writeInt(player.getId());
				out.writeInt(skill.getId());
				break;
			case 10:
				out.writeByte(requestTab);
				out.writeInt(player.getId());
				break;
			default:
				return null;
			}
			return bytes.toByteArray();
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块11请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
