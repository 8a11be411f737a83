package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reputation-exchange channel, module 33, behind tab 2 of the manager office (scene 3,
 * ManagerScreen). Request 0 loads the exchange items (primary 100 from the office, which then
 * shows the tab; 101 from a task link and 102 from the shop, which open the office on that tab);
 * request 1 claims the item set through setItem.
 */
public class ExchangeProtocol extends Channel {

	/** The item claimed by request 1. */
	private RegionData item;

	public ExchangeProtocol(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	public void setItem(RegionData item) {
		this.item = item;
	}

	/**
	 * Reads the per-grade slots of an item: byte grade count, then per grade byte claim state
	 * (0 claimable, 1 not yet reached, 2 claimed), string grade name and byte entry count with
	 * per entry short icon, string name, int count and byte quality. The entries are keyed by the
	 * grade as a Byte.
	 */
	private void readGrades(DataInputStream in, RegionData target) throws Exception {
		byte grades = in.readByte();
		byte[] states = new byte[grades < 0 ? 0 : grades];
		String[] names = new String[states.length];
		HashMap costs = new HashMap();
		for (byte g = 0; g < states.length; g++) {
			states[g] = in.readByte();
			names[g] = GraphicsUtil.readString(in);
			byte count = in.readByte();
			ArrayList entries = new ArrayList();
			for (int i = 0; i < count; i++) {
				Item2 entry = new Item2();
				entry.setIconId(in.readShort());
				entry.setName(GraphicsUtil.readString(in));
				entry.setCount(in.readInt());
				entry.setQuality(in.readByte());
				entries.add(entry);
			}
			costs.put(Byte.valueOf(g), entries);
		}
		target.setBytes(states);
		target.setNames(names);
		target.setMap(costs);
	}

	/**
	 * Reply 0: byte item count, then per item byte region kind (1 to 5), string reputation rank
	 * name, string description, long reputation, int reputation of the next rank and the
	 * grades. Reply 1: byte status; status 0 is followed by the claimed item's grades; then a
	 * message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			ManagerScreen office = (ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
			switch (command) {
			case 0: {
				byte count = in.readByte();
				ArrayList items = new ArrayList();
				for (int i = 0; i < count; i++) {
					RegionData entry = new RegionData();
					entry.setKind(in.readByte());
					entry.setName(GraphicsUtil.readString(in));
					entry.setLabel(GraphicsUtil.readString(in));
					entry.setTimestamp(in.readLong());
					entry.setCount(in.readInt());
					readGrades(in, entry);
					items.add(entry);
				}
				office.setItems(items);
				if (primary == 100) {
					office.setIndicatorValue((byte) 2);
				} else {
					SceneManager.getInstance().switchScene((byte) 3, (byte) 0, (byte) 2, (byte) -1);
				}
				break;
			}
			case 1: {
				if (in.readByte() == 0) {
					readGrades(in, item);
					office.showExchangeInfo(item);
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			default:
				DebugLog.log("--- decode()...模块33未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块33回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 1: the region kind byte of the claimed item. Request 0 has no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1:
				out.writeByte(item.getKind());
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块33请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
