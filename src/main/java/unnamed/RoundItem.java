package unnamed;

import android.graphics.Bitmap;

/**
 * One match of a league round as RoundPanel draws it: the two managers (id, avatar and name on
 * each side) and, once played, the score and the report that replays it.
 */
public class RoundItem {
	private int id;
	private int rightId;
	private int avatar;
	private int rightAvatar;
	private String leftText;
	private String rightText;
	private boolean active;
	private int scoreA;
	private int scoreB;
	private long timestamp;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setRightId(int rightId) {
		this.rightId = rightId;
	}

	public int getRightId() {
		return rightId;
	}

	/**
	 * The avatar ids of both managers, keys of the avatar table ArmyDetail.items.
	 */
	public void setAvatars(int avatar, int rightAvatar) {
		this.avatar = avatar;
		this.rightAvatar = rightAvatar;
	}

	public Bitmap getIcon() {
		return avatarImage(avatar);
	}

	public Bitmap getRightIcon() {
		return avatarImage(rightAvatar);
	}

	private static Bitmap avatarImage(int avatarId) {
		return ((AppearanceData) ArmyDetail.items.get(Integer.valueOf(avatarId))).getImage();
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public String getLeftText() {
		return leftText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public String getRightText() {
		return rightText;
	}

	/**
	 * Marks the match as played with its final score and the id of its battle report.
	 */
	public void setResult(int scoreA, int scoreB, long timestamp) {
		this.active = true;
		this.scoreA = scoreA;
		this.scoreB = scoreB;
		this.timestamp = timestamp;
	}

	public boolean isActive() {
		return active;
	}

	public int getColorA() {
		return scoreA;
	}

	public int getColorB() {
		return scoreB;
	}

	/**
	 * The battle report id of the played match.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void release() {
		leftText = null;
		rightText = null;
	}
}
