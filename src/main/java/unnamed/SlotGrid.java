/*
 * Panel, hidden at first, that overlays up to eleven looping copies of animation 79 at fixed
 * offsets, one per item passed to setItems. Draw and update forward to each animation after the
 * parent's own work, and the animations are drawn only while the panel is shown and in view.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class SlotGrid extends TacticsPanel2 {

    /**
     * Paired x and y offsets from the anchor for each of the eleven slots; their length sets the
     * item limit in setItems.
     */
    private final static int[] slotXOffsets = {77, 66, 46, 148, 134, 222, 188, 254, 287, 298, 320};
    private final static int[] slotYOffsets = {33, 77, 138, 38, 116, 29, 118, 74, 25, 76, 128};

    private Animator[] slots;
    private ArrayList items;

    public SlotGrid() {
        init(0.7f, 10);
        setVisible(false);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);

        if (shown) {
            if (inView && slots != null) {
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] != null) slots[i].draw(canvas, paint);
                }
            }
        }
    }

    public void setItems(ArrayList items) {
        this.items = items;
        int count = 0;

        // Old animations are released before new ones are made.
        clearEffects();

        if (this.items != null && this.items.size() > 0) {
            count = this.items.size();
            // Items beyond the eleventh get no slot.
            if (count > 11) count = 11;
        }
        slots = new Animator[count];

        for (int i = 0; i < count; i++) {
            slots[i] = new Animator(ResourceCache.getAnimation("79"));
            slots[i].setPosition(getAnchorX() + slotXOffsets[i], getAnchorY() + slotYOffsets[i]);
            // A random start frame keeps the slots from animating in step.
            slots[i].setFrame(GraphicsUtil.randomInt(0, slots[i].getFrameCount() - 1));
            slots[i].setLoopCount(-1);
            slots[i].setVisible(true);
            slots[i].play();
        }
    }

    @Override
    public void update() {
        super.update();

        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    slots[i].update();
                }
            }
        }
    }

    /**
     * Releases and drops every slot; with no slots it does nothing.
     */
    void clearEffects() {
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                slots[i].release();
                slots[i] = null;
            }
            slots = null;
        }
    }

    @Override
    public void release() {
        super.release();
        items = null;
        clearEffects();
    }
}
