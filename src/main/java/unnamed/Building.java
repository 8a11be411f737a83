package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One building of the city map (CityManager). Its type (1 to 8, the place ids of
 * UiStyles.getPlaceName) is also its id in the module 7 packets. The map file gives its place and
 * sprite; the server gives its level, its upgrade state (0 idle, 1 upgrading until an end time)
 * and, through UpgradePacket.readBuildingInfo, the upgrade figures and the stat rows that
 * ItemInfoDialog2 shows.
 */
public class Building {
	private final CityManager owner;
	private final byte type;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private Animator sprite;

	private int level;
	private int nextLevel;
	private int progress;
	private byte state;
	/** System time at which the running upgrade ends. */
	private long endTime;
	/** Start of the upgrade, as sent for a friend's city. */
	private long timestamp;
	private boolean completed;
	private boolean focused;

	/** Seconds the next upgrade takes. */
	private long upgradeTime;
	private int upgradeCost;
	private int managerExp;
	private int fame;
	private int extra;
	private int currentValue;
	private int maxValue;
	private StatEntry[] stats;

	/**
	 * @param owner the map the building stands on
	 * @param type the building's place id
	 * @param spriteKey the key of its sprite in build/ (data/buildan.rui)
	 * @param x left edge on the map
	 * @param y top edge on the map
	 * @param width width of its footprint
	 * @param height height of its footprint
	 */
	public Building(CityManager owner, byte type, String spriteKey, int x, int y, int width,
			int height) {
		this.owner = owner;
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		sprite = new Animator(ResourceCache.getBuildAnimation(spriteKey));
		sprite.setPosition(x + (width >> 1), y + height);
		sprite.setAction(0);
		sprite.setLoopCount(-1);
		sprite.play();
	}

	/**
	 * Shows the building on its map: the view is centred on it and its menu opens (the task
	 * "前往" links). A missing building leaves the map as it is.
	 */
	public static void select(Building building) {
		if (building != null) {
			building.owner.scrollTo(building.x + (building.width >> 1),
					building.y + (building.height >> 1));
			building.owner.setSelected(building);
		}
	}

	public byte getType() {
		return type;
	}

	public String getName() {
		return UiStyles.getPlaceName(type);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getScreenX() {
		return x - owner.getOffsetX();
	}

	public int getScreenY() {
		return y - owner.getOffsetY();
	}

	public int getCenterX() {
		return getScreenX() + (width >> 1);
	}

	public int getCenterY() {
		return getScreenY() + (height >> 1);
	}

	/**
	 * A focused building is the guide's target: it is outlined and still answers taps while the
	 * map is disabled.
	 */
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}

	/**
	 * Whether the map point lies on the building.
	 */
	public boolean contains(int mapX, int mapY) {
		return mapX >= x && mapX < x + width && mapY >= y && mapY < y + height;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setNextLevel(int nextLevel) {
		this.nextLevel = nextLevel;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * 0 ends an upgrade; an upgrade starts with setRemainingTime.
	 */
	public void setState(byte state) {
		this.state = state;
	}

	public boolean isUpgrading() {
		return state == 1;
	}

	/**
	 * Starts (or corrects) the running upgrade: it ends the given milliseconds from now.
	 */
	public void setRemainingTime(long millis) {
		state = 1;
		endTime = System.currentTimeMillis() + millis;
	}

	/**
	 * Milliseconds left of the running upgrade, 0 once it is due.
	 */
	public long getRemainingTime() {
		long left = endTime - System.currentTimeMillis();
		return left > 0 ? left : 0;
	}

	/**
	 * The start of an upgrade in a friend's city.
	 */
	public void setTimestamp(long timestamp) {
		state = 1;
		this.timestamp = timestamp;
	}

	/**
	 * Whether the upgrade in a friend's city has finished and waits to be collected.
	 */
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setUpgradeTime(long seconds) {
		upgradeTime = seconds;
	}

	public long getUpgradeTime() {
		return upgradeTime;
	}

	public void setUpgradeCost(int cost) {
		upgradeCost = cost;
	}

	public int getUpgradeCost() {
		return upgradeCost;
	}

	public void setManagerExp(int exp) {
		managerExp = exp;
	}

	public int getManagerExp() {
		return managerExp;
	}

	public void setFame(int fame) {
		this.fame = fame;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setCurrentValue(int value) {
		currentValue = value;
	}

	public void setMaxValue(int value) {
		maxValue = value;
	}

	/**
	 * A new stat row of this building; the decoder fills it and hands the rows back with setStats.
	 */
	public StatEntry addStat() {
		return new StatEntry(this);
	}

	public void setStats(StatEntry[] stats) {
		this.stats = stats;
	}

	public StatEntry[] getStats() {
		return stats;
	}

	/**
	 * A new row for the manager experience line of the upgrade preview.
	 */
	public StatEntry getExpStat() {
		return new StatEntry(this);
	}

	void update() {
		sprite.update();
	}

	/**
	 * Draws the building in map coordinates: its sprite, an outline when selected or focused, its
	 * name and level below, and the time left while it is upgrading.
	 */
	void draw(Canvas canvas, Paint paint, boolean selected) {
		sprite.draw(canvas, paint);
		if (selected || focused) {
			int color = focused ? 0xFFFFFF00 : 0xFF00FF00;
			GraphicsUtil.strokeRect(canvas, paint, color, x, y, width, height, 2);
		}
		int cx = x + (width >> 1);
		GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, getName() + " Lv" + level, -1, cx,
				y + height + 2, Graphics.HCENTER | Graphics.TOP);
		if (state == 1 && endTime != 0) {
			GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, GraphicsUtil.formatTime(getRemainingTime()),
					0xFF00FF00, cx, y - 2, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	void release() {
		if (sprite != null) {
			sprite.release();
			sprite = null;
		}
		stats = null;
	}
}
