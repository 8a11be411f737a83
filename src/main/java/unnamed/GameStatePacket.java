/*
 * Message channel bound to scene 16, which is looked up once in the constructor and dropped by
 * release. write decodes incoming payloads by opcode: opcode 1 stores the decoded records on the
 * scene and then switches to it, while opcode 4 only refreshes the records. read encodes outgoing
 * payloads by command: commands 2 and 3 send the single mode byte given to setMode, command 1
 * sends an empty body, and any other command returns null. Decode errors are caught per opcode and
 * only logged, so the scene keeps its old records.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameStatePacket extends Channel {
	private byte mode;

	private BallMapScene slots;

	/**
	 * The wire format is a count byte, then for each record a kind byte, a level byte, a string
	 * read by GraphicsUtil.readString and an amount byte. A count above 127 reads as negative and
	 * makes array creation throw.
	 */
	private ItemInfo[] readRecords(DataInputStream ds) throws IOException {
		byte len = ds.readByte();
		ItemInfo[] srvInfo = new ItemInfo[len];
		for (int i = 0; i < srvInfo.length; i++) {
			byte kind = ds.readByte(), level = ds.readByte();
			String label = GraphicsUtil.readString(ds);
			byte count = ds.readByte();
			srvInfo[i] = new ItemInfo();
			srvInfo[i].setCode(kind);
			srvInfo[i].setTier(level);
			srvInfo[i].setLabel(label);
			srvInfo[i].setAmount(count);

		}
		return srvInfo;
	}

	public GameStatePacket(byte type) {
		super(type);
		slots = (BallMapScene) SceneManager.getInstance().getScene(
				(byte) 16);
	}

	@Override
	public void release() {
		slots = null;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	@Override
	public void write(short opcode, byte[] content) {
		ByteArrayInputStream bais = new ByteArrayInputStream(content);
		DataInputStream dis = new DataInputStream(bais);

		try {
			switch (opcode) {
			case 1:
				try {
					slots.setUnlockInfos(readRecords(dis));
					SceneManager.getInstance().switchScene(
							(byte) 16, (byte) 0);
				} catch (Exception e) {
					DebugLog.log("--- decode()...球场各赛制状态  解码异常"+e.toString());
				}
				
				break;

			case 4:
				try {
					slots.setUnlockInfos(readRecords(dis));

				} catch (Exception e) {
					DebugLog.log("--- decode()...球场各赛制状态  解码异常"+e.toString());
				}

				break;

			}

		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {

					e.printStackTrace();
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

	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		DataOutputStream dos = new DataOutputStream(baos);
		// Stays null for commands other than 1 to 3.
		byte[] result = null;

		try {
			switch (command) {
			case 1:

				// Command 1 has no body, so it returns an empty array rather than null.
				result = baos.toByteArray();

				break;

			case 2:

				dos.writeByte(mode);

				result = baos.toByteArray();

				break;

			case 3:

				dos.writeByte(mode);

				result = baos.toByteArray();

				break;

			}

		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...球场各赛制状态  发送数据时异常"+e.toString());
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
		return result;
	}
}
