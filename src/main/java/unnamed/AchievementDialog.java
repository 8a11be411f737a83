/*
 * Shows a short-lived achievement banner near the bottom of the design area: a medal picked from
 * the achievement value, plus a title and a description. One shared instance comes from
 * getInstance. show stores the value and text and starts a five-second countdown. update runs each
 * frame and dismisses the banner when the countdown ends or the medal icon is clicked. release
 * clears the bitmaps and the shared instance, so the next getInstance builds a new dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 成就展示提示框.<br>
 * 展现获得成就，5秒后或点击图标后消失
 *
 */
public class AchievementDialog extends TipPanel {

    /** 成就奖章贴图 */
    private Bitmap medalSheet;
    /** 成就描述 */
    private String description;
    /** 奖章贴图中的图标数 */
    private final short maxCount;
    /** 获得成就 */
    private short value;
    /** 图标容器 */
    private Panel iconPanel;
    /** 静态实例 */
    private static AchievementDialog instance;
    /**
     * 2 while the countdown runs; update and release set it to 1, which stops the timer checks.
     */
    private byte state;
    private int secondsLeft;
    private int startTime;
    private Bitmap medalSmall;
    private Bitmap medalLarge;

    public AchievementDialog() {
        super((GameActivity.getDesignWidth() >> 1), (GameActivity.getDesignHeight() - 70), 385, 96);
        maxCount = 5;
        setAnchorFlags(33);

        // == 初始化图标容器
        Bitmap medal = ResourceCache.getUiBitmap(424);
        iconPanel = new Panel(getWidth(), 0, medal.getWidth(), medal.getHeight());
        iconPanel.setAnchorFlags(24);
        iconPanel.setImage(medal);
        addChild(iconPanel);

        medalSheet = ResourceCache.getUiBitmap(425);
        medalLarge = ResourceCache.getUiBitmap(423);
        medalSmall = ResourceCache.getUiBitmap(422);
    }

    public static AchievementDialog getInstance() {
        // Created on first use, and again after release has reset the field to null.
        if (instance == null) {
            instance = new AchievementDialog();
        }
        return instance;

    }

    @Override
    public void draw(Canvas g, Paint paint) {
        super.draw(g, paint);
        int x = getScreenX();
        int y = getScreenY();
        int count = maxCount;
        int w = medalSheet.getWidth();
        // The medal sheet holds maxCount icons side by side, so one cell is a fifth of its width;
        // a 500-pixel sheet gives 100-pixel cells.
        w = w / count;
        int h = medalSheet.getHeight();
        byte index = 0;
        Bitmap medal;
        // Values above 50 use the large medal and the last cell. On the small medal, 50, 20, 10
        // and 5 map to cells 0 to 3, and any other value keeps cell 0. For value 10 with 100-pixel
        // cells, the source region starts at x 200.
        if (value > 50) {
            medal = medalLarge;
            index = 4;

        } else {
            medal = medalSmall;
            if (value == 50) {
                index = 0;
            } else if (value == 20) {
                index = 1;
            } else if (value == 10) {
                index = 2;
            } else if (value == 5) {
                index = 3;
            }
        }
        GraphicsUtil.drawBitmap(g, paint, medal, x, y, 20);
        // 在奖章上绘画对应的图标
        GraphicsUtil.drawBitmapRegion(g, paint, medalSheet, w * index, 0, w, h, 0, x + (medal.getWidth() >> 1), y + (medal.getHeight() >> 1), 3);

        // 绘画标题
        TextStyle2 font = UiStyles.FONT_SIZE_18;
        GraphicsUtil.drawText(g, font, "获得成就!", 0xffffff00, x + (getWidth() >> 1), y + 25, 17);

        // 绘画内容描述
        font = UiStyles.FONT_SIZE_20;
        GraphicsUtil.drawText(g, font, description, 0xff000000, x + (getWidth() >> 1), getHeight() + y - 17, 33);
    }

    /**
     * 展示成就.<br>
     * 
     * @param value 成就数值
     * @param description 成就描述
     */
    public void show(short value, String description) {
        this.value = value;
        this.description = description;

        TextLabel2 label = new TextLabel2((getWidth() - 45), (getHeight() >> 1) + 10);
        label.setAnchorFlags(10);
        label.setTextColor(0xFF000000);
        label.setText(value + "");
        label.setVisible(false);
        addChild(label);
        secondsLeft = 5;
        state = 2;
        // Only the low 32 bits of the clock are kept; update truncates the same way, so the
        // difference still gives the elapsed milliseconds.
        startTime = (int) System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();

        if (iconPanel != null && iconPanel.isClicked()) {
            dismiss();
        }

        if (state == 2) {
            int seconds = (int) System.currentTimeMillis() - startTime;
            // Whole elapsed seconds are subtracted from five: after 3200 ms this gives 2, and from
            // 5000 ms on it reaches 0 and the banner closes.
            secondsLeft = 5 - (seconds / 1000);
            if (secondsLeft <= 0) {
                secondsLeft = 0;
                dismiss();
                state = 1;
            }
        }
    }

    @Override
    public void release() {
        super.release();
        medalSheet = null;
        medalLarge = null;
        medalSmall = null;
        description = null;
        iconPanel = null;
        state = 1;
        instance = null;
    }

    

    
}
