package unnamed;

import android.graphics.Bitmap;

/**
 * A special skill (必杀): the manager's own skills (PlayerData.getSkills(), filled by
 * DataReader.readSkill) that can be taught to players, and the skills a BallHero carries
 * (BallHeroDecoder section 5: id, level, name).
 */
public class Skill {
	private int id;
	private short level;
	private short maxLevel;
	private String name;
	private int iconId;
	private String description;
	private String recommendedPosition;
	private short requiredLevel;
	private String upgradeText;
	private boolean active;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public void setMaxLevel(short maxLevel) {
		this.maxLevel = maxLevel;
	}

	/** True once the level has reached the maximum level (a maximum of 0 means unknown). */
	public boolean isMaxLevel() {
		return maxLevel > 0 && level >= maxLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The icon id; a skill read without one uses its skill id. */
	public int getIconId() {
		return iconId != 0 ? iconId : id;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public Bitmap getIcon() {
		return ResourceCache.getIconBitmap("" + getIconId());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRecommendedPosition() {
		return recommendedPosition;
	}

	public void setRecommendedPosition(String recommendedPosition) {
		this.recommendedPosition = recommendedPosition;
	}

	/** The manager level needed to learn or use the skill. */
	public short getRequiredLevel() {
		return requiredLevel;
	}

	public void setRequiredLevel(short requiredLevel) {
		this.requiredLevel = requiredLevel;
	}

	public boolean meetsLevelRequirement() {
		return PlayerData.getInstance().getLevel() >= requiredLevel;
	}

	/** The next-level text in four '\r' segments, as LevelDialog colours it. */
	public String getUpgradeText() {
		return upgradeText;
	}

	public void setUpgradeText(String upgradeText) {
		this.upgradeText = upgradeText;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void release() {
		name = null;
		description = null;
		recommendedPosition = null;
		upgradeText = null;
	}
}
