/*
 * Reads one building record from a stream in the fixed order kind byte, UTF description, cost int
 * and time int, and exposes the four values through getters.
 */
package unnamed;

import java.io.DataInputStream;

public class BuildingInfo {

	private byte kind;
	private String description;
	private int cost;
	private int time;
	
	public BuildingInfo(DataInputStream buildingDis) {
		try {
			kind = buildingDis.readByte();
			description  = buildingDis.readUTF();
			cost = buildingDis.readInt();
			time = buildingDis.readInt();
		} catch (Exception e) {
			DebugLog.log( "<<--ERROR:-读取建筑信息文字描述异常---------------------------->>");
		}
	}

	public byte getKind() {
		return kind;
	}

	public String getDescription() {
		return description;
	}

	public int getCost() {
		return cost;
	}

	public int getTime() {
		return time;
	}
}
