/*
 * Shows one lineup player's details (portrait, name and info lines, attribute rows, equipment
 * slots and skill buttons) on the left and a scrollable list of spare players on the right, so the
 * user can pick a substitute. The static open methods build the screen, then call setPlayer, which
 * rebuilds the player-dependent widgets, and then show it. Each frame, update polls the buttons in
 * a fixed priority order and handles at most one click: it reports results 10, 11 and 12 to the
 * listener, or sends server messages for skills and equipment. The roster rows in slots share
 * their indexes with rosterPlayers, and selectedIndex and lastIndex track which row is
 * highlighted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class PlayerSwapScreen extends TipPanel implements Dismissable {
    private BallHero player;
    private TextLabel backButton;
    private TextLabel teamButton;
    private Panel listPanel;
    private TextLabel changeButton;
    private TextLabel equipButton;
    private Panel rosterPanel;
    Panel rosterList;
    /**
     * Spare players from the formation state; slots[i] displays rosterPlayers.get(i), so one
     * selectedIndex addresses both.
     */
    private ArrayList rosterPlayers;
    private CharacterPanel[] slots;
    /**
     * -1 means no row is selected, and getSelectedPlayer then returns null.
     */
    private int selectedIndex;
    /**
     * Row whose highlight selectRosterItem clears before it highlights the new one.
     */
    private int lastIndex;
    private TextLabel[] skillButtons;
    private TextLabel2[] skillLabels;
    private TextLabel[] slotButtons;
    private Skill[] skills;
    private EquipmentData[] equipments;
    private ActionHandler handler;
    private PlayerInfoDialog2 confirmDialog;
    PageNavigator pageIndicator;
    /**
     * -1 until a skill button is clicked; getSelectedSkill returns null while it is out of range.
     */
    private byte skillIndex = -1;
    byte mode;
    /**
     * Looping warning animation, shown beside the overall rating only while the player's ability
     * is not normal.
     */
    private Animator tooltip;

    public PlayerSwapScreen(byte mode) {
        // Centred on the design screen at half its width and height, with a fixed 785 x 455 size.
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1,
              785, 455);
        this.setAnchorFlags(3);
        this.setCacheType((byte) 30);

        Bitmap titleBitmap = ResourceCache.getUiBitmap(59);
        this.setFrames(new Bitmap[]{titleBitmap, null, ResourceCache.getUiBitmap(95)});
        this.setTints(new int[]{-16109684, -16109684});
        this.setVisible(false);

        this.mode = mode;

        // Back button at the right edge, vertically centred on the title bitmap.
        this.backButton = new TextLabel(this.getWidth() - 2, titleBitmap.getHeight() >> 1);
        this.backButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        this.backButton.setAnchorFlags(10);
        this.addChild(this.backButton);

        Bitmap divider = ResourceCache.getUiBitmap(200);
        // Strip holding the equipment slots, 40 px below the title and as tall as the divider
        // bitmap.
        this.listPanel = new Panel(3, this.titleHeight + 40, 524, divider.getHeight());

        this.listPanel.setVisible(false);
        this.listPanel.setCacheType((byte) 40);
        this.listPanel.setFrameA(divider);
        this.listPanel.setAnchorFlags(20);
        this.addChild(this.listPanel);

        this.teamButton = new TextLabel(520, this.getHeight() - 10);
        this.teamButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        this.teamButton.setText("球员展示");
        this.teamButton.setFont(UiStyles.FONT_SIZE_20);
        this.teamButton.setAnchorFlags(40);
        this.teamButton.setTextColor(-1);
        this.addChild(this.teamButton);

        // Placed at the team button's right edge, 5 px higher, so the two buttons sit side by
        // side.
        this.changeButton = new TextLabel(this.teamButton.getRightEdge(), this.teamButton.getAnchorY() - 5);
        this.changeButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        this.changeButton.setText("更换球员");
        this.changeButton.setFont(UiStyles.FONT_SIZE_20);
        this.changeButton.setAnchorFlags(40);
        this.changeButton.setTextColor(-1);
        this.addChild(this.changeButton);

        int dividerY = this.titleHeight + 3;
        int dividerHeight = this.getHeight() - dividerY - 5;
        TextLabel vertDivider = new TextLabel(525, dividerY, 3, dividerHeight);
        vertDivider.setCacheType((byte) 38);
        vertDivider.setFrameA(ResourceCache.getUiBitmap(95));
        vertDivider.setVisible(false);
        this.addChild(vertDivider);

        int rosterAreaX = 534;
        int rosterAreaY = 55;
        // Roster area takes the width right of x = 530 less 8 px; for the 785 px panel that is 247
        // px.
        this.rosterPanel = new Panel(rosterAreaX, rosterAreaY, this.getWidth() - 530 - 8, 340);
        this.rosterPanel.setVisible(false);
        this.rosterPanel.setAnchorFlags(20);
        this.rosterPanel.setCacheType((byte) 26);
        this.rosterPanel.setFrameA(ResourceCache.getUiBitmap(95));
        this.rosterPanel.setCacheParamA(3);
        this.rosterPanel.setCacheOffsets(2, 2);
        this.addChild(this.rosterPanel);

        // List centred in the roster panel, 10 px narrower and 8 px shorter (237 x 332 for a 247 x
        // 340 panel); its height is the page size used by updatePageIndicator.
        this.rosterList = new Panel((this.rosterPanel.getWidth() >> 1), (this.rosterPanel.getHeight() >> 1),
                                    this.rosterPanel.getWidth() - 10, this.rosterPanel.getHeight() - 8);
        this.rosterList.setAnchorFlags(3);
        this.rosterList.setCacheType((byte) 20);
        this.rosterList.setCacheOffsets(1, 1);
        this.rosterList.setCacheParamA(1);
        this.rosterList.setTints(new int[]{UiStyles.DEFAULT_FLASH_COLORS[0], UiStyles.DEFAULT_FLASH_COLORS[1]});
        this.rosterPanel.addChild(this.rosterList);

        this.equipButton = new TextLabel(90, 210);
        this.equipButton.setImages(ResourceCache.getUiBitmap(301), ResourceCache.getUiBitmap(302));
        this.equipButton.setText("时装展示");
        this.equipButton.setAnchorFlags(17);
        this.equipButton.setFont(UiStyles.FONT_SIZE_14);
        this.addChild(this.equipButton);

        this.setTitle("更换球员");
        // Must be fetched after rosterList and changeButton exist, because refreshRoster uses all
        // three.
        this.rosterPlayers = PlayerData.getInstance().getFormationState().getSpareList();

        // The indicator is created before refreshRoster, because refreshRoster ends with
        // updatePageIndicator, which only logs and returns while pageIndicator is null.
        this.initPageIndicator();
        this.refreshRoster();

        // The animation starts playing here but stays hidden until drawPlayerInfo finds a reduced
        // rating; player is still null at this point, so setPlayer must run before the first draw.
        this.tooltip = new Animator(ResourceCache.getAnimation("73"));
        this.tooltip.setAction(1);
        this.tooltip.setLoopCount(-1);
        this.tooltip.setVisible(false);
        this.tooltip.play();
    }

    /**
     * Rebuilds the six equipment slots and the equipments array from the current player; the
     * caller removes the old slot buttons from listPanel first.
     */
    private void refreshSlots() {
        this.slotButtons = new TextLabel[6];
        Bitmap slotBitmap = ResourceCache.getUiBitmap(202);
        // With six slots this is 520 - 3 * 48 = 376, so the three columns sit at x = 376, 424 and
        // 472.
        int startX = 520 - (this.slotButtons.length >> 1) * 48;
        byte slotType = 32;
        int slotY = this.listPanel.getHeight() >> 1;

        // i % 3 and i / 3 give two rows of three; slotY is not reset per iteration, which is fine
        // because row 0 comes first.
        for (int i = 0; i < this.slotButtons.length; ++i) {
            int col = i % 3;
            int row = i / 3;

            // The second row sits lower and is anchored differently
            if (row == 1) {
                slotY = (this.listPanel.getHeight() >> 1) + 18;
                slotType = 16;
            }

            this.slotButtons[i] = new TextLabel(col * 48 + startX, slotY, 38, 38);
            // Each slot shows its own bitmap (202 + i) scaled to 38 x 38 and stays hidden until an
            // equipment of that kind is found.
            this.slotButtons[i].setImage(GraphicsUtil.scaleBitmap(ResourceCache.getUiBitmap(i + 202), 38, 38));
            this.slotButtons[i].setOpacity(34.0F / slotBitmap.getWidth());
            this.slotButtons[i].setBitmap(ResourceCache.getUiBitmap(i + 202));
            this.slotButtons[i].setVisible(false);
            this.slotButtons[i].setBitmapAlign(3);
            this.slotButtons[i].setAnchorFlags(slotType | 4);

            this.listPanel.addChild(this.slotButtons[i]);
        }

        int i;
        // The previous equipment objects are reset and dropped before the player's current list is
        // copied in.
        if (this.equipments != null) {
            for (i = 0; i < this.equipments.length; ++i) {
                if (this.equipments[i] != null) {
                    this.equipments[i].reset();
                    this.equipments[i] = null;
                }
            }

            this.equipments = null;
        }

        ArrayList slotList = this.player.getEquipments();
        if (slotList != null) {
            this.equipments = (EquipmentData[]) slotList.toArray(new EquipmentData[0]);
        }

        // Each equipment's kind maps to a slot index that must lie in 0..5; two items of the same
        // kind share a slot, and the later one's 40 x 40 icon wins.
        if (this.equipments != null && this.equipments.length > 0) {
            for (i = 0; i < this.equipments.length; ++i) {
                byte slotIndex = SkillPanel.toZeroBased(this.equipments[i].getKind());
                this.slotButtons[slotIndex].setBitmap(GraphicsUtil.scaleBitmap(this.equipments[i].getIcon(), 40, 40));
                this.slotButtons[slotIndex].setVisible(true);
            }
        }
    }

    /**
     * Rebuilds the roster rows from rosterPlayers and resets the selection; with no spares it
     * leaves only the placeholder label.
     */
    private void refreshRoster() {
        this.rosterList.clearChildren();
        // Resetting to -1 guarantees that selectRosterItem(0) below passes its index !=
        // selectedIndex check.
        this.selectedIndex = -1;
        this.lastIndex = 0;

        if (this.hasNoSubstitutes()) {
            return;
        }

        int rosterSize = this.rosterPlayers.size();
        this.slots = new CharacterPanel[rosterSize];

        // Each 65 px row is placed at the previous row's bottom edge, so the rows stack with no
        // gap and scroll as one column.
        int accumulatedVertOffset = 0;
        for (int i = 0; i < rosterSize; ++i) {
            this.slots[i] = new CharacterPanel((byte) 1, this.rosterList.getWidth() - 2, 65);
            this.slots[i].setPlayer((BallHero) this.rosterPlayers.get(i));
            this.slots[i].setDark(false);
            this.slots[i].setAnchorFlags(20);
            this.slots[i].setPosition(1, accumulatedVertOffset);
            this.rosterList.addChild((Panel) this.slots[i]);

            int bottomEdge = this.slots[i].getBottomEdge();
            accumulatedVertOffset = bottomEdge;

            // Arrow icon near the row's right edge; it is not touchable, so it does not take
            // clicks itself.
            TextLabel slotArrow = new TextLabel(this.slots[i].getWidth() - 5, this.slots[i].getHeight() >> 1);
            slotArrow.setImage(ResourceCache.getUiBitmap(99));
            slotArrow.setAnchorFlags(10);
            slotArrow.setTouchable(false);
            slotArrow.setIndex(10);
            this.slots[i].addChild(slotArrow);
        }

        // Highlights the first row and then recomputes the page count from the new content height.
        this.selectRosterItem(0);
        this.updatePageIndicator();
    }

    /**
     * This is not a pure query: it re-enables the change button and then, for a null or empty
     * roster, disables it, drops slots and adds a placeholder label to rosterList.
     */
    private boolean hasNoSubstitutes() {
        boolean hasNoSubs = false;
        this.changeButton.setTouchable(true);

        if (this.rosterPlayers == null || this.rosterPlayers.size() <= 0) {
            if (this.slots != null) {
                for (int i = 0; i < this.slots.length; ++i) {
                    this.slots[i] = null;
                }

                this.slots = null;
            }

            this.changeButton.setTouchable(false);

            TextLabel2 noSubsLabel = new TextLabel2(this.rosterList.getWidth() >> 1, this.rosterList.getHeight() >> 1,
                                                      this.rosterList.getWidth() - 10);
            noSubsLabel.setVisible(false);
            noSubsLabel.setText("无可替换球员", UiStyles.FONT_SIZE_18);
            noSubsLabel.setAnchorFlags(3);
            noSubsLabel.setTextAlign(3);
            noSubsLabel.setTextColor(-1);
            this.rosterList.addChild(noSubsLabel);
            hasNoSubs = true;
        }

        return hasNoSubs;
    }

    /**
     * Uses the formation state's lineup as the result handler.
     */
    public static final PlayerSwapScreen open(BallHero player, byte mode) {
        return open(player, PlayerData.getInstance().getFormationState().getLineup(), mode);
    }

    public static final PlayerSwapScreen open(BallHero player, ActionHandler handler, byte mode) {
        PlayerSwapScreen screen = new PlayerSwapScreen(mode);
        // setPlayer runs before show, so the slot and skill widgets already exist when the screen
        // first appears.
        screen.setPlayer(player);
        screen.setHandler(handler);
        screen.setListener(new ItemMenuHandler());
        screen.show();
        return screen;
    }

    /**
     * Ignores a repeated index, a missing roster and out-of-range indexes; otherwise it moves the
     * highlight. For example, with row 0 selected, choosing 2 gives row 0 frame 191 and not dark,
     * row 2 frame 192 and dark, and lastIndex = 2.
     */
    private void selectRosterItem(int index) {
        if (index != this.selectedIndex &&
            this.slots != null &&
            index >= 0 &&
            index <= this.slots.length - 1) {
            this.slots[this.lastIndex].setFrameA(ResourceCache.getUiBitmap(191));
            this.slots[this.lastIndex].setDark(false);
            this.selectedIndex = index;
            this.slots[this.selectedIndex].setFrameA(ResourceCache.getUiBitmap(192));
            this.slots[this.selectedIndex].setDark(true);
            this.lastIndex = this.selectedIndex;
        }
    }

    /**
     * Fills the shared DataReader with the skill, the session and this screen's player, then sends
     * message 11/7; skill may be null when getSelectedSkill found nothing.
     */
    private void openSkillScreen(Skill skill) {
        DataReader reader = DataReader.getInstance();
        reader.setSkill(skill);
        reader.setSession(PlayerData.getInstance());
        reader.setPlayer(this.player);
        ConnectionManager.getInstance().sendMessage((byte) 11, (byte) 7);
    }

    /**
     * Stores the session and the equipment on the shared EquipmentPacket before sending message
     * 12/8 with data -1.
     */
    private void openEquipmentScreen(EquipmentData data) {
        EquipmentPacket packet = EquipmentPacket.getInstance();
        packet.setSession(PlayerData.getInstance());
        packet.setEquipment(data);
        ConnectionManager.getInstance().sendMessageWithData((byte) 12, (byte) 8, (byte) -1);
    }

    private void initPageIndicator() {
        this.pageIndicator = new PageNavigator();
        this.pageIndicator.setAnchorFlags(33);
        // Centred horizontally under rosterList on screen and 5 px above the panel's bottom.
        this.pageIndicator.setPosition(this.rosterList.getScreenX() + (this.rosterList.getWidth() >> 1),
                                       this.getHeight() - 5);
        this.pageIndicator.setPages(1, 1);
        this.pageIndicator.setListener(new SliderDragListener(this));
        // Added only when it has no parent, which keeps the indicator from being attached twice.
        if (this.pageIndicator.getParent() == null) {
            this.addChild((Panel) this.pageIndicator);
        }
    }

    /**
     * Derives "page current of total" from the list's scroll offset, treating one list height as
     * one page.
     */
    private void updatePageIndicator() {
        if (this.pageIndicator == null) {
            DebugLog.log("pagePlug == null");
            return;
        }

        // Rounds up: content 650 (ten 65 px rows) over height 332 gives 1 with a remainder, so 2
        // pages.
        int totalPages = this.rosterList.getContentHeight() / this.rosterList.getHeight();
        if (this.rosterList.getContentHeight() % this.rosterList.getHeight() != 0) {
            ++totalPages;
        }

        // Offset 0 gives (0 + 332) / 332 = 1; offset 100 gives 432 / 332 = 1 plus 1 for the
        // remainder = 2; offset 332 gives exactly 2.
        int currentPage = (this.rosterList.getScrollOffset() + this.rosterList.getHeight()) / this.rosterList.getHeight();
        if (this.rosterList.getScrollOffset() % this.rosterList.getHeight() != 0) {
            ++currentPage;
        }

        // Keeps the page at least 1 when the division rounds down to zero.
        if (currentPage == 0) {
            currentPage = 1;
        }

        this.pageIndicator.setPages(currentPage, totalPages);
    }

    /**
     * Returns null for a missing player, an empty skill array or an out-of-range skillIndex.
     */
    private Skill getSelectedSkill() {
        Skill selectedSkill = null;
        if (this.player != null) {
            Skill[] playerSkills = this.player.getSkills();
            if (playerSkills != null && playerSkills.length > 0) {
                if (this.skillIndex >= 0 && this.skillIndex <= playerSkills.length - 1) {
                    selectedSkill = playerSkills[this.skillIndex];
                }
            }
        }

        return selectedSkill;
    }

    /**
     * Opens a confirmation dialog for the current player; its listener receives both this screen
     * and parentScreen.
     */
    void confirmSwap(PlayerSwapScreen parentScreen) {
        this.confirmDialog = new PlayerInfoDialog2((byte) 7, this.player);
        this.confirmDialog.setMessage("确定");
        this.confirmDialog.setTitle("是否更换球员?");
        this.confirmDialog.setListener(new DialogActionListener(this, parentScreen));
        this.confirmDialog.show();
    }

    /**
     * Draws the header text relative to the panel's screen position; it dereferences player
     * without a check, so setPlayer must have run.
     */
    private void drawPlayerInfo(Canvas canvas, Paint paint) {
        int baseX = this.getScreenX() + 170;
        int baseY = this.getScreenY() + this.titleHeight;
        int infoY = baseY + 20;

        TextStyle2 boldFont = UiStyles.FONT_SIZE_20;
        // The name starts at baseX + 30, and the title in parentheses follows at the name's
        // measured width.
        GraphicsUtil.drawText(canvas, boldFont, this.player.getName(), this.player.getNameColor(), baseX + 180 - 150, infoY, 6);

        int nameWidth = boldFont.measureText(this.player.getName());
        GraphicsUtil.drawText(canvas, boldFont, "   (" + this.player.getTitle() + ")", -1,
                       baseX + 180 - 150 + nameWidth, infoY, 6);

        TextStyle2 infoFont = UiStyles.FONT_SIZE_16F;
        // The width of the first label also places the level and age values, since their labels
        // are drawn in the same font.
        int labelWidth = infoFont.measureText("位置:");
        int row2X = baseX - 10;
        // The second row sits 52 px below the title; its items start 80, 75 and 75 px apart.
        int row2Y = baseY + 40 + 12;

        GraphicsUtil.drawText(canvas, infoFont, "位置:", -16109684, row2X, row2Y, 6);
        GraphicsUtil.drawText(canvas, infoFont, this.player.getPositionName(), -16777216, row2X + labelWidth, row2Y, 6);

        row2X += 80;
        GraphicsUtil.drawText(canvas, infoFont, "等级:", -16109684, row2X, row2Y, 6);
        GraphicsUtil.drawText(canvas, infoFont, "" + (int) this.player.getLevel(), -16777216, row2X + labelWidth, row2Y, 6);

        row2X += 75;
        GraphicsUtil.drawText(canvas, infoFont, "年龄:", -16109684, row2X, row2Y, 6);
        GraphicsUtil.drawText(canvas, infoFont, "" + this.player.getAge(), -16777216, row2X + labelWidth, row2Y, 6);

        row2X += 75;
        GraphicsUtil.drawText(canvas, infoFont, this.player.getNickname(), -16777216, row2X, row2Y, 6);

        int row3X = this.getScreenX() + 170;
        // The detail lines start 68 px below the title and each next line moves down by the font's
        // line height plus 3.
        int row3Y = baseY + 40 + 28;
        labelWidth = infoFont.measureText("品阶：");
        int lineSpacing = infoFont.getLineHeight();

        GraphicsUtil.drawText(canvas, infoFont, "品阶：", -12016167, row3X, row3Y, 20);
        GraphicsUtil.drawText(canvas, infoFont, "" + this.player.getGrade(), -1, row3X + labelWidth, row3Y, 20);

        row3X += 90;
        GraphicsUtil.drawText(canvas, infoFont, "潜力：", -12016167, row3X, row3Y, 20);
        GraphicsUtil.drawText(canvas, infoFont, "" + this.player.getPotential(), -1, row3X + labelWidth, row3Y, 20);

        row3Y += lineSpacing + 3;
        row3X = this.getScreenX() + 170;
        GraphicsUtil.drawText(canvas, infoFont, "必杀：", -12016167, row3X, row3Y, 20);
        GraphicsUtil.drawText(canvas, infoFont, "" + this.player.getSpecialSkill(), -1, row3X + labelWidth, row3Y, 20);

        row3Y += lineSpacing + 3;
        labelWidth = infoFont.measureText("健康：");
        lineSpacing = infoFont.getLineHeight();

        GraphicsUtil.drawText(canvas, infoFont, "健康：", -12016167, row3X, row3Y, 20);
        String healthStr = (int) this.player.getHealth() + "%";
        // The health value turns red (0xFFFF0000) below 100 and is white otherwise.
        int healthColor = this.player.getHealth() < 100 ? -65536 : -1;
        GraphicsUtil.drawText(canvas, infoFont, healthStr, healthColor, row3X + labelWidth, row3Y, 20);

        // The optional status is bracketed after the health text, 5 px past its measured width.
        if (this.player.getHealthStatus() != null) {
            int reasonX = row3X + labelWidth + infoFont.measureText(healthStr) + 5;
            GraphicsUtil.drawText(canvas, infoFont, "[" + this.player.getHealthStatus() + "]", -1, reasonX, row3Y, 20);
        }

        row3Y += lineSpacing + 3;
        labelWidth = infoFont.measureText("综合能力：");
        lineSpacing = infoFont.getLineHeight();

        GraphicsUtil.drawText(canvas, infoFont, "综合能力：", -12016167, row3X, row3Y, 20);
        // The rating turns red when the ability is not normal, matching the tooltip logic below.
        int overallColor = this.player.isAbilityNormal() ? -1 : -65536;
        GraphicsUtil.drawText(canvas, infoFont, "" + this.player.getRating(), overallColor, row3X + labelWidth, row3Y, 20);

        // Show the warning animation next to a reduced overall rating
        if (this.tooltip != null) {
            if (!this.player.isAbilityNormal()) {
                // The position is set only when the tooltip becomes visible, so it stays put while
                // it is shown.
                if (!this.tooltip.isVisible()) {
                    int tipX = row3X + labelWidth + infoFont.measureText("" + this.player.getRating());
                    this.tooltip.setPosition(tipX, row3Y);
                    this.tooltip.setVisible(true);
                }
            } else {
                this.tooltip.setVisible(false);
            }
        }

        row3Y += lineSpacing + 3;
        labelWidth = infoFont.measureText("EXP：");
        lineSpacing = infoFont.getLineHeight();
        GraphicsUtil.drawText(canvas, infoFont, "EXP：", -12016167, row3X, row3Y, 20);
        GraphicsUtil.drawText(canvas, infoFont, this.player.getExp() + "/" + this.player.getMaxExp(),
                       -1, row3X + labelWidth, row3Y, 20);

        row3Y += lineSpacing + 3;
    }

    /**
     * The portrait is drawn last in draw, inside a clip ending 210 px below the panel top, so the
     * figure cannot spill over the text below.
     */
    private void drawPortrait(Canvas canvas, Paint paint) {
        if (this.player != null) {
            int posX = this.getScreenX();
            int posY = this.getScreenY();

            Rect savedClip = canvas.getClipBounds();
            GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth(), this.getScreenY() + 210);
            this.player.draw(canvas, paint, posX + 80, posY + 90);
            // REPLACE restores the saved clip exactly, so drawing after this is not limited to the
            // portrait area.
            canvas.clipRect(savedClip, Region.Op.REPLACE);
        }
    }

    /**
     * Draws four rows of paired attributes below the slot strip; each row is label, value, then
     * "+bonus" in the colours attrColors[0..2].
     */
    private void drawStats(Canvas canvas, Paint paint) {
        int statsX = this.getScreenX();
        int statsY = this.getScreenY() + (this.listPanel.getBottomEdge() + 95);
        int labelX = statsX + 55;
        TextStyle2 statFont = UiStyles.FONT_SIZE_18;

        // Rows are the font's line height plus 10 px apart, and the right column starts 180 px to
        // the right of the left one.
        for (int i = 0; i < leftAttrNames.length; ++i) {
            GraphicsUtil.drawText(canvas, statFont, leftAttrNames[i], attrColors[0], labelX, statsY + (statFont.getLineHeight() + 10) * i, 20);
            GraphicsUtil.drawText(canvas, statFont, rightAttrNames[i], attrColors[0], labelX + 180, statsY + (statFont.getLineHeight() + 10) * i, 20);

            String leftVal = null;
            String rightVal = null;
            String leftDelta = null;
            String rightDelta = null;

            // The switch maps rows 0 to 3 to fixed pairs of player getters.
            switch (i) {
                case 0:
                    leftVal = "" + this.player.getTackle();
                    rightVal = "" + this.player.getPassing();
                    leftDelta = "+" + this.player.getTackleBonus();
                    rightDelta = "+" + this.player.getPassingBonus();
                    break;
                case 1:
                    leftVal = "" + this.player.getDribbling();
                    rightVal = "" + this.player.getInterception();
                    leftDelta = "+" + this.player.getDribblingBonus();
                    rightDelta = "+" + this.player.getInterceptionBonus();
                    break;
                case 2:
                    leftVal = "" + this.player.getShooting();
                    rightVal = "" + this.player.getGoalkeeping();
                    leftDelta = "+" + this.player.getShootingBonus();
                    rightDelta = "+" + this.player.getGoalkeepingBonus();
                    break;
                case 3:
                    leftVal = "" + this.player.getHeading();
                    rightVal = "" + this.player.getTrick();
                    leftDelta = "+" + this.player.getHeadingBonus();
                    rightDelta = "+" + this.player.getTrickBonus();
                    break;
            }

            int valOffset = statFont.measureText(leftAttrNames[i]);
            int leftDeltaX = labelX + valOffset + statFont.measureText(leftVal);
            // The right value also uses the left label's width as its offset, so both columns line
            // their values up the same way.
            int rightLabelX = labelX + valOffset + 180;
            int rightDeltaX = rightLabelX + statFont.measureText(rightVal);
            int rowY = statsY + (statFont.getLineHeight() + 10) * i;

            GraphicsUtil.drawText(canvas, statFont, leftVal, attrColors[1], labelX + valOffset, rowY, 20);
            GraphicsUtil.drawText(canvas, statFont, rightVal, attrColors[1], labelX + valOffset + 180, rowY, 20);
            GraphicsUtil.drawText(canvas, statFont, leftDelta, attrColors[2], leftDeltaX, rowY, 20);
            GraphicsUtil.drawText(canvas, statFont, rightDelta, attrColors[2], rightDeltaX, rowY, 20);
        }
    }

    /**
     * Replaces the skill widgets: one button and one hidden name label per skill, or, with no
     * skills, blank placeholders up to the player's slot count.
     */
    private void initSkillButtons() {
        this.removeChildren((Widget2[]) this.skillButtons);
        this.removeChildren((Widget2[]) this.skillLabels);

        Bitmap skillBitmap = ResourceCache.getUiBitmap(36);
        int btnWidth = skillBitmap.getWidth();
        int btnHeight = skillBitmap.getHeight();
        // Splits the width left over by seven buttons into eight equal gaps. For example, 60 px
        // buttons give (530 - 420) / 8 = 13, so buttons sit at x = 13, 86, 159 and so on.
        int spacing = (530 - 7 * btnWidth) / 8;

        this.skills = this.player.getSkills();
        if (this.skills == null || this.skills.length <= 0) {
            if (this.skillButtons != null) {
                for (int i = 0; i < this.skillButtons.length; ++i) {
                    this.skillButtons[i] = null;
                }
                this.skillButtons = null;
            }

            // Without skills, show empty placeholders up to the player's slot count
            byte maxSlots = this.player.getSkillSlotCount();
            // Placeholders use index 100 + i like real buttons, but they are hidden and not
            // touchable.
            this.skillButtons = new TextLabel[maxSlots];

            for (int i = 0; i < maxSlots; ++i) {
                int skillY = this.listPanel.getBottomEdge() + 25;
                this.skillButtons[i] = new TextLabel(i * btnWidth + spacing + i * spacing, skillY, btnWidth, btnHeight);
                this.skillButtons[i].setImage(ResourceCache.getUiBitmap(100));
                this.skillButtons[i].setBitmapAlign(3);
                this.skillButtons[i].setIndex(i + 100);
                this.skillButtons[i].setVisible(false);
                this.skillButtons[i].setTouchable(false);
                this.skillButtons[i].setAnchorFlags(20);
                this.addChild(this.skillButtons[i]);
            }
        } else {
            // One button per skill, showing the skill's icon at 40 x 40 over the frame bitmap.
            int validCount = this.skills.length;
            if (validCount > 0) {
                this.skillButtons = new TextLabel[validCount];
                this.skillLabels = new TextLabel2[validCount];

                for (int i = 0; i < validCount; ++i) {
                    int skillY = this.listPanel.getBottomEdge() + 25;
                    this.skillButtons[i] = new TextLabel(i * btnWidth + spacing + i * spacing, skillY, btnWidth, btnHeight);
                    this.skillButtons[i].setImage(skillBitmap);
                    this.skillButtons[i].setBitmap(GraphicsUtil.scaleBitmap(this.skills[i].getIcon(), 40, 40));
                    this.skillButtons[i].setBitmapAlign(3);
                    this.skillButtons[i].setIndex(i + 100);
                    this.skillButtons[i].setAnchorFlags(20);
                    this.addChild(this.skillButtons[i]);

                    // Each label is centred under its button's horizontal middle and starts at its
                    // bottom edge.
                    this.skillLabels[i] = new TextLabel2(this.skillButtons[i].getAnchorX() + (this.skillButtons[i].getWidth() >> 1),
                                                         this.skillButtons[i].getBottomEdge());
                    this.skillLabels[i].setAnchorFlags(17);
                    this.skillLabels[i].setVisible(false);
                    this.skillLabels[i].setTextAlign(3);
                    this.skillLabels[i].setText(this.skills[i].getName(), UiStyles.FONT_SIZE_12);
                    this.skillLabels[i].setTextColor(-12529409);
                    this.addChild(this.skillLabels[i]);
                }
            }
        }
    }

    public ActionHandler getHandler() {
        return this.handler;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The base panel is drawn first; the custom text, stats and then the portrait are drawn
        // within the clip from clipToBounds, and the tooltip is drawn on top.
        super.draw(canvas, paint);
        this.clipToBounds(canvas);
        this.drawPlayerInfo(canvas, paint);
        this.drawStats(canvas, paint);
        this.drawPortrait(canvas, paint);

        if (this.tooltip != null) {
            this.tooltip.draw(canvas, paint);
        }
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
    }

    /**
     * Swapping the player rebuilds the slots and skills; the old widgets are detached first so
     * they do not pile up as children.
     */
    public void setPlayer(BallHero player) {
        this.player = player;
        this.removeChildren((Widget2[]) this.skillButtons);
        this.listPanel.removeChildren((Widget2[]) this.slotButtons);
        this.refreshSlots();
        this.initSkillButtons();
    }

    /**
     * Advances the tooltip animation, then handles only the first matching click in this order:
     * back, team (result 10), change, equipment (result 12), skill buttons, equipment slots,
     * roster rows, and otherwise page tracking while the list scrolls.
     */
    @Override
    public void update() {
        super.update();

        if (this.tooltip != null) {
            this.tooltip.update();
        }

        if (this.backButton != null && this.backButton.isClicked()) {
            this.dismiss();
        } else if (this.teamButton != null && this.teamButton.isClicked()) {
            if (this.listener != null) {
                this.listener.onResult(this, 10);
            }
        } else if (this.changeButton != null && this.changeButton.isClicked()) {
            // A swap needs both the current player and a selected substitute; otherwise a "target
            // player does not exist" toast is shown.
            if (this.player != null && this.getSelectedPlayer() != null) {
                // A position-type mismatch shows a warning with confirm and cancel buttons instead
                // of reporting result 11 directly; the confirm button's ClickListener holds this
                // screen.
                if (this.player.getPositionType() != this.getSelectedPlayer().getPositionType()) {
                    MessageBox warningBox = new MessageBox();
                    warningBox.setMessage("球员类型与当前位置不符\n设置上场后该球员各项能力将大幅度降低！");
                    warningBox.setPositiveButton("确定", new ClickListener(this));
                    warningBox.setNegativeButton("取消", null);
                    warningBox.show();
                } else if (this.listener != null) {
                    this.listener.onResult(this, 11);
                }
            } else {
                GraphicsUtil.showToast("目标球员不存在。");
            }
        } else if (this.equipButton != null && this.equipButton.isClicked()) {
            if (this.listener != null) {
                this.listener.onResult(this, 12);
            }
        } else {
            int i;
            if (this.skillButtons != null) {
                for (i = 0; i < this.skillButtons.length; ++i) {
                    if (this.skillButtons[i] != null && this.skillButtons[i].isClicked()) {
                        // Records which skill was clicked so that getSelectedSkill can read it
                        // back from the player's skill array.
                        this.skillIndex = (byte) i;
                        Skill selectedSkill = this.getSelectedSkill();
                        this.openSkillScreen(selectedSkill);
                        return;
                    }
                }
            }

            if (this.slotButtons != null) {
                for (i = 0; i < this.slotButtons.length; ++i) {
                    if (this.slotButtons[i] != null && this.slotButtons[i].isClicked() &&
                        this.equipments != null) {
                        for (int j = 0; j < this.equipments.length; ++j) {
                            // A slot is matched to an equipment by the same kind-to-index mapping
                            // that refreshSlots used to place the icon.
                            if (i == SkillPanel.toZeroBased(this.equipments[j].getKind())) {
                                this.openEquipmentScreen(this.equipments[j]);
                                return;
                            }
                        }
                    }
                }
            }

            if (this.slots != null) {
                for (i = 0; i < this.slots.length; ++i) {
                    if (this.slots[i] != null && this.slots[i].isClicked()) {
                        this.selectRosterItem(i);
                        return;
                    }
                }
            }

            // The page numbers are recomputed only while the list is scrolling, not on every
            // frame.
            if (this.rosterList != null && this.rosterList.isScrolling() && this.pageIndicator != null) {
                this.updatePageIndicator();
            }
        }
    }

    public BallHero getPlayer() {
        return this.player;
    }

    /**
     * Drops every widget and data reference; draw and the info methods dereference several of
     * these fields, so the screen must not be drawn or updated after release.
     */
    @Override
    public void release() {
        super.release();
        this.confirmDialog = null;
        this.backButton = null;
        this.listPanel = null;
        this.teamButton = null;
        this.changeButton = null;
        this.equipButton = null;
        this.player = null;
        this.handler = null;
        this.rosterPanel = null;
        this.rosterList = null;
        this.pageIndicator = null;

        int i;
        if (this.skillButtons != null) {
            for (i = 0; i < this.skillButtons.length; ++i) {
                this.skillButtons[i] = null;
            }
            this.skillButtons = null;
        }

        if (this.skillLabels != null) {
            for (i = 0; i < this.skillLabels.length; ++i) {
                this.skillLabels[i] = null;
            }
            this.skillLabels = null;
        }

        if (this.slotButtons != null) {
            for (i = 0; i < this.slotButtons.length; ++i) {
                this.slotButtons[i] = null;
            }
            this.slotButtons = null;
        }

        if (this.skills != null) {
            for (i = 0; i < this.skills.length; ++i) {
                this.skills[i] = null;
            }
            this.skills = null;
        }

        if (this.equipments != null) {
            for (i = 0; i < this.equipments.length; ++i) {
                this.equipments[i] = null;
            }
            this.equipments = null;
        }

        if (this.slots != null) {
            for (i = 0; i < this.slots.length; ++i) {
                this.slots[i] = null;
            }
            this.slots = null;
        }

        // Each spare hero is released before the list is emptied.
        if (this.rosterPlayers != null) {
            for (i = 0; i < this.rosterPlayers.size(); ++i) {
                BallHero hero = (BallHero) this.rosterPlayers.get(i);
                hero.release();
            }

            this.rosterPlayers.clear();
            this.rosterPlayers = null;
        }

        if (this.tooltip != null) {
            this.tooltip.release();
            this.tooltip = null;
        }
    }

    /**
     * Returns the spare player for the highlighted row, or null when there is no roster or no row
     * is selected.
     */
    public BallHero getSelectedPlayer() {
        BallHero selected = null;
        if (this.rosterPlayers != null) {
            int rosterSize = this.rosterPlayers.size();
            if (rosterSize > 0 && this.selectedIndex >= 0 && this.selectedIndex <= rosterSize - 1) {
                selected = (BallHero) this.rosterPlayers.get(this.selectedIndex);
            }
        }

        return selected;
    }
}
