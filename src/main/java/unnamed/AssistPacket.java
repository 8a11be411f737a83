/*
 * Exchanges assistant-activity messages with the server as a Channel, where write decodes incoming
 * payloads by action code and read encodes outgoing request bodies. Setters store the ids and
 * status before read is called. rewardId is shared: read places it in action 1's body, and a
 * successful action 1 reply removes the child with that id. Decoded data goes into the
 * ActivityItem that the scene in slot 2 finds, as AssistantTask children. The reward dialog is
 * refreshed only while its current task has type 3.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AssistPacket extends Channel {


	private byte status;
	
	private int assistId;
	
	private int sectionId;
	
	private int rewardId;

	/**
	 * Looked up once, when the packet is built. The reply handlers for actions 1 and 3 go through
	 * it to reach the reward dialog.
	 */
	MainUiScene activityManager = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);

	public AssistPacket(byte closeType) {
		super(closeType);
	}

	/**
	 * Wire layout: a flag byte, then only when it is 1: activity id int, label string, task count
	 * int. Each task has id int, slot int, name string, countdown int, state byte, count int and
	 * option count int, followed by that many (name string, int, int) triples.
	 */
	private void readActivityData(DataInputStream dis) throws IOException {
		boolean activityIsExist = dis.readByte() == 1;
		if (activityIsExist) {
			int activityId = dis.readInt();
			MainUiScene activityManager = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
			Object item = activityManager.findActivity(activityId);
			if (item != null) {
				if (item instanceof ActivityItem) {
					ActivityItem firstActivity = (ActivityItem) item;
					
					ArrayList tmp = firstActivity.getChildren();
					// The first push creates the children list and marks the item as type 3. The
					// dialog checks for type 3 before it refreshes.
					if (tmp == null) {
						tmp = new ArrayList();
						firstActivity.setChildren(tmp);
						firstActivity.setType((byte) 3);
					}
					// Clearing the list first means each push replaces the earlier task list
					// rather than adding to it.
					tmp.clear();
					
					
					// These static fields hold the activity id and label once, for every
					// AssistantTask.
					AssistantTask.sharedCount = activityId;
					AssistantTask.sharedLabel = GraphicsUtil.readString(dis);
				
					
					int zhuJiaoCount = dis.readInt();
					for (int i = 0; i < zhuJiaoCount; i++) {
						AssistantTask task = new AssistantTask();
						task.setId(dis.readInt());
						task.setSlot(dis.readInt());
						task.setName(GraphicsUtil.readString(dis));
						task.startCountdown(dis.readInt());
				
						byte taskStatus = dis.readByte();
						task.setState(taskStatus);
						task.setCount(dis.readInt());

						int count = dis.readInt();
						// The option arrays are set only when the count is above zero, so a task
						// with zero options keeps its defaults.
						if (count > 0) {
							String[] names = new String[count];
							int[] id = new int[count];
							int[] optId = new int[count];
							for (int j = 0; j < count; j++) {
								names[j] = GraphicsUtil.readString(dis);
								id[j] = dis.readInt();
								optId[j] = dis.readInt();
							}
							// The triple's third int goes to setCounts and its second int to
							// setOptionIds.
							task.setCounts(optId);
							task.setNames(names);
							task.setOptionIds(id);
						}
						tmp.add(task);
					}
					
					
					ActivityRewardDialog taskDialog = activityManager.getMessageDialog();
					if (taskDialog != null) {
						ActivityItem task = taskDialog.getCurrentTask();
						if (task != null && task.getType() == 3) {
							taskDialog.refresh();
						}
					}
				} else {
					// This toast appears when the id matches an activity that is not an
					// ActivityItem; the next one appears when no activity matches.
					String hint = "<助教>服务器的数据不合发..此活动ID没有在图标平铺类里。。activityId:" + activityId;
					GraphicsUtil.showToast(hint);
				}
			} else {
				String hint = "<助教>服务器的数据不合发..活动中心里没有此ID的活动。服务器请检查代码。。activityId:" + activityId;
				GraphicsUtil.showToast(hint);
			}
		}
	}

	@Override
	public void release() {
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	@Override
	public void write(short action, byte[] data) {
		ByteArrayInputStream bai = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bai);
		try {
			switch (action) {
			case 0:
				try {
					readActivityData(dis);
				} catch (Exception e) {
					DebugLog.log("--- decode()...活动-助教--解码异常"+e.toString());
				}
				break;
			case 1:
				try {
					byte s = dis.readByte();
					String messgae = GraphicsUtil.readString(dis);
					
					GraphicsUtil.showToast(messgae);
					
					// A status byte of 1 means success. The child removed is the rewardId that
					// setRewardId stored before the request went out.
					if(s==1){
						ActivityItem helper = activityManager.getMessageDialog().getCurrentTask();
						if (helper != null && helper.getType() == 3) {
							
							
							helper.removeChild(rewardId);
							
							activityManager.getMessageDialog().refreshBattleList();
							
						}
						DebugLog.log("领取.成功了。。。");
					}else{
						DebugLog.log("领取.失败了。。。");
					}
				
				} catch (Exception e) {
					DebugLog.log("--- decode()...活动-助教--解码异常"+e.toString());
				}
				break;
			case 2:
				try {
					// While PopupLock is locked the message string is never read, and nothing is
					// shown.
					if (!PopupLock.getInstance().isLocked()) {
						String message = GraphicsUtil.readString(dis);
						MessageBox messageBox = new MessageBox();
						messageBox.setMessage(message);
						messageBox.setPositiveButton("前往", new ActionListener4(this));
						messageBox.setNegativeButton("我知道了",null);
						messageBox.show();
						
						
						// When the current scene has kind 16 and selected index 1, the box cannot
						// be closed and the scene is disabled.
						if(SceneManager.getInstance().getCurrentScene().getKind()==16 && SceneManager.getInstance().getCurrentScene().getSelectedIndex()==1){
							messageBox.setClosable(false);
							SceneManager.getInstance().getCurrentScene().setEnabled(false);
						}
					}
					
				} catch (Exception e) {
					DebugLog.log("--- decode()...活动-助教--解码异常"+e.toString());
				}
				break;
			case 3:
				try {
					// On success the payload carries task id, state byte and, only for state 0, a
					// countdown int. On failure it carries a message string that is shown in a
					// box.
					boolean is = dis.readByte() == 1;
					
					if(is){
						DebugLog.log("助教。。验证时间。。服务器响应了。。。");
						
						ActivityItem helper = activityManager.getMessageDialog().getCurrentTask();
						if (helper != null && helper.getType() == 3) {
							
							int id = dis.readInt();
							
							AssistantTask task = helper.findChild(id);
							if(task!=null){
								// The countdown int is present only when the state is 0, so this
								// read order must match the server's.
								byte oldStatus = dis.readByte();
								task.setState(oldStatus);
								if(oldStatus==0){
									task.startCountdown(dis.readInt());
								}
								task.notifyCallback();
								DebugLog.log("助教。。验证时间。。成功更新。。zhuJiaoId:"+id);
							}
								
							
						}
						
					}else{
						String messgae = GraphicsUtil.readString(dis);
						MessageBox.show(messgae);
					
					}
				} catch (Exception e) {
					DebugLog.log("--- decode()...活动-助教--解码异常"+e.toString());
				}
				break;
				
			case 4:
				try {
					// On success the payload is name string, short count and message string, which
					// fill an item info dialog.
					boolean is = dis.readByte() == 1;
					
					if(is){
						String name =GraphicsUtil.readString(dis);
						short tempCount = dis.readShort();
						String message = GraphicsUtil.readString(dis);
						
						ItemInfoDialog	infoDialog = new ItemInfoDialog();
						infoDialog.setTitle("查看");
						infoDialog.setItemInfo(name, message, tempCount);
						infoDialog.setCenterButton("确定");
						infoDialog.show();
						
					}else{
						String messgae = GraphicsUtil.readString(dis);
						MessageBox.show(messgae);
					}
				} catch (Exception e) {
					DebugLog.log("--- decode()...活动-助教--解码异常"+e.toString());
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
			if (bai != null) {
				try {
					bai.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}

	public void setAssistId(int assitId) {
		this.assistId = assitId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
		
	}

	@Override
	public byte[] read(short action) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bao);
		try {
			switch (action) {
			case 1:
				
				try {
					dos.writeByte(status);
					dos.writeInt(rewardId);
					// The array is taken before finally closes the streams; closing a
					// ByteArrayOutputStream does not change the returned bytes.
					return bao.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----编码-- encoder()...活动---助教---异常"+e.toString());
				}
				break;
			case 3:
				try {
					dos.writeInt(assistId);
					return bao.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----编码-- encoder()...活动---助教---异常"+e.toString());
				}
				break;
			case 4:
					try {
						dos.writeInt(sectionId);
						return bao.toByteArray();
					} catch (Exception e) {
						DebugLog.log("----编码-- encoder()...活动---助教---异常"+e.toString());
					}
				break;
			default:
				return null;
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bao != null) {
				try {
					bao.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when a case caught an encoding exception and broke out.
		return null;
	}
}
