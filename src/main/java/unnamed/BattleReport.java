/*
 * Holds one match's report data, filled in through setters, and derives a few values from it.
 * computeSpeed turns a point in time into a slice index, and getResult gives a win/loss/draw code.
 * The side-order tables choose which team name comes first, and toString prints a readable dump of
 * every stats array. release frees the events and slices and drops the stats arrays.
 */
package unnamed;

import java.util.ArrayList;

public class BattleReport {

	/**
	 * Side order tables: index 0 is the first side shown. A value of 1 means team A and 2 means
	 * team B.
	 */
	public static final byte[] SIDE_FORWARD = new byte[] {
		1, 2
	};

	public static final byte[] SIDE_BACKWARD = new byte[] {
		2, 1
	};

	private long reportId;

	private byte scoreA;
	private byte scoreB;

	private boolean ended;

	private MatchAction[] slices;

	private byte counterA;
	private byte counterB;

	private ArrayList eventsA;
	private ArrayList eventsB;

	private byte[] halfDataA;
	private byte[] halfDataB;
	private byte[] fullDataA;
	private byte[] fullDataB;


	private byte possession;
	private byte cornersA;
	private byte cornersB;

	private boolean overtime;

	private int speed = 0;

	private int frameCount;

	private String teamAName;
	private String teamBName;

	private long matchTime;
	private byte matchType;
	private byte phase;

	private int playerId;

	private float playbackRate = 1;
	/**
	 * Maps a stats index to a label. toString treats each array position as an event code, so
	 * arrays are ordered 0 possession to 6 successful passes, and positions past 6 print as
	 * unknown.
	 */
	private static final String getEventName(byte type) {
		String text = "";

		switch (type) {
		case 2:
			text = "进球";
			break;

		case 4:
			text = "射门";
			break;

		case 1:
			text = "犯规";
			break;

		case 5:
			text = "抢断";
			break;

		case 3:
			text = "传球";
			break;
		case 6:
			text = "成功传球";
			break;
		case 0:
			text = "控球";
			break;

		default:
			text = "未知";

		}

		return text;
	}

	private static String getMatchTypeName(byte type) {

		String text = "";
		switch (type) {
		case 0:
			text = "测试赛 ";
			break;
		case 1:
			text = "荣誉之战";
			break;
		case 2:
			text = "荣誉之战军团";
			break;
		case 3:
			text = "联赛";
			break;
		case 4:
			text = "千层塔";
			break;
		case 5:
			text = "杯赛";
			break;
		case 6:
			text = "1V1挑战赛";
			break;

		default:
			text = "未知";
		}
		return text;
	}

	public int getSpeed() {
		return this.speed;
	}

	public void setMatchType(byte type) {
		this.matchType = type;
	}

	public void setCorners(byte a, byte b) {
		this.cornersA = a;
		this.cornersB = b;
	}

	public void setPlaybackRate(float rate) {
		this.playbackRate = rate;
	}

	public void setPlayerId(int id) {
		this.playerId = id;

	}

	public void setMatchTime(long time) {
		this.matchTime = time;
	}

	/**
	 * Gives the slice index matching randomTime: the elapsed fraction times the slice count. For
	 * example, start 0, end 100, random 25 and 40 slices give 25000*40/100000 = 10. setSlices must
	 * be called first; otherwise speed is left unchanged.
	 */
	public void computeSpeed(long startTime, long endTime, long randomTime) {
		if (slices == null) {

			DebugLog.log("请先设置动作切片。。");
		} else {
			long allSeconds = Math.abs(endTime - startTime) * 1000L;
			int sliceCount = slices.length;

			// The factor of 1000 is applied to both the elapsed span and the total span, so it
			// cancels. Only the ratio matters.
			this.speed = (int) (((Math.abs(randomTime - startTime) * 1000) * sliceCount) / allSeconds);
			// An index at or past the last slice falls back to 0, so playback starts from the
			// beginning.
			if (speed >= sliceCount) {
				String s = "服务器的时间不对哟。。。。";
				DebugLog.log(s);

				speed = 0;
			}

		}
	}

	public void setTeamNames(String nameA, String nameB) {
		teamAName = nameA;
		teamBName = nameB;
	}

