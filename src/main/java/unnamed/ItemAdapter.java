package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Command channel, module 53. Request 0 hands the server either a command string (the action text
 * of a tapped chat link, the hint of an activity reward being claimed) or the condition of a
 * claimable activity badge. The reply is a status and a message shown to the player; the state
 * changes it causes arrive through the modules they concern.
 */
public class ItemAdapter extends Channel {

	/** Command string sent with request 0. */
	private String inputText;

	/** Activity condition claimed by request 0, sent instead of the command string when set. */
	private Condition condition;

	public ItemAdapter(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
		this.condition = null;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
		this.inputText = null;
	}

	/**
	 * Reply 0: byte status, then a message string, shown when it is not empty.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				byte status = in.readByte();
				String message = GraphicsUtil.readString(in);
				DebugLog.log("模块53命令结果：" + status);
				if (message != null && message.length() > 0) {
					MessageBox.show(message);
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块53未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块53回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 0: byte 1 and the int id of the condition, or byte 0 and the command string.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 0:
				if (condition != null) {
					out.writeByte(1);
					out.writeInt(condition.getId());
				} else {
					out.writeByte(0);
					GraphicsUtil.writeString(out, inputText);
				}
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块53请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
