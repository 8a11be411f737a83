/*
 * Shows a fixed 730x435 reward panel, centred and initially hidden, with 15 reward slots laid out
 * as three rows of five. Each row uses its own slot kind. fillFirstRow, fillSecondRow and
 * fillThirdRow load server data into the slots, and draw adds a header with the goal count and the
 * player's black, grey and white counts. Clicking a non-empty slot records its index, kind and
 * column and sends 21/18. Closing clears the reward reference held by scene 18, dismisses the
 * panel, then sends 21/24 followed by 21/22 with data 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 比赛奖励
 */
public class BattleRewardDialog extends TipPanel {
    /**
     * Slot kind per row, indexed by row number: slots in row 0 get kind 1, row 1 kind 2, row 2
     * kind 3. getSelectedType later returns this kind for the clicked slot.
     */
    private static final byte[] rowKinds = new byte[] {
            1, 2, 3
    };

    private PlayerIconView[] items; // 奖励列表
    private TextLabel closeButton;

    private int selectedIndex;
    private byte selectedColumn;

    private Bitmap iconGoal;
    private Bitmap iconBlack;
    private Bitmap iconGrey;
    private Bitmap iconWhite;

    private byte selectedType;
    private int goalCount;

    public BattleRewardDialog() {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 730, 435);
        Bitmap bmp = ResourceCache.getUiBitmap(59);
        setAnchorFlags(Graphics.HCENTER | Graphics.VCENTER);
        setCacheType((byte) 41);
        setFrames(new Bitmap[] {
                bmp,
                null,
                ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157),
                ResourceCache.getUiBitmap(171)
        });
        setVisible(false);
        // The close button sits at the right edge, vertically centred on half the height of the
        // first frame bitmap. Adding it as a child lets update poll its click state.
        closeButton = new TextLabel(getWidth() - 2, bmp.getHeight() >> 1);
        closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(Graphics.RIGHT | Graphics.VCENTER);
        addChild(closeButton);
        setTitle("战斗奖励");
        initSlots();

        iconGoal = ResourceCache.getUiBitmap(53);
        iconBlack = ResourceCache.getUiBitmap(182);
        iconGrey = ResourceCache.getUiBitmap(183);
        iconWhite = ResourceCache.getUiBitmap(184);
    }

    /**
     * Slots run left to right 4 units apart, starting at (8, 90). At the first slot of rows 1 and
     * 2, x resets to 8 and y moves below the bottom edge of the previous row's last slot. The gap
     * is 4 before row 1 and 20 before row 2. For example, slot 5 gets y = bottom of slot 4 + 4,
     * and slot 10 gets y = bottom of slot 9 + 20.
     */
    private void initSlots() {
        int x = 8, y = 90;
        items = new PlayerIconView[3 * 5];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                items[i * 5 + j] = new PlayerIconView(rowKinds[i]);
                items[i * 5 + j].setIndex(i * 5 + j);
                if (i != 0 && j == 0) {
                    x = 8;
                    if (i == 2) {
                        y = items[i * 5 + j - 1].getBottomEdge() + 20;
                    } else {
                        y = items[i * 5 + j - 1].getBottomEdge() + 4;
                    }
                }
                items[i * 5 + j].setPosition(x, y);
                addChild(items[i * 5 + j]);
                x = items[i * 5 + j].getRightEdge() + 4;
            }
        }
    }

    public byte getSelectedType() {
        return selectedType;
    }

    public void setGoalCount(int count) {
        goalCount = count;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Clipping comes after the inherited drawing, so the header below stays inside the panel
        // bounds.
        clipToBounds(canvas);

        int screenX = getScreenX();
        int screenY = getScreenY();
        int x = screenX + 5;
        int y = screenY + 48;
        BorderDrawer.drawLine(canvas,
                paint,
                iconGoal,
                265,
                x,
                y);
        // Shifting y down by half the goal icon's height puts the text and the three
        // VCENTER-anchored count icons on that icon's middle line.
        y += iconGoal.getHeight() / 2;
        GraphicsUtil.drawText(canvas,
                UiStyles.FONT_SIZE_20,
                "我的进球数:   " + goalCount,
                0xffffffff,
                x + 55,
                y,
                Graphics.LEFT | Graphics.VCENTER);

        // The three counts sit at fixed offsets of 350, 470 and 590 from the panel's left edge,
        // each number 5 units right of its icon.
        x = screenX + 350;
        GraphicsUtil.drawBitmap(canvas,
                paint,
                iconBlack,
                x,
                y,
                Graphics.LEFT | Graphics.VCENTER);
        x += (iconBlack.getWidth() + 5);
        GraphicsUtil.drawText(canvas,
                UiStyles.FONT_SIZE_16F,
                PlayerData.getInstance().getBlackCount() + "",
                0xffffff00,
                x,
                y,
                Graphics.LEFT | Graphics.VCENTER);
        x = screenX + 470;
        GraphicsUtil.drawBitmap(canvas,
                paint,
                iconGrey,
                x,
                y,
                Graphics.LEFT | Graphics.VCENTER);
        x += (iconGrey.getWidth() + 5);
        GraphicsUtil.drawText(canvas,
                UiStyles.FONT_SIZE_16F,
                PlayerData.getInstance().getGreyCount() + "",
                0xffffff00,
                x,
                y,
                Graphics.LEFT | Graphics.VCENTER);
        x = screenX + 590;
        GraphicsUtil.drawBitmap(canvas,
                paint,
                iconWhite,
                x,
                y,
                Graphics.LEFT | Graphics.VCENTER);
        x += (iconWhite.getWidth() + 5);
        GraphicsUtil.drawText(canvas,
                UiStyles.FONT_SIZE_16F,
                PlayerData.getInstance().getWhiteCount() + "",
                0xffffff00,
                x,
                y,
                Graphics.LEFT | Graphics.VCENTER);
    }

    /**
     * The data length must not exceed 5. Extra entries spill into the next row; for example, 7
     * entries fill slots 0–6. In fillThirdRow, more than 5 entries run past the end of the array.
     */
    public void fillFirstRow(GeneralSlot[] data) {
        for (int i = 0; i < data.length; i++) {
            items[0 + i].setData(data[i]);
        }
    }

    @Override
    public void update() {
        super.update();
        // Closing takes priority over slot clicks in the same update. Scene 18 must be a
        // LegionPkPage, since it is cast without a check.
        if (closeButton != null && closeButton.isClicked()) {
            SceneManager sm = SceneManager.getInstance();
            LegionPkPage scene = (LegionPkPage) sm.getScene((byte) 18);
            scene.setRankInfo((BattleRewardDialog) null);

            dismiss();

            ConnectionManager.getInstance()
                    .sendMessage((byte) 21, (byte) 24);
            ConnectionManager.getInstance()
                    .sendMessageWithData((byte) 21, (byte) 22, (byte) 1);
        } else {
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    // Only the first clicked slot is handled, because of the break. A slot with
                    // null data shows a toast, and an empty slot is ignored. Slot 12, for example,
                    // gives column 12 % 5 = 2 in row 2.
                    if (items[i].isClicked()) {
                        GeneralSlot item = items[i].getData();
                        if (item != null) {
                            if (!item.isEmpty()) {
                                selectedIndex = i;
                                selectedType = items[i].getType();
                                selectedColumn = (byte) (i % 5);
                                ConnectionManager.getInstance()
                                        .sendMessage((byte) 21, (byte) 18);
                            }
                        } else {
                            GraphicsUtil.showToast("该盒子里木有数据,服务器没发");
                        }
                        break;
                    }
                }
            }
        }
    }

    public void fillSecondRow(GeneralSlot[] data) {
        for (int i = 0; i < data.length; i++) {
            items[5 + i].setData(data[i]);
        }
    }

    public byte getSelectedColumn() {
        return selectedColumn;
    }

    public void fillThirdRow(GeneralSlot[] data) {
        for (int i = 0; i < data.length; i++) {
            items[10 + i].setData(data[i]);
        }
    }

    @Override
    public void release() {
        super.release();
        if (closeButton != null) {
            closeButton = null;
        }
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }
        iconGoal = null;
        iconBlack = null;
        iconGrey = null;
        iconWhite = null;
    }
}
