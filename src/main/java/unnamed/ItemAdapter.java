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
	public void open() {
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
				DebugLog.log("module 53: command result " + status);
				if (message != null && message.length() > 0) {
					MessageBox.show(message);
				}
				break;
			}
			default:
				DebugLog.log("module 53: reply " + command + " not handled");
				break;
			}
		} catch (Exception e) {
			DebugLog.log("module 53: decoding reply " + command + " failed: " + e.toString());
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
			DebugLog.log("module 53: encoding request " + command + " failed: " + e.toString());
			return null;
		}
	}
}
