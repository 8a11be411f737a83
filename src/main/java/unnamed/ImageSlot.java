/*
 * State holder for one grid cell: kind, title, label, count, level, column and row, four display
 * flags, and optional front and back icons. Each icon is an ArmyDetail created and loaded only by
 * its create method, and the bitmap getters return null until that method has run. clear drops the
 * strings and releases both icons' bitmaps but keeps the numbers and flags, so the slot can be
 * filled again through the setters and create methods.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageSlot {
	private int kind;

	private String title;

	private ArmyDetail frontImage = null, backImage = null;

	private boolean visible, selected, locked, hidden;

	private byte col, row;

	private String label;

	private int count;

	private int level;

	public int getKind() {
		return kind;
	}

	public void setPosition(byte col, byte row) {
		this.col = col;
		this.row = row;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Bitmap getFrontBitmap() {

		return frontImage != null ? frontImage.getAvatar() : null;
	}

	public void createFrontImage(int iconId) {
		// An earlier front image is replaced without calling releaseBitmap on it; only clear
		// releases bitmaps.
		frontImage = new ArmyDetail();
		frontImage.loadIcon(iconId);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isSelected() {
		return selected;
	}

	public void createBackImage(int iconId) {
		backImage = new ArmyDetail();
		backImage.loadIcon(iconId);
	}

	public boolean isVisible() {
		return visible;
	}

	public String getLabel() {
		return label;
	}

	public Bitmap getBackBitmap() {

		return backImage != null ? backImage.getAvatar() : null;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public byte getCol() {
		return col;
	}

	public byte getRow() {
		return row;
	}

	/**
	 * Can be called repeatedly, because the null checks skip icons that were already released.
	 */
	public void clear() {
		title = null;

		label = null;
		if (frontImage != null) {
			frontImage.releaseBitmap();
			frontImage = null;
		}
		if (backImage != null) {
			backImage.releaseBitmap();
			backImage = null;
		}

	}
}
