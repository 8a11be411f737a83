/*
 * Holds one countdown entry with a name, tags and a count, and tracks the seconds left from a
 * wall-clock start time.
 */
package unnamed;

public class CountdownItem  {
	  private byte kind;
	  
	  private int id;
	  
	  private String name;

	  private int duration;
	  private int count;
	  private long startTime;
	  private int remaining;
	  private String[] tags;

	  public byte getKind() {
		return kind;
	}
	public void setKind(byte kind) {
		this.kind = kind;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	public String getName() {
		return this.name;

	}
	public void startCountdown(int duration) {
		this.duration=duration;
		this.remaining = duration;
		this.startTime = System.currentTimeMillis();
	}
	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count=count;
	}

	public String[] getTags() {
		return this.tags;
	}

	/**
	 * Returns the value from the last updateRemaining call; it does not read the clock itself.
	 */
	public int getRemaining() {
		return this.remaining;
	}
	
	public void updateRemaining() {
		// Whole seconds, truncated: with duration 60 and 61.5 s elapsed this gives 61, so
		// remaining is -1 and is clamped to 0.
		long seconds = ((System.currentTimeMillis() - startTime) / 1000);
		remaining = duration - (int) (seconds);
		if (remaining < 0) 
			remaining = 0;
	}
	  
	public void clear() {
		name = null;
		
		// setTags keeps the caller's array, so this also nulls the entries of that array.
		if (tags != null) {
			for (int i = 0; i < tags.length; i++) {
				tags[i] = null;
			}
			tags = null;
		}
	}
}
