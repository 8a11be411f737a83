/*
 * Holds one activity entry: its display data, priority, page and icon bitmaps, and a list of
 * AssistantTask children. Items sort by ascending priority through compareTo. Setting the activity
 * id also records it in the host scene's id list. setPages and getIconBitmap load bitmaps from
 * ResourceCache, keyed by the decimal text of a short id. findChild and removeChild search the
 * children by task id, and release resets each non-null child and clears or drops the owned
 * objects so the item can be discarded.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ActivityItem implements Comparable {
    private byte type;
    private CountdownItem layout;
    private String text;
    private GemRefreshData hint;
    private int activityId;
    private Condition style;
    private ArrayList children;
    private TextStyleSet richText;
    private PlayerData4 outline;
    private ItemStats effect;
    private short iconId;
    private Bitmap[] pages;
    private boolean enabled;
    private int priority;
    /**
     * Scene whose shared id list receives each id passed to setActivityId.
     */
    final SceneData host;

    public ActivityItem(SceneData host) {
        this.host = host;
    }

    /**
     * Returns the plain priority difference, so an item with priority 2 compared to one with 5
     * gives -3 and sorts first.
     */
    public int comparePriority(ActivityItem other) {
        return this.priority - other.priority;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Each call appends to host.ids, so setting the same id twice adds it twice, and an earlier id
     * is not removed when the id changes.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
        this.host.ids.add(Integer.valueOf(activityId));
    }

    public void setHint(GemRefreshData hint) {
        this.hint = hint;
    }

    public void setLayout(CountdownItem layout) {
        this.layout = layout;
    }

    public void setStyle(Condition style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    public void setRichText(TextStyleSet richText) {
        this.richText = richText;
    }

    public void setOutline(PlayerData4 outline) {
        this.outline = outline;
    }

    public void setEffect(ItemStats effect) {
        this.effect = effect;
    }

    public void setIconId(short iconId) {
        this.iconId = iconId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Builds one bitmap per page id, looked up by its decimal text; page id 12, for example, loads
     * key "12". A null array clears the pages.
     */
    public void setPages(short[] pageIds) {
        if (pageIds == null) {
            this.pages = null;
        } else {
            this.pages = new Bitmap[pageIds.length];

            for (int i = 0; i < this.pages.length; ++i) {
                this.pages[i] = ResourceCache.getActivityBitmap("" + pageIds[i]);
            }

        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getActivityId() {
        return this.activityId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Bitmap getIconBitmap() {
        return ResourceCache.getActivityBitmap("" + this.iconId);
    }

    /**
     * Linear scan that returns the first child whose id matches; null when there is no list or no
     * match.
     */
    public AssistantTask findChild(int id) {
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                AssistantTask task = (AssistantTask) this.children.get(i);
                if (task.getId() == id) {
                    return task;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Casts the argument to ActivityItem, so comparing against any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        return this.comparePriority((ActivityItem) other);
    }

    /**
     * Only the first matching child is removed, and it is reset after leaving the list; without a
     * list or a match nothing changes.
     */
    public void removeChild(int id) {
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                AssistantTask task = (AssistantTask) this.children.get(i);
                if (task.getId() == id) {
                    this.children.remove(i);
                    task.reset();
                    return;
                }
            }

        }
    }

    public Bitmap[] getPages() {
        return this.pages;
    }

    public String getText() {
        return this.text;
    }

    public TextStyleSet getRichText() {
        return this.richText;
    }

    public CountdownItem getLayout() {
        return this.layout;
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public GemRefreshData getHint() {
        return this.hint;
    }

    public ItemStats getEffect() {
        return this.effect;
    }

    public PlayerData4 getOutline() {
        return this.outline;
    }

    public Condition getStyle() {
        return this.style;
    }

    public byte getType() {
        return this.type;
    }

    /**
     * Each owned object gets its own clear call before its reference is dropped; host, its id list
     * and the primitive fields are left as they are.
     */
    public void release() {
        this.text = null;
        if (this.richText != null) {
            this.richText.clear();
            this.richText = null;
        }

        int i;
        if (this.pages != null) {
            for (i = 0; i < this.pages.length; ++i) {
                this.pages[i] = null;
            }

            this.pages = null;
        }

        if (this.layout != null) {
            this.layout.clear();
            this.layout = null;
        }

        // Null entries in the children list are skipped rather than reset.
        if (this.children != null) {
            for (i = 0; i < this.children.size(); ++i) {
                AssistantTask task = (AssistantTask) this.children.get(i);
                if (task != null) {
                    task.reset();
                }
            }

            this.children.clear();
            this.children = null;
        }

        if (this.effect != null) {
            this.effect.clearText();
            this.effect = null;
        }

        if (this.outline != null) {
            this.outline.clearLabel();
            this.outline = null;
        }

        if (this.style != null) {
            this.style.release();
            this.style = null;
        }

    }

    // Logs the item's fields and returns an empty string.
    @Override
    public String toString() {
        // The icon id is appended twice, with no label before it.
        String message = "activityID:" + this.activityId;
        message = message + "" + this.iconId;
        message = message + "text:" + this.text;
        message = message + "richTextInfo:" + this.richText;
        message = message + "priority:" + this.priority;
        message = message + "" + this.iconId;
        DebugLog.log(message);
        return "";
    }
}
