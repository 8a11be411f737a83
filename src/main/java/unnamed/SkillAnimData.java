/*
 * Holds start frame, end frame and frame count read as three ints from a data-table stream; a read
 * failure is logged and leaves unread values at 0.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 技能动画数据
 */
public class SkillAnimData {
	/** 开始帧 */
	private int startFrame;
	/** 结束帧 */
	private int endFrame;
	/** 帧数 */
	private int frameCount;

	public SkillAnimData(DataInputStream stream) {
		try {
			this.startFrame = stream.readInt();
			this.endFrame = stream.readInt();
			this.frameCount = stream.readInt();
		} catch (Exception ex) {
			DebugLog.log("异常：读取技能动画数据 AnSkillData。");
		}
	}

	public int getStartFrame() {
		return this.startFrame;
	}

	public int getEndFrame() {
		return this.endFrame;
	}

	public int getFrameCount() {
		return this.frameCount;
	}

	/**
	 * Only logs; there are no references to drop.
	 */
	public void release() {
		DebugLog.log("销毁技能动画数据对象");
	}
}
