/*
 * Draws one 100-pixel-high table row for a MatchRecord across four columns sized by the given
 * width array, and routes presses on its text buttons. The constructor places a replay label
 * centred in the third column and, only when there are more than three names, a "more" label near
 * the bottom-right. draw paints the separators, texts and up to three names. onPress opens the
 * replay scene or a dialog listing all names. release clears the record and drops references.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Row widget for displaying a match record with a replay button.
 */
public class StatsRowPanel extends Widget {

    private TextStyle2 textFont = UiStyles.FONT_SIZE_18;

    /**
     * Column widths.
     */
    private int[] columnWidths;

    /**
     * Match data shown in this row.
     */
    private MatchRecord matchInfo;

    /**
     * Play-back button.
     */
    private TextLabel replayButton;

    /**
     * View more players button.
     */
    private TextLabel moreButton;

    /**
     * dateWidth needs at least four entries, since draw reads indices 0 to 3. entData must have
     * non-null names here, because the length of that array is read.
     */
    public StatsRowPanel(int celWeightX, int[] dateWidth, MatchRecord entData) {
        setWidth(celWeightX);
        setHeight(100);
        this.columnWidths = dateWidth;
        this.matchInfo = entData;

        // Example: widths {200,150,120,300} put the label at x = 200+150+60 = 410 and y = 50+20 =
        // 70.
        replayButton = new TextLabel(
            dateWidth[0] + dateWidth[1] + (dateWidth[2] >> 1), (getHeight() >> 1) + 20);
        replayButton.setAnchorFlags(3);
        replayButton.setText("观看录像");
        replayButton.setFont(UiStyles.FONT_ALT_22);
        replayButton.setTextColor(0xFF00FF00);
        addChild(replayButton);

        // The cast throws ClassCastException unless this row is an ItemClickListener2.
        replayButton.setListener((ItemClickListener2) this);

        // 名单超过三个时显示“更多”按钮
        if (entData.getNames().length > 3) {
            moreButton = new TextLabel(getWidth() - 20, getHeight() - 10);
            moreButton.setAnchorFlags(40);
            moreButton.setText("更多");
            moreButton.setFont(UiStyles.FONT_ALT_18);
            moreButton.setTextColor(0xFF00FF00);
            addChild(moreButton);

            moreButton.setListener((ItemClickListener2) this);
        }
    }

    @Override
    public void draw(Canvas cv, Paint pt) {
        super.draw(cv, pt);

        clipToBounds(cv);

        int xPos = getScreenX();
        int yPos = getScreenY();

        int dateCenterX = xPos + (columnWidths[0] >> 1);
        int heightCenterY = yPos + (getHeight() / 2);

        // Column separators
        int xShift = xPos;
        // Separators follow every column but the last. With four widths, lines fall at x+w0,
        // x+w0+w1 and x+w0+w1+w2.
        for (int s = 0; s < columnWidths.length - 1; s++) {
            xShift += columnWidths[s];
            GraphicsUtil.drawLine(cv, pt, -15203248, xShift, yPos, xShift, yPos + getHeight() - 2, 2);
        }
        // Top border
        GraphicsUtil.drawLine(cv, pt, -15203248, xPos + 2, yPos, xPos + getWidth() - 4, yPos, 2);

        // Title, subtitle and result stack in the first column, one line height apart, starting 20
        // px below the top.
        GraphicsUtil.drawText(cv, textFont, matchInfo.getTitle(), -1, dateCenterX, yPos + 20, 17);
        GraphicsUtil.drawText(cv, textFont, matchInfo.getSubtitle(), -1, dateCenterX, yPos + 20 + textFont.getLineHeight(),
            17);
        GraphicsUtil.drawText(cv, textFont, matchInfo.getResultText(), matchInfo.getResultColor(),
            dateCenterX, yPos + 20 + textFont.getLineHeight() * 2, 17);

        int detailColX = xPos + columnWidths[0];
        int detailColCenterX = detailColX + (columnWidths[1] >> 1);
        GraphicsUtil.drawText(cv, textFont, matchInfo.getNote(), -1,
            detailColCenterX, heightCenterY,
            3);
        int scoreColX = detailColX + columnWidths[1];
        GraphicsUtil.drawText(cv, textFont, matchInfo.getScoreText(), -1,
            scoreColX + (columnWidths[2] >> 1), heightCenterY - 20,
            3);

        int playerColX = scoreColX + columnWidths[2];
        int playerColCenterX = playerColX + (columnWidths[3] >> 1);
        String[] nameList = matchInfo.getNames();
        if (nameList != null) {
            int nCount = nameList.length;
            // At most three names are drawn, matching the constructor's threshold for "more".
            // getColors() needs at least that many entries.
            if (nameList.length > 3) {
                nCount = 3;
            }
            for (int t = 0; t < nCount; t++) {
                GraphicsUtil.drawText(cv, textFont, nameList[t],
                    matchInfo.getColors()[t],
                    playerColCenterX, yPos + 10 + (textFont.getLineHeight() + 5) * t,
                    17);
            }
        }

        if (matchInfo.isSelected()) {
            GraphicsUtil.drawLine(cv, pt, -15203248, xPos + 2, yPos + getHeight(), xPos + getWidth() - 4, yPos + getHeight(), 2);
        }
    }

    @Override
    public void onPress(Widget2 wi) {
        super.onPress(wi);

        // moreButton is null for rows with three or fewer names, so only the replay label can
        // match then.
        if (replayButton != null && replayButton == wi) {
            // replay
            BallMapScene.openFor(
                matchInfo.getTimestamp(), false, (byte) -1);
        } else if (moreButton != null && moreButton == wi) {
            // more →
            RewardViewDialog dialog = new RewardViewDialog();
            dialog.setLabelsAndColors(matchInfo.getNames(), matchInfo.getColors());
            dialog.show();
        }

    }

    @Override
    public void release() {
        super.release();

        // After release, the fields are null, so drawing or pressing this row again would fail.
        if (matchInfo != null) {
            matchInfo.clear();
            matchInfo = null;
        }

        textFont = null;
        columnWidths = null;
        replayButton = null;
        moreButton = null;
    }

}
