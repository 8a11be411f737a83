/*
 * Holds one live animation entry read from a data-table stream: a name, then a byte-counted list
 * of frame names and a byte-counted list of int frame ids.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 直播动画数据
 */
public class LiveSkillAnimData {

	/** 动画名字ID */
	private String name;
	/** 直播帧名字 */
	private String[] frameNames;
	/** 直播帧ID */
	private int[] frameIds;

	public LiveSkillAnimData(DataInputStream stream) {
		try {
			this.name = stream.readUTF();
			// Counts are signed bytes, so a count over 127 reads as negative and array creation
			// throws; the catch logs that along with the name read so far.
			byte frameNamesNum = stream.readByte();
			this.frameNames = new String[frameNamesNum];
			for (int i = 0; i < frameNamesNum; i++) {
				this.frameNames[i] = stream.readUTF();
			}
			byte frameIdsNum = stream.readByte();
			this.frameIds = new int[frameIdsNum];
			for (int j = 0; j < frameIdsNum; j++) {
				this.frameIds[j] = stream.readInt();
			}
		} catch (Exception ex) {
			DebugLog.log("直播技能动画数据。文件。数据表有错ex:" + ex.toString() + "动画名字ID:" + this.name);
		}
	}

	public String getName() {
		return this.name;
	}

	public String[] getStrings() {
		return this.frameNames;
	}

	public int[] getInts() {
		return this.frameIds;
	}

	/**
	 * Clears each frame name, then both arrays; getters return null afterwards.
	 */
	public void release() {
		this.name = null;
		if(this.frameNames != null){
			for(int i = 0; i < this.frameNames.length; i++){
				this.frameNames[i] = null;
			}
			this.frameNames = null;
		}
		this.frameIds = null;
	}
}
