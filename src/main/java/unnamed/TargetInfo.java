package unnamed;

import android.graphics.Bitmap;

/**
 * A study-travel target as InfoPanel shows it: a value text, a label drawn in the target's own
 * colour, and an icon.
 */
public class TargetInfo {
	private String value;
	private String label;
	private int color;
	private Bitmap icon;

	public TargetInfo(String value, String label, int color, Bitmap icon) {
		this.value = value;
		this.label = label;
		this.color = color;
		this.icon = icon;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The colour the label is drawn in.
	 */
	public int getCount() {
		return color;
	}

	public Bitmap getIcon() {
		return icon;
	}
}
