/*
 * Holds one action record read from a DataInputStream in the order byte type, int start time, int
 * end time. Any read failure is only logged, leaving fields not yet read at 0.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 球员动作表
 */
public class PlayerAction {	
	/**
	 * 动作类型
	 */
	private byte  actionType;
	private int startTime;
	private int endTime;
	/**
	 * 构造方法 球员动作表初始化
	 */
	public PlayerAction(DataInputStream ds) {
		try{
			actionType = ds.readByte();
			startTime = ds.readInt();
			endTime = ds.readInt();
		}catch(Exception e){
			DebugLog.log("<<--ERROR:-读取球员动作表异常---------------------------->>");
		}
	}

	public void reset() {
	}

	/** 取得动作类型 */
	public byte getActionType() {
		return actionType;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}
}
