/*
 * Reads one UTF string from the stream, turns each literal backslash-r pair into a carriage return
 * and strips one pair of surrounding double quotes. If readUTF fails, the error is logged and text
 * stays null.
 */
package unnamed;

import java.io.DataInputStream;

public class EventTextEntry {
    private String text; // 文本

    public EventTextEntry(DataInputStream ds) {
        try {
            text = ds.readUTF();
            text = text.replace("\\r", "\r");
            if (text.startsWith("\"") && text.endsWith("\"")) {
                text = text.substring(1, text.length() - 1);
            }
        } catch (Exception e) {
            DebugLog.log("球星之路的活动数据。文件。数据表有错ex:" + e.toString());
        }
    }

    public String getText() {
        return text;
    }

    public void clearText() {
        text = null;
    }
}
