/*
 * Decodes server replies for one message channel, picking the handler by sub-id, and pushes the
 * decoded values into the challenge screen that is fetched as scene 20 when the object is built.
 * It also builds the request bodies for outgoing sub-ids. The mode field and the transitioning
 * flag carry state between replies. A reply to sub-id 2 while in mode 2 sets the flag and asks for
 * sub-id 8, and only the later sub-id 8 reply switches the page and clears the waiting indicator.
 * Sub-id 3, 4, 5 and 6 replies can trigger further requests on module 18, so one reply can start a
 * chain of them.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GamePacket2 extends Channel{
	/**
	 * Screen that every decoder writes into. It is null after release(), so a reply decoded after
	 * that fails inside its try block and is only logged.
	 */
	private ChallengeScreen state;
	/**
	 * Chooses what a reply does to the page: 3 selects page 0 in sub-id 1, 1 selects page 1 in
	 * sub-id 2, and 2 makes sub-id 2 chain to sub-id 8. It is set from outside or by the sub-id 3
	 * handler.
	 */
	private byte mode;
	/**收到数据8后是否切换到第二个页面。*/
	private boolean transitioning;


	/**
	 * The cast runs once, here, so scene 20 must already be registered as a ChallengeScreen when
	 * the channel is created, or construction throws ClassCastException.
	 */
	public GamePacket2(byte mid) {
		super(mid);
		state = (ChallengeScreen) SceneManager.getInstance()
				.getScene((byte) 20);
	}


	@Override
	public void release() {
		// 释放页面引用。
		state = null;
	}


	public void setMode(byte mode) {
		this.mode = mode;
	}
	

	/**
	 * Reads the payload fields in the fixed order the server writes them. Every branch closes both
	 * streams in its finally block. A short or malformed payload throws partway through and is
	 * logged with the sub-id, so any setters already called keep their new values.
	 */
	@Override
	public void write(short subId, byte[] in) {
		// 二进制流
		ByteArrayInputStream bais = new ByteArrayInputStream(in);
		DataInputStream dis = new DataInputStream(bais);
		switch (subId) {
		case 0:
			try {
				state.setHighestRound(dis.readShort());
				state.setItemCountY(dis.readByte());
				state.setItemCountX(dis.readByte());
				state.setBonusItems(dis.readByte());
				state.setSpecialItems(dis.readByte());
				state.setSpareCount(dis.readByte());
				state.setChallengeCount(dis.readByte());
				ArrayList<PlayerInfo2> rewards = new ArrayList<PlayerInfo2>();
				// Counts are signed bytes, so a count byte of 0x80 reads as -128 and the loop adds
				// no entries.
				byte len = dis.readByte();
				for (byte i = 0; i < len; i++) {
					PlayerInfo2 user = new PlayerInfo2();
					user.setName(GraphicsUtil.readString(dis));
					user.setPower(dis.readShort());
					rewards.add(user);
				}
				state.setRewards(rewards);
				// The acknowledgement is sent only after the whole payload has decoded, because an
				// exception skips it.
				ConnectionManager.getInstance().sendMessage(
						(byte) 18,
						(byte) 1);
				
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 1:
			try {
				byte len = dis.readByte();
				// A negative count makes the ArrayList constructor throw IllegalArgumentException,
				// which the catch logs.
				ArrayList<RankEntry> list = new ArrayList<RankEntry>(len);
				for (byte i = 0; i < len; i++) {
					RankEntry entry = new RankEntry();
					entry.setName(GraphicsUtil.readString(dis));
					entry.setPower(dis.readShort());
					entry.setTitle(GraphicsUtil.readString(dis));
					entry.setScore(dis.readInt());
					list.add(entry);
				}
				// In mode 3 the current screen changes its selection in place. In any other mode
				// the scene manager switches to scene 20 with argument 0.
				if (mode == 3) {
					state.select((byte) 0);
				} else {
					SceneManager.getInstance().switchScene((byte) 20, (byte) 0);
				}
				state.setRankEntries(list);
				if (list != null) {
					list.clear();
				}
				// The waiting indicator is cleared only when the whole branch succeeds. After an
				// exception it stays on.
				GameActivity.getInstance().getGameView().setWaiting(false);
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 2:
			try{
				// The type byte is read first because it leads the payload, but it is applied
				// last, after the page logic.
				byte type = dis.readByte();
				// 最高成绩
				state.setBestScore(dis.readInt());
				ArrayList<ItemSlot2> list = new ArrayList<ItemSlot2>();
				byte len = dis.readByte();
				for (byte i = 0; i < len; i++) {
					ItemSlot2 slot = new ItemSlot2();
					slot.setState(dis.readInt());
					slot.setSlotType(dis.readShort());
					// 掉落道具数量，可能为多个。
					byte count = dis.readByte();
					// A negative item count throws NegativeArraySizeException, so the rest of the
					// payload is dropped and only logged.
					Item2[] items = new Item2[count];
					for (byte j = 0; j < count; j++) {
						items[j] = new Item2();
						items[j].setName(GraphicsUtil.readString(dis));
						items[j].setQuality(dis.readByte());
					}
					slot.setItems(items);
					list.add(slot);
				}
				state.setRewardItems(list);
				// 星数
				state.setStarCount(dis.readByte());
				state.setHighestRound(dis.readShort());
				
				// Only modes 1 and 2 change the page. In mode 2 the waiting indicator stays on
				// until the sub-id 8 reply clears it. In any other mode the data is stored and
				// nothing else happens.
				if (mode == 1) {
					state.select((byte) 1);
					GameActivity.getInstance().getGameView().setWaiting(false);
				} else if (mode == 2) {
					DebugLog.log("直接进入第二个页面。内容获得完毕。获得中间数据。8。。");
					transitioning = true;
					// 拉取数据8，收到后再切换页面。
					ConnectionManager.getInstance().sendMessage(
							(byte) 18,
							(byte) 8);
				}
				state.setMode(type);
			}catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 3:
			try {
				// A zero byte sets mode 4 on this channel and asks for sub-id 0. Otherwise mode 2
				// is set on the module registered as 18, which the cast requires to be a
				// GamePacket2, and sub-id 2 is requested, so that reply goes on to ask for sub-id
				// 8.
				if (dis.readByte() == 0) {
					setMode((byte) 4);
					ConnectionManager.getInstance().sendMessage(
							(byte) 18,
							(byte) 0);
				} else {
					((GamePacket2) ModuleDispatcher.getInstance()
							.getModule((byte) 18))
							.setMode((byte) 2);
					ConnectionManager.getInstance().sendMessage((byte) 18,
							(byte) 2);
				}
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 4:
		case 6:
			try {
				// 0：关闭弹框并拉取数据8。非零：显示提示文字。
				if (dis.readByte() == 0) {
					// The popup is dismissed only if it exists and is showing. The sub-id 8
					// request is sent either way.
					LegionSetupDialog popup = state.getPopup();
					if (popup != null && popup.isVisible()) {
						popup.dismiss();
					}
					ConnectionManager.getInstance().sendMessage(
							(byte) 18,
							(byte) 8);
				} else {
					// The text string follows the status byte only when the status is non-zero.
					GraphicsUtil.showToast(GraphicsUtil.readString(dis));
				}
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 5:
			try {
				byte result = dis.readByte();
				// Only results 0 to 3 are handled. Any other value is read and ignored.
				if (result == 0) {
					MessageBox.show("本场比赛结束后，闯关将暂停");
				} else if (result == 1) {
					MessageBox mb = new MessageBox();
					mb.setMessage("您已不在百强比赛中");
					mb.setPositiveButton("确定",new OkListener(this));
					mb.show();
				} else if (result == 2 || result == 3) {
					ConnectionManager.getInstance().sendMessage(
							(byte) 18,
							(byte) 8);
				}
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 8:
			try {
				// The time limit is read first but stored only after the mode has been set.
				int time = dis.readInt();
				short round = dis.readShort();
				// The page switch happens before the rest of the payload is decoded, so a later
				// decoding error still leaves the page switched and the waiting indicator cleared.
				state.setRound(round, transitioning);
				if (transitioning) {
					DebugLog.log("直接进入第二个页面。内容获得完毕。获得中间数据。8。。切换页面。");
					SceneManager.getInstance().switchScene((byte) 20,
							(byte) 1);
					transitioning  = false;
					GameActivity.getInstance().getGameView().setWaiting(false);
				}
				state.setNickname(GraphicsUtil.readString(dis));// 玩家昵称
				int rank = dis.readInt();
				state.setRank(rank);
				state.setRankText(GraphicsUtil.readString(dis));
				ArmyDetail data = new ArmyDetail();
				data.setAvatarId(PlayerData.readHead(dis));
				Bitmap avatar = data.getAvatar();
				state.setAvatar(avatar);
				int costlyTime = dis.readInt();
				state.setScore(costlyTime);
				
				byte starMin = dis.readByte();
				byte starMax = dis.readByte();
				state.setScoreRange(starMin, starMax);
				state.setStarCount(dis.readByte());

				// The session id, the flag and the message appear in the payload only when the
				// type is 3.
				byte type = dis.readByte();
				state.setMode(type);
				state.setTimeLimit(time);
				String message = null;
				byte flag = 0;
				if (type == 3) {
					long sessionId = dis.readLong();
					state.setSessionId(sessionId);
					flag = dis.readByte();
					// With type 3 and flag 1, the round is reset to 1 and the mode just set from
					// the payload is overwritten with 4. For example, type 3 with flag 1 ends with
					// mode 4 and round 1.
					if (flag == 1) {
						state.setRound((short) 1, true);
						message = GraphicsUtil.readString(dis);// 文字信息
						state.setMode((byte) 4);
					}
				}else {
					// 没有sessionId时置为0，避免保留上一次的值。
					state.setSessionId(0L);
				}
				// The message is shown only after all the screen fields, including the mode
				// override, have been updated.
				if (type == 3 && flag == 1) {
					state.showMessage(message);
				}
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 9:
			try {
				byte type = dis.readByte();
				byte count = dis.readByte();
				MatchRow[] wins = new MatchRow[count];
				for (byte i = 0; i < count; i++) {
					// Each row is laid out as a short id, the rival's name, two int power values,
					// two score bytes and a reward flag. A zero flag is followed by a name, a
					// quality byte and a short icon id. A non-zero flag is followed by an int of
					// experience.
					short id = dis.readShort();
					wins[i] = new MatchRow(id);
					String[] names = new String[] { GraphicsUtil.readString(dis) };
					wins[i].setRivalName(names[0]);// 对手昵称
					int ownPower = dis.readInt();
					int rivalPower = dis.readInt();
					wins[i].setOwnPower(ownPower);
					wins[i].setRivalPower(rivalPower);
					wins[i].setOwnScore(dis.readByte());
					wins[i].setRivalScore(dis.readByte());
					byte isReward = dis.readByte();// 0是奖励道具，非0是经验
					wins[i].setHasReward(isReward == 0);
					// The item is created for every row but filled and used only on the reward
					// path.
					Item2 g = new Item2();
					if (isReward == 0) {
						g.setName(GraphicsUtil.readString(dis)); // 名称
						g.setQuality(dis.readByte());// 品质
						g.setIconId(dis.readShort());
						wins[i].setRewardText(g.getName());
						wins[i].setExpTextColor(g.getQualityColor());
						wins[i].setRewardIcon(g.getIcon());
					} else {
						wins[i].setExpGained(dis.readInt());// 获得经验
					}
				}
				byte channelType = primary; // the request's data byte (1 or 2)
				// For 1 the rank is requested before the results are recorded. For 2 only the
				// results are recorded. Any other value discards the decoded rows.
				if (channelType == 1) {
					state.requestRank();
					state.recordResult(wins, type);
				} else if (channelType == 2) {
					state.recordResult(wins, type);
				}
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 16:
			try {
				byte result = dis.readByte();
				if (result == 0) {
					// The byte cast wraps: a count of 127 stores -128.
					state.setSpecialItems((byte) (state.getSpecialItems() + 1));
					state.setChallengeCount((byte) (state.getChallengeCount() - 1));
					MessageBox.show("使用成功!");
				} else if (result == 1) {
					MessageBox mb = new MessageBox();
					mb.setMessage(GraphicsUtil.readString(dis));
					// For result 1 the payload holds a message string and then an int, and the int
					// goes to the retry listener. Other non-zero results carry only a string.
					int peerId = dis.readInt();
					mb.setPositiveButton("确定", new RetryListener(this, peerId));
					mb.show();
				} else {
					MessageBox.show(GraphicsUtil.readString(dis));
				}
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		case 18:
			try {
				// The payload is a name, a short icon id, a single tag string and a short count.
				// Only the count appears in the dialog text.
				RewardGroup g = new RewardGroup();
				g.setName(GraphicsUtil.readString(dis));
				g.setIconId(dis.readShort());

				g.setTags(new String[] { GraphicsUtil.readString(dis) });
				// 数量
				g.setCount(dis.readShort());

				ItemInfoDialog dialog = new ItemInfoDialog();
				dialog.setItem(g);
				dialog.setMessage("需消耗1张,当前数量："+g.getCount()+"张。");
				dialog.setCenterButton("确定");
				dialog.setListener(new StageItemUseListener(this));
				
				dialog.show();
			} catch (Exception e) {
				DebugLog.log(subId
						+ "--- decode()...解码异常" + e.toString());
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
			break;
		default:
			// Unknown sub-ids are not decoded. Their streams are closed and the payload is
			// dropped.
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
			break;
		}
	}

	
	/**
	 * Returns the request body for a sub-id. Most sub-ids send an empty array, sub-ids 4 and 9
	 * write screen values, and unknown sub-ids or an encoding error return null.
	 */
	@Override
	public byte[] read(short subId) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			switch (subId) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
			case 16:
			case 18:
				// These requests carry no body and return a zero-length array, not null.
				return baos.toByteArray();
			case 4:
				// The body is 5 bytes: one byte, then two shorts, written in big-endian order by
				// DataOutputStream.
				dos.writeByte(state.getZoneFlag());
				dos.writeShort(state.getRoundIndex());
				dos.writeShort(state.getRound());
				return baos.toByteArray();
			case 9:
				dos.writeByte(state.getSelectedIndex2());
				return baos.toByteArray();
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
	}
}
