package unnamed;

import java.io.DataInputStream;

/**
 * Decodes one EquipmentData from a reply: a header (int id, byte slot kind) and then the
 * sections the reply carries, in the order the caller names them:
 * <ul>
 * <li>0 base: str name, short icon id, byte quality, short wear level, int price</li>
 * <li>1 enhancement: byte level, float base-attribute bonus %</li>
 * <li>2 attributes: byte n, n x (byte type, float value)</li>
 * <li>3 gem: byte 0 and a gem (as DataDecoder reads a PagedItemList), any other byte for none</li>
 * <li>4 suit bonuses: byte n, n x (byte pieces, byte type, float value, float extra, byte state)</li>
 * <li>5 suit skills: byte n, n x str name; byte m, m x byte name index; byte k, k x byte
 * enabled index, or when k is 0 a byte with the one enabled index</li>
 * <li>6 enhancement detail: byte level, byte max level, float next bonus %, str text shown at
 * the maximum, byte n, n x float value after the next enhancement</li>
 * </ul>
 * A section that fails is logged and leaves the fields it had not reached.
 */
public class GemValidator {
	private EquipmentData equipment;

	public GemValidator(EquipmentData equipment) {
		this.equipment = equipment;
	}

	/**
	 * Reads the header and then the given sections into equ.
	 */
	public static void decodeEquipment(DataInputStream dis, byte[] modes, EquipmentData equ) {
		GemValidator validator = new GemValidator(equ);
		validator.readHeader(dis);
		for (int i = 0; i < modes.length; i++) {
			validator.readByMode(dis, modes[i]);
		}
		validator.release();
	}

	public void readHeader(DataInputStream dis) {
		try {
			equipment.setId(dis.readInt());
			equipment.setKind(dis.readByte());
		} catch (Exception e) {
			DebugLog.log("<<-----------解析装备 ID异常--------------->>");
		}
	}

	public void readByMode(DataInputStream dis, byte mode) {
		try {
			switch (mode) {
			case 0:
				equipment.setName(GraphicsUtil.readString(dis));
				equipment.setIconId(dis.readShort());
				equipment.setQuality(dis.readByte());
				equipment.setLevel(dis.readShort());
				equipment.setPrice(dis.readInt());
				break;
			case 1:
				equipment.setCurrentLevel(dis.readByte());
				equipment.setAttackBonus(dis.readFloat());
				break;
			case 2: {
				int n = dis.readByte();
				byte[] ids = new byte[Math.max(n, 0)];
				float[] values = new float[ids.length];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = dis.readByte();
					values[i] = dis.readFloat();
				}
				equipment.setProperties(ids, values);
				break;
			}
			case 3:
				if (dis.readByte() == 0) {
					PagedItemList gem = new PagedItemList();
					new DataDecoder(gem, dis);
					equipment.setOwner(gem);
				} else {
					equipment.setOwner(null);
				}
				break;
			case 4: {
				int n = Math.max(dis.readByte(), 0);
				byte[] pieces = new byte[n];
				byte[] types = new byte[n];
				float[] values = new float[n];
				float[] extras = new float[n];
				byte[] states = new byte[n];
				for (int i = 0; i < n; i++) {
					pieces[i] = dis.readByte();
					types[i] = dis.readByte();
					values[i] = dis.readFloat();
					extras[i] = dis.readFloat();
					states[i] = dis.readByte();
				}
				equipment.setSuitBonuses(pieces, types, values, extras, states);
				break;
			}
			case 5: {
				String[] names = new String[Math.max(dis.readByte(), 0)];
				for (int i = 0; i < names.length; i++) {
					names[i] = GraphicsUtil.readString(dis);
				}
				byte[] typeIds = new byte[Math.max(dis.readByte(), 0)];
				for (int i = 0; i < typeIds.length; i++) {
					typeIds[i] = dis.readByte();
				}
				int k = dis.readByte();
				byte[] enabled = null;
				byte active = 0;
				if (k > 0) {
					enabled = new byte[k];
					for (int i = 0; i < k; i++) {
						enabled[i] = dis.readByte();
					}
				} else {
					active = dis.readByte();
				}
				equipment.setSuitSkills(names, typeIds, enabled, active);
				break;
			}
			case 6: {
				equipment.setCurrentLevel(dis.readByte());
				equipment.setMaxLevel(dis.readByte());
				equipment.setDefenseBonus(dis.readFloat());
				equipment.setMaxedText(GraphicsUtil.readString(dis));
				float[] next = new float[Math.max(dis.readByte(), 0)];
				for (int i = 0; i < next.length; i++) {
					next[i] = dis.readFloat();
				}
				equipment.setNextPropertyValues(next);
				break;
			}
			}
		} catch (Exception e) {
			DebugLog.log("<<---------装备MODE:" + mode + ":解码失败------------------------>>");
		}
	}

	/** After this the validator holds no equipment. */
	public void release() {
		equipment = null;
	}
}
