package unnamed;

/**
 * One line of the stage-challenge ranking (GamePacket2 reply 0): a manager and the furthest
 * stage reached, drawn as "第N名" rows by BattleReportPanel.
 */
public class PlayerInfo2 {
	private String name;
	private short stage;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The furthest stage the manager reached.
	 */
	public void setPower(short stage) {
		this.stage = stage;
	}

	public short getStage() {
		return stage;
	}

	public void clearName() {
		name = null;
	}
}
