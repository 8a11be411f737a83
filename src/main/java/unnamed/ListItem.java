package unnamed;

/**
 * One entry of the activity list: a title bar button (title and time) that toggles the entry,
 * and, while the entry is expanded, its rich-text description below it. A press on the title bar
 * is reported to the owner as {@code handleResult(this, titleButton, index)}; the owner flips the
 * entry's expansion and rebuilds the list, since the item's height follows it.
 */
public class ListItem extends Widget {
	/** Fits the activity dialog's 650 px task list, placed 2 px in. */
	private static final int WIDTH = 646;
	private static final int TITLE_HEIGHT = 40;

	private ActivityEntry entry;
	private TextLabel titleButton;

	public ListItem(ActivityEntry entry) {
		super();
		this.entry = entry;
		setVisible(false);
		setWidth(WIDTH);
		titleButton = new TextLabel(0, 0, WIDTH, TITLE_HEIGHT);
		titleButton.setCacheType((byte) 6);
		titleButton.setFrameAB(ResourceCache.getUiBitmap(128), ResourceCache.getUiBitmap(129));
		String time = entry.getTime();
		titleButton.setText(entry.getTitle() + (time == null || time.length() == 0 ? "" : "  " + time));
		titleButton.setFont(UiStyles.FONT_SIZE_20);
		titleButton.setPlainColor(entry.isExpansion() ? 0xffffff00 : 0xffffffff);
		titleButton.setListener(this);
		addChild(titleButton);
		int h = TITLE_HEIGHT;
		if (entry.isExpansion()) {
			Panel text = new TextLabel3(entry.getRichText()).createPanel(WIDTH - 20);
			text.setPosition(10, TITLE_HEIGHT + 3);
			text.setTouchable(false);
			addChild(text);
			h = text.getBottomEdge() + 3;
		}
		setHeight(h);
	}

	@Override
	public void onPress(Widget2 source) {
		if (resultHandler != null) {
			resultHandler.handleResult(this, source, getIndex());
		}
	}

	@Override
	public void release() {
		super.release();
		entry = null;
		titleButton = null;
	}
}
