package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Advertising-centre channel, module 22, driving scene 15 (StageRewardScene). Request 0 opens the
 * centre; 1 lists the ads for the chosen slot (AdSelectDialog) and 5 places the chosen one; 3
 * asks what opening a slot (primary 1) or raising the centre (primary 2) costs and 6 pays it; 4
 * fetches the centre's notes; 9 collects a finished slot; 16 settles the running ads (asking
 * first when the scene's flag is set); 21 collects every finished slot; 23 asks about a locked
 * slot; 20 visits a friend's centre (StealPanel), 18 and 19 steal from it.
 */
public class ModuleHandler22 extends Channel {

	/** The centre scene; ShopHolder reaches it through its owner. */
	StageRewardScene shop;

	/** The friend's centre opened by reply 20. */
	private StealPanel stealPanel;

	/** Reply 0's two numbers, which the centre's boxes show again after a friend's visit. */
	private int ownRate, ownBonus;

	/** The friend whose centre reply 20 opened; requests 18 and 19 steal from him. */
	private int friendId;

	public ModuleHandler22(byte type) {
		super(type);
		shop = (StageRewardScene) SceneManager.getInstance().getScene((byte) 15);
	}

	@Override
	public void release() {
	}

	/**
	 * Reads one listing: byte id, byte type, byte open type, byte level, float value, byte
	 * centre level flag, float required centre level, and bytes ready, unlocked, settled (1 for
	 * true), string name, short icon, long duration in ms, int income, byte appearance, byte badge
	 * (1 shown) and the figure's animation key (empty for none).
	 */
	private Listing readListing(DataInputStream in) throws Exception {
		Listing listing = new Listing();
		listing.setId(in.readByte());
		listing.setType(in.readByte());
		listing.setOpenType(in.readByte());
		listing.setLevel(in.readByte());
		listing.setValue(in.readFloat());
		listing.setAdLevel(in.readByte());
		listing.setAdCost(in.readFloat());
		listing.setReady(in.readByte() == 1);
		listing.setUnlocked(in.readByte() == 1);
		listing.setSettled(in.readByte() == 1);
		listing.setName(GraphicsUtil.readString(in));
		listing.setIconId(in.readShort());
		listing.setDuration(in.readLong());
		listing.setIncome(in.readInt());
		listing.setAppearance(in.readByte());
		listing.setBadge(in.readByte() == 1);
		String figure = GraphicsUtil.readString(in);
		if (figure != null && figure.length() > 0) {
			listing.setFigure(figure);
		}
		return listing;
	}

	/** Reads a byte count and that many listings. */
	private Listing[] readListings(DataInputStream in) throws Exception {
		byte count = in.readByte();
		Listing[] listings = new Listing[count < 0 ? 0 : count];
		for (int i = 0; i < listings.length; i++) {
			listings[i] = readListing(in);
		}
		return listings;
	}

	/** Reads listings and puts each into the scene's slot of the same id. */
	private void replaceListings(DataInputStream in) throws Exception {
		Listing[] listings = readListings(in);
		for (int i = 0; i < listings.length; i++) {
			int slot = shop.indexOfItemId(listings[i].getId());
			if (slot >= 0) {
				shop.replaceItem(listings[i], slot);
			}
		}
		shop.countItems();
	}

