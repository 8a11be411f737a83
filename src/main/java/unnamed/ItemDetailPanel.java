/*
 * A popup card that shows one equipment item: a header with a close button, a content pane of
 * stacked sections (name and level, sockets, stats, combo rows, skill labels), optional buttons
 * and a bottom strip. setTarget builds the sections from the item, so readOnly must be set before
 * it. The show*Button methods read the skill section's position, so they must come after it. Each
 * section is placed at the bottom edge of the one above, and after every change the content pane
 * and then the whole panel are shrunk to their content. Button presses reach the listener as
 * result codes 0 to 3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class ItemDetailPanel extends TipPanel implements ItemClickListener2 {
    /**
     * Holds whatever was passed to setTarget; item holds the same object only when its color type
     * is 0.
     */
    private Item2 target;
    private EquipmentData item;
    private Panel headerPane;
    Bitmap headerBitmap;
    private Panel contentPane;
    private TextLabel bottomButton;
    private TextLabel closeButton;
    private TextLabel actionButton;
    private TextLabel rightButton;
    private TextLabel centerButton;
    private TextLabel itemIcon;
    private Panel skillPane;
    /**
     * Read only by buildLayout, where true leaves out the price line; it has to be set before
     * setTarget to take effect.
     */
    private boolean readOnly;

    /**
     * Builds, fills and shows a panel that has no extra buttons.
     */
    public static final ItemDetailPanel createEquipPanel(EquipmentData equipmentData) {
        ItemDetailPanel panel = new ItemDetailPanel();
        panel.setTarget(equipmentData);
        panel.show();
        return panel;
    }

    /**
     * Adds a centre button, whose press reaches the ActionListener2 built on the item as result
     * code 2 through onPress.
     */
    public static final ItemDetailPanel createDisplayPanel(EquipmentData item) {
        ItemDetailPanel panel = new ItemDetailPanel();
        panel.setTarget(item);
        panel.showCenterButton("\u5c55\u793a");
        panel.setListener(new ActionListener2(item));
        panel.show();
        return panel;
    }

    /**
     * Maps 0 to 5 to fixed strings that prefix the combo rows; any other value keeps the string
     * from the first assignment.
     */
    private String chineseDigit(int n) {
        String s = "\u65e0";
        switch (n) {
            case 0:
                s = "\u96f6";
                break;
            case 1:
                s = "\u4e00";
                break;
            case 2:
                s = "\u4e24";
                break;
            case 3:
                s = "\u4e09";
                break;
            case 4:
                s = "\u56db";
                break;
            case 5:
                s = "\u4e94";
        }
        return s;
    }

    public ItemDetailPanel() {
        // Centred on the design screen, 350 wide and full height for now; buildBottomBar later
        // shrinks the height to the content.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 350, GameActivity.getDesignHeight());
        this.setAnchorFlags(3);
        this.setVisible(false);
        this.setShadowColor(-16375752);
        this.headerBitmap = ResourceCache.getUiBitmap(59);
        this.headerPane = new Panel(0, 0, this.getWidth(), this.headerBitmap.getHeight());
        this.headerPane.setCacheType((byte) 6);
        this.headerPane.setFrameA(this.headerBitmap);
        this.headerPane.setVisible(false);
        // The close button sits 5 pixels in from the header's right edge, at the header's vertical
        // middle.
        this.closeButton = new TextLabel(this.headerPane.getWidth() - 5, this.headerPane.getHeight() >> 1);
        this.closeButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        this.closeButton.setListener(this);
        this.closeButton.setAnchorFlags(10);
        this.headerPane.addChild(this.closeButton);
        this.addChild(this.headerPane);
        // Starts right under the header; its height is refitted to the sections once buildLayout
        // runs.
        this.contentPane = new Panel(0, this.headerPane.getHeight(), this.getWidth(), this.getHeight() - this.headerPane.getHeight() - 25);
        this.contentPane.setAnchorFlags(20);
        this.contentPane.setVisible(false);
        this.addChild(this.contentPane);
        this.readOnly = false;
    }

    /**
     * Rebuilds every section from item, so a second setTarget replaces the old content; item must
     * not be null here. Each section's y is the bottom edge of the section before it, so the order
     * of the blocks below is their vertical order on screen.
     */
    private void buildLayout() {
        this.contentPane.clearChildren();
        Bitmap panelBackground = ResourceCache.getUiBitmap(195);
        Bitmap sectionBackground = ResourceCache.getUiBitmap(34);
        Panel infoPanel = new Panel(0, 0, this.contentPane.getWidth(), sectionBackground.getHeight() + 20);
        infoPanel.setAnchorFlags(20);
        infoPanel.setVisible(false);
        infoPanel.setCacheType((byte) 36);
        infoPanel.setFrameA(panelBackground);
        this.itemIcon = new TextLabel(30, 10, sectionBackground.getWidth(), sectionBackground.getHeight());
        this.itemIcon.setImage(sectionBackground);
        this.itemIcon.setVisible(false);
        this.itemIcon.setAnchorFlags(20);
        this.itemIcon.setBitmap(this.item.getIcon());
        this.itemIcon.setBitmapAlign(3);
        infoPanel.addChild(this.itemIcon);
        // The level line sits 5 pixels right of the icon, at the icon's vertical middle; the name
        // and enhancement lines are placed relative to it.
        TextLabel2 levelLabel = new TextLabel2(this.itemIcon.getRightEdge() + 5, this.itemIcon.getAnchorY() + (this.itemIcon.getHeight() >> 1));
        levelLabel.setText("\u7b49\u7ea7\uff1a" + (int) this.item.getLevel());
        levelLabel.setTextColors(-5590086, -16777216);
        levelLabel.setVisible(false);
        levelLabel.setAnchorFlags(6);
        infoPanel.addChild(levelLabel);
        if (!this.readOnly) {
            // The price is right-aligned 15 pixels in from the panel's right edge, on the same
            // height as the level line.
            TextLabel2 priceLabel = new TextLabel2(infoPanel.getWidth() - 15, this.itemIcon.getAnchorY() + (this.itemIcon.getHeight() >> 1));
            priceLabel.setText("\u552e\u4ef7\uff1a" + this.item.getPrice() + "\u7403\u5e01");
            priceLabel.setTextColors(-1447094, -16777216);
            priceLabel.setAnchorFlags(10);
            priceLabel.setVisible(false);
            infoPanel.addChild(priceLabel);
        }
        TextLabel2 nameLabel = new TextLabel2(this.itemIcon.getRightEdge() + 5, levelLabel.getAnchorY() - 5);
        nameLabel.setVisible(false);
        nameLabel.setAnchorFlags(36);
        // A positive current level is appended to the name, so level 3 shows as the name followed
        // by +3.
        if (this.item.getCurrentLevel() > 0) {
            nameLabel.setText(this.item.getName() + "+" + (int) this.item.getCurrentLevel());
        } else {
            nameLabel.setText(this.item.getName());
        }
        nameLabel.setTextColors(this.item.getQualityColor(), -16777216);
        infoPanel.addChild(nameLabel);
        TextLabel2 enhanceLabel = new TextLabel2(this.itemIcon.getRightEdge() + 5, levelLabel.getBottomEdge() + 5);
        // Picks one of two texts depending on whether the attack bonus is positive; both texts use
        // the same two segment colors.
        if (this.item.getAttackBonus() <= 0) {
            enhanceLabel.setText("\u5f3a\u5316\uff1a\r\u65e0\r");
        } else {
            enhanceLabel.setText("\u5f3a\u5316\uff1a\u57fa\u7840\u5c5e\u6027\r+" + (int) this.item.getAttackBonus() + "%\r");
        }
        enhanceLabel.setSegmentColor(0, -5590086, -16777216);
        enhanceLabel.setSegmentColor(1, -2900954, -16777216);
        enhanceLabel.setVisible(false);
        enhanceLabel.setAnchorFlags(20);
        infoPanel.addChild(enhanceLabel);
        this.contentPane.addChild(infoPanel);
        Panel socketPanel = new Panel(0, infoPanel.getBottomEdge(), this.contentPane.getWidth(), 50);
        socketPanel.setAnchorFlags(20);
        socketPanel.setVisible(false);
        socketPanel.setCacheType((byte) 36);
        socketPanel.setFrameA(panelBackground);
        // With an owner list, its icon scaled to 38 by 38 leads the row and each GemSlot follows
        // as a label 2 pixels after the previous one; without one, a single centred label fills
        // the row.
        PagedItemList socketList = this.item.getOwner();
        if (socketList != null) {
            TextLabel socketLabel = new TextLabel(30, socketPanel.getHeight() >> 1);
            socketLabel.setAnchorFlags(6);
            socketLabel.setImage(ResourceCache.getUiBitmap(36));
            socketLabel.setBitmap(GraphicsUtil.scaleBitmap(this.item.getOwner().getIcon(), 38, 38));
            socketLabel.setBitmapAlign(3);
            socketPanel.addChild(socketLabel);
            ArrayList sockets = socketList.getItems();
            if (sockets != null) {
                int count = sockets.size();
                if (count > 0) {
                    int offset = socketLabel.getRightEdge() + 2;
                    for (int i = 0; i < count; ++i) {
                        GemSlot gem = (GemSlot) sockets.get(i);
                        TextLabel2 gemLabel = new TextLabel2(offset, socketPanel.getHeight() >> 1);
                        gemLabel.setVisible(false);
                        gemLabel.setText(gem.getTypeName() + "+" + gem.getLevel());
                        gemLabel.setTextColor(gem.getQualityColor());
                        gemLabel.setAnchorFlags(6);
                        socketPanel.addChild(gemLabel);
                        offset = gemLabel.getRightEdge() + 2;
                    }
                }
            }
        } else {
            TextLabel2 noneLabel = new TextLabel2(socketPanel.getWidth() >> 1, socketPanel.getHeight() >> 1);
            noneLabel.setText("\u65e0\u9576\u5d4c", UiStyles.FONT_HINT);
            noneLabel.setVisible(false);
            noneLabel.setTextColor(-10961944);
            noneLabel.setTextAlign(3);
            noneLabel.setAnchorFlags(3);
            socketPanel.addChild(noneLabel);
        }
        this.contentPane.addChild(socketPanel);
        Panel statsPanel = new Panel(0, socketPanel.getBottomEdge(), this.contentPane.getWidth(), 50);
        statsPanel.setAnchorFlags(20);
        statsPanel.setVisible(false);
        statsPanel.setCacheType((byte) 36);
        statsPanel.setFrameA(panelBackground);
        byte[] attrFlags = this.item.getPropertyIds();
        // Only properties with a value above 0 get a row, and yOffset counts shown rows, so
        // skipped ones leave no gap: values 5, 0, 7 give rows at y 8 and 28.
        if (attrFlags != null && attrFlags.length > 0) {
            int yOffset = 0;
            byte index = 0;
            while (index < attrFlags.length) {
                if ((int) this.item.getPropertyValues()[index] > 0) {
                    TextLabel2 statLabel = new TextLabel2(60, 8 + yOffset * 20);
                    statLabel.setText(EquipmentData.getTypeName(attrFlags[index]) + "\uff1a\r" + (int) this.item.getPropertyValues()[index] + "\r");
                    statLabel.setVisible(false);
                    statLabel.setTextAlign(6);
                    statLabel.setSegmentColor(0, -10830358, -16777216);
                    statLabel.setSegmentColor(1, -4868683, -16777216);
                    statLabel.setAnchorFlags(20);
                    statsPanel.addChild(statLabel);
                    ++yOffset;
                }
                ++index;
                index = (byte) index;
            }
        }
        // The section height follows its rows plus an 8 pixel margin.
        statsPanel.setHeight(statsPanel.getContentHeight() + 8);
        this.contentPane.addChild(statsPanel);
        Panel comboPanel = new Panel(0, statsPanel.getBottomEdge(), this.contentPane.getWidth(), 50);
        comboPanel.setAnchorFlags(20);
        comboPanel.setVisible(false);
        comboPanel.setCacheType((byte) 36);
        comboPanel.setFrameA(panelBackground);
        byte[] comboCounts = this.item.getBytesB();
        // Builds one row per entry of getBytesB, spaced 20 apart from y 8. getBytesW, getFloatsX,
        // getFloatsY and getBytesZ are read at the same index, so they must be at least as long.
        if (comboCounts != null && comboCounts.length > 0) {
            TextLabel2[] comboLabels = new TextLabel2[comboCounts.length];
            byte index = 0;
            while (index < comboLabels.length) {
                comboLabels[index] = new TextLabel2(0, 8 + index * 20, comboPanel.getWidth());
                comboLabels[index].setText(this.chineseDigit(comboCounts[index]) + "\u4ef6\u5957\u88c5\u5c5e\u6027            \r" + EquipmentData.getTypeName(this.item.getBytesW()[index]) + "\uff1a\r" + (int) this.item.getFloatsX()[index] + "\r+" + GraphicsUtil.formatDecimal(this.item.getFloatsY()[index], 0) + "\r");
                comboLabels[index].setVisible(false);
                comboLabels[index].setTextAlign(3);
                // A zero in getBytesZ gives the row's four segments separate colors; any other
                // value draws all four in one shared color.
                if (this.item.getBytesZ()[index] == 0) {
                    comboLabels[index].setSegmentColor(0, -65536, -16777216);
                    comboLabels[index].setSegmentColor(1, -10830358, -16777216);
                    comboLabels[index].setSegmentColor(2, -1, -16777216);
                    comboLabels[index].setSegmentColor(3, -256);
                } else {
                    comboLabels[index].setSegmentColor(0, -11381932, -16777216);
                    comboLabels[index].setSegmentColor(1, -11381932, -16777216);
                    comboLabels[index].setSegmentColor(2, -11381932, -16777216);
                    comboLabels[index].setSegmentColor(3, -11381932);
                }
                comboLabels[index].setAnchorFlags(20);
                ++index;
                index = (byte) index;
            }
            comboPanel.addChildren(comboLabels);
        }
        comboPanel.setHeight(comboPanel.getContentHeight() + 8);
        this.contentPane.addChild(comboPanel);
        this.skillPane = new Panel(0, comboPanel.getBottomEdge(), this.contentPane.getWidth(), 50);
        this.skillPane.setAnchorFlags(20);
        this.skillPane.setVisible(false);
        this.skillPane.setCacheType((byte) 36);
        this.skillPane.setFrameA(panelBackground);
        String[] skillNames = this.item.getNames();
        byte[] skillTypes = this.item.getSuitTypeIds();
        // Skill labels are only built when there are names; getSuitTypeIds is read at the same
        // indexes, so it must be at least as long.
        if (skillNames != null && skillNames.length > 0) {
            TextLabel2[] skillLabels = new TextLabel2[skillNames.length];
            int lineHeight = 0;
            int columnSpacing = 8;
            byte index = 0;
            // two columns, left one aligned right of the centre line, right one left of it
            while (index < skillLabels.length) {
                // Even indexes go left of centre and odd ones right, each 8 pixels off it. Row y
                // is (2 + height of the previous label) * row + 2, so with 20 pixel labels indexes
                // 0 and 1 sit at y 2 and indexes 2 and 3 at y 24.
                int row = index / 2;
                int column = index % 2;
                int direction = column == 0 ? -1 : 1;
                int alignFlag = column == 0 ? 8 : 4;
                int baseX = this.skillPane.getWidth() / 2;
                int itemHeight = 2;
                skillLabels[index] = new TextLabel2(baseX + direction * columnSpacing, (itemHeight + lineHeight) * row + 2);
                DebugLog.log("tzTypeId[" + index + "] = " + (int) skillTypes[index]);
                try {
                    // Type ids are 1-based into skillNames; an id outside the array throws, and
                    // the catch shows an error text with that id in another color instead of
                    // stopping the build.
                    skillLabels[index].setText(skillNames[skillTypes[index] - 1]);
                    skillLabels[index].setTextColor(-11381932);
                } catch (Exception ex) {
                    skillLabels[index].setText("\u7d22\u5f15\u9519\u8bef:" + (int) skillTypes[index]);
                    skillLabels[index].setTextColor(-65536);
                }
                skillLabels[index].setVisible(false);
                skillLabels[index].setTextAlign(6);
                skillLabels[index].setAnchorFlags(alignFlag | 0x10);
                lineHeight = skillLabels[index].getHeight();
                ++index;
                index = (byte) index;
            }
            // The highlighted labels are the 1-based indexes listed in getBytesC or, when that is
            // null, the single label at getActiveSuitIndex.
            if (this.item.getBytesC() != null) {
                int enableIndex = 0;
                while (enableIndex < this.item.getBytesC().length) {
                    int idx = this.item.getBytesC()[enableIndex] - 1;
                    skillLabels[idx].setTextColor(-65536);
                    ++enableIndex;
                }
            } else {
                int idx = this.item.getActiveSuitIndex() - 1;
                skillLabels[idx].setTextColor(-65536);
            }
            this.skillPane.addChildren(skillLabels);
        }
        this.skillPane.setHeight(this.skillPane.getContentHeight() + 2);
        this.contentPane.addChild(this.skillPane);
        // Shrinks the content pane to its sections before the bottom strip is placed under it.
        this.contentPane.setHeight(this.contentPane.getContentHeight());
        this.buildBottomBar();
    }

    /**
     * Creates the bottom strip once and, on every call, moves it 5 pixels below the content pane
     * and resets the panel height to its content. It must run after any change to the content
     * pane's height.
     */
    private void buildBottomBar() {
        if (this.bottomButton == null) {
            Bitmap buttonBg = ResourceCache.getUiBitmap(218);
            this.bottomButton = new TextLabel(0, this.contentPane.getBottomEdge() + 5, this.getWidth(), buttonBg.getHeight());
            this.bottomButton.setAnchorFlags(20);
            this.bottomButton.setCacheType((byte) 6);
            this.bottomButton.setFrameA(buttonBg);
            this.bottomButton.setVisible(false);
        }
        this.bottomButton.setY(this.contentPane.getBottomEdge() + 5);
        if (this.bottomButton.getParent() == null) {
            this.addChild(this.bottomButton);
        }
        this.setHeight(this.getContentHeight());
    }

    public EquipmentData getItem() {
        return this.item;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // itemIcon exists only after buildLayout, so before setTarget only the base panel is
        // drawn.
        if (this.item != null && this.itemIcon != null) {
            this.clipToBounds(canvas);
            int badgeX = this.itemIcon.getScreenX() + this.itemIcon.getWidth();
            int badgeY = this.itemIcon.getScreenY() + this.itemIcon.getHeight();
            // The quality badge is anchored at the icon's bottom-right corner.
            ItemCardView.drawQualityBadge(this.item, canvas, paint, badgeX, badgeY);
        }
    }

    public void setTarget(Item2 target) {
        this.target = target;
        // Only color type 0 sets item; for other types item keeps its old value, which is null on
        // a new panel, so no layout is built.
        switch (target.getColorType()) {
            case 0: {
                this.item = (EquipmentData) target;
                break;
            }
        }
        if (this.item != null) {
            this.buildLayout();
        }
    }

    @Override
    public void release() {
        super.release();
        this.item = null;
        this.target = null;
        this.headerBitmap = null;
        this.headerPane = null;
        this.closeButton = null;
        this.actionButton = null;
        this.rightButton = null;
        this.centerButton = null;
        this.itemIcon = null;
        this.contentPane = null;
        this.skillPane = null;
        this.bottomButton = null;
    }

    @Override
    public void onPress(Widget2 widget) {
        // Close reports 3 and then dismisses the panel; the action, right and centre buttons
        // report 0, 1 and 2 and leave it open. With no listener set, only the close button has any
        // effect.
        if (widget == this.closeButton) {
            if (this.listener != null) {
                this.listener.onResult(this, 3);
            }
            this.dismiss();
        } else if (widget == this.actionButton) {
            if (this.listener != null) {
                this.listener.onResult(this, 0);
            }
        } else if (widget == this.rightButton) {
            if (this.listener != null) {
                this.listener.onResult(this, 1);
            }
        } else if (widget == this.centerButton && this.listener != null) {
            this.listener.onResult(this, 2);
        }
    }

    /**
     * Switches touch handling of the close button on or off; before the constructor runs to
     * completion there is no button to change.
     */
    public void setCloseEnabled(boolean enabled) {
        if (this.closeButton != null) {
            this.closeButton.setTouchable(enabled);
        }
    }

    /**
     * Creates the button once, 20 pixels from the left just under the skill section, so it needs
     * setTarget first; later calls only change its text. The content pane and the bottom strip are
     * then refitted.
     */
    public void showActionButton(String text) {
        if (this.actionButton == null) {
            int btnY = this.skillPane.getBottomEdge() + 5;
            Bitmap btnBg = ResourceCache.getUiBitmap(103);
            Bitmap btnBgFocus = ResourceCache.getUiBitmap(104);
            this.actionButton = new TextLabel(20, btnY, btnBg.getWidth(), btnBg.getHeight());
            this.actionButton.setImages(btnBg, btnBgFocus);
            this.actionButton.setListener(this);
            this.actionButton.setPlainColor(-1);
            this.actionButton.setFont(UiStyles.FONT_BOLD_18);
            this.actionButton.setAnchorFlags(20);
        }
        this.actionButton.setText(text);
        if (this.actionButton.getParent() == null) {
            this.contentPane.addChild(this.actionButton);
        }
        this.contentPane.setHeight(this.contentPane.getContentHeight());
        this.buildBottomBar();
    }

    @Override
    public void onRelease(Widget2 widget) {
    }

    /**
     * Takes effect only on the next buildLayout, which means the next setTarget.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public TextLabel getActionButton() {
        return this.actionButton;
    }

    /**
     * Works like showActionButton, but places the button 20 pixels in from the content pane's
     * right edge.
     */
    public void showRightButton(String text) {
        if (this.rightButton == null) {
            int btnX = this.contentPane.getWidth() - 20;
            int btnY = this.skillPane.getBottomEdge() + 5;
            Bitmap btnBg = ResourceCache.getUiBitmap(103);
            Bitmap btnBgFocus = ResourceCache.getUiBitmap(104);
            this.rightButton = new TextLabel(btnX, btnY, btnBg.getWidth(), btnBg.getHeight());
            this.rightButton.setImages(btnBg, btnBgFocus);
            this.rightButton.setListener(this);
            this.rightButton.setCacheParamA(2);
            this.rightButton.setPlainColor(-1);
            this.rightButton.setFont(UiStyles.FONT_BOLD_18);
            this.rightButton.setAnchorFlags(24);
        }
        this.rightButton.setText(text);
        if (this.rightButton.getParent() == null) {
            this.contentPane.addChild(this.rightButton);
        }
        this.contentPane.setHeight(this.contentPane.getContentHeight());
        this.buildBottomBar();
    }

    @Override
    public void onHover(Widget2 widget) {
    }

    /**
     * Works like showActionButton, but places the button at the content pane's horizontal centre;
     * createDisplayPanel uses it.
     */
    public void showCenterButton(String text) {
        if (this.centerButton == null) {
            int btnX = this.contentPane.getWidth() >> 1;
            int btnY = this.skillPane.getBottomEdge() + 5;
            Bitmap btnBg = ResourceCache.getUiBitmap(103);
            Bitmap btnBgFocus = ResourceCache.getUiBitmap(104);
            this.centerButton = new TextLabel(btnX, btnY, btnBg.getWidth(), btnBg.getHeight());
            this.centerButton.setImages(btnBg, btnBgFocus);
            this.centerButton.setListener(this);
            this.centerButton.setCacheParamA(2);
            this.centerButton.setPlainColor(-1);
            this.centerButton.setFont(UiStyles.FONT_BOLD_18);
            this.centerButton.setAnchorFlags(17);
        }
        this.centerButton.setText(text);
        if (this.centerButton.getParent() == null) {
            this.contentPane.addChild(this.centerButton);
        }
        this.contentPane.setHeight(this.contentPane.getContentHeight());
        this.buildBottomBar();
    }

    @Override
    public void onLeave(Widget2 widget) {
    }
}
