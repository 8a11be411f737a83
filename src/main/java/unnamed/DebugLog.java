package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class DebugLog {

	private static ArrayList lines = new ArrayList();


	public static void drawLines(Canvas g, Paint p) {

		lines.clear();

		for (int i = 0; i < lines.size(); i++) {
			String s = (String) lines.get(i);
			GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_16, s, 0xff0000ff, 0, (UiStyles.FONT_SIZE_0.getLineHeight() + 3) * i, 20);

		}


	}

	/**
	 * Prints only when the setting debuglog (a system property) is true. Call logIf with true to
	 * see output.
	 */
	public static void log(String msg) {
		logIf(msg, Boolean.getBoolean("debuglog"));
	}

	public static void logIf(String msg, boolean x) {
		if (x)
			System.out.println(msg);
	}

	/**
	 * Also passes false, so the message is dropped.
	 */
	public static void print(String msg) {
		printIf(msg, false);
	}

	public static void printIf(String msg, boolean x) {
		if (x)
			System.out.print(msg);
	}
}
