/*
 * Parses one building-animation record from a stream: a type byte, a UTF name, a byte count of UTF
 * frame names, then a byte count of int frame indexes. A read error is logged, and any field not
 * yet read stays null.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 建筑的动画数据类
 */
public class AnimationData {
    /**
     * 类型
     */
    private byte type;
    
    /**
     * 动画名称
     */
    private String name;

    /**
     * 动画帧名称[]
     */
    private String[] frameNames;
    
    /**
     * 帧索引[]
     */
    private int[] frameIndexes;

	public AnimationData(DataInputStream dis) {
		try {
			int length;
			type = dis.readByte();
			name = dis.readUTF();
			// Counts are signed bytes, so a count byte of 200 reads as -56; the array allocation
			// then throws and the exception is caught.
			length = dis.readByte();
			frameNames = new String[length];
			for (int i = 0; i < length; i++) {
				frameNames[i] = dis.readUTF();
			}
			length = dis.readByte();
			frameIndexes = new int[length];
			for (int i = 0; i < length; i++) {
				frameIndexes[i] = dis.readInt();
			}
		} catch (Exception e) {
			DebugLog.log("<<-建筑动画数据表异常---EX:"+e.toString());
		}
	}
	
	public String getName() {
		return name;
	}

	public String[] getStrings() {
		return frameNames;
	}

	public int[] getInts() {
		return frameIndexes;
	}
	
    /**
     * Clears the name and both arrays; type is kept.
     */
    public void clear() {
        name = null;
        if (frameNames != null) {
            for (int i = 0; i < frameNames.length; i++) {
                frameNames[i] = null;
            }
            frameNames = null;
        }
        frameIndexes = null;
    }
}
