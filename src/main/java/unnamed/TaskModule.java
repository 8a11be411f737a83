package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Pending-reward channel, module 40, behind the strip under the city screen's mail icon. Request
 * 3 (sent when the city has loaded) fetches the pending types and their counts for the strip;
 * request 4 fetches what one type (1, 14 or 15) holds, shown in a RewardDialog whose 确定 opens
 * the pending reward through module 8.
 */
public class TaskModule extends Channel {

	/** Pending type asked for by request 4. */
	private byte type;

	public TaskModule(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * Reply 3: byte count, then per entry byte operation (1 removes the type from the strip, any
	 * other value adds it), byte pending type and the count string shown on its icon.
	 * Reply 4: byte status; status 0 is followed by int the warehouse index of the pending reward
	 * (the chest that the dialog's 确定 opens with 8/5), byte item count and per item (its
	 * contents) short icon, string name, int count, byte quality and int warehouse index; other
	 * statuses by a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 3: {
				MainUiScene scene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
				byte count = in.readByte();
				for (int i = 0; i < count; i++) {
					byte operation = in.readByte();
					byte pendingType = in.readByte();
					String shown = GraphicsUtil.readString(in);
					scene.updateMailType(operation, pendingType, new String[] { shown });
				}
				break;
			}
			case 4: {
				if (in.readByte() == 0) {
					// The pending reward itself (a chest in the warehouse): 确定 opens it with 8/5.
					Item2 pending = new Item2();
					pending.setId(in.readInt());
					byte count = in.readByte();
					ArrayList items = new ArrayList();
					for (int i = 0; i < count; i++) {
						Item2 item = new Item2();
						item.setIconId(in.readShort());
						item.setName(GraphicsUtil.readString(in));
						item.setCount(in.readInt());
						item.setQuality(in.readByte());
						item.setId(in.readInt());
						items.add(item);
					}
					RewardDialog dialog = new RewardDialog(items, (byte) 2);
					dialog.setSelectedItem(pending);
					dialog.show();
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块40未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块40回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 4: the pending type byte. Request 3 has no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 4:
				out.writeByte(type);
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块40请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
