/*
 * Runs a screen for choosing the player's avatar from six slots shown under two tabs, regular and
 * VIP. createChild(0) builds the panel tree: a portrait column holding a preview header, two tab
 * buttons, a confirm button and a note, and beside it a list of six slots. switchMode fills the
 * slots from the avatarData map, and selectAvatar moves the highlight and updates the preview.
 * Each frame, layout updates the panel and then handleClick routes the click. avatarData has to be
 * loaded by refresh before createChild(0) runs, because switchMode reads it while the layout is
 * built; removeChild and clearSelection release the slots and unload the map.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class AvatarScreen extends BaseScene {
    /**
     * Ids for the regular tab; entry i fills slot i, so the length has to match the six slots.
     */
    private static final int[] AVATAR_IDS = { 1, 2, 3, 4, 5, 6 };
    /**
     * Ids for the VIP tab, also mapped to slot i; buildLayout opens this tab when the player's
     * avatar id is at least the first entry (200).
     */
    private static final int[] VIP_AVATAR_IDS = { 200, 201, 202, 203, 204, 205 };
    private Panel panel;
    private Panel infoPanel;
    private TextLabel closeButton;
    private Panel headerPanel;
    private TextLabel headerLabel;
    private TextLabel confirmButton;
    private TextLabel tabButtonLeft;
    private TextLabel tabButtonRight;
    private AvatarSlot[] avatarSlots;
    /**
     * Maps an avatar id to its AppearanceData. refresh fills it, switchMode reads it, and teardown
     * unloads it and sets it to null.
     */
    private HashMap avatarData;
    /**
     * 0 means the regular tab and 1 the VIP tab; -1 means no tab has been filled yet, so the next
     * switchMode always repopulates.
     */
    private byte currentMode;
    private byte lastMode;
    /**
     * Index of the highlighted slot, or -1 for none; getSelectedAvatar returns null for -1.
     */
    private byte selectedSlot;
    /**
     * The slot whose image selectAvatar last set to the highlight frame; it is reset to the plain
     * frame before the next slot is highlighted.
     */
    private byte focusIndex;

    public AvatarScreen(SceneManager sceneManager, byte type) {
        super(sceneManager, type);
    }

    /**
     * Builds every widget once, from the outside in, so child positions can read the sizes and
     * edges of parents and earlier siblings, then opens the tab that holds the player's current
     * avatar.
     */
    private void buildLayout() {
        this.panel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        Panel panel = this.panel;
        Bitmap[] noFrames = new Bitmap[0];
        panel.setFrames(noFrames);
        Panel panel2 = this.panel;
        byte cacheType = 14;
        panel2.setCacheType(cacheType);
        Panel panel3 = this.panel;
        panel3.setTag("");
        panel3.setVisible(false);
        // Places the close button against the right edge: for a bitmap 60 that is 63 wide, x =
        // panel width - (60 >> 1) = width - 30, and y is half its height.
        TextLabel textLabel = new TextLabel(panel.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1),
                ResourceCache.getUiBitmap(60).getHeight() >> 1);
        this.closeButton = textLabel;
        textLabel.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        textLabel.setAnchorFlags(3);
        panel3.addChild(textLabel);
        CounterBar counterBar = new CounterBar(panel3.getWidth() - 50, 15);
        counterBar.setVisible(false);
        counterBar.setAnchorFlags(24);
        panel3.addChild((Panel) counterBar);
        Panel portraitPanel = new Panel(10, panel3.getHeight() - 22, 200, 400);
        portraitPanel.setAnchorFlags(36);
        portraitPanel.setCacheType((byte) 37);
        Bitmap[] portraitFrames = new Bitmap[2];
        portraitFrames[0] = ResourceCache.getUiBitmap(95);
        portraitFrames[1] = ResourceCache.getUiBitmap(157);
        portraitPanel.setFrames(portraitFrames);
        portraitPanel.setCacheOffsets(4, 4);
        portraitPanel.setCacheParamA(2);
        portraitPanel.setVisible(false);
        panel3.addChild(portraitPanel);
        // x is half the portrait width, so a 200-wide column puts the header at x 100.
        headerPanel = new Panel(portraitPanel.getWidth() >> 1, 20, 0, 0);
        headerPanel.setImage(ResourceCache.getUiBitmap(72));
        headerPanel.setAnchorFlags(17);
        headerPanel.setVisible(false);
        portraitPanel.addChild(headerPanel);
        headerLabel = new TextLabel(headerPanel.getWidth() >> 1, headerPanel.getHeight() - 2);
        headerLabel.setVisible(false);
        headerLabel.setAnchorFlags(33);
        headerLabel.setScale(1.5f);
        headerPanel.addChild(headerLabel);
        // The tab row sits 10 px below the header's bottom edge; the confirm button and the note
        // then stack below it the same way.
        int tabY = headerPanel.getBottomEdge() + 10;
        Bitmap leftTabImg = ResourceCache.getUiBitmap(287);
        tabButtonLeft = new TextLabel(10, tabY);
        tabButtonLeft.setImage(leftTabImg);
        portraitPanel.addChild(tabButtonLeft);
        tabButtonRight = new TextLabel(portraitPanel.getWidth() - 10, tabY);
        tabButtonRight.setImage(ResourceCache.getUiBitmap(288));
        tabButtonRight.setAnchorFlags(24);
        portraitPanel.addChild(tabButtonRight);
        TextLabel confirmLabel = new TextLabel(portraitPanel.getWidth() >> 1, tabButtonRight.getBottomEdge() + 20);
        confirmButton = confirmLabel;
        confirmLabel.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        confirmLabel.setText("");
        confirmLabel.setFont(UiStyles.FONT_SIZE_22);
        confirmLabel.setAnchorFlags(17);
        confirmLabel.setShadowColors(UiStyles.TEAM_COLOR_TABLES[3][0], UiStyles.TEAM_COLOR_TABLES[3][1]);
        confirmLabel.setTextColors(UiStyles.TEAM_COLOR_TABLES[3][2], UiStyles.TEAM_COLOR_TABLES[3][3]);
        portraitPanel.addChild(confirmLabel);
        TextLabel2 infoLabel = new TextLabel2(portraitPanel.getWidth() >> 1, confirmLabel.getBottomEdge() + 10, portraitPanel.getWidth() - 20, 100);
        infoLabel.setVisible(false);
        infoLabel.setCacheType((byte) 20);
        int[] tintColors = new int[2];
        tintColors[0] = -16644827;
        tintColors[1] = -14670518;
        infoLabel.setTints(tintColors);
        infoLabel.setCacheOffsets(3, 3);
        infoLabel.setCacheParamA(2);
        infoLabel.setAnchorFlags(17);
        infoLabel.setTextAlign(3);
        infoLabel.setText("选择特殊形象，彰显与众不同的经理风采");
        infoLabel.setTextColor(-14564875);
        portraitPanel.addChild(infoLabel);

        // The info panel starts 2 px right of the portrait column and takes its anchor y and
        // height, so the two line up.
        infoPanel = new Panel(portraitPanel.getRightEdge() + 2, portraitPanel.getAnchorY(), 575, portraitPanel.getHeight());
        infoPanel.setAnchorFlags(20);
        Panel infoPanel = this.infoPanel;
        infoPanel.setCacheType((byte) 41);
        Bitmap[] infoFrames = new Bitmap[5];
        infoFrames[0] = null;
        infoFrames[1] = null;
        infoFrames[2] = ResourceCache.getUiBitmap(95);
        infoFrames[3] = ResourceCache.getUiBitmap(157);
        infoFrames[4] = ResourceCache.getUiBitmap(171);
        infoPanel.setFrames(infoFrames);
        infoPanel.setVisible(false);
        panel3.addChild(infoPanel);

        // The slot list is centred in the info panel, 10 px narrower on each side and 70 px
        // shorter; a 575-wide panel gives a 555-wide list.
        Panel avatarListPanel = new Panel(infoPanel.getWidth() >> 1, 15, infoPanel.getWidth() - 20, infoPanel.getHeight() - 70);
        avatarListPanel.setVisible(false);
        avatarListPanel.setCacheType((byte) 20);
        int[] listTints = new int[2];
        listTints[0] = 1879048192;
        listTints[1] = -14670518;
        avatarListPanel.setTints(listTints);
        avatarListPanel.setCacheOffsets(3, 3);
        avatarListPanel.setCacheParamA(3);
        avatarListPanel.setAnchorFlags(17);
        infoPanel.addChild(avatarListPanel);

        // Splits the list into a 3-by-2 grid: a 555-wide list gives slotWidth 185, and column 1 is
        // centred at 185 + 92 = 277.
        int slotWidth = avatarListPanel.getWidth() / 3;
        int slotHeight = avatarListPanel.getHeight() / 2;

        // two rows of three slots, placed just above and just below the middle line
        avatarSlots = new AvatarSlot[6];
        for (int i = 0; i < avatarSlots.length; i++) {
            int row = i / 3;
            int col = i % 3;
            int baseY = slotHeight;
            int anchorFlag = 32;
            // With slotHeight 165, row 0 gets y 160 with anchor flag 32 and row 1 gets y 170 with
            // anchor flag 16; both also OR in flag 1.
            if (row > 0) {
                baseY = baseY + 5;
                anchorFlag = 16;
            } else {
                baseY = baseY - 5;
            }
            int slotX = col * slotWidth + slotWidth / 2;

            avatarSlots[i] = new AvatarSlot();
            avatarSlots[i].setPosition(slotX, baseY);
            avatarSlots[i].setImage(ResourceCache.getUiBitmap(434));
            avatarSlots[i].setAnchorFlags(anchorFlag | 1);
        }
        avatarListPanel.addChildren(avatarSlots);

        // Setting currentMode to -1 makes the switchMode call below pass its "mode differs" check
        // and fill the slots.
        this.currentMode = -1;
        this.lastMode = 0;
        if (PlayerData.getInstance().getAvatarId() < VIP_AVATAR_IDS[0]) {
            switchMode((byte) 0);
        } else {
            switchMode((byte) 1);
        }
    }

    /**
     * Does nothing and returns false when target is already the current tab. Otherwise it refills
     * all six slots with plain frames, records the slot holding the player's avatar, and selects
     * that slot or slot 0, then returns true. selectedSlot is set to -1 first so that selectAvatar
     * accepts index 0 even if slot 0 was selected before.
     */
    private boolean switchMode(byte target) {
        byte selectedIndex = 0;
        if (this.currentMode != target) {
            this.selectedSlot = -1;
            this.focusIndex = 0;
            int currentAvatarId = PlayerData.getInstance().getAvatarId();
            byte matchIndex = -1;
            if (target == 0) {
                this.tabButtonLeft.setImage(ResourceCache.getUiBitmap(289));
                this.tabButtonRight.setImage(ResourceCache.getUiBitmap(288));
                int i = 0;
                while (i < AVATAR_IDS.length) {
                    if (this.avatarSlots[i] != null) {
                        // Missing ids give a null avatar in the slot, which getSelectedAvatar then
                        // passes through.
                        Object data = this.avatarData.get(AVATAR_IDS[i]);
                        this.avatarSlots[i].setAvatar((AppearanceData) data);
                        this.avatarSlots[i].setImage(ResourceCache.getUiBitmap(434));
                        if (AVATAR_IDS[i] == currentAvatarId) {
                            matchIndex = (byte) i;
                        }
                    }
                    i++;
                }
            } else {
                this.tabButtonLeft.setImage(ResourceCache.getUiBitmap(287));
                this.tabButtonRight.setImage(ResourceCache.getUiBitmap(290));
                int i = 0;
                while (i < AVATAR_IDS.length) {
                    if (this.avatarSlots[i] != null) {
                        Object data = this.avatarData.get(VIP_AVATAR_IDS[i]);
                        this.avatarSlots[i].setAvatar((AppearanceData) data);
                        this.avatarSlots[i].setImage(ResourceCache.getUiBitmap(434));
                        if (VIP_AVATAR_IDS[i] == currentAvatarId) {
                            matchIndex = (byte) i;
                        }
                    }
                    i++;
                }
            }
            this.currentMode = target;
            // lastMode is only written here and in buildLayout.
            this.lastMode = this.currentMode;
            if (matchIndex >= 0) {
                selectedIndex = matchIndex;
            }
            this.selectAvatar(selectedIndex);
            // selectedIndex is reused as the "mode changed" flag for the return value once the
            // selection has been made.
            selectedIndex = 1;
        }
        return selectedIndex != 0;
    }

    /**
     * Ignores an index equal to the current selection or outside 0 to 5. Otherwise it returns the
     * previously focused slot to frame 434, highlights the new slot with frame 435, moves
     * focusIndex to it, refreshes the preview and returns true.
     */
    private boolean selectAvatar(byte index) {
        boolean changed = false;
        if (this.selectedSlot != index && index >= 0 && index <= this.avatarSlots.length - 1) {
            this.avatarSlots[this.focusIndex].setImage(ResourceCache.getUiBitmap(434));
            this.selectedSlot = index;
            this.avatarSlots[this.selectedSlot].setImage(ResourceCache.getUiBitmap(435));
            this.focusIndex = this.selectedSlot;
            this.refreshPreview();
            changed = true;
        }
        return changed;
    }

    /**
     * Returns null when the slots have been torn down or nothing is selected; otherwise it returns
     * whatever avatar the slot holds.
     */
    final AppearanceData getSelectedAvatar() {
        AppearanceData avatar = this.avatarSlots == null
                || this.selectedSlot < 0
                || this.selectedSlot > this.avatarSlots.length - 1 ? null
                : this.avatarSlots[this.selectedSlot].getAvatar();
        return avatar;
    }

    /**
     * Checks the controls in a fixed order, so only the first clicked one among close, confirm and
     * the two tabs is handled per frame. The slot loop runs only when none of those was clicked,
     * and it handles every clicked slot in index order.
     */
    private void handleClick() {
        int i;
        if(this.panel != null) {
            if((this.closeButton != null) && (this.closeButton.isClicked())) {
                ConnectionManager.getInstance().sendMessage(((byte)41), ((byte)0));
            }
            else if((this.confirmButton != null) && (this.confirmButton.isClicked())) {
                // Choosing the avatar the player already has shows a notice and opens no dialog.
                if(this.getSelectedAvatar().getId() == (PlayerData.getInstance().getAvatarId())) {
                    GraphicsUtil.showToast("目标头像与自身头像一致\n无需修改");
                    return;
                }

                // The price is read here and shown in the dialog, and the same value goes to the
                // listener that handles the answer.
                int price = this.getSelectedAvatar().getPrice();
                ConfirmDialog confirmDialog = new ConfirmDialog();
                Panel contentPanel = confirmDialog.getContentPanel();
                // The first label is centred in the dialog's content area; the second is anchored
                // 10 px above its bottom edge.
                TextLabel2 t = new TextLabel2(contentPanel.getWidth() >> 1, contentPanel.getHeight() >> 1);
                t.setVisible(false);
                t.setText("使用此头像需要支付" + price + "", UiStyles.FONT_DIALOG);
                t.setTextColor(-1);
                t.setAnchorFlags(3);
                contentPanel.addChild(t);

                t = new TextLabel2(contentPanel.getWidth() >> 1, contentPanel.getHeight() - 10);
                t.setVisible(false);
                t.setText("（注意：新头像将会覆盖你的原来的头像）", UiStyles.FONT_SIZE_14);
                t.setTextColor(-65536);
                t.setAnchorFlags(33);
                contentPanel.addChild(t);
                confirmDialog.setConfirmText("");
                confirmDialog.setCancelText("");
                // The listener gets this screen and the price, so it can act on the current
                // selection when the player confirms.
                confirmDialog.setListener(new ItemActionListener3(this, price));
                confirmDialog.show();
                return;
            }
            else if(this.tabButtonLeft.isClicked()) {
                this.switchMode(((byte)0));
            }
            else if(this.tabButtonRight.isClicked()) {
                this.switchMode(((byte)1));
            }
            else if(this.avatarSlots != null) {
                for(i = 0; i < this.avatarSlots.length; ++i) {
                    if((this.avatarSlots[i] != null) && (this.avatarSlots[i].isClicked())) {
                        this.selectAvatar(((byte)i));
                    }
                }
            }
        }
    }

    @Override // unnamed.BaseScene
    protected Panel createChild(byte index) {
        Panel child;
        switch(index) {
        case 0: {
            this.buildLayout();
            child = this.panel;
            break;
        }
        default: {
            child = null;
            break;
        }
        }

        return child;
    }

    @Override // unnamed.BaseScene
    protected void refresh() {
        // Loads a fresh map each time; teardown unloads it, so refresh has to run again before the
        // next build.
        this.avatarData = DataLoader.loadAvatarData("data/playeravatar.rui");
    }

    @Override // unnamed.BaseScene
    protected void draw(Canvas canvas, Paint paint) {
        // selectedIndex is inherited from BaseScene; only child 0 has anything to draw.
        switch(this.selectedIndex) {
        case 0: {
            this.panel.draw(canvas, paint);
            break;
        }
        }
    }

    /**
     * Shows the selected avatar's image on the header label; it is skipped when there is no
     * selection or the layout has been torn down.
     */
    public void refreshPreview() {
        if((this.getSelectedAvatar() != null) && (this.headerLabel != null)) {
            this.headerLabel.setImage(this.getSelectedAvatar().getImage());
        }
    }

    @Override // unnamed.BaseScene
    protected void removeChild(byte index) {
        switch (index) {
        case 0:
            this.panel.release();
            this.panel = null;
            this.closeButton = null;
            this.headerPanel = null;
            this.headerLabel = null;
            this.confirmButton = null;
            this.tabButtonLeft = null;
            this.tabButtonRight = null;
            if (this.avatarSlots != null) {
                for (int i = 0; i < this.avatarSlots.length; i++) {
                    if (this.avatarSlots[i] != null) {
                        this.avatarSlots[i].release();
                        this.avatarSlots[i] = null;
                    }
                }
                this.avatarSlots = null;
            }
            if (this.avatarData != null) {
                DataLoader.unloadAvatarData(this.avatarData);
                this.avatarData = null;
            }
            break;
        }
    }

    @Override // unnamed.BaseScene
    protected void layout() {
        // Updates widget state before reading clicks, so handleClick sees this frame's input.
        switch (this.selectedIndex) {
        case 0:
            this.panel.update();
            this.handleClick();
            break;
        }
    }

    @Override
    protected void clearSelection() {
        super.clearSelection();
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
        if (this.avatarSlots != null) {
            for (int i = 0; i < this.avatarSlots.length; i++) {
                if (this.avatarSlots[i] != null) {
                    this.avatarSlots[i].release();
                    this.avatarSlots[i] = null;
                }
            }
            this.avatarSlots = null;
        }
        if (this.avatarData != null) {
            DataLoader.unloadAvatarData(this.avatarData);
            this.avatarData = null;
        }
        this.closeButton = null;
        this.headerPanel = null;
        this.headerLabel = null;
        this.confirmButton = null;
        this.tabButtonLeft = null;
        this.tabButtonRight = null;
    }
}
