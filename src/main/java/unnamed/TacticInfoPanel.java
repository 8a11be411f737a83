/*
 * A tactic task whose label text is built from its description string. The description holds
 * comma-separated groups of '|'-separated ids; each group becomes court position names followed by
 * an action name, looked up in a position map loaded once per class. createLabel wraps that text
 * with the tactic name and bonus percent and colours the label's segments by index.
 */
package unnamed;

import java.util.HashMap;

public class TacticInfoPanel extends BaseTask {
	/**
	 * Loaded when the class initialises; keys are Byte position ids and values are CourtPosition
	 * objects.
	 */
	public static HashMap ballPositionMap = DataLoader.loadCourtPositions("data/ballmapposition.rui");

	public TacticInfoPanel() {
		setCategory((byte) 1);
	}

	/**
	 * In each group, every field but the last is a position id and the last is an action id. For
	 * "1|2|3" this appends \r, the names of positions 1 and 2 joined by 、, then \r选择, the name of
	 * action 3 and \r; groups are separated by commas. A field that is not a number makes
	 * Integer.parseInt throw.
	 */
	public String describeSkills() {
		// Split e.g. "1|2|3,4|5|6" into ["1|2|3", "4|5|6"]
		String[] parts = description.split(",");

		String result;
		if (parts == null) {
			result = "暂无效果";
		} else {
			// Split each part into its individual numeric fields
			String[][] fields = new String[parts.length][];
			if (parts != null) {
				for (int i = 0; i < parts.length; i++) {
					fields[i] = parts[i].split("\\|");
				}
			}

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < fields.length; i++) {
				int fieldCount = fields[i].length;
				sb.append("\r");
				for (int j = 0; j < fieldCount; j++) {
					if (j == fieldCount - 1) {
						// Last field of the group
						sb.append("\r选择"
								+ MatchAction.getActionName(
										(byte) Integer.parseInt(fields[i][j]))
								+ "\r");
					} else {
						byte pos = (byte) Integer.parseInt(fields[i][j]);
						sb.append(""
								+ ((CourtPosition) ballPositionMap
										.get(Byte.valueOf(pos))).getName());
						// The separator goes only between positions, because the last field is the
						// action.
						if (j < fieldCount - 2) {
							sb.append("、");
						}
					}
				}
				if (i < fields.length - 1) {
					sb.append(",");
				}
			}
			result = sb.toString();
		}
		return result;
	}

	@Override
	public TextLabel2 createLabel(int width, int x, int y) {
		TextLabel2 panel = new TextLabel2(width, x, y);

		panel.setText("战术\r["
				+ name
				+ "]\r效果："
				+ describeSkills() + "几率提高\r" + getBonusPercent() + "%\r");

		// Segments 0 to 4 alternate blue and white, starting with blue; segment 5 is blue; 6 to 8
		// alternate white and blue. The second-to-last and last segments are then set to blue and
		// green, overriding the earlier rules.
		int len = panel.getSegments().length;
		for (int i = 0; i < len; i++) {
			if (i < 5) {
				if (i % 2 == 0) {
					panel.setSegmentColor(i, 0xff40d0ff); //蓝色
				} else {
					panel.setSegmentColor(i, 0xffffffff); //白色
				}
			} else if (i == 5) {
				panel.setSegmentColor(i, 0xff40d0ff);
			} else if (i < 9) {
				if (i % 2 == 0) {
					panel.setSegmentColor(i, 0xffffffff);
				} else {
					panel.setSegmentColor(i, 0xff40d0ff);
				}
			}
			if (i == len - 2) {
				panel.setSegmentColor(i, 0xff40d0ff);
			}
			if (i == len - 1) {
				panel.setSegmentColor(i, 0xff00ec2c);
			}
		}
		return panel;
	}

	/** The positions the tactic marks on a team view, as BallTeamScene selects them: its id. */
	public int getPositions() {
		return getId();
	}

	@Override
	public void tick() {
		super.tick();
	}

}
