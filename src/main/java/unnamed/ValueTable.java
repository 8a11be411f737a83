/*
 * Reads from a stream a version byte followed by two lists, each written as a count byte and then
 * that many 4-byte ints. Because the count is a signed byte, each list holds at most 127 entries.
 * Getters use 1-based indices, and the Prev variants subtract 2, so getFirstPrev(3) returns the
 * same entry as getFirst(2).
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueTable {
    /** 版本 */
    private byte version;

    /** 数据块1 */
    private int[] firstValues;

    /** 数据块2 */
    private int[] secondValues;

    /**
     * 构造器
     */
    public ValueTable(DataInputStream inputStream) throws IOException {
        version = inputStream.readByte();

        byte count = inputStream.readByte();
        firstValues = new int[count];
        for(int i = 0; i < count; i++) {
            firstValues[i] = inputStream.readInt();
        }

        count = inputStream.readByte();
        secondValues = new int[count];
        for(int i = 0; i < count; i++) {
            secondValues[i] = inputStream.readInt();
        }
    }

    public byte getVersion() {
        return version;
    }

    public int getFirst(final int index) {
        // Index 1 is the first entry. An index of 0 or past the count throws
        // ArrayIndexOutOfBoundsException, and any getter called after release throws
        // NullPointerException.
        return firstValues[index - 1];
    }

    public int getSecond(final int index) {
        return secondValues[index - 1];
    }

    /** 释放 */
    public void release() {
        firstValues = null;
        secondValues = null;
    }

    public int getFirstPrev(final int index) {
        return firstValues[index - 2];
    }

    public int getSecondPrev(final int index) {
        return secondValues[index - 2];
    }

    public int getFirstPrevAlt(final int index) {
        return firstValues[index - 2];
    }

    public int getSecondPrevAlt(final int index) {
        return secondValues[index - 2];
    }
}
