/*
 * Holds one role record: flags, counters, a timestamp, a card and battle stats. All members are
 * plain accessors except readStats, which builds the stats from a stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class RoleData {
	private boolean active;
	private byte kind;
	private String title;
	private BallHero stats;
	private Item2 card;
	private int wins;
	private int losses;
	private long timestamp;
	private byte level;
	private byte state;

	public byte getKind() {
		return this.kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCard(Item2 card) {
		this.card = card;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A new BallHero replaces stats on every call, before reading. If BallHero.readData throws,
	 * stats is left as a named BallHero with no data. The read consumes that record's bytes from
	 * ds.
	 */
	public void readStats(String id, DataInputStream ds) throws IOException {
		this.stats = new BallHero();
		this.stats.setName(id);
		ArmyDetail battleStats = BallHero.readData(ds);
		this.stats.setData(battleStats);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public byte getLevel() {
		return this.level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public String getTitle() {
		return this.title;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return this.state;
	}

	public int getWins() {
		return this.wins;
	}

	public int getLosses() {
		return this.losses;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public Item2 getCard() {
		return this.card;
	}

	public BallHero getStats() {
		return this.stats;
	}

	public boolean isActive() {
		return this.active;
	}
}
