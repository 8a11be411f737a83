/*
 * A channel that decodes pushed server payloads into PlayerStat2 records and builds outgoing
 * request bodies. write decodes id 0 into a list for the main UI scene (scene 2), id 4 into that
 * scene's single stat, and id 2 into a check list shown in settings dialog 2. read encodes id 1
 * from the scene's target message id and type, and id 3 from the list given to setItems; ids 0 and
 * 2 get an empty body. Decode failures are logged and the payload is dropped. read returns null
 * for unknown ids and after an encoding exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PushInfoListener extends Channel {

	private MainUiScene mainUiScene;
	/**
	 * List that read encodes for id 3; while it is null, that body is empty, with no count
	 * written.
	 */
	private List items;

	public PushInfoListener(byte type) {
		super(type);
		mainUiScene = (MainUiScene) SceneManager.getInstance().getScene(
				(byte) 2);
	}

	/**
	 * Record layout in order: rank byte, score int, level byte, then a string in GraphicsUtil's
	 * format. The fixed part is 6 bytes, and all fields are read in this order.
	 */
	private PlayerStat2 readItem(DataInputStream input) throws IOException {
		PlayerStat2 item = new PlayerStat2();
		item.setRank(input.readByte());
		item.setScore(input.readInt());
		item.setLevel(input.readByte());
		item.setName(GraphicsUtil.readString(input));
		return item;
	}

	@Override
	public void release() {

	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public void write(short messageId, byte[] encoded) {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(encoded);
		DataInputStream inputStream2 = new DataInputStream(inputStream);
		switch (messageId) {
		case 0: {
			try {
				List items = new ArrayList();
				// The count is an int. A count of zero or less yields an empty list. A count
				// larger than the data runs into end of stream, which the catch logs, and the
				// scene is then left unchanged.
				int buildings = inputStream2.readInt();
				for (int i = 0; i < buildings; i++) {
					items.add(readItem(inputStream2));
				}
				// The scene receives the list only after every record has decoded, so it never
				// sees a partial list.
				mainUiScene.setItems(items);
			} catch (Exception e) {
				DebugLog.log("---PushInfoListener  decode()...解码异常"
						+ e.toString());
			} finally {
				// The finally block runs on success and on failure, so both streams are closed on
				// every path.
				if (inputStream2 != null) {
					try {
						inputStream2.close();
						inputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
						inputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
			break;
		case 4: {
			try {
				PlayerStat2 item = readItem(inputStream2);
				mainUiScene.setStat(item);
			} catch (Exception e) {
				DebugLog.log("---PushInfoListener  decode()...解码异常"
						+ e.toString());
			} finally {
				if (inputStream2 != null) {
					try {
						inputStream2.close();
						inputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
						inputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
			break;
		case 2: {
			try {
				List items = new ArrayList();
				int checks = inputStream2.readInt();
				for (int i = 0; i < checks; i++) {
					PlayerStat2 check = new PlayerStat2();
					// Here the score is one byte rather than the int used by readItem, and there
					// is no rank or level.
					check.setScore(inputStream2.readByte());
					check.setName(GraphicsUtil.readString(inputStream2));
					// Only a byte equal to 1 counts as active; every other value is inactive.
					check.setActive(inputStream2.readByte() == 1);
					items.add(check);
				}
				SettingsDialog.showWithBackup((byte) 2, items);
			} catch (Exception e) {
				DebugLog.log("---PushInfoListener  decode()...解码异常"
						+ e.toString());
			} finally {
				if (inputStream2 != null) {
					try {
						inputStream2.close();
						inputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
						inputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
			break;
		// For unknown ids the payload is ignored and only the streams are closed.
		default:
			if (inputStream2 != null) {
				try {
					inputStream2.close();
					inputStream2 = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public byte[] read(short messageId) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DataOutputStream outputStream2 = new DataOutputStream(outputStream);
		switch (messageId) {
		case 0: {
			try {
				// Nothing is written for id 0, so the body is a zero-length array.
				byte[] result = outputStream.toByteArray();
				return result;
			} catch (Exception e) {
				DebugLog.log("----编码--PushInfoListener   encoder()...发送数据时异常"
						+ e.toString());
			} finally {
				if (outputStream2 != null) {
					try {
						outputStream2.close();
						outputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outputStream = null;
				}
			}
		}
			break;
		case 1: {
			try {
				// The body is 5 big-endian bytes: an int and then a byte. For example, target 300
				// with type 2 gives 00 00 01 2C 02.
				outputStream2.writeInt(this.mainUiScene.getTargetMessageId());
				outputStream2.writeByte(this.mainUiScene.getCurrentMessageType());
				// The array is taken before the finally block closes the streams, so the return
				// value is already fixed when they close.
				byte[] result = outputStream.toByteArray();
				return result;
			} catch (Exception e) {
				DebugLog.log("----编码--PushInfoListener   encoder()...发送数据时异常"
						+ e.toString());
			} finally {
				if (outputStream2 != null) {
					try {
						outputStream2.close();
						outputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outputStream = null;
				}
			}
		}
			break;
		case 2: {
			try {
				byte[] result = outputStream.toByteArray();
				return result;
			} catch (Exception e) {
				DebugLog.log("----编码--PushInfoListener   encoder()...发送数据时异常"
						+ e.toString());
			} finally {
				if (outputStream2 != null) {
					try {
						outputStream2.close();
						outputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outputStream = null;
				}
			}
		}
			break;
		case 3: {
			try {
				// Layout: an int count, then two bytes per item, the score (low 8 bits only) and
				// active as 1 or 0. Two items give 4 + 4 = 8 bytes. A non-PlayerStat2 element
				// throws ClassCastException, which is caught, logged and ends in null.
				if (items != null) {
					outputStream2.writeInt(items.size());
					for (int i = 0; i < items.size(); i++) {
						outputStream2.writeByte(((PlayerStat2) items.get(i))
								.getScore());
						outputStream2
								.writeByte(((PlayerStat2) items.get(i)).isActive() ? 1
										: 0);
					}
				}
				byte[] result = outputStream.toByteArray();
				return result;
			} catch (Exception e) {
				DebugLog.log("----编码--PushInfoListener   encoder()...发送数据时异常"
						+ e.toString());
			} finally {
				if (outputStream2 != null) {
					try {
						outputStream2.close();
						outputStream2 = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outputStream = null;
				}
			}
		}
			break;
		default:
			if (outputStream2 != null) {
				try {
					outputStream2.close();
					outputStream2 = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				outputStream = null;
			}
		}
		// Reached only for unknown ids or after a caught exception.
		return null;
	}
}
