package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Warehouse channel, module 8, driving scene 7 (BattleScreen, the warehouse). Request 0 loads a page
 * of the tab and category in its secondary byte (primary 100 and 110 open the scene, 102
 * switches its tab, 103 its category, 105 adds the next page); 2 sells, 3 destroys, 4 burns a
 * skill disc, 5 uses and 8 applies the item set through setItem or setTargetId, with the
 * quantity set through setQuantity; 7 expands the warehouse.
 */
public class InputController extends Channel {

	/** Page asked for by request 0. */
	private byte pageIndex = 1;

	/** The item of requests 2 to 5 and 8. */
	private Item2 item;

	/** Warehouse index of that item. */
	private int itemIndex;

	/** Quantity (or, for request 4, the skill) of requests 3 to 5. */
	private short quantity;

	public InputController(byte type) {
		super(type);
	}

	public static InputController getInstance() {
		return (InputController) ModuleDispatcher.getInstance().getModule((byte) 8);
	}

	@Override
	public void release() {
	}

	public void setPageIndex(byte pageIndex) {
		this.pageIndex = pageIndex < 1 ? 1 : pageIndex;
	}

	public void setItem(Item2 item) {
		this.item = item;
		if (item != null) {
			this.itemIndex = item.getId();
		}
	}

	public void setTargetId(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public void setQuantity(short quantity) {
		this.quantity = quantity;
	}

	private BattleScreen getScene() {
		return (BattleScreen) SceneManager.getInstance().getScene((byte) 7);
	}

	/**
	 * Reads one warehouse item: int index, int count, byte kind (0 equipment in GemValidator
	 * sections 0 to 5, 1 prop, 2 gem, 3 fashion in the DataDecoder layouts).
	 */
	private static Item2 readItem(DataInputStream in) throws Exception {
		int index = in.readInt();
		int count = in.readInt();
		byte kind = in.readByte();
		Item2 read;
		switch (kind) {
		case 0: {
			EquipmentData equipment = new EquipmentData();
			GemValidator.decodeEquipment(in, new byte[] { 0, 1, 2, 3, 4, 5 }, equipment);
			read = equipment;
			break;
		}
		case 1: {
			RewardGroup prop = new RewardGroup();
			new DataDecoder(prop, in).clear();
			read = prop;
			break;
		}
		case 2: {
			PagedItemList gem = new PagedItemList();
			new DataDecoder(gem, in).clear();
			read = gem;
			break;
		}
		default: {
			Gear fashion = new Gear();
			new DataDecoder(fashion, in).clear();
			read = fashion;
			break;
		}
		}
		read.setId(index);
		read.setCount(count);
		return read;
	}

	/**
	 * Reads the warehouse's state into PlayerData: int items held, int capacity, int the capacity
	 * an expansion gives, int its cost in gold.
	 */
	private static void readCapacity(DataInputStream in) throws Exception {
		PlayerData player = PlayerData.getInstance();
		player.setWarehouseCount(in.readInt());
		player.setWarehouseCapacity(in.readInt());
		player.setWarehouseLimit(in.readInt());
		player.setExpandCost(in.readInt());
	}

	/**
	 * Reads the warehouse's state (readCapacity), byte items a page, short page count, byte item
	 * count and the items.
	 */
	private ArrayList readPage(DataInputStream in, short[] pages) throws Exception {
		readCapacity(in);
		getScene().setPageSize(in.readByte());
		pages[0] = in.readShort();
		byte count = in.readByte();
		ArrayList items = new ArrayList();
		for (int i = 0; i < count; i++) {
			items.add(readItem(in));
		}
		return items;
	}

	private boolean isSceneShowing() {
		return SceneManager.getInstance().getCurrentScene().getKind() == 7;
	}

	/**
	 * Reply 0: a page (readPage).
	 * Replies 2, 3, 4, 5 and 8: byte status; 0 is followed by the current page again; then a
	 * message.
	 * Reply 7: byte status; 0 is followed by the warehouse's new state (readCapacity); then a
	 * message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			short[] pages = new short[1];
			switch (command) {
			case 0: {
				ArrayList items = readPage(in, pages);
				BattleScreen scene = getScene();
				byte tabKey = secondary < 0 ? 0 : secondary;
				switch (primary) {
				case 100:
				case 110:
					SceneManager.getInstance().switchScene((byte) 7, (byte) 0,
							(byte) (tabKey / 10));
					scene.setItems(items, pages[0]);
					break;
				case 102:
					scene.setIndicatorValue((byte) (tabKey / 10));
					scene.setItems(items, pages[0]);
					break;
				case 103:
					scene.selectTitle((byte) (tabKey % 10));
					scene.setItems(items, pages[0]);
					break;
				case 105:
					scene.appendItems(items, pages[0]);
					break;
				default:
					scene.setItems(items, pages[0]);
					break;
				}
				break;
			}
			case 2:
			case 3:
			case 4:
			case 5:
			case 8: {
				if (in.readByte() == 0) {
					ArrayList items = readPage(in, pages);
					if (isSceneShowing()) {
						getScene().refreshCurrentPage(items, pages[0]);
					}
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 7: {
				if (in.readByte() == 0) {
					readCapacity(in);
				}
				if (isSceneShowing()) {
					getScene().refreshCapacity();
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			default:
				DebugLog.log("--- decode()...模块8未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块8回复" + command + "解码异常" + e.toString());
		}
	}

	private void writePage(DataOutputStream out) throws Exception {
		// An item used from a city dialog (a building's speed-up card, a pending reward) names no
		// warehouse page: the warehouse is not open.
		if (!isSceneShowing()) {
			return;
		}
		BattleScreen scene = getScene();
		out.writeByte(scene.getTabKey());
		out.writeByte(scene.computePage());
	}

	/**
	 * Request 0: byte tab key (tab * 10 + category, the secondary byte; 0 when unset), byte page.
	 * Requests 2 and 8: int item index. Requests 3, 4 and 5: int item index, short quantity.
	 * Each of them then names the page shown again in its reply: byte tab key, byte page (that of
	 * the selected item). Request 7 has no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 0:
				out.writeByte(secondary < 0 ? 0 : secondary);
				out.writeByte(pageIndex);
				break;
			case 2:
			case 8:
				out.writeInt(itemIndex);
				writePage(out);
				break;
			case 3:
			case 4:
			case 5:
				out.writeInt(itemIndex);
				out.writeShort(quantity);
				writePage(out);
				break;
			default:
				return null;
			}
			return bytes.toByteArray();
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块8请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
