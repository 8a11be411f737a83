/*
 * One live-text entry read from a stream: an action id byte, a UTF text, a 3×5 grid of UTF option
 * strings read row by row, and a float delay in seconds. pickOption looks up one cell, picks one
 * of its "|"-separated variants at random, and turns "0" into an empty string.
 */
package unnamed;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class LiveTextRecord {
	private byte actionId;

	private String text;

	private String[][] options;

	private int delayMillis;

	public static final String[] TYPE_TAGS = { "$A", "$T", "$D", "$F", "$S",
			"$N", "$W" };

	public LiveTextRecord(DataInputStream ds) {
		try {
			actionId = ds.readByte();
			text = ds.readUTF();
			int[] size = { 3, 5 };
			options = (String[][]) Array.newInstance(String.class, size);
			for (int i = 0; i < options.length; i++) {
				for (int j = 0; j < options[i].length; j++) {
					options[i][j] = ds.readUTF();
				}
			}
			// Converts seconds to milliseconds, truncated: 1.25f gives 1250.
			delayMillis = (int) (ds.readFloat() * 1000);
		} catch (Exception e) {
			DebugLog.log("直播文字。数据。读取失败。" + e.toString() + "--actionId:"
					+ actionId);
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * resultType must be 0 to 2 and index 0 to 4, or the array lookup throws.
	 */
	public String pickOption(byte resultType, byte index) {
		String value = options[resultType][index];

		// several variants separated by "|": pick one at random
		if (value.indexOf("|") != -1) {
			String[] valueStr = value.split("\\|");

			// The bounds given to randomInt are the first and last valid index of the split
			// variants.
			int rand = GraphicsUtil.randomInt(0, valueStr.length - 1);

			value = valueStr[rand];

			if (valueStr != null) {
				for (int i = 0; i < valueStr.length; i++) {
					valueStr[i] = null;
				}

			}

		}
		// A "0" is returned as "", whether it was the whole cell or the variant that was picked.
		if (value.equals("0")) {
			value = "";
		}
		return value;
	}

	public byte getActionId() {
		return actionId;
	}

	public int getDelayMillis() {
		return delayMillis;
	}

	public void clear() {
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i] != null) {
					for (int j = 0; j < options[i].length; j++) {
						options[i][j] = null;
					}
					options[i] = null;
				}
			}
			options = null;
		}
		text = null;
	}
}
