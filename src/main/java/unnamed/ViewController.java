package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Star-bar recruiting channel, module 34, driving the recruit tab of scene 10 (ArmyScene).
 * Request 0 loads the players on offer (primary 100 opens the scene, 101 switches it to the
 * tab); request 1 recruits the player set through setPlayer; request 2 recruits it after the
 * player accepted the extra cost; request 3 refreshes the offer at once.
 */
public class ViewController extends Channel {

	/** The player recruited by requests 1 and 2. */
	private BallHero player;

	public ViewController(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	public void setPlayer(BallHero player) {
		this.player = player;
	}

	private ArmyScene getScene() {
		return (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
	}

	/**
	 * Reads byte count and the players on offer: each as BallHeroProtocol.decodeBallHeroInfo
	 * reads it, then int id, short level and int price in ball coins.
	 */
	private ArrayList readOffer(DataInputStream in) throws Exception {
		byte count = in.readByte();
		ArrayList heroes = new ArrayList();
		for (int i = 0; i < count; i++) {
			BallHero hero = new BallHero();
			BallHeroProtocol.decodeBallHeroInfo(in, hero);
			hero.setId(in.readInt());
			hero.setLevel(in.readShort());
			hero.setValue(in.readInt());
			heroes.add(hero);
		}
		return heroes;
	}

	/** Recruit reply: status 0 drops the player from the offer and updates the squad count. */
	private void readRecruit(DataInputStream in) throws Exception {
		byte status = in.readByte();
		ArmyScene scene = getScene();
		if (status == 0) {
			short count = in.readShort();
			short max = in.readShort();
			scene.setHeroList(scene.removeHeroFromList(player));
			scene.setTeamCount(count, max);
			MessageBox.show(GraphicsUtil.readString(in));
		} else if (status == 1) {
			int itemId = in.readInt();
			MessageBox box = new MessageBox();
			box.setMessage(GraphicsUtil.readString(in));
			box.setPositiveButton("确定", new ItemSelectListener(this, itemId));
			box.setNegativeButton("取消", null);
			box.show();
		} else if (status == 2) {
			MessageBox box = new MessageBox();
			box.setMessage(GraphicsUtil.readString(in));
			box.setPositiveButton("确定", new ConfirmClickListener3(this));
			box.setNegativeButton("取消", null);
			box.show();
		} else {
			MessageBox.show(GraphicsUtil.readString(in));
		}
	}

	/**
	 * Reply 0: byte status; status 0 is followed by short squad count, short squad limit, int
	 * seconds to the next refresh and the offer; other statuses by a message.
	 * Replies 1 and 2: byte status; 0 is followed by the short squad count and limit and a
	 * message; 1 (an item is missing) by the int item id and a message, answered by buying the
	 * item; 2 (an extra cost applies) by a message, answered by request 2; others by a message.
	 * Reply 3: byte status; 0 is followed by the seconds to the next refresh and the offer, others
	 * by a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			switch (command) {
			case 0: {
				if (in.readByte() == 0) {
					short count = in.readShort();
					short max = in.readShort();
					int seconds = in.readInt();
					ArrayList heroes = readOffer(in);
					ArmyScene scene = getScene();
					if (primary == 100) {
						SceneManager.getInstance().switchScene((byte) 10, (byte) 0);
					} else {
						scene.setIndicatorValue((byte) 0);
					}
					scene.setHeroList(heroes);
					scene.setTeamCount(count, max);
					scene.setRefreshSeconds(seconds);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			case 1:
			case 2:
				readRecruit(in);
				break;
			case 3: {
				if (in.readByte() == 0) {
					int seconds = in.readInt();
					ArmyScene scene = getScene();
					scene.setHeroList(readOffer(in));
					scene.setRefreshSeconds(seconds);
				} else {
					MessageBox.show(GraphicsUtil.readString(in));
				}
				break;
			}
			default:
				DebugLog.log("--- decode()...模块34未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块34回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Requests 1 and 2: the int id of the player. Requests 0 and 3 have no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1:
			case 2:
				out.writeInt(player.getId());
				return bytes.toByteArray();
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块34请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
