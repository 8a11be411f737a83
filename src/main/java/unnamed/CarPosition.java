/*
 * Reads one car point from a binary stream in a fixed order: a kind byte, the X and Y ints, then a
 * flag byte. The getters return these fields.
 */
package unnamed;

import java.io.DataInputStream;

public class CarPosition {
    private byte kind;
    private int posX;
    private int posY;
    private byte flag;

    public CarPosition(DataInputStream in) {
        try {
            this.kind = in.readByte();
            this.posX = in.readInt();
            this.posY = in.readInt();
            this.flag = in.readByte();
        } catch (Exception e) {
            // A failed read is only logged. Fields not yet read keep their default zero.
            DebugLog.log("<<--ERROR:-读取汽车点位置异常---------------------------->>");
        }

    }

    public byte getKind() {
        return this.kind;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    public byte getFlag() {
        return this.flag;
    }

    public void reset() {
    }
}
