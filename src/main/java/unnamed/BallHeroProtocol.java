/*
 * Turns one module's player traffic into game state and back. write(cmd, data) parses a server
 * reply for a command number and pushes the results into PlayerData, scenes and dialogs. read(cmd)
 * serialises the matching request from fields that callers fill through the setters beforehand.
 * These fields are shared request state: a setter such as setCurrentHero or setLineup has to run
 * before read for a command that uses it, and several decoders clear those fields once the reply
 * is handled. The inherited primary and secondary values pick which screen receives decoded data.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Every decoder reads its values in a fixed order from one DataInputStream, so a payload layout
 * change has to keep the exact byte order. One read left out or added shifts every later field of
 * that reply.
 */
public class BallHeroProtocol extends Channel {

	public BallHeroProtocol(byte b) {
		super(b);
	}

	/**
	 * Written by setBuyTrainType. Sent as the last byte of request 18 and as the only byte of
	 * request 34.
	 */
	byte heroTrainType;
	/**
	 * Scratch holder for the first result byte of most replies. Each decode overwrites it, so its
	 * value only means something inside the case that just read it.
	 */
	private byte subType = 0;
	/**
	 * Hero whose id most requests send and into which most replies decode. decodeHeroInfo and
	 * decodeReplaceHero set it back to null, as does reply 11 after a removal, so setCurrentHero
	 * must run again before the next request that uses it.
	 */
	private BallHero currentHero;
	/**
	 * Filled field by field by decodeBallHeroInfo when reply 22 succeeds, then handed to the info
	 * dialog.
	 */
	private BallHero inviteBallHero;
	/**
	 * Heroes whose ids requests 55, 56 and 57 send. Its length also sizes the setup panel built
	 * from reply 55.
	 */
	private BallHero[] trainingHeroes;

	/**
	 * Formation whose id requests 8, 9 and 10 send. Replies 8, 9 and 10 set it to null after use,
	 * so each of those requests needs a fresh setLineup.
	 */
	private ActionHandler lineup;
	/**
	 * Its id is the byte request 21 sends. Reply 21 compares the returned id with it only to
	 * decide whether to log.
	 */
	private TacticInfoPanel tactic;
	/**
	 * Created by the default branches of decodeHeroUpdate for primary 57 and 65. The sort branches
	 * call sortBy on the picker created earlier, so a sort reply needs a prior create.
	 */
	private HeroPickerPanel heroPicker;
	/**
	 * Its name is shown in the reply 17 dialog, and its id is the second field of request 18.
	 */
	private Skill skillSet;
	/**
	 * Looked up once, when the object is built, from scene 14. release sets it to null; after
	 * that, any reply case that touches it throws and ends in write's catch.
	 */
	private BallTeamScene heroManager = (BallTeamScene) SceneManager
			.getInstance().getScene((byte) 14);
	/**
	 * Replacement hero whose id closes request 10. decodeReplaceHero clears it whatever the
	 * result.
	 */
	private BallHero targetHero;
	/**
	 * Scene 30, looked up once when the object is built. Reply 48 gives it the same hero list the
	 * team scene gets.
	 */
	private TrainingManager trainingManager = (TrainingManager) SceneManager
			.getInstance().getScene((byte) 30);
	/**
	 * Created by decodeEnhance when primary is 68. Primary 69 and 70 update that same instance
	 * instead of creating one, so they rely on a 68 reply having come first.
	 */
	private ItemBoostDialog enhancer;
	LevelDialog sessionContext;

	/**
	 * Passed along with currentHero to BallHeroInfoDialog when reply 6 arrives with primary 64.
	 */
	private PlayerInfo extraRecord;
	/**
	 * The only payload of request 22.
	 */
	private int requestId;
	/**
	 * Experience amount sent after the hero id in request 13.
	 */
	private int addExp;

	/**
	 * Chooses the request 6 layout. At 0 only the hero id is sent; any other value sends playerId
	 * first. It is reset to 0 after every request 6.
	 */
	private byte subType2 = 0;// 查看类型

	/**
	 * Fetches module 9 from the dispatcher and casts it. A different type registered under that id
	 * would throw ClassCastException here.
	 */
	public static BallHeroProtocol getInstance() {
		return (BallHeroProtocol) ModuleDispatcher.getInstance().getModule(
				(byte) 9);
	}

	/**
	 * Drops only the team scene reference; every other field keeps its value.
	 */
	@Override
	public void release() {
		heroManager = null;
	}

