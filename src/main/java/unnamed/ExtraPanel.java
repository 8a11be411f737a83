package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Fashion (时装) channel, module 20. Request 0 loads a page of fashion items, optionally filtered
 * (primary 50 opens the fashion tab of the equipment factory, scene 9; 51 refreshes that tab; 62
 * opens a HeroPickPage to change a player's fashion); 1 merges the two items set through
 * setItems and 6 previews that merge; 2 puts the set fashion on the set player; 3 shows it.
 */
public class ExtraPanel extends Channel {

	/** Whether request 0 carries the encoded filter. */
	private boolean hasExtraData;

	/** The encoded filter of request 0. */
	private byte[] extraData;

	/** Items per page asked for by request 0. */
	private byte showCount;

	/** The two fashion items merged by requests 1 and 6. */
	private Gear left;
	private Gear right;

	/** The fashion item and the player of requests 2, 3 and of the primary 62 list. */
	private Gear gear;
	private BallHero hero;

	public ExtraPanel(byte type) {
		super(type);
	}

	public static ExtraPanel getInstance() {
		return (ExtraPanel) ModuleDispatcher.getInstance().getModule((byte) 20);
	}

	@Override
	public void release() {
	}

	public void setHasExtraData(boolean hasExtraData) {
		this.hasExtraData = hasExtraData;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public void setShowCount(byte showCount) {
		this.showCount = showCount;
	}

	public void setItems(Gear left, Gear right) {
		this.left = left;
		this.right = right;
	}

	public void setGear(Gear gear) {
		this.gear = gear;
	}

	public void setHero(BallHero hero) {
		this.hero = hero;
	}

	private EquipmentFactoryScreen getFactory() {
		return (EquipmentFactoryScreen) SceneManager.getInstance().getScene((byte) 9);
	}

	/** Reads one fashion item in the DataDecoder layout. */
	private static Gear readGear(DataInputStream in) {
		Gear item = new Gear();
		new DataDecoder(item, in).clear();
		return item;
	}

	/**
	 * Reply 0: short page count, byte item count and the fashion items.
	 * Reply 1: byte status; 0 is followed by the merged fashion item, others by a message.
	 * Reply 6: byte status; 0 is followed by byte count, the possible results and the long expiry
	 * time of the preview, others by a message.
	 * Replies 2 and 3: byte status and a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				short pages = in.readShort();
				byte count = in.readByte();
				ArrayList items = new ArrayList();
				for (int i = 0; i < count; i++) {
					items.add(readGear(in));
				}
				switch (primary) {
				case 50:
					SceneManager.getInstance().switchScene((byte) 9, (byte) 0, (byte) 4);
					getFactory().setRecipesFromStart(items, pages);
					break;
				case 51:
					// As the gem tab's 13/12 (58) does: switch to the fashion tab, whose cards
					// (with their 加入 buttons) showRecipes builds.
					getFactory().setIndicatorValue((byte) 4);
					getFactory().setRecipesFromStart(items, pages);
					break;
				case 62:
					HeroPickPage.createPage(hero, gear).setItems(items, pages);
					break;
				default:
					break;
				}
				break;
			}
			case 1: {
				if (in.readByte() == 0) {
					getFactory().showObtainedItem(readGear(in));
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 6: {
				if (in.readByte() == 0) {
					byte count = in.readByte();
					ArrayList results = new ArrayList();
					for (int i = 0; i < count; i++) {
						results.add(readGear(in));
					}
					SynthesisPreview.create(left, right, results, in.readLong());
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 2:
			case 3: {
				in.readByte();
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			default:
				DebugLog.log("--- decode()...模块20未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块20回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 0: byte filter flag, the filter bytes when flagged, short page (the factory's page
	 * for primary 51, 1 otherwise), byte items per page. Requests 1 and 6: int and int ids of the
	 * two items. Requests 2 and 3: int player id, int fashion id.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 0:
				out.writeByte(hasExtraData ? 1 : 0);
				if (hasExtraData) {
					out.write(extraData);
				}
				out.writeShort(primary == 51 ? getFactory().page : 1);
				out.writeByte(showCount);
				break;
			case 1:
			case 6:
				out.writeInt(left.getId());
				out.writeInt(right.getId());
				break;
			case 2:
			case 3:
				out.writeInt(hero.getId());
				out.writeInt(gear.getId());
				break;
			default:
				return null;
			}
			return bytes.toByteArray();
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块20请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
