/*
 * ItemStats holds an item's numeric stats and its title and description text, set and read through
 * plain accessors. Only clearText changes more than one field at once. Serial and cost can be set
 * here, but this class has no getters for them.
 */
package unnamed;

public class ItemStats {
	
	private byte quality;

	private short attack;

	private short defense;

	private short speed;

	private String description;

	private byte tag;
	private int serial;
	private byte power;
	
	private String title;
	private byte cost;
	
	private int score;
	
	
	public byte getQuality() {
		return quality;
	}
	public void setQuality(byte quality) {
		this.quality = quality;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setAttack(short attack) {
		this.attack = attack;
	}
	
	public byte getPower() {
		return power;
	}
	public void setPower(byte power) {
		this.power = power;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDefense(short defense) {
		this.defense = defense;
	}
	public short getAttack() {
		return attack;
	}
	
	public void setCost(byte cost) {
		this.cost = cost;
	}
	public void setSpeed(short speed) {
		this.speed = speed;
	}
	public short getDefense() {
		return defense;
	}
	public void setTag(byte tag) {
		this.tag = tag;
	}
	public String getDescription() {
		return description;
	}
	public short getSpeed() {
		return speed;
	}
	public int getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}
	
	public byte getTag() {
		return tag;
	}

	
	/**
	 * Only the two text fields are dropped. Quality, stats, score, tag and the other values keep
	 * their values.
	 */
	public void clearText() {
		description = null;
		title = null;
	}
}
