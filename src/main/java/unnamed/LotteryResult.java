package unnamed;

/**
 * The lottery window of module 23 (BoxDataHandler reply 4): one row per prize with its icon,
 * description and how many are left. The player taps a prize that can still be drawn and
 * confirms; the choice goes out as 23/5 (getSelectedIndex), and a successful reply calls refresh,
 * which counts the prize down.
 */
public class LotteryResult extends SelectionWindow {
	private String[] descriptions;
	private String[] icons;
	private int[] counts;
	private byte[] drawable;
	private TextLabel[] rows;
	private TextLabel confirmButton;
	private int selectedIndex;

	public LotteryResult() {
		super(420, 360);
		setListener(new SimpleRequestListener(this));
	}

	/**
	 * @param descriptions the prize texts
	 * @param icons the prize icon keys (icon/&lt;key&gt;.av)
	 * @param counts how many of each prize are left
	 * @param drawable 1 for a prize that can still be drawn
	 */
	public void setData(String[] descriptions, String[] icons, int[] counts, byte[] drawable) {
		this.descriptions = descriptions;
		this.icons = icons;
		this.counts = counts;
		this.drawable = drawable;
		selectedIndex = -1;
		for (int i = 0; i < drawable.length; i++) {
			if (drawable[i] == 1) {
				selectedIndex = i;
				break;
			}
		}
		buildRows();
	}

	private void buildRows() {
		contentArea.clearChildren();
		int rowHeight = 50;
		rows = new TextLabel[descriptions.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new TextLabel(10, 10 + i * (rowHeight + 4), contentArea.getWidth() - 20,
					rowHeight);
			rows[i].setBitmap(ResourceCache.getIconBitmap(icons[i]));
			rows[i].setBitmapAlign(Graphics.LEFT | Graphics.VCENTER);
			rows[i].setText(descriptions[i] + " x" + counts[i]);
			rows[i].setIndex(i);
			rows[i].setTouchable(drawable[i] == 1);
			rows[i].setPlainColor(drawable[i] == 1 ? -1 : 0xFF808080);
			contentArea.addChild(rows[i]);
		}
		markSelection();
		confirmButton = new TextLabel(contentArea.getWidth() >> 1, contentArea.getHeight() - 8);
		confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
		confirmButton.setText("确定");
		confirmButton.setAnchorFlags(Graphics.HCENTER | Graphics.BOTTOM);
		confirmButton.setTouchable(selectedIndex >= 0);
		contentArea.addChild(confirmButton);
	}

	private void markSelection() {
		for (int i = 0; i < rows.length; i++) {
			rows[i].setImage(i == selectedIndex ? ResourceCache.getUiBitmap(192)
					: ResourceCache.getUiBitmap(191));
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * The drawn prize is one fewer; when none is left it can no longer be chosen.
	 */
	public void refresh() {
		if (selectedIndex < 0) {
			return;
		}
		counts[selectedIndex]--;
		if (counts[selectedIndex] <= 0) {
			drawable[selectedIndex] = 0;
			selectedIndex = -1;
		}
		buildRows();
	}

	@Override
	public void show() {
		showBase();
	}

	@Override
	public void update() {
		super.update();
		if (button != null && button.isClicked()) {
			dismiss();
		} else if (confirmButton != null && confirmButton.isClicked()) {
			if (listener != null) {
				listener.onResult(this, selectedIndex);
			}
		} else if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].isClicked()) {
					selectedIndex = i;
					markSelection();
					break;
				}
			}
		}
	}

	@Override
	public void release() {
		super.release();
		rows = null;
		confirmButton = null;
		descriptions = null;
		icons = null;
	}
}
