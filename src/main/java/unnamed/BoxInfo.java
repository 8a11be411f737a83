/*
 * Holds one record of plain byte, short, string and flag fields behind getters and setters; the
 * class has no logic beyond clearing its strings.
 */
package unnamed;

public class BoxInfo {
	
	private byte kind;
	private short rank;
	private byte tier;
	//名字
	private String name;
	private byte grade;
	private String label;
	private String code;
	private String note;
	private String extra;
	private boolean active;
	
	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public byte getTier() {
		return tier;
	}

	public void setTier(byte tier) {
		this.tier = tier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getGrade() {
		return grade;
	}

	public void setGrade(byte grade) {
		this.grade = grade;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getLabel() {
		return label;
	}

	public void setRank(short rank) {
		this.rank = rank;
	}
	
	/**
	 * Clears only the string fields; kind, rank, tier, grade and the active flag keep their
	 * values, so a record reused after reset still carries its old numbers until they are set
	 * again.
	 */
	public void reset(){
		name = null;
		label = null;
		code = null;
		note = null;
		extra = null;
	}

}
