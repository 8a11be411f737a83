/*
 * Shows a hero card: a frame image chosen by the hero's position type, the hero drawn at 0.86
 * scale centred on the top edge, and a right-aligned row of star icons. The widget starts hidden
 * and sized from the type-0 frame. setPet swaps in the frame for the new hero, and draw paints
 * nothing of the hero until setPet has given it one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

public class CardFramePanel extends Widget {
    private BallHero pet;

    public CardFramePanel() {
        Bitmap bitmap = getIcon(0);
        // Width is doubled with a shift, so a 40-pixel frame gives an 80-pixel widget, while the
        // height stays the frame's height.
        setSize(bitmap.getWidth() << 1, bitmap.getHeight());
        setVisible(false);
        setCacheType((byte) 3);
        setImage(bitmap);
    }

    /**
     * Position types 0 to 6 map to the consecutive UI bitmaps 611 to 617, and any other value
     * yields null.
     */
    private Bitmap getIcon(int rank) {
        Bitmap bitmap;
        switch (rank) {
            case 0:
                bitmap = ResourceCache.getUiBitmap(611);
                break;
            case 1:
                bitmap = ResourceCache.getUiBitmap(612);
                break;
            case 2:
                bitmap = ResourceCache.getUiBitmap(613);
                break;
            case 3:
                bitmap = ResourceCache.getUiBitmap(614);
                break;
            case 4:
                bitmap = ResourceCache.getUiBitmap(615);
                break;
            case 5:
                bitmap = ResourceCache.getUiBitmap(616);
                break;
            case 6:
                bitmap = ResourceCache.getUiBitmap(617);
                break;
            default:
                bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        if (!inView || !shown || pet == null) {
            return;
        }
        clipToBounds(canvas);
        int sx = getScreenX();
        int sy = getScreenY();
        int width = getWidth();
        Rect clipBounds = canvas.getClipBounds();
        // The clip is widened to the whole design area so the scaled hero can spill past the
        // widget. The saved clip is then put back with REPLACE so the stars stay clipped to the
        // widget.
        GraphicsUtil.setClip(canvas, 0, 0,
                GameActivity.getDesignWidth(),
                GameActivity.getDesignHeight());
        pet.draw(canvas, paint, sx + (width >> 1), sy, 0.86F);
        canvas.clipRect(clipBounds, Region.Op.REPLACE);
        Bitmap bitmap = ResourceCache.getUiBitmap(674);
        byte stars = pet.getStarCount();
        // Stars are right-aligned with a 5-pixel margin: with a width of 200, a star width of 20
        // and 3 stars, the first star starts at sx + 135.
        int x = sx + width - bitmap.getWidth() * stars - 5;
        for (int k = 0; k < stars; k++) {
            GraphicsUtil.drawBitmap(canvas, paint, bitmap, x, sy + 10, 20);
            x += bitmap.getWidth();
        }
    }

    public void setPet(BallHero pet) {
        this.pet = pet;
        // A null hero keeps the previous frame image.
        if (this.pet != null)
            setImage(getIcon(pet.getPositionType()));
    }

    @Override
    public void release() {
        super.release();
        pet = null;
    }
}
