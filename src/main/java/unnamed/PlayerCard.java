/*
 * Shows one BallHero as a 270x90 list row, with a layout chosen by the hero's type. Type 2 draws a
 * player card: a position corner icon, a cropped avatar, name, level, rank text, a potential and
 * grade bar, and a row of stars, all greyed while the row is not touchable. Type 1 draws a reward
 * row: an icon, the value in digit bitmaps with a level label after it, and a 领奖 claim button
 * while the state is 0 or 2. Every tap goes to the resultHandler, and a tap on the claim button
 * also sends request 35/1. Once the state is 1, the reward mark is drawn at the right edge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PlayerCard extends Widget {

    private BallHero data;

    private Bitmap avatarBitmap;
    private Bitmap cornerBitmap;
    private Bitmap rewardBitmap;
    private Bitmap badgeBitmap;
    private Bitmap levelBitmap;
    private Bitmap starBitmap;

    private TextStyle2 font;

    private TextLabel selectButton;
    private int nameColor = -1;
    private int levelColor = -1;
    private int starColor = Color.YELLOW;
    private int potentialColor = 0xFF01A6D6;
    private int gradeColor = 0xFF01A6D6;

    public PlayerCard(BallHero data) {
        setWidth(270);
        setHeight(90);

        this.data = data;
        // The row itself is tapped too: it tells its owner which player was picked.
        setListener((ItemClickListener2) this);

        setCacheType((byte) 35);
        setFrameA(ResourceCache.getUiBitmap(191));

        avatarBitmap = null;

        if (this.data.getType() == 2) {
            avatarBitmap = this.data.getAvatar();
            rewardBitmap = ResourceCache.getUiBitmap(709);
            cornerBitmap = BallTeamScene.loadIcon(this.data.getPositionType());
            starBitmap = ResourceCache.getUiBitmap(742);
        } else if (this.data.getType() == 1) {
            avatarBitmap = ResourceCache.getUiBitmap(707);
            badgeBitmap = ResourceCache.getUiBitmap(700);
            rewardBitmap = ResourceCache.getUiBitmap(708);
            levelBitmap = ResourceCache.getUiBitmap(695);
            // Only unclaimed states get the claim button, so a row built in state 1 never has one.
            if (this.data.getState() == 0 || this.data.getState() == 2) {
                selectButton = new TextLabel(getWidth() - 5, getHeight() >> 1);
                selectButton.setAnchorFlags(10);
                selectButton.setFrameA(ResourceCache.getUiBitmap(693));
                selectButton.setText("领奖");
                selectButton.setListener((ItemClickListener2) this);
                addChild(selectButton);
            }
        }

        // Runs the constructor's state through setState, which removes a type 1 row's button when
        // the state is 1.
        setState(this.data.getState());
    }


    public BallHero getData() {
        return data;
    }

    /**
     * Stores the state in the shared BallHero. For a type 1 row reaching state 1 it takes the
     * claim button out of the children, so it can no longer be drawn or pressed; the field keeps
     * the reference.
     */
    public void setState(byte state) {
        if (data != null) {
            data.setState(state);
        }

        if (data.getType() == 1 && state == 1) {
            if (selectButton != null) removeChild(selectButton);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Clips to the row's bounds, so the stretched bar and the right-anchored texts stay inside
        // 270x90.
        clipToBounds(canvas);

        int i = getScreenX();
        int y = getScreenY();
        int w = getWidth();
        int h = getHeight();

        int hc = h >> 1;

        if (data.getType() == 2) {
            if (data == null)
                return;
            String s;
            // The name column starts 5 px of margin plus the avatar's width in from the left edge.
            int nx = i + 5 + avatarBitmap.getWidth();
            int ny;
            // Both colour sets are reassigned on every frame, so a row that becomes touchable
            // again gets its normal colours back.
            if (!touchable) {
                nameColor = 0xFF7C7C7C;
                levelColor = 0xFF7C7C7C;
                starColor = 0xFF7C7C7C;
                potentialColor = 0xFF7C7C7C;
                gradeColor = 0xFF7C7C7C;
            } else {
                nameColor = -1;
                levelColor = -1;
                starColor = Color.YELLOW;
                potentialColor = 0xFF01A6D6;
                gradeColor = 0xFF01A6D6;
            }
            GraphicsUtil.drawBitmap(canvas, paint, cornerBitmap, i + 5, y + hc, 6);
            // Crops the avatar to its top 82 pixels so it fits the 90-pixel row.
            GraphicsUtil.drawBitmapRegion(canvas, paint, avatarBitmap, 0, 0, avatarBitmap.getWidth(), 82, i + 5, y + hc - 3, 6);


            //名字
            font = UiStyles.FONT_SIZE_18;
            s = data.getName();
            GraphicsUtil.drawText(canvas, font, s, nameColor, nx + 2, y + hc, 36);

            //等级
            s = "Lv" + (int) data.getLevel();
            GraphicsUtil.drawText(canvas, font, s, levelColor, nx + 90, y + hc, 36);

            GraphicsUtil.drawText(canvas, font, data.getRankText(), starColor, i + w - 10, y + hc, 40);

            //背景图片
            Bitmap bgBitmap = ResourceCache.getUiBitmap(321);
            // The bar sits 3 px above the bottom. With w = 270, nx = i + 103, and the bar is
            // stretched to 165 px, ending 2 px short of the right edge.
            ny = y + h - bgBitmap.getHeight() - 3;
            nx = i + (w - 167);
            GraphicsUtil.drawStretchedBitmap(canvas, paint, bgBitmap, nx, ny, 165);
            s = "潜力:";
            font = UiStyles.FONT_SIZE_14;
            // Each value starts right after its label's measured width, so it follows the label
            // whatever the font.
            int rc = font.measureText(s);
            GraphicsUtil.drawText(canvas, font, s, potentialColor, nx + 25, ny + (bgBitmap.getHeight() >> 1), 6);
            s = data.getPotential() + "";
            GraphicsUtil.drawText(canvas, font, s, 0xFFFFFFFF, nx + 25 + rc, ny + (bgBitmap.getHeight() >> 1), 6);

            s = "品阶:";
            int rc1 = font.measureText(s);
            GraphicsUtil.drawText(canvas, font, s, gradeColor, nx + 100, ny + (bgBitmap.getHeight() >> 1), 6);


            s = data.getGrade() + "";//品阶
            GraphicsUtil.drawText(canvas, font, s, 0xFFFFFFFF, nx + 100 + rc1, ny + (bgBitmap.getHeight() >> 1), 6);

            byte star = data.getStarCount();
            // Centres the stars under the avatar. For an avatar 80 wide with three 16-px stars,
            // the offset is (80 - 48) >> 1 = 16, so pw = i + 21.
            int pw = i + 5 + ((avatarBitmap.getWidth() - starBitmap.getWidth() * star) >> 1);
            for (int j = 0; j < star; j++) {
                GraphicsUtil.drawBitmap(canvas, paint, starBitmap, pw, y + avatarBitmap.getHeight() - 4, 36);
                pw += starBitmap.getWidth();
            }
        }


        if (data.getType() == 1) {
            GraphicsUtil.drawNumber(canvas, paint, badgeBitmap, data.getValue(), i + avatarBitmap.getWidth() + 10, y + hc, 6, 10);
            String szItem = "" + data.getValue();
            // The level label goes 12 px per digit after the value. A value of 250 has 3 digits,
            // so the label starts 36 px past the number's x. Only the first 29 px of the bitmap's
            // width are drawn.
            GraphicsUtil.drawBitmapRegion(canvas, paint, levelBitmap, 0, 0, 29, levelBitmap.getHeight(), i + avatarBitmap.getWidth() + 10 + (szItem.length() * 12), y + hc, 6);
            GraphicsUtil.drawBitmap(canvas, paint, avatarBitmap, i + 5, y + hc, 6);
        }


        if (data.getState() == 1) {
            if (rewardBitmap != null) {
                GraphicsUtil.drawBitmap(canvas, paint, rewardBitmap, i + w - 10, y + hc, 10);
            }
        }

    }

    @Override
    public void onPress(Widget2 e) {
        super.onPress(e);
        // The tap is forwarded with the pressed widget, so the owner can tell a tap on the row
        // from a tap on the button.
        if (resultHandler != null) {
            resultHandler.handleResult(this, e, e.getIndex());
        }
        if (data.getType() == 2) {
        } else if (data.getType() == 1) {
            // Sets RewardModule's mode to 1 first, then sends request 35/1.
            if (selectButton != null && e == selectButton) {
                RewardModule dialog = (RewardModule) ModuleDispatcher.getInstance().getModule((byte) 35);
                dialog.setMode((byte) 1);
                ConnectionManager.getInstance().sendMessage((byte) 35, (byte) 1);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        data = null;
        font = null;

        badgeBitmap = null;
        selectButton = null;
        rewardBitmap = null;
        levelBitmap = null;
        avatarBitmap = null;
        cornerBitmap = null;
        starBitmap = null;
    }
}
