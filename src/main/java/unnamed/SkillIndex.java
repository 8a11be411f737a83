/*
 * Keeps one byte per face part, sized from ManagerScreen.FACE_PART_NAMES, plus a type; set ignores
 * indexes past the end.
 */
package unnamed;

class SkillIndex {
	private byte[] values;
	private byte type;

	public SkillIndex(byte type) {
		values = new byte[(ManagerScreen.FACE_PART_NAMES.length)];
		this.type = type;
	}

	public byte get(byte idx) {
		return values[idx];
	}

	public void clear() {
		values = null;
	}

	public void set(byte index, byte value) {
		if (index < values.length)
			values[index] = value;
	}
}
