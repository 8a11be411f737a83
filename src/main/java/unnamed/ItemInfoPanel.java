/*
 * Builds a fixed 120×180 item card. The card stacks a name, an icon, the first description tag and
 * a remaining-count line, each centred horizontally and created hidden. setState switches the
 * card's frame between two UI bitmaps. A null item produces an empty card with no bitmaps, so
 * setState then sets a null frame.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemInfoPanel extends Widget {
    private Bitmap activeBitmap;
    private Bitmap normalBitmap;

    public ItemInfoPanel(Item2 item) {
        this.setWidth(120);
        this.setHeight(180);
        this.setCacheType((byte)35);
        if (item != null) {
            // The horizontal centre is width >> 1 = 60, and the name sits at y 15.
            TextLabel2 nameLabel = new TextLabel2(this.getWidth() >> 1, 15);
            nameLabel.setAnchorFlags(17);
            nameLabel.setText(item.getName());
            nameLabel.setVisible(false);
            this.addChild(nameLabel);
            // The icon sits at half height minus 15, which gives y 75.
            TextLabel infoLabel = new TextLabel(this.getWidth() >> 1, (this.getHeight() >> 1) - 15);
            infoLabel.setAnchorFlags(3);
            infoLabel.setBitmap(item.getIcon());
            infoLabel.setVisible(false);
            this.addChild(infoLabel);
            // The description starts 10 pixels below the icon's bottom edge and wraps within width
            // - 6 = 114 pixels.
            TextLabel2 descriptionLabel = new TextLabel2(this.getWidth() >> 1, infoLabel.getBottomEdge() + 10, this.getWidth() - 6);
            descriptionLabel.setAnchorFlags(17);
            // Only the first tag is shown, so the item needs at least one tag. readMaterial in
            // EquipmentPacket always supplies exactly one.
            descriptionLabel.setText(item.getTags()[0]);
            descriptionLabel.setVisible(false);
            descriptionLabel.setTextAlign(3);
            this.addChild(descriptionLabel);
            // The count line goes 8 pixels below the description. The item's count is placed
            // between two fixed text fragments.
            TextLabel2 remainingLabel = new TextLabel2(this.getWidth() >> 1, descriptionLabel.getBottomEdge() + 8);
            remainingLabel.setAnchorFlags(17);
            remainingLabel.setText("\u5269\u4f59" + item.getCount() + "\u5f20");
            remainingLabel.setVisible(false);
            remainingLabel.setTextAlign(3);
            this.addChild(remainingLabel);
            this.activeBitmap = ResourceCache.getUiBitmap(192);
            this.normalBitmap = ResourceCache.getUiBitmap(191);
        }
    }

    // 0 shows the normal background, 1 the active one.
    public void setState(byte state) {
        // State values other than 0 and 1 leave the current frame unchanged.
        if (state == 0) {
            this.setFrameA(this.normalBitmap);
        } else if (state == 1) {
            this.setFrameA(this.activeBitmap);
        }

    }

    @Override
    public void release() {
        super.release();
        this.activeBitmap = null;
        this.normalBitmap = null;
    }
}
