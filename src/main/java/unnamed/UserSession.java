/*
 * Holds a lazily created single shared instance of session values: text fields, flags, a level and
 * a list of entries kept in most-recent-last order. Two checks report whether different sets of
 * fields have been filled in.
 */
package unnamed;

import java.util.ArrayList;

public class UserSession {
    private static UserSession instance;
    private ArrayList entries;
    private boolean enabled;
    private String lastEntry;
    private boolean ready;
    private boolean checked;
    private String code;
    private boolean visible;
    private String label;
    private boolean active;
    private boolean locked;
    private int level;
    private String title;

    /**
     * Defaults: every string is empty, every flag is true, the level is 0 and the list is empty.
     * So isIncomplete starts true and isComplete starts false.
     */
    private UserSession() {
        entries = new ArrayList();
        lastEntry = "";
        title = "";
        code = "";
        label = "";
        enabled = true;
        visible = true;
        locked = true;
        active = true;
        ready = true;
        checked = true;
        level = 0;
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Moves the entry to the end without duplicates. For example, entries [a, b] followed by
     * setLastEntry("a") gives [b, a]. An empty string becomes lastEntry but is not added to the
     * list, while null is added.
     */
    public void setLastEntry(String entry) {
        this.lastEntry = entry;
        if (entries.contains(entry)) {
            entries.remove(entry);
        }
        if (!"".equals(entry)) {
            entries.add(entry);
        }
    }

    /**
     * Replaces the list outright. Passing null makes a later setLastEntry throw at contains.
     */
    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the live list, so changes made by the caller alter this session's entries.
     */
    public ArrayList getEntries() {
        return entries;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getLevel() {
        return level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLastEntry() {
        return lastEntry;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Looks at lastEntry, title and entries. isComplete checks code, label and entries instead, so
     * the two results are not simply opposites.
     */
    public boolean isIncomplete() {
        return lastEntry == null || lastEntry.equals("") || title == null || title.equals("") || entries == null || entries.size() == 0;
    }

    public boolean isComplete() {
        return code != null && !"".equals(code) && label != null && !"".equals(label) && entries != null && entries.size() != 0;
    }
}
