/*
 * A channel module, reached as dispatcher module 41, that decodes server replies in write and
 * builds request bodies in read, both selected by a short mode. write parses each payload in
 * order, updating player data through PlayerDataParser, refreshing the manager screen cached at
 * construction, or showing errors, rewards and warnings. read encodes fields set earlier through
 * setName, setAvatarId, setCount and setType, so those setters must run before read for modes 4,
 * 3, 5 and 9. The avatar id sent in mode 3 is also the one applied when the mode 3 reply arrives.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TeamPacket extends Channel {
	/**
	 * Scene 3 is looked up only once, in the constructor; write modes 1 and 4 refresh it, and read
	 * mode 1 sends its state.
	 */
	private ManagerScreen helper;
	/**
	 * Status byte of the last reply that carried one; modes 1 and 2 treat 0 as success, while
	 * modes 3 and 4 treat 1 as the error value.
	 */
	private byte flag;
	/**
	 * Sent by read mode 3 and copied into PlayerData on a successful mode 3 reply, so it must
	 * still hold the requested id when that reply arrives.
	 */
	private short avatarId;
	private String name;
	private int count;
	private short type2;

	public TeamPacket(byte index) {
		super(index);
		helper = (ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
	}

	public static TeamPacket getInstance() {
		// The cast throws ClassCastException if slot 41 holds a module of another type.
		return (TeamPacket) ModuleDispatcher.getInstance().getModule((byte) 41);
	}

	@Override
	public void release() {
	}

	public void setCount(int i) {
		count = i;
	}

	public void setName(String s) {
		name = s;
	}

	/**
	 * Each mode has its own try/catch, so a truncated or malformed payload is logged and dropped
	 * without reaching the caller. The finally block closes the streams even after the early
	 * returns in modes 4 and 6.
	 */
	@Override
	public void write(short mode, byte[] data) {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			switch (mode) {
			case 0:
				try {
					PlayerDataParser reader = new PlayerDataParser();
					// The parser consumes the stream in sequence, so the header and modules 0 to 7
					// must be read in the order the payload carries them.
					reader.readHeader(dis);
					reader.readModule(dis, (byte) 0);
					reader.readModule(dis, (byte) 1);
					reader.readModule(dis, (byte) 2);
					reader.readModule(dis, (byte) 3);
					reader.readModule(dis, (byte) 4);
					reader.readModule(dis, (byte) 5);
					reader.readModule(dis, (byte) 6);
					reader.readModule(dis, (byte) 7);
					DebugLog.log("切换到行政中心，获取经理具体信息完毕");
					// The scene switches only after every module has loaded; a decoding error
					// skips the switch.
					SceneManager.getInstance().switchScene((byte) 3, (byte) 0);
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 1:
				try {
					flag = dis.readByte();
					// 0 means success; any other value is followed by an error string, which is
					// shown in a message box.
					if (flag == 0) {
						PlayerDataParser reader = new PlayerDataParser();
						reader.readHeader(dis);
						reader.readModule(dis, (byte) 0);
						reader.readModule(dis, (byte) 1);
						helper.refreshFameBar();
					} else {
						String error = GraphicsUtil.readString(dis);
						MessageBox.show(error);
					}
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 2:
				try {
					flag = dis.readByte();
					if (flag == 0) {
						// Mode 2 loads modules 0 to 2 but refreshes no screen.
						PlayerDataParser reader = new PlayerDataParser();
						reader.readHeader(dis);
						reader.readModule(dis, (byte) 0);
						reader.readModule(dis, (byte) 1);
						reader.readModule(dis, (byte) 2);
					} else {
						String error = GraphicsUtil.readString(dis);
						MessageBox.show(error);
					}
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 4:
				try {
					flag = dis.readByte();
					// Only 1 is treated as an error here, and any other flag takes the success
					// path.
					if (flag == 1) {
						String error = GraphicsUtil.readString(dis);
						MessageBox.show(error);
						return;
					}
					PlayerData player = PlayerData.getInstance();
					String teamName = GraphicsUtil.readString(dis);
					player.getFormationState().setTeamName(teamName);
					// The int following the team name is stored through setTeamLevel.
					int gold = dis.readInt();
					player.setTeamLevel(gold);
					PlayerDataParser reader = new PlayerDataParser();
					reader.readHeader(dis);
					reader.readModule(dis, (byte) 3);
					// 弹出新球队名的提示
					MessageBox.show("恭喜改名成功\n球队名："
							+ player.getFormationState().getTeamName());
					helper.refreshTeamName();
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 3:
				try {
					flag = dis.readByte();
					// Any flag other than 1 counts as success, and the id applied is the one this
					// module sent, not one read from the reply.
					if (flag != 1) {
						PlayerDataParser reader = new PlayerDataParser();
						reader.readHeader(dis);
						reader.readModule(dis, (byte) 3);
						PlayerData.getInstance().setAvatarId(avatarId);

						AvatarScreen screen = (AvatarScreen) SceneManager
								.getInstance().getScene((byte) 28);
						screen.refreshPreview();
						GraphicsUtil.showToast("头像修改成功");
					} else {
						String error = GraphicsUtil.readString(dis);
						MessageBox.show(error);
					}
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 6:
				try {
					// A successful payload holds a short icon id, a string name and a quality
					// byte, shown as a one-item list dialog on scene 2.
					if (dis.readByte() != 0) {
						String error = GraphicsUtil.readString(dis);
						MessageBox.show(error);
						return;
					}
					Item2 item = new Item2();
					short id = dis.readShort();
					item.setIconId(id);
					item.setName(GraphicsUtil.readString(dis));
					item.setQuality(dis.readByte());

					ArrayList<Item2> list = new ArrayList<Item2>();
					list.add(item);
					ItemListDialog2 dlalog = new ItemListDialog2(list);
					dlalog.show();
					MainUiScene scene = (MainUiScene) SceneManager
							.getInstance().getScene((byte) 2);
					scene.showDialog(dlalog);
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;

			case 7:
				try {
					long teamPower = dis.readLong();
					PlayerData pd = PlayerData.getInstance();
					// 显示对话框
					CoinLimitDialog dialog = new CoinLimitDialog(null, (byte) 1);
					// The excess shown is coins minus the coin limit, so 1200 coins with a 1000
					// limit shows 200, next to the long read from the reply.
					dialog.showLimitWarning(pd.getCoins() - pd.getCoinLimit(),
							teamPower);
					dialog.show();
					// 显示在mainScene中
					MainUiScene mainScene = (MainUiScene) SceneManager
							.getInstance().getScene((byte) 2);
					mainScene.setCoinDialog(dialog);
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			case 8:
				try {
					short operType = dis.readShort();
					short step = dis.readShort();
					// Only operation 7 at step 0 sets the guide type to 0; other pairs are read
					// and ignored.
					if (operType == 7 && step == 0) {
						NoviceGuide.getInstance().setGuideType((byte) 0);
					}
				} catch (Exception e) {
					DebugLog.log("--- decode()...解码异常" + e.toString());
				}
				break;
			// Unknown modes read nothing, and the streams are still closed.
			default:
			}

		} finally {
			// Each stream is closed in its own try, so an exception from one does not stop the
			// other from closing.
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
	public byte[] read(short mode) {
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			switch (mode) {
			case 0:
				data = baos.toByteArray();

				break;

			case 1:
				// writeByte keeps only the low 8 bits of the state value.
				dos.writeByte(helper.getState());
				data = baos.toByteArray();

				break;
			case 2:
				data = baos.toByteArray();

				break;

			case 4:
				// Encodes the name set through setName, in the string format that
				// GraphicsUtil.readString also decodes in write.
				GraphicsUtil.writeString(dos, name);
				data = baos.toByteArray();

				break;
			case 3:
				dos.writeShort(avatarId);
				data = baos.toByteArray();

				break;
			case 5:
				// The count set through setCount is sent as a 4-byte int; write has no mode 5
				// case, so no reply is decoded for it.
				dos.writeInt(count);
				data = baos.toByteArray();

				break;
			case 6:
				data = baos.toByteArray();

				break;
			case 7:
				data = baos.toByteArray();

				break;
			case 9:
				// The mode 9 body is 4 bytes: the type set through setType, then the constant 1,
				// each as a big-endian short.
				dos.writeShort(type2);
				dos.writeShort(1);
				data = baos.toByteArray();

				break;

			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
			return null;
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
		return data;
	}

	public void setType(short type) {
		this.type2 = type;
	}

	public void setAvatarId(short id) {
		avatarId = id;
	}

}
