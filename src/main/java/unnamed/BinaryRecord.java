/*
 * Parses a record from a stream in a fixed order: a UTF name, a byte count followed by that many
 * UTF strings, then a byte count followed by that many ints. Any read error is logged with the
 * name read so far, and fields not yet reached stay null.
 */
package unnamed;

import java.io.DataInputStream;

public class BinaryRecord {

    private String name;
    private String[] strings;
    private int[] ints;

    public BinaryRecord(DataInputStream stream) {
        try {
            this.name = stream.readUTF();

            int i;
            // The count is a signed byte, so a value above 127 reads as negative and array
            // creation throws into the catch.
            byte count = stream.readByte();
            this.strings = new String[count];

            for (i = 0; i < count; ++i) {
                this.strings[i] = stream.readUTF();
            }

            count = stream.readByte();
            this.ints = new int[count];

            for (i = 0; i < count; ++i) {
                this.ints[i] = stream.readInt();
            }
        } catch (Exception e) {
            DebugLog.log("" + e.toString() + "" + this.name);
        }

    }

    public String getName() {
        return this.name;
    }

    public String[] getStrings() {
        return this.strings;
    }

    public int[] getInts() {
        return this.ints;
    }

    public void release() {
        this.name = null;
        if (this.strings != null) {
            for (int i = 0; i < this.strings.length; ++i) {
                this.strings[i] = null;
            }

            this.strings = null;
        }

        this.ints = null;
    }
}
