/*
 * Shows whether the player's level meets a required level. setLevel compares the two through
 * PlayerData, then picks a pass or fail image, a green or red level number and a hint image. draw
 * adds a badge on the left only when the requirement is not met. The widget starts hidden and does
 * not take touches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ScoreIndicator extends Widget {
    private byte passed;

    private Bitmap failBitmap;

    private Bitmap passBitmap;

    private TextLabel levelSprite;

    private TextLabel2 levelText;

    private TextLabel hintSprite;

    private Bitmap badgeBitmap;

    public ScoreIndicator() {
        setWidth(170);
        setHeight(100);
        setVisible(false);
        failBitmap = ResourceCache.getUiBitmap(386);
        passBitmap = ResourceCache.getUiBitmap(387);
        levelSprite = new TextLabel(0, getHeight() >> 1);
        levelSprite.setAnchorFlags(6);
        addChild(levelSprite);
        levelText = new TextLabel2(3, 0);
        levelText.setFont(UiStyles.FONT_SIZE_14);
        levelText.setAnchorFlags(3);
        levelText.setVisible(false);
        addChild(levelText);
        // This sprite is not kept in a field, so setLevel never changes it.
        TextLabel rightSprite = new TextLabel(getWidth() - 8, getHeight() >> 1);
        rightSprite.setAnchorFlags(6);
        rightSprite.setImage(ResourceCache.getUiBitmap(710));
        rightSprite.setVisible(false);
        addChild(rightSprite);
        hintSprite = new TextLabel(getWidth(), getHeight() >> 1);
        hintSprite.setAnchorFlags(10);
        hintSprite.setImage(ResourceCache.getUiBitmap(389));
        hintSprite.setVisible(false);
        addChild(hintSprite);
        setTouchable(false);
        badgeBitmap = ResourceCache.getUiBitmap(538);
    }

    /**
     * A required level at or below the player's level is met (passed 0): a player at level 10
     * facing a required 12 gives passed 1.
     */
    public void setLevel(int level) {
        if (PlayerData.getInstance().getLevel() >= level) {
            passed = 0;
        } else {
            passed = 1;
        }
        levelText.setText("" + level + "");
        if (passed == 0) {
            levelSprite.setImage(passBitmap);
            // -16711936 is opaque green and -65536 is opaque red in ARGB.
            levelText.setTextColor(-16711936);
            hintSprite.setImage(ResourceCache.getUiBitmap(389));
        } else {
            levelSprite.setImage(failBitmap);
            levelText.setTextColor(-65536);
            hintSprite.setImage(ResourceCache.getUiBitmap(388));
        }
        // The number is re-centred on the level image after the image is set, since that image's
        // width decides the centre.
        levelText.setPosition(levelSprite.getWidth() >> 1, getHeight() >> 1);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // passed starts at 0, so the badge is not drawn until setLevel reports an unmet level.
        int sx = getScreenX();
        int sy = getScreenY();
        super.draw(canvas, paint);
        clipToBounds(canvas);
        if (passed == 1 && badgeBitmap != null) {
            GraphicsUtil.drawBitmap(canvas, paint, badgeBitmap,
                    sx + 3, sy + (getHeight() >> 1), 6);
        }
    }

    @Override
    public void release() {
        super.release();
        levelText = null;
        hintSprite = null;
        failBitmap = null;
        passBitmap = null;
        levelSprite = null;
        badgeBitmap = null;
    }
}