	public void setEvents(ArrayList events1, ArrayList events2) {
		this.eventsA = events1;
		this.eventsB = events2;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	public void setHalfData(byte[] data1, byte[] data2) {
		this.halfDataA = data1;
		this.halfDataB = data2;
	}

	public void setSlices(MatchAction[] slices) {
		this.slices = slices;
	}

	public long getReportId() {
		return reportId;
	}


	public void setPossession(byte p) {
		this.possession = p;
	}

	public void setCounters(byte a, byte b) {
		counterA = a;
		counterB = b;
	}

	public void setFrameCount(int s) {
		this.frameCount = s;
	}

	public void setReportId(long id) {
		this.reportId = id;
	}

	public void setOvertime(boolean i) {
		this.overtime = i;
	}

	public void setFullData(byte[] fullData1, byte[] fullData2) {
		this.fullDataA = fullData1;
		this.fullDataB = fullData2;
	}

	/**
	 * Reads team A's full-match stats only. The index must lie within that array.
	 */
	public byte getFullDataAt(int index) {
		return fullDataA[index];
	}

	/**
	 * flag true gives team A's name and false gives team B's; getTeamNameB mirrors this with the
	 * other index.
	 */
	public String getTeamNameA(boolean flag) {
		byte[] sides = flag ? SIDE_FORWARD : SIDE_BACKWARD;
		return (sides[0] == 1 ? this.teamAName : (sides[0] == 2 ? this.teamBName : "未知"));
	}

	public void setPhase(byte phase) {
		this.phase = phase;
	}


	public void setScores(byte scoreA, byte scoreB) {
		this.scoreA = scoreA;
		this.scoreB = scoreB;
	}

	public boolean isEnded() {
		return ended;
	}

	public byte getScoreA() {
		return scoreA;
	}

	public String getTeamNameB(boolean flag) {
		byte[] sides = flag ? SIDE_FORWARD : SIDE_BACKWARD;
		return (sides[1] == 1 ? this.teamAName : (sides[1] == 2 ? this.teamBName : "未知"));
	}

	public byte getScoreB() {
		return scoreB;
	}

	/**
	 * Returns 1 when flag is true and 2 otherwise.
	 */
	public byte getSideFirst(boolean flag) {
		byte[] sides = flag ? SIDE_FORWARD : SIDE_BACKWARD;
		return sides[0];
	}


	public String getTeamAName() {
		return this.teamAName;
	}

	public String getTeamBName() {
		return this.teamBName;
	}

	public byte getCounterA() {
		return counterA;
	}

	public byte getCounterB() {
		return counterB;
	}

	public boolean isOvertime() {
		return overtime;
	}

	public ArrayList getEventsA() {
		return eventsA;
	}

	public ArrayList getEventsB() {
		return eventsB;
	}

	public byte[] getHalfDataA() {
		return halfDataA;
	}

	public byte[] getHalfDataB() {
		return halfDataB;
	}

	public byte[] getFullDataA() {
		return fullDataA;
	}

	public byte[] getFullDataB() {
		return fullDataB;
	}

	public MatchAction[] getSlices() {
		return slices;
	}

	/**
	 * Result codes: 4 when A scored more, 5 when B scored more, 6 on a draw.
	 */
	public byte getResult() {
		byte result = 0;
		if (scoreA > scoreB) {
			result = 4;
		} else if (scoreA < scoreB) {
			result = 5;
		} else {
			result = 6;
		}
		return result;
	}

	public boolean isWinA() {
		return scoreA > scoreB;
	}

	/**
	 * Every event entry is cast to BallHero and released, skipping nulls. Afterwards the getters
	 * return null for events, stats and slices.
	 */
	public void release() {
		if (eventsA != null) {
			for (int i = 0; i < eventsA.size(); i++) {
				BallHero bh = (BallHero) eventsA.get(i);
				if (bh != null) {
					bh.release();
				}
			}
			eventsA.clear();
			eventsA = null;
		}
		if (eventsB != null) {
			for (int i = 0; i < eventsB.size(); i++) {
				BallHero bh = (BallHero) eventsB.get(i);
				if (bh != null) {
					bh.release();
				}
			}
			eventsB.clear();
			eventsB = null;
		}
		this.halfDataA = null;
		this.halfDataB = null;
		this.fullDataA = null;
		this.fullDataB = null;

		if (slices != null) {
			for (int i = 0; i < slices.length; i++) {
				if (slices[i] != null) {
					slices[i].clear();
					slices[i] = null;
				}
			}
			slices = null;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("战报ID:").append(reportId + "\n");
		sb.append("aName:").append(teamAName + "\n");
		sb.append("bName:").append(teamBName + "\n");

		sb.append("比赛时间:").append(GraphicsUtil.formatTime(matchTime) + "\n");
		sb.append("比赛类型:").append(getMatchTypeName(matchType) + "\n");

		sb.append("a:b====").append(scoreA + ":" + scoreB + "\n");

		sb.append("a半场数据:");
		for (byte i = 0; i < halfDataA.length; i++) {
			sb.append(getEventName(i) + ":" + halfDataA[i] + ",");
		}
		sb.append("\n");
		sb.append("b半场数据:");
		for (byte i = 0; i < halfDataB.length; i++) {
			sb.append(getEventName(i) + ":" + halfDataB[i] + ",");
		}
		sb.append("\n");
		sb.append("a全场数据:");
		for (byte i = 0; i < fullDataA.length; i++) {
			sb.append(getEventName(i) + ":" + fullDataA[i] + ",");
		}
		sb.append("\n");
		sb.append("b全场数据:");
		for (byte i = 0; i < fullDataB.length; i++) {
			sb.append(getEventName(i) + ":" + fullDataB[i] + ",");
		}
		sb.append("\n");
		return sb.toString();
	}
}
