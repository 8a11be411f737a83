/*
 * Message channel for a coin-limit purchase flow. write decodes an incoming payload by message
 * number, and read encodes the outgoing payload. Message 0 reads a list of entries and opens a
 * CoinLimitDialog. Message 1 does one of three things: it replaces one entry in that dialog, opens
 * a box whose confirm button buys an item id, or shows a plain message. Outgoing message 1 carries
 * the dialog's current choice, so incoming message 0 must come first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 该类特别注意写入与读取数据时要一一对应
 */
public class PacketCodec3 extends Channel {

	/**
	 * Built by message 0 and used again by message 1 on both input and output; release() clears it so
	 * a new session never reaches an old dialog.
	 */
	private CoinLimitDialog team;
	public PacketCodec3(byte type) {
		super(type);
	}
	/**
	 * Field order must match the stream: type byte, icon id short, title and subtitle strings,
	 * then a duration int.
	 */
	private void readEntry(StoneItemInfo entry, DataInputStream in) throws IOException {
		entry.setType(in.readByte());
		entry.setIconById(Short.valueOf(in.readShort()));
		entry.setTitle(GraphicsUtil.readString(in));
		entry.setSubtitle(GraphicsUtil.readString(in));
		entry.setDurationSeconds(in.readInt());
	}

	@Override
	public void release() {
		team = null;
	}
	@Override
	public void write(short n, byte[] out) {
		ByteArrayInputStream im = new ByteArrayInputStream(out);
		DataInputStream in = new DataInputStream(im);
		try {
			switch (n) {
			case 0: {
				// The count is a signed byte. A negative value makes the array allocation throw;
				// the catch logs it and no dialog opens.
				int size = in.readByte();
				StoneItemInfo entry[] = new StoneItemInfo[size];
				for (int i = 0; i < size; i++) {
					entry[i] = new StoneItemInfo();
					readEntry(entry[i], in);
				}
				team = new CoinLimitDialog(entry, (byte) 0);
				team.show();
				break;
			}
			case 1: {
				byte subType = in.readByte();
				if (subType == 1) {
					StoneItemInfo entry = new StoneItemInfo();
					readEntry(entry, in);
					team.replaceItem(entry);
				} else if (subType == 2) {
					MessageBox mb = new MessageBox();
					mb.setMessage(GraphicsUtil.readString(in));
					int itemId = in.readInt();
					mb.setPositiveButton("\u786e\u5b9a", new CoinLimitBuyListener(this, itemId));
					mb.show();
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			}
		} catch (Exception ee) {
			// Any decode failure, including a short payload, is only logged, and the existing
			// dialog reference is left as it was.
			DebugLog.log("--- decode()...解码异常" + ee.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (im != null) {
				try {
					im.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public byte[] read(short n) {
		byte[] out = null;
		ByteArrayOutputStream om = new ByteArrayOutputStream();
		DataOutputStream out2 = new DataOutputStream(om);
		try {
			switch (n) {
			case 0: {
				out = om.toByteArray();
				break;
			}
			case 1: {
				out2.writeByte(team.getChoice());
				out = om.toByteArray();
				break;
			}
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
		} finally {
			if (out2 != null) {
				try {
					out2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (om != null) {
				try {
					om.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Stays null for message numbers other than 0 and 1, or when encoding throws; message 0
		// yields an empty array.
		return out;
	}
}
