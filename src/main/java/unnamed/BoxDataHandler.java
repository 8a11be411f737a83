/*
 * Decodes server payloads for the lucky-box and lottery feature and encodes the matching requests,
 * each keyed by a short type. write parses each type's fields in a fixed wire order and pushes
 * them into the box scene, the daily flip dialog or the lottery result dialog. read builds request
 * bodies from what those objects currently have selected. boxState is created by write type 0 and
 * lotteryResult by write type 4, and read type 1 and both directions of type 5 rely on them.
 * Decode and encode errors are caught and logged, not thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxDataHandler extends Channel {
	/**
	 * Both scenes are looked up once, when the handler is built, and kept until release.
	 */
	private LuckyBoxScene boxStore = (LuckyBoxScene) SceneManager
			.getInstance().getScene((byte) 27);
	private MainUiScene uiManager = (MainUiScene) SceneManager.getInstance()
			.getScene((byte) 2);
	DailyFlipDialog boxState;
	private LotteryResult lotteryResult;

	public void showMessage(String showMessage) {
		final MessageBox box = new MessageBox();
		box.setMessage(showMessage);
		box.setPositiveButton("确定", new CloseListener5(this));
		box.show();
	}

	@Override
	public void release() {
		boxStore = null;
		boxState = null;
		uiManager = null;
		lotteryResult = null;
	}

	public BoxDataHandler(byte category) {
		super(category);
	}

	@Override
	public void write(short type, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			Item2 item;
			switch (type) {
			// 宝箱
			case 0: {
				List<Item2> reward = new ArrayList<Item2>();
				String s = GraphicsUtil.readString(dis);
				// A null or empty leading string means the box data follows. Otherwise the string
				// is shown as a message and nothing more is read.
				if (s == null || s.length() == 0) {
					int chipNum = dis.readInt();
					byte pos = dis.readByte();
					byte boxCount = dis.readByte();
					byte freeTimes = dis.readByte();
					byte buyCount = dis.readByte();
					byte freeCount = dis.readByte();
					byte maxTime = dis.readByte();
					String key = GraphicsUtil.readString(dis);
					// boxCount is a signed byte, so a value above 127 reads as negative and yields
					// no items.
					for (int countDown = 0; countDown < boxCount; countDown++) {
						item = new Item2();
						item.setId((int) dis.readByte());
						item.setColorType(dis.readByte());
						item.setIconId(dis.readShort());
						item.setName(GraphicsUtil.readString(dis));
						reward.add(item);
					}
					// The dialog is created and shown only for the first reply; later replies
					// update the same instance.
					if (boxState == null) {
						boxState = new DailyFlipDialog();
						boxState.show();
					}
					boxState.setLoginDays(chipNum);
					boxState.setFlipLimits(pos, buyCount, freeCount, maxTime);
					boxState.setRemainingFlips(freeTimes);
					boxState.setDateText(key);
					boxState.setRewards(reward);
				} else {
					showMessage(s);
				}

				break;
			}
			// 开宝箱、抽奖
			case 1: {
				List<Item2> rew = new ArrayList<Item2>();
				byte canOpen = dis.readByte();
				String msg = GraphicsUtil.readString(dis);
				// A canOpen of 1 carries only the message; any other value is followed by the draw
				// result.
				if (canOpen == 1) {
					showMessage(msg);
				} else {
					int selfChip = dis.readInt();
					byte chipShow = dis.readByte();
					byte dropNum = dis.readByte();
					for (int i = 0; i < dropNum; i++) {
						item = new Item2();
						item.setId((int) dis.readByte());
						item.setColorType(dis.readByte());
						item.setIconId(dis.readShort());
						item.setName(GraphicsUtil.readString(dis));
						rew.add(item);
						DebugLog
								.log("item.getItemId() = " + item.getId()
										+ "   tem.getItemType() = "
										+ item.getColorType() + "   item.getIconId() = "
										+ item.getIconId() + "   item.getItemName() = "
										+ item.getName());
					}
					// b reaches the main UI only when it equals 1.
					byte b = dis.readByte();
					DebugLog.log("是否是最后一次开宝箱 = " + b);

					ArrayList<Item2> itemList = new ArrayList<Item2>();
					Item2 changeItem = new Item2();
					changeItem.setIconId(dis.readShort());
					changeItem.setName(GraphicsUtil.readString(dis));
					changeItem.setQuality(dis.readByte());
					itemList.add(changeItem);
					byte change = dis.readByte();

					ItemListDialog2 chipChange = new ItemListDialog2(itemList);
					chipChange.show();
					// The drawn items and chip total go to the listener, not the dialog, which
					// lists only the change item.
					chipChange.setListener(new StageCallback(this, selfChip, rew, change));
					if (b == 1) {
						uiManager.update(b, new String[0]);
					}
				}

				break;
			}

			case 2: {
				int selfChip;
				List<BoxInfo> categories = new ArrayList<BoxInfo>();
				List<HashMap<String, Item2>> items = new ArrayList<HashMap<String, Item2>>();
				int count = dis.readByte();
				for (int i = 0; i < count; i++) {
					BoxInfo li = new BoxInfo();
					byte openCount = dis.readByte();
					li.setKind(openCount);
					li.setRank(dis.readShort());
					li.setTier(dis.readByte());
					li.setName(GraphicsUtil.readString(dis));
					li.setGrade(dis.readByte());
					li.setLabel(GraphicsUtil.readString(dis));
					li.setCode(GraphicsUtil.readString(dis));
					HashMap<String, Item2> item34 = new HashMap<String, Item2>();
					selfChip = dis.readByte();// 道具数量
					for (int j = 0; j < selfChip; j++) {
						item = new Item2();
						item.setIconId(dis.readShort());
						item.setName(GraphicsUtil.readString(dis));
						item.setQuality(dis.readByte());
						item.setId(dis.readInt());
						// Prizes are keyed by their index as a string, so the third prize is under
						// "2".
						item34.put(j + "", item);
					}
					items.add(item34);
					li.setNote(GraphicsUtil.readString(dis));

					// Only kind 2 carries an extra byte. A 0 makes the box active, so kind 2
					// followed by 1 is inactive; every other kind is active and reads nothing
					// more.
					if (openCount == 2) {// 消耗道具
						li.setActive(dis.readByte() == 0);
					} else {
						li.setActive(true);
					}

					categories.add(li);
				}

				boxStore.setBoxes(categories);
				boxStore.setPrizeGroups(items);
				SceneManager.getInstance().switchScene((byte) 27, (byte) 0);

				break;
			}
			case 3:
				if (dis.readByte() == 0) {
					String show = GraphicsUtil.readString(dis);
					List<Item2> adItem = new ArrayList<Item2>();
					byte AdItemNum = dis.readByte();
					for (byte i = 0; i < AdItemNum; i++) {
						item = new Item2();
						item.setIconId(dis.readShort());
						item.setName(GraphicsUtil.readString(dis));
						item.setQuality(dis.readByte());
						item.setCount(dis.readShort());
						item.setId(dis.readInt());

						adItem.add(item);
					}
					byte chang = dis.readByte();
					// primary picks the target: 0 feeds the box scene's reward flow, 1 opens a
					// reward dialog, and any other value reads the items but shows nothing.
					if (primary == 0) {
						// 开宝箱获得奖励
						boxStore.beginReward(adItem, chang);
					} else if (primary == 1) {
						// 弹出抽奖结果
						RewardDialog rewardD = new RewardDialog(adItem, chang);
						rewardD.show();
					}
				} else {
					// 打开宝箱 提示框
					String msg2 = GraphicsUtil.readString(dis);
					boxStore.showMessage(msg2);
				}

				break;
			case 4:
				byte dropIndex = dis.readByte();
				// The signed count sizes all four arrays, so a negative byte throws a
				// NegativeArraySizeException, which the catch logs.
				String[] dropDesc = new String[dropIndex];
				String[] iconDesc = new String[dropIndex];
				int[] canDropNum = new int[dropIndex];
				byte[] canDrop = new byte[dropIndex];
				for (byte i = 0; i < dropIndex; i++) {
					dropDesc[i] = GraphicsUtil.readString(dis);
					iconDesc[i] = GraphicsUtil.readString(dis);
					canDropNum[i] = dis.readInt();
					canDrop[i] = dis.readByte();
				}

				// Each reply replaces lotteryResult, so type 5 in both directions acts on the
				// newest dialog.
				lotteryResult = new LotteryResult();
				lotteryResult.setData(dropDesc, iconDesc, canDropNum, canDrop);
				lotteryResult.show();

				break;
			case 5:
				if (dis.readByte() == 0) {
					// Relies on a type 4 reply having created lotteryResult. The message is shown
					// whether or not the refresh happens.
					lotteryResult.refresh();
				}
				MessageBox.show(GraphicsUtil.readString(dis));
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...宝箱、抽奖+【" + type + "】解码异常"
					+ e.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
					dis = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
					bais = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	@Override
	public byte[] read(short type) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (type) {
			// Types 0, 2 and 4 send an empty body, which is still returned as an empty array;
			// unknown types return null.
			case 0:
				break;
			case 4:
				break;
			case 1:
				// Needs the dialog from a type 0 reply. Without it the NullPointerException is
				// logged and null is returned.
				dos.writeByte(boxState.getSelectedIndex());// 宝箱序号
				DebugLog.log("点击宝箱序号 = " + (int) boxState.getSelectedIndex());
				break;
			// 宝箱
			case 2:
				break;
			// 开宝箱
			case 3:
				dos.writeByte(boxStore.getSelectedType());
				dos.writeByte(boxStore.getSelectedLevel());
				DebugLog.log("BoxId = " + boxStore.getSelectedType()
						+ "     BoxNum = " + boxStore.getSelectedLevel());
				break;
			case 5:
				dos.writeByte(lotteryResult.getSelectedIndex());
				break;
			default:
				return null;
			}
			// The array is taken before finally closes the streams. DataOutputStream writes
			// straight through to the byte stream, so nothing is left unwritten.
			return baos.toByteArray();
		} catch (Exception ex) {
			DebugLog.log("---编码-- encoder()...发送宝箱、抽奖数据异常：：【" + type + "】::"
					+ ex.toString());
			return null;
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
