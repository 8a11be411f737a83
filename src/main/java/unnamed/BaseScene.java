/*
 * Subclasses supply layout, child creation, child removal and drawing, while select() drives the
 * child lifecycle by calling removeChild for indices it drops and createChild for the new one.
 * selectedList records the indices whose children were built, and currentChild is the newest.
 * Highlight and enabled changes are pushed to currentChild whenever one exists. clearSelection
 * resets this tracking without calling removeChild.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Base for scenes that build a child panel for the selected index and remove
 * the panels of earlier selections.
 */
public abstract class BaseScene {
    protected SceneManager host;
    protected byte groupIndex;
    protected byte selectedIndex;
    protected byte previousIndex;
    protected byte kind;
    protected boolean highlighted;
    protected boolean enabled;
    private boolean updatesSelection;
    private boolean multiSelect;
    /**
     * Holds boxed Byte indices; removing by a Byte object finds the entry by equality, not by
     * position.
     */
    private ArrayList selectedList;
    private Panel currentChild;

    protected abstract void layout();

    protected abstract Panel createChild(byte p0);

    protected abstract void refresh();

    protected abstract void removeChild(byte p0);

    protected abstract void draw(Canvas p0, Paint p1);

    public BaseScene(SceneManager host, byte kind) {
        this.host = host;
        this.kind = kind;
        // -1 means nothing is selected; the first select() with updatesSelection on passes this -1
        // to removeChild.
        this.selectedIndex = -1;
        this.updatesSelection = true;
        this.multiSelect = true;
        this.selectedList = new ArrayList();
        this.currentChild = null;
        this.highlighted = false;
        this.enabled = true;
    }

    /**
     * Does not call removeChild, so any child panels already built are left to the subclass.
     */
    protected void clearSelection() {
        this.selectedList.clear();
        this.currentChild = null;
        this.selectedIndex = -1;
    }

    public void setUpdatesSelection(boolean active) {
        this.updatesSelection = active;
    }

    public void setMultiSelect(boolean enabled) {
        this.multiSelect = enabled;
    }

    /**
     * A highlighted child is marked selected and made untouchable; clearing the highlight reverses
     * both.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (this.currentChild != null) {
            this.currentChild.setSelected(highlighted);
            this.currentChild.setTouchable(!highlighted);
        }
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Also drives touchability; setHighlighted writes the same flag, so whichever of the two runs
     * last decides it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.currentChild != null) {
            this.currentChild.setEnabled(enabled);
            this.currentChild.setTouchable(enabled);
        }
    }

    void setGroupIndex(byte val) {
        this.groupIndex = val;
    }

    public byte getKind() {
        return this.kind;
    }

    public byte getSelectedIndex() {
        return this.selectedIndex;
    }

    public byte getPreviousIndex() {
        return this.previousIndex;
    }

    public Panel getCurrentChild() {
        return this.currentChild;
    }

    /**
     * Example with multiSelect and updatesSelection on and the list holding 1: selecting 2 calls
     * removeChild(1), empties the list, builds child 2 and leaves the list as [2]. Without
     * multiSelect, entries equal to the new index survive the sweep, but no child is built.
     */
    public void select(byte index) {
        this.previousIndex = this.selectedIndex;
        this.selectedIndex = index;
        if (this.updatesSelection) {
            this.currentChild = null;
            this.removeChild(this.previousIndex);
            // Boxing makes remove() pick remove(Object) instead of remove(int index).
            Byte prev = Byte.valueOf(this.previousIndex);
            this.selectedList.remove(prev);

            for (int i = 0; i < this.selectedList.size(); ++i) {
                Byte si = (Byte) this.selectedList.get(i);
                // without multi-select the newly selected entry is kept
                if (!this.multiSelect && si.byteValue() == this.selectedIndex) {
                    continue;
                }
                this.removeChild(si.byteValue());
                this.selectedList.remove(si);
                // Steps back because removing an entry shifts the later ones down by one.
                --i;
            }
        }

        // Only this path builds a child; otherwise currentChild stays null once the update step
        // has cleared it.
        if (this.multiSelect) {
            this.currentChild = this.createChild(this.selectedIndex);
            this.selectedList.add(Byte.valueOf(this.selectedIndex));
        }
    }
}
