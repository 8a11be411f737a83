package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One slot of the star bar (module 32, ArmyScene): read by GamePacketCodec2.readItem and shown
 * by a TradeItemPanel. The slot type is 0 closed, 1 open and empty, 2 holding a listed player
 * (hero id, asking price, rank, name and figure) and 3 ready to be opened.
 */
public class TrainingInfo {
	private byte slot;
	/**
	 * For a listed player the most hypes allowed.
	 */
	private byte index;
	private byte status;
	/**
	 * The bar level that opens a closed slot, or the hypes done for a listed player.
	 */
	private byte level;
	private boolean locked;
	private int heroId;
	private int cost;
	private int remainingTime;
	private byte heroType;
	private byte rank;
	private String title;

	public void setSlot(byte slot) {
		this.slot = slot;
	}

	public byte getType() {
		return slot;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	public byte getMaxHypeCount() {
		return index;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return status;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public byte getHypeCount() {
		return level;
	}

	public byte getUnlockLevel() {
		return level;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}

	public int getHeroId() {
		return heroId;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	/**
	 * The asking price in coins.
	 */
	public int getValue() {
		return cost;
	}

	public void setRemainingTime(int remainingTime) {
		this.remainingTime = remainingTime;
	}

	/**
	 * The listing time left; 0 once it has run out.
	 */
	public int getExtra() {
		return remainingTime;
	}

	public void setHeroType(byte heroType) {
		this.heroType = heroType;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public byte getRank() {
		return rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return title;
	}

	/**
	 * Draws the player's figure (player/&lt;type&gt;.av) standing on (x, y).
	 */
	public void render(Canvas canvas, Paint paint, int x, int y) {
		Bitmap figure = ResourceCache.getPlayerBitmap("" + heroType);
		if (figure != null) {
			GraphicsUtil.drawBitmap(canvas, paint, figure, x, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	public void release() {
		title = null;
	}
}
