package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Ranked-arena channel, module 16, driving scene 19 (ChallengeScene). Request 0 loads the arena
 * (primary 2 from the competition hub, 1 when a challenge match ends, which lets the scene play
 * its list animation); 1 the ranking rewards; 2 a challenge with the normal cost; 3 one more
 * challenge attempt; 4 the challenge of the opponent whose rank the scene holds.
 */
public class ModuleHandler16 extends Channel {

	/** Match mode of BallMapScene for an arena challenge; leaving it asks for request 0 again. */
	private static final byte MATCH_MODE = 4;

	private ChallengeScene scene;

	public ModuleHandler16(byte type) {
		super(type);
		scene = (ChallengeScene) SceneManager.getInstance().getScene((byte) 19);
	}

	@Override
	public void release() {
	}

	/**
	 * Reads one opponent: int id, string name, byte rank, short rank position (sent back by
	 * request 4), int power, head as ArmyDetail.readHead reads it.
	 */
	private PlayerInfo readOpponent(DataInputStream in) throws Exception {
		PlayerInfo player = new PlayerInfo();
		player.setPlayerId(in.readInt());
		player.setName(GraphicsUtil.readString(in));
		player.setRank(in.readByte());
		player.setStage(in.readShort());
		player.setPower(in.readInt());
		player.setAvatarId(ArmyDetail.readHead(in));
		return player;
	}

	/**
	 * Reply 0: string title, string label, byte attempts left, byte attempts max, int normal
	 * challenge cost, int extra attempt cost, int cooldown seconds, int seconds left of the
	 * season, byte opponent count and the opponents, byte report count and per report a string and
	 * a long report id. Reply 1: byte count, then per reward an int id, a byte type, a string and
	 * a byte icon.
	 * Reply 2: byte status, then the new cooldown seconds or a message. Reply 3: byte status, then
	 * attempts left and max or a message. Reply 4: byte status, then the long report id of the
	 * match or a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				scene.setTitle(GraphicsUtil.readString(in));
				scene.setLabel(GraphicsUtil.readString(in));
				scene.setStatus(in.readByte());
				scene.setMaxCount(in.readByte());
				scene.setNormalId(in.readInt());
				scene.setRareId(in.readInt());
				scene.setTimer(in.readInt());
				scene.setSeconds(in.readInt());
				byte count = in.readByte();
				ArrayList entries = new ArrayList();
				for (int i = 0; i < count; i++) {
					entries.add(readOpponent(in));
				}
				scene.setEntries(entries);
				byte reports = in.readByte();
				String[] names = new String[reports < 0 ? 0 : reports];
				long[] ids = new long[names.length];
				for (int i = 0; i < names.length; i++) {
					names[i] = GraphicsUtil.readString(in);
					ids[i] = in.readLong();
				}
				scene.setNames(names, ids);
				scene.setEnabled2(primary == 1);
				SceneManager.getInstance().switchScene((byte) 19, (byte) 0);
				break;
			}
			case 1: {
				byte count = in.readByte();
				RankItem[] rewards = new RankItem[count < 0 ? 0 : count];
				for (int i = 0; i < rewards.length; i++) {
					int id = in.readInt();
					byte type = in.readByte();
					String text = GraphicsUtil.readString(in);
					rewards[i] = new RankItem(id, type, text, in.readByte());
				}
				scene.showRewards(rewards);
				break;
			}
			case 2: {
				if (in.readByte() == 0) {
					scene.setTimer(in.readInt());
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 3: {
				if (in.readByte() == 0) {
					scene.setStatus(in.readByte());
					scene.setMaxCount(in.readByte());
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 4: {
				if (in.readByte() == 0) {
					BallMapScene.openFor(in.readLong(), true, MATCH_MODE);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块16未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块16回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 4 carries the short rank position of the chosen opponent; the others have no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 4:
				out.writeShort(scene.getStage());
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块16请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
