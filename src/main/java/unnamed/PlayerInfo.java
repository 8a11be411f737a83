/*
 * Adds player display and session fields to ArmyDetail. Beyond the getters and setters, reset also
 * releases the objects it holds: the connection, a partner and a guild. Nickname, rank, type,
 * ready, busy and online are not cleared by reset.
 */
package unnamed;

public class PlayerInfo extends ArmyDetail {
	private String name;
	private String nickname;
	private boolean ready;
	private boolean busy;
	private CityManager connection;
	private byte rank;
	private byte type;
	private PlayerInfo partner;
	private String description;
	private boolean online;
	private ActionHandler guild;

	public PlayerInfo() {
		// "无" is set only here; reset does not restore it after setNickname.
		this.nickname = "无";
	}

	public String getOfflineName() {
		return this.name;
	}

	public void setRank(byte rank) {
		this.rank = rank;
	}

	public void setOfflineName(String name) {
		this.name = name;
	}

	public void setGuild(ActionHandler guild) {
		this.guild = guild;
	}

	public void setConnection(CityManager connection) {
		this.connection = connection;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOnline() {
		return this.online;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Offline players show their name instead, which is null after reset() until setOfflineName is called
	 * again.
	 */
	public String getStatusText() {
		// Online players get fixed text instead of a name.
		if (this.online) {
			return "在线";
		}
		return this.getOfflineName();
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isReady() {
		return this.ready;
	}

	public boolean isBusy() {
		return this.busy;
	}

	public CityManager getConnection() {
		return this.connection;
	}

	public byte getRank() {
		return this.rank;
	}

	public byte getType() {
		return this.type;
	}

	public String getDescription() {
		return description;
	}

	public ActionHandler getGuild() {
		return this.guild;
	}

	public String getNickname() {
		return this.nickname;
	}

	/**
	 * Nulling after close makes repeated calls, including the one from reset, do nothing.
	 */
	public void closeConnection() {
		if (this.connection != null) {
			this.connection.close();
			this.connection = null;
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.closeConnection();
		if (this.partner != null) {
			// The partner's own reset also closes its connection and releases its guild before the
			// link is dropped.
			this.partner.reset();
			this.partner = null;
		}
		if (this.guild != null) {
			this.guild.release();
			this.guild = null;
		}
		this.description = null;
		this.name = null;
	}
}
