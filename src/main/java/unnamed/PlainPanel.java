/*
 * A centred 240 by 220 clickable panel with a framed background and an empty content pane; release
 * drops its references after the base release.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class PlainPanel extends ClickablePanel {
    private TextLabel2 titleLabel;
    private TextLabel2 subtitleLabel;
    private Panel contentPane;

    public PlainPanel() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 240, 220);
        this.setAnchorFlags(3);
        this.setCacheType((byte) 30);
        Bitmap defaultArrowBitmap = ResourceCache.getUiBitmap(59);
        this.setFrames(new Bitmap[]{defaultArrowBitmap, null, ResourceCache.getUiBitmap(95)});
        this.setTints(new int[]{-1308622848, -16109684});
        this.setCacheOffsets(1, 1);
        this.setCacheParamA(1);
        this.setVisible(false);
        // The content pane is inset 15 on each side and starts 20 below the header bitmap; with a
        // 40 high header it sits at y 60, 210 wide and 140 high.
        this.contentPane = new Panel(15, defaultArrowBitmap.getHeight() + 20, this.getWidth() - 30, this.getHeight() - (defaultArrowBitmap.getHeight() + 40));
        this.contentPane.setVisible(false);
        this.addChild(this.contentPane);
    }

    @Override
    public void release() {
        super.release();
        this.titleLabel = null;
        this.subtitleLabel = null;
        this.contentPane = null;
    }
}
