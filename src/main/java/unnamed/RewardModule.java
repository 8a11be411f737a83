package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Famous-player channel, module 35, behind tab 3 of the manager office (scene 3, ManagerScreen).
 * Request 0 loads the cards grouped by fame grade (primary 90 from a task link opens the office on
 * that tab; otherwise the open office shows it); request 1 claims the reward of the card selected
 * in the office, in the mode set before it (1 from a card's claim button, 2 from a player dialog).
 */
public class RewardModule extends Channel {

	private byte mode;

	public RewardModule(byte type) {
		super(type);
	}

	@Override
	public void release() {
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * Reply 0: byte group count, then per group int fame grade and byte card count, and per card
	 * byte card type (1 reward, 2 player), byte state, then the player as
	 * BallHeroProtocol.decodeBallHeroInfo reads it; then short team capacity, short players in the
	 * team (球队人数) and int the own fame level (我的知名度等级). Reply 1: byte status; status 0 is
	 * followed by the card's new state byte; then a message.
	 */
	@Override
	public void write(short command, byte[] body) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			ManagerScreen office = (ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
			switch (command) {
			case 0: {
				byte groups = in.readByte();
				BallHero[][] cards = new BallHero[groups < 0 ? 0 : groups][];
				int[] grades = new int[cards.length];
				for (int g = 0; g < cards.length; g++) {
					grades[g] = in.readInt();
					byte count = in.readByte();
					cards[g] = new BallHero[count < 0 ? 0 : count];
					for (int i = 0; i < cards[g].length; i++) {
						BallHero card = new BallHero();
						card.setType(in.readByte());
						card.setState(in.readByte());
						BallHeroProtocol.decodeBallHeroInfo(in, card);
						cards[g][i] = card;
					}
				}
				office.setPlayerGroups(cards, grades);
				office.setTeamStats(in.readShort(), in.readShort());
				PlayerData.getInstance().setZhimingduLevel(in.readInt());
				if (primary == 90) {
					SceneManager.getInstance().switchScene((byte) 3, (byte) 0, (byte) 3, (byte) -1);
				} else {
					office.setIndicatorValue((byte) 3);
				}
				break;
			}
			case 1: {
				if (in.readByte() == 0) {
					office.setCardState(in.readByte());
				}
				MessageBox.show(GraphicsUtil.readString(in));
				break;
			}
			default:
				DebugLog.log("--- decode()...模块35未处理的回复：" + command);
				break;
			}
		} catch (Exception e) {
			DebugLog.log("--- decode()...模块35回复" + command + "解码异常" + e.toString());
		}
	}

	/**
	 * Request 1: byte mode, int fame grade and int config id of the selected card. Request 0 has
	 * no body.
	 */
	@Override
	public byte[] read(short command) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			switch (command) {
			case 1: {
				ManagerScreen office =
						(ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
				out.writeByte(mode);
				out.writeInt(office.getGroupIdOfSelected());
				out.writeInt(office.getSelectedPlayer().getConfigId());
				return bytes.toByteArray();
			}
			default:
				return null;
			}
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...模块35请求" + command + "发送数据时异常" + e.toString());
			return null;
		}
	}
}
