package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Honour-wars NPC channel, module 42. Request 0 asks for the player at a lineup position of an
 * NPC team (the request type and a hero holding the position as its id) and its reply opens the
 * player's TeamPanel; request 1 asks for one special skill of such a player and its reply opens
 * the skill's LevelDialog.
 */
public class EquipSubmitOp extends Channel {

	private byte requestType;

	/** The lineup position (request 0) or the NPC player whose skill is asked for (request 1). */
	private BallHero hero;

	/** The skill asked for by request 1. */
	private Skill equipment;

	public EquipSubmitOp(byte type) {
		super(type);
	}

	public static EquipSubmitOp getInstance() {
		return (EquipSubmitOp) ModuleDispatcher.getInstance().getModule((byte) 42);
	}

	@Override
	public void release() {
	}

	public void setRequestType(byte requestType) {
		this.requestType = requestType;
	}

	public void setHero(BallHero hero) {
		this.hero = hero;
	}

	public void setEquipment(Skill equipment) {
		this.equipment = equipment;
	}

	/**
	 * Reply 0: byte status; status 0 is followed by the player in BallHeroDecoder mode 8, any other
	 * status by a message. Reply 1: byte status; status 0 is followed by the skill in
	 * DataReader.readSkill's layout, any other status by a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				if (in.readByte() == 0) {
					BallHero player = new BallHero();
					BallHeroDecoder.decodeBallHero(in, new byte[] { 8 }, player);
					TeamPanel.create(player);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 1: {
				if (in.readByte() == 0) {
					DataReader.readSkill(in, equipment);
					LevelDialog.create(equipment);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块42未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块42回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 0: byte request type, int position. Request 1: int player id, int skill id.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 0:
				out.writeByte(requestType);
				out.writeInt(hero.getId());
				return bytes.toByteArray();
			case 1:
				out.writeInt(hero.getId());
				out.writeInt(equipment.getId());
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块42请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
