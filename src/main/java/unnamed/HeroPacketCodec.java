/*
 * Decodes server replies about upgradable entries (skills, tactics, formations) into BaseTask
 * objects held by the SceneFriends scene, and encodes the matching requests. write(type3, data)
 * parses reply types 0 to 3: a full list, an upgrade result with a full record, an
 * instant-completion result and a state change. read(type) builds the request body for the same
 * four types. The bodies come from the inherited secondary value, from the collectId/type4 pair
 * given to setTypeAndId, and from the scene's selected entry. Parse and encode errors are caught
 * and logged, so callers never see an exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HeroPacketCodec extends Channel {

	private SceneFriends heroes;
	private byte collectId;
	private int type4;

	public HeroPacketCodec(byte id) {
		super(id);
		// The scene is looked up once, at construction; if scene 8 is not a SceneFriends, the cast
		// throws here.
		heroes = (SceneFriends) SceneManager.getInstance().getScene(
				(byte) 8);
	}

	@Override
	public void release() {
	}

	/**
	 * Both values are read only by read(1), which writes collectId as one byte and type4 as an
	 * int.
	 */
	public void setTypeAndId(byte collectId, int type4) {
		this.collectId = collectId;
		this.type4 = type4;
	}

	/**
	 * 解析一条数据,根据当前分类创建对应的对象
	 */
	private BaseTask decodeHero(DataInputStream ds) throws IOException {
		// Record layout: int id, string name, byte state, byte level, string icon, string
		// description, two floats, a short, then the ints. State 1 carries one int (cost) and
		// leaves time at 0; any other state carries cost and then time.
		BaseTask _skill = null;
		int sId = ds.readInt();
		String name = GraphicsUtil.readString(ds);
		byte type = ds.readByte();
		byte lv = ds.readByte();
		String iconId = GraphicsUtil.readString(ds);
		String introduction = GraphicsUtil.readString(ds);
		float sAtt = ds.readFloat();
		float sDef = ds.readFloat();
		short sSpeed = ds.readShort();
		int resc = 0;
		int next = 0;
		// type 为 1 时只有一个整数
		if (type == 1) {
			resc = ds.readInt();
		} else {
			resc = ds.readInt();
			next = ds.readInt();
		}
		// The concrete class is chosen by the inherited secondary value. For a value other than 1,
		// 2 or 3, _skill stays null and the next line throws; write catches that and the whole
		// list is dropped.
		switch (secondary) {
		case 1:
			_skill = new TacticInfoPanel();
			break;
		case 2:
			_skill = new SkillInfoPanel();
			break;
		case 3:
			_skill = new ActionHandler();
			break;
		}
		_skill.setCategory(this.secondary);
		_skill.setId(sId);
		_skill.setName(name);
		_skill.setState(type);
		_skill.setLevel(lv);
		_skill.setIcon(iconId);
		_skill.setDescription(introduction);
		_skill.setValue(sAtt);
		_skill.setNextBonus(sDef);
		_skill.setUpgradeItemId(sSpeed);
		_skill.setCost(resc);
		_skill.setTimeSeconds(next);
		return _skill;
	}

	/**
	 * 解析服务器返回的数据。协议 1~3 首字节为 0 表示成功,否则后跟失败原因。
	 */
	@Override
	public void write(short type3, byte[] data) {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			switch (type3) {
			case 0:
				// The count is a signed byte, so a list holds at most 127 entries.
				byte len = dis.readByte();
				BaseTask[] skills = new BaseTask[len];
				for (byte i = 0; i < skills.length; i++) {
					skills[i] = decodeHero(dis);
				}
				// The scene's list is replaced only after every entry decoded; an exception
				// partway leaves the previous list in place.
				heroes.setSkills(skills);

				// Primary 0xa, 0xb and 0xc each open scene 8, passing 0, 1 or 2 as the third
				// argument. Other primary values fall to the secondary checks below.
				switch (primary) {
				case 0xa:
					SceneManager.getInstance().switchScene((byte) 8,
							(byte) 0, (byte) 0,
							(byte) 1);
					break;
				case 0xb:
					SceneManager.getInstance().switchScene((byte) 8,
							(byte) 0, (byte) 1,
							(byte) 1);
					break;
				case 0xc:
					SceneManager.getInstance().switchScene((byte) 8,
							(byte) 0, (byte) 2,
							(byte) 1);
					break;
				default:
					// When secondary is 3 and primary is neither 1 nor 2, nothing follows the list
					// update.
					if (secondary == 3) {
						if (primary == 1) {
							SceneManager.getInstance().switchScene(
									(byte) 8, (byte) 0,
									(byte) 0,
									(byte) 1);
							break;
						} else if (primary == 2) {
							heroes.setIndicatorValue((byte) 0);
							break;
						}
					} else if (secondary == 1) {
						heroes.setIndicatorValue((byte) 1);
					} else if (secondary == 2) {
						heroes.setIndicatorValue((byte) 2);
					}
					break;
				}

				break;
			case 1:
				byte b = dis.readByte();
				if (b == 0x00) {
					// Same layout as decodeHero, but the existing entry with this id is updated in
					// place, so its category stays the one set when the list was built.
					int sId = dis.readInt();
					String name = GraphicsUtil.readString(dis);
					byte type2 = dis.readByte();
					byte lv = dis.readByte();
					String iconId = GraphicsUtil.readString(dis);
					String introduction = GraphicsUtil.readString(dis);
					float sAtt = dis.readFloat();
					float sDef = dis.readFloat();
					short sSpeed = dis.readShort();
					int resc = 0;
					int next = 0;
					if (type2 == 1) {
						resc = dis.readInt();
					} else {
						resc = dis.readInt();
						next = dis.readInt();
					}

					BaseTask _skill = heroes.findSkillById(sId);
					_skill.setId(sId);
					_skill.setName(name);
					_skill.setState(type2);
					_skill.setLevel(lv);
					_skill.setIcon(iconId);
					_skill.setDescription(introduction);
					_skill.setValue(sAtt);
					_skill.setNextBonus(sDef);
					_skill.setUpgradeItemId(sSpeed);
					_skill.setCost(resc);
					_skill.setTimeSeconds(next);
					heroes.showNextLevelInfo();
					heroes.refreshButtons();
				} else {
					// Unlike types 2 and 3, this failure is only logged; no dialog is shown.
					String msg = GraphicsUtil.readString(dis);
					DebugLog.log("客户端认为可以升级了。服务器说-错误:" + msg);
				}
				break;
			case 2:
				// 立即完成
				b = dis.readByte();
				if (b == 0) {
					// This layout has no id. The string after level is stored as the icon, and
					// both ints are always present, whatever the state.
					byte type2 = dis.readByte();
					byte lv = dis.readByte();
					String name = GraphicsUtil.readString(dis);
					String introduction = GraphicsUtil.readString(dis);
					float sAtt = dis.readFloat();
					float sDef = dis.readFloat();
					short sSpeed = dis.readShort();
					int resc = dis.readInt();
					int next = dis.readInt();

					BaseTask _skill = heroes.getSelectedSkill();
					DebugLog.log("立即完成后。名字：" + _skill.getName() + ",iconId = "
							+ name);
					_skill.setState(type2);
					_skill.setLevel(lv);
					_skill.setIcon(name);
					_skill.setDescription(introduction);
					_skill.setValue(sAtt);
					_skill.setNextBonus(sDef);
					_skill.setUpgradeItemId(sSpeed);
					_skill.setCost(resc);
					_skill.setTimeSeconds(next);
					heroes.showNextLevelInfo();
					heroes.refreshButtons();

					String str2 = null;
					// The suffix follows the category: 1 and 3 add a word, and 2 or any other
					// value adds none. Example: category 3, level 4 gives the message "恭喜" + name
					// + "阵型升级为4级".
					switch (_skill.getCategory()) {
					case 1:
						str2 = "战术";
						break;
					case 2:
						str2 = null;
						break;
					case 3:
						str2 = "阵型";
						break;
					}
					MessageBox.show("恭喜" + _skill.getName()
							+ (str2 == null ? "" : str2) + "升级为"
							+ _skill.getLevel() + "级");
				} else {
					String msg = GraphicsUtil.readString(dis);
					MessageBox msgBox = new MessageBox();
					msgBox.setMessage(msg);
					msgBox.setPositiveButton("确定", null);
					msgBox.show();
				}
				break;
			case 3:
				b = dis.readByte();
				if (b == 0) {
					BaseTask _skill = heroes.getSelectedSkill();
					int sId = dis.readInt();
					// On success the state is forced to 1 and the single int is stored as the
					// cost; the time is left unchanged.
					_skill.setState((byte) 1);
					_skill.setCost(sId);
					heroes.showNextLevelInfo();
					heroes.refreshButtons();
				} else {
					String msg = GraphicsUtil.readString(dis);
					MessageBox msgBox = new MessageBox();
					msgBox.setMessage(msg);
					msgBox.setPositiveButton("确定", null);
					msgBox.show();
				}
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...解码异常" + e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 编码发送给服务器的数据,未知协议返回 null
	 */
	@Override
	public byte[] read(short type) {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// Body sizes: type 0 is 1 byte (secondary); type 1 is 5 bytes (collectId, type4); type
			// 2 is 6 bytes (category, id, kind2); type 3 is 5 bytes (category, id). Unknown types
			// return null, and the finally block still runs.
			switch (type) {
			case 0:
				dos.writeByte(secondary);
				break;
			case 1:
				dos.writeByte(collectId);
				dos.writeInt(type4);
				break;
			case 2:
				dos.writeByte(heroes.getSelectedSkill().getCategory());
				dos.writeInt(heroes.getSelectedSkill().getId());
				dos.writeByte(heroes.getKind2());
				break;
			case 3:
				dos.writeByte(heroes.getSelectedSkill().getCategory());
				dos.writeInt(heroes.getSelectedSkill().getId());
				break;
			default:
				return null;
			}
			byte result[] = baos.toByteArray();
			return result;
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
			// Any failure, such as the scene having no selected entry for type 2 or 3, also yields
			// null.
			return null;
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
