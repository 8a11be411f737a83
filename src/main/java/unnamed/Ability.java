package unnamed;

/**
 * One attribute row of the ability-enhance dialog (ItemBoostDialog): the attribute name, its
 * value and the bonus the enhancement moves onto it (negative on the weak side). BallHeroProtocol
 * decodes the weak and the strong lists of the 9/23 reply.
 */
public class Ability {
	private String name;
	private int value;
	private short bonus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public short getBonus() {
		return bonus;
	}

	public void setBonus(short bonus) {
		this.bonus = bonus;
	}

	public void release() {
		name = null;
	}
}
