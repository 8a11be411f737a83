/*
 * Builds a centred result panel. It holds an icon chosen by finish type, score and reward lines
 * with per-segment colours, and an OK button. A practice result gets two lines; every other finish
 * type gets three, the last holding rank and score. Each frame draws the BallHero passed in at an
 * offset from the panel, and update dismisses the panel once the button reports a click.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 结束提示面板
 */
public class ResultDialog2 extends TipPanel {
    private TextLabel okButton;// 确定按钮
    private BallHero result;
    private static final byte PRACTICE = 0;
    private static final byte CHALLENGE = 1;

    public ResultDialog2(BallHero result, byte finishType, byte rank, byte score, String rewardDesc) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 420, 180);
        setAnchorFlags(3);
        setCacheType((byte) 35);
        setFrameA(ResourceCache.getUiBitmap(479));
        this.result = result;
        TextLabel comp;
        // Labels share a column 20 left of the panel centre. Each line's y is the previous label's
        // bottom edge plus a gap of 10 for practice and 2 otherwise.
        int centerX = (getWidth() >> 1) - 20;
        comp = new TextLabel(centerX, 10);
        Bitmap img = pickIcon(finishType);
        comp.setImage(img);
        addChild(comp);
        TextLabel2 score2;
        TextLabel2 score3;
        // Only PRACTICE takes the two-line branch. CHALLENGE and any unknown type take the
        // three-line branch, although pickIcon gives unknown types the practice icon.
        if (finishType == PRACTICE) {
            score3 = new TextLabel2(centerX, comp.getBottomEdge() + 10);
            score3.setText(result.getScore() + "");
            score3.setSegmentColor(0, Color.GREEN);
            score3.setSegmentColor(1, Color.WHITE);
            addChild(score3);
            TextLabel2 reward = new TextLabel2(centerX, score3.getBottomEdge() + 10);
            reward.setText("挑战奖励：获得\r" + rewardDesc + "");
            reward.setSegmentColor(0, Color.WHITE);
            reward.setSegmentColor(1, Color.GREEN);
            reward.setSegmentColor(2, Color.WHITE);
            addChild(reward);
        } else {
            score2 = new TextLabel2(centerX, comp.getBottomEdge() + 2);
            score2.setText(result.getScore() + "");
            score2.setSegmentColor(0, Color.GREEN);
            score2.setSegmentColor(1, Color.WHITE);
            addChild(score2);
            TextLabel2 reward = new TextLabel2(centerX, score2.getBottomEdge() + 2);
            reward.setText("" + rewardDesc + "\r");
            reward.setSegmentColor(0, Color.WHITE);
            reward.setSegmentColor(1, Color.GREEN);
            addChild(reward);
            TextLabel2 score4 = new TextLabel2(centerX, reward.getBottomEdge() + 2);
            // rank and score are bytes appended one after the other as decimal numbers; for
            // example, rank 2 and score 15 give "215".
            score4.setText("当前成绩：\r成功" + rank + "" + score + "\r");
            score4.setSegmentColor(0, Color.WHITE);
            score4.setSegmentColor(1, Color.GREEN);
            score4.setSegmentColor(2, Color.WHITE);
            score4.setSegmentColor(3, Color.RED);
            addChild(score4);
        }
        // Puts the button 30 right of the panel centre and 15 above the panel's bottom.
        centerX += 50;
        okButton = new TextLabel(centerX, getHeight() - 15);
        okButton.setAnchorFlags(36);
        okButton.setImages(ResourceCache.getUiBitmap(301), ResourceCache.getUiBitmap(302));
        okButton.setText("");
        addChild(okButton);
    }

    /**
     * 选择图标
     */
    private Bitmap pickIcon(byte finishType) {
        // PRACTICE maps to UI bitmap 539 and CHALLENGE to 540; any other value falls back to 539.
        Bitmap img;
        switch (finishType) {
            case PRACTICE:
                img = ResourceCache.getUiBitmap(539);
                break;
            case CHALLENGE:
                img = ResourceCache.getUiBitmap(540);
                break;
            default:
                img = ResourceCache.getUiBitmap(539);
        }
        return img;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        if (result != null) {
            int x = getScreenX();
            int y = getScreenY();
            // The BallHero draws itself at the panel's screen x + 70 and y - 70, so it is placed
            // above the panel's own y.
            result.draw(canvas, paint, x + 70, y - 70);
        }
    }

    @Override
    public void update() {
        super.update();
        // The button is polled on each update. It is null after release, hence the check.
        if (okButton != null && okButton.isClicked()) {
            dismiss();
        }
    }

    @Override
    public void release() {
        super.release();
        // Once the BallHero reference is cleared, draw skips it.
        okButton = null;
        result = null;
    }
}
