package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Activity channel, module 58. Request 1 (no body) is the study button of the level-up tab of the
 * activity dialog; its reply is a status and a message shown to the player.
 */
public class ModuleHandler58 extends Channel {

	public ModuleHandler58(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	/**
	 * Reply 1: byte status, then a message string.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 1: {
				byte status = in.readByte();
				DebugLog.log("模块58进修结果：" + status);
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			default:
				DebugLog.log("--- decode()...模块58未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块58回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 1 has no body.
	 */
	@Override
	public byte[] read(short command) {
		return null;
	}
}
