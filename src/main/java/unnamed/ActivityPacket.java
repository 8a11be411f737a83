/*
 * Decodes server payloads for one activity and builds the request payloads sent back. write(cmdId,
 * buffer) parses incoming data: command 0 updates an activity item looked up in scene 2, command 2
 * shows a message and refreshes the open reward dialog, and command 3 opens a confirm/cancel box.
 * read(cmdId) builds outgoing bytes, so setActivityType must be called before a command 2 request.
 * readActivityFields fixes the field order shared by commands 0 and 2.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/*
 * 招财猫活动数据的收发
 */

public class ActivityPacket extends Channel{

	public byte activityType;
	/**
	 * Scene 2 is captured at construction and used only by command 2; release() clears it.
	 */
	private MainUiScene activityManager = (MainUiScene)SceneManager.getInstance().getScene((byte) 2);
	public ActivityPacket(byte type) {
		super(type);
		
	}

	@Override
	public void release() {
		activityManager = null;
	}
	
	
	/**
	 * Only read(2) uses this value, sending it as its single payload byte.
	 */
	public void setActivityType(byte activityType) {
		this.activityType = activityType;
	}
	@Override
	public void write(short cmdId, byte[] buffer) {
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		DebugLog.log("cmdID = "+cmdId);
		try {
			switch (cmdId) {
				case 0: {
					// Command 0 layout: an int activity index followed by the fields read by
					// readActivityFields.
					handleActivityData(dis);
				} break;
				case 2:{
					// Command 2 layout: a message string, then the activity fields. The fields are
					// read only when a reward dialog is open on a type-4 task; otherwise the rest
					// of the buffer is left unread.
					String title = GraphicsUtil.readString(dis);
					MessageBox.show(title);
					ActivityRewardDialog dialog = activityManager.getMessageDialog();
					if (dialog != null) {
						ActivityItem item = dialog.getCurrentTask();
						if ( item != null && item.getType() == 4) {
							PlayerData4 outline = item.getOutline();
							readActivityFields(dis, outline);
							dialog.refresh();
						}
					}
					
				}break;
				case 3:{
					// Command 3 carries only the prompt text; both button listeners receive this
					// packet and the box.
					MessageBox box =  new MessageBox();
					String text = GraphicsUtil.readString(dis);
					box.setMessage(text);
					box.setPositiveButton("确定", new ConfirmButtonListener(this,box));
					box.setNegativeButton("取消", new CloseListener(this, box));
					box.show();
				}break;
				default:
					break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...招财猫解码异常"+e.toString());
		}finally{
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
	public byte[] read(short cmdId) {
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			switch (cmdId) {
				case 2:{
					dos.writeByte(activityType);
					// The bytes are taken before the finally block closes the streams;
					// DataOutputStream writes straight into bos, so the byte is already there.
					return bos.toByteArray();
				}
				case 3:{
					return bos.toByteArray();
				}
				default:
					return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...招财猫发送数据时异常"+e.toString());
		}finally{
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when building the payload threw.
		return null;
	}
	/*
	 * 从数据流中读取出活动数据。
	 */
	private void handleActivityData(DataInputStream dis) throws IOException {
		// The index is the lookup key in the scene and is also stored on the outline.
		int index = dis.readInt();
		MainUiScene manager = (MainUiScene)SceneManager.getInstance().getScene((byte) 2);
		Object activity = manager.findActivity(index);
		if (activity != null) {
			if (activity instanceof ActivityItem) {
				ActivityItem dailyLogin = (ActivityItem)activity;
				PlayerData4 data = dailyLogin.getOutline();
				// The first update for an item creates its outline and marks it type 4, which is
				// the type the dialog checks before refreshing.
				if (data == null) {
					data = new PlayerData4();
					dailyLogin.setOutline(data);
					dailyLogin.setType((byte) 4);
				}
				data.setIndex(index);
				readActivityFields(dis, data);
				// The refresh depends only on the dialog's current task being type 4, not on it
				// matching this index.
				ActivityRewardDialog dialog = manager.getMessageDialog();
				if (dialog != null) {
					ActivityItem item = dialog.getCurrentTask();
					if ( item != null && item.getType() == 4) {
						dialog.refresh();
					}
				}
			}else {
				GraphicsUtil
				.showToast("<招财猫>服务器的数据不合发..此活动ID没有在图标平铺类里。。activityId:"+ index);
			}
		}else {
			GraphicsUtil
			.showToast("<招财猫>服务器的数据不合发..活动中心里没有此ID的活动。服务器请检查代码。。activityId:"+ index);
		}
	}
	/*
	 * 读取活动属性。
	 */
	private void readActivityFields(DataInputStream dis, PlayerData4 data) throws IOException {
		// Wire order is int, int, int, byte, string; month days go to rank and the subscribe byte
		// goes to kind.
		int reward = dis.readInt();
		int total_login_days = dis.readInt();
		int month_login_days = dis.readInt();
		byte isSubscribe = dis.readByte();
		String notice = GraphicsUtil.readString(dis);
		data.setCount(reward);
		data.setScore(total_login_days);
		data.setKind(isSubscribe);
		data.setRank(month_login_days);
		data.setLabel(notice);
		
	}
}
