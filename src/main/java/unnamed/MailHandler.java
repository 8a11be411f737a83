/*
 * Encodes and decodes the mail module's messages and pushes the decoded data into the mail list
 * scene. onReceive loads request fields from a byte array, read serializes those fields into an
 * outgoing payload, and write parses a reply by its code and updates the list view or shows toasts
 * and dialogs. requestType, pageId, deleteType and currentMail are state shared by these paths. A
 * request's fields must be set before read runs, and currentMail must point at a mail before
 * detail, delete, attachment or match replies are decoded. Each decoder reads its fields in a
 * fixed order, so the reads must stay in step with the incoming format.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 邮件模块的解码器。
 * 
 */
public class MailHandler extends Channel {

	/**
	 * Scene 4 from the scene manager, fetched once in the constructor; every decoded list, count
	 * and mode change is applied to it.
	 */
	private MailListPage mailListView;
	private byte requestType;// 邮件请求类型
	/**
	 * Mail currently acted on. It is set by setMail or by onReceive code 1, read when encoding
	 * codes 1, 2, 3, 6 and 7, and cleared after a removal or attachment reply.
	 */
	private StageData currentMail;
	/**
	 * Page to request; setPageId clamps it to at least 1, but onReceive assigns it directly.
	 */
	private byte pageId;
	/**
	 * Written only by setDeleteType and sent with the batch delete payload (code 5).
	 */
	private byte deleteType;

	public MailHandler(byte moduleId) {
		super(moduleId);
		// The cast assumes scene 4 is a MailListPage; the switchScene calls below use the same
		// scene id.
		mailListView = (MailListPage) SceneManager.getInstance().getScene(
				(byte) 4);
	}

	@Override
	public void release() {
	}

	public static MailHandler getInstance() {
		// Module 3 is looked up on each call; anything other than a MailHandler registered there
		// would throw ClassCastException.
		return (MailHandler) ModuleDispatcher.getInstance().getModule(
				(byte) 3);
	}

