package unnamed;

import java.util.List;

/**
 * The reward conditions of an activity item (type 5 pages of ActivityRewardDialog): a text and
 * one ItemRecord per reward step, drawn as RankBadges. While its page is shown it is the current
 * condition (GameData.condition) that a tapped badge claims through module 53.
 */
public class Condition {
	private int id;
	private String text;
	private List records;

	/**
	 * @param id the activity the condition belongs to
	 */
	public Condition(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * @param records ItemRecords owned by this condition
	 */
	public void setRecords(List records) {
		this.records = records;
	}

	public List getRecords() {
		return records;
	}

	/**
	 * Called each frame while the condition's page is shown.
	 */
	public void update() {
		GameData.condition = this;
	}

	public void release() {
		if (GameData.condition == this) {
			GameData.condition = null;
		}
		text = null;
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				((ItemRecord) records.get(i)).clearAll();
			}
			records.clear();
			records = null;
		}
	}
}
