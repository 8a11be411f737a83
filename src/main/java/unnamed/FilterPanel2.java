/*
 * Shows a titled column of toggle boxes, one per label with the label drawn to its right, plus a
 * select-all button. Presses on items and on the select-all button reach onPress, which flips one
 * flag or sets every position listed in values at once. The selected array is the shared state:
 * item images follow it through toggleSelect, refreshSelectAll derives the select-all image from
 * it, and getSelectedIndices reads it back as positions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class FilterPanel2 extends Widget {
    /**
     * Set by setSelectedIndices; while true, refreshSelectAll hides the select-all button instead
     * of choosing its image from the selection.
     */
    private boolean batchUpdating = false;
    private String title;
    private String[] labels;
    private int[] values;
    private TextLabel[] items;
    private boolean[] selected;
    private TextLabel selectAllButton;

    public FilterPanel2(String[] labels, int[] values, String title) {
        this.setSize(178, 340);
        this.setCacheType((byte) 53);
        this.setFrames(new Bitmap[]{ResourceCache.getUiBitmap(96), ResourceCache.getUiBitmap(129)});
        this.setVisible(false);
        this.batchUpdating = false;
        this.title = title;
        this.labels = labels;
        this.values = values;
        // Both arrays must be non-null and of equal length, otherwise NullPointerException is
        // thrown before any child is added.
        if (labels != null && values != null) {
            if (labels.length != values.length) {
                throw new NullPointerException("异常。FilterAdapter..init. 数据不适合。");
            } else {
                // Items stack downwards from y 55, each placed 10 pixels below the bottom edge of
                // the previous one.
                int y = 55;
                this.items = new TextLabel[labels.length];
                this.selected = new boolean[labels.length];

                for (int i = 0; i < this.items.length; ++i) {
                    // The flag starts true and the toggleSelect call below flips it, so every item
                    // starts unselected, showing image 667 instead of the 677 set here.
                    this.selected[i] = true;
                    this.items[i] = new TextLabel(15, y);
                    this.items[i].setImage(ResourceCache.getUiBitmap(677));
                    this.items[i].setAnchorFlags(20);
                    this.items[i].setVisible(true);
                    // Item buttons carry index 1111 + position
                    this.items[i].setIndex(i + 1111);
                    this.items[i].setListener((ItemClickListener2) this);
                    this.addChild(this.items[i]);
                    this.toggleSelect(i);
                    y = this.items[i].getBottomEdge() + 10;
                }

                this.selectAllButton = new TextLabel(15, 25);
                this.selectAllButton.setImage(ResourceCache.getUiBitmap(675));
                this.selectAllButton.setVisible(true);
                this.selectAllButton.setAnchorFlags(6);
                this.selectAllButton.setListener((ItemClickListener2) this);
                this.addChild(this.selectAllButton);
            }
        } else {
            throw new NullPointerException("异常。FilterAdapter..init. = null");
        }
    }

    /**
     * Flips one flag and shows image 677 when it is now selected or 667 when not; an out-of-range
     * index throws NullPointerException.
     */
    private void toggleSelect(int index) {
        if (index < 0 || index >= this.items.length) {
            throw new NullPointerException("异常。setSelectState() -- > 数组越界。_index = " + index + "_maxLen = " + this.items.length);
        } else {
            this.selected[index] = !this.selected[index];
            this.items[index].setImage(this.selected[index] ? ResourceCache.getUiBitmap(677) : ResourceCache.getUiBitmap(667));
        }
    }

    /**
     * Outside a batch the button shows 668 when every item is selected and 675 otherwise, e.g. 675
     * with two of three selected.
     */
    private void refreshSelectAll() {
        if (this.batchUpdating) {
            this.selectAllButton.setImage(ResourceCache.getUiBitmap(676));
            this.selectAllButton.setVisible(false);
        } else {
            if (this.allSelected()) {
                this.selectAllButton.setImage(ResourceCache.getUiBitmap(668));
            } else {
                this.selectAllButton.setImage(ResourceCache.getUiBitmap(675));
            }

        }
    }

    /**
     * getSelectedIndices gives null for an empty selection, so this is false then and true only
     * when the selected count reaches the item count.
     */
    private boolean allSelected() {
        int[] selectedIndices = this.getSelectedIndices();
        return selectedIndices != null && selectedIndices.length >= this.selected.length;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int i;
        super.draw(canvas, paint);
        this.clipToBounds(canvas);
        i = this.getScreenX();
        int screenY = this.getScreenY();
        int screenW = this.getWidth();
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, this.title, -16777216, i + (screenW >> 1), screenY + 25, 3);
        if (this.items != null) {
            int x;
            int y;
            int w;
            int h;
            TextStyle2 font = UiStyles.FONT_SIZE_20;

            for (i = 0; i < this.items.length; ++i) {
                x = this.items[i].getScreenX();
                y = this.items[i].getScreenY();
                w = this.items[i].getWidth();
                h = this.items[i].getHeight();
                // Each label sits 5 pixels right of its item, centred on the item's vertical
                // middle.
                GraphicsUtil.drawText(canvas, font, this.labels[i], -14824206, x + w + 5, y + (h >> 1), 6);
            }
        }

    }

    @Override
    public void onPress(Widget2 source) {
        super.onPress(source);
        if (source == this.selectAllButton) {
            // Sets each position listed in values to the opposite of the current all-selected
            // state, so a full selection clears and anything less selects those positions; entries
            // of values are used as indices.
            this.setSelectedIndicesInverted(this.values, !this.allSelected());
        } else if (source.getIndex() >= 1111) {
            // Removing the 1111 offset recovers the item's position in items.
            this.toggleSelect(source.getIndex() - 1111);
            this.refreshSelectAll();
        }

    }

    /**
     * Replaces the selection with exactly the given positions; null or empty input does nothing
     * and more positions than labels throws. Every item is first hidden with image 666, and
     * toggleSelect then marks the listed ones without changing visibility.
     */
    protected void setSelectedIndices(int[] indices) {
        if (indices != null && indices.length > 0) {
            if (indices.length > this.labels.length) {
                throw new NullPointerException("异常。RangeAdapter -- > 传入数据不合法。");
            } else {
                this.batchUpdating = true;

                int i;
                for (int i1 = 0; i1 < this.selected.length; ++i1) {
                    this.selected[i1] = false;
                    this.items[i1].setImage(ResourceCache.getUiBitmap(666));
                    this.items[i1].setVisible(false);
                }

                // Each entry toggles, so a position listed twice ends unselected, e.g. {2, 2}
                // leaves item 2 false.
                for (i = 0; i < indices.length; ++i) {
                    this.toggleSelect(indices[i]);
                }

                // batchUpdating is true here, so the select-all button is hidden with image 676.
                this.refreshSelectAll();
            }
        }
    }

    /**
     * Clears every flag, then sets each listed position to select, leaving the rest unselected;
     * null or empty input does nothing and more positions than labels throws.
     */
    protected void setSelectedIndicesInverted(int[] indices, boolean select) {
        if (indices != null && indices.length > 0) {
            if (indices.length > this.labels.length) {
                throw new NullPointerException("异常。RangeAdapter -- > 传入数据不合法。");
            } else {
                int i;
                for (i = 0; i < this.selected.length; ++i) {
                    this.selected[i] = false;
                    this.items[i].setImage(this.selected[i] ? ResourceCache.getUiBitmap(677) : ResourceCache.getUiBitmap(667));
                }

                // Pre-set the opposite state so the toggle ends on the requested one
                for (i = 0; i < indices.length; ++i) {
                    this.selected[indices[i]] = !select;
                    this.toggleSelect(indices[i]);
                }

                // Example: three items, indices {0, 1, 2} and select true leave all flags true
                // and, outside a batch, the select-all image 668.
                this.refreshSelectAll();
            }
        }
    }

    /**
     * Counts the true flags, then fills an array of that size with their positions in ascending
     * order, e.g. {true, false, true} gives {0, 2}; null when nothing is selected or after release
     * cleared the flags.
     */
    public int[] getSelectedIndices() {
        int[] datas;
        int i;
        if (this.selected == null) {
            datas = null;
        } else {
            int count = 0;

            for (i = 0; i < this.selected.length; ++i) {
                if (this.selected[i]) {
                    ++count;
                }
            }

            if (count == 0) {
                datas = null;
            } else {
                datas = new int[count];
                int writeIndex = 0;

                for (i = 0; i < this.selected.length; ++i) {
                    if (this.selected[i]) {
                        datas[writeIndex] = i;
                        ++writeIndex;
                    }
                }
            }
        }

        return datas;
    }

    /**
     * Same two-pass result as getSelectedIndices, in a new array each call.
     */
    public int[] getSelectedIndicesCopy() {
        int[] datas;
        int i;
        if (this.selected == null) {
            datas = null;
        } else {
            int count = 0;

            for (i = 0; i < this.selected.length; ++i) {
                if (this.selected[i]) {
                    ++count;
                }
            }

            if (count == 0) {
                datas = null;
            } else {
                datas = new int[count];
                int writeIndex = 0;

                for (i = 0; i < this.selected.length; ++i) {
                    if (this.selected[i]) {
                        datas[writeIndex] = i;
                        ++writeIndex;
                    }
                }
            }
        }

        return datas;
    }

    @Override
    public void release() {
        super.release();
        this.selected = null;
        this.values = null;
        this.title = null;
        int i;
        if (this.items != null) {
            for (i = 0; i < this.items.length; ++i) {
                this.items[i] = null;
            }

            this.items = null;
        }

        // This is the array passed to the constructor, so nulling its entries also clears them for
        // any caller still holding it.
        if (this.labels != null) {
            for (i = 0; i < this.labels.length; ++i) {
                this.labels[i] = null;
            }

            this.labels = null;
        }

    }
}