	private void parseMailList(DataInputStream dis) {
		// Decodes a list page: totals, page count and unread counts, then one record per mail on
		// the page. The view update depends on the inherited primary field, which onReceive code 0
		// sets to 100, not on write's parameter, because write passes only the stream.
		try {
			// 总的留言条数
			int totalIdCount = dis.readInt();
			// 总的页数
			byte pageCount = dis.readByte();
			// 未读邮件数量
			int unread = dis.readInt();
			// These reads must stay in this order even though the setters below are called in a
			// different order.
			int battleNum = dis.readInt();
			int systemNum = dis.readInt();
			int otherNum = dis.readInt();
			mailListView.setUnreadBattle(battleNum);
			mailListView.setUnreadUser(otherNum);
			mailListView.setUnreadSystem(systemNum);
			// 当前页邮件条数
			byte currentPageIdcount = dis.readByte();
			DebugLog.log("总页码：" + pageCount + ",当前：【" + pageId + "】页邮件："
					+ currentPageIdcount + "条！");
			mailListView.setTotalCount(totalIdCount);
			mailListView.setUnreadCount(unread);

			// 当前页邮件
			ArrayList<StageData> list = null;
			// With zero mails the list stays null, and that null is what the view setters receive.
			if (currentPageIdcount > 0) {
				list = new ArrayList<StageData>();
				for (int i = 0; i < currentPageIdcount; i++) {
					StageData data = new StageData();
					data.setStageIndex(dis.readInt());// [邮件id]
					data.setType(dis.readByte());
					// [金钱]
					data.setCost(dis.readInt());
					// [名字]
					data.setName(GraphicsUtil.readString(dis));
					// [普通字体颜色]
					data.setNormalColor(dis.readInt());
					// [补充信息]
					data.setExtra(GraphicsUtil.readString(dis));
					// [时间]
					data.setTime(GraphicsUtil.readString(dis));
					//为0时邮件加锁并带有图标ID
					byte isLocked = dis.readByte();
					// A 0 byte means locked, and only then does a short icon id follow; reading it
					// for unlocked mails would shift every later field.
					if (isLocked == 0) {
						data.setLocked(true);
						data.setIconId(dis.readShort());
					} else {
						data.setLocked(false);
					}
					byte hasTitle =  dis.readByte(); 
					// The title string and the start time are present only when this flag byte is
					// 0.
					if (hasTitle == 0) {					  
						data.setTitle(GraphicsUtil.readString(dis));
						//邮件起始时间
						data.setStartTime(dis.readLong());
					}
					// 加到列表
					list.add(data);
				}
			}
			DebugLog.log("邮件列表已接受完毕：resultCode = " + primary);
			// Example: after onReceive code 0, primary is 100, so the scene switches to the list
			// and the page is replaced. A value of 102 appends a page instead, and 103 leaves
			// detail mode and refreshes the current page.
			if (primary == 100) {
				SceneManager.getInstance().switchScene((byte) 4,
						(byte) 0);// 切换到邮件列表。
				mailListView.setEmails(list, pageCount);
			} else if (primary == 101) {
				// Tab switch: secondary is the tab that was requested.
				mailListView.setIndicatorValue(secondary);
				mailListView.setEmails(list, pageCount);
			} else if (primary == 102) {
				mailListView.appendEmails(list, pageCount);
			} else if (primary == 0x6b) {
				mailListView.switchMode((byte) 0);
				mailListView.appendEmails(list, pageCount);
				mailListView.reloadSelected();
			} else if (primary == 103) {
				mailListView.switchMode((byte) 0);
				mailListView.refreshCurrentPage(list, pageCount);
			} else if (primary == 104) {
				mailListView.setEmails(list, pageCount);
			} else if (primary == 106) {
				SceneManager.getInstance().switchScene((byte) 4,
						(byte) 0,
						(byte) 2, (byte) -1);
				mailListView.setEmails(list, pageCount);
			} else if (primary == 105) {
				SceneManager.getInstance().switchScene((byte) 4,
						(byte) 0, (byte) 0, (byte) -1);
				mailListView.setEmails(list, pageCount);
			}
			// For 0x6b (107) the loading layer stays up; every other value, including one matching
			// no branch, hides it.
			if(primary != 0x6b){
				setLoading(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog
					.log("========= decoder ===解码邮件error：：：=======" + e.toString());
		}
	}

	private void parseMailDetail(DataInputStream dis) {
		// Fills the current mail with sender, body, colours and a state; the state decides which
		// extra long follows. currentMail must be set first, otherwise the NullPointerException is
		// caught and logged and the loading layer is left on.
		try {
			currentMail.setExtra(GraphicsUtil.readString(dis));// 发送者
			currentMail.setSummary(GraphicsUtil.readString(dis));// 内容
			currentMail.setSelectedColor(dis.readInt());// 颜色
			int stateType = dis.readInt();
			// 状态描述
			currentMail.setHint(GraphicsUtil.readString(dis));
			currentMail.setColor(dis.readInt());

			currentMail.setState(stateType);
			// State 1 carries an end time, 2 a start time, and 3 a count narrowed from long to
			// int; any other state carries nothing more.
			switch (stateType) {
			case 1:
				currentMail.setEndTime(dis.readLong());
				break;
			case 2:
				currentMail.setStartTime(dis.readLong());
				break;
			case 3:
				currentMail.setCount((int) dis.readLong());
				break;
			}

			// The type and view mode are set only after every read succeeds, so a failed read
			// leaves them unchanged.
			currentMail.setType((byte) 1);
			mailListView.switchMode((byte) 1);
			setLoading(false);
		} catch (Exception e) {
			DebugLog
					.log("========= decoder ===解码邮件内容error：：：=======" + e.toString());
		}
	}

	/**
	 * 解码：删除单封邮件的返回。
	 * 
	 * @param dis
	 */
	private void parseDelete(DataInputStream dis) {
		try {
			// A 0 byte means success: the page and type are recomputed from the view and a new
			// request goes to module 3, the id getInstance uses for this handler. On failure the
			// rest of the stream is a message string shown in a box.
			byte isSuccess = dis.readByte();
			// 成功后，继续请求邮件信息
			if (isSuccess == 0) {
				// setPageId clamps the value, so a computed page below 1 becomes 1.
				setPageId(mailListView.computePage());
				setRequestType(mailListView.getEmailType());
				//执行请求
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 3, (byte) 0,
						(byte) 103);
			} else {
				//打印返回消息
				MessageBox.show(GraphicsUtil.readString(dis));
			}			
		} catch (Exception e) {
			DebugLog.log("-----删除单封邮件解码异常-----");
		}
	}

	/**
	 * 解码：显示返回信息并清除当前邮件。
	 * 
	 * @param dis
	 */
	private void parseMailRemoved(DataInputStream dis) throws IOException {
		// An IOException here propagates to write's outer catch, which logs it, and in that case
		// currentMail is not cleared.
		String str = GraphicsUtil.readString(dis);
		GraphicsUtil.showToast(str);
		currentMail = null;
	}

	/**
	 * 解码：领取附件。
	 * 
	 * @param dis
	 */
	private void parseAttachments(DataInputStream dis) {
		try {
			ArrayList<Item2> list = null;
			// A value of 1 means failure followed by a message; any other value is followed by a
			// signed item count and that many name, icon and count records.
			byte result = dis.readByte();
			if (result == 1) {
				// 获取失败描述信息
				String s = GraphicsUtil.readString(dis);
				GraphicsUtil.showToast(s);
			} else {
				byte count = dis.readByte();
				if (count > 0) {
					list = new ArrayList<Item2>();
					for (int i = 0; i < count; i++) {
						Item2 item = new Item2();
						item.setName(GraphicsUtil.readString(dis));
						item.setIconId(dis.readShort());
						item.setCount((int) dis.readByte());
						list.add(item);
					}
					// Only a non-empty grant unlocks the mail and resets the view's attachment
					// state.
					currentMail.setLocked(false);
					// 刷新邮件列表
					mailListView.resetAttachment();
				}
				// This is called even when the count is 0, so the dialog can receive null.
				ItemListDialog2.show(list);
			}
			// currentMail is cleared on both the success and the failure reply, so a later request
			// that needs it must set it again.
			currentMail = null;
		} catch (Exception e) {
			DebugLog.log("<<---------邮件解码失败------------>>");
		}
	}

	/**
	 * 收到邮件的解码。
	 * 
	 * @param primary
	 * @param objs
	 */
	@Override
	public void onReceive(short primary, byte[] objs) {
		// Loads request fields instead of decoding a reply. Code 0 reads the request type and page
		// and sets primary to 100, so the next list reply takes the open-list branch. Code 1 reads
		// the type and a mail id and looks that mail up in the view, and any other code is
		// ignored.
		ByteArrayInputStream bis = new ByteArrayInputStream(objs);
		DataInputStream dis = new DataInputStream(bis);
		try {
			switch (primary) {
			// 1,解码邮件列表
			case 0:
				try {
					// 邮件请求的类型
					requestType = dis.readByte();
					pageId = dis.readByte();
					// this.primary is the inherited field that parseMailList branches on; the
					// parameter primary shadows it here.
					this.primary = 100;
				} catch (Exception e1) {
					DebugLog.log("--- decoderThis()...邮件解码异常" + e1.toString());
				}
				break;
			// 2,解码邮件内容
			case 1:
				try {
					requestType = dis.readByte();
					int emailID = dis.readInt();
					// Replaces currentMail, so later requests for codes 1, 2, 6 and 7 encode this
					// mail's id or start time.
					currentMail = mailListView.findEmailById(emailID);
				} catch (Exception e1) {
					DebugLog.log("--- decoderThis()...邮件解码异常" + e1.toString());
				}
				break;
			}
		} finally {
			// Closing the DataInputStream also closes the wrapped ByteArrayInputStream, and
			// closing a ByteArrayInputStream has no effect, so the second close changes nothing.
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void write(short primary, byte[] objs) {
		// Decodes the reply for a code; unknown codes are ignored, and every path closes both
		// streams in the finally block.
		ByteArrayInputStream bis = new ByteArrayInputStream(objs);
		DataInputStream dis = new DataInputStream(bis);
		try {
		switch (primary) {
		case 0:
			parseMailList(dis);
			break;
		case 5:
			try {
				byte deleteResult = dis.readByte();
				// Batch delete: a 0 byte means success, and the rest of the payload is a list page
				// decoded from page 1 using whatever primary is currently set.
				if (deleteResult == 0) {
					// 重置邮件列表页数
					setPageId((byte) 1);
					parseMailList(dis);
				} else {
					GraphicsUtil.showToast("删除失败");
				}
			} catch (Exception e1) {
				DebugLog.log("--- decode()...邮件解码异常" + e1.toString());
				break;
			}
			break;

		case 1:
			parseMailDetail(dis);
			break;
		case 2:
			// 删除单封邮件的返回。
			parseDelete(dis);
			break;

		case 6:
			// 领取附件。
			parseAttachments(dis);
			break;
		case 3:
			parseMailRemoved(dis);			
			break;
		case 7:// 查看比赛信息
			try {
				
				/* 得到赛报信息 */
				int id = dis.readInt();
				int level = dis.readInt();
				String title = GraphicsUtil.readString(dis);
				short icon = dis.readShort();
				int quantity = dis.readInt();
				byte kind = dis.readByte();
				String tag = GraphicsUtil.readString(dis);
				// Booleans in this record are true when the byte is 0.
				boolean locked = dis.readByte() == 0;
				int price = dis.readInt();
				int stars = dis.readInt();
				String description = GraphicsUtil.readString(dis);
				short iconSelected = dis.readShort();
				int limit = dis.readInt();
				byte slot = dis.readByte();
				String note = GraphicsUtil.readString(dis);
				boolean selected = dis.readByte() == 0;
				DebugLog.log("_查看比赛信息数据解析完毕_");
				//模拟道具对象
				GameItem item = new GameItem();
				item.setIcon((int) icon);
				item.setId(id);
				item.setLevel((short) level);
				item.setTitle(title);
				item.setKind(kind);
				item.setQuantity(quantity);
				item.setTag(tag);
				item.setLocked(locked);
				item.setIconSelected(iconSelected);
				item.setPrice(price);
				item.setStars((short) stars);
				item.setDescription(description);
				item.setLimit(limit);
				item.setSlot(slot);
				item.setNote(note);
				item.setSelected(selected);
				DebugLog.log("设置数据完毕。email  =  " + currentMail);
				item.setVisible(true);

				// Needs currentMail; if it is null, the exception is caught by the inner handler
				// and no dialog opens.
				item.setExpireTime(currentMail.getStartTime());		
				ImageSlot skill = new ImageSlot();
				skill.setHidden(true);
				item.setSkill(skill);
			
				// 使用弹窗显示
				MatchInfoDialog.create(item);
			} catch (Exception e) {
				DebugLog.log("--- decode()...邮件解码异常" + e.toString());
				break;
			}
			break;
		}
		} catch (Exception ex) {
			// Catches what escapes the case handlers, such as the IOException from
			// parseMailRemoved.
			DebugLog.log("--- decode()...邮件解码异常" + ex.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	/**
	 * 显示或者关闭信件加载层。
	 * 
	 * @param loading
	 *            是否显示。
	 */
	public void setLoading(boolean loading) {
		// Toggles the game view's waiting state; the decoders turn it off once a reply has been
		// applied.
		GameActivity.getInstance().getGameView().setWaiting(
				loading);
	}
	@Override
	public byte[] read(short primary) {
		// Serializes the request for a code into big-endian bytes, returning null for unlisted
		// codes or when encoding throws, for example when currentMail is null. Example:
		// requestType 2 and pageId 3 give the two bytes {2, 3} for code 0.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		byte[] ret = null;
		try {
			switch (primary) {
			// 发邮件列表
			case 0:
				try {
					dos.writeByte(requestType);
					dos.writeByte(pageId);
					DebugLog.log("请求【" + requestType + "】,页面ID：" + pageId);
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}
				break;
				// 发送邮件内容
			case 1:
				try {
					// A type byte plus a 4-byte mail id gives 5 bytes.
					dos.writeByte(requestType);
					dos.writeInt(currentMail.getStageIndex());
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}
				break;
				// 删除单封邮件。
			case 2:
				try {
					dos.writeByte(requestType);
					dos.writeInt(currentMail.getStageIndex());
					DebugLog.log(" 删除邮件成功，返回列表更新数据！emailID："
							+ currentMail.getStageIndex() + "，发件人："
							+ currentMail.getName());
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}
				break;

			case 6:
				// 领取附件。
				try {
					// The attachment claim sends only the mail id, with no type byte.
					dos.writeInt(currentMail.getStageIndex());
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}
				break;
			case 3:
				try {
					// The cost is followed by the name, extra and summary strings in the format
					// GraphicsUtil.writeString uses.
					dos.writeInt(currentMail.getCost());
					GraphicsUtil.writeString(dos, currentMail.getName());
					GraphicsUtil.writeString(dos, currentMail.getExtra());
					GraphicsUtil.writeString(dos, currentMail.getSummary());					
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}
				break;
			case 5:
				try {
					dos.writeByte(requestType);
					dos.writeByte(deleteType);
					DebugLog.log(" 批量删除：requestEmailType：" + requestType
							+ " deleteType :" + deleteType + "完毕！");
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}
				break;
			case 7:
				try {
					// The mail's start time is sent as an 8-byte long.
					dos.writeLong(currentMail.getStartTime());
					DebugLog.log("_查看比赛信息_战报Id = " + currentMail.getStartTime());
					ret = bos.toByteArray();
				} catch (Exception e) {
					DebugLog.log("----邮件编码-- encoder()...发送数据时异常"
							+ e.toString());
				}

				break;
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	public void setRequestType(byte requestType) {
		this.requestType = requestType;
	}

	public void setMail(StageData mail) {
		this.currentMail = mail;
	}

	public void setPageId(byte pageId) {
		// Examples: 0 or -5 becomes 1, and 3 stays 3.
		this.pageId = (pageId < 1) ? 1 : pageId;
	}

	public void setDeleteType(byte deleteType) {
		this.deleteType = deleteType;
	}
}
