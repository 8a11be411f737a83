/*
 * Holds one competition entry read field by field from a data-table stream: name, type byte, level
 * byte, short description and detailed rules.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 每种比赛的描述数据，从数据表文件读取：名字，类型，等级，描述，详细描述
 */
public class CompetitionDesc {
	/** 赛事名称 */
	private String name;
	/** 比赛类型 */
	private byte type;
	/** 比赛等级 */
	private byte level;
	/** 竞赛简介 */
	private String description;
	/** 竞赛规则 */
	private String detail;

	public CompetitionDesc(DataInputStream stream) {
		// Fields are read in this fixed stream order; a read failure is only logged, leaving any
		// unread strings null and bytes zero.
		try {
			this.name = stream.readUTF();
			this.type = stream.readByte();
			this.level = stream.readByte();
			this.description = stream.readUTF();
			this.detail = stream.readUTF();
			//双斜杠n符号转换
			this.description = this.description.replace("\\n", "\n");
			this.detail = this.detail.replace("\\n", "\n");
		} catch (Exception ex) {
			DebugLog.log("每种比赛的描述数据。文件。数据表有错ex:" + ex.toString());
		}
	}

	public byte getLevel() {
		return this.level;
	}

	public String getName() {
		return this.name;
	}

	public byte getType() {
		return this.type;
	}

	public String getDescription() {
		return this.description;
	}

	public String getDetail() {
		return this.detail;
	}

	/**
	 * After this the string getters return null.
	 */
	public void release() {
		this.description = null;
		this.detail = null;
		this.name = null;
	}
}
