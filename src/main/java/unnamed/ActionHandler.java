package unnamed;

import java.util.ArrayList;

/**
 * A formation (阵型) and the heroes placed in it: the research entry of category 3, the lineup
 * decoded by BallHeroProtocol.decodeLineup and GamePacket.readConfig, the team lineup kept in
 * FormationState and the guild/team of a PlayerInfo. The id is the formation number that keys the
 * formation and tactic tables (id * 10 + slot).
 */
public class ActionHandler extends BaseTask {
	private ArrayList heroes;

	public ActionHandler() {
		setCategory((byte) 3);
	}

	/** The BallHero list, or null when the lineup carries no heroes. */
	public ArrayList getHeroes() {
		return heroes;
	}

	public void setHeroes(ArrayList heroes) {
		this.heroes = heroes;
	}

	@Override
	public TextLabel2 createLabel(int x, int y, int width) {
		TextLabel2 label = new TextLabel2(x, y, width);
		label.setAnchorFlags(20);
		label.setTextColor(-1);
		label.setText("阵型\r[" + name + "]\r" + getLevel() + "级\r" + (description == null ? "" : description) + "\r"
				+ value + "%\r");
		label.setSegmentColor(0, 0xFF40D0FF);
		label.setSegmentColor(1, 0xFFFFFFFF);
		label.setSegmentColor(2, 0xFF40D0FF);
		label.setSegmentColor(3, 0xFFFFFFFF);
		label.setSegmentColor(4, 0xFF00EC2C);
		return label;
	}

	/**
	 * Drops the hero list (the heroes themselves belong to their screens) and the texts.
	 */
	@Override
	public void release() {
		super.release();
		heroes = null;
	}
}
