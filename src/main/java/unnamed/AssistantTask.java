/*
 * Tracks one timed assistant task. startCountdown stores a duration in seconds and a wall-clock
 * start time, and repeated tick calls recompute the seconds left while the state is 0. Each of
 * those ticks notifies the callback; at zero the state becomes 100 and a server request is sent.
 * reset drops the name and list data but keeps id, slot, state and timing.
 */
package unnamed;

public class AssistantTask {
	private int id;
	private int slot;
	private String name;
	private SubItemWidget callback;
	private int needTime;
	private int remaining;
	private byte state;

	private int count;
	private int[] optionIds;
	private String[] names;
	private int[] counts;

	private long startTime;

	public static int sharedCount;
	public static String sharedLabel;

	public int getId() {
		return id;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallback(SubItemWidget callback) {
		this.callback = callback;
	}

	public void setOptionIds(int[] optionIds) {
		this.optionIds = optionIds;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public String getName() {
		return this.name;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setCounts(int[] counts) {
		this.counts = counts;
	}

	public int getRemaining() {
		return remaining;
	}

	/**
	 * Sets no state, so the countdown only runs if the state is already 0.
	 */
	public void startCountdown(int needTime) {
		this.needTime = needTime;
		this.remaining = needTime;
		this.startTime = System.currentTimeMillis();

		DebugLog.log("$$$$$$$$$$$needTime:" + needTime + "___ID:" + id);
	}

	public byte getState() {
		return state;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public String[] getNames() {
		return this.names;
	}

	public int[] getOptionIds() {
		return this.optionIds;
	}

	public int[] getCounts() {
		return this.counts;
	}

	public void notifyCallback() {
		if (callback != null) {
			callback.refresh();
		}
	}

	public void tick() {
		if (state == 0) {
			// Elapsed seconds come from the clock, not from counting ticks: after 12,500 ms with
			// needTime 30, t is 12 and remaining is 18.
			int t = (int) (System.currentTimeMillis() - startTime) / 1000;
			remaining = needTime - t;
			if (remaining <= 0) {
				remaining = 0;
				// Leaving state 0 stops later ticks from recomputing, so the request goes out once
				// per countdown.
				state = 100;
				notifyCallback();

				DebugLog.log("助教ID:" + id + "___时间到了。。请求服务器验证。");

				((AssistPacket) ModuleDispatcher.getInstance().getModule(
						(byte) 56)).setAssistId(id);
				ConnectionManager.getInstance().sendMessage((byte) 56,
						(byte) 3);
			} else {
				notifyCallback();
			}
		} else if (state != 2 && state == 1) {
		}
	}

	public void reset() {
		name = null;
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				// The setter stored the caller's array itself, so these nulls also appear in any
				// other holder of that array.
				names[i] = null;
			}
			names = null;
		}
		optionIds = null;
		counts = null;
	}
}
