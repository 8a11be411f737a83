/*
 * Adds a list dialog that plays three one-shot copies of animation "40" at the dialog's top-left
 * corner, bottom-left corner and right-edge midpoint. The constructor records these points and
 * calls initEffects, which starts all three but shows only the first. Each update reveals the
 * second on an update between 200 and 300 ms and the third on any update after 300 ms, and
 * releases each effect once it finishes. draw paints the dialog, then the effects under a
 * full-screen clip, and then restores the earlier clip.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class EffectPanel extends ItemListDialog2 {
    private Animator[] effects;
    private long startTime;
    private boolean[] effectVisible;
    private int[] originX;
    private int[] originY;

    public EffectPanel(ArrayList list) {
        super(list);
        int x = this.getScreenX();
        int y = this.getScreenY();
        int width = this.getWidth();
        int height = this.getHeight();
        // For a dialog at (100, 50) that is 400 by 200, the origins are (100, 50), (100, 250) and
        // (500, 150).
        this.originX = new int[]{x, x, x + width};
        this.originY = new int[]{y, y + height, y + (height >> 1)};
        this.initEffects();
    }

    /**
     * Recycles the shared "40" animation even when there are no effects to release.
     */
    private void releaseEffects() {
        if(this.effects != null) {
            for(int i = 0; i < this.effects.length; ++i) {
                if(this.effects[i] != null) {
                    this.effects[i].release();
                }

                this.effects[i] = null;
            }
        }

        this.effects = null;
        ResourceCache.recycleAnimation("40");
    }

    private void drawEffects(Canvas canvas, Paint paint) {
        if(this.effects != null) {
            // Widens the clip to the whole design area so that effects at the corners are not cut
            // off by the dialog's own clip.
            GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
            for(int i = 0; i < this.effects.length; ++i) {
                if((this.effects[i] != null) && (this.effectVisible[i])) {
                    this.effects[i].draw(canvas, paint);
                }
            }
        }
    }

    private void updateEffects() {
        if(this.effects != null) {
            for(int i = 0; i < this.effects.length; ++i) {
                if(this.effects[i] != null) {
                    // A finished effect is released and its entry set to null, so later passes
                    // skip it.
                    if(this.effects[i].isFinished()) {
                        this.effects[i].release();
                        this.effects[i] = null;
                    }
                    else if(this.effectVisible[i]) {
                        this.effects[i].update();
                    }
                }
            }

            // later effects appear after a delay
            long time = System.currentTimeMillis();
            // 0x12C is 300 ms after initEffects.
            if(time - this.startTime > ((long)0x12C)) {
                this.effectVisible[2] = true;
            }
            else if(time - this.startTime > ((long)200)) {
                this.effectVisible[1] = true;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The clip is saved because drawEffects replaces it; putting it back keeps the full-screen
        // clip out of later drawing.
        Rect clipBounds = canvas.getClipBounds();
        this.drawEffects(canvas, paint);
        canvas.clipRect(clipBounds, Region.Op.REPLACE);
    }

    @Override // unnamed.TipPanel
    public void show() {
        super.show();
    }

    @Override // unnamed.ItemListDialog2
    public void update() {
        super.update();
        this.updateEffects();
    }

    public void initEffects() {
        // Releases any earlier effects first, so calling it again restarts the sequence. It relies
        // on originX and originY, which the constructor sets before calling it.
        this.releaseEffects();
        this.effects = new Animator[3];
        this.effectVisible = new boolean[3];
        for(int i = 0; i < this.effects.length; ++i) {
            this.effects[i] = new Animator(ResourceCache.getAnimation("40"));
            this.effects[i].setAction(0);
            this.effects[i].setLoopCount(1);
            this.effects[i].setPosition(this.originX[i], this.originY[i]);
            this.effects[i].play();
        }

        this.effectVisible[0] = true;
        this.effectVisible[1] = false;
        this.effectVisible[2] = false;
        this.startTime = System.currentTimeMillis();
    }

    @Override // unnamed.ItemListDialog2
    public void release() {
        super.release();
        this.releaseEffects();
        this.effectVisible = null;
    }
}
