package unnamed;

/**
 * A queued system message of the city screen: MainUiScene keeps up to four of them as icons
 * above the bottom row, and tapping one shows its text and remembers its id and type for the
 * acknowledgement.
 */
public class RankItem {
	private int id;
	private byte type;
	private String text;
	private byte icon;

	public RankItem(int id, byte type, String text, byte icon) {
		this.id = id;
		this.type = type;
		this.text = text;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public byte getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	/**
	 * The kind of icon the queue shows for the message.
	 */
	public byte getIcon() {
		return icon;
	}
}
