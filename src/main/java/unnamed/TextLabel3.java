package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Builds a panel of rich-text labels from a styled text: each styled piece (text plus a style
 * name looked up in the style map and parsed by TextStyle) becomes one coloured segment. Pieces
 * that share font and alignment flow on in one TextLabel2; a change of either starts a new label
 * below the previous one. A piece whose style has an action (TextStyle.hasAction) gets a label of
 * its own; a tap on it runs the action through MessageDispatcher.
 */
public class TextLabel3 {
	private final TextStyleSet info;

	public TextLabel3(TextStyleSet info) {
		this.info = info;
	}

	/**
	 * Lays the pieces out width wide and returns the panel, as high as its labels.
	 */
	public Panel createPanel(int width) {
		Panel panel = new Panel(0, 0, width, 0);
		List styles = info == null ? null : info.getStyles();
		Map map = info == null ? null : info.getMap();
		int y = 0;
		int start = 0;
		while (styles != null && start < styles.size()) {
			TextStyle first = styleOf(map, (KeyValueHolder) styles.get(start));
			TextStyle2 font = first.getFont();
			int end = start;
			StringBuilder text = new StringBuilder();
			while (end < styles.size()) {
				KeyValueHolder piece = (KeyValueHolder) styles.get(end);
				TextStyle style = styleOf(map, piece);
				// A piece with an action gets a label of its own, which a tap acts on.
				if (end > start && (first.hasAction() || style.hasAction())) {
					break;
				}
				if (style.getAlign() != first.getAlign() || style.getFont().getTextSize() != font.getTextSize()) {
					break;
				}
				text.append(piece.getKey() == null ? "" : piece.getKey()).append('\r');
				end++;
			}
			boolean centred = first.getAlign() == 3;
			TextLabel2 label = new TextLabel2(centred ? width >> 1 : 0, y, width);
			label.setAnchorFlags(centred ? 1 | 16 : 4 | 16);
			label.setTextAlign(centred ? 1 | 16 : 4 | 16);
			label.setText(text.toString(), font);
			for (int i = start; i < end; i++) {
				label.setSegmentColor(i - start, styleOf(map, (KeyValueHolder) styles.get(i)).getColor());
			}
			label.setTouchable(first.hasAction());
			if (first.hasAction()) {
				label.setListener(new MessageDispatcher(this, first));
			}
			panel.addChild(label);
			y += label.getHeight();
			start = end;
		}
		panel.setHeight(y);
		return panel;
	}

	/**
	 * Asks the server for the details of item id (5/4), whose reply shows them; the action of a
	 * piece that names an item (MessageDispatcher, info type 3).
	 */
	public void showItemInfo(int id) {
		MailSession.getInstance().setItemId(id);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 4);
	}

	private static TextStyle styleOf(Map map, KeyValueHolder piece) {
		String style = map == null || piece.getValue() == null ? null : (String) map.get(piece.getValue());
		return new TextStyle(style);
	}
}
