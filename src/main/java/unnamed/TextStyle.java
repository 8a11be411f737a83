/*
 * Parses a CSS-like style string of key:value pairs separated by semicolons into text alignment,
 * ARGB color, font size, decoration and an optional click action, all settled in the constructor.
 * The getters then read the parsed fields, and getFont builds a TextStyle2 from the size and
 * decoration on each call. Keys that are not recognized are ignored.
 */
package unnamed;

import android.graphics.Color;

public class TextStyle {

	private final String styleSeparator = ";";
	private final String pairSeparator = ":";
	private final String pathSeparator = "/";

	private final String keyTextAlign = "text-align";
	private final String keyColor = "color";
	private final String keyFontSize = "font-size";
	private final String keyTextDecoration = "text-decoration";
	private final String keyDisplay = "display";
	private final String keyAction = "action";

	/**
	 * The action prefixes are sendCommand/, openWindow/path/, chat/role/ and openWindow/info/.
	 */
	private final String cmdSendCommand = "sendCommand" + pathSeparator;
	private final String cmdOpenWindowPath = "openWindow" + pathSeparator
			+ "path" + pathSeparator;
	private final String cmdChatRole = "chat" + pathSeparator + "role"
			+ pathSeparator;
	private final String cmdOpenWindowInfo = "openWindow" + pathSeparator + "info"
			+ pathSeparator;

	private final String valueRole = "role";
	private final String valueItem = "item";
	private final String valueMember = "member";
	private final String valueUnderline = "underline";
	private final String valueLineThrough = "line-through";
	private final String valueBlink = "blink";

	// 对齐（20：左对齐，3：居中）
	private int align = 20;

	// 颜色
	private int color = 0xffffffff;

	// 字体
	private TextStyle2 font = UiStyles.FONT_SIZE_18;
	private float fontSize = 18;
	// 装饰
	private byte decoration;

	private boolean visible = true;
	private boolean hasAction = false;

	/**
	 * actionType is 1 to send a command, 2 to open a window by id, 3 to chat with a role and 4 to
	 * open an info window; it stays 0 when no action was parsed.
	 */
	private byte actionType;
	private String actionCommand;
	private long actionWindowId;
	private int actionRoleId;
	private byte actionInfoType;
	private int actionInfoId;

	public TextStyle(String styleString) {
		// A null or empty string keeps every default: left align 20, opaque white, size 18,
		// visible and no action.
		if (styleString == null || styleString.length() == 0)
			return;

		String[] array = styleString.split(styleSeparator);
		if (array == null || array.length == 0)
			return;

		// 遍历样式属性
		for (int i = 0; i < array.length; i++) {
			// Keys must match exactly, with no spaces. Splitting on ':' keeps only the text before
			// a second colon in pair[1], and a recognized key with no value throws
			// ArrayIndexOutOfBoundsException. Color.parseColor throws IllegalArgumentException for
			// a color it does not know.
			String[] pair = array[i].split(pairSeparator);

			if (pair[0].equals(keyTextAlign)) {
				// 文字对齐方式
				if (pair[1].equals("left")) {
					align = 20;
				} else if (pair[1].equals("center")) {
					align = 3;
				} else {
					align = 20;
				}
			} else if (pair[0].equals(keyColor)) {
				// 颜色
				color = Color.parseColor(pair[1]);
			} else if (pair[0].equals(keyFontSize)) {
				// 字体大小
				pair[1] = pair[1].substring(0, pair[1].length() - 2);
				// The last two characters are dropped as a unit, so "24px" becomes 24.0; a
				// non-numeric remainder throws NumberFormatException.
				fontSize = Float.valueOf(pair[1]);
			} else if (pair[0].equals(keyTextDecoration)) {
				// 装饰
				if (pair[1].equals(valueUnderline)) {
					decoration = 1;
				} else if (pair[1].equals(valueLineThrough)) {
					decoration = 2;
				} else if (pair[1].equals(valueBlink)) {
					decoration = 3;
				}
			} else if (pair[0].equals(keyDisplay)) {
				// display
				if (pair[1].equals("none")) {
					visible = true;
				} else {
					visible = true;
				}
			} else if (pair[0].equals(keyAction)) {
				// 链接
				hasAction = true;
				if (pair[1].contains(cmdSendCommand)) {
					actionType = 1;
					// The prefix length is cut from the start of the value, so sendCommand/buy
					// gives the command buy. sendCommand is tested first, so it wins when several
					// prefixes appear.
					actionCommand = pair[1].substring(
							cmdSendCommand.length(), pair[1].length());
				} else if (pair[1].contains(cmdOpenWindowPath)) {
					actionType = 2;
					String s = pair[1].substring(cmdOpenWindowPath.length(),
							pair[1].length());
					if (s != null) {
						// openWindow/path/1001 gives window id 1001; a non-numeric id throws
						// NumberFormatException.
						actionWindowId = Long.parseLong(s);
					}
				} else if (pair[1].contains(cmdChatRole)) {
					actionType = 3;
					String s = pair[1].substring(cmdChatRole.length(),
							pair[1].length());
					if (s != null) {
						String[] subs = s.split(pathSeparator);
						if (subs != null) {
							// Only the first segment after the prefix is used, so
							// chat/role/123/name gives role 123.
							actionRoleId = Integer.parseInt(subs[0]);
						}
					}
				} else if (pair[1].contains(cmdOpenWindowInfo)) {
					actionType = 4;
					String s = pair[1].substring(cmdOpenWindowInfo.length(),
							pair[1].length());
					if (s != null) {
						String[] subs = s.split(pathSeparator);
						if (subs != null) {
							// Info type is 2 for item, 1 for role and 3 for member, and otherwise
							// stays 0. For example, openWindow/info/item/55 gives type 2 and id
							// 55.
							if (subs[0].equals(valueItem)) {
								actionInfoType = 2;
							} else if (subs[0].equals(valueRole)) {
								actionInfoType = 1;
							} else if (subs[0].equals(valueMember)) {
								actionInfoType = 3;
							}

							if (subs[1] != null)
								actionInfoId = Integer.parseInt(subs[1]);

						}
					}
				}
			}
		}
	}

	public int getAlign() {
		return align;
	}

	public int getColor() {
		return color;
	}

	public TextStyle2 getFont() {
		// Only underline (1) selects style argument 4; line-through and blink build the same font
		// as no decoration.
		if (decoration == 0x01) {
			font = TextStyle2.create(0, 4, fontSize);
		} else {
			font = TextStyle2.create(0, 0, fontSize);
		}
		return font;
	}

	public boolean hasAction() {
		return hasAction;
	}

	public byte getActionType() {
		return actionType;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public long getActionWindowId() {
		return actionWindowId;
	}

	public int getActionRoleId() {
		return actionRoleId;
	}

	public int getActionInfoType() {
		return actionInfoType;
	}

	public int getActionInfoId() {
		return actionInfoId;
	}
}
