/*
 * Draws a fixed-size hero stats card: a strip of three icons with level, attack and defense beside
 * them, then two rows of four labelled stats below. drawStats runs only when the widget is shown
 * and in view. On every pass it recomputes each slot from the current screen position, stores the
 * anchor points in the position arrays, and then draws the hero's numbers at them. The hero comes
 * from setHero; without one, only the frame, icons and labels are drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HeroStatsView extends Widget {
    /**
     * The lengths of these label sets fix the slot counts, because the constructor sizes the
     * position arrays from them.
     */
    private static final String[] topLabels = new String[] { "", "", "", "" };
    private static final String[] bottomLabels = new String[] { "", "", "", "" };
    private static final String[] iconLabels = new String[] { "", "", "" };
    /**
     * Hero whose values are drawn; while it is null, drawStats skips every number.
     */
    private BallHero stats;
    /**
     * Anchor points rewritten by each drawStats call: valueX/valueY follow the three icons,
     * labelX/labelY mark the end of each top label, and bottomY holds the bottom row's baseline,
     * which reuses labelX for its x.
     */
    private int[] valueX;
    private int[] valueY;
    private int[] labelX;
    private int[] labelY;
    private int[] bottomY;

    /**
     * The widget is sized 560 by 110 and starts hidden. The position arrays are allocated only
     * here, so drawStats cannot run after release has nulled valueX and labelX.
     */
    public HeroStatsView() {
    	super();
    	setWidth(560);
    	setHeight(110);
         setCacheType((byte)34);
        this.setFrameA(ResourceCache.getUiBitmap(156));
        this.setVisible(false);
        this.setAnchorFlags(36);
        this.valueX = new int[iconLabels.length];
        this.valueY = new int[iconLabels.length];
        this.labelX = new int[topLabels.length];
        this.labelY = new int[topLabels.length];
        this.bottomY = new int[bottomLabels.length];
    }

    private void drawStats(Canvas canvas, Paint paint) {
        int n = this.getScreenX();
        int n2 = this.getScreenY();
        int n3 = this.getWidth();
        int n4 = this.getHeight();
        this.clipToBounds(canvas);
        Bitmap bitmap = ResourceCache.getUiBitmap(163);
        // The icon bitmap sets the strip geometry: the bar is inset 10 px on each side, so it
        // spans the width minus 20, and it is 6 px shorter than the icon.
        GraphicsUtil.fillRoundRect(canvas, paint, -16776950, n + 10, n2 + 10, n3 - 20, bitmap.getHeight() - 6, 0, 0);
        GraphicsUtil.strokeRoundRect(canvas, paint, -12039081, n + 10, n2 + 10, n3 - 20, bitmap.getHeight() - 6, 0, 0, 1);
        int n5 = 0;
        while (n5 < iconLabels.length) {
            // Each icon takes a third of the inner width. At width 560 that is (560 - 20) / 3 =
            // 180 px, so the icons start at x + 9, x + 189 and x + 369.
            GraphicsUtil.drawBitmap(canvas, paint, bitmap, n + 9 + (n3 - 20) / 3 * n5, n2 + 10 - 2, 20);
            // Each value starts 5 px past the icon's right edge and is vertically centred on the
            // strip.
            this.valueX[n5] = n + 12 + (n3 - 20) / 3 * n5 + bitmap.getWidth() + 5;
            this.valueY[n5] = n2 + 10 + (bitmap.getHeight() >> 1);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_16F, HeroStatsView.iconLabels[n5], n + 35 + (n3 - 20) / 3 * n5, n2 + 10 + (bitmap.getHeight() >> 1), -16776440, -6183770, 6);
            ++n5;
        }
        int n6 = n2 + (bitmap.getHeight() + 20);
        // Column width for both label rows, (560 - 20) / 4 = 135 px at the default width.
        int n7 = (n3 - 20) / HeroStatsView.topLabels.length;
        int n8 = 0;
        while (n8 < HeroStatsView.topLabels.length) {
            // The top row hangs from n6, 20 px below the icon height; the bottom row sits 5 px
            // above the widget's lower edge.
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, HeroStatsView.topLabels[n8], -10830358, n + 10 + n7 * n8, n6, 20);
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, HeroStatsView.bottomLabels[n8], -10830358, n + 10 + n7 * n8, n2 + n4 - 5, 36);
            // A number starts 5 px after its label's measured width, so a longer label pushes its
            // number right.
            this.labelX[n8] = n + 10 + n7 * n8 + UiStyles.FONT_SIZE_22.measureText(HeroStatsView.topLabels[n8]) + 5;
            this.labelY[n8] = n6;
            this.bottomY[n8] = n2 + n4 - 5;
            ++n8;
        }
        if (this.stats != null) {
        	String s = "" + this.stats.getLevel();
            String info = s;
            // For config id 94 the level is shown as a question mark instead of the number.
            if (this.stats.getConfigId() == 94) {
                info = "?";
            }
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_18, info, this.valueX[0], this.valueY[0], -4342338, -11776942, 6);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_18, "" + this.stats.getAttack(), this.valueX[1], this.valueY[1], -4342338, -11776942, 6);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_18, "" + this.stats.getDefense(), this.valueX[2], this.valueY[2], -4342338, -11776942, 6);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getTackle(), this.labelX[0], this.labelY[0], -4342338, -11776942, 20);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getDribbling(), this.labelX[1], this.labelY[1], -4342338, -11776942, 20);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getShooting(), this.labelX[2], this.labelY[2], -4342338, -11776942, 20);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getHeading(), this.labelX[3], this.labelY[3], -4342338, -11776942, 20);
            // The bottom-row values reuse the top-row x positions, so each pair of numbers lines
            // up in the same column.
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getPassing(), this.labelX[0], this.bottomY[0], -4342338, -11776942, 36);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getInterception(), this.labelX[1], this.bottomY[1], -4342338, -11776942, 36);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getGoalkeeping(), this.labelX[2], this.bottomY[2], -4342338, -11776942, 36);
            GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_22, "" + this.stats.getTrick(), this.labelX[3], this.bottomY[3], -4342338, -11776942, 36);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The base frame is drawn every time; the stats are drawn only while both inherited flags
        // are set.
        if (shown && inView) {
            this.drawStats(canvas, paint);
        }
    }

    public void setHero(BallHero h) {
        this.stats = h;
    }

    /**
     * Clears the hero and the valueX and labelX arrays after the base release; valueY, labelY and
     * bottomY keep their arrays.
     */
    @Override
    public void release() {
        super.release();
        this.stats = null;
        this.valueX = null;
        this.labelX = null;
    }

}
