/*
 * Reads one record in a fixed order: a type byte, three UTF strings and a short help id. An
 * exception is logged and stops the read, so every later field keeps its default of null or 0.
 * clearStrings drops only the three strings.
 */
package unnamed;

import java.io.DataInputStream;

public class MatchHelpEntry {
    private byte type;
    private String title;
    private String subtitle;
    private String description;
    private short helpId;

    public MatchHelpEntry(DataInputStream ds) {
        try {
            type = ds.readByte();
            title = ds.readUTF();
            subtitle = ds.readUTF();
            description = ds.readUTF();
            helpId = ds.readShort();
        } catch (Exception e) {
            DebugLog.log("杯赛各种描述数据及帮助数据。文件。数据表有错ex:" + e.toString());
        }
    }

    public byte getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void clearStrings() {
        title = null;
        subtitle = null;
        description = null;
    }
}
