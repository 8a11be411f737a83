/*
 * Row widget that shows one AssistantTask with two clickable labels and sends AssistPacket
 * requests when they are pressed. setTask registers the widget as the task's callback and calls
 * refresh. refresh fills the labels according to the task state and sets each label's index, which
 * onPress reads to choose the request. update ticks the task on every call, and draw adds the task
 * name over the label bitmap when the row is in view and shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SubItemWidget extends Widget {
    private TextLabel2 primaryLabel;
    private AssistantTask subItem;
    private TextLabel2 secondaryLabel;

    private Bitmap iconBitmap;
    private Bitmap labelBitmap;


    public SubItemWidget(int x, int y, int width) {
        this.iconBitmap = ResourceCache.getActivityBitmap("");
        this.labelBitmap = ResourceCache.getActivityBitmap("");

        this.setPosition(x, y);
        // The row height comes from the label bitmap.
        this.setSize(width, this.labelBitmap.getHeight());
        this.setCacheType((byte) 22);
        this.setFrameA(this.iconBitmap);
        this.primaryLabel = new TextLabel2(215, this.getHeight() >> 1);
        this.primaryLabel.setText("");
        this.primaryLabel.setListener((ItemClickListener2) this);
        this.primaryLabel.setTextColors(-1, -16777216);
        this.primaryLabel.setAnchorFlags(6);
        this.addChild(this.primaryLabel);
        this.secondaryLabel = new TextLabel2(405, this.getHeight() >> 1);
        this.secondaryLabel.setText("");
        this.secondaryLabel.setListener((ItemClickListener2) this);
        this.secondaryLabel.setTextColors(-256, -16777216);
        this.secondaryLabel.setAnchorFlags(6);
        this.addChild(this.secondaryLabel);
    }

    /**
     * With no task both labels are blanked. In state 2 the labels get indices 2 and 3, which map
     * to the two status requests in onPress. In any other state the primary label shows the
     * remaining time with index 0, which sends nothing, and the secondary label gets index 1.
     */
    public void refresh() {
        if (this.subItem == null) {
            this.primaryLabel.setText("");
            this.secondaryLabel.setText("");
        } else {
            if (this.subItem.getState() == 2) {
                this.primaryLabel.setText(this.subItem.getNames()[0] + "" + this.subItem.getOptionIds()[0] + "");
                this.primaryLabel.setSegmentColor(0, -1, -16777216);
                this.primaryLabel.setSegmentColor(1, -16711936, -16777216);
                this.primaryLabel.setSegmentColor(2, -1, -16777216);
                this.primaryLabel.setIndex(2);
                this.secondaryLabel.setText("" + this.subItem.getCount() + "");
                this.secondaryLabel.setSegmentColor(0, -1, -16777216);
                this.secondaryLabel.setSegmentColor(1, -256, -16777216);
                this.secondaryLabel.setSegmentColor(2, -1, -16777216);
                this.secondaryLabel.setIndex(3);
            } else {
                // GraphicsUtil formats the remaining time before it is placed in the label.
                this.primaryLabel.setText("" + GraphicsUtil.formatTime(this.subItem.getRemaining()) + "");
                this.primaryLabel.setSegmentColor(0, -1, -16777216);
                this.primaryLabel.setSegmentColor(1, -256, -16777216);
                this.primaryLabel.setSegmentColor(2, -1, -16777216);
                this.primaryLabel.setIndex(0);
                this.secondaryLabel.setText(this.subItem.getNames()[0] + "" + this.subItem.getOptionIds()[0] + "");
                this.secondaryLabel.setSegmentColor(0, -256, -16777216);
                this.secondaryLabel.setSegmentColor(1, -1, -16777216);
                this.secondaryLabel.setSegmentColor(2, -16711936, -16777216);
                this.secondaryLabel.setSegmentColor(3, -1, -16777216);
                this.secondaryLabel.setIndex(1);
            }

        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The base widget always draws; the name and bitmap are skipped when the row is out of
        // view, hidden or has no task.
        if (this.inView && this.shown && this.subItem != null) {
            this.clipToBounds(canvas);
            int x = this.getScreenX();
            int y = this.getScreenY();
            x += 3;
            GraphicsUtil.drawBitmap(canvas, paint, this.labelBitmap, x, y + this.getHeight() / 2, 6);
            String name = "" + this.subItem.getName();
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_20, name, -1, x, y + this.getHeight() / 2, 6);
        }
    }

    public void setTask(AssistantTask subItem) {
        this.subItem = subItem;
        if (subItem != null) {
            // The widget is registered on the task before the labels are refreshed; a null task
            // only blanks the labels.
            subItem.setCallback(this);
        }

        this.refresh();
    }

    @Override
    public void update() {
        super.update();
        if (this.subItem != null) {
            // The task is advanced once per update call.
            this.subItem.tick();
        }

    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onPress(Widget2 clicked) {
        super.onPress(clicked);
        // Module 56 is cast to AssistPacket, and the request fields are set on it before each
        // sendMessage.
        AssistPacket packet = (AssistPacket) ModuleDispatcher.getInstance().getModule((byte) 56);
        int index = clicked.getIndex();

        // Index 1 sends request 4, with the first entry of the task's counts as section id.
        // Indices 2 and 3 both send request 1 with the task id and differ only in status 1 or 2.
        // Index 0 sends nothing.
        if (index == 1) {
            packet.setSectionId(this.subItem.getCounts()[0]);
            ConnectionManager.getInstance().sendMessage((byte) 56, (byte) 4);
        } else if (index == 2) {
            packet.setStatus((byte) 1);
            packet.setRewardId(this.subItem.getId());
            ConnectionManager.getInstance().sendMessage((byte) 56, (byte) 1);
        } else if (index == 3) {
            packet.setStatus((byte) 2);
            packet.setRewardId(this.subItem.getId());
            ConnectionManager.getInstance().sendMessage((byte) 56, (byte) 1);
        }
    }
}
