package unnamed;

/**
 * One entry of the arena's ranking list (reply 16/1, ModuleHandler16): id, type, text and icon
 * kind. ChallengeScene.showRewards hands the entries to RankingDialog.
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
	 * The kind of icon of the entry.
	 */
	public byte getIcon() {
		return icon;
	}
}
