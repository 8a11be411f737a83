/*
 * Draws one frame of a horizontal sprite strip, whose frame count is the RopeChain segment count.
 * It also keeps the previous position and rotation, so callers can read where the sprite was
 * before the last move or turn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Sprite {
    private Bitmap image;
    private int x;
    private int y;
    private int prevX;
    private int prevY;
    private int rotation;
    private int prevRotation;
    private int frame;
    private int quality;
    private RopeChain sheet;

    public Sprite(RopeChain sheet, Bitmap image) {
        this.sheet = sheet;
        this.image = image;
        this.rotation = 0;
        this.quality = 3;
    }

    public void reset() {
    }

    public void recycle() {
        this.image = null;
        this.sheet = null;
    }

    public int getPrevX() {
        return this.prevX;
    }

    public void setFrame(int frame) {
        // Out-of-range indices are ignored and the current frame is kept.
        if (frame >= 0 && frame < this.sheet.getSegmentCount()) {
            this.frame = frame;
        }

    }

    public void setPosition(int x, int y) {
        // The old coordinates are saved before being overwritten, so getPrevX and getPrevY report
        // the position before this call.
        this.prevX = this.x;
        this.prevY = this.y;
        this.x = x;
        this.y = y;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.image != null) {
            // Frames are equal slices of the image width: a 120 px image with 4 segments gives 30
            // px frames, and frame 2 starts at x 60.
            int frameWidth = this.image.getWidth() / this.sheet.getSegmentCount();
            int height = this.image.getHeight();
            GraphicsUtil.drawBitmapRegion(canvas, paint, this.image, frameWidth * this.frame, 0, frameWidth, height, this.rotation, this.x, this.y, this.quality);
        }

    }

    /**
     * Same as draw, but the offsets are added to the stored position for this draw only, without
     * changing it.
     */
    public void drawAt(Canvas canvas, Paint paint, int offsetX, int offsetY) {
        if (this.image != null) {
            int frameWidth = this.image.getWidth() / this.sheet.getSegmentCount();
            int height = this.image.getHeight();
            GraphicsUtil.drawBitmapRegion(canvas, paint, this.image, frameWidth * this.frame, 0, frameWidth, height, this.rotation, offsetX + this.x, offsetY + this.y, this.quality);
        }

    }

    public int getPrevY() {
        return this.prevY;
    }

    public void setRotation(int rotation) {
        // The rotation being replaced is kept for getPrevRotation.
        this.prevRotation = this.rotation;
        this.rotation = rotation;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getPrevRotation() {
        return this.prevRotation;
    }
}