	/**
	 * Parses one server reply: cmd selects the case, and each case reads exactly its own layout
	 * from data. Any exception, including a payload that ends early, is caught and logged.
	 * Decoding then stops where it failed, and fields or screens updated before that point stay
	 * updated. Both streams are closed in finally on every path, including the early returns.
	 */
	@Override
	public void write(short cmd, byte[] data) {

		DataInputStream dis = null;
		ByteArrayInputStream bis = null;
		bis = new ByteArrayInputStream(data);
		dis = new DataInputStream(bis);

		try {

			// Command numbers without a case, such as 1 to 5, read nothing and fall straight
			// through to finally.
			switch (cmd) {
			case 0:
				decodeHeroUpdate(dis);
				break;

			case 6:
				decodeHeroInfo(dis);
				break;

			case 7:
				decodeFormationList(dis);
				break;

			case 8:
				decodeFormationDetail(dis);
				break;
			case 9:
				// 启用阵型
				decodeEnableFormation(dis);
				break;

			case 10:
				decodeReplaceHero(dis);
				break;

			// Reply to request 11, which sends currentHero's id. Result 0 removes that hero from
			// the team scene; any other value carries a message string shown as a toast.
			case 11:
				subType = dis.readByte();
				if (subType == 0) {
					if (currentHero != null) {
						heroManager.removePlayer(currentHero.getId());// 球员ID
						// Reapplies the filter index the scene already holds, now that its data no
						// longer contains the removed id.
						heroManager.setFilter(heroManager.getFilterIndex());
						currentHero = null;
						// The scene's stored total is decremented here by hand, for example 20
						// becomes 19, since removePlayer alone does not change it in this code.
						int playerCount = heroManager.getPlayerCount();
						heroManager.setPlayerCount(playerCount - 1);// 更新球员总人数
					}
				} else {
					GraphicsUtil.showToast(GraphicsUtil.readString(dis));
				}
				break;
			// Reply to request 12, which sends one zero byte. The reply has no result byte: it
			// stores pool experience and its cap, then opens the allocation dialog for
			// currentHero, with primary passed as the dialog's source.
			case 12: {
				int playerExp = dis.readInt();
				int expLimit = dis.readInt();

				FormationState formation = PlayerData.getInstance()
						.getFormationState();
				formation.setPoolExp(playerExp);
				formation.setMaxPoolExp(expLimit);
				// 启用经验分配对话框
				ExpAllocateDialog.create(currentHero, primary);
				break;
			}

			// Reply to request 13, which sends the hero id and addExp. Result 1 carries only a
			// message; otherwise the pool values and the hero's groups 0 to 3 follow.
			case 13: {
				subType = dis.readByte();
				if (subType == 1) {
					GraphicsUtil.showToast(GraphicsUtil.readString(dis));
					// A return inside try still runs finally, so the streams are closed.
					return;
				}

				int playerExp = dis.readInt();
				int expLimit = dis.readInt();

				FormationState formation = PlayerData.getInstance()
						.getFormationState();
				formation.setPoolExp(playerExp);
				formation.setMaxPoolExp(expLimit);
				updateHeroInfo(dis);

				// primary decides what is refreshed: 10 puts the updated hero into the team
				// scene's info panel, 11 refreshes scene 3, and any other value refreshes nothing.
				switch (primary) {
				case 10:
					heroManager.getPlayerInfo().setHero(currentHero);
					break;
				case 11:
					ManagerScreen scene = (ManagerScreen) SceneManager
							.getInstance().getScene((byte) 3);
					scene.refresh();

					break;
				}
				break;
			}

			// Reply to request 14 for currentHero. 0 carries groups 0 to 3 and shows the new
			// potential; 1 carries a message; 2 carries an int and a name. Other values are
			// ignored.
			case 14:
				subType = dis.readByte();
				switch (subType) {
				case 0:
					updateHeroInfo(dis);
					// The info panel is given the hero only after updateHeroInfo, so it shows the
					// decoded values.
					heroManager.getPlayerInfo().setHero(currentHero);

					HeroSkillTracker tracker = HeroSkillTracker.getInstance();
					// The tracker is reopened with its current item only when an instance exists;
					// with none, just the message box is shown.
					if (tracker != null) {
						HeroSkillTracker.open(currentHero, tracker.getItem());
					}
					MessageBox box = new MessageBox();
					box.setTitle("提升成功");
					box.setMessage("球员潜力提升至" + currentHero.getPotential());
					box.setPositiveButton("确定", (ResultListener2) null);
					box.show();
					break;
				case 1:
					MessageBox.show(GraphicsUtil.readString(dis));
					break;

				case 2:
					// The int is read and dropped to reach the string; the box shows that string
					// with a fixed suffix.
					dis.readInt();
					String message = "" + GraphicsUtil.readString(dis);
					MessageBox.show(message + "不足");
					break;
				default:
					break;
				}
				break;
			// Reply to request 15. 0 carries groups 0 to 3, then reports the new stage and limits;
			// 1 is a message; 2 is an int plus a name; 3 is the failure case.
			case 15:
				subType = dis.readByte();

				switch (subType) {
				case 0:
					updateHeroInfo(dis);
					// The stage and limits are read from currentHero after updateHeroInfo, so the
					// box shows the values after the change.
					String message = "成功将该球员升至" + currentHero.getStage()
							+ "阶！";
					String message2 = "球员等级上限提升至"
							+ (int) currentHero.getLevelLimit()
							+ "\n球员潜力上线提升至"
							+ currentHero.getPotentialLimit();

					MessageBox box = new MessageBox();
					box.setTitle(message);
					box.setMessage(message2);
					box.setPositiveButton("确定", (ResultListener2) null);
					box.show();

					break;
				case 1:
					MessageBox.show(GraphicsUtil.readString(dis));
					break;

				case 2:
					dis.readInt();
					String message11 = "" + GraphicsUtil.readString(dis)
							+ "不足";
					MessageBox.show(message11);
					break;

				case 3:// 进阶失败
					// The short and the float are read only to consume them; the box uses fixed
					// text.
					dis.readShort();
					dis.readFloat();
					MessageBox.show("进阶失败");
					break;

				}
				break;
			case 16:
				// 返老还童
				subType = dis.readByte();

				// Same result layout as reply 15 without case 3. The success box reads name and
				// age after decoding, so it shows the new age.
				switch (subType) {
				case 0:
					updateHeroInfo(dis);
					String message = currentHero.getName() + "当前年龄"
							+ currentHero.getAge();

					MessageBox box = new MessageBox();
					box.setTitle("返老还童成功");
					box.setMessage(message);
					box.setPositiveButton("确定", (ResultListener2) null);
					box.show();

					break;
				case 1:
					MessageBox.show(GraphicsUtil.readString(dis));
					break;

				case 2:
					dis.readInt();
					String message11 = "" + GraphicsUtil.readString(dis)
							+ "不足";
					MessageBox.show(message11);
					break;

				}
				break;
			case 17: {
				// 遗忘技能回复
				int skillID_1 = dis.readInt();
				int skillID_2 = dis.readInt();
				RechargeDialog dialog = new RechargeDialog();
				dialog.showMessage("遗忘技能\n" + this.skillSet.getName());
				dialog.setCosts(skillID_1, skillID_2);

				dialog.setListener(new CoinBuyListener(this));
				dialog.show();
				break;
			}
			// Result 0 decodes only attribute group 5 into currentHero and refreshes the team info
			// panel. Any other value carries a message.
			case 18:
				subType = dis.readByte();
				if (subType == 0) {

					BallHeroDecoder.decodeBallHero(dis, new byte[] { 5 },
							this.currentHero);
					heroManager.getPlayerInfo().setHero(currentHero);

				} else {
					String message = GraphicsUtil.readString(dis);
					MessageBox.show(message);
				}
				break;
			// Reply to request 19, which sends currentHero's id.
			case 19:
				decodeHeroAllAttrs(dis);
				break;
			case 20: {
				// The first byte is stored as the active tactic id and then used to mark the
				// matching entry. For example, with id 2 the entry whose type byte is 2 is set
				// active and stored in FormationState; all others stay inactive.
				byte lineupID = dis.readByte();
				DebugLog.log("启用阵形ID：" + (int) lineupID);
				PlayerData.getInstance().getFormationState()
						.setTacticId(lineupID);

				// 启用战术
				byte tacticSize = dis.readByte();
				ArrayList list = null;
				// With a count of zero or less the list stays null and is still passed on when
				// primary is 67.
				if (tacticSize > 0) {
					list = new ArrayList();
					byte tacticType;
					// Each entry reads a byte type, a short level, two strings and a float, in
					// that order.
					for (int i = 0; i < tacticSize; i++) {
						TacticInfoPanel panel = new TacticInfoPanel();
						tacticType = dis.readByte();
						panel.setId((int) tacticType);
						panel.setActive(false);
						panel.setLevel(dis.readShort());
						panel.setName(GraphicsUtil.readString(dis));
						panel.setDescription(GraphicsUtil.readString(dis));
						panel.setValue(dis.readFloat());
						if (tacticType == lineupID) {
							panel.setActive(true);
							PlayerData.getInstance().getFormationState()
									.setTactic(panel);
						}
						list.add(panel);
					}
				}

				// Only primary 67 forwards the list to heroPanelController; for any other value it
				// is decoded and then dropped.
				switch (primary) {
				case 67:
					this.heroPanelController.setTacticList(list);
					break;
				}
				break;
			}
			case 21:
				// Result 0 carries the newly enabled tactic id, which is stored before the panel
				// refresh. Any other value carries a message.
				if (dis.readByte() == 0) {

					byte tacticType = dis.readByte();

					PlayerData.getInstance().getFormationState()
							.setTacticId(tacticType);
					if (tactic.getId() == tacticType) {
						DebugLog.log("启用新战术成功。_name:" + tactic.getName());

					}

					this.heroPanelController.refreshTactic();

				} else {
					MessageBox.show(GraphicsUtil.readString(dis));
				}
				break;
			case 22:
				if (dis.readByte() == 0) {
					// Hero fields arrive in the fixed order decodeBallHeroInfo reads, straight
					// after the result byte.
					decodeBallHeroInfo(dis, inviteBallHero);
					PlayerInfoDialog2 dialog = new PlayerInfoDialog2((byte) 2,
							inviteBallHero);
					final String title;
					final String messageStr;
					// primary 0 opens the invite dialog, and primary 1 opens a read-only info
					// dialog with a closing listener. Any other primary decodes the hero but opens
					// nothing, and the constructed dialog is never shown.
					if (primary == 0) {// 球员招募
						title = "球员邀请";
						messageStr = "邀请";
						dialog.setTitle(title);
						dialog.setMessage(messageStr);
						dialog.show();
						// A recruitFlag of 0 leaves the message label untouchable; any other value
						// makes it touchable.
						if (inviteBallHero.getRecruitFlag() == 0) {
							dialog.getMessageLabel().setTouchable(false);
						} else {
							dialog.getMessageLabel().setTouchable(true);
						}
						dialog.setListener(new PlayerSkillListener(this));

					} else if (primary == 1) {// 查看球员信息
						String message_str = "确定";
						dialog.setTitle("球员信息");
						dialog.setMessage(message_str);
						dialog.show();

						dialog.setListener(new ExpCloseListener(this, dialog));

					}

				} else {
					MessageBox.show(GraphicsUtil.readString(dis));
				}
				break;
			// Reply to request 23, which sends enhanceType and the hero id. The whole reply,
			// result byte included, is parsed by decodeEnhance.
			case 23:
				decodeEnhance(dis);
				break;
			case 24:
				// 强化
				subType = dis.readByte();
				// Success carries group 3 for currentHero followed by a complete enhance reply,
				// which decodeEnhance parses from its own result byte onward.
				if (subType == 0) {

					BallHeroDecoder.decodeBallHero(dis, new byte[] { 3 },
							currentHero);
					decodeEnhance(dis);
					GraphicsUtil.showToast("强化成功");

				} else if (subType == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					byte index = dis.readByte();
					int weakValue = dis.readInt();
					int minValue = dis.readInt();

					createWeakAttributeDialog(index, weakValue, minValue);

					DebugLog.log("弱势项不足" + "\n弱势项：" + (int) index
							+ "\n当前弱势项值:" + weakValue + "\n最小需要值:"
							+ minValue);
				}

				break;
			case 25: {
				// Layout: name string, count int, effect string, then an int id that is narrowed
				// to short. This order differs from the cost item inside decodeEnhance.
				String toolStr = GraphicsUtil.readString(dis);

				int toolNum = dis.readInt();

				String effect = GraphicsUtil.readString(dis);

				int consumeNum = dis.readInt();

				Item2 tool = new Item2();
				tool.setName(toolStr);
				tool.setCount(toolNum);
				tool.setTags(new String[] { effect });
				tool.setId((short) consumeNum);

				showAbilityRefreshDialog(tool);

				break;
			}

			case 32:// 确定能力刷新强化
				decodeEnhance(dis);
				break;
			case 33: {
				// 训练结束处理回复
				int toolNum = dis.readInt();
				int needNum = dis.readInt();

				RechargeDialog dialog = new RechargeDialog();
				dialog.setCosts(toolNum, needNum);
				dialog.showMessage("立即完成全部球员训练");
				dialog.setListener(new GoldCouponBuyListener(this));
				dialog.show();

				break;
			}
			case 34:
				subType = dis.readByte();
				if (subType == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					// Result 1 shows a message; any other value sends a (9, 0) message, where 9 is
					// the module id getInstance uses for this class.
					ConnectionManager.getInstance().sendMessage((byte) 9,
							(byte) 0);
				}

				break;

			case 35:
				subType = dis.readByte();
				if (subType == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					ConnectionManager.getInstance().sendMessage((byte) 9,
							(byte) 0);
				}

				break;

			// Full team payload, in order: two ints for the selection, a lineup block, a tactic
			// block, then a byte count of heroes with groups 0, 1, 2 and 7.
			case 48: {
				int forwardCfgId = dis.readInt();
				int foreardCount = dis.readInt();
				heroManager.setSelectedIndex(forwardCfgId, foreardCount);
				ActionHandler lineup = new ActionHandler();
				TacticInfoPanel tactic = new TacticInfoPanel();
				PlayerData playerData = PlayerData.getInstance();

				// The lineup and tactic are built fresh here and installed in FormationState; the
				// lineup and tactic fields are not touched.
				BallHeroProtocol.decodeLineup(dis, lineup);
				DebugLog.log("数据请求成功_阵形设置完毕");
				decodeTactic(dis, tactic);
				DebugLog.log("数据请求成功_战术设置完毕");
				playerData.getFormationState().setLineup(lineup);
				playerData.getFormationState().setTactic(tactic);

				// 球员数据
				DebugLog.log("准备请求球员数据---");
				byte size = dis.readByte();
				ArrayList list = null;
				if (size > 0) {
					list = new ArrayList();
					byte[] attribute = new byte[] { 0, 1, 2, 7 };
					BallHero ballHero;
					for (byte i = 0; i < size; i++) {
						ballHero = new BallHero();
						BallHeroDecoder.decodeBallHero(dis, attribute,
								ballHero);
						list.add(ballHero);
					}
				}

				// Both scenes receive the same list object, or null when the count is zero or
				// less.
				heroManager.setPlayers(list);

				this.trainingManager.setPlayers(list);
				DebugLog.log("数据请求成功_ballHeroNum = " + (int) size
						+ "_切换场景··");

				// primary picks the scene change: 54, 55 and 58 reload and 56 and 57 switch, each
				// with different final bytes. 80 and 81 switch to scene 30, 82 only refreshes the
				// team scene, and any other value switches to scene 14.
				switch (primary) {
				case 54:
					SceneManager.getInstance().reloadScene((byte) 30,
							(byte) 0, (byte) -1, (byte) 1);
					break;
				case 55:
					SceneManager.getInstance().reloadScene((byte) 14,
							(byte) 0, (byte) -1, (byte) 0);
					break;
				case 56:
					SceneManager.getInstance().switchScene((byte) 30,
							(byte) 0, (byte) -1, (byte) 0);
					break;
				case 57:
					SceneManager.getInstance().switchScene((byte) 14,
							(byte) 0, (byte) -1, (byte) 2);
					break;
				case 58:
					SceneManager.getInstance().reloadScene((byte) 14,
							(byte) 0, (byte) -1, (byte) 3);
					break;
				case 80:
				case 81:
					SceneManager.getInstance().switchScene((byte) 30,
							(byte) 0);
					break;
				case 82:
					this.heroManager.refresh();
					break;
				default:
					SceneManager.getInstance().switchScene((byte) 14,
							(byte) 0);
					break;
				}
				break;
			}

			case 49:// 上场回复
				subType = dis.readByte();
				if (subType == 0) {

					// Groups 0 to 4 are decoded into currentHero only on result 0, then the info
					// panel is refreshed.
					BallHeroDecoder.decodeBallHero(dis, new byte[] { 0, 1, 2,
							3, 4 }, currentHero);

					heroManager.getPlayerInfo().setHero(currentHero);

				} else {
					MessageBox.show(GraphicsUtil.readString(dis));
				}
				break;
			case 50:
				// Same decode as the success path of 49, but this reply has no result byte in
				// front.
				BallHeroDecoder.decodeBallHero(dis,
						new byte[] { 0, 1, 2, 3, 4 }, this.currentHero);

				heroManager.getPlayerInfo().setHero(currentHero);
				break;
			case 51:// 球员进阶回复
				decodeHeroAdvance(dis);

				break;
			case 52:
				// Result 1 carries a message; any other value carries the item that the potential
				// tracker opens with.
				decodeAddQianLi(dis);
				break;
			case 53:
				// 返老还童
				decodeYoung(dis);
				break;

			case 54:
				decodeTrainingInfo(dis);
				break;

			case 55: {
				// Each record is a byte, an int, a long, an int and a long: 25 bytes. For example,
				// a count of 3 is followed by 75 bytes.
				byte length = dis.readByte();
				ChallengeRecord[] datas = null;
				if (length > 0) {
					datas = new ChallengeRecord[length];

					byte index;
					int cfgId;
					long iconCode;
					int limitCoin;
					long limitTime;

					for (int i = 0; i < length; i++) {
						index = dis.readByte();
						cfgId = dis.readInt();
						iconCode = dis.readLong();
						limitCoin = dis.readInt();
						limitTime = dis.readLong();

						// Values go to the setters by read position: the byte to setStatus, the
						// first int to setWins, the first long to setStartTime, the second int to
						// setLosses and the second long to setEndTime.
						datas[i] = new ChallengeRecord();
						datas[i].setStatus(index);
						datas[i].setLosses(limitCoin);
						datas[i].setWins(cfgId);
						datas[i].setEndTime(limitTime);
						datas[i].setStartTime(iconCode);

					}
				}
				// trainingHeroes has to be set before this reply is handled, because its length is
				// what the panel receives.
				int ballHeroSize = this.trainingHeroes.length;
				DebugLog.log("训练选项数据请求完毕。_训练球员个数：" + ballHeroSize);
				TrainingSetupPanel.createWithPlayers(datas, ballHeroSize);

				break;
			}

			// Reply to request 56. It works on heroList, the dialog stored by decodeTrainingInfo,
			// so reply 54 must have been handled first.
			case 56: {
				subType = dis.readByte();
				if (subType == 1) {
					String errorMsg = GraphicsUtil.readString(dis);

					GraphicsUtil.showToast(errorMsg);
					return;
				}
				byte[] attribute = new byte[] { 0, 1, 2, 6 };

				int playerId;
				BallHero hero;
				byte size = dis.readByte();
				// Each entry is an int id followed by groups 0, 1, 2 and 6, decoded into the hero
				// object already held in the dialog's list. When the id is not found, only a log
				// line is written for that entry.
				for (int i = 0; i < size; i++) {
					playerId = dis.readInt();
					hero = heroList.findHeroById(playerId);
					if (hero == null) {
						DebugLog.log("异常。列表中无此球员，请注意查看。确定训练命令。");
					} else {
						// 设置训练数据。
						BallHeroDecoder.decodeBallHero(dis, attribute, hero);

					}
				}

				DebugLog.log("数据更新完毕,需要重新刷新列表。");

				// Reloading the dialog after the loop makes it show all updated heroes at once.
				heroList.reload();
				break;
			}

			case 57: {// 取消训练回复
				subType = dis.readByte();
				if (subType == 1) {
					String errorMsg = GraphicsUtil.readString(dis);

					GraphicsUtil.showToast(errorMsg);
					return;
				}
				byte[] attribute = new byte[] { 0, 1, 2, 6 };

				int playerId;
				BallHero hero;
				byte size = dis.readByte();
				// Same layout and handling as reply 56, with a log of each hero's training flag
				// after decoding.
				for (int i = 0; i < size; i++) {
					playerId = dis.readInt();
					hero = heroList.findHeroById(playerId);
					if (hero == null) {
						DebugLog.log("异常。列表中无此球员，请注意查看。确定训练命令。");
					} else {
						// 设置训练数据。
						BallHeroDecoder.decodeBallHero(dis, attribute, hero);
						DebugLog.log("_取消球员 :" + hero.getName()
								+ "_isTrain ：" + hero.isTraining());
					}
				}

				DebugLog.log("数据更新完毕,需要重新刷新列表。");

				// 执行更新
				heroList.reload();
				break;
			}
			case 58: {
				subType = dis.readByte();
				if (subType == 1) {
					String errorMsg = GraphicsUtil.readString(dis);

					MessageBox.show(errorMsg);

					return;
				}
				// The message reads salary and name before the decode below, so it shows the
				// values held when the request was sent.
				MessageBox.show("还薪成功", "花费" + currentHero.getSalary()
						+ "球币\n可以派" + currentHero.getName() + "上场比赛了");
				// Only groups 0 and 2 are decoded, and the team info panel is then given the hero.
				BallHeroDecoder.decodeBallHero(dis, new byte[] { 0, 2 },
						currentHero);
				heroManager.getPlayerInfo().setHero(currentHero);

				break;
			}
			} // end-switch
		} catch (Exception e) {
			DebugLog.log("--- decode()...解码异常" + e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null)
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Builds the request body for cmd from the fields set earlier. It returns null when cmd
	 * matches no case or writing throws. Commands 20, 25, 33, 35, 48 and 54 return an empty array.
	 */
	@Override
	public byte[] read(short cmd) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		byte[] buffer = null;

		try {
			int length;
			switch (cmd) {
			// The list type byte depends on primary, and for 54, 57 and 65 also on secondary. For
			// example, primary 54 with secondary 30 sends 0 and with any other value 1; 57 or 65
			// with secondary 31 sends 1, else 0. 30 and 55 send 0, and an unlisted primary sends
			// -1. A zero byte always follows.
			case 0:
				// 按请求来源选择列表类型
				byte action = 0;
				switch (primary) {
				case 10:
					action = 2;
					break;
				case 11:
				case 56:
					action = 3;
					break;
				case 30:
				case 55:
					break;
				case 31:
					action = 1;
					break;
				case 50:
					action = 5;
					break;
				case 54:
					if (secondary != 30) {
						action = 1;
					}
					break;
				case 57:
				case 65:
					if (secondary == 31) {
						action = 1;
					}
					break;
				default:
					action = -1;
					break;
				}

				dos.writeByte(action);
				dos.writeByte(0);

				buffer = bos.toByteArray();

				break;
			// Body is 6 bytes when subType2 is 0 (type, hero id, module type). Otherwise it is 10
			// bytes, because playerId goes before the hero id.
			case 6:// 查看球员信息--发送
				dos.writeByte(subType2);

				if (subType2 == 0) {
					dos.writeInt(currentHero.getId());
				} else {
					dos.writeInt(playerId);
					dos.writeInt(currentHero.getId());
				}

				// The same moduleType byte is used by decodeHeroInfo as the one attribute group it
				// decodes from the reply.
				dos.writeByte(moduleType);
				DebugLog.log("请求球员ID：" + currentHero.getId()
						+ ",模块类型：" + (int) moduleType + " 查看类型："
						+ (int) subType2 + ",玩家ID：" + playerId);
				// Resetting here makes the next request 6 use the own-hero layout unless
				// setPlayerIdAndSubType runs again.
				subType2 = 0;
				buffer = bos.toByteArray();
				break;
			case 7:
				dos.writeByte(0);
				buffer = bos.toByteArray();
				break;
			case 8:
				// The formation id is narrowed to a byte, so ids above 127 go out as negative
				// bytes.
				dos.writeByte((byte) this.lineup.getId());
				buffer = bos.toByteArray();
				break;
			case 9:// 启用阵形
				dos.writeByte((byte) this.lineup.getId());

				buffer = bos.toByteArray();
				break;
			case 10:
				// Sends the formation id, the lineup slot currentHero holds, then the id of
				// targetHero that takes that slot.
				dos.writeByte(this.lineup.getId());
				dos.writeByte(currentHero.getLineupIndex());
				dos.writeInt(targetHero.getId());
				buffer = bos.toByteArray();
				break;
			case 11:
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;
			case 12:
				dos.writeByte(0);
				buffer = bos.toByteArray();
				break;
			case 13:
				// 增加球员经验
				dos.writeInt(currentHero.getId());
				// addExp is sent as given by setAddExp; nothing here checks it against the pool
				// values stored from reply 12.
				dos.writeInt(addExp);
				DebugLog.log("client-send-ok：_name = "
						+ currentHero.getName() + "_增加经验 = " + addExp);
				buffer = bos.toByteArray();
				break;
			case 14:// 提升潜力发送
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;
			case 15:// 球员进阶发送
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;

			case 16:// 球员返老还童
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;
			case 17:
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;
			case 18:
				dos.writeInt(currentHero.getId());
				// Hero id, the skill id as a byte, then heroTrainType from setBuyTrainType.
				dos.writeByte(skillSet.getId());
				dos.writeByte(heroTrainType);
				buffer = bos.toByteArray();
				break;
			case 19:// 球员所有属性
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;
			case 20:
				DebugLog.log("<<--获取战术列表请求已发送，等待接受服务器消息-->>");
				buffer = bos.toByteArray();
				break;
			case 21:
				// 启用战术
				dos.writeByte(tactic.getId());
				DebugLog.log("当前战术ID："
						+ (int) PlayerData.getInstance().getFormationState()
								.getTacticId() + ",将要开启ID："
						+ tactic.getId());
				buffer = bos.toByteArray();
				break;
			case 22:
				// Asks for one hero by the id set through setRequestId. The reply fills
				// inviteBallHero, which must be set first.
				dos.writeInt(requestId);
				buffer = bos.toByteArray();
				break;

			case 23:// 强化--发送
				// Requests 23, 24 and 32 share this body: the enhanceType byte from
				// setEnhanceType, then the hero id.
				dos.writeByte(enhanceType);
				dos.writeInt(currentHero.getId());

				DebugLog.log("_name = " + currentHero.getName() + "_强化类型："
						+ (int) enhanceType);
				buffer = bos.toByteArray();
				break;
			case 24:// 提交强化
				dos.writeByte(enhanceType);
				dos.writeInt(currentHero.getId());
				DebugLog.log("提交强化：_name = " + currentHero.getName()
						+ "_强化类型：" + (int) enhanceType);
				buffer = bos.toByteArray();
				break;
			case 25:
				buffer = bos.toByteArray();
				break;
			case 32:// 确定能力刷新强化
				dos.writeByte(enhanceType);
				dos.writeInt(currentHero.getId());
				DebugLog.log("确定能力刷新强化   类型：" + (int) enhanceType + ",球员："
						+ currentHero.getName());
				buffer = bos.toByteArray();
				break;
			case 33:
				buffer = bos.toByteArray();
				break;
			case 34:
				dos.writeByte(heroTrainType);
				buffer = bos.toByteArray();
				break;
			case 35:
				buffer = bos.toByteArray();
				break;

			case 48:
				buffer = bos.toByteArray();
				break;
			case 49:
			case 50:
				// Commands 49 and 50 share this body, currentHero's id, and differ only in the
				// command number.
				dos.writeInt(currentHero.getId());
				DebugLog.log("_发送一键事件：_name = " + currentHero.getName()
						+ "_cmd = " + (int) cmd);
				buffer = bos.toByteArray();
				break;
			case 51:// 球员进阶请求
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;

			case 52:
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;
			case 53:// 返老还童
				dos.writeInt(currentHero.getId());
				buffer = bos.toByteArray();
				break;

			case 54:
				DebugLog.log("--训练对话框信息请求--");
				buffer = bos.toByteArray();
				break;
			case 55:
				// A null trainingHeroes sends a single zero byte. Otherwise a count byte follows,
				// then one int id per hero; for example, 3 heroes give 1 + 12 = 13 bytes.
				length = 0;
				if (this.trainingHeroes != null) {
					length = this.trainingHeroes.length;
					if (length < 0)
						length = 0;
				}
				dos.writeByte(length);
				for (int i = 0; i < length; i++) {
					dos.writeInt(this.trainingHeroes[i].getId());
				}
				DebugLog.log("--训练类型选项--_训练球员长度:" + length);

				buffer = bos.toByteArray();
				break;
			case 56:// 训练请求
				// Training type, time index and count come first, then the ids. For example, 2
				// heroes give 3 + 8 = 11 bytes.
				length = 0;
				if (this.trainingHeroes != null) {
					length = this.trainingHeroes.length;
					if (length < 0)
						length = 0;
				}

				dos.writeByte(trainType);
				dos.writeByte(trainTimeIndex);
				dos.writeByte(length);

				for (int i = 0; i < length; i++) {
					dos.writeInt(this.trainingHeroes[i].getId());
				}
				DebugLog.log("确定训练_类型：" + (int) trainType + "_时间索引："
						+ (int) trainTimeIndex);

				buffer = bos.toByteArray();
				break;
			case 57:// 取消训练
				length = 0;

				// Same id list as request 55 without the type bytes. A null or empty array sends
				// just a zero count.
				if (this.trainingHeroes != null && this.trainingHeroes.length > 0) {
					length = this.trainingHeroes.length;
					dos.writeByte(length);
					for (int i = 0; i < length; i++) {
						dos.writeInt(this.trainingHeroes[i].getId());
					}

					DebugLog.log("取消训练长度_size = " + length);
				} else {
					dos.writeByte(length);
				}

				buffer = bos.toByteArray();
				break;
			case 58:// 球员还薪
				dos.writeInt(currentHero.getId());
				DebugLog.log("_球员还薪：_name = " + currentHero.getName());
				buffer = bos.toByteArray();
				break;
			} // end-switch

		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;

	}

	/**
	 * Reply to request 54: a max level int, then a count byte and heroes with groups 0, 1, 2 and
	 * 6. It opens the training dialog and keeps it in heroList for replies 56 and 57. Failures are
	 * logged here, so write never sees them.
	 */
	private void decodeTrainingInfo(DataInputStream dis) {
		try {

			int maxLevel = dis.readInt();
			byte ballHeroSize = dis.readByte();
			ArrayList data = null;
			if (ballHeroSize > 0) {
				data = new ArrayList();
				BallHero ballHero;
				byte[] attribute = new byte[] { 0, 1, 2, 6 };

				for (int i = 0; i < ballHeroSize; i++) {

					ballHero = new BallHero();
					BallHeroDecoder.decodeBallHero(dis, attribute, ballHero);

					data.add(ballHero);
				}
			}
			DebugLog.log("附表四：请求获取球员训练信息完毕。_ballHeroSize :"
					+ (int) ballHeroSize);

			// With a count of zero or less, the dialog is opened with a null list.
			this.heroList = TrainingDialog.show(data);
			this.heroList.setMaxLevel(maxLevel);
		} catch (Exception ex) {
			DebugLog.log("异常。解码球员训练列表信息异常。");
		}
	}

	private void decodeFormationList(DataInputStream dis) {

		try {

			// A count of zero or less leaves list null. It is still passed to the lineup list when
			// primary is 67, and the guide is still triggered.
			byte listSize = dis.readByte();
			DebugLog.log("<<-读取阵形列表长度：--->>：：：" + (int) listSize);
			ArrayList list = null;
			if (listSize > 0) {
				list = new ArrayList();
				ActionHandler lineup;
				for (byte i = 0; i < listSize; i++) {

					lineup = new ActionHandler();
					// Entry header: byte id, short level, name, description, float value, then a
					// state byte.
					lineup.setId((int) dis.readByte());
					lineup.setLevel(dis.readShort());
					lineup.setName(GraphicsUtil.readString(dis));
					lineup.setDescription(GraphicsUtil.readString(dis));
					lineup.setValue(dis.readFloat());
					lineup.setActive(false);

					byte state = dis.readByte();

					// Only state 0 marks the formation active and carries a hero block. Any other
					// state has no heroes after it, so the next entry starts right away.
					if (state == 0) {

						byte ballHeroSize = dis.readByte();
						lineup.setActive(true);
						ArrayList ballHeroList = null;
						if (ballHeroSize > 0) {
							byte[] attribute = new byte[] { 0, 1, 2, 7 };
							ballHeroList = new ArrayList();
							BallHero ballHero;
							for (byte j = 0; j < ballHeroSize; j++) {
								ballHero = new BallHero();
								BallHeroDecoder.decodeBallHero(dis, attribute,
										ballHero);

								ballHeroList.add(ballHero);
							}
						}

						lineup.setHeroes(ballHeroList);
					}

					list.add(lineup);

				}

			}

			DebugLog.log("+resultCode+" + (int) primary);

			switch (primary) {
			case 67:
				HeroPanelController.openLineupList(list);
				break;
			}

			// Runs after each formation list reply, whatever primary is.
			NoviceGuide.triggerGuideById();

		} catch (Exception ex) {
			DebugLog.log("<<-ERROR::---解码阵形列表异常！！-->>");
		}

	}

	/**
	 * Reply to request 8 for the formation set before it. Each hero is preceded by its slot byte,
	 * which is stored on the hero after its groups 0, 1, 2 and 7 are decoded. A count of zero or
	 * less gives the formation a null hero list.
	 */
	private void decodeFormationDetail(DataInputStream dis) {

		try {
			ArrayList data = null;
			byte size = dis.readByte();
			if (size > 0) {
				byte startIndex;
				data = new ArrayList();
				BallHero ballHero;

				byte[] attribute = new byte[] { 0, 1, 2, 7 };
				DebugLog.logIf("阵形：" + this.lineup.getName()
						+ "\n====================================", false);
				for (byte i = 0; i < size; i++) {

					startIndex = dis.readByte();

					ballHero = new BallHero();
					BallHeroDecoder.decodeBallHero(dis, attribute, ballHero);

					ballHero.setLineupIndex(startIndex);

					data.add(ballHero);

					DebugLog.logIf("_名字：" + ballHero.getName() + "_Id:"
							+ ballHero.getId() + "_球场Id:"
							+ (int) ballHero.getLineupIndex(), false);
				}
			}
			// 设置阵型对象的球员队列。
			this.lineup.setHeroes(data);

			DebugLog.logIf("------阵形具体信息配置完成--------- : " + (int) size
					+ "_resultCode:" + (int) primary, false);

			// Only primary 67 shows the formation, and secondary becomes the selected tech index
			// there.
			switch (primary) {
			case 67:
				this.heroPanelController.getLineupView().setLineup(lineup);

				DebugLog.log("设置阵形成功：" + this.lineup.getName());
				this.heroPanelController.setTechIndex(secondary);
				DebugLog.log("选择科技索引：" + (int) secondary);

				break;
			}
			// Cleared after use, so the next request 8, 9 or 10 needs a new setLineup.
			this.lineup = null;

		} catch (Exception ex) {
			DebugLog.log("<<-ERROR::---解码阵形具体配置信息异常！！-->>");
		}

	}

	/**
	 * Shared static parser, used here by reply 48. The header matches an entry in
	 * decodeFormationList, but the active flag is simply byte == 0, and heroes follow at once with
	 * groups 0, 1, 2 and 7. A count of zero or less sets heroes to null. Exceptions are logged,
	 * not thrown, so the caller cannot tell a failed read.
	 */
	public static void decodeLineup(DataInputStream dis, ActionHandler lineup) {
		try {
			lineup.setId((int) dis.readByte());
			lineup.setLevel(dis.readShort());
			lineup.setName(GraphicsUtil.readString(dis));
			lineup.setDescription(GraphicsUtil.readString(dis));
			lineup.setValue(dis.readFloat());
			lineup.setActive(dis.readByte() == 0);
			byte size = dis.readByte();
			if (size > 0) {
				ArrayList list = new ArrayList();
				byte[] attribute = new byte[] { 0, 1, 2, 7 };
				BallHero ballHero;
				for (byte j = 0; j < size; j++) {
					ballHero = new BallHero();
					BallHeroDecoder.decodeBallHero(dis, attribute, ballHero);
					list.add(ballHero);
				}
				lineup.setHeroes(list);

			} else {
				lineup.setHeroes((ArrayList) null);
			}
		} catch (Exception e) {
			DebugLog.log("异常。_读取阵形数据异常。_name = " + lineup.getName());
		}
	}

	/**
	 * Tactic block: byte id, short level, name, description and float value. It has no active flag
	 * and no heroes, unlike a lineup block.
	 */
	private void decodeTactic(DataInputStream dis, TacticInfoPanel tactic) {
		try {
			tactic.setId((int) dis.readByte());
			tactic.setLevel(dis.readShort());
			tactic.setName(GraphicsUtil.readString(dis));
			tactic.setDescription(GraphicsUtil.readString(dis));
			tactic.setValue(dis.readFloat());
		} catch (Exception e) {
			DebugLog.log("异常。_读取阵形数据异常。_name = " + tactic.getName());
		}

	}

	/**
	 * Fixed layout: short config id, int cost, name, float rating, then four bytes for quality,
	 * position type, star count and grade. Then come an int power, eight floats in setter order,
	 * and whatever BallHero.readData consumes. IOException goes to the caller.
	 */
	public static final void decodeBallHeroInfo(DataInputStream dis,
			BallHero ballHero) throws IOException {
		ballHero.setConfigId(dis.readShort());
		ballHero.setCost(dis.readInt());
		ballHero.setName(GraphicsUtil.readString(dis));
		ballHero.setRating(dis.readFloat());
		ballHero.setQuality(dis.readByte());
		ballHero.setPositionType(dis.readByte());
		ballHero.setStarCount(dis.readByte());
		ballHero.setGrade(dis.readByte());
		ballHero.setPower(dis.readInt());
		ballHero.setTackle(dis.readFloat());
		ballHero.setPassing(dis.readFloat());
		ballHero.setDribbling(dis.readFloat());
		ballHero.setInterception(dis.readFloat());
		ballHero.setShooting(dis.readFloat());
		ballHero.setGoalkeeping(dis.readFloat());
		ballHero.setHeading(dis.readFloat());
		ballHero.setTrick(dis.readFloat());
		ballHero.setData(BallHero.readData(dis));
	}

	private void decodeEnableFormation(DataInputStream dis) {
		try {

			// Reply to request 9. Result 0 carries the enabled formation id, which is stored
			// before the panel refresh; anything else is a message.
			if (dis.readByte() == 0) {

				byte playerLineup = dis.readByte();

				PlayerData.getInstance().getFormationState()
						.setLineupId(playerLineup);

				this.heroPanelController.refreshLineup();

			} else {

				String resultMessage = GraphicsUtil.readString(dis);
				MessageBox.show(resultMessage);

			}
			this.lineup = null;

		} catch (Exception e) {
			DebugLog.log("<<-ERROR::---解码启用阵形异常！！-->>");
		}

	}

	/**
	 * Reply to request 10. Result 1 is a toast. Any other value carries the formation's new hero
	 * list and then a bench list, both with groups 0, 1, 2 and 7. A bench count of zero gives
	 * loadTeam null.
	 */
	private void decodeReplaceHero(DataInputStream dis) {

		try {
			ArrayList list = null;
			ArrayList tibuSet = null;
			byte tibuNum;
			byte signal = dis.readByte();
			byte[] attribute = new byte[] { 0, 1, 2, 7 };
			if (signal == 1) {
				GraphicsUtil.showToast(GraphicsUtil.readString(dis));
			} else {

				byte listSize = dis.readByte();
				list = new ArrayList();
				BallHero ballHero;

				for (byte i = 0; i < listSize; i++) {

					ballHero = new BallHero();
					BallHeroDecoder.decodeBallHero(dis, attribute, ballHero);
					list.add(ballHero);
				}

				// The heroes replace the list of the formation set before request 10, and that
				// field is cleared just below.
				this.lineup.setHeroes(list);
				DebugLog.log("_0x090a 阵形列表请求完毕---");

				tibuNum = dis.readByte();

				if (tibuNum > 0) {
					DebugLog.log("_0x090a tibuNum = " + (int) tibuNum);
					tibuSet = new ArrayList();
					BallHero tibuHero;
					for (int i = 0; i < tibuNum; i++) {
						tibuHero = new BallHero();
						BallHeroDecoder.decodeBallHero(dis, attribute, tibuHero);
						tibuSet.add(tibuHero);
					}
				}

				DebugLog.log("_0x090a 替补球员列表请求完毕---");

				this.heroManager.loadTeam(tibuSet);
			}

			// All three request fields are cleared on both success and failure. The next swap
			// needs setCurrentHero, setTargetHero and setLineup again.
			this.currentHero = null;
			this.targetHero = null;
			this.lineup = null;

		} catch (Exception e) {
			DebugLog.log("<<-ERROR::---解码替换球员异常！！-->>");
		}

	}

	private void decodeHeroInfo(DataInputStream dis) {
		try {
			DebugLog.log("<<--------请求球员具体信息模块：-------ballHeroModeID--------->>"
					+ (int) moduleType);

			// Result 0 carries the hero's data for the single group named by moduleType, which is
			// the same byte request 6 sent. Any other value carries a message.
			subType = dis.readByte();
			if (subType == 0) {

				BallHeroDecoder.decodeBallHero(dis, new byte[] { moduleType },
						currentHero);
				DebugLog.log("<<--------解码球员信息成功--------->>");

				// primary decides where the hero goes: 53 and 55 open the training dialog, 60, 62
				// and 61 open PlayerInfoDialog2 with different type bytes, 64 the info dialog with
				// extraRecord, 65 the roster dialog and 56 scene 30. Any other value goes to the
				// team scene.
				if (primary == 53) {
					PlayerInfoDialog.createTrainingDialog(currentHero);
				} else if (primary == 55) {
					PlayerInfoDialog.createTrainingDialog(currentHero);
				} else if (primary == 60) {
					PlayerInfoDialog2.create((byte) 8, currentHero);
				} else if (primary == 62) {
					PlayerInfoDialog2.create((byte) 6, currentHero);
				} else if (primary == 61) {
					PlayerInfoDialog2.create((byte) 5, currentHero);
				} else if (primary == 64) {
					BallHeroInfoDialog.showByHero(currentHero, extraRecord);
				} else if (primary == 65) {
					PlayerInfoDialog.createRosterDialog(currentHero);
				} else if (primary == 56) {

					TrainingManager trainingManager = (TrainingManager) SceneManager
							.getInstance().getScene((byte) 30);

					trainingManager.showPlayerInfo(currentHero);
				} else {

					heroManager.setDetailData(currentHero);
				}
			} else {

				String resultMessage = GraphicsUtil.readString(dis);
				MessageBox.show(resultMessage);

			}
			// Cleared after both outcomes, so later requests need setCurrentHero again.
			this.currentHero = null;
		} catch (Exception e) {
			DebugLog.log("<<-ERROR::---解码球员具体属性异常！！-->>");
		}

	}

	private void decodeHeroAllAttrs(DataInputStream dis) {
		try {

			new BallHeroDecoder(currentHero);
			// Group 8 is decoded into currentHero first. A spare list of heroes with groups 0, 1
			// and 2 follows.
			BallHeroDecoder.decodeBallHero(dis, new byte[] { 8 }, currentHero);

			ArrayList whiteList = null;
			byte listSize = dis.readByte();
			if (listSize > 0) {
				whiteList = new ArrayList();
				BallHero ballHero;
				byte attribute[] = new byte[] { 0, 1, 2 };
				for (int i = 0; i < listSize; i++) {
					ballHero = new BallHero();
					BallHeroDecoder.decodeBallHero(dis, attribute, ballHero);
					whiteList.add(ballHero);
				}
			}
			// The spare list is stored even when null, which replaces any earlier spare list.
			PlayerData.getInstance().getFormationState()
					.setSpareList(whiteList);

			// primary 65 opens the swap screen with 104, 67 shows the hero in the panel
			// controller, and any other value opens the swap screen with 100.
			switch (primary) {
			case 65:
				PlayerSwapScreen.open(currentHero, (byte) 104);
				break;
			case 67:
				this.heroPanelController.showHero(currentHero);
				break;
			default:
				PlayerSwapScreen.open(currentHero, (byte) 100);
				break;
			}

		} catch (Exception ex) {
			// On failure the hero reference is dropped as well, so the caller has to set it again.
			currentHero = null;
			DebugLog.log("<<-ERROR::---解码球员全属性+球员列表失败！！-->>");
		}

	}

	// 强化回复
	private void decodeEnhance(DataInputStream dis) {
		// Serves replies 23 and 32 directly, and the success path of reply 24 after group 3.
		// Failures are logged here instead of reaching write.
		try {

			// Result 0 carries two ability lists, each a byte count of entries with a name, an int
			// value and a short bonus. A cost item and a base item follow. Result 1 carries an int
			// and a message; result 2 is the weak-attribute triple.
			subType = dis.readByte();
			if (subType == 0) {
				byte size = dis.readByte();
				ArrayList possibleData = null;
				ArrayList bestData = null;
				Ability ability;

				if (size > 0) {
					possibleData = new ArrayList();
					for (int i = 0; i < size; i++) {
						ability = new Ability();
						ability.setName(GraphicsUtil.readString(dis));
						ability.setValue(dis.readInt());
						ability.setBonus(dis.readShort());
						possibleData.add(ability);
					}
				}
				size = dis.readByte();
				if (size > 0) {
					bestData = new ArrayList();
					for (int i = 0; i < size; i++) {
						ability = new Ability();
						ability.setName(GraphicsUtil.readString(dis));
						ability.setValue(dis.readInt());
						ability.setBonus(dis.readShort());
						bestData.add(ability);
					}
				}

				// Cost item order is name, then int id narrowed to short, then count. This differs
				// from reply 25, where the count comes before the id.
				String toolName = GraphicsUtil.readString(dis);
				int toolType = dis.readInt();
				int consumeNum = dis.readInt();
				Item2 tool = new Item2();
				tool.setName(toolName);
				tool.setId((short) toolType);
				tool.setCount(consumeNum);

				// After the cost item: a player id, a second int passed on with it, then the base
				// item as count, name and int id.
				int playerId = dis.readInt();
				int noticeBox = dis.readInt();
				Item2 baseTool = new Item2();
				baseTool.setCount(dis.readInt());
				String baseToolName = GraphicsUtil.readString(dis);
				baseTool.setName(baseToolName);
				baseTool.setId(dis.readInt());

				// 68 creates the dialog. 69 and 70 refill the existing one, and 69 also selects
				// the tab given by secondary. Any other primary parses the data and shows nothing.
				switch (primary) {
				case 68:
					enhancer = ItemBoostDialog.show(enhanceType,
							possibleData, bestData, tool);
					enhancer.setBaseItem(baseTool);
					enhancer.setValues(playerId, noticeBox);
					break;
				case 69:
					enhancer.setAbilityLists(possibleData, bestData);
					enhancer.setBaseItem(baseTool);
					enhancer.setCostItem(tool);
					enhancer.setSelectedTab(secondary);
					enhancer.setValues(playerId, noticeBox);
					break;
				case 70:
					enhancer.setAbilityLists(possibleData, bestData);
					enhancer.setBaseItem(baseTool);
					enhancer.setCostItem(tool);
					enhancer.setValues(playerId, noticeBox);
					break;
				}

			} else if (subType == 1) {
				// The int is read only to reach the message.
				dis.readInt();

				MessageBox.show(GraphicsUtil.readString(dis));
			} else if (subType == 2) {
				// 弱势项不足
				byte index = dis.readByte();
				int weakValue = dis.readInt();
				int minValue = dis.readInt();

				createWeakAttributeDialog(index, weakValue, minValue);
			}

		} catch (Exception ex) {
			DebugLog.log("---球员强化解码失败----");
		}
	}

	private void decodeHeroAdvance(DataInputStream dis) {
		try {

			subType = dis.readByte();

			// Result 1 is a message. Any other value carries the requirements: short level, float
			// potential, cost item name, a short count held and an int item id.
			if (subType == 1) {
				MessageBox.show(GraphicsUtil.readString(dis));
			} else {

				short askLevel = dis.readShort();
				float askPower = dis.readFloat();
				String costName = GraphicsUtil.readString(dis);
				short costNum = dis.readShort();
				int id = dis.readInt();

				TextStyle2 font = UiStyles.FONT_SIZE_19;

				int panelWidth;
				int backTop;

				TextLabel2 titleLabel;
				TextLabel2 askLevelLabel;
				TextLabel2 askPowerLabel;
				TextLabel2 costTitleLabel;
				TextLabel2 costLabel;

				boolean levelFlag;
				boolean powerFlag;
				boolean costFlag;

				// 创建升阶弹出对话框
				SelectionWindow dialog = new SelectionWindow();
				dialog.setTitle("球员进阶");

				Panel panel = dialog.getContentArea();
				panelWidth = panel.getWidth();

				titleLabel = new TextLabel2(5, 15, panelWidth - 10);
				// The target stage shown is currentHero's stage plus one, for example stage 2
				// shows 3.
				titleLabel.setText("升级为" + (currentHero.getStage() + 1)
						+ "阶段球员条件", font);
				titleLabel.setAnchorFlags(20);
				titleLabel.setTextColor(-1);
				panel.addChild(titleLabel);

				backTop = titleLabel.getBottomEdge() + 2;
				askLevelLabel = new TextLabel2(25, backTop, panelWidth - 10);

				// The \r marks split the text into segments, so segment 1 is the current value and
				// is the only segment whose color depends on the check.
				askLevelLabel.setText("需要球员等级：" + (int) askLevel + "(\r当前"
						+ (int) currentHero.getLevel() + ")\r", font);
				// The level check passes when the hero's level is at least the required one. For
				// example, a requirement of 30 against a current 28 fails and gets the second
				// color.
				levelFlag = askLevel <= currentHero.getLevel();
				askLevelLabel.setSegmentColor(0, -1);
				askLevelLabel.setSegmentColor(1, levelFlag ? -16711936
						: -65536);
				askLevelLabel.setAnchorFlags(20);

				panel.addChild(askLevelLabel);

				backTop = askLevelLabel.getBottomEdge() + 2;
				askPowerLabel = new TextLabel2(25, backTop, panelWidth - 10);
				askPowerLabel.setText("需要球员潜力：" + askPower + "(\r当前"
						+ currentHero.getPotential() + ")\r", font);
				// Same comparison on potential, done in float, so 12.5 required against 12.5
				// current passes.
				powerFlag = askPower <= currentHero.getPotential();
				askPowerLabel.setSegmentColor(0, -1);
				askPowerLabel.setSegmentColor(1, powerFlag ? -16711936
						: -65536);
				askPowerLabel.setAnchorFlags(20);

				panel.addChild(askPowerLabel);

				backTop = askPowerLabel.getBottomEdge() + 25;
				costTitleLabel = new TextLabel2(5, backTop, panelWidth - 10);
				costTitleLabel.setText("需消耗", font);
				costTitleLabel.setTextColor(-1);
				costTitleLabel.setAnchorFlags(20);
				panel.addChild(costTitleLabel);

				backTop = costTitleLabel.getBottomEdge() + 2;
				costLabel = new TextLabel2(25, backTop, panelWidth - 10);
				costLabel.setText(costName + "X1      当前:\r" + (int) costNum
						+ "\r", font);
				// One item is used per attempt, so any count of at least 1 passes.
				costFlag = costNum >= 1;
				costLabel.setSegmentColor(0, -1);
				costLabel.setSegmentColor(1, costFlag ? -16711936 : -65536);

				costLabel.setAnchorFlags(20);
				panel.addChild(costLabel);

				panel.setScrollEnabled(false);

				// The listener gets the same three results the labels show, plus the item's name
				// and id.
				dialog.setListener(new EvolveConfirmListener(this, levelFlag,
						powerFlag, costFlag, costName, id));

				dialog.show();

			}

		} catch (Exception ex) {
			DebugLog.log("异常。decoderBallHeroJinJieRequest()-");
		}
	}

	private void decodeAddQianLi(DataInputStream dis) {
		try {
			// Result 1 is a message. Otherwise a short id, a name and an int count build the item
			// the tracker opens with for currentHero.
			subType = dis.readByte();
			if (subType == 1) {
				String text = GraphicsUtil.readString(dis);
				MessageBox.show(text);
			} else {
				Item2 tool = new Item2();
				tool.setId(dis.readShort());
				tool.setName(GraphicsUtil.readString(dis));
				tool.setCount(dis.readInt());

				HeroSkillTracker.open(currentHero, tool);
			}
		} catch (Exception ex) {
			DebugLog.log("异常。decoderBallHeroAddQianLiRequest()-");
		}
	}

	private void decodeYoung(DataInputStream dis) {
		try {
			boolean needFlag = false;
			// Result 1 is a message. Otherwise a short count held, the item name and an int item
			// id follow, in that order.
			subType = dis.readByte();
			if (subType == 1) {
				String text = GraphicsUtil.readString(dis);
				MessageBox.show(text);
			} else {
				String title_str = "返老还童";
				String title2_str = "球员当前年龄";

				String title3_str = "每次成功操作可将球员年龄减1。";

				short needToolNum = dis.readShort();
				String needTool_str = GraphicsUtil.readString(dis);
				int toolId = dis.readInt();
				TextStyle2 font = UiStyles.FONT_SIZE_19;
				int panelWidth;
				int xPosition;
				int yPosition;
				int offset;
				int backTop;

				TextLabel2 label2;
				TextLabel2 label3;
				SelectionWindow dialog = new SelectionWindow();
				dialog.setTitle(title_str);

				Panel panel = dialog.getContentArea();
				panelWidth = panel.getWidth();

				xPosition = 5;
				yPosition = 35;

				offset = 10;
				TextLabel2 titleLabel = new TextLabel2(xPosition, yPosition,
						panelWidth - xPosition * 2);
				// The age shown is read from currentHero before any change; reply 16 reports the
				// age afterwards.
				titleLabel.setText(title2_str + ":" + currentHero.getAge(),
						font);
				titleLabel.setAnchorFlags(20);
				titleLabel.setTextColor(-1);
				panel.addChild(titleLabel);

				backTop = titleLabel.getBottomEdge() + offset;

				label2 = new TextLabel2(5, backTop, panelWidth - xPosition * 2);
				label2.setText(title3_str, font);
				label2.setTextColor(-1);
				label2.setAnchorFlags(20);
				panel.addChild(label2);

				backTop = label2.getBottomEdge() + offset;

				// A count of at least one item is enough for one use, so the flag passed to the
				// listener and the count's color agree.
				if (needToolNum >= 1) {
					needFlag = true;
				}
				label3 = new TextLabel2(5, backTop, panelWidth - xPosition * 2);
				label3.setText("需道具:" + needTool_str + "X1      " + "当前:\r"
						+ (int) needToolNum + "\r", font);
				label3.setAnchorFlags(20);

				label3.setSegmentColor(0, -1);
				label3.setSegmentColor(1, needFlag ? -16711936 : -65536);

				panel.addChild(label3);

				panel.setScrollEnabled(false);
				dialog.setListener(new ItemShortageDialog(this, needFlag,
						needTool_str, toolId));

				dialog.show();
			}
		} catch (Exception ex) {
			DebugLog.log("异常。decoderBallHeroYoungRequest()-");
		}
	}

	/**
	 * Decodes groups 0 to 3 into currentHero. An exception is logged and not rethrown, so the
	 * calling case goes on to use the hero.
	 */
	private void updateHeroInfo(DataInputStream dis) {

		try {
			BallHeroDecoder.decodeBallHero(dis, new byte[] { 0, 1, 2, 3 },
					currentHero);
		} catch (Exception ex) {
			DebugLog.log("<<---异常：-----------更新球员信息 ballTeamListener updateBallHeroInfo------------------->>");
		}
	}

	public void setCurrentHero(BallHero currentHero) {
		this.currentHero = currentHero;
	}

	public void setHeroPanelController(HeroPanelController controller) {
		this.heroPanelController = controller;
	}

	public void setTactic(TacticInfoPanel tactic) {
		this.tactic = tactic;
	}

	public void setLineup(ActionHandler lineup) {
		this.lineup = lineup;
	}

	public void setTargetHero(BallHero targetHero) {
		this.targetHero = targetHero;
	}

	public void setSkillSet(Skill skillSet) {
		this.skillSet = skillSet;
	}

	public void setExtraRecord(PlayerInfo extraRecord) {
		this.extraRecord = extraRecord;
	}

	public void setSessionContext(LevelDialog sessionContext) {
		this.sessionContext = sessionContext;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setAddExp(int addExp) {
		this.addExp = addExp;
	}

	/**
	 * Receives tactic lists, formations and hero views when primary is 67, and the refresh calls
	 * after replies 9 and 21. It must be set through setHeroPanelController before those replies
	 * arrive.
	 */
	private HeroPanelController heroPanelController;

	/**
	 * Builds the confirm dialog for reply 25. Text is stacked with 10 pixels between labels, and
	 * the item's count, id and name go to the listener.
	 */
	private void showAbilityRefreshDialog(Item2 tool) {
		int needNum = tool.getCount();
		int needId = tool.getId();
		String needName = tool.getName();
		// Count, id and name are copied before reset, and the dialog and listener only use those
		// copies.
		tool.reset();

		ConfirmDialog dialog = new ConfirmDialog();

		final String title = "能力刷新";
		final String messageStr = needName + "x1";
		final String hintStr = "当前剩余\r" + needNum + "\r张\r";
		final String confirmStr = "是否继续？";
		Panel panel = dialog.getContentPanel();
		int panelWidth = panel.getWidth();
		// x is half the panel width, for example 150 on a 300-wide panel, so each label sits
		// centred on the same vertical line.
		TextLabel2 label = new TextLabel2(panelWidth >> 1, 10);
		label.setTouchable(false);
		label.setText(title, UiStyles.FONT_SIZE_20);
		label.setAnchorFlags(17);
		panel.addChild(label);

		int backTop = label.getBottomEdge() + 10;// 间隔

		label = new TextLabel2(panelWidth >> 1, backTop);
		label.setText(messageStr, UiStyles.FONT_SIZE_20);
		label.setTouchable(false);
		label.setAnchorFlags(17);
		label.setTextColor(-1);
		label.setLineSpacing(3);
		panel.addChild(label);

		backTop = label.getBottomEdge() + 10;// 间隔

		label = new TextLabel2(panelWidth >> 1, backTop);
		label.setText(hintStr, UiStyles.FONT_SIZE_20);
		label.setTouchable(false);
		label.setAnchorFlags(17);
		label.setSegmentColor(0, -1);
		// The count segment gets the second color when at least one remains, because each
		// refresh costs one.
		label.setSegmentColor(1, needNum >= 1 ? -16711936 : -65536);
		label.setSegmentColor(2, -1);
		label.setLineSpacing(3);
		panel.addChild(label);

		backTop = label.getBottomEdge() + 10;
		label = new TextLabel2(panelWidth >> 1, backTop);
		label.setText(confirmStr, UiStyles.FONT_SIZE_20);
		label.setTouchable(false);
		label.setAnchorFlags(17);
		label.setTextColor(-1);
		label.setLineSpacing(3);
		panel.addChild(label);

		// The offset is the height of the four stacked labels plus 10.
		dialog.setContentOffset(panel.getContentHeight() + 10);
		dialog.setConfirmText("是");
		dialog.setCancelText("否");

		dialog.setListener(new ItemBuyConfirmDialog(this, needNum, needName,
				needId));
		dialog.show();
	}

	/**
	 * Builds and shows a fixed 350 by 300 window for the weak-attribute case and returns it. Both
	 * callers ignore the returned window.
	 */
	private SelectionWindow createWeakAttributeDialog(byte attributeTypeId,
			int currentValue, int minValue) {
		final int dialogWidth = 350;
		final int dialogHeight = 300;
		final String title = "弱势项点数不足";
		final String message1 = "当前球星弱势项为：";
		final String message2 = "弱势项值不能低于：";
		final String message3 = "当前弱势项属性值：";
		final String confirm = "确定";

		// Position is the centre of the design size, for example 400 and 240 for an 800 by 480
		// design.
		SelectionWindow dialog = new SelectionWindow(
				GameActivity.getDesignWidth() >> 1,
				GameActivity.getDesignHeight() >> 1, dialogWidth, dialogHeight);
		dialog.setAnchorFlags(3);
		dialog.setTitle(title);

		Panel panel = dialog.getContentArea();
		panel.setTouchable(false);
		// 创建消息面板
		Panel messagePanel = new Panel(10, 25, panel.getWidth() - 20, 155);
		messagePanel.setCacheType((byte) 20);
		messagePanel.setTints(new int[] { -16709311, -16433775 });
		messagePanel.setCacheOffsets(3, 3);
		messagePanel.setCacheParamA(1);

		panel.addChild(messagePanel);

		// 显示标题
		int backTop = 10;
		TextLabel2 label1 = new TextLabel2(messagePanel.getWidth() >> 1,
				backTop, messagePanel.getWidth() - 10);
		label1.setText("能力强化可将弱势项属性分配优势项", UiStyles.FONT_SIZE_18);
		label1.setAnchorFlags(17);
		label1.setLineSpacing(3);
		label1.setTextColor(-1);
		messagePanel.addChild(label1);

		// Half of 155 is 77, so the three value rows sit at 62, 77 and 92, 15 pixels apart.
		backTop = messagePanel.getHeight() >> 1;
		label1 = new TextLabel2(20, backTop - 15, messagePanel.getWidth() - 20);
		label1.setText(message1 + "\r"
				+ EquipmentData.getTypeName(attributeTypeId) + "\r");
		label1.setSegmentColor(0, -1);
		label1.setSegmentColor(1, -65536);
		label1.setAnchorFlags(36);
		messagePanel.addChild(label1);

		backTop = messagePanel.getHeight() >> 1;
		label1 = new TextLabel2(20, backTop, messagePanel.getWidth() - 20);
		// Segment 1 of each of these lines holds the number or type name between the \r marks.
		label1.setText(message2 + "\r" + minValue + "\r");
		label1.setSegmentColor(0, -1);
		label1.setSegmentColor(1, -65536);
		label1.setAnchorFlags(6);
		messagePanel.addChild(label1);

		backTop = messagePanel.getHeight() >> 1;
		label1 = new TextLabel2(20, 15 + backTop, messagePanel.getWidth() - 20);
		label1.setText(message3 + "\r" + currentValue + "\r");
		label1.setSegmentColor(0, -1);
		label1.setSegmentColor(1, -65536);
		label1.setAnchorFlags(20);
		messagePanel.addChild(label1);
		messagePanel.setScrollEnabled(false);

		// The confirm button is centred horizontally, 13 pixels above the bottom of the content
		// area.
		TextLabel comp = new TextLabel(panel.getWidth() >> 1,
				panel.getHeight() - 13);
		comp.setImages(ResourceCache.getUiBitmap(110),
				ResourceCache.getUiBitmap(111));
		comp.setAnchorFlags(33);
		comp.setText(confirm);
		comp.setTextColor(-1);
		panel.addChild(comp);

		dialog.show();
		return dialog;

	}

	/**
	 * Reply to request 0: an action byte, a short count and the heroes with groups 0, 1 and 2.
	 * Then a flag byte, and the action byte picks the FormationState list that receives the
	 * heroes. Exceptions go to write's catch.
	 */
	private void decodeHeroUpdate(DataInputStream dis) throws IOException {
		final byte actionType = dis.readByte();
		final short playerCount = dis.readShort();
		ArrayList ballHeroList = null;
		if (playerCount > 0) {
			ballHeroList = new ArrayList();

			BallHero ballHero;
			for (int i = 0; i < playerCount; i++) {
				ballHero = new BallHero();
				BallHeroDecoder.decodeBallHero(dis, new byte[] { 0, 1, 2 },
						ballHero);

				// For action 2 each hero's group 6 follows immediately after its groups 0 to 2,
				// before the next hero.
				if (actionType == 2) {
					BallHeroDecoder.decodeBallHero(dis, new byte[] { 6 },
							ballHero);
				}

				ballHeroList.add(ballHero);
			}
		}

		// The flag byte is read even when the count is 0. Only flag 0 with at least one hero adds
		// groups 3 to 7 to the first hero.
		if (dis.readByte() == 0 && playerCount > 0) {
			final BallHero newHero = (BallHero) ballHeroList.get(0);

			byte[] attribute = new byte[] { 3, 4, 5, 6, 7 };
			BallHeroDecoder.decodeBallHero(dis, attribute, newHero);
		}

		FormationState formation = PlayerData.getInstance()
				.getFormationState();

		// Actions outside 0 to 5 store the list nowhere.
		switch (actionType) {
		case 0:
			formation.setHeroList(ballHeroList);
			break;
		case 1:
			formation.setPartialList(ballHeroList);
			break;
		case 2:
			formation.setOverLimitList(ballHeroList);
			break;
		case 3:
			formation.setPackageList(ballHeroList);
			break;
		case 4:
			formation.setSpareList(ballHeroList);
			break;
		case 5:
			formation.setMultiSelectList(ballHeroList);
			break;
		}

		// primary decides the screen. For 54, 57 and 65, secondary 30 or 31 re-sorts the open
		// picker by 0 or 1. Any other secondary refreshes scene 10 for 54 or creates a picker for
		// 57 and 65. 56 hands the list to scene 22.
		switch (primary) {
		case 54: {

			ArmyScene managerScreen = (ArmyScene) SceneManager
					.getInstance().getScene((byte) 10);

			switch (secondary) {
			case 30:
				heroPicker.sortBy((byte) 0);
				break;
			case 31:
				heroPicker.sortBy((byte) 1);
				break;
			default:
				managerScreen.refresh();
				break;
			}

			// secondary is reset to -1 so a later list reply is not read as a sort request.
			this.secondary = -1;
		}
			break;
		case 56: {
			BallStarRoadScene battleScene = (BallStarRoadScene) SceneManager
					.getInstance().getScene((byte) 22);
			battleScene.openPlayerSelector(ballHeroList);

		}
			break;
		case 57:
			switch (secondary) {
			case 30:
				heroPicker.sortBy((byte) 0);
				break;
			case 31:
				heroPicker.sortBy((byte) 1);
				break;
			default:
				heroPicker = HeroPickerPanel.create((byte) 0);
				break;
			}

			this.secondary = -1;
			break;
		case 65:
			switch (secondary) {
			case 30:
				heroPicker.sortBy((byte) 0);
				break;
			case 31:
				heroPicker.sortBy((byte) 1);
				break;
			default:
				heroPicker = HeroPickerPanel.create((byte) 3);
				break;
			}

			this.secondary = -1;
			break;
		}

		// Runs after every list reply, whatever primary is.
		NoviceGuide.triggerGuideById();

	}

	/**
	 * Sent before the hero id in request 6 when subType2 is not 0.
	 */
	private int playerId;

	/**
	 * Sets both values used by the other-player layout of request 6; that request resets only
	 * subType2.
	 */
	public void setPlayerIdAndSubType(int playerId, byte subType2) {
		this.playerId = playerId;
		this.subType2 = subType2;
	}

	/**
	 * Sent first in requests 23, 24 and 32, and passed to ItemBoostDialog.show when primary is 68.
	 */
	private byte enhanceType;

	public void setEnhanceType(byte enhanceType) {
		this.enhanceType = enhanceType;
	}

	/**
	 * Sent as the last byte of request 6 and used as the attribute group decodeHeroInfo reads.
	 */
	private byte moduleType;

	public void setModuleType(byte moduleType) {
		this.moduleType = moduleType;
	}

	// -----------------------------------训练---------------------------------
	private TrainingDialog heroList;
	/**
	 * Type and time index bytes that request 56 sends ahead of the hero ids.
	 */
	private byte trainType;
	private byte trainTimeIndex;

	public void setTrainType(byte trainType) {
		this.trainType = trainType;
	}

	public void setTrainTimeIndex(byte trainTimeIndex) {
		this.trainTimeIndex = trainTimeIndex;
	}

	public void setTrainingHeroes(BallHero[] data) {
		this.trainingHeroes = data;
	}

	public void setBuyTrainType(byte type) {
		this.heroTrainType = type;
	}

	public void setInviteBallHero(BallHero inviteBallHero) {
		this.inviteBallHero = inviteBallHero;
	}

	/**
	 * Null until a decodeEnhance reply with primary 68 has created the dialog.
	 */
	public ItemBoostDialog getEnhancer() {

		return enhancer;
	}

}
