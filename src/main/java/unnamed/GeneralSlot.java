package unnamed;

import android.graphics.Bitmap;

/**
 * One box of the legion battle reward grid (module 21): GameStateHandler fills three rows of
 * them and BattleRewardDialog hands each to a PlayerIconView, which draws the name on top, the
 * icon in the middle and the tag below, or only the count while the box is still closed.
 */
public class GeneralSlot {
	/**
	 * Sent only for the third row; a closed box of that row shows it as its count.
	 */
	private int id;
	private boolean active;
	private String name;
	/**
	 * Icon number of the box content, drawn from icon/&lt;n&gt;.av.
	 */
	private short level;
	private String tag;

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return id;
	}

	public void setEnabled(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * A box without content sends no request when tapped.
	 */
	public boolean isEmpty() {
		return !active;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return name;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public Bitmap getIcon() {
		return active ? ResourceCache.getIconBitmap("" + level) : null;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return tag;
	}
}