	/** Reads a byte count and that many strings. */
	private String[] readLines(DataInputStream in) throws Exception {
		byte count = in.readByte();
		String[] lines = new String[count < 0 ? 0 : count];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = GraphicsUtil.readString(in);
		}
		return lines;
	}

	/**
	 * Reply 0: string title, int rate A, int rate B, byte stat row count and per row two strings
	 * (name, percent), the note lines (byte count, strings) and the slot listings.
	 * Reply 1: byte status; 0 is followed by the ad listings, others by a message.
	 * Reply 3: byte status; 0 is followed by the int gold cost, others by a message.
	 * Reply 4: the note lines.
	 * Replies 5, 6, 9 and 21: byte status; 0 is followed by the changed slot listings; then a
	 * message.
	 * Reply 16: byte status; 0 is followed by the int settle amount and the changed slot listings,
	 * others by a message.
	 * Reply 18: byte status and a message.
	 * Replies 19 and 20: byte status; 0 is followed by the friend's listings, others by a message.
	 * Reply 23: byte status; 0 is followed by the slot's bonus state byte, others by a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				shop.setTitle(GraphicsUtil.readString(in));
				ownRate = in.readInt();
				ownBonus = in.readInt();
				shop.setRateA(ownRate);
				shop.setBonus(ownBonus);
				byte rows = in.readByte();
				String[][] stats = new String[rows < 0 ? 0 : rows][];
				for (int i = 0; i < stats.length; i++) {
					String name = GraphicsUtil.readString(in);
					stats[i] = new String[] { name, GraphicsUtil.readString(in) };
				}
				shop.setStatRows(stats);
				String[] notes = readLines(in);
				shop.setItems(readListings(in));
				SceneManager.getInstance().switchScene((byte) 15, (byte) 0);
				shop.showMessages(notes);
				break;
			}
			case 1: {
				if (in.readByte() == 0) {
					AdSelectDialog dialog = new AdSelectDialog();
					dialog.setItems(readListings(in));
					dialog.setListener(new ShopHolder(this));
					shop.setCallback(dialog);
					dialog.show();
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 3: {
				if (in.readByte() == 0) {
					shop.showAdDialog(in.readInt());
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 4:
				shop.showMessages(readLines(in));
				break;
			case 5:
			case 6:
			case 9:
			case 21: {
				if (in.readByte() == 0) {
					replaceListings(in);
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 16: {
				if (in.readByte() == 0) {
					int amount = in.readInt();
					replaceListings(in);
					if (shop.isFlagY() && amount > 0) {
						shop.showSettleDialog(amount);
					}
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 18: {
				in.readByte();
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			case 19:
			case 20: {
				if (command == 20) {
					// InviteFriendListener left the friend's id and rank in the boxes' fields.
					friendId = shop.getBonus();
					shop.setRateA(ownRate);
					shop.setBonus(ownBonus);
				}
				if (in.readByte() == 0) {
					Listing[] listings = readListings(in);
					if (command == 20 || stealPanel == null) {
						stealPanel = new StealPanel();
						stealPanel.setGems(listings);
						stealPanel.show();
					} else {
						stealPanel.setGems(listings);
					}
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 23: {
				if (in.readByte() == 0) {
					int slot = shop.indexOfItemId(shop.getReward());
					byte state = in.readByte();
					if (slot >= 0) {
						shop.setSlotState(slot, state);
					}
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块22未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块22回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Requests 1 and 9: byte slot id. 3: byte slot id, byte level. 5: byte slot id, byte chosen ad
	 * id, byte pay mode. 6: byte slot id, byte pay mode. 23: byte slot id of the locked slot. 20:
	 * int id of the friend chosen (InviteFriendListener); 18 and 19: int id of the friend visited.
	 * The others have no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1:
			case 9:
				out.writeByte(shop.getRarity());
				break;
			case 3:
				out.writeByte(shop.getRarity());
				out.writeByte(shop.getWeight());
				break;
			case 5:
				out.writeByte(shop.getRarity());
				out.writeByte(shop.getCallback().getSelectedItem().getId());
				out.writeByte(shop.getResult());
				break;
			case 6:
				out.writeByte(shop.getRarity());
				out.writeByte(shop.getResult());
				break;
			case 23:
				out.writeByte(shop.getReward());
				break;
			case 20:
				out.writeInt(shop.getBonus());
				break;
			case 18:
			case 19:
				out.writeInt(friendId);
				break;
			default:
				return null;
			}
			return bytes.toByteArray();
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块22请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
