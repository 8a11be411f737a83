/*
 * Holds one entry's texts and numbers through plain setters and getters. Nothing is checked or
 * derived except the colour's alpha, and clearStrings drops the three strings while the numbers
 * keep their values.
 */
package unnamed;

public class LogEntry {
    private String name;
    private String label;
    private byte kind;
    private int index;
    private int color;
    private int weight;
    private int flags;
    private String path;

    public LogEntry() {
    }

    public int getColor() {
        // The stored bits stay, but the top byte is forced to 0xff, so the colour is always
        // opaque. For example, setColor(0x00ff00) reads back as 0xff00ff00.
        return color | 0xff000000;
    }

    public String getName() {
        return name;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getWeight() {
        return weight;
    }

    public int getFlags() {
        return flags;
    }

    public byte getKind() {
        return kind;
    }

    public void clearStrings() {
        name = label = path = null;
    }
}
