package unnamed;

/**
 * One stage-challenge battle report (GamePacket2 reply 1): who cleared how many stages and what
 * they won, the reward drawn in its own colour. ChallengeScreen keeps the latest five and
 * BattleReportPanel lists them under "战报".
 */
public class RankEntry {
	private String name;
	private short stage;
	private String reward;
	private int rewardColor;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The number of stages cleared.
	 */
	public void setPower(short stage) {
		this.stage = stage;
	}

	public short getStage() {
		return stage;
	}

	/**
	 * The reward text.
	 */
	public void setTitle(String reward) {
		this.reward = reward;
	}

	public String getReward() {
		return reward;
	}

	/**
	 * The colour (ARGB) of the reward text.
	 */
	public void setScore(int rewardColor) {
		this.rewardColor = rewardColor;
	}

	public int getRewardColor() {
		return rewardColor;
	}

	public void release() {
		name = null;
		reward = null;
	}
}
