/*
 * Builds outgoing request payloads and parses incoming replies for the battle module, keyed by a
 * short event code. read(event) serializes a request for events 1 to 4 from the cached battle
 * scene, the friends page and PlayerData, returning null for any other event or on error.
 * write(event, data) routes a reply to one parser per event. The match-result and friend-battle
 * parsers may open the match scene. The report parser fills the scene's MapGame and BattleReport
 * with scores, two 11-player lineups and a list of MatchAction slices, then checks the slices
 * before switching to or reloading scene 16.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对战系统包解码器。
 * - 负责解析战斗相关协议消息。
 */
public class BattlePacketCodec extends Channel {
	/** 赛场 */
	private BallMapScene battleManager;
	/** 好友页面 */
	private FriendsPage friendManager;

	/**
	 * Cases 1, 2 and 4 of read() use these two scenes; release() sets both to null.
	 */
	public BattlePacketCodec(byte module) {
		super(module);
		// The casts assume scene 16 is a BallMapScene and scene 6 is a FriendsPage; any other type
		// makes the constructor throw ClassCastException.
		battleManager = (BallMapScene) SceneManager.getInstance().getScene((byte)16);
		friendManager = (FriendsPage) SceneManager.getInstance().getScene((byte)6);
	}

	@Override
	public void release() {
		battleManager = null;
		friendManager = null;
	}

