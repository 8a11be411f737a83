/*
 * Runs the gem recast dialog for one owner item, whose getItems list of GemSlot objects fills
 * three attribute cards in the header. setItems takes the list of candidate results from a refresh
 * and builds five selectable rows in the lower panel, with each attribute shown in its slot's
 * column. selectItem copies the chosen row's attributes into the owner's slots whose lock state is
 * 1. update polls the buttons once per frame. It passes save and batch clicks to the listener as
 * results 2 and 3, sends slot lock or unlock requests, or opens an activation dialog. draw renders
 * the cost line prepared by refreshCostText, centred under the panel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class GemRefreshDialog extends TipPanel {
    private int closeWidth;

    /**
     * The cost line is split into three strings drawn side by side so that the middle one can have
     * its own colour; refreshCostText fills them together with their measured widths.
     */
    private String costText;
    private String goldText;
    private String closeText;
    private int batchWidth;

    private int priceWidth;

    /**
     * Sum of the three segment widths, halved in draw to centre the whole line.
     */
    private int totalPriceWidth;
    /**
     * Index of the chosen candidate row, 0 to 4; update also sends it to the server as the
     * property id when a slot is locked.
     */
    private int selectedIndex;
    /**
     * Row whose highlight is removed on the next selection; it is kept equal to selectedIndex
     * after each selectItem.
     */
    private int lastIndex;

    private TextLabel closeButton;
    /**
     * Chooses the form of the cost line: true shows the gold price, false the gem fragment count.
     */
    private boolean batchMode;

    /**
     * 需要进行刷新属性操作的锻造类
     */
    PagedItemList owner;
    private Panel panel;
    private TextLabel saveButton;
    private TextLabel batchButton;

    /**
     * 属性槽显示对象
     */
    private SkillCard[] attrSlots;

    /**
     * One button per attribute card; refreshAttrSlots sets its text and frame from the slot's lock
     * state, and updateAttrButtons sets whether it can be touched.
     */
    private TextLabel[] attrButtons;

    private TextLabel2[] attrLabels;
    /**
     * Five row buttons built by setItems; null while no candidate list is set, and update skips
     * them in that state.
     */
    private TextLabel[] itemButtons;

    /**
     * The same font measures the segments in refreshCostText and draws them in draw, which keeps
     * the computed offsets in line with the rendered text.
     */
    private TextStyle2 font = UiStyles.FONT_SIZE_14;
    /**
     * Candidate rows from the last setItems call; null or empty means nothing is waiting to be
     * saved, which changes what the close button does.
     */
    private ArrayList items;
    private ArrayList dataList;
    private int focusIndex;

    public GemRefreshDialog(PagedItemList owner,
                            boolean refreshFlag) {
        // The dialog is 676 by 415 and positioned from the centre of the design screen.
        super(GameActivity.getDesignWidth() >> 1, GameActivity
                .getDesignHeight() >> 1, 676, 415);
        Bitmap colseBg = ResourceCache.getUiBitmap(59);
        setAnchorFlags(3);
        setCacheType((byte) 41);
        setFrames(new Bitmap[]{colseBg,
                null, ResourceCache.getUiBitmap(95),
                ResourceCache.getUiBitmap(157),
                ResourceCache.getUiBitmap(171),});
        setVisible(false);
        setTitle("宝石重铸");// 设置名字
        batchMode = refreshFlag;
        // The close button sits near the right edge, at half the height of the first frame bitmap,
        // so it lines up with that bitmap.
        closeButton = new TextLabel(getWidth() - 2, colseBg.getHeight() >> 1);
        closeButton.setImages(ResourceCache.getUiBitmap(57),
                ResourceCache.getUiBitmap(58));
        closeButton.setAnchorFlags(10);
        addChild(closeButton);
        this.owner = owner;
        dataList = owner.getItems();

        // Save and batch buttons sit 150 px either side of the centre on the same bottom line,
        // with the batch button taking the save button's bottom edge.
        saveButton = new TextLabel(getWidth() / 2 - 150, getHeight() - 8);
        saveButton.setImages(ResourceCache.getUiBitmap(110),
                ResourceCache.getUiBitmap(111));
        saveButton.setAnchorFlags(40);
        // Save stays disabled until setItems receives a non-null candidate list.
        saveButton.setTouchable(false);

        saveButton.setText("保存");
        saveButton.setTextColor(0xFFFFFFFF);
        addChild(saveButton);

        batchButton = new TextLabel(150 + getWidth() / 2,
                saveButton.getBottomEdge());
        batchButton.setImages(ResourceCache.getUiBitmap(110),
                ResourceCache.getUiBitmap(111));
        batchButton.setAnchorFlags(36);
        batchButton.setText("批量重铸");
        batchButton.setTextColor(0xFFFFFFFF);
        addChild(batchButton);

        // The candidate panel sits 5 px above the save button's anchor; setItems clears it and
        // fills it with rows.
        panel = new Panel((getWidth() >> 1), saveButton.getAnchorY() - 5, 639,
                210);
        panel.setAnchorFlags(33);
        panel.setCacheType((byte) 26);
        panel.setFrames(new Bitmap[]{null, ResourceCache.getUiBitmap(254)});
        panel.setVisible(false);
        addChild(panel);

        Panel headerPanel = new Panel((getWidth() >> 1), 50, 610, 95);
        headerPanel.setVisible(false);
        headerPanel.setAnchorFlags(17);
        headerPanel.setCacheType((byte) 20);
        headerPanel.setTints(new int[]{0x04033668, 0xFF797979});
        addChild(headerPanel);

        TextLabel anchorLabel = new TextLabel(20, 8);
        anchorLabel.setVisible(false);
        anchorLabel.setFrameA(ResourceCache.getUiBitmap(34));
        // The header shows the owner's icon, with its name in the owner's quality colour placed
        // below it.
        anchorLabel.setBitmap(owner.getIcon());
        headerPanel.addChild(anchorLabel);

        TextLabel2 anchorLabel1 = new TextLabel2(anchorLabel.getAnchorX()
                + (anchorLabel.getWidth() >> 1), anchorLabel.getBottomEdge());
        anchorLabel1.setText(owner.getName(), UiStyles.FONT_SIZE_20);
        anchorLabel1.setTextColor(owner.getQualityColor());
        anchorLabel1.setAnchorFlags(17);
        headerPanel.addChild(anchorLabel1);

        // Cards start at x 105, and each next card starts 35 px right of the previous card's right
        // edge.
        int nextX = 105;
        attrSlots = new SkillCard[3];
        attrButtons = new TextLabel[3];
        attrLabels = new TextLabel2[3];

        // Builds three cards, each with a button over it and a "existing attributes" label to the
        // button's right, placed at half the button's height.
        int count = 3;
        for (int index = 0; index < count; index++) {
            // 技能按钮
            attrSlots[index] = new SkillCard((byte) 1, 140, 35);
            attrSlots[index].setVisible(false);
            attrSlots[index].setPosition(nextX, anchorLabel1.getBottomEdge());
            attrSlots[index].setAnchorFlags(36);
            headerPanel.addChild((Panel) attrSlots[index]);
            nextX = attrSlots[index].getRightEdge() + 35;
            // 设置按钮
            attrButtons[index] = new TextLabel(attrSlots[index].getAnchorX(),
                    attrSlots[index].getAnchorY() - 2);
            attrButtons[index].setFrameA(GraphicsUtil.scaleBitmap(
                    ResourceCache.getUiBitmap(103), 76, 36));
            attrButtons[index].setAnchorFlags(36);
            attrButtons[index].setText("激活");
            // Buttons start disabled; refreshAttrSlots at the end of construction calls
            // updateAttrButtons, which enables them according to the owner's slots.
            attrButtons[index].setTouchable(false);
            headerPanel.addChild(attrButtons[index]);
            attrLabels[index] = new TextLabel2(attrButtons[index]
                    .getRightEdge() + 2, attrButtons[index].getAnchorY()
                    + (attrButtons[index].getHeight() >> 1));
            attrLabels[index].setVisible(false);
            attrLabels[index].setText("现有属性", UiStyles.FONT_SIZE_14);
            attrLabels[index].setTextColor(0xFF08ABC0);
            attrLabels[index].setAnchorFlags(6);
            headerPanel.addChild(attrLabels[index]);
        }
        refreshAttrSlots();

        // Row 0 starts selected, and lastIndex matches it so that the first selectItem clears the
        // highlight on the same row.
        selectedIndex = 0;
        lastIndex = selectedIndex;
        focusIndex = -1;

        // Draw reads the cost strings and widths, so they are built before the dialog can first be
        // drawn.
        refreshCostText();
    }

    /**
     * Returns null when no list is set or the index is outside it; for example, with 5 rows an
     * index of 5 gives null.
     */
    private ShopItemList getSelectedItem() {
        return (items != null && selectedIndex >= 0 && selectedIndex < items
                .size()) ? (ShopItemList) items.get(selectedIndex) : null;
    }

    /**
     * 设置按钮状态
     */
    private void updateAttrButtons() {
        if (attrButtons == null || attrSlots == null) {
            return;
        }
        // Every button is enabled first, and then at most a few are disabled. With exactly one gem
        // slot, buttons 0 and 2 are turned off. With none, all stay on.
        int totalCount;
        ArrayList localVector = owner.getItems();
        if (localVector != null) {
            totalCount = localVector.size();
        } else {
            totalCount = 0;
        }
        for (int index = 0; index < attrButtons.length; index++) {
            if (attrButtons[index] != null) {
                attrButtons[index].setTouchable(true);
            }
        }
        if (totalCount == 1) {
            attrButtons[0].setTouchable(false);
            attrButtons[2].setTouchable(false);
        } else if (totalCount > 1) {
            // lockedSlots collects indices whose lock state is 2, while unlockedSlots receives
            // every index. When the two sizes differ by one, exactly one slot is not in state 2.
            // Removing the locked indices by value then leaves that slot, and its button is
            // disabled. Example: states {2,1,2} give locked [0,2] and all [0,1,2], a difference of
            // 1, so button 1 is turned off.
            ArrayList lockedSlots = new ArrayList();
            ArrayList unlockedSlots = new ArrayList();
            byte slot = 0;
            for (slot = 0; slot < totalCount; slot++) {
                GemSlot gemSlot = (GemSlot) localVector.get(slot);
                if (gemSlot.getLockState() == 2) {
                    lockedSlots.add(Byte.valueOf(slot));
                }
                unlockedSlots.add(Byte.valueOf(slot));
            }
            int lockedCount = lockedSlots.size();
            if (java.lang.Math.abs(unlockedSlots.size() - lockedCount) == 1) {
                for (int index = 0; index < lockedCount; index++) {
                    unlockedSlots.remove(lockedSlots.get(index));
                }
                slot = ((Byte) unlockedSlots.get(0)).byteValue();
                attrButtons[slot].setTouchable(false);
            }
            lockedSlots.clear();
            unlockedSlots.clear();
        }
    }

    private void selectItem(int itemId) {
        // Requires itemButtons to be built and itemId to be a row 0 to 4; the old row loses its
        // highlight and the new row gets bitmap 161.
        itemButtons[lastIndex].setBitmap((Bitmap) null);
        selectedIndex = itemId;
        itemButtons[selectedIndex].setBitmap(ResourceCache.getUiBitmap(161));
        lastIndex = selectedIndex;
        ShopItemList item = getSelectedItem();
        if (item != null) {
            ArrayList items = item.getItems();
            if (items != null) {
                // Only owner slots in lock state 1 take the chosen row's values. States 0 and 2,
                // and any other value, are left unchanged.
                ArrayList lockedSlots = owner.getItems();
                if (lockedSlots != null) {
                    int slotNum = lockedSlots.size();
                    GemAttributeData attr;
                    for (int slot = 0; slot < slotNum; slot++) {
                        GemSlot gemSlot = (GemSlot) lockedSlots.get(slot);
                        switch (gemSlot.getLockState()) {
                            case 0:
                                break;
                            case 1:
                                attr = null;
                                // Finds the first attribute in the row whose slot number matches
                                // this slot index, then copies its kind, value and quality into
                                // the owner's slot.
                                for (int indx2 = 0; indx2 < items.size(); indx2++) {
                                    GemAttributeData data = (GemAttributeData) items
                                            .get(indx2);
                                    if (data.getSlot() == slot) {
                                        attr = (GemAttributeData) items
                                                .get(indx2);
                                        break;
                                    }
                                }
                                if (attr != null) {
                                    gemSlot.setType(attr.getKind());
                                    gemSlot.setLevel(attr.getValue());
                                    gemSlot.setQuality(attr.getQuality());
                                } else {
                                    // If a state 1 slot has no matching attribute in the row, the
                                    // method returns at once, and later slots are not updated.
                                    return;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the owner's fragment and gold costs after refreshing player data, then rebuilds the
     * three segments and their widths.
     */
    public void refreshCostText() {
        PlayerData.getInstance().refresh();
        int fragmentCost = owner.getFragmentCost();
        int gold = owner.getGoldCost();
        owner.getItemCount();
        if (batchMode) {
            // In batch mode the gold amount ends the first segment, the middle segment holds the
            // currency word, drawn in red, and the last closes the bracket.
            this.costText = "(本次刷新消耗" + gold;
            this.goldText = "金币";
            this.closeText = ")";
            this.priceWidth = this.font.measureText(this.costText);
            this.batchWidth = this.font.measureText(this.goldText);
            this.closeWidth = this.font.measureText(this.closeText);
            this.totalPriceWidth = priceWidth + batchWidth + closeWidth;
        } else {
            // Otherwise the fragment count and its unit all go in the first segment, and the
            // middle segment is empty, so its width is measured from an empty string.
            this.costText = "(本次刷新消耗" + fragmentCost + "个宝石碎片";
            this.goldText = "";
            this.closeText = ")";
            this.priceWidth = this.font.measureText(this.costText);
            this.batchWidth = this.font.measureText(this.goldText);
            this.closeWidth = this.font.measureText(this.closeText);
            this.totalPriceWidth = priceWidth + batchWidth + closeWidth;
        }
    }

    /**
     * Called from update when a card has no bound GemSlot; opens a recharge dialog priced from the
     * owner's coin and ball prices, whose listener receives this dialog, the recharge dialog and
     * the slot index.
     */
    public void showActivateDialog(byte index) {
        final byte slot = index;
        RechargeDialog rechargeDialog = new RechargeDialog();
        rechargeDialog.showMessage("激活宝石属性");
        rechargeDialog.setCosts(owner.getCoinPrice(), owner.getBallPrice());
        CardActionListener list = new CardActionListener(this,
                rechargeDialog, slot);
        rechargeDialog.setListener(list);
        rechargeDialog.show();
    }

    /**
     * true sets lock state 2 and false sets state 1. The index must be inside the owner's slot
     * list, since it is used directly.
     */
    public void setAttrLocked(byte index, boolean flag) {
        ArrayList localVector = owner.getItems();
        ((GemSlot) localVector.get(index)).setLockState(flag ? (byte) 2
                : (byte) 1);
    }

    public void confirmKeep(int itemId, byte kind, byte slot) {
        // Any -1 argument means there is no result to confirm, so no message box is shown.
        if (kind == -1 || itemId == -1 || slot == -1) {
            return;
        }
        PagedItemList pagedOwner = getOwner();
        if (pagedOwner != null) {
            // The row is recorded before the box opens, so getSelectedIndex reports it while the
            // box is answered.
            selectedIndex = itemId;
            // When the owner allows locking, the confirm button saves and locks the given slot
            // through SlotActionListener. Otherwise it only saves, through UseItemListener. Cancel
            // does nothing in both cases.
            if (pagedOwner.canLock()) {
                MessageBox messageBox = new MessageBox();
                messageBox.setMessage(GemAttributeData.kindName(kind) + "为满属性\n是否需要保存并锁定");
                messageBox.setPositiveButton("确定", new SlotActionListener(this,
                        slot));
                messageBox.setNegativeButton("取消", null);
                messageBox.show();
            } else {
                MessageBox messageBox = new MessageBox();
                messageBox.setMessage(GemAttributeData.kindName(kind) + "为满属性\n是否需要保存");
                messageBox.setPositiveButton("确定", new UseItemListener(this,
                        pagedOwner));
                messageBox.setNegativeButton("取消", null);
                messageBox.show();
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Drawing is clipped to the dialog's bounds, and the cost line goes 30 px above its bottom
        // edge.
        clipToBounds(canvas);
        int posX = this.getScreenX();
        int posY = this.getScreenY();
        int dialogWidth = this.getWidth();
        posY = posY + this.getHeight() - 30;
        // 三段文字整体水平居中，后两段依次紧接在前一段的右侧
        GraphicsUtil.drawText(canvas, this.font, this.costText, 0xFFFE9500,
                (dialogWidth >> 1) + posX - (totalPriceWidth >> 1), posY,
                20);
        // Example: dialog screen x 100, width 676 and total width 200 put the first segment at 100
        // + 338 - 100 = 338; this one then starts at 338 + priceWidth, and the last at 338 +
        // priceWidth + batchWidth.
        GraphicsUtil.drawText(canvas, this.font, this.goldText, 0xFFFF0000,
                (dialogWidth >> 1) + posX - (totalPriceWidth >> 1)
                        + priceWidth, posY,
                20);
        GraphicsUtil.drawText(
                canvas,
                this.font,
                this.closeText,
                0xFFFE9500,
                (dialogWidth >> 1) + posX - (totalPriceWidth >> 1) + priceWidth
                        + batchWidth, posY,
                20);
    }

    public void setItems(ArrayList itemsWmList) {

        // Each call replaces the rows completely: the old row panels are removed from the
        // candidate panel first, whatever the new list holds.
        items = itemsWmList;

        focusIndex = -1;

        if (panel != null) {
            panel.clearChildren();

            if (itemsWmList == null) {

                if (itemButtons != null) {

                    for (int i = 0; i < itemButtons.length; i++) {

                        itemButtons[i] = null;
                    }

                    itemButtons = null;
                }

                saveButton.setTouchable(false);

            } else {

                saveButton.setTouchable(true);

                // Rows are spaced by the row background's height plus 10 px, and the five-row
                // block is centred vertically in the panel.
                Bitmap rowBg = ResourceCache.getUiBitmap(53);

                int rowTop = rowBg.getHeight() + 10;

                // The last row has no trailing gap, so 10 is taken off; example: height 30 gives a
                // pitch of 40 and a block of 190.
                rowTop = (rowTop * 5 - 10);

                // Shift binds looser than minus, so this halves panel height minus block height;
                // with a 210 px panel and a 190 px block, rows start at 10 and fall at 10, 50, 90,
                // 130 and 170.
                rowTop = panel.getHeight() - rowTop >> 1;

                itemButtons = new TextLabel[5];

                for (int row = 0; row < 5; row++) {

                    Panel rowPanel = new Panel((panel.getWidth() >> 1), (rowBg
                            .getHeight() + 10) * row + rowTop, panel.getWidth() - 50,
                            rowBg.getHeight());

                    rowPanel.setAnchorFlags(17);
                    panel.addChild(rowPanel);

                    itemButtons[row] = new TextLabel(10, rowPanel.getHeight() >> 1);

                    itemButtons[row].setFrameA(ResourceCache
                            .getUiBitmap(160));
                    itemButtons[row].setAnchorFlags(6);
                    rowPanel.addChild(itemButtons[row]);

                    // Each slot's column starts 60 px right of the row button and 175 px further
                    // for each slot number.
                    int attrX = itemButtons[row].getRightEdge() + 60;

                    // With fewer than five entries the toast appears once, on the first row, and
                    // the rows get only their button.
                    if (itemsWmList.size() < 5) {

                        if (row == 0) {
                            MessageBox.show("服务器发送过来数据错误");
                        }

                    } else {
                        // 显示锁定属性

                        ArrayList lockedSlots = owner.getItems();

                        // Owner slots in lock state 2 show their current type and level in their
                        // column on every row, in the slot's base colour.
                        if (lockedSlots != null) {

                            int slotNum = lockedSlots.size();

                            for (int slotIndex = 0; slotIndex < slotNum; slotIndex++) {

                                GemSlot gemSlot = (GemSlot) lockedSlots
                                        .get(slotIndex);

                                if (gemSlot == null) {

                                    continue;
                                }

                                if (gemSlot.getLockState() == 2) {

                                    TextLabel2 labelAccordingWidth = new TextLabel2(
                                            attrX + slotIndex * 175, rowPanel.getHeight() >> 1);

                                    labelAccordingWidth.setText(gemSlot
                                            .getTypeName()
                                            + "+" + gemSlot.getLevel());

                                    labelAccordingWidth.setTextColor(gemSlot.getBaseColor());

                                    labelAccordingWidth.setAnchorFlags(6);

                                    labelAccordingWidth.setVisible(false);
                                    rowPanel.addChild(labelAccordingWidth);
                                }
                            }
                        }

                        // Indexing by row stays within the list here, because this branch runs
                        // only when the list has at least five entries.
                        ShopItemList rowItem = (ShopItemList) itemsWmList
                                .get(row);

                        if (rowItem != null) {

                            ArrayList attrList = rowItem.getItems();

                            if (attrList != null) {

                                int attrCount = attrList.size();

                                if (attrCount > 0) {

                                    for (int attrIndex = 0; attrIndex < attrCount; attrIndex++) {

                                        GemAttributeData attr = (GemAttributeData) attrList
                                                .get(attrIndex);

                                        if (attr == null) {

                                            continue;
                                        }

                                        // The attribute's own slot number chooses its column, not
                                        // its position in the list, so attributes for locked slots
                                        // can sit beside the locked labels.
                                        byte slot = attr.getSlot();

                                        String kind = attr.getKindName();

                                        int quality = attr.getQualityLevel();

                                        int value = attr.getValue();

                                        TextLabel2 attrLabel = new TextLabel2(attrX + slot
                                                * 175, rowPanel.getHeight() >> 1);

                                        attrLabel.setText(kind + "+" + value);

                                        attrLabel.setTextColor(quality);

                                        attrLabel.setAnchorFlags(6);

                                        attrLabel.setVisible(false);

                                        rowPanel.addChild(attrLabel);

                                        // When the attribute reports isUnlocked, an icon (bitmap
                                        // 162) is added 5 px left of its label, placed at the
                                        // label's vertical centre.
                                        if (attr.isUnlocked()) {

                                            TextLabel lockIcon = new TextLabel(attrLabel.getAnchorX() - 5, attrLabel.getAnchorY() + (attrLabel.getHeight() >> 1));

                                            lockIcon.setVisible(false);

                                            lockIcon.setFrameA(ResourceCache
                                                    .getUiBitmap(162));

                                            lockIcon.setAnchorFlags(10);

                                            rowPanel.addChild(lockIcon);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    rowPanel.setScrollEnabled(false);

                    itemButtons[row].setVisible(true);
                }

                // Reapplies the remembered row to the newly built buttons and copies its
                // attributes into the owner's state 1 slots.
                selectItem(selectedIndex);
            }
        }
    }

    @Override
    public void update() {
        super.update();
        // Only one of close, save and batch is handled per frame. The slot and row buttons are
        // checked only when none of those three was clicked.
        if (closeButton.isClicked()) {
            // With no candidates pending, the forge dialog of scene 9 recomputes its cost and
            // slots before this dialog closes. Otherwise the user must confirm losing the unsaved
            // attributes.
            if (items == null || items.size() <= 0) {
                ForgeDialog forgeDialog = ((EquipmentFactoryScreen) SceneManager.getInstance().getScene(
                        (byte) 9)).getForgeManager();
                forgeDialog.refreshCost();
                forgeDialog.refreshSlots();
                dismiss();
            } else {
                MessageBox messageBox = new MessageBox();
                messageBox.setMessage("退出批量刷新将清除未保存属性?");
                messageBox.setPositiveButton("确定",
                        new ReturnToMainListener(this));
                messageBox.setNegativeButton("取消", null);
                messageBox.show();
            }
        } else if (saveButton.isClicked()) {
            // The listener comes from the base class and may be unset, in which case save and
            // batch clicks are ignored.
            if (listener != null) {
                listener.onResult(this, 2);
            }
        } else if (batchButton.isClicked()) {
            if (listener != null) {
                listener.onResult(this, 3);
            }
        } else {
            if (attrButtons != null) {
                byte index = 0;
                for (index = 0; index < attrButtons.length; index++) {
                    if (attrButtons[index].isClicked() && attrSlots != null) {
                        // A card with no bound slot opens activation. State 1 sets the flag, while
                        // state 2 and any other state leave it false.
                        GemSlot gemSlot = attrSlots[index].getSkill();
                        boolean flag = false;
                        if (gemSlot == null) {
                            showActivateDialog((byte) index);
                            return;
                        } else if (gemSlot.getLockState() == 1) {
                            flag = true;
                        } else if (gemSlot.getLockState() == 2) {
                            flag = false;
                        }
                        // With the flag set and candidates present, request 13/11 locks this slot,
                        // using the selected row as the property id. Otherwise request 13/6 sends
                        // the slot index as the property id with the flag as the lock value. That
                        // includes state 1 with no candidates, which sends true.
                        if (flag && items != null) {
                            GemPacketHandler gemPackHandler1 = GemPacketHandler
                                    .getInstance();
                            gemPackHandler1.setGem(getOwner());
                            gemPackHandler1.setPropertyId((byte) selectedIndex);
                            gemPackHandler1.setLockId(index);
                            ConnectionManager.getInstance().sendMessage(
                                    (byte) 13, (byte) 11);
                        } else {
                            GemPacketHandler gemPackHandler2 = GemPacketHandler
                                    .getInstance();
                            gemPackHandler2.setGem(owner);
                            gemPackHandler2.setPropertyId(index);
                            gemPackHandler2.setLocked(flag);
                            ConnectionManager
                                    .getInstance()
                                    .sendMessageWithData((byte) 13, (byte) 6,
                                            (byte) 102);
                        }
                    }
                }
            }
            // Clicking the row that is already selected does nothing, but it still ends this
            // frame's processing.
            if (itemButtons != null) {
                for (int index = 0; index < itemButtons.length; index++) {
                    if (itemButtons[index] != null
                            && itemButtons[index].isClicked()) {
                        if (index != selectedIndex) {
                            selectItem(index);
                        }
                        return;
                    }
                }
            }

        }
    }

    public PagedItemList getOwner() {
        return owner;
    }

    @Override
    public void release() {
        // Drops references to child widgets and the owner, so update must not run after release.
        super.release();

        this.closeButton = null;
        this.owner = null;
        this.saveButton = null;
        this.batchButton = null;
        int index;
        if (attrButtons != null) {
            for (index = 0; index < attrButtons.length; index++) {
                attrButtons[index] = null;
            }
            attrButtons = null;
        }
        if (attrLabels != null) {
            for (index = 0; index < attrLabels.length; index++) {
                attrLabels[index] = null;
            }
            attrLabels = null;
        }
        if (attrSlots != null) {
            for (index = 0; index < attrSlots.length; index++) {
                attrSlots[index] = null;
            }
            attrSlots = null;
        }
        if (itemButtons != null) {
            for (int i = 0; i < itemButtons.length; i++) {
                itemButtons[i] = null;
            }
            itemButtons = null;
        }
        dataList = null;
        panel = null;
    }

    /**
     * getSelectedIndex:获取当前选中项的索引
     */
    public byte getSelectedIndex() {
        // Rows run 0 to 4, so the byte cast keeps the value unchanged.
        return (byte) selectedIndex;
    }

    /**
     * 刷新属性槽显示
     */
    public void refreshAttrSlots() {
        if (attrButtons == null || attrSlots == null) {
            return;
        }
        int totalCount = 0;
        ArrayList localArrayList = owner.getItems();
        if (localArrayList != null) {
            totalCount = localArrayList.size();
        } else {
            totalCount = 0;
        }
        // Binds up to three owner slots to the cards in order. Indices past the owner's slot count
        // only hide their label, and the card and button keep whatever they showed before.
        for (byte index = 0; index < 3; index = (byte) (index + 1)) {
            if (index < totalCount) {
                attrLabels[index].setShown(true);
                GemSlot gemSlot = (GemSlot) localArrayList.get(index);
                attrSlots[index].setSkill(gemSlot);
                if (gemSlot != null)
                    switch (gemSlot.getLockState()) {
                        // State 0 shows the activate text and state 1 the lock text, both on frame
                        // 103; state 2 keeps the lock text but swaps to frame 242.
                        case 0:
                            attrButtons[index].setText("激活");
                            attrButtons[index].setFrameA(GraphicsUtil.scaleBitmap(
                                    ResourceCache.getUiBitmap(103), 76, 36));
                            break;
                        case 1:
                            attrButtons[index].setText("锁定");
                            attrButtons[index].setFrameA(GraphicsUtil.scaleBitmap(
                                    ResourceCache.getUiBitmap(103), 76, 36));
                            break;
                        case 2:
                            attrButtons[index].setText("锁定");
                            attrButtons[index].setFrameA(GraphicsUtil.scaleBitmap(
                                    ResourceCache.getUiBitmap(242), 76, 36));
                            break;
                        default:
                            break;
                    }
            } else {
                attrLabels[index].setShown(false);
            }
        }
        // Touchability is recomputed from the same owner list after the buttons are relabelled.
        updateAttrButtons();
    }
}
