/*
 * Reads a court position, a byte id followed by a UTF name, from a data stream; read errors are
 * only logged and leave the defaults.
 */
package unnamed;

import java.io.DataInputStream;

public class CourtPosition {
	/** 球场位置ID*/
	private byte type;
	/** 名称	*/
	private String name;
	
	public CourtPosition (DataInputStream in) {
		try {
			type = in.readByte();
			name = in.readUTF();
		} catch (Exception e) {
			DebugLog.log("<<--ERROR:-读取球场位置表异常---------------------------->>");
		}
	}

	public byte getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
