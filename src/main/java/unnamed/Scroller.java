/*
 * Animates a vertical strip image split into ten equal slots, like a reel. It slows from a start
 * speed, then runs at a fixed 10 pixels per update until it reaches the chosen stop slot. offset
 * is in pixels and wraps to 0 at the image height.
 */
package unnamed;

import android.graphics.Bitmap;

public class Scroller {
    private Bitmap image;
    private int stopY;
    private int offset;
    private int speed;
    private int accel;
    private byte phase;
    private boolean finished;
    private byte result;

    public Scroller(Bitmap image) {
        this.image = image;

        stopY = 0;
        offset = 0;
        speed = 1;
        accel = 1;
        phase = 0;
        finished = false;
        result = 0;
    }

    public int getOffset() {
        return offset;
    }

	public void setResult(byte result){
		this.result = result;
	}

    public void setOffset(int index) {
        this.offset = (image.getHeight()/10)*index;
    }

    public void start( int stopIndex ,int speedup, int fadeaway) {
	    // Slot index to pixels: a 500-pixel image has 50-pixel slots, so stopIndex 3 gives 150.
	    this.stopY = (image.getHeight()/10)*stopIndex;
        speed = speedup;
        accel = fadeaway;
        phase = 1;
        finished = false;
        result = 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public byte getResult() {
        return result;
    }

    public void update() {
        if (!finished) {
            if (phase == 1) {
                speed -= accel;
                if (speed <= 0) {
                    // With speedup 30 and fadeaway 5, speeds run 25, 20, 15, 10, 5, then hit 0 and
                    // switch to 10 for phase 2.
                    speed = 10;
                    phase = 2;
                }
                offset += speed;
                if (offset >= image.getHeight()) {
                    offset = 0;
                }
            } else if (phase == 2) {
                offset += speed;
                if (offset >= image.getHeight()) {
                    offset = 0;
                }

                // Any offset at or past stopY ends the run, so stopIndex 0 ends as soon as phase 2
                // begins, and an offset already beyond stopY snaps back.
                if (offset >= stopY) {
                    offset = stopY;
                    result = 2;
                    finished = true;
                }
            }
        }
    }

    /**
     * Moves once at the current speed with wrapping, but with no phase or stop handling.
     */
    public void advance() {
        offset += speed;
        if (offset >= image.getHeight()) {
            offset = 0;
        }
    }

    public void release() {
        image = null;
    }
}
