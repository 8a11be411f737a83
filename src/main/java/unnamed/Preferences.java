package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Action-point channel, module 50. Request 0 (pay mode 0) asks what refilling the action points
 * costs, and its reply opens a RechargeDialog whose CoinPayListener sends request 1 with the pay
 * mode chosen there (12 gold, 13 vouchers).
 */
public class Preferences extends Channel {

	/**
	 * Pay mode sent with requests 0 and 1. Callers set 0 before request 0; CoinPayListener and
	 * ResetProgressListener assign the dialog's mode or 12 (gold) before request 1.
	 */
	byte payMode;

	public Preferences(byte type) {
		super(type);
	}

	public static Preferences getInstance() {
		return (Preferences) ModuleDispatcher.getInstance().getModule((byte) 50);
	}

	@Override
	public void release() {
	}

	public void setMode(byte payMode) {
		this.payMode = payMode;
	}

	/**
	 * Reply 0: byte status; status 0 is followed by int gold cost, int voucher cost and the
	 * dialog text, any other status by a message. Reply 1: byte status and a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				byte status = in.readByte();
				if (status == 0) {
					int gold = in.readInt();
					int voucher = in.readInt();
					String text = GraphicsUtil.readString(in);
					RechargeDialog dialog = new RechargeDialog();
					dialog.showMessage(text);
					dialog.setCosts(gold, voucher);
					dialog.setListener(new CoinPayListener(this));
					dialog.show();
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 1: {
				in.readByte();
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			default:
				DebugLog.log("--- decode()...模块50未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块50回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Requests 0 and 1 carry the pay mode byte.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 0:
			case 1:
				out.writeByte(payMode);
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块50请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
