/*
 * Drives a challenge screen with two views. View 0 is a tab list with a mode description, item
 * counts and a confirm button. View 1 is a board that shows the current and target round on a
 * 0–100 bar, along with reward icons, stars, a countdown and the challenge buttons. createChild
 * builds the widgets for the chosen view from the activity table that refresh loads; layout polls
 * clicks each frame and sends numbered requests through ConnectionManager; draw paints the panels
 * plus overlays drawn directly. The public setters store values and update any widget already
 * built, setMode re-applies button states, and removeChild and clearSelection release widgets,
 * bitmaps and animations.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengeScreen extends BaseScene {
    /**
     * Its length fixes how many mode tabs initModeList creates and how many tabs handleClick
     * checks.
     */
    private static final String[] buttonLabels = new String[]{"", ""};
    private byte spareCount;
    private byte specialItemCount;
    private byte bonusItemCount;
    /**
     * List of PlayerInfo2 entries handed out by getRewards; clearSelection clears each name before
     * dropping the list.
     */
    private ArrayList rewards;

    private TextLabel rankButton;
    private TextLabel challengeButton;
    private TextLabel giveUpButton;
    private TextLabel replayButton;
    private TextLabel sortButton;
    private TextLabel backButton;
    private TextLabel2 scoreLabel;
    private TextLabel2 nicknameLabel;
    private TextLabel2 rankLabel;
    private TextLabel2 bestLabel;
    private TextLabel avatarButton;
    private Bitmap scoreDigits;
    private Bitmap frameBitmap;
    private Bitmap starBitmap;
    private Bitmap barBitmap;
    private Bitmap ticksBitmap;
    private Bitmap panelBitmap;
    private Animator leftPlayer;
    private Animator rightPlayer;
    private Bitmap iconBitmap;
    /**
     * Current challenge state, 0 to 5, set through setMode; draw uses it as an index into
     * hintTexts and titleTexts, which have six entries, so it has to stay within 0..5.
     */
    private byte mode;
    private Panel rootPanel;
    private LegionSetupDialog popup;
    /**
     * Id sent with the challenge request; handleActions turns 0 into -1 before sending 18/4, and
     * getRoundIndex hands it out.
     */
    short pendingId;
    /**
     * 1 when the last challenge was started from mode 3, otherwise 0; read through getZoneFlag.
     */
    private byte zoneFlag;
    private Bitmap background;
    BattleRecordDialog rankRequest;
    ArrayList rankList;
    /**
     * Index of the record list the rank dialog is filling; the rank button sets it to 1 and
     * recordResult passes it to the dialog.
     */
    int selectedIndex6;
    private int bestScore;
    /**
     * Reward slots by floor; index i matches rewardIcons[i], and updateSelection relies on that
     * pairing.
     */
    private ArrayList rewardItems;
    private TextLabel[] rewardIcons;
    private ItemSlot2 selectedReward;
    private TextLabel selectedIcon;
    private int boardWidth;
    private int boardX;
    private int boardY;
    private int tickOriginX;
    private int tickOriginY;
    private int tickSize;
    private long startTime;
    /**
     * Whole seconds left, recomputed by updateTimer and drawn next to the challenge button.
     */
    private long remainingSeconds;
    private int timeLimit;
    /**
     * 2 while the countdown runs and 1 when it is stopped; updateTimer only counts in state 2.
     */
    private byte timerState;
    short round;
    /**
     * When true, the challenge button opens a LegionSetupDialog instead of sending the request
     * directly; setMode sets it true in mode 0 and false in modes 1, 2, 4 and 5, and in mode 3
     * when stars remain.
     */
    boolean showPopup;
    private String nickname;
    private int rank;
    private int score;
    private byte minScore;
    private byte maxScore;
    private byte starCount;
    private long sessionId;
    private Panel overlayPanel;
    private TextLabel closeButton;
    private TextLabel helpButton;
    private TextLabel[] modeButtons;
    private byte selectedMode;
    private byte activeMode;
    private Panel tabPanel;
    private Panel modePanel;
    private TextLabel addButton;
    private TextLabel confirmButton;
    private TextLabel2[] infoLabels;
    /**
     * Activity table keyed by Byte and loaded in refresh; buildModeInfo reads the entry for the
     * selected tab.
     */
    private HashMap resourceMap;
    /**
     * RankEntry list kept to at most five by trimList; clearSelection releases each entry.
     */
    private ArrayList ownedRewards;
    /**
     * Highest round reached; it places the target icon on the rank bar and setRound can raise it.
     */
    private short targetRound;
    private byte itemCountX;
    private byte itemCountY;
    private byte challengeCount;
    /**
     * Index 0 prefixes the special item count in infoLabels[0], and index 1 prefixes the challenge
     * count in infoLabels[1].
     */
    private String[] prefixTexts = new String[] {"", "\u8fd8\u53ef\u4f7f\u7528\u7279\u8bad\u7b26: ", "\u4eca\u65e5\u9053\u5177\u6311\u6218: "};
    private String[] hintTexts = new String[] {"", "", "", "", "", ""};
    private String[] titleTexts = new String[] {"", "", "", "", "", ""};

    public ChallengeScreen(SceneManager sceneManager, byte type) {
        super(sceneManager, type);
    }

    /**
     * Draws the tooltip for the reward icon picked in updateSelection. It is a 155x170 box placed
     * 30 px right of and 75 px above the icon, and it is pushed left so its right edge stays on
     * screen. Inside are a floor title and one centered line per item in that item's quality
     * colour. Example: with a design width of 800 and an icon at x 700, x becomes 730 and is then
     * clamped to 645.
     */
    private void drawRewardPanel(Canvas canvas, Paint paint) {
        if (this.selectedReward != null) {
            ItemSlot2 slot = this.selectedReward;
            Item2[] items = slot.getItems();
            int x = this.selectedIcon.getScreenX() + 30;
            int y = this.selectedIcon.getScreenY() - 75;
            if (x + 155 > GameActivity.getDesignWidth()) {
                x = GameActivity.getDesignWidth() - 155;
            }

            GraphicsUtil.fillRect(canvas, paint, 2130706432, x, y, 155, 170);
            int titleY = y + 20;
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, (int)slot.getFloor() + "\u5c42\u53ef\u80fd\u83b7\u5f97\u5956\u52b1:", -2565928, x + 77, titleY, 17);
            int itemY = titleY + (UiStyles.FONT_SIZE_18.getLineHeight() + 2);

            // The lines step by the 20-size font's line height plus 2, although they are drawn in
            // the 16 font.
            for(int i = 0; i < items.length; ++i) {
                GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, items[i].getName(), items[i].getQualityColor(), x + 77, itemY + (UiStyles.FONT_SIZE_20.getLineHeight() + 2) * i, 17);
            }
        }

    }

    private void drawScorePanel(Canvas canvas, Paint paint) {
        // The shift binds after the subtraction, so a design width of 800 gives x = 360 >> 1 = 180
        // for the 440 px frame.
        int x = GameActivity.getDesignWidth() - 440 >> 1;
        GraphicsUtil.drawStretchedBitmap(canvas, paint, this.panelBitmap, x, 57, 440);
        int x1 = x + 30;
        // Four columns share the baseline at y 74, spaced 95, 118 and 95 px apart: the mode title,
        // the current round, an empty label, then targetRound.
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, this.titleTexts[this.mode], -15809041, x1, 74, 6);
        int x2 = x1 + 95;
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "" + this.round + "", -1, x2, 74, 6);
        int x3 = x2 + 118;
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "", -15809041, x3, 74, 6);
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, "" + this.targetRound + "", -1, x3 + 95, 74, 6);
        this.drawRankBar(canvas, paint);
        // labelY stays 0 when the score label has not been built.
        int labelY = 0;
        if (this.scoreLabel != null) {
            labelY = this.scoreLabel.getScreenY() + 40;
        }

        // The score caption appears only on round 1; on later rounds an empty string is drawn.
        String s = this.round == 1 ? "\u5f53\u524d\u573a\u6b21\u6bd4\u5206:" : "";
        GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, s, -12727297, GameActivity.getDesignWidth() / 2, labelY, 3);
        int y5 = UiStyles.FONT_SIZE_16F.getLineHeight() + labelY + 5;
        // minScore is drawn 20 px left of center and maxScore 20 px right of it, both with the
        // same digit bitmap.
        GraphicsUtil.drawNumber(canvas, paint, this.scoreDigits, this.minScore, GameActivity.getDesignWidth() / 2 - 20, y5, 10);
        GraphicsUtil.drawNumber(canvas, paint, this.scoreDigits, -1, GameActivity.getDesignWidth() / 2, y5, 3);
        GraphicsUtil.drawNumber(canvas, paint, this.scoreDigits, this.maxScore, GameActivity.getDesignWidth() / 2 + 20, y5, 6);
        int y6 = this.scoreDigits.getHeight() + y5 - 5;
        TextStyle2 style = UiStyles.FONT_SIZE_16F;
        int x7 = (GameActivity.getDesignWidth() >> 1) - (style.measureText("") >> 1);
        GraphicsUtil.drawText(canvas, style, "", -12727297, x7, y6, 20);
        // x8 starts the star row so that three half-width star images are centered: width*3/2/2 is
        // half the width of three half-bitmaps, leaving out the 2 px gaps. Example: a 40 px star
        // bitmap puts the row 30 px left of the text center.
        int x8 = style.measureText("") / 2 + x7 - this.starBitmap.getWidth() * 3 / 2 / 2;
        int y9 = y6 + style.getLineHeight();

        // Left half of the bitmap is a filled star, right half an empty one
        for(int i = 0; i < 3; ++i) {
            // Example: starCount 2 draws two filled stars and then one empty one; a starCount of 0
            // or less draws three empty ones.
            if (i < this.starCount) {
                GraphicsUtil.drawBitmapRegion(canvas, paint, this.starBitmap, 0, 0, this.starBitmap.getWidth() >> 1, this.starBitmap.getHeight(), x8 + (this.starBitmap.getWidth() / 2 + 2) * i, y9, 20);
            } else {
                GraphicsUtil.drawBitmapRegion(canvas, paint, this.starBitmap, this.starBitmap.getWidth() >> 1, 0, this.starBitmap.getWidth() >> 1, this.starBitmap.getHeight(), x8 + (this.starBitmap.getWidth() / 2 + 2) * i, y9, 20);
            }
        }

    }

    /**
     * Draws the round bar in order: the stretched background, the tick strip, the two player
     * animations at the current round, the target icon at targetRound, and 21 numbered markers at
     * 0, 5, …, 100.
     */
    private void drawRankBar(Canvas canvas, Paint paint) {
        GraphicsUtil.drawStretchedBitmap(canvas, paint, this.barBitmap, this.boardX, this.boardY, this.boardWidth);
        GraphicsUtil.drawBitmap(canvas, paint, this.ticksBitmap, this.tickOriginX, this.tickOriginY, 20);
        int offset = this.toPixelX(this.round);
        if (this.leftPlayer != null && this.rightPlayer != null) {
            // Each animation is drawn before its position is updated, so a new position appears
            // from the next frame on; the right player is placed relative to the left player's
            // width.
            this.leftPlayer.draw(canvas, paint);
            this.leftPlayer.setPosition(offset + 0 - 15, -25 + this.boardY);
            this.rightPlayer.draw(canvas, paint);
            this.rightPlayer.setPosition(offset + 0 + this.leftPlayer.getWidth() - 30, this.boardY);
        }

        int iconX = this.toPixelX(this.targetRound);
        GraphicsUtil.drawBitmap(canvas, paint, this.iconBitmap, iconX + 0 + 10, this.boardY + 5, 40);

        // i runs from 0 to 100 in steps of 5; the marker at 0 is labelled 1 instead of 0.
        for(int i = 0; i < 105; i += 5) {
            int x1 = this.toPixelX(i) - this.tickSize / 2;
            int y2 = this.boardY + this.barBitmap.getHeight();
            GraphicsUtil.fillRect(canvas, paint, 2130706432, x1, y2, this.tickSize, this.tickSize);
            GraphicsUtil.strokeRect(canvas, paint, -11646904, x1, y2, this.tickSize, this.tickSize, 3);
            String s = i == 0 ? "1" : "" + i;
            GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_16F, s, -3881788, x1 + this.tickSize / 2, y2 + this.tickSize / 2, 3);
        }

    }

    /**
     * Maps a value on a 0–100 scale onto the tick strip as strip width / 100 * value, truncated,
     * plus tickOriginX. Example: a 700 px strip and a value of 50 give 350 px right of the origin.
     * It needs ticksBitmap and tickOriginX, which initChallengePanel sets.
     */
    private int toPixelX(int value) {
        return (int)((float)this.ticksBitmap.getWidth() / 100.0F * (float)value) + this.tickOriginX;
    }

    /**
     * Makes tab mode the selected tab: it reorders the tabs, restyles the old tab with bitmap 65
     * and font 20 and the new one with bitmap 66 and font 22, records the choice in both
     * selectedMode and activeMode, and rebuilds the description.
     */
    private void switchMode(byte mode) {
        // Re-add the selected tab last so it is drawn above the others
        this.tabPanel.removeChildren((Widget2[]) this.modeButtons);

        for(int i = 0; i < this.modeButtons.length; ++i) {
            if (i != mode) {
                this.tabPanel.addChild(this.modeButtons[i]);
            }
        }

        this.tabPanel.addChild(this.modeButtons[mode]);
        // The old active tab is restyled before selectedMode changes, so when the same tab is
        // picked again the selected style is applied last and wins.
        this.modeButtons[this.activeMode].setImage(ResourceCache.getUiBitmap(65));
        this.modeButtons[this.activeMode].setFont(UiStyles.FONT_SIZE_20);
        this.modeButtons[this.activeMode].setTextColors(UiStyles.TEAM_COLOR_TABLES[1][0], UiStyles.TEAM_COLOR_TABLES[1][1]);
        this.selectedMode = mode;
        this.modeButtons[this.selectedMode].setImage(ResourceCache.getUiBitmap(66));
        this.modeButtons[this.selectedMode].setFont(UiStyles.FONT_SIZE_22);
        this.modeButtons[this.selectedMode].setTextColors(UiStyles.TEAM_COLOR_TABLES[1][2], UiStyles.TEAM_COLOR_TABLES[1][3]);
        this.activeMode = this.selectedMode;
        this.buildModeInfo(this.selectedMode);
    }

    /**
     * Rebuilds modePanel as a centered title row with a text panel below it, filled from
     * resourceMap's entry for index. The byte key is autoboxed to Byte, so the map has to be keyed
     * by Byte and already loaded; otherwise get returns null and getText throws.
     */
    private void buildModeInfo(byte index) {
        this.modePanel.clearChildren();
        TextLabel2 titleLabel = new TextLabel2(this.modePanel.getWidth() >> 1, 5);
        titleLabel.setText("", UiStyles.FONT_SIZE_20);
        titleLabel.setTouchable(false);
        titleLabel.setAnchorFlags(17);
        this.modePanel.addChild(titleLabel);
        Panel infoPanel = new Panel(this.modePanel.getWidth() >> 1, titleLabel.getHeight() + 4, this.modePanel.getWidth(), this.modePanel.getHeight() - titleLabel.getHeight() - 6);
        infoPanel.setAnchorFlags(17);
        this.modePanel.addChild(infoPanel);
        String s = ((ActivityData)this.resourceMap.get(index)).getText();
        TextLabel2 textLabel = new TextLabel2(4, 5, infoPanel.getWidth() - 8);
        textLabel.setText(s);
        if (textLabel.hasSegments()) {
            RichText[] richTexts = textLabel.getSegments();

            // Highlight every second text segment
            for(int i = 1; i <= richTexts.length - 2; i += 2) {
                richTexts[i].setColor(-16715965);
            }
        }

        infoPanel.addChild(textLabel);
    }

    /**
     * Builds the full-screen root panel, hidden at first, with a close button in the top-right
     * corner. The button's center sits (width of bitmap 60 minus 3) / 2 in from the right edge and
     * half that bitmap's height down. It also loads background bitmap 219, which clearSelection
     * recycles.
     */
    private void initBackground() {
        this.rootPanel = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        this.rootPanel.setFrames(new Bitmap[0]);
        this.rootPanel.setCacheType((byte)14);
        this.rootPanel.setTag("");
        this.rootPanel.setVisible(false);
        this.closeButton = new TextLabel(this.rootPanel.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
        this.closeButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        this.closeButton.setAnchorFlags(3);
        this.rootPanel.addChild(this.closeButton);
        this.background = ResourceCache.getUiBitmap(219);
    }

    /**
     * Builds view 0. A battle report panel is anchored at the bottom left. To its right, a 427 px
     * tab panel holds the mode tabs, a target-round text, the description panel, the info lines
     * with an add button, and the confirm button.
     */
    private void initModeList() {
        BattleReportPanel reportPanel = new BattleReportPanel(this);
        reportPanel.setPosition(15, this.rootPanel.getHeight() - 25);
        reportPanel.setAnchorFlags(36);
        this.rootPanel.addChild((Panel) reportPanel);
        this.tabPanel = new Panel(reportPanel.getRightEdge() + 5, reportPanel.getAnchorY(), 427, reportPanel.getHeight());
        this.tabPanel.setTouchable(false);
        Bitmap bitmap = ResourceCache.getUiBitmap(65);
        this.modeButtons = new TextLabel[buttonLabels.length];

        for(int i = 0; i < this.modeButtons.length; ++i) {
            // Tab centers step by the bitmap width minus 15, so neighbouring tabs overlap by 15
            // px; with a 120 px tab image the centers are at 75 and 180.
            this.modeButtons[i] = new TextLabel(bitmap.getWidth() / 2 + 15 + (bitmap.getWidth() - 25 + 10) * i, 0);
            this.modeButtons[i].setImage(bitmap);
            this.modeButtons[i].setText(buttonLabels[i]);
            this.modeButtons[i].setFont(UiStyles.FONT_SIZE_20);
            this.modeButtons[i].setTextColors(UiStyles.TEAM_COLOR_TABLES[1][0], UiStyles.TEAM_COLOR_TABLES[1][1]);
            this.modeButtons[i].setAnchorFlags(17);
        }

        this.tabPanel.addChildren(this.modeButtons);
        TextLabel2 scoreText = new TextLabel2(260, 20);
        scoreText.setText("" + this.targetRound);
        scoreText.setTextColor(-16711924);
        this.tabPanel.addChild(scoreText);
        Panel contentPanel = new Panel(0, this.modeButtons[0].getBottomEdge(), this.tabPanel.getWidth(), this.tabPanel.getHeight() - this.modeButtons[0].getBottomEdge());
        contentPanel.setCacheType((byte)37);
        contentPanel.setFrames(new Bitmap[]{ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157)});
        contentPanel.setTouchable(false);
        this.modePanel = new Panel(7, 7, contentPanel.getWidth() - 14, 185);
        this.modePanel.setCacheType((byte)26);
        this.modePanel.setFrameA(ResourceCache.getUiBitmap(95));
        this.modePanel.setTints(new int[]{-16709311, -16756321});
        this.modePanel.setTouchable(false);
        contentPanel.addChild(this.modePanel);
        // switchMode needs modePanel and resourceMap, so it runs only after modePanel has been
        // created.
        this.switchMode((byte)0);
        int y = this.modePanel.getBottomEdge() + 20;
        this.infoLabels = new TextLabel2[3];
        int[][] values = new int[][]{{this.specialItemCount, this.bonusItemCount}, {this.itemCountX, this.itemCountY}, {this.challengeCount, this.spareCount}};
        this.infoLabels[0] = new TextLabel2(70, y);
        this.infoLabels[0].setText(this.prefixTexts[0] + values[0][0] + "");
        this.infoLabels[1] = new TextLabel2(70, y + 45);
        this.infoLabels[1].setText(this.prefixTexts[1] + values[2][0] + "");
        contentPanel.addChildren(this.infoLabels);
        int x1 = this.infoLabels[0].getRightEdge() + 8;
        int y2 = this.infoLabels[0].getAnchorY();
        int y3 = this.infoLabels[0].getHeight() / 2 + y2;
        this.addButton = new TextLabel(x1, y3);
        this.addButton.setImage(ResourceCache.getUiBitmap(235));
        this.addButton.setAnchorFlags(6);
        contentPanel.addChild(this.addButton);
        Bitmap bitmap1 = ResourceCache.getUiBitmap(52);
        Bitmap bitmap2 = ResourceCache.getUiBitmap(51);
        this.confirmButton = new TextLabel(contentPanel.getWidth() >> 1, contentPanel.getHeight() - 15);
        this.confirmButton.setAnchorFlags(33);
        this.confirmButton.setImages(bitmap1, bitmap2);
        this.confirmButton.setText("");
        this.confirmButton.setTextColors(-1, -16777216);
        this.confirmButton.setFont(UiStyles.FONT_SIZE_22);
        contentPanel.addChild(this.confirmButton);
        this.tabPanel.addChild(contentPanel);
        this.rootPanel.addChild(this.tabPanel);
    }

    /**
     * Builds view 1. It loads bitmaps and two animations, then builds a bottom-anchored panel.
     * That panel holds the score frame, with two avatars, names, best and rank labels, and back,
     * replay and sort buttons, plus the rank, challenge and give-up buttons. It then fixes the
     * board geometry, creates one overlay icon per reward slot and reapplies the stored mode.
     */
    private void initChallengePanel() {
        this.scoreDigits = ResourceCache.getUiBitmap(231);
        this.frameBitmap = ResourceCache.getUiBitmap(39);
        this.starBitmap = ResourceCache.getUiBitmap(243);
        this.barBitmap = ResourceCache.getUiBitmap(304);
        this.ticksBitmap = ResourceCache.getUiBitmap(311);
        this.panelBitmap = ResourceCache.getUiBitmap(53);

        SpriteData sprite = ResourceCache.getAnimation("32");
        this.leftPlayer = new Animator(sprite);
        this.leftPlayer.setLoopCount(-1);
        this.leftPlayer.setAction(0);
        this.leftPlayer.play();
        SpriteData sprite1 = ResourceCache.getAnimation("33");
        this.rightPlayer = new Animator(sprite1);
        this.rightPlayer.setLoopCount(-1);
        this.rightPlayer.setAction(0);
        this.rightPlayer.play();
        this.iconBitmap = ResourceCache.getUiBitmap(279);
        int x1 = this.rootPanel.getWidth() >> 1;
        int y2 = this.rootPanel.getHeight() - 20;
        int w3 = this.rootPanel.getWidth() - 28;
        Panel panel1 = new Panel(x1, y2, w3, 265);
        panel1.setVisible(false);
        panel1.setCacheType((byte)41);
        panel1.setFrames(new Bitmap[]{null, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), null});
        panel1.setVisible(false);
        panel1.setAnchorFlags(33);
        int x4 = panel1.getWidth() >> 1;
        int w5 = panel1.getWidth() - 4;
        Panel panel2 = new Panel(x4, 10, w5, 165);
        panel2.setAnchorFlags(17);
        panel2.setCacheType((byte)34);
        panel2.setFrameA(ResourceCache.getUiBitmap(156));
        panel2.setVisible(false);
        panel1.addChild(panel2);
        int y6 = panel2.getHeight() / 2;
        this.backButton = new TextLabel(8, y6);
        this.backButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
        this.backButton.setText("");
        this.backButton.setAnchorFlags(6);
        this.backButton.setFont(UiStyles.FONT_SIZE_16F);
        this.backButton.setTextAlign(3);
        this.backButton.setTextColors(-1, -7895161);
        panel2.addChild(this.backButton);
        int x7 = panel2.getWidth() >> 1;
        TextLabel2 titleLabel = new TextLabel2(x7, 5);
        titleLabel.setText("\u7d2f\u79ef\u6bcf\u540d\u7403\u5458\u5df2\u83b7\u5f97\u7ecf\u9a8c:");
        titleLabel.setTextColor(-15809041);
        titleLabel.setAnchorFlags(17);
        titleLabel.setTouchable(false);
        panel2.addChild(titleLabel);
        int x8 = panel2.getWidth() >> 1;
        int y9 = titleLabel.getHeight() + 5;
        int width10 = titleLabel.getWidth();
        // The score label takes the title's width, so it lines up under the experience title.
        this.scoreLabel = new TextLabel2(x8, y9, width10, 25);
        this.scoreLabel.setCacheType((byte)20);
        this.scoreLabel.setTints(new int[]{-16777208, -11907758});
        this.scoreLabel.setText("" + this.score, UiStyles.FONT_SIZE_16F);
        this.scoreLabel.setTextColor(-16711936);
        this.scoreLabel.setAnchorFlags(17);
        this.scoreLabel.setTextAlign(3);
        this.scoreLabel.setTouchable(false);
        panel2.addChild(this.scoreLabel);
        int x11 = panel2.getWidth() / 2 - 128;
        TextLabel playerAvatar = new TextLabel(x11, 10);
        playerAvatar.setImage(GraphicsUtil.scaleBitmap(this.frameBitmap, this.frameBitmap.getWidth() - 10, this.frameBitmap.getHeight() - 10));
        playerAvatar.setBitmap(PlayerData.getInstance().getAvatar());
        playerAvatar.setScale(0.8F);
        playerAvatar.setAnchorFlags(24);
        panel2.addChild(playerAvatar);
        // Name and best labels are centered under the player's avatar, and the nickname and rank
        // labels under the other avatar.
        int x12 = playerAvatar.getAnchorX() + playerAvatar.getWidth() / 2;
        int y13 = playerAvatar.getBottomEdge() + 8;
        TextLabel2 nameLabel = new TextLabel2(x12, y13);
        nameLabel.setText(PlayerData.getInstance().getNickname());
        nameLabel.setTextColor(-10364673);
        nameLabel.setAnchorFlags(17);
        panel2.addChild(nameLabel);
        int x14 = playerAvatar.getAnchorX();
        int x15 = playerAvatar.getWidth() / 2 + x14;
        int y16 = nameLabel.getBottomEdge() + 2;
        this.bestLabel = new TextLabel2(x15, y16);
        ActionHandler handler = PlayerData.getInstance().getGuild();
        String teamName = handler != null ? handler.getName() : null;
        this.bestLabel.setText("" + teamName + "" + this.bestScore, UiStyles.FONT_SIZE_16F);
        this.bestLabel.setTextColor(-1);
        this.bestLabel.setAnchorFlags(17);
        panel2.addChild(this.bestLabel);
        int x17 = 128 + panel2.getWidth() / 2;
        this.avatarButton = new TextLabel(x17, 10);
        this.avatarButton.setImage(GraphicsUtil.scaleBitmap(this.frameBitmap, this.frameBitmap.getWidth() - 10, this.frameBitmap.getHeight() - 10));
        this.avatarButton.setScale(0.8F);
        this.avatarButton.setAnchorFlags(20);
        panel2.addChild(this.avatarButton);
        int x18 = this.avatarButton.getAnchorX() + this.avatarButton.getWidth() / 2;
        int y19 = this.avatarButton.getBottomEdge() + 8;
        this.nicknameLabel = new TextLabel2(x18, y19);
        this.nicknameLabel.setText(this.nickname);
        this.nicknameLabel.setTextColor(-10364673);
        this.nicknameLabel.setAnchorFlags(17);
        panel2.addChild(this.nicknameLabel);
        int x20 = this.avatarButton.getAnchorX() + this.avatarButton.getWidth() / 2;
        int y21 = this.bestLabel.getBottomEdge();
        this.rankLabel = new TextLabel2(x20, y21);
        this.rankLabel.setTextColor(-1);
        this.rankLabel.setAnchorFlags(33);
        panel2.addChild(this.rankLabel);
        // Replay and sort are both right-aligned at width - 8: replay sits 8 px above the panel
        // midline and sort 8 px below it, because y6 is raised in place.
        int x22 = panel2.getWidth() - 8;
        this.replayButton = new TextLabel(x22, y6 - 8);
        this.replayButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
        this.replayButton.setText("");
        this.replayButton.setAnchorFlags(40);
        this.replayButton.setFont(UiStyles.FONT_SIZE_16F);
        this.replayButton.setTextAlign(3);
        this.replayButton.setTextColor(-1);
        panel2.addChild(this.replayButton);
        int x23 = panel2.getWidth() - 8;
        y6 += 8;
        this.sortButton = new TextLabel(x23, y6);
        this.sortButton.setImages(ResourceCache.getUiBitmap(315), ResourceCache.getUiBitmap(316));
        this.sortButton.setText("");
        this.sortButton.setAnchorFlags(24);
        this.sortButton.setFont(UiStyles.FONT_SIZE_16F);
        this.sortButton.setTextAlign(3);
        this.sortButton.setTextColors(-1, -7895161);
        panel2.addChild(this.sortButton);
        Bitmap bitmap = ResourceCache.getUiBitmap(103);
        Bitmap bitmap1 = ResourceCache.getUiBitmap(104);
        int y24 = panel1.getHeight() - 35;
        int height = bitmap.getHeight();
        this.rankButton = new TextLabel(10, y24, 90, height);
        this.rankButton.setAnchorFlags(6);
        this.rankButton.setCacheType((byte)22);
        this.rankButton.setFrameAB(bitmap, bitmap1);
        this.rankButton.setText("");
        this.rankButton.setTextColor(-1);
        this.rankButton.setFont(UiStyles.FONT_SIZE_16F);
        panel1.addChild(this.rankButton);
        int x25 = panel1.getWidth() >> 1;
        int y26 = panel1.getHeight() - 35 - 10;
        this.challengeButton = new TextLabel(x25, y26);
        this.challengeButton.setImage(ResourceCache.getUiBitmap(314));
        this.challengeButton.setAnchorFlags(3);
        this.challengeButton.setText("");
        this.challengeButton.setTextColors(-1, -16777216);
        this.challengeButton.setFont(UiStyles.FONT_SIZE_26);
        panel1.addChild(this.challengeButton);
        int x27 = panel1.getWidth() - 10;
        int y28 = panel1.getHeight() - 35;
        int height1 = bitmap.getHeight();
        this.giveUpButton = new TextLabel(x27, y28, 90, height1);
        this.giveUpButton.setAnchorFlags(10);
        this.giveUpButton.setCacheType((byte)22);
        this.giveUpButton.setFrameAB(ResourceCache.getUiBitmap(242), ResourceCache.getUiBitmap(317));
        this.giveUpButton.setText("");
        this.giveUpButton.setTextColor(-1);
        this.giveUpButton.setFont(UiStyles.FONT_SIZE_16F);
        panel1.addChild(this.giveUpButton);
        this.rootPanel.addChild(panel1);
        int screenW = GameActivity.getDesignWidth();
        int screenH = GameActivity.getDesignHeight();
        this.overlayPanel = new Panel(0, 0, screenW, screenH);
        this.overlayPanel.setVisible(false);
        // The board geometry is set before the reward icons because toPixelX reads ticksBitmap and
        // tickOriginX. Example: a design width of 800 gives boardX = (800 - 762) >> 1 = 19, and
        // the tick strip is centered inside the board.
        this.tickSize = 30;
        this.boardWidth = 762;
        this.boardX = GameActivity.getDesignWidth() - this.boardWidth >> 1;
        this.boardY = 122;
        this.tickOriginX = this.boardX + (this.boardWidth - this.ticksBitmap.getWidth()) / 2;
        this.tickOriginY = this.boardY + (this.barBitmap.getHeight() - this.ticksBitmap.getHeight()) / 2;
        // Each icon sits at its slot's floor on the bar, half a marker below it. With no reward
        // list, an empty array makes updateSelection's loop run zero times.
        if (this.rewardItems != null) {
            this.rewardIcons = new TextLabel[this.rewardItems.size()];

            for(int i = 0; i < this.rewardIcons.length; ++i) {
                ItemSlot2 slot = (ItemSlot2)this.rewardItems.get(i);
                int x29 = this.toPixelX(slot.getFloor());
                int y30 = this.boardY + this.barBitmap.getHeight() + this.tickSize / 2;
                this.rewardIcons[i] = new TextLabel(x29, y30);
                this.rewardIcons[i].setImage(slot.getIcon());
                this.rewardIcons[i].setAnchorFlags(3);
                this.overlayPanel.addChild(this.rewardIcons[i]);
            }
        } else {
            this.rewardIcons = new TextLabel[0];
        }

        // setMode skips the button updates while challengeButton is null, so calling it here
        // applies the stored mode to the freshly built buttons.
        this.setMode(this.mode);
    }

    /**
     * Handles view 0 input, at most one action per frame, in priority order: close sends 52/1,
     * help opens the rules, add sends 18/18, a tab click ends the checks, and confirm starts a
     * challenge.
     */
    private void handleClick() {
        if (this.closeButton != null && this.closeButton.isClicked()) {
            ConnectionManager.getInstance().sendMessage((byte)52, (byte)1);
        } else if (this.helpButton != null && this.helpButton.isClicked()) {
            this.showHelp();
        } else if (this.addButton != null && this.addButton.isClicked()) {
            ConnectionManager.getInstance().sendMessage((byte)18, (byte)18);
        } else {
            for(int i = 0; i < this.modeButtons.length; ++i) {
                if (this.modeButtons[i].isClicked()) {
                    if (i != this.activeMode) {
                        // A click on the active tab does nothing, and tab 1 only shows a message.
                        switch (i) {
                            case 0:
                                this.switchMode(this.selectedMode);
                                break;
                            case 1:
                                MessageBox.show("\u6b64\u529f\u80fd\u6b63\u5728\u5efa\u8bbe\u4e2d\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
                        }
                    }

                    return;
                }
            }

            if (this.confirmButton != null && this.confirmButton.isClicked()) {
                // A challenge needs at least one special item; otherwise a message is shown. On
                // success the view waits, round resets to 1, module 18 switches to mode 1 and
                // request 18/2 is sent.
                if (this.specialItemCount <= 0) {
                    MessageBox.show("\u5269\u4f59\u6311\u6218\u6b21\u6570\u4e0d\u8db3\uff0c\u65e0\u6cd5\u6311\u6218\uff01");
                } else {
                    GameActivity.getInstance().getGameView().setWaiting(true);
                    this.round = 1;
                    ((GamePacket2) ModuleDispatcher.getInstance().getModule((byte)18)).setMode((byte)1);
                    ConnectionManager.getInstance().sendMessage((byte)18, (byte)2);
                }
            }
        }

    }

    /**
     * Handles view 1 input, again at most one button per frame, checked in the order written.
     */
    private void handleActions() {
        if (this.closeButton.isClicked()) {
            // In mode 0 the close button goes back through select(0); in every other mode it sends
            // 52/1.
            if (this.mode == 0) {
                this.select((byte)0);
            } else {
                ConnectionManager.getInstance().sendMessage((byte)52, (byte)1);
            }
        } else if (this.helpButton != null && this.helpButton.isClicked()) {
            this.showHelp();
        } else if (this.rankButton.isClicked()) {
            // The rank button marks list 1 for recordResult before requesting it with 18/9.
            this.selectedIndex6 = 1;
            ConnectionManager.getInstance().sendMessageWithData((byte)18, (byte)9, (byte)1);
        } else if (this.backButton.isClicked()) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)48, (byte)58, (byte)-1);
        } else {
            MessageBox messageBox;
            if (this.challengeButton.isClicked()) {
                // Modes 0 and 3 need stars left. Mode 1 disables the button and sends 18/5, so
                // further taps are ignored until it is re-enabled. Mode 2 sends 18/6, and any
                // other mode does nothing.
                switch (this.mode) {
                    case 0:
                    case 3:
                        if (this.starCount <= 0) {
                            GraphicsUtil.showToast("\u60a8\u672c\u6b21\u7684\u6311\u6218\u673a\u4f1a\u5df2\u7528\u5b8c\uff0c\u8bf7\u70b9\u51fb\u201c\u9000\u51fa\u6311\u6218\u201d\u8fd4\u56de\u4e0a\u4e00\u754c\u9762");
                            break;
                        }

                        if (this.mode == 3) {
                            this.zoneFlag = 1;
                        } else {
                            this.zoneFlag = 0;
                        }

                        // With showPopup set, the setup dialog opens at targetRound with a
                        // ResultListener; otherwise request 18/4 is sent directly.
                        if (this.showPopup) {
                            this.popup = new LegionSetupDialog((byte)2);
                            this.popup.updateStageButtons(this.targetRound);
                            this.popup.setListener(new ResultListener(this));
                            this.popup.show();
                            break;
                        }

                        // A pendingId of 0 is replaced by -1 before the request goes out.
                        if (this.pendingId == 0) {
                            this.pendingId = -1;
                        }

                        ConnectionManager.getInstance().sendMessage((byte)18, (byte)4);
                        break;
                    case 1:
                        this.challengeButton.setTouchable(false);
                        ConnectionManager.getInstance().sendMessage((byte)18, (byte)5);
                        break;
                    case 2:
                        ConnectionManager.getInstance().sendMessage((byte)18, (byte)6);
                        break;
                    default:
                        break;
                }
            } else if (this.giveUpButton.isClicked()) {
                // Giving up needs confirmation; only the positive button has a listener.
                messageBox = new MessageBox();
                messageBox.setMessage("\u60a8\u786e\u5b9a\u8981\u653e\u5f03\u672c\u6b21\u6311\u6218\u673a\u4f1a\u5417?(\u5df2\u83b7\u5f97\u7684\u5956\u52b1\u4e0d\u4f1a\u88ab\u6263\u9664)");
                messageBox.setPositiveButton("", new ShopReloadListener(this));
                messageBox.setNegativeButton("", null);
                messageBox.show();
            } else if (this.replayButton.isClicked()) {
                BallMapScene.openFor(this.sessionId, false, (byte)6);
            } else if (this.sortButton != null && this.sortButton.isClicked()) {
                // ArrayList.clone is shallow, so reordering the copy leaves rewardItems, and its
                // pairing with rewardIcons, unchanged.
                ArrayList list = (ArrayList)this.rewardItems.clone();

                // Order the rewards by floor before showing them
                for(int i = 0; i < list.size(); ++i) {
                    // For each i, every earlier j with a higher floor swaps with i, which keeps
                    // 0..i ascending. Example: floors 3,1,2 become 1,3,2 at i=1 and then 1,2,3 at
                    // i=2.
                    for(int j = 0; j < i + 1; ++j) {
                        if (((ItemSlot2)list.get(i)).getFloor() < ((ItemSlot2)list.get(j)).getFloor()) {
                            ItemSlot2 slot1 = (ItemSlot2)list.get(i);
                            ItemSlot2 slot2 = (ItemSlot2)list.get(j);
                            list.set(j, slot1);
                            list.set(i, slot2);
                        }
                    }
                }

                StageRewardDialog rewardDialog = new StageRewardDialog();
                rewardDialog.setRewards(list);
                rewardDialog.show();
            }
        }

    }

    private void updateTimer() {
        // Count down locally; when time runs out during a match, tell the server
        if (this.timerState == 2) {
            // Elapsed time counts whole seconds since setTimeLimit. Example: with timeLimit 30,
            // remainingSeconds is 18 after 12.7 s.
            long elapsed = (System.currentTimeMillis() - this.startTime) / 1000L;
            this.remainingSeconds = this.timeLimit - elapsed;
            // At zero the count stays at 0 and timerState becomes 1. Only mode 1 then switches to
            // mode 5 and sends 18/8; other modes just stop counting.
            if (this.remainingSeconds <= 0L) {
                this.remainingSeconds = 0L;
                this.timerState = 1;
                if (this.mode == 1) {
                    this.setMode((byte)5);
                    ConnectionManager.getInstance().sendMessage((byte)18, (byte)8);
                    DebugLog.log("\u5ba2\u6237\u7aef\u6a21\u62df\u65f6\u95f4\u5230\u4e86\u3002\u3002\u670d\u52a1\u5668\u53d1\u9001\u672c\u5173\u9700\u8981\u65f6\u95f4:" + this.timeLimit + "");
                }
            }
        }

    }

    /**
     * A click on the overlay clears the tooltip; otherwise the first clicked icon selects the slot
     * with the same index.
     */
    private void updateSelection() {
        if (!this.overlayPanel.isClicked()) {
            for(int i = 0; i < this.rewardIcons.length; ++i) {
                if (this.rewardIcons[i].isClicked()) {
                    this.selectedIcon = this.rewardIcons[i];
                    this.selectedReward = (ItemSlot2)this.rewardItems.get(i);
                    return;
                }
            }
        } else {
            this.selectedReward = null;
        }

    }

    /**
     * Shows the rules: it loads the description table, opens a dialog 20 px smaller than the
     * screen each way, and fills its content panel with a centered label for entry 11. The label
     * is set before releaseDescriptionTable, so the table is released only after use.
     */
    private void showHelp() {
        HashMap map = DataLoader.loadDescriptionTable("data/pkdes.rui");
        SelectDialog dialog = new SelectDialog(GameActivity.getDesignWidth() - 20, GameActivity.getDesignHeight() - 20);
        dialog.setTitle("");
        dialog.show();
        int titleHeight = dialog.getTitleHeight();
        Panel panel1 = dialog.getContentPanel();
        panel1.setTouchable(false);
        panel1.setSize(dialog.getWidth() - 20, 370);
        panel1.setY(titleHeight + 22);
        Panel panel2 = new Panel();
        panel2.setPosition(panel1.getWidth() >> 1, panel1.getHeight() >> 1);
        panel2.setTouchable(false);
        panel2.setSize(panel1.getWidth() - 10, panel1.getHeight() - 10);
        panel2.setAnchorFlags(3);
        TextLabel2 label = new TextLabel2(panel2.getWidth() >> 1, panel2.getHeight() >> 1, panel2.getWidth());
        label.setText(((CompetitionDesc) map.get((byte) 11)).getDetail(), UiStyles.FONT_SIZE_25);
        label.setAnchorFlags(3);
        panel2.addChild(label);
        panel1.addChild(panel2);
        DataLoader.releaseDescriptionTable(map);
    }

    /**
     * Builds the widgets for view type. Types 0 and 1 share the root panel and background; 0 adds
     * the tab list and 1 adds the challenge board. The novice guide moves to step 300 for view 0
     * when step 0 is done, and to step 302 for view 1 when the guide is enabled. Any other type
     * gets null.
     */
    @Override
    protected Panel createChild(byte type) {
        Panel panel;
        switch (type) {
            case 0:
            case 1:
                this.initBackground();
                if (type == 0) {
                    this.initModeList();
                    if (NoviceGuide.getInstance().isStepDone((short)0)) {
                        NoviceGuide.getInstance().setEnabled(true);
                        NoviceGuide.getInstance().goToStep(300);
                    }
                } else if (type == 1) {
                    this.initChallengePanel();
                    if (NoviceGuide.getInstance().isEnabled()) {
                        NoviceGuide.getInstance().goToStep(302);
                    }
                }

                panel = this.rootPanel;
                break;
            default:
                panel = null;
        }

        return panel;
    }

    /**
     * Reloads the activity table; buildModeInfo reads it, so it has to be loaded before view 0 is
     * built.
     */
    @Override
    protected void refresh() {
        this.resourceMap = DataLoader.readActivities("");
    }

    public void setScoreRange(byte minScore, byte maxScore) {
        this.minScore = minScore;
        this.maxScore = maxScore;
    }

    /**
     * A non-positive limit becomes 5 except in mode 3, and any positive limit restarts the
     * countdown from now. Example: mode 1 with 0 gives 5 seconds; mode 3 with 0 keeps 0 and leaves
     * timerState as it was.
     */
    public void setTimeLimit(int timeLimit) {
        if (this.mode != 3 && timeLimit <= 0) {
            timeLimit = 5;
        }

        this.timeLimit = timeLimit;
        if (this.timeLimit > 0) {
            this.timerState = 2;
            this.remainingSeconds = (long)this.timeLimit;
            this.startTime = System.currentTimeMillis();
        }

        DebugLog.log("\u8bbe\u7f6e\u5f53\u524d\u5173\u5361\u5269\u4f59\u65f6\u95f4 \uff1a" + this.timeLimit);
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Ignores a null bitmap and does nothing before view 1 is built.
     */
    public void setAvatar(Bitmap bitmap) {
        if (this.avatarButton != null && bitmap != null) {
            this.avatarButton.setBitmap(bitmap);
        }

    }

    /**
     * In views 0 and 1, draws the background twice, once at the top left and once with transform
     * flag 2 anchored at the right edge, then the root panel. View 1 adds the score panel, the
     * reward icons, the tooltip and two lines right of the challenge button: the mode hint and the
     * remaining time.
     */
    @Override
    protected void draw(Canvas canvas, Paint paint) {
        switch (this.selectedIndex) {
            case 0:
            case 1:
                GraphicsUtil.drawBitmap(canvas, paint, this.background, 0, 0, 20);
                GraphicsUtil.drawBitmapRegion(canvas, paint, this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
                this.rootPanel.draw(canvas, paint);
                if (this.selectedIndex == 1) {
                    this.drawScorePanel(canvas, paint);
                    this.overlayPanel.draw(canvas, paint);
                    this.drawRewardPanel(canvas, paint);
                    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, this.hintTexts[this.mode], -1, this.challengeButton.getRightEdge() + 20, this.challengeButton.getScreenY() + (this.challengeButton.getHeight() >> 1) - 15, 6);
                    // The remaining seconds are turned into milliseconds for formatTime.
                    GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, "" + GraphicsUtil.formatTime(this.remainingSeconds * 1000L) + ")", -1, this.challengeButton.getRightEdge() + 20, this.challengeButton.getScreenY() + (this.challengeButton.getHeight() >> 1) + 15, 6);
                }
            default:
        }
    }

    /**
     * The name is stored so initChallengePanel can show it when the label is built later; if the
     * label already exists it is updated now.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        if (this.nicknameLabel != null) {
            this.nicknameLabel.setText(nickname);
        }

    }

    public void setRewardItems(ArrayList items) {
        this.rewardItems = items;
    }

    public void setHighestRound(short round) {
        this.targetRound = round;
    }

    /**
     * Unless flag is set, a round more than one past targetRound pulls targetRound up to round -
     * 1. Example: target 10 and round 13 give 12, while round 11 leaves it at 10.
     */
    public void setRound(short round, boolean flag) {
        this.round = round;
        if (!flag && this.round > this.targetRound + 1) {
            this.targetRound = (short)(this.round - 1);
        }

    }

    /**
     * Ignored unless requestRank has created the dialog; each accepted batch adds the current list
     * index to rankList.
     */
    public void recordResult(BasePanel[] records, int index) {
        if (records != null && this.rankRequest != null) {
            this.rankRequest.setRecords(records, this.selectedIndex6, index);
            this.rankList.add(this.selectedIndex6);
        }

    }

    public ArrayList getRewards() {
        return this.rewards;
    }

    /**
     * Type 0 only releases the root panel. Type 1 also resets the score, range, stars, rank,
     * nickname and popup state, stops the timer, and releases both animations and their cached
     * data.
     */
    @Override
    protected void removeChild(byte type) {
        switch (type) {
            case 0:
                this.rootPanel.release();
                this.rootPanel = null;
                break;
            case 1:
                this.rootPanel.release();
                this.rootPanel = null;
                this.score = 0;
                this.minScore = 0;
                this.maxScore = 0;
                this.starCount = 0;
                this.timerState = 1;
                this.nicknameLabel = null;
                this.nickname = null;
                this.rank = 0;
                this.showPopup = false;
                this.iconBitmap = null;
                if (this.leftPlayer != null) {
                    this.leftPlayer.release();
                    this.leftPlayer = null;
                }

                this.popup = null;
                ResourceCache.recycleAnimation("32");
                if (this.rightPlayer != null) {
                    this.rightPlayer.release();
                    this.rightPlayer = null;
                }

                ResourceCache.recycleAnimation("33");
        }

    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    /**
     * Reads rank, so setRank has to come first; does nothing before view 1 is built.
     */
    public void setRankText(String s) {
        if (this.rankLabel != null) {
            this.rankLabel.setText("" + s + "" + this.rank, UiStyles.FONT_SIZE_16F);
        }

    }

    /**
     * Once the list holds more than five entries, drops and releases the oldest one. It removes
     * only one per call, so callers trim after each add.
     */
    public void trimList(ArrayList list) {
        if (list.size() > 5) {
            RankEntry view = (RankEntry)list.get(0);
            list.remove(view);
            view.release();
        }

    }

    public ArrayList getMedals() {
        return this.ownedRewards;
    }

    /**
     * Appends the battle reports of a 18/1 reply, keeping the newest five; the caller empties
     * its list afterwards.
     */
    public void setRankEntries(ArrayList entries) {
        if (this.ownedRewards == null) {
            this.ownedRewards = new ArrayList();
        }
        // Trimming after every add caps the list at five. Example: 3 held plus 4 new keep the last
        // five of the seven.
        for (int i = 0; i < entries.size(); ++i) {
            this.ownedRewards.add(entries.get(i));
            this.trimList(this.ownedRewards);
        }
    }

    /**
     * Stores the mode and, once view 1's buttons exist, sets challenge and replay touchability,
     * give-up visibility and showPopup for it.
     */
    public void setMode(byte mode) {
        this.mode = mode;
        if (this.mode == 1) {
            DebugLog.log("" + this.startTime + "\u672c\u5173\u9700\u8981\u65f6\u95f4:" + this.timeLimit);
            if (this.timeLimit == 0) {}
        } else {
            DebugLog.log("" + (int) this.mode);
        }

        if (this.challengeButton != null) {
            switch (mode) {
                // Mode 0 enables challenge, hides give-up, clears the remaining time and sets
                // showPopup, so the next challenge goes through the setup dialog.
                case 0:
                    this.challengeButton.setText("");
                    this.challengeButton.setTextColors(-1, -16777216);
                    this.challengeButton.setTouchable(true);
                    this.replayButton.setTouchable(false);
                    this.giveUpButton.setShown(false);
                    this.remainingSeconds = 0L;
                    this.showPopup = true;
                    break;
                case 1:
                    this.challengeButton.setText("");
                    this.challengeButton.setTextColor(-65536);
                    this.challengeButton.setTouchable(true);
                    this.replayButton.setTouchable(false);
                    this.giveUpButton.setShown(true);
                    this.showPopup = false;
                    break;
                case 2:
                    this.challengeButton.setText("");
                    this.challengeButton.setTextColor(-16711936);
                    this.challengeButton.setTouchable(true);
                    this.replayButton.setTouchable(false);
                    this.giveUpButton.setShown(true);
                    this.showPopup = false;
                    break;
                case 3:
                    // With stars left, the button starts the next bout without the dialog; with
                    // none, showPopup keeps its value.
                    if (this.starCount > 0) {
                        this.challengeButton.setText("");
                        this.challengeButton.setTextColor(-16711936);
                        this.challengeButton.setTouchable(true);
                        this.showPopup = false;
                    } else {
                        this.challengeButton.setText("");
                        this.challengeButton.setTextColors(-1, -16777216);
                        this.challengeButton.setTouchable(true);
                    }

                    // The replay button is disabled only when minScore is greater than maxScore.
                    if (this.minScore >= this.maxScore && this.minScore != this.maxScore) {
                        this.replayButton.setTouchable(false);
                    } else {
                        this.replayButton.setTouchable(true);
                    }

                    this.giveUpButton.setShown(true);
                    break;
                // Modes 4 and 5 disable challenge; mode 5, which updateTimer sets when the
                // countdown ends, also hides give-up.
                case 4:
                    this.challengeButton.setText("");
                    this.challengeButton.setTextColors(-1, -16777216);
                    this.challengeButton.setTouchable(false);
                    this.replayButton.setTouchable(false);
                    this.giveUpButton.setShown(true);
                    this.showPopup = false;
                    break;
                case 5:
                    this.challengeButton.setText("");
                    this.challengeButton.setTextColors(-1, -16777216);
                    this.challengeButton.setTouchable(false);
                    this.replayButton.setTouchable(false);
                    this.giveUpButton.setShown(false);
                    this.showPopup = false;
                    break;
                default:
                    break;
            }
        }

    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setBestText(String s) {
        if (this.bestLabel != null) {
            this.bestLabel.setText("" + s + "" + this.bestScore);
        }

    }

    public void setRewards(ArrayList list) {
        this.rewards = list;
    }

    /**
     * Per-frame update. View 0 updates its panel and handles tab-list input. View 1 updates both
     * panels, then runs tooltip selection, button actions, the timer and the animations in that
     * order.
     */
    @Override
    protected void layout() {
        switch (this.selectedIndex) {
            case 0:
                this.rootPanel.update();
                this.handleClick();
                break;
            case 1:
                this.rootPanel.update();
                this.overlayPanel.update();
                this.updateSelection();
                this.handleActions();
                this.updateTimer();
                if (this.leftPlayer != null && this.rightPlayer != null) {
                    this.leftPlayer.update();
                    this.rightPlayer.update();
                }
        }

    }

    public void setItemCountX(byte x) {
        this.itemCountX = x;
    }

    /**
     * Also updates the experience label if view 1 is built.
     */
    public void setScore(int score) {
        this.score = score;
        if (this.scoreLabel != null) {
            this.scoreLabel.setText("" + score);
        }

    }

    /**
     * The positive button gets a RefreshListener holding this scene and the box.
     */
    public void showMessage(String message) {
        MessageBox messageBox = new MessageBox();
        messageBox.setMessage(message);
        messageBox.setPositiveButton("", new RefreshListener(this, messageBox));
        messageBox.show();
    }

    /**
     * Runs the base class's clearSelection first, then releases both panels and each owned list's
     * entries: rank entries are released, reward names cleared and item slots released. It nulls
     * the widget references, recycles animations 32 and 33 and bitmap 219, and frees the activity
     * table. The animation caches are recycled by key even when the animators are already gone.
     */
    @Override
    protected void clearSelection() {
        super.clearSelection();
        if (this.rootPanel != null) {
            this.rootPanel.release();
            this.rootPanel = null;
        }

        if (this.overlayPanel != null) {
            this.overlayPanel.release();
            this.overlayPanel = null;
        }

        this.closeButton = null;
        this.helpButton = null;
        if (this.modeButtons != null) {
            for(int i = 0; i < this.modeButtons.length; ++i) {
                this.modeButtons[i] = null;
            }

            this.modeButtons = null;
        }

        this.tabPanel = null;
        this.modePanel = null;
        this.addButton = null;
        if (this.infoLabels != null) {
            for(int i = 0; i < this.infoLabels.length; ++i) {
                this.infoLabels[i] = null;
            }

            this.infoLabels = null;
        }

        this.confirmButton = null;
        int i;
        if (this.ownedRewards != null) {
            for(i = 0; i < this.ownedRewards.size(); ++i) {
                ((RankEntry)this.ownedRewards.get(i)).release();
            }

            this.ownedRewards.clear();
            this.ownedRewards = null;
        }

        if (this.rewards != null) {
            for(i = 0; i < this.rewards.size(); ++i) {
                ((PlayerInfo2)this.rewards.get(i)).clearName();
            }

            this.rewards.clear();
            this.rewards = null;
        }

        this.rankButton = null;
        this.challengeButton = null;
        this.giveUpButton = null;
        this.replayButton = null;
        this.sortButton = null;
        this.scoreDigits = null;
        this.frameBitmap = null;
        this.starBitmap = null;
        this.barBitmap = null;
        this.ticksBitmap = null;
        this.panelBitmap = null;
        if (this.leftPlayer != null) {
            this.leftPlayer.release();
            this.leftPlayer = null;
        }

        ResourceCache.recycleAnimation("32");
        if (this.rightPlayer != null) {
            this.rightPlayer.release();
            this.rightPlayer = null;
        }

        ResourceCache.recycleAnimation("33");
        this.iconBitmap = null;
        if (this.rewardItems != null) {
            for(i = 0; i < this.rewardItems.size(); ++i) {
                ((ItemSlot2)this.rewardItems.get(i)).release();
            }

            this.rewardItems.clear();
            this.rewardItems = null;
        }

        this.nickname = null;
        this.backButton = null;
        this.scoreLabel = null;
        this.nicknameLabel = null;
        this.rankLabel = null;
        this.bestLabel = null;
        this.avatarButton = null;
        if (this.rewardIcons != null) {
            for(i = 0; i < this.rewardIcons.length; ++i) {
                this.rewardIcons[i] = null;
            }

            this.rewardIcons = null;
        }

        this.selectedReward = null;
        this.selectedIcon = null;
        this.popup = null;
        DataLoader.clearActivities(this.resourceMap);
        this.resourceMap = null;
        ResourceCache.recycleUiBitmap(219);
        this.background = null;
        DebugLog.log("\u6d3b\u52a8\u6570\u636e\u3002\u3002\u9500\u6bc1\u4e86\u3002\u3002");
    }

    public void setItemCountY(byte y) {
        this.itemCountY = y;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex6 = index;
    }

    public byte getSpecialItems() {
        return this.specialItemCount;
    }

    public void setSpecialItems(byte specialItems) {
        this.specialItemCount = specialItems;
        if (this.infoLabels != null && this.infoLabels[0] != null) {
            this.infoLabels[0].setText(this.prefixTexts[0] + specialItems + "");
        }

    }

    public byte getChallengeCount() {
        return this.challengeCount;
    }

    public void setBonusItems(byte bonusItems) {
        this.bonusItemCount = bonusItems;
    }

    public LegionSetupDialog getPopup() {
        return this.popup;
    }

    /**
     * The raw value is stored, but the label shows negatives as 0: -2 is stored as -2 and
     * displayed as 0.
     */
    public void setChallengeCount(byte count) {
        this.challengeCount = count;
        if (count <= 0) {
            count = 0;
        }

        if (this.infoLabels != null && this.infoLabels[1] != null) {
            this.infoLabels[1].setText(this.prefixTexts[1] + count + "");
        }

    }

    /**
     * Returns pendingId as stored.
     */
    public int getRoundIndex() {
        return this.pendingId != -1 ? this.pendingId : -1;
    }

    public void setSpareCount(byte spareCount) {
        this.spareCount = spareCount;
    }

    public int getRound() {
        return this.round;
    }

    public void setStarCount(byte starCount) {
        this.starCount = starCount;
        DebugLog.log("" + starCount);
    }

    public byte getZoneFlag() {
        return this.zoneFlag;
    }

    public int getSelectedIndex2() {
        return this.selectedIndex6;
    }

    /**
     * Creates or empties rankList and opens a new record dialog whose detail list reports to
     * RankListener; recordResult fills the dialog only after this call.
     */
    public void requestRank() {
        if (this.rankList == null) {
            this.rankList = new ArrayList();
        } else {
            this.rankList.clear();
        }

        this.rankRequest = new BattleRecordDialog();
        this.rankRequest.getDetailList().setListener(new RankListener(this));
        this.rankRequest.show();
    }

    public ArrayList getRankList() {
        return this.rankList;
    }

    public Panel getMainPanel() {
        return this.rootPanel;
    }

    public TextLabel getConfirmButton() {
        return this.confirmButton;
    }

    public TextLabel getChallengeButton() {
        return this.challengeButton;
    }


}
