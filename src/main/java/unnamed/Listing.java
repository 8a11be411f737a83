package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One advertisement listing of the ad centre (module 22, scene 15): the ad slots of
 * StageRewardScene, the choices of AdSelectDialog and the slots of StealPanel. A slot that holds
 * an ad shows its figure, an animation drawn centred on the slot by CoinBonusView.
 */
public class Listing {
	private byte id;
	private byte type;
	private byte openType;
	private byte level;
	private float value;
	private byte adLevel;
	private float adCost;
	private boolean ready;
	private boolean unlocked;
	private boolean settled;
	private String name;
	private short iconId;
	private long duration;
	private int income;
	private byte appearance;
	private boolean badge;
	private boolean selected;
	private Animator figure;

	public void setId(byte id) {
		this.id = id;
	}

	public byte getId() {
		return id;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	/**
	 * The item used when the listing of type other than 0 is opened.
	 */
	public void setOpenType(byte openType) {
		this.openType = openType;
	}

	public byte getOpenType() {
		return openType;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public byte getLevel() {
		return level;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	/**
	 * 1 when the slot waits for a higher ad-centre level, given by getAdCost.
	 */
	public void setAdLevel(byte adLevel) {
		this.adLevel = adLevel;
	}

	public byte getAdLevel() {
		return adLevel;
	}

	public void setAdCost(float adCost) {
		this.adCost = adCost;
	}

	public float getAdCost() {
		return adCost;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return ready;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setSettled(boolean settled) {
		this.settled = settled;
	}

	public boolean isSettled() {
		return settled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIconId(short iconId) {
		this.iconId = iconId;
	}

	/**
	 * The ad picture, adv/&lt;iconId&gt;.av.
	 */
	public Bitmap getIcon() {
		return ResourceCache.getAdvBitmap("" + iconId);
	}

	/**
	 * Running time of the ad in milliseconds.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getIncome() {
		return income;
	}

	/**
	 * Background of the slot: 1 to 3, anything else is the plain one.
	 */
	public void setAppearance(byte appearance) {
		this.appearance = appearance;
	}

	public byte getAppearance() {
		return appearance;
	}

	public void setBadge(boolean badge) {
		this.badge = badge;
	}

	public boolean hasBadge() {
		return badge;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Gives the listing its figure, the animation of the given key (an/&lt;key&gt;.act), played
	 * in a loop.
	 */
	public void setFigure(String key) {
		if (figure != null) {
			figure.release();
		}
		figure = new Animator(ResourceCache.getAnimation(key));
		figure.setLoopCount(-1);
		figure.play();
	}

	/**
	 * Draws the figure centred on (x, y); a listing without a figure draws nothing.
	 */
	public void draw(Canvas canvas, Paint paint, int x, int y) {
		if (figure != null) {
			figure.setPosition(x, y);
			figure.draw(canvas, paint);
		}
	}

	public void update() {
		if (figure != null) {
			figure.update();
		}
	}

	/**
	 * Stops the figure and drops the texts.
	 */
	public void release() {
		if (figure != null) {
			figure.release();
			figure = null;
		}
		name = null;
	}
}
