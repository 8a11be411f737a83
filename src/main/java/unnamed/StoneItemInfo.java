/*
 * Holds a stone item's display data (title, subtitle, effect view and icon) and a countdown based
 * on the wall clock. setDurationSeconds stores the duration and stamps the start time.
 * refreshRemaining turns the time elapsed since then into remaining seconds, and
 * getRemainingSeconds only returns the value from the last refresh. clear drops the display
 * references but keeps the type and the countdown fields.
 */
package unnamed;

import android.graphics.Bitmap;

public class StoneItemInfo {

    private byte type;
    private String title;
    private String subtitle;
    private ItemUseView effect;
    private Bitmap icon;
    private int durationSeconds;
    private long startTime;
    private long remainingSeconds;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Restarts the countdown from now, but remainingSeconds keeps its old value until
     * refreshRemaining runs.
     */
    public void setDurationSeconds(int sec) {
        this.durationSeconds = sec;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The id is turned into its decimal string, which is used as the icon cache key.
     */
    public void setIconById(Short iconId) {
        icon = ResourceCache.getIconBitmap(iconId + "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEffect(ItemUseView effect) {
        this.effect = effect;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getDurationSeconds() {
        return this.durationSeconds;
    }

    public ItemUseView getEffect() {
        return this.effect;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public long getRemainingSeconds() {
        return this.remainingSeconds;
    }

    public void refreshRemaining() {
        long time = System.currentTimeMillis();
        // Example: a 300 second duration started 125,400 ms ago gives a delta of 125 and 175
        // seconds remaining; any overrun is held at zero.
        long delta = (time - startTime) / 1000;
        this.remainingSeconds = this.durationSeconds - delta;
        if (this.remainingSeconds <= 0) {
            this.remainingSeconds = 0;
        }
    }

    /**
     * Only the display references are dropped, so type, duration and timing stay as they were.
     */
    public void clear() {
        title = null;
        subtitle = null;
        effect = null;
        icon = null;
    }
}
