package unnamed;

import android.graphics.Bitmap;

/**
 * One research entry of the research screen (SceneFriends): a formation, tactic or ability that
 * the manager can level up. HeroPacketCodec and BallHeroProtocol fill it from module 18/9 replies;
 * the category (1 tactic, 2 ability, 3 formation) chooses the subclass (TacticInfoPanel,
 * SkillInfoPanel, ActionHandler). State 1 means an upgrade is running: the cost field then holds
 * the remaining seconds, which tick() counts down.
 */
public class BaseTask {
	private byte category;
	private int id;
	protected String name;
	private byte state;
	private short level;
	private String icon;
	/** Effect text: for tactics "positions|action,..." ids, for abilities "id|id" attribute ids. */
	protected String description;
	/** Current bonus in percent. */
	protected float value;
	private float nextBonus;
	private short upgradeItemId;
	private int cost;
	private int timeSeconds;
	private boolean active;
	private int remainingTime;
	private long lastTick;

	public byte getCategory() {
		return category;
	}

	public void setCategory(byte category) {
		this.category = category;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Abilities take their icon from the icon folder, formations and tactics from the tactics
	 * folder. Null while no icon name is set.
	 */
	public Bitmap getIcon() {
		if (icon == null || icon.length() == 0) {
			return null;
		}
		return category == 2 ? ResourceCache.getIconBitmap(icon) : ResourceCache.getTacticsBitmap(icon);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getBonusPercent() {
		return value;
	}

	public float getNextBonus() {
		return nextBonus;
	}

	public void setNextBonus(float nextBonus) {
		this.nextBonus = nextBonus;
	}

	public short getUpgradeItemId() {
		return upgradeItemId;
	}

	public void setUpgradeItemId(short upgradeItemId) {
		this.upgradeItemId = upgradeItemId;
	}

	public int getCost() {
		return cost;
	}

	/**
	 * While an upgrade runs (state 1) the value is the remaining time in seconds and restarts the
	 * countdown; set the state first.
	 */
	public void setCost(int cost) {
		this.cost = cost;
		if (state == 1) {
			remainingTime = cost;
			lastTick = System.currentTimeMillis();
		}
	}

	public int getTimeSeconds() {
		return timeSeconds;
	}

	public void setTimeSeconds(int timeSeconds) {
		this.timeSeconds = timeSeconds;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Seconds left of a running upgrade, 0 when none runs. */
	public int getRemainingTime() {
		return state == 1 ? remainingTime : 0;
	}

	/**
	 * Counts the running upgrade down by the whole seconds passed since the last tick.
	 */
	public void tick() {
		if (state != 1 || remainingTime <= 0) {
			return;
		}
		long now = System.currentTimeMillis();
		int passed = (int) ((now - lastTick) / 1000L);
		if (passed > 0) {
			remainingTime = Math.max(0, remainingTime - passed);
			lastTick += passed * 1000L;
		}
	}

	/**
	 * The detail label of the research screen: name, level and current bonus, as '\r' segments.
	 */
	public TextLabel2 createLabel(int x, int y, int width) {
		TextLabel2 label = new TextLabel2(x, y, width);
		label.setAnchorFlags(20);
		label.setTextColor(-1);
		label.setText("[" + name + "]\r" + level + "级\r" + (description == null ? "" : description) + "\r"
				+ value + "%\r");
		label.setSegmentColor(0, 0xFF40D0FF);
		label.setSegmentColor(1, 0xFFFFFFFF);
		label.setSegmentColor(2, 0xFF40D0FF);
		label.setSegmentColor(3, 0xFF00EC2C);
		return label;
	}

	public void release() {
		name = null;
		description = null;
		icon = null;
	}
}
