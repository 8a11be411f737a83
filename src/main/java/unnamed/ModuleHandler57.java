package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * Channel of module 57: the server's notices to the city screen (MainUiScene), pushed without a
 * request (after the client reports the city loaded, (0,9)). Nothing in the client sends a module
 * 57 request. Each command hands its data to the MainUiScene setter that nothing else calls:
 * <pre>
 * 0 online-reward countdown: int seconds (-1 none, -2 claimable now)        -> setCountdown(boolean, int)
 * 1 reward button: bool shown, byte type, str name, str count shown on it, byte n, then for
 *   type 0 n gift items (short icon, str name, int count, byte quality, int index), listed by
 *   the button in a RewardDialog; for another type n claims (byte module, byte command), the
 *   first of which the button sends                                         -> setRewardEnabled
 * 2 notices (公告): byte n, n x (str title, int title colour, str text, int text colour)
 *                                                                          -> setTextRecords(List)
 * 3 a reward earned: byte quality, str name, short icon, int count, short animation
 *                                                                          -> setRewardShowing(true, RangeInfo)
 * 4 a daily event ready: byte type (0 = the login card flip, asked for with (23,0))
 *                                                                          -> update(byte, String[])
 * </pre>
 */
public class ModuleHandler57 extends Channel {

	public ModuleHandler57(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		MainUiScene scene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
		try {
			switch (command) {
			case 0:
				scene.setCountdown(true, in.readInt());
				break;
			case 1: {
				boolean shown = in.readBoolean();
				byte type = in.readByte();
				String name = GraphicsUtil.readString(in);
				String[] texts = new String[] { GraphicsUtil.readString(in) };
				byte count = in.readByte();
				ArrayList entries = new ArrayList();
				for (int i = 0; i < count; i++) {
					if (type == 0) {
						Item2 item = new Item2();
						item.setIconId(in.readShort());
						item.setName(GraphicsUtil.readString(in));
						item.setCount(in.readInt());
						item.setQuality(in.readByte());
						item.setId(in.readInt());
						entries.add(item);
					} else {
						entries.add(new RewardEntry(in.readByte(), in.readByte()));
					}
				}
				scene.setRewardEnabled(shown, texts, type, name, entries);
				break;
			}
			case 2: {
				byte count = in.readByte();
				ArrayList records = new ArrayList();
				for (int i = 0; i < count; i++) {
					TextRecord record = new TextRecord();
					record.setName(GraphicsUtil.readString(in));
					record.setLevel(in.readInt());
					record.setDescription(GraphicsUtil.readString(in));
					record.setScore(in.readInt());
					records.add(record);
				}
				scene.setTextRecords(records);
				break;
			}
			case 3: {
				RangeInfo info = new RangeInfo();
				info.setKind(in.readByte());
				info.setTitle(GraphicsUtil.readString(in));
				info.setMaxCount(in.readShort());
				info.setAmount(in.readInt());
				info.setMinCount(in.readShort());
				scene.setRewardShowing(true, info);
				break;
			}
			case 4:
				scene.update(in.readByte(), new String[0]);
				break;
			default:
				DebugLog.log("--- decode()...模块57未处理的命令：" + command + "（" + body.length + "字节）");
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块57通知" + command + "解码异常" + e.toString());
		}
	}

	@Override
	public byte[] read(short command) {
		return null;
	}
}
