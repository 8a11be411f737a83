package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Recharge channel, module 48. Request 1 reports the order that GameActivity.pay2 is about to pay
 * through the payment SDK (order id and gold amount); request 2 asks for the recharge catalogue,
 * whose reply fills the VIP panel's item list with one entry per package.
 */
public class PayModule extends Channel {

	/** Order id of the payment being started, set before request 1. */
	private String orderId;

	/** Gold amount bought by that order, set before request 1. */
	private int coin;

	public PayModule(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * Reply 1: byte status, then a message string shown when the status is not 0.
	 * Reply 2: byte open flag (1 lets the packages be paid); the VIP state as in the module 38
	 * display reply (byte type, byte sub type, byte max level, float level, float exp), used when
	 * the VIP panel is opened by this reply; byte entry count, then per entry a byte kind: kind 1
	 * a package (int gold, float price, int gold bought, short icon, short background, short
	 * corner icon, -1 for none), kind 0 a VIP reward item the player can look at or claim, in the
	 * item layout of GamePacketCodec's reply 2 (which later replaces these kind 0 entries).
	 * The entries go to the VIP panel's item list.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 1: {
				byte status = in.readByte();
				if (status != 0) {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 2: {
				boolean open = in.readByte() == 1;
				ItemProfile vip = new ItemProfile();
				vip.setType(in.readByte());
				vip.setSubType(in.readByte());
				vip.setRank(in.readByte());
				vip.setWidth(in.readFloat());
				vip.setHeight(in.readFloat());
				byte count = in.readByte();
				ArrayList items = new ArrayList();
				for (int i = 0; i < count; i++) {
					ItemHolder holder = new ItemHolder();
					holder.setKind(in.readByte());
					if (holder.getKind() == 0) {
						Model item = new Model(holder);
						item.setItemId(in.readInt());
						item.setCount(in.readInt());
						item.setQuality(in.readByte());
						item.setName(GraphicsUtil.readString(in));
						item.setDesc(GraphicsUtil.readString(in));
						item.setLevel(in.readByte());
						item.setStar(in.readByte());
						item.setSlot(in.readByte());
						holder.setModel(item);
						items.add(holder);
						continue;
					}
					SpriteInfo view = new SpriteInfo(holder);
					view.setIndex(in.readInt());
					view.setScale(in.readFloat());
					view.setWidth(in.readInt());
					view.setImage(in.readShort());
					view.setBackground(in.readShort());
					view.setIcon(in.readShort());
					holder.setView(view);
					items.add(holder);
				}
				MainUiScene scene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
				VipPanel panel = scene.getMessageHolder();
				if (panel == null) {
					panel = new VipPanel();
					panel.setHighlighted(true);
					panel.show();
					scene.setVipPanel(panel);
				} else if (panel.scrollBar == null) {
					// Back from the level tab (38,0 dropped the list's pager): that tab's parts go
					// and the list gets its pager again.
					panel.releaseTab();
					panel.setupScroll();
				}
				ItemProfile info = panel.getVipInfo();
				if (info == null) {
					info = vip;
					panel.setVipInfo(info);
				}
				info.setVisible(open);
				panel.setItems(items, true);
				break;
			}
			default:
				DebugLog.log("--- decode()...模块48未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块48回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 1: the order id string and the int gold amount. Request 2 has no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1:
				GraphicsUtil.writeString(out, orderId);
				out.writeInt(coin);
				DebugLog.log("充值订单：" + orderId + "，金币：" + coin);
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块48请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
