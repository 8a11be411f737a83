/*
 * Builds a centred selection window that stacks one card per list element in a panel, with a
 * clickable label underneath. update reports clicks to the listener: the inherited button reports
 * 1, the label 0, and card n reports 50 + n. The button and label dismiss the window, but a card
 * click leaves it open. The static show skips null or empty lists.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ItemListDialog2 extends SelectionWindow {
    private Panel listPanel;
    private ItemCardView[] entries;
    private TextLabel title;

    public ItemListDialog2(ArrayList list) {
        // The window is anchored at half the design width and height with a starting size of 295
        // by 210; the constructor recomputes the height after the cards are added.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 295, 210);
        this.setAnchorFlags(3);
        this.setTitle("");
        this.setVisible(false);
        // With a null list, no panel, cards or label are created, so entries and title stay null.
        if (list != null) {
        	int size = list.size();
            Panel contentPanel = this.getContentArea();
            this.listPanel = new Panel(contentPanel.getWidth() >> 1, 20, contentPanel.getWidth() - 20, 20);
            this.listPanel.setCacheType((byte)20);
            this.listPanel.setTints(new int[]{-16709311, -16031057});
            this.listPanel.setCacheOffsets(3, 3);
            this.listPanel.setCacheParamA(1);
            this.listPanel.setVisible(false);
            this.listPanel.setAnchorFlags(17);
            contentPanel.addChild(this.listPanel);
            this.entries = new ItemCardView[size];
            // Running y position: the first card sits at 15, and each later card sits 15 px below
            // the previous card's bottom edge.
            int n = 15;
            for (int i = 0; i < size; ++i) {
                this.entries[i] = new ItemCardView((byte)3, 265, 71);
                this.entries[i].setPosition(this.listPanel.getWidth() >> 1, n);
                // Every list element must be an Item2, or the cast throws.
                this.entries[i].setItem((Item2) list.get(i));
                this.entries[i].setVisible(false);
                this.entries[i].setAnchorFlags(17);
                this.listPanel.addChild((Panel) this.entries[i]);
                n = this.entries[i].getBottomEdge() + 15;
                this.entries[i].setVisible(true);
            }
            // Heights are settled from the inside out: the list panel gets its content plus a 15
            // px margin, then the content area fits its content, and the label is placed 15 px
            // under that final bottom edge before the window height is set.
            this.listPanel.setHeight(this.listPanel.getContentHeight() + 15);
            contentPanel.setHeight(contentPanel.getContentHeight());
            this.title = new TextLabel(this.getWidth() >> 1, contentPanel.getBottomEdge() + 15);
            this.title.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
            this.title.setText("");
            this.title.setFont(UiStyles.FONT_SIZE_18);
            this.title.setAnchorFlags(17);
            this.title.setTextColor(-1);
            this.addChild(this.title);
            this.setHeight(this.getContentHeight() + 15);
        }
    }

    public static void show(ArrayList list) {
        if (list != null && list.size() > 0) {
            ItemListDialog2 dialog = new ItemListDialog2(list);
            dialog.show();
        }
    }

    public TextLabel getTitle() {
        return this.title;
    }

    @Override
    public void show() {
        this.showBase();
    }

    @Override
    public void update() {
        super.update();
        // Only the first hit counts in each update, checked in order: button, then label, then
        // cards. update reads title without a null check, so it depends on a non-empty list having
        // built the label.
        if (this.button.isClicked()) {
            if (this.listener != null) {
                this.listener.onResult(this, 1);
            }
            this.dismiss();
        } else if (this.title.isClicked()) {
            if (this.listener != null) {
                this.listener.onResult(this, 0);
            }
            this.dismiss();
        } else if (this.entries != null) {
            int n = 0;
            while (n < this.entries.length) {
                if (this.entries[n] != null && this.entries[n].isClicked()) {
                    if (this.listener != null) {
                        // Card codes start at 50, so the third card reports 52. Returning here
                        // keeps the window open and stops checking later cards.
                        this.listener.onResult(this, 50 + n);
                    }
                    return;
                }
                ++n;
            }
        }
    }

    @Override
    public void release() {
        // Entries are nulled one by one before the array reference itself is dropped.
        super.release();
        this.title = null;
        this.listPanel = null;
        if (this.entries != null) {
            int n = 0;
            while (n < this.entries.length) {
                this.entries[n] = null;
                ++n;
            }
            this.entries = null;
        }
    }

}