	@Override
	public byte[] read(short event) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			switch (event) {
			/** 请求战报 */
			case 2:
				// Needs the battle scene, its game and its report; a null anywhere throws, the
				// catch logs it and read returns null, as also happens for cases 1, 2 and 4 after
				// release().
				dos.writeLong(battleManager.getMapGame().getBattleReport().getReportId());
				break;

			/** 获取战报槽信息 */
			case 3:
				dos.writeInt(PlayerData.getInstance().getPlayerId());
				break;

			/** 开启友谊赛 */
			case 4:
				dos.writeInt(friendManager.getSelectedFriendId());
				DebugLog.log("友谊赛开始：friendId = " + friendManager.getSelectedFriendId());
				break;
			case 1:
				// The payload is 11 bytes: one byte, one byte, the int player id, one byte, then
				// the int selected friend id.
				dos.writeByte(6);
				dos.writeByte(1);
				dos.writeInt(PlayerData.getInstance().getPlayerId());
				dos.writeByte(1);
				dos.writeInt(friendManager.getSelectedFriendId());
				break;
			default:
				// Unknown events return null without building bytes, but finally still closes both
				// streams.
				return null;
			}
			return baos.toByteArray();
		} catch (Exception e) {
			DebugLog.log("----编码-- encoder()...发送数据时异常" + e.toString());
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
		// Reached only when the catch above has logged an exception.
		return null;
	}

	/** 比赛返回结果 */
	private void readMatchResult(DataInputStream dis) throws IOException {
		long matchTime = dis.readLong();

		/** 异常代码. 0-正常无异常，其他值标注异常 */
		byte e = dis.readByte();
		// Error code 1 carries a message string right after it, which must be read before the two
		// phase bytes; other codes carry none.
		switch (e) {
		case 1:
			String word = GraphicsUtil.readString(dis);
			GraphicsUtil.showToast("开始比赛出现异常:" + word);
			break;
		}
		/** 比赛阶段.0-准备阶段，1-进行中 */
		byte round = dis.readByte();
		/** 开始阶段.0-中场 1-下半场 */
		byte half = dis.readByte();
		// Only code 0 opens the match, using the match time read first; code 1 has already shown
		// its toast, and other codes do neither.
		switch (e) {
		case 0:
			BallMapScene.openFor(matchTime, true, primary);
			break;
		}
	}

	/** 打开比赛页 */
	public static void readBattleReport(DataInputStream dis, byte module) throws IOException {

		// Looked up from SceneManager because this method is static and cannot use the instance
		// field.
		BallMapScene ballMapScene = (BallMapScene) SceneManager.getInstance().getScene((byte)16);
		/**
		 * 0：成功 数据 否则失败 数据 错误描述
		 */
		byte state = dis.readByte();

		if (state == 1) {// 失败
			// The failure reply holds just the message, so nothing else is read; the scene, game
			// and report are null-checked only to add the report id to the log.
			String error = GraphicsUtil.readString(dis);
			boolean exist = false;
			long liveId = 0;
			if (ballMapScene != null) {
				MapGame mg = ballMapScene.getMapGame();
				if (mg != null) {
					BattleReport bi = mg.getBattleReport();
					if (bi != null) {
						liveId = bi.getReportId();
						exist = true;
					}
				}
			}

			GraphicsUtil.showToast(error);
			DebugLog.log("获取战报。失败。。具体情况问服务器吧。" + (exist ? "服务器liveId:" + liveId : "") + "error:" + error);
			return;
		}

		/** 比赛时间 */
		long matchTime = dis.readLong();
		/** 比赛播放倍速 模拟战为1倍速 其他1.5倍速 */
		float speed = dis.readFloat();
		/** 当前时间 */
		long currentTime = dis.readLong();
		/** 服务器时间 */
		long serverTime = dis.readLong();

		// For module 9 the current time replaces the match time passed to computeSpeed.
		if (module == 9) {
			matchTime = currentTime;
		}

		/**
		 * 0：成功 数据 否则失败 数据 错误描述
		 */
		byte state2 = dis.readByte();
		if (state2 == 1) {
			String msg = GraphicsUtil.readString(dis);
			GraphicsUtil.showToast(msg);
			return;
		}

		/** 主队名 */
		String teamHomeName = GraphicsUtil.readString(dis);
		/** 客队名 */
		String teamAwayName = GraphicsUtil.readString(dis);
		/** 主队得分 */
		byte teamHomeScore = dis.readByte();
		/** 客队得分 */
		byte teamAwayScore = dis.readByte();

		// From here the scene and its game must exist; a null throws and write() logs it.
		MapGame room = ballMapScene.getMapGame();
		BattleReport battleReport = room.getBattleReport();
		room.reset();
		battleReport.setTeamNames(teamHomeName, teamAwayName);
		battleReport.setScores(teamHomeScore, teamAwayScore);
		/** 主队角球数 */
		byte teamHomeRoundBall = dis.readByte();
		/** 客队角球数 */
		byte teamAwayRoundBall = dis.readByte();

		battleReport.setCorners(teamHomeRoundBall, teamAwayRoundBall);

		/** 是否加入加时 */
		if (module != 9) {
			// An overtime byte of 0 means extra time and is followed by two counter bytes; any
			// other value skips them. Module 9 replies carry no overtime byte at all.
			byte inPk = dis.readByte();
			boolean extraTime = inPk == 0;
			battleReport.setOvertime(extraTime);
			if (extraTime) {
				/** 主位 */
				byte x = dis.readByte();
				/** 客位 */
				byte y = dis.readByte();
				battleReport.setCounters(x, y);
			}
		}

		ArrayList<BallHero> l = new ArrayList<BallHero>();
		// Exactly 11 home players, each an int id, a byte config id, two strings, a float speed
		// and a byte level; index runs 1 to 11, squad is 1.
		for (byte i = 0; i < 11; i++) {

			/** 玩家Id */
			int pId = dis.readInt();
			/** 球员ID */
			byte heroId = dis.readByte();
			/** 球员姓名 */
			String heroName = GraphicsUtil.readString(dis);
			/** 玩家名字 */
			String pName = GraphicsUtil.readString(dis);

			/** 球员出战卡牌战前的速度（其他速度暂时忽略） */
			float heroSpeed = dis.readFloat();
			/** 球员等级 */
			byte level = dis.readByte();

			// Blank names get a random placeholder and blank titles a fixed one, so every player
			// has displayable text.
			if (pName == null || pName.equals(""))
				pName = "小阿哥" + GraphicsUtil.randomInt(0, 9999);
			if (heroName == null || heroName.equals(""))
				heroName = "门将";

			BallHero h = new BallHero();
			h.setRoom(room);
			h.setId(pId);
			h.setName(pName);
			h.setLevel(level);
			h.setTitle(heroName);
			h.setConfigId(heroId);
			h.setSpeed(heroSpeed);
			h.setIndex((byte) (i + 1));
			h.setSide(teamHomeRoundBall);
			h.setSquad((byte) 1);
			h.setActive(true);
			h.prepare();
			l.add(h);
		}

		ArrayList<BallHero> r = new ArrayList<BallHero>();
		// Away lineup uses the same record layout, with squad 2 and the away corner count passed
		// to setSide.
		for (byte i = 0; i < 11; i++) {

			/** 玩家Id */
			int pId = dis.readInt();
			/** 球员ID */
			byte heroId = dis.readByte();
			/** 球员姓名 */
			String heroName = GraphicsUtil.readString(dis);
			/** 玩家名字 */
			String pName = GraphicsUtil.readString(dis);

			/** 球员出战卡牌战前的速度（其他速度暂时忽略） */
			float heroSpeed = dis.readFloat();
			/** 球员等级 */
			byte level = dis.readByte();

			if (pName == null || pName.equals(""))
				pName = "小阿哥" + GraphicsUtil.randomInt(0, 9999);
			if (heroName == null || heroName.equals(""))
				heroName = "门将";

			BallHero h = new BallHero();
			h.setRoom(room);
			h.setId(pId);
			h.setName(pName);
			h.setLevel(level);
			h.setTitle(heroName);
			h.setConfigId(heroId);
			h.setSpeed(heroSpeed);
			h.setIndex((byte) (i + 1));
			h.setSide(teamAwayRoundBall);
			h.setSquad((byte) 2);
			h.setActive(true);
			h.prepare();
			r.add(h);
		}

		battleReport.setEvents(l, r);

		/** 上半场控球率 */
		byte[] initBallRatioFirstHalf = readSevenBytes(dis);
		/** 下半场控球率 */
		byte[] initBallRatioLastHalf = readSevenBytes(dis);
		/** 上半场控球率 */
		byte[] initLateralRatioFirstHalf = readSevenBytes(dis);
		/** 下半场控球率 */
		byte[] initLateralRatioLastHalf = readSevenBytes(dis);

		// Four fixed 7-byte arrays, 28 bytes in all, follow the lineups: the first pair goes to
		// setHalfData, the second to setFullData.
		battleReport.setHalfData(initBallRatioFirstHalf, initBallRatioLastHalf);
		battleReport.setFullData(initLateralRatioFirstHalf, initLateralRatioLastHalf);

		HashMap<Byte, LiveTextRecord> skillMap = room.getSkillMap();

		/** 比赛动作信息长度 */
		short length = dis.readShort();
		// The action count is a signed short; a negative value makes this allocation throw.
		MatchAction[] m = new MatchAction[length];

		for (int i = 0; i < m.length; i++) {
			m[i] = readUnit(dis, module);
			byte action = m[i].getAction();

			if (skillMap.containsKey(action)) {
				LiveTextRecord r1 = skillMap.get(action);
				// Actions with a skill record get their time scaled by the playback speed: a delay
				// of 1500 ms at speed 1.5 gives 1000.
				int averTime = (int) (r1.getDelayMillis() / speed);
				m[i].setTime(averTime);
			}
		}
		battleReport.setSlices(m);

		// Runs after all slices are set, using the three times read at the start.
		battleReport.computeSpeed(currentTime, serverTime, matchTime);
		battleReport.setPlaybackRate(speed);

		DebugLog.log(battleReport + "");
		/** 是否有合法时序动作 */
		boolean valid = false;
		// The report counts as valid only if at least one slice has special flag 2; every slice is
		// still logged.
		for (int i = 0; i < m.length; i++) {
			byte special = m[i].getSpecialFlag();
			if (special == 2) {
				valid = true;
			}
			DebugLog.log("动作:" + i + "信息:" + m[i]);
		}

		if (valid) {
			// The first slice failing hasValidAction shows its round and text and stops, so no
			// scene change happens.
			for (int i = 0; i < m.length; i++) {
				MatchAction unit = m[i];
				boolean b = unit.hasValidAction();
				if (b)
					continue;
				GraphicsUtil.showToast(
						"服务器数据不合法。服务器请检查." + "战报ID:" + battleReport.getReportId() + "【当前进行的回合:" + unit.getRound() + "回合】--" + unit.getActionText());
				return;
			}

			byte dir = (byte) -1;
			// Modules 3, 4, 6, 7 and 8 switch to the match scene; any other module reloads it.
			if (module == 4 || module == 3 || module == 6
					|| module == 7 || module == 8) {
				SceneManager.getInstance().switchScene((byte)16, (byte)1, dir, module);
				return;
			}
			SceneManager.getInstance().reloadScene((byte)16, (byte)1, dir, module);
		} else {
			GraphicsUtil.showToast("服务器数据不合法。服务器请检查." + "战报ID:" + battleReport.getReportId() + "【动作切片不完整】");
		}
	}

	/**
	 * Reads one action record in fixed field order; any mismatch with the sender shifts every
	 * later field and every later record.
	 */
	private static final MatchAction readUnit(DataInputStream dis, byte primary) throws IOException {
		MatchAction m = new MatchAction();
		/**
		 * 错误代码-1无错 0：球权丢失。1：过人失败。2：抢断失败。3：扑球瞬间被击飞。4：传球瞬间被断下。5：扑球瞬间成功。6：要点点。7：达到射门位尝试射门。
		 */
		m.setResultCode(dis.readByte());
		m.setRound(dis.readShort());
		/** 当前球权所属队伍 */
		m.setBallSide(dis.readByte());
		/** 比分 */
		m.setScoreA(dis.readByte());
		m.setScoreB(dis.readByte());

		/**
		 * 点动作 0.球权丢失 1.过人 2.拖拉 3.假传 4.阵型选择 5.射门 6.丢球让队友拿 7.颠球。8带球撞倒 9.球门发球。10.飞身救球。11.守门员发球。
		 */
		byte actionMajor = dis.readByte();
		// Only action 4 carries an extra target position byte, so all later fields sit one byte
		// further on for that action.
		m.setAction(actionMajor);

		/** 目标位置Id (4,c,d) */
		if (actionMajor == 4)
			m.setTargetPosId(dis.readByte());

		/** 防守点动作： 1：造成伤害 2：铲断 3：压制不拼 4.封堵 5.减速 6.跟随不抢 7.压制撒腿当炮灰 8.盯人不抢 */
		m.setDefenseAction(dis.readByte());
		/** 攻击技能战斗力 */
		m.setAttackAbility(dis.readByte());
		/** 防守技能战斗力 */
		m.setDefenseAbility(dis.readByte());
		/** 攻击技能文字 */
		String name = GraphicsUtil.readString(dis);
		m.setAttackSkill(name);
		/** 防守技能文字 */
		name = GraphicsUtil.readString(dis);
		m.setDefenseSkill(name);

		m.setAttackerId(dis.readByte());
		m.setTargetId(dis.readByte());
		m.setNextActorId(dis.readByte());
		m.setMainDefenderId(dis.readByte());
		// Assist defenders are count-prefixed: one count byte, then that many bytes; a negative
		// count makes the allocation throw.
		byte re = dis.readByte();
		byte[] rear = new byte[re];
		for (int i = 0; i < re; i++) {
			rear[i] = dis.readByte();
		}
		m.setAssistDefenders(rear);
		m.setPkRate(dis.readByte());
		m.setPkResult(dis.readByte());
		m.setSpecialFlag(dis.readByte());
		m.setSwapFlag(dis.readByte());
		m.setOutType(dis.readByte());
		m.setCardType(dis.readByte());
		m.setGoalFlag(dis.readByte());
		// Animation ids are count-prefixed ints, so a count of 2 consumes 1 + 8 bytes.
		byte res = dis.readByte();
		int[] ret = new int[res];
		for (int i = 0; i < res; i++) {
			ret[i] = dis.readInt();
		}
		m.setAnimationIds(ret);
		return m;
	}

	/** 友谊赛成功 */
	private void readFriendBattle(DataInputStream dis) {

		try {
			// Result 0 carries a long id that opens the match; result 1 carries a message shown in
			// a dialog; any other result carries a message shown as a toast.
			byte result = dis.readByte();
			if (result == 0) {
				long id = dis.readLong();
				BallMapScene.openFor(id, true, primary);
			} else if (result == 1) {
				MessageBox mb = new MessageBox();
				String errString = GraphicsUtil.readString(dis);
				mb.setMessage(errString);
				// The confirm listener receives this codec.
				mb.setPositiveButton("确定", new FriendBattleListener(this));
				mb.show();
			} else {
				String error = GraphicsUtil.readString(dis);
				GraphicsUtil.showToast(error);
				DebugLog.log("解码友谊赛失败：【" + error + "】");
			}
		} catch (Exception e) {
			// Exceptions are caught here, so write() never sees failures from this parser.
			DebugLog.log("解码友谊赛异常");
		}
	}

	/** 获取战报槽位 */
	private void readBattleSlots(DataInputStream dis) throws IOException {
		// Each slot record is 29 bytes (long, byte, int, byte, int, byte, two score bytes, long),
		// so a count of 3 consumes 1 + 87 bytes.
		byte vacance = dis.readByte();
		BattleReport[] battleInfos = new BattleReport[vacance];
		for (int i = 0; i < battleInfos.length; i++) {
			battleInfos[i] = new BattleReport();
			battleInfos[i].setMatchTime(dis.readLong());
			battleInfos[i].setMatchType(dis.readByte());
			battleInfos[i].setPlayerId(dis.readInt());
			byte o = dis.readByte();
			battleInfos[i].setPossession(o);
			battleInfos[i].setFrameCount(dis.readInt());
			battleInfos[i].setPhase(dis.readByte());
			byte homeScore = dis.readByte();
			byte awayScore = dis.readByte();
			battleInfos[i].setScores(homeScore, awayScore);
			battleInfos[i].setReportId(dis.readLong());
		}

	}

	/** 读取7个字节 */
	private static final byte[] readSevenBytes(DataInputStream dis) throws IOException {
		byte[] v = new byte[7];
		for (int i = 0; i < v.length; i++) {
			v[i] = dis.readByte();
		}
		return v;
	}

	@Override
	public void write(short event, byte[] data) {
		// A null data array makes the stream constructor throw before the try, so that exception
		// leaves write() uncaught.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			// Events other than 1 to 4 parse nothing; parse exceptions from cases 1 to 3 end in
			// the catch below and are only logged.
			switch (event) {
			case 1:// 有战报显示出来
				readMatchResult(dis);
				break;
			case 2:

				// The codec's primary value is passed as the module, which selects the overtime
				// byte, the time source and switch versus reload.
				readBattleReport(dis, primary);
				break;
			case 3:
				readBattleSlots(dis);
				break;
			case 4:
				readFriendBattle(dis);
				break;
			}

		} catch (Exception e) {
			DebugLog.log("--- decode()...解码异常" + e.toString());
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
	}
}
