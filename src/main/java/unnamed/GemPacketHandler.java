/*
 * Encodes gem requests and decodes the matching server replies, with the same sub-id used on both
 * sides. Callers first load the shared fields through the setters: the target gear, the selected
 * gem, the payment type, the property and lock ids, the refine type and the payload. read then
 * builds the request body from those fields. When the reply arrives, write parses it in the exact
 * order the fields were sent and pushes the results into PlayerData and the dialogs of the
 * equipment factory scene. Most replies start with a result byte, where 1 means failure and is
 * followed by a message string.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

// 定义 宝石 相关的 通信协议 处理
public class GemPacketHandler extends Channel {

	/**
	 * Gear targeted by inlay and unload requests 1 and 2; their replies decode into it, and reply
	 * 12 hands it to a new GemPager.
	 */
	private EquipmentData owner;// 装备数据对象

	/**
	 * Gem named by requests 1, 3 and 5 to 11; replies 3, 10 and 11 also use it, so it must be set
	 * before those requests go out.
	 */
	private PagedItemList gem;// 宝石数据对象

	/**
	 * Written as one byte by requests 5, 7 and 9, so only its low eight bits are sent; reply 8
	 * passes whether it equals 12 to openDialog.
	 */
	private int moneyType;// 宝石激活 支付方式

	/**
	 * Sent as one byte by requests 5, 6, 10 and 11.
	 */
	private int propertyId;// 宝石属性id

	/**
	 * Sent only by request 11, after the property id.
	 */
	private byte lockId;// 锁定宝石id

	/**
	 * Sent as the boolean of request 6.
	 */
	private boolean locked;

	/**
	 * Controls request 12: when true, the payload bytes follow the flag byte.
	 */
	private boolean hasPayload;

	/**
	 * Written without a length prefix, so its size is not part of request 12.
	 */
	private byte[] payload;

	/**
	 * Picks the trailing byte of requests 7 and 9: request 7 appends moneyType only for type 2,
	 * and request 9 sends 1 for type 1 and moneyType otherwise.
	 */
	private byte cuiLianType;

	// 服务器返回的结果标志
	private byte result;

	/**
	 * Created by reply 12 under primary 60 and refilled by reply 12 under primary 61, so a 61
	 * reply needs an earlier 60 reply; otherwise the null access is caught and logged by write.
	 */
	private GemPager gemPager;

	/**
	 * Looked up once when the handler is constructed, so scene 9 must already be registered and be
	 * an EquipmentFactoryScreen, or the cast throws.
	 */
	private EquipmentFactoryScreen gemManager = (EquipmentFactoryScreen) SceneManager.getInstance().getScene(
			(byte) 9);

	/**
	 * Fetches registered module 13 and casts it; the cast throws if that module is another Channel
	 * type.
	 */
	public static GemPacketHandler getInstance() {
		return (GemPacketHandler) ModuleDispatcher.getInstance().getModule((byte) 13);
	}

	public GemPacketHandler(byte primary) {
		super(primary);
	}

	@Override
	public void release() {
	}

	/**
	 * Widened to int; a negative byte stays negative and becomes the same byte again when it is
	 * written.
	 */
	public void setMoneyType(byte moneyType) {
		this.moneyType = moneyType;
	}

	/**
	 * Must be set before any request that names the gem; replies 10 and 11 decode into this same
	 * object.
	 */
	public void setGem(PagedItemList gem) {
		this.gem = gem;
	}

	/**
	 * Must be set before requests 1 and 2, whose replies decode into this object.
	 */
	public void setOwner(EquipmentData owner) {
		this.owner = owner;
	}

	/**
	 * Parses a reply whose layout depends on primary2; every read must follow the server's field
	 * order, because one skipped or extra read shifts all later fields.
	 */
	@Override
	public void write(short primary2, byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			switch (primary2) {
			case 1: {// 按钮点击镶嵌确定按钮返回
				// A leading 1 means failure and is followed by the message; any other value means
				// the validator header and two mode sections follow.
				if (dis.readByte() == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					GemValidator validator = new GemValidator(owner);
					validator.readHeader(dis);
					validator.readByMode(dis, (byte) 0);
					validator.readByMode(dis, (byte) 1);
					validator.release();
					// The gem the request named now sits in the gear (the unload reply clears it).
					owner.setOwner(gem);

					gemManager.getInlayView().setEquipped(owner);
				}
			}
				break;
			case 2: {
				// Same layout as the inlay reply, but it clears the gear's gem and calls
				// updateEquipped instead of setEquipped.
				if (dis.readByte() == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					GemValidator validator = new GemValidator(owner);
					validator.readHeader(dis);
					validator.readByMode(dis, (byte) 0);
					validator.readByMode(dis, (byte) 1);
					validator.release();

					owner.setOwner(null);
					gemManager.getInlayView().updateEquipped(owner);
				}
			}
				break;
			case 3: {
				// Kept in the field, so it still holds the last reply's outcome after write
				// returns.
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					// Item2 only carries the fragment count into the message; name, icon and
					// quality are read to keep the stream aligned.
					Item2 item2 = new Item2();
					item2.setName(GraphicsUtil.readString(dis));
					item2.setCount(dis.readShort());
					item2.setIconId(dis.readShort());
					item2.setQuality(dis.readByte());
					PlayerData.getInstance().setFragmentCount(dis.readShort());
					gemManager.setPage((byte) 1);
					MessageBox mb1 = new MessageBox();
					// Uses the gem field's name, so it names the gem from request 3 only if the
					// field was not changed in between.
					mb1.setMessage("分解" + gem.getName() + "获得" + item2.getCount() + "宝石碎片！");
					mb1.setPositiveButton("确定", new SoundClickListener(this));
					mb1.show();
					SoundManager.getInstance().play(10, 1);
				}
			}
				break;
			case 4: {
				// The int is read and dropped; nothing else in this reply is used.
				dis.readInt();
			}
				break;
			/*
			 * 监听服务器返回的宝石激活信息
			 */
			case 5: {
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					// Branches on the inherited primary value: 101 updates the forge dialog's gem
					// and 102 the refresh dialog's gem; any other value decodes nothing but still
					// shows the success toast.
					switch (primary) {
					case 101:
						ForgeDialog forgeDialog = gemManager.getForgeManager();
						PagedItemList selectGem = forgeDialog.getGem();
						(new DataDecoder(selectGem, dis)).clear();
						forgeDialog.refreshSlots();
						break;
					case 102:
						GemRefreshDialog gemRefreshDialog = gemManager.getDialog();
						PagedItemList gemObj = gemRefreshDialog.getOwner();
						(new DataDecoder(gemObj, dis)).clear();
						gemRefreshDialog.refreshAttrSlots();
						break;
					}
					GraphicsUtil.showToast("宝石激活成功");
				}
				break;
			}
			case 6: {
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					// Slot index and lock flag come first, then seven ints in fixed order;
					// paddingXY feeds both the X and Y padding.
					byte index = dis.readByte();
					boolean isLock = dis.readBoolean();
					int rowLimit = dis.readInt();
					int columnLimit = dis.readInt();
					int scrollIndex = dis.readInt();
					int itemWidth = dis.readInt();
					int itemHeight = dis.readInt();
					int paddingXY = dis.readInt();

					switch (primary) {
					case 101:
						ForgeDialog forgeDialog = gemManager.getForgeManager();
						PagedItemList selectGem = forgeDialog.getGem();
						selectGem.setScrollIndex(scrollIndex);
						selectGem.setStartIndex(scrollIndex);
						selectGem.setColumnLimit(columnLimit);
						selectGem.setRowLimit(rowLimit);
						selectGem.setPaddingY(paddingXY);
						selectGem.setPaddingX(paddingXY);
						selectGem.setItemHeight(itemHeight);
						selectGem.setItemWidth(itemWidth);
						forgeDialog.refreshCost();
						forgeDialog.setSlotState(index, isLock);
						forgeDialog.refreshSlots();
						DebugLog.log("宝石锁定成功 index:" + index + "isLock:" + isLock);
						break;
					case 102:
						GemRefreshDialog gemRefreshDialog = gemManager.getDialog();
						PagedItemList gemObj = gemRefreshDialog.getOwner();
						gemObj.setScrollIndex(scrollIndex);
						gemObj.setStartIndex(scrollIndex);
						gemObj.setColumnLimit(columnLimit);
						gemObj.setRowLimit(rowLimit);
						gemObj.setPaddingY(paddingXY);
						gemObj.setPaddingX(paddingXY);
						gemObj.setItemHeight(itemHeight);
						gemObj.setItemWidth(itemWidth);
						gemRefreshDialog.setAttrLocked(index, isLock);
						gemRefreshDialog.refreshAttrSlots();
						gemRefreshDialog.refreshCostText();
						break;
					}
				}
				break;
			}
			case 7: {
				// The gem count comes before the result byte, so it is applied even when the reply
				// reports failure.
				PlayerData.getInstance().setGemCount(dis.readInt());
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					int suipianSize = dis.readInt();
					PlayerData.getInstance().setFragmentCount(suipianSize);
					DebugLog.log("<<------suipianSize:" + suipianSize + "--------->>");
					// Decodes into the scene's selected gem, not the gem field.
					PagedItemList selectGem = gemManager.getSelectedGem();
					(new DataDecoder(selectGem, dis)).clear();
					ForgeDialog forgeDialog = gemManager.getForgeManager();
					forgeDialog.refreshCost();
					forgeDialog.refreshSlots();
				}
				break;
			}
			case 8: {
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					int suipianCount = dis.readInt();
					int itemWidth = dis.readInt();
					int itemHeight = dis.readInt();
					int paddingXY = dis.readInt();
					PlayerData.getInstance().setFragmentCount(suipianCount);

					PagedItemList selectGem = gemManager.getSelectedGem();
					selectGem.setPaddingY(paddingXY);
					selectGem.setPaddingX(paddingXY);
					selectGem.setItemHeight(itemHeight);
					selectGem.setItemWidth(itemWidth);

					// Uses moneyType from before request 8 was sent.
					gemManager.openDialog(moneyType == 12);
				}
				break;
			}
			case 9: {
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					int id = -1;
					byte status = -1;
					byte kind = -1;
					// Each group starts with its own entry count; groups with a count of zero or
					// less are not added, so itemsList can hold fewer groups than attrNums, and it
					// stays null when attrNums is zero or less.
					byte attrNums = dis.readByte();// 获取基础属性及附加属性有几条数据
					ArrayList itemsList = null;
					if (attrNums > 0) {
						itemsList = new ArrayList();

						for (int i = 0; i < attrNums; i++) {
							ShopItemList items = new ShopItemList();

							byte attrNum = dis.readByte();
							if (attrNum > 0) {

								ArrayList items1 = new ArrayList();
								for (int j = 0; j < attrNum; j++) {
									// Each entry takes eleven bytes: two bytes, two ints and one
									// byte.
									GemAttributeData attr = new GemAttributeData();
									byte kind2 = dis.readByte();
									byte quality2 = dis.readByte();
									int currentValue = dis.readInt();// 当前值
									int oldValue = dis.readInt();// 原始值
									byte isLock2 = dis.readByte();

									// 记录前5条中第一条当前值不低于原始值的属性
									if (i < 5 && kind == -1 && currentValue >= oldValue) {
										// Example: if group 0 has only entries whose current value
										// is below the original, and group 1's first entry has
										// current 50 and original 40, then id becomes 1 and later
										// entries stop matching because kind is set. If kind2 is
										// -1, the search goes on.
										id = i;
										status = quality2;
										kind = kind2;
									}
									attr.setKind(quality2);
									attr.setSlot(kind2);
									attr.setValue(currentValue);
									attr.setExtra(oldValue);
									attr.setQuality(isLock2);
									items1.add(attr);
								}
								items.setItems(items1);

								itemsList.add(items);
							}
						}
					}

					GemRefreshDialog dialog = gemManager.getDialog();
					// If no entry qualified, all three values passed here are -1.
					dialog.confirmKeep(id, status, kind);
					dialog.setItems(itemsList);
				}
				break;
			}
			case 10: {
				result = dis.readByte();
				// Unlike the other replies, 0 means success, and any other value shows a fixed
				// failure text without reading a message string.
				if (result == 0) {
					GemRefreshDialog dialog = gemManager.getDialog();
					(new DataDecoder(gem, dis)).clear();
					dialog.refreshAttrSlots();
					dialog.setItems(null);
					ForgeDialog forgeManager = gemManager.getForgeManager();
					forgeManager.refreshCost();
					forgeManager.refreshSlots();
				} else {
					MessageBox.show("保存失败");
				}
				break;
			}
			case 11: {
				result = dis.readByte();
				if (result == 1) {
					MessageBox.show(GraphicsUtil.readString(dis));
				} else {
					GemRefreshDialog gemRefreshDialog = gemManager.getDialog();
					(new DataDecoder(gem, dis)).clear();
					gemRefreshDialog.refreshAttrSlots();
					gemRefreshDialog.refreshCostText();
					gemRefreshDialog.setItems(null);

					ForgeDialog dialog = gemManager.getForgeManager();
					dialog.refreshCost();
					dialog.refreshSlots();
				}
				break;
			}
			case 12: {
				// Header: fragment icon, quality and total, then a short gem count followed by
				// that many encoded gems.
				short loadSuiPianIcon = dis.readShort();
				byte loadSuiPianQuality = dis.readByte();
				int suipianSize = dis.readInt();/* 玩家碎片总个数 */
				Item2 item = new Item2();
				item.setIconId(loadSuiPianIcon);
				item.setQuality(loadSuiPianQuality);
				// Narrowed to short for the item, while PlayerData gets the full int.
				item.setCount((short) suipianSize);
				PlayerData.getInstance().setFragmentCount(suipianSize);
				DebugLog.log("$$$$$$ 宝石碎片对象已获得完毕。suiPianIconId：" + loadSuiPianIcon);

				short gemSize = dis.readShort();/* 玩家宝石个数 */
				byte totalPageNum = 0;/* 宝石总页数 */

				ArrayList gemList = null;
				// gemList stays null when gemSize is zero or less, and it is passed on as null.
				if (gemSize > 0) {
					gemList = new ArrayList();

					for (int i = 0; i < gemSize; i++) {

						PagedItemList gem = new PagedItemList();
						(new DataDecoder(gem, dis)).clear();
						gemList.add(gem);

					}
				}

				DebugLog.log("$$$$$$ 宝石列表数据已获得完毕。_gemSize = " + gemSize + "_totalPageNum = " + totalPageNum);
				int numGemEachPage = 8;
				// Eight gems per page, rounded up, with a minimum of one page: 17 gems gives 2
				// plus 1 for the remainder, so 3 pages; 16 gives 2; 0 gives 0, which is raised to
				// 1.
				totalPageNum = (byte) (gemSize / numGemEachPage);
				if (gemSize % numGemEachPage != 0) {
					totalPageNum++;
				}
				if (totalPageNum <= 0) {
					totalPageNum = 1;
				}
				DebugLog.log("$$$$$$ 计算之后宝石页数 _totalPageNum = " + totalPageNum);

				// 58 and 57 fill the scene's recipe list (57 switches to scene 9 first), 60 builds
				// a new pager, 61 refills the existing one; any other value drops the list.
				switch (primary) {
				case 58:
					gemManager.setIndicatorValue((byte) 3);
					gemManager.setSelectedRecipe(item);
					gemManager.setRecipesFromStart(gemList, totalPageNum);

					break;
				case 57:
					SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 3);
					gemManager.setSelectedRecipe(item);
					gemManager.setRecipesFromStart(gemList, totalPageNum);
					break;
				case 60:
					gemPager = GemPager.create(gemList, totalPageNum, (byte) 100, owner);
					break;
				case 61:
					gemPager.setData(gemList, totalPageNum);
					break;
				}

				break;
			}
			default:
				break;
			}
		} catch (Exception ex) {
			// Any exception, including running out of bytes, ends decoding here; changes already
			// applied stay in place.
			DebugLog.log("--- decode()...解码异常" + ex.toString());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Sent by request 6 only.
	 */
	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array show up in request 12.
	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	@Override
	public byte[] read(short primary2) {
		// Each case returns its bytes from inside the try, and the finally block still closes the
		// streams; unknown ids and exceptions fall through to null.
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			switch (primary2) {
			case 1:/* 发送宝石镶嵌确定消息 */
				// Gear id, then gem id, four bytes each.
				dos.writeInt(owner.getId());
				dos.writeInt(gem.getId());
				return baos.toByteArray();
			case 2:
				// Only the gear id is sent; the server resolves which gem to unload.
				dos.writeInt(owner.getId());
				DebugLog.log("宝石卸下：装备>" + owner.getName());
				return baos.toByteArray();
			case 3:/* 宝石分解发送信息 */
				dos.writeInt(gem.getId());
				return baos.toByteArray();
			// Request 4 has an empty body.
			case 4:
				DebugLog.log("<<---发送宝石激活成功-->>");
				return baos.toByteArray();
			case 5:
				dos.writeInt(gem.getId());
				// writeByte keeps only the low eight bits of the int.
				dos.writeByte(propertyId);
				dos.writeByte(moneyType);
				DebugLog.log("宝石激活支付类型：" + moneyType);
				return baos.toByteArray();
			case 6:
				dos.writeInt(gem.getId());
				dos.writeByte(propertyId);
				dos.writeBoolean(locked);
				return baos.toByteArray();
			case 7:
				dos.writeInt(gem.getId());
				dos.writeByte(cuiLianType);
				if (cuiLianType == 2) {
					dos.writeByte(moneyType);
				}
				return baos.toByteArray();
			case 8:
				dos.writeInt(gem.getId());
				return baos.toByteArray();
			case 9:
				dos.writeInt(gem.getId());
				if (cuiLianType == 1) {
					dos.writeByte(1);
				} else {
					dos.writeByte(moneyType);
				}
				DebugLog.log("批量刷新发送完毕：name = " + gem.getName() + "_cuiLianType:" + cuiLianType + "_moneyType = "
						+ moneyType);
				return baos.toByteArray();
			case 10:
				dos.writeInt(gem.getId());
				dos.writeByte(propertyId);
				DebugLog.log("保存宝石ID：" + gem.getId() + ",属性ID：" + propertyId);
				return baos.toByteArray();
			case 11:
				dos.writeInt(gem.getId());
				dos.writeByte(propertyId);
				dos.writeByte(lockId);
				DebugLog.log("宝石ID：" + gem.getId() + ",保存ID:" + propertyId + ",锁定ID：" + lockId);
				return baos.toByteArray();
			case 12:
				dos.writeByte(hasPayload ? 1 : 0);
				if (hasPayload) {
					// The bytes are written with no length; a null payload while hasPayload is
					// true throws, and the method returns null.
					dos.write(payload);
				}
				return baos.toByteArray();
			default:
				break;
			}
		} catch (Exception ex) {
			DebugLog.log("----编码-- encoder()...发送数据时异常" + ex.toString());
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
		return null;
	}

	/**
	 * 设置淬炼类型
	 * 
	 * @param cuiLianType1
	 *            淬炼类型
	 */
	public void setCuiLianType(byte cuiLianType1) {
		// Read by requests 7 and 9 only.
		this.cuiLianType = cuiLianType1;
	}

	/**
	 * When true, setPayload must also be called before request 12.
	 */
	public void setHasPayload(boolean hasPayload) {
		this.hasPayload = hasPayload;
	}

	/**
	 * Widened to int; request bodies narrow it back to one byte.
	 */
	public void setPropertyId(byte propertyId) {
		this.propertyId = propertyId;
	}

	/**
	 * Read only by request 11.
	 */
	public void setLockId(byte lockId) {
		this.lockId = lockId;
	}

}
