package unnamed;

import java.util.List;

/**
 * Honour-wars map data decoded by GamePacket (reply 1): one record per army slot (id, name and
 * state 0, 1 or 2, 2 standing for a slot that cannot be entered), and one holder record whose
 * units are the army rows and whose groups are the lists of slots under each row.
 * HonorWarsScreen lays its map out from the groups.
 */
public class ArmyRecord {
	private int id;
	private String name;
	private byte state;
	private List units;
	private List groups;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	public void setUnits(List units) {
		this.units = units;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	public List getGroups() {
		return groups;
	}

	/**
	 * Drops the name and releases the army rows; the group lists belong to the screen that
	 * shows them and are released there.
	 */
	public void release() {
		name = null;
		if (units != null) {
			for (int i = 0; i < units.size(); i++) {
				((ArmyRecord) units.get(i)).release();
			}
			units.clear();
			units = null;
		}
		groups = null;
	}
}
