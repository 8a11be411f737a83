/*
 * Keeps one gem refresh entry's settings, with a countdown that runs on the wall clock.
 * setTotalSeconds stores the full duration, copies it into the remaining time and stamps the start
 * time. refreshRemaining later works out the remaining time from the seconds elapsed since that
 * stamp. getRemainingSeconds only returns the value from the last refresh, so callers refresh
 * first when they need a current figure.
 */
package unnamed;

public class GemRefreshData {

    private byte type;

    private int maxCount;
    /** 刷新总时间，单位秒 */
    private long totalSeconds;
    /** 刷新剩余时间 */
    private long remainingSeconds;
    /** 开始刷新的时间，用来计算剩余刷新时间 */
    private long startTime;

    private int currentCount;

    private String name;

    private int goldCost;

    private boolean enabled;

    private ProgressHolder[] slots;

    private NoticeItem[] attrs;

    private byte mode;

    private String hint;
    private String desc;
    private String label;

    /**
     * Returns the value computed by the last refreshRemaining or setTotalSeconds call; it does not
     * follow the clock on its own.
     */
    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Setting the duration restarts the countdown: remaining is reset to the full value and the
     * start time becomes now, so refreshRemaining measures from this call.
     */
    public void setTotalSeconds(long seconds) {
        this.totalSeconds = seconds;
        this.remainingSeconds = seconds;
        startTime = System.currentTimeMillis();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSlots(ProgressHolder[] slots) {
        this.slots = slots;
    }

    public void setAttrs(NoticeItem[] attrs) {
        this.attrs = attrs;
    }

    /** 刷新剩余刷新时间 */
    public void refreshRemaining() {
        // Elapsed milliseconds are divided down to whole seconds and truncated; for example, 60
        // total seconds started 12,500 ms ago gives a delta of 12 and 48 seconds remaining.
        int delta = (int) ((System.currentTimeMillis() - startTime) / 1000);
        remainingSeconds = totalSeconds - delta;
        // Once more time has passed than the total, the remaining time is held at zero instead of
        // going negative.
        if (remainingSeconds < 0)
            remainingSeconds = 0;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public byte getType() {
        return type;
    }

    public void setGoldCost(int goldCost) {
        this.goldCost = goldCost;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCurrentCount() {
        return this.currentCount;
    }

    public String getName() {
        return this.name;
    }

    public int getGoldCost() {
        return this.goldCost;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getHint() {
        return this.hint;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getLabel() {
        return this.label;
    }

    public byte getMode() {
        return this.mode;
    }

    public ProgressHolder[] getSlots() {
        return this.slots;
    }

    public NoticeItem[] getAttrs() {
        return this.attrs;
    }
}
