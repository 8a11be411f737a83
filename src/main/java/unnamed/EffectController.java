package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Achievement channel, module 15, driving scene 17 (SceneTransfer, the hall of fame). Request 0
 * asks for one page of achievements (primary 100 opens the scene on it, 102 adds a page the
 * scene scrolled or paged to); command 1 is pushed by the server when an achievement is earned
 * and shows the AchievementDialog.
 */
public class EffectController extends Channel {

	/** Page asked for by request 0. */
	private byte pageValue = 1;

	public EffectController(byte type) {
		super(type);
	}

	public static EffectController getInstance() {
		return (EffectController) ModuleDispatcher.getInstance().getModule((byte) 15);
	}

	@Override
	public void release() {
	}

	public void setPageValue(byte pageValue) {
		this.pageValue = pageValue;
	}

	/**
	 * Reply 0: byte page count, byte entry count, then per achievement short medal icon, string
	 * name, string description and byte state (1 earned). Push 1: short medal value and the
	 * description of the earned achievement.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				byte pages = in.readByte();
				byte count = in.readByte();
				ArrayList items = new ArrayList();
				for (int i = 0; i < count; i++) {
					Item2 achievement = new Item2();
					achievement.setIconId(in.readShort());
					achievement.setName(GraphicsUtil.readString(in));
					achievement.setTags(new String[] { GraphicsUtil.readString(in) });
					achievement.setLocked(in.readByte() != 1);
					items.add(achievement);
				}
				SceneTransfer scene =
						(SceneTransfer) SceneManager.getInstance().getScene((byte) 17);
				if (primary == 100) {
					SceneManager.getInstance().switchScene((byte) 17, (byte) 0);
					scene.setItems(items, pages);
				} else {
					scene.appendItems(items, pageValue, pages);
				}
				break;
			}
			case 1: {
				short value = in.readShort();
				AchievementDialog dialog = AchievementDialog.getInstance();
				dialog.show(value, GraphicsUtil.readString(in));
				// show(value, text) only fills the pop-up; TipPanel.show puts it on the screen.
				dialog.show();
				break;
			}
			default:
				DebugLog.log("--- decode()...模块15未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块15回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 0: byte page, byte category (the secondary byte, 0 when unset).
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 0:
				out.writeByte(pageValue);
				out.writeByte(secondary < 0 ? 0 : secondary);
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块15请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
