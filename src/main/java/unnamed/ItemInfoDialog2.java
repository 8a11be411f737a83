/*
 * Builds a centered building panel from a header frame, a close button and an inner panel that
 * holds one RowLabelCard per stat. Stat values of 10000 or more are shown divided by 10000 with a
 * W suffix. In mode 0 each row shows a name and value, with a description box at the bottom. Mode
 * 1 adds a manager-experience row, compares current and next values, and shows the upgrade cost
 * and button; draw() adds the upgrade time each frame. update() dismisses on close, or hands the
 * building to module 7 and sends the upgrade message first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

// Panel showing a building's stats (mode 0) or its upgrade preview (mode 1).
public class ItemInfoDialog2 extends TipPanel {
    private TextLabel closeButton;
    /**
     * Building being shown. draw() reads its upgrade time in mode 1, update() passes it to the
     * upgrade packet, and release() sets it to null.
     */
    private Building item;
    /**
     * Created only in mode 1 with a non-null building, and null otherwise; update() checks for
     * null before polling it.
     */
    private TextLabel upgradeButton;
    /**
     * Only 0 and 1 get special handling. Any other value keeps the height at 370 and builds
     * neither mode's title, description or upgrade controls.
     */
    private byte mode;

    /**
     * Centered on the design screen at 470 by 370; mode 1 then shrinks the height to 340.
     */
    public ItemInfoDialog2(byte paramByte, Building paramItem) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
                470, 370);
        if (paramByte == 0) {
            setHeight(370);
        } else if (paramByte == 1) {
            setHeight(340);
        }
        // Header bitmap 59 is the first frame, and its height is used to place the close button
        // and the inner panel.
        Bitmap localBitmap = ResourceCache.getUiBitmap(59);
        setAnchorFlags(3);
        setCacheType((byte) 41);
        setFrames(new Bitmap[]{localBitmap, null, ResourceCache.getUiBitmap(95), null, null});
        setTints(new int[]{1879048192, 0xFF000000});
        setVisible(false);
        this.mode = paramByte;
        this.item = paramItem;
        // The close button sits 2 px inside the right edge, at half the header height.
        this.closeButton = new TextLabel(getWidth() - 2, localBitmap
                .getHeight() >> 1);
        this.closeButton.setImages((ResourceCache.getUiBitmap(57)), (ResourceCache.getUiBitmap(58)));
        this.closeButton.setAnchorFlags(10);
        addChild(this.closeButton);
        StatEntry[] arrayOfStatEntry2;
        // With a null building, only the frame and the close button exist.
        if (paramItem != null) {
            // The inner panel is centered, starts 5 px below the header and is 20 px narrower than
            // the dialog. Its height leaves 15 px besides the header: with a 50 px header in mode
            // 1, that gives 340 - 65 = 275.
            Panel localPanel = new Panel(getWidth() >> 1,
                    localBitmap.getHeight() + 5, getWidth() - 20, getHeight()
                    - (localBitmap.getHeight() + 15));
            localPanel.setCacheType((byte) 41);
            localPanel.setFrames(new Bitmap[]{null, null, ResourceCache.getUiBitmap(95),
                    ResourceCache.getUiBitmap(157), null});
            setVisible(false);
            localPanel.setAnchorFlags(17);
            localPanel.setVisible(false);
            addChild(localPanel);

            // Building icon placed at offset (-20, -10) from the inner panel, over frame 526.
            TextLabel localTextLabel = new TextLabel(-20, -10);
            localTextLabel.setFrameA(ResourceCache.getUiBitmap(526));
            localTextLabel.setBitmap(getIconBitmap(paramItem.getType()));
            localPanel.addChild(localTextLabel);

            StatEntry[] arrayOfStatEntry1 = paramItem.getStats();
            if (paramByte == 0) {
                arrayOfStatEntry2 = paramItem.getStats();
            } else {
                if (paramByte != 1) {
                    arrayOfStatEntry2 = arrayOfStatEntry1;
                } else {
                    // Mode 1 adds one slot after the copied stat references and fills it with the
                    // experience entry. That entry is renamed, set to getManagerExp(), given next
                    // and max values of 0, and marked as not a percentage. Its next value of 0
                    // sends it into the '+' branch below.
                    arrayOfStatEntry2 = new StatEntry[arrayOfStatEntry1.length + 1];
                    for (int i1 = 0; i1 < arrayOfStatEntry1.length; i1++) {
                        arrayOfStatEntry2[i1] = arrayOfStatEntry1[i1];
                    }
                    arrayOfStatEntry2[arrayOfStatEntry2.length - 1] = paramItem.getExpStat();
                    arrayOfStatEntry2[arrayOfStatEntry2.length - 1].setName("经理经验");
                    arrayOfStatEntry2[arrayOfStatEntry2.length - 1].setValue(paramItem.getManagerExp());
                    arrayOfStatEntry2[arrayOfStatEntry2.length - 1].setNextValue(0.0F);
                    arrayOfStatEntry2[arrayOfStatEntry2.length - 1].setMaxValue(0.0F);
                    arrayOfStatEntry2[arrayOfStatEntry2.length - 1].setPercent(false);
                }
            }
            // One card per entry. Rows index into getItemBitmaps(type), so that array must have at
            // least as many entries as rows, or this loop throws ArrayIndexOutOfBoundsException.
            RowLabelCard[] arrayOfRowLabelCard = new RowLabelCard[arrayOfStatEntry2.length];
            for (int i = 0; i < arrayOfRowLabelCard.length; i++) {
                float f1 = arrayOfStatEntry2[i].getValue();
                float f2 = arrayOfStatEntry2[i].getMaxValue();
                String str2 = formatNumber(arrayOfStatEntry2[i].getNextValue());
                boolean bool1 = false;
                String str1;
                // Float.toString always produces at least three characters, so taking the last two
                // cannot go out of range. 25000 becomes '2.5W', 20000 becomes '2W' and 300 becomes
                // '300'.
                if (f1 >= 10000) {
                    f1 /= 10000;
                    str1 = f1 + "";
                    bool1 = true;
                } else {
                    str1 = f1 + "";
                }
                if (str1
                        .substring(str1.length() - 2, str1.length())
                        .equals(".0")) {
                    str1 = str1
                            .substring(0, str1.length() - 2);
                }
                if (bool1) {
                    str1 = str1 + "W";
                }
                boolean bool2 = false;
                String str3;
                if (f2 >= 10000) {
                    f2 /= 10000;
                    str3 = f2 + "";
                    bool2 = true;
                } else {
                    str3 = f2 + "";
                }
                if (str3
                        .substring(str3.length() - 2, str3.length())
                        .equals(".0")) {
                    str3 = str3
                            .substring(0, str3.length() - 2);
                }
                if (bool2) {
                    str3 = str3 + "W";
                }
                // str5 becomes the row label and str4 the value text; in mode 1, str1 becomes the
                // mark text.
                String str4 = null;
                String str5 = "";
                // Mode 0 folds the value into the label, as in name:85, or name:12% for a
                // percentage stat. str1 is cleared because no mark text is set in this mode.
                if (paramByte == 0) {
                    if (!arrayOfStatEntry2[i].isPercent()) {
                        str5 = arrayOfStatEntry2[i].getName() + ":" + str1;
                    } else {
                        str5 = arrayOfStatEntry2[i].getName() + ":" + str1 + "%";
                    }
                    str1 = null;
                } else if (paramByte == 1) {
                    // Mode 1 has three outcomes. A next value of 0 shows '+value' with '@' as the
                    // value text, which is where the manager row lands. Equal formatted current
                    // and next values show '#'. Otherwise the next value is shown: current 80 and
                    // next 95 give mark '80' and value '95'.
                    if (arrayOfStatEntry2[i].getNextValue() == 0.0F) {
                        str5 = arrayOfStatEntry2[i].getName();
                        str4 = "@";
                        if (!arrayOfStatEntry2[i].isPercent()) {
                            str1 = "+" + str1;
                        } else {
                            str1 = "+" + str1 + "%";
                        }
                    } else if (str1.equals(str2)) {
                        str5 = arrayOfStatEntry2[i].getName();
                        if (arrayOfStatEntry2[i].isPercent()) {
                            str1 = str1 + "%";
                        }
                        str4 = "#";
                    } else {
                        str5 = arrayOfStatEntry2[i].getName();
                        if (arrayOfStatEntry2[i].isPercent()) {
                            str1 = str1 + "%";
                        }
                        str4 = arrayOfStatEntry2[i].isPercent() ? str2 + "%" : str2;
                    }
                }
                // The card also receives the raw max, current and next numbers, not the formatted
                // strings.
                arrayOfRowLabelCard[i] = new RowLabelCard(paramByte,
                        getItemBitmaps(paramItem.getType())[i], str5, arrayOfStatEntry2[i].getMaxValue(),
                        arrayOfStatEntry2[i].getValue(), arrayOfStatEntry2[i].getNextValue());
                // Rows stack downward from y = 10 in steps of card height + 5, so with 40 px cards
                // row 2 sits at y = 100. x is 10 px short of the panel width, with anchor flags
                // 24.
                arrayOfRowLabelCard[i].setPosition(localPanel.getWidth() - 10, (arrayOfRowLabelCard[i]
                        .getHeight() + 5)
                        * i + 10);
                arrayOfRowLabelCard[i].setAnchorFlags(24);
                if (paramByte == 1) {
                    arrayOfRowLabelCard[i].setMarkText(str1);
                    arrayOfRowLabelCard[i].setValueText(str4);
                }
            }
            localPanel.addChildren(arrayOfRowLabelCard);
            if (paramByte == 0) {
                // The mode 0 title is the name, 'Lv' and the level. A 120 px description box is
                // added 10 px above the inner panel's bottom.
                setTitle(paramItem.getName() + "Lv" + paramItem.getLevel());
                Panel localPanel2 = new Panel(10, localPanel.getHeight() - 10, localPanel
                        .getWidth() - 20, 120);
                localPanel2.setCacheType((byte) 20);
                localPanel2.setTints(new int[]{-15656365, -13941368});
                localPanel2.setAnchorFlags(36);
                localPanel2.setVisible(false);
                localPanel.addChild(localPanel2);

                // The description comes from the building-info collection of the main UI scene (id
                // 2), looked up by building type.
                String str = ((BuildingInfo) ((MainUiScene) SceneManager
                        .getInstance().getScene((byte) 2)).getBuildingInfos()
                        .get(paramItem.getType())).getDescription();
                TextLabel2 localTextLabel2 = new TextLabel2(5, 5,
                        localPanel2.getWidth() - 10);
                localTextLabel2.setText(str, UiStyles.FONT_SIZE_18);
                localTextLabel2.setTextColor(-1);
                localTextLabel2.setAnchorFlags(20);
                localTextLabel2.setVisible(false);
                localPanel2.addChild(localTextLabel2);
            }
            if (paramByte == 1) {
                Object localObject;
                // The title shows the level after the upgrade, which is the current level + 1.
                setTitle(paramItem.getName() + "升级至Lv" + (paramItem.getLevel() + 1));

                // The cost text is split by '\r' into segments. Segment 1, the cost number, gets a
                // different color from segments 0 and 2, which share -1.
                localObject = new TextLabel2(30, localPanel.getHeight() - 90);

                ((TextLabel2) localObject).setText("需消耗：\r" + paramItem.getUpgradeCost()
                        + "\r球币\r", UiStyles.FONT_SIZE_18);
                ((TextLabel2) localObject).setSegmentColor(0, -1);
                ((TextLabel2) localObject).setSegmentColor(1, -16711936);
                ((TextLabel2) localObject).setSegmentColor(2, -1);
                localPanel.addChild((TextLabel2) localObject);

                // Centered horizontally, 10 px above the inner panel's bottom. It is stored in the
                // field so update() can poll it.
                localObject = new TextLabel(localPanel.getWidth() >> 1,
                        localPanel.getHeight() - 10);
                this.upgradeButton = ((TextLabel) localObject);
                this.upgradeButton.setAnchorFlags(33);
                this.upgradeButton
                        .setImages((ResourceCache.getUiBitmap(110)), (ResourceCache.getUiBitmap(111)));
                this.upgradeButton.setText("升级");
                this.upgradeButton.setFont(UiStyles.FONT_SIZE_22);
                localPanel.addChild(this.upgradeButton);
            }
        }
    }

    /**
     * Same rule as the inline formatting in the constructor: 10000 becomes '1W', while 12000
     * becomes '1.2W'.
     */
    private String formatNumber(float paramFloat) {
        // Mode 1 compares this result with the formatted current value to choose the '#' case, so
        // this rule and the inline copies in the constructor must stay identical.
        boolean bool = false;
        String str = "";
        if (paramFloat >= 10000) {
            paramFloat /= 10000;
            str = paramFloat + "";
            bool = true;
        } else {
            str = paramFloat + "";
        }
        if (str
                .substring(str.length() - 2, str.length())
                .equals(".0")) {
            str = str.substring(0, str.length() - 2);
        }
        if (bool) {
            str = str + "W";
        }
        return str;
    }

    /**
     * Row icons for each building type, one per stat row. Types outside 1 to 8 use the default
     * 4-entry set. Every case ends with 319 and 623, and lengths run from 2 (type 7) to 4.
     */
    private Bitmap[] getItemBitmaps(byte paramByte) {
        Bitmap[] arrayOfBitmap;
        switch (paramByte) {
            default:
                arrayOfBitmap = new Bitmap[4];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(426);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(470);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[3] = ResourceCache.getUiBitmap(623);
                break;
            case 1:
                arrayOfBitmap = new Bitmap[3];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(512);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(623);
                break;
            case 2:
                arrayOfBitmap = new Bitmap[4];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(472);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(292);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[3] = ResourceCache.getUiBitmap(623);
                break;
            case 3:
                arrayOfBitmap = new Bitmap[4];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(117);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(216);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[3] = ResourceCache.getUiBitmap(623);
                break;
            case 4:
                arrayOfBitmap = new Bitmap[3];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(426);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(623);
                break;
            case 5:
                arrayOfBitmap = new Bitmap[3];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(108);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(623);
                break;
            case 6:
                arrayOfBitmap = new Bitmap[4];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(428);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(513);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[3] = ResourceCache.getUiBitmap(623);
                break;
            case 7:
                arrayOfBitmap = new Bitmap[2];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(623);
                break;
            case 8:
                arrayOfBitmap = new Bitmap[3];
                arrayOfBitmap[0] = ResourceCache.getUiBitmap(23);
                arrayOfBitmap[1] = ResourceCache.getUiBitmap(319);
                arrayOfBitmap[2] = ResourceCache.getUiBitmap(623);
        }
        return arrayOfBitmap;
    }

    /**
     * Header icon for each building type. Type 1 and any type outside 2 to 8 share bitmap 515.
     */
    public Bitmap getIconBitmap(byte paramByte) {
        Bitmap localBitmap;
        switch (paramByte) {
            default:
                localBitmap = ResourceCache.getUiBitmap(515);
                break;
            case 1:
                localBitmap = ResourceCache.getUiBitmap(515);
                break;
            case 2:
                localBitmap = ResourceCache.getUiBitmap(517);
                break;
            case 3:
                localBitmap = ResourceCache.getUiBitmap(516);
                break;
            case 4:
                localBitmap = ResourceCache.getUiBitmap(518);
                break;
            case 5:
                localBitmap = ResourceCache.getUiBitmap(519);
                break;
            case 6:
                localBitmap = ResourceCache.getUiBitmap(520);
                break;
            case 7:
                localBitmap = ResourceCache.getUiBitmap(521);
                break;
            case 8:
                localBitmap = ResourceCache.getUiBitmap(522);
        }
        return localBitmap;
    }

    /**
     * Null unless the dialog was built in mode 1 with a building.
     */
    public TextLabel getUpgradeButton() {
        return this.upgradeButton;
    }

    @Override
    public void draw(Canvas g, Paint p) {
        // The frame and its children draw first. In mode 1 the upgrade duration is then drawn on
        // top, 30 px right of center and 80 px above the bottom, with anchor 36.
        super.draw(g, p);
        int i = getScreenX();
        int j = getScreenY();
        int k = getWidth();
        int m = getHeight();
        if (this.mode == 1) {
            GraphicsUtil.drawText(g, UiStyles.FONT_SIZE_18, "耗时：" + GraphicsUtil.formatDuration(this.item.getUpgradeTime()), -1, i + (k >> 1) + 30, j + m - 80, 36);
        }
    }

    @Override
    public void update() {
        super.update();
        // Close is tested first, so if both buttons report a click in the same update, the dialog
        // is only dismissed.
        if ((this.closeButton != null) && (this.closeButton.isClicked())) {
            dismiss();

        } else if ((this.upgradeButton != null) && (this.upgradeButton.isClicked())) {
            // Module 7 is cast to UpgradePacket and given the building before message 7 with type
            // 1 is sent. The novice guide is triggered next, and the dialog is dismissed last.
            UpgradePacket localUpgradePacket = (UpgradePacket) ModuleDispatcher
                    .getInstance().getModule((byte) 7);
            localUpgradePacket.setBuilding(this.item);
            ConnectionManager.getInstance().sendMessage((byte) 7, (byte) 1);
            NoviceGuide.triggerGuideById();
            dismiss();
        }
    }

    @Override
    public void release() {
        // The parent releases first, then the references are dropped. draw() in mode 1 reads item,
        // so it must not run after this.
        super.release();
        this.closeButton = null;
        this.upgradeButton = null;
        this.item = null;
    }
}
