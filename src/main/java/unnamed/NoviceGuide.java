/*
 * Runs a step-by-step tutorial overlay on top of the game's scenes. goToStep looks up a step
 * record in the map that init loads and rebuilds the prompt panel through applyStep and
 * setGuideText. focusCurrentTarget then locks the relevant scene's input and records a highlight
 * rectangle and an arrow position for that step id. Every frame, update follows moving targets and
 * advances on option clicks or touch release, and draw darkens the screen around the highlight and
 * paints the panel and animations. All state lives in one shared instance; setEnabled(true) must
 * run init before any step shows, and endGuide or reset turn the guide off again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

/**
 * The private constructor means the only instance comes from getInstance. The object keeps the
 * whole tutorial state in plain fields: the shown step (currentId, lastId), the highlight
 * rectangle, the arrow position, the prompt panel with its labels and animations, and cached
 * references to every scene it has locked. update, draw and advanceStep check isEnabled first, so
 * they do nothing after reset. Methods that read the panel or the step map directly need init to
 * have run.
 */
public class NoviceGuide {

    /**
     * Created on the first getInstance call and never replaced. reset clears the state inside it
     * but keeps this reference, so the same object is reused when the guide is enabled again.
     */
    private static NoviceGuide instance;

    /**
     * Static, unlike the other cached scene fields. It is looked up as scene kind 16 whenever a
     * step needs it and it is null, and reset nulls it like the others.
     */
    private static BallMapScene cityScene;

    /**
     * Holds the twenty step ids that isSpecialStep tests, 250 to 269, with 269 placed after 257.
     * Code that indexes this array sees that order, while isSpecialStep only checks membership.
     */
    public static final int[] guideSceneIds = {250, 251, 252, 253, 254, 255, 256, 257, 269, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267, 268};

    /**
     * These scene references are fetched lazily from SceneManager by kind the first time a step or
     * routeByScene needs them. They are kept across steps so later steps skip the lookup, and
     * reset sets them all to null. Each lookup is a plain cast, so the declared type must match
     * what SceneManager returns for that kind.
     */
    private BallStarRoadScene arenaPanel;
    private ChallengeScene researchPanel;
    private CupSettings rankPanel;
    private PetInfoScreen fightPanel;
    private ManagerScreen buildPanel;
    private BattleScreen heroPanel;
    private LegionPkPage equipPanel;

    // 高亮区域
    private int highlightX, highlightY, highlightW, highlightH;

    // 红框区域
    private boolean hasBounds;
    /**
     * This is the red frame drawn last in draw(), shown only while hasBounds is set.
     */
    private int boundsX, boundsY, boundsW, boundsH;

    /**
     * Receives the 1-based index of an option label when update detects its click, before any step
     * change. A null callback is skipped.
     */
    private ByteListener itemCallback;
    /**
     * Nine-patch source for the frame around the highlight. It is loaded in init, drawn by
     * drawHighlightArea only while clipEnabled is set, and dropped by reset.
     */
    private Bitmap maskBitmap;
    /**
     * goToStep sets this for each step from the step's trigger id. While it is true, draw cuts the
     * highlight out of the dark mask and frames it with the nine-patch. The intro group in
     * focusCurrentTarget (steps 0, 1, 2, 57, 58, 59) forces it back to false.
     */
    private boolean clipEnabled;
    /**
     * Cleared at the start of every focusCurrentTarget call and set only by steps that want a red
     * outline. It also cuts the highlight out of the mask, the same way clipEnabled does.
     */
    private boolean drawHighlight;
    /**
     * Written only through setGuideType, which routeByScene calls with 1 for scene kind 18, and
     * read back through getGuideType. No other method here consults it.
     */
    private byte guideType;

    // 箭头坐标
    int arrowX;
    /**
     * Screen position handed to the pointer animation in every draw. focusCurrentTarget, applyStep
     * and trackTarget write it, and trackTarget rewrites it each frame for steps whose target can
     * move. It is package-private, so other classes in this package can also set it directly.
     */
    int arrowY;

    // 当前和上一个操作ID
    private int currentId;
    /**
     * Holds the step that was current when advanceStep last ran. update compares against it so
     * that the touch release following a triggered advance does not also skip the new step.
     */
    private int lastId;

    // 提示面板
    private Panel guideWidget;
    /**
     * goToStep builds this only for steps that have option text and no automatic next step. Each
     * label stores its target step id through setIndex, and update reads it back when the label is
     * clicked. Steps without options leave the array untouched, and reset clears it.
     */
    private TextLabel2[] optionLabels;

    // 文本内容
    private TextLabel2 textBox;

    // 指向动画
    private Animator pointer;
    /**
     * Action index for the pointer animation. It is reset to 0 at the start of applyStep and
     * applied at its end.
     */
    private byte arrowFrame;

    /**
     * Drawn next to the text box, together with the step's first line, only on steps whose next id
     * is nonzero. Those are the steps that update advances on any touch release.
     */
    private Animator tipPointer;

    // 新手指引框的布局方式
    private byte guideMode;

    /**
     * Animation drawn beside the panel while guideMode is 0 to 3. Its action comes from
     * pointerIndex.
     */
    private Animator sidePointer;
    /**
     * Action index taken from the step's getStepDelay value. The value -1 leaves the side
     * animation's current action alone.
     */
    private int pointerIndex;

    /**
     * Set by applyStep's layout choice and used to decide pointer visibility at the end of that
     * method. The option-label branch in applyStep can force it to true.
     */
    private boolean arrowUp;
    /**
     * Maps Integer step ids to GuideData records. It is loaded in init and released by reset.
     * Lookups with an int autobox to Integer, so keys of any other boxed type would never match.
     */
    private HashMap guideMap;

    /**
     * Cached main scene, kind 2. Many methods fetch it when it is null, while restoreMainScene and
     * several step branches always fetch it again.
     */
    private MainUiScene mainScene; // 主界面
    private TaskScreen battleScene;
    private StageRewardScene mapScene;
    private HonorWarsScreen labScene;
    private ArmyScene armyScene;
    private BallTeamScene recruitScene;
    private ChallengeScreen courtScene;

    /**
     * These four fields hold the same characters that setGuideText replaces. setGuideText uses
     * string literals instead, so editing a field here does not change how guide text is split.
     */
    private final String SYMBOL_MARKER;
    private final String NEW_LINE_MARKER; // 换行符
    private final String BULLET_MARKER;
    private final String LEVEL_MARKER;

    /**
     * Gates update, draw, advanceStep and the triggerGuideById hook. Only setEnabled sets it to
     * true; setEnabled(false), goToStep(-100) and reset set it to false.
     */
    private boolean enabled;

    /**
     * Only sets the text markers and leaves the guide disabled. The widgets, animations and guide
     * data stay null until setEnabled(true) runs init.
     */
    private NoviceGuide() {
        SYMBOL_MARKER = "&";
        NEW_LINE_MARKER = "\r";
        BULLET_MARKER = "#";
        LEVEL_MARKER = "$";
        enabled = false;
    }

    /**
     * Returns the singleton instance of the NoviceGuide.
     *
     * @return the singleton instance
     */
    public static NoviceGuide getInstance() {
        // Creation is lazy and has no locking. The first call creates the instance, and later
        // calls return that same object.
        if (instance == null) {
            instance = new NoviceGuide();
        }
        return instance;
    }

    /**
     * Lays out the prompt panel from the step's kind. Kinds 0, 1, 2, 3 and 10 dock it at the
     * bottom (y equal to the design height), kinds 5, 6, 7, 8 and 11 place it at y 30, and kinds 4
     * and 9 hide it. guideMode records this choice for draw: 0 and 1 for the bottom layouts, 2 and
     * 3 for the top ones, 4 for hidden. textX and textW place the text box inside the panel. With
     * a panel 780 wide, kind 0 gives x 200 and width 510.
     */
    private void applyStep(GuideData info) {
        // Default anchor for the text box. The kinds whose textX is measured back from the panel's
        // right end (1, 6, 10, 11) switch it to 10.
        int textAnchor = 6;
        // Cleared before the switch because only some kinds set the frame. Kinds 0, 5, 10 and 11
        // also leave arrowUp false, so the pointer stays hidden for them unless the option-label
        // block below turns it on.
        arrowFrame = 0;
        // Hidden here and shown again at the end by setPointerVisible(arrowUp), so a step never
        // inherits the previous step's arrow visibility.
        pointer.setVisible(false);
        int textX;
        int textW;
        // 根据类型设置不同的显示位置
        switch (info.getKind()) {
            // Bottom layout: the panel sits at x 10 with y equal to the design height under anchor
            // flags 36, and the text starts 200 into it. Kinds 1, 2, 3 and 10 repeat this
            // placement and differ only in text position, arrow frame and arrowUp.
            case 0:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, GameActivity.getDesignHeight());
                guideWidget.setAnchorFlags(36);
                textW = guideWidget.getWidth() - 270;
                guideMode = 0;
                arrowUp = false;
                textX = 200;
                break;
            case 1:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, GameActivity.getDesignHeight());
                guideWidget.setAnchorFlags(36);
                textX = guideWidget.getWidth() - 200 - 55;
                // For a 780-wide panel this gives textX = 780 - 255 = 525 and textW = 780 - 325 =
                // 455, anchored at that x by flags 10.
                textW = guideWidget.getWidth() - 270 - 55;
                guideMode = 1;
                arrowUp = true;
                arrowFrame = 1;
                textAnchor = 10;
                break;
            case 2:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, GameActivity.getDesignHeight());
                guideWidget.setAnchorFlags(36);
                textW = guideWidget.getWidth() - 270;
                guideMode = 0;
                arrowUp = true;
                arrowFrame = 1;
                textX = 200;
                break;
            case 3:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, GameActivity.getDesignHeight());
                guideWidget.setAnchorFlags(36);
                textW = guideWidget.getWidth() - 270;
                guideMode = 0;
                arrowUp = true;
                arrowFrame = 0;
                textX = 200;
                break;
            case 4:
                // Kind 4 hides the panel and sets guideMode 4, so draw skips the side animation.
                // The text box is still created inside the hidden panel with zero position and
                // width. Kind 9 is the same except that the arrow uses frame 0.
                guideWidget.setVisible(false);
                guideMode = 4;
                arrowUp = true;
                arrowFrame = 1;
                textX = 0;
                textW = 0;
                break;
            case 5:
                guideWidget.setVisible(true);
                // Top layout: y 30 under anchor flags 20, with the text 120 into the panel. Kinds
                // 6, 7, 8 and 11 share this placement.
                guideWidget.setPosition(10, 30);
                guideWidget.setAnchorFlags(20);
                textW = guideWidget.getWidth() - 190;
                guideMode = 2;
                arrowUp = false;
                textX = 120;
                break;
            case 6:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, 30);
                guideWidget.setAnchorFlags(20);
                // For a 780-wide panel this gives textX = 780 - 140 = 640 and textW = 780 - 210 =
                // 570.
                textX = guideWidget.getWidth() - 120 - 20;
                textW = guideWidget.getWidth() - 190 - 20;
                guideMode = 3;
                arrowUp = true;
                arrowFrame = 1;
                textAnchor = 10;
                break;
            case 7:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, 30);
                guideWidget.setAnchorFlags(20);
                textW = guideWidget.getWidth() - 190;
                guideMode = 2;
                arrowUp = true;
                arrowFrame = 1;
                textX = 120;
                break;
            case 8:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, 30);
                guideWidget.setAnchorFlags(20);
                textW = guideWidget.getWidth() - 190;
                guideMode = 2;
                arrowUp = true;
                arrowFrame = 0;
                textX = 120;
                break;
            case 9:
                guideWidget.setVisible(false);
                guideMode = 4;
                arrowUp = true;
                arrowFrame = 0;
                textX = 0;
                textW = 0;
                break;
            case 10:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, GameActivity.getDesignHeight());
                guideWidget.setAnchorFlags(36);
                // Bottom placement like kind 1, but with the top layout's margins: 780 - 175 = 605
                // for x and 780 - 245 = 535 for width on a 780-wide panel. arrowUp stays false.
                textX = guideWidget.getWidth() - 120 - 55;
                textW = guideWidget.getWidth() - 190 - 55;
                guideMode = 1;
                arrowUp = false;
                textAnchor = 10;
                break;
            case 11:
                guideWidget.setVisible(true);
                guideWidget.setPosition(10, 30);
                guideWidget.setAnchorFlags(20);
                textX = guideWidget.getWidth() - 120 - 20;
                textW = guideWidget.getWidth() - 190 - 20;
                guideMode = 3;
                arrowUp = false;
                textAnchor = 10;
                break;
            default:
                // An unknown kind leaves the panel's visibility, position and guideMode as the
                // previous step set them, and gives the text box zero width.
                textX = 0;
                textW = 0;
                break;
        }

        // 创建文本控件
        textBox = new TextLabel2(textX, guideWidget.getHeight() >> 1,
                textW, guideWidget.getHeight() - 30);
        // A fresh text box is created for each step and appended to the panel. goToStep has
        // already cleared the panel's children, so earlier boxes do not pile up. In the 120-high
        // panel from init the box sits at y 60 and is 90 high.
        textBox.setAnchorFlags(textAnchor);
        textBox.setTextAlign(3);
        textBox.setTextAlign(20);
        textBox.setCacheOffsets(5, 5);
        textBox.setLineSpacing(1);
        textBox.setTints(new int[]{-12962250, -8753297});
        textBox.setFocused(false);

        // 将文本控件添加到面板
        guideWidget.addChild(textBox);

        // 箭头指向第一个选项按钮
        if (info.isRepeatable() && optionLabels != null && optionLabels[0] != null) {
            arrowX = optionLabels[0].getScreenX() + (optionLabels[0].getWidth() >> 1);
            arrowY = optionLabels[0].getScreenY() - 10;
            arrowUp = true;
            arrowFrame = 1;
        }

        // 设置箭头可见性和帧
        setPointerVisible(arrowUp);
        // Applied after the option-label override, so that override's frame 1 wins over the kind's
        // own choice.
        pointer.setAction(arrowFrame);

        // 设置面板旁的指示动画
        if (guideMode < 4 && sidePointer != null) {
            // The side animation is set only while the panel is shown (guideMode 0 to 3). A step
            // delay of -1 means no new action, so the animation keeps whichever action it last
            // played.
            pointerIndex = info.getStepDelay();
            if (pointerIndex != -1) {
                sidePointer.setAction(pointerIndex);
            }
        }
    }

    /**
     * Draws a 9-patch image on the canvas.
     *
     * @param canvas the canvas to draw on
     * @param paint  the paint to use
     * @param x      the x-coordinate of the top-left corner
     * @param y      the y-coordinate of the top-left corner
     * @param w      the width of the 9-patch image
     * @param h      the height of the 9-patch image
     * @param bitmap the bitmap to use as the 9-patch image
     */
    private void drawNinePatch(Canvas canvas, Paint paint, int x, int y, int w, int h, Bitmap bitmap) {
        // Cuts the bitmap into a 3 by 3 grid of equal cells and draws the four corners once. It
        // then tiles whole edge and centre cells across the remaining span and fills the leftover
        // strip with cells cut to the remaining width or height. Example: a 30x30 bitmap gives
        // 10x10 cells. For w 45 and h 32 that is (45-20)/10 = 2 top tiles at x+10 and x+20, with
        // leftovers 5 and 2 placed flush at x+30 and y+20. It expects w and h of at least two
        // cells.
        if (bitmap != null) {
            // 计算九宫格单元尺寸
            int cellW = bitmap.getWidth() / 3;
            // Integer division means a bitmap whose sides are not multiples of 3 leaves its last
            // one or two pixel columns or rows out of the grid.
            int cellH = bitmap.getHeight() / 3;

            // 绘制四个角
            GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, 0, cellW, cellH, 0, x, y, 20); // 左上
            // Right and bottom pieces are placed from x + w - cellW and y + h - cellH, so they end
            // exactly on the frame's edge whatever the tiling leaves over.
            GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW << 1, 0, cellW, cellH, 0, x + w - cellW, y, 20); // 右上
            GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, cellH << 1, cellW, cellH, 0, x, y + h - cellH, 20); // 左下
            GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW << 1, cellH << 1, cellW, cellH, 0, x + w - cellW, y + h - cellH, 20); // 右下

            // 绘制上下边框
            int repeatW = (w - (cellW << 1)) / cellW;
            int repeatH = (h - (cellH << 1)) / cellH;
            // Centre tiles are drawn inside the column loop, filling the middle column by column
            // under each top tile. Together the tiles cover from x + cellW to x + cellW + repeatW
            // * cellW.
            for (int i = 0; i < repeatW; i++) {
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, 0, cellW, cellH, 0, x + (i + 1) * cellW, y, 20); // 上
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH << 1, cellW, cellH, 0, x + (i + 1) * cellW, y + h - cellH, 20); // 下
                // 绘制中间
                for (int j = 0; j < repeatH; j++) {
                    GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, cellW, cellH, 0, x + (i + 1) * cellW, y + (j + 1) * cellH, 20);
                }
            }

            // 绘制左右边框
            for (int j = 0; j < repeatH; j++) {
                // Side edges use the left and right column of the bitmap's middle row, one piece
                // per full middle row, matching repeatH from above.
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, cellH, cellW, cellH, 0, x, y + (j + 1) * cellH, 20); // 左
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW << 1, cellH, cellW, cellH, 0, x + w - cellW, y + (j + 1) * cellH, 20); // 右
            }

            // 绘制剩余部分
            int stretchW = (w - (cellW << 1)) % cellW;
            // Leftover spans after the whole tiles. Each strip starts at x + w - cellW - stretchW,
            // which is exactly where the last full tile ends, because w - 2*cellW = repeatW*cellW
            // + stretchW.
            int stretchH = (h - (cellH << 1)) % cellH;
            if (stretchW != 0) {
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, 0, stretchW, cellH, 0, x + w - cellW - stretchW, y, 20); // 上
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH << 1, stretchW, cellH, 0, x + w - cellW - stretchW, y + h - cellH, 20); // 下
                // 绘制中间
                for (int j = 0; j < repeatH; j++) {
                    GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, stretchW, cellH, 0, x + w - cellW - stretchW, y + (j + 1) * cellH, 20);
                }
            }
            if (stretchH != 0) {
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, 0, cellH, cellW, stretchH, 0, x, y + h - cellH - stretchH, 20); // 左
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW << 1, cellH, cellW, stretchH, 0, x + w - cellW, y + h - cellH - stretchH, 20); // 右
                // 绘制中间
                for (int i = 0; i < repeatW; i++) {
                    GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, cellW, stretchH, 0, x + (i + 1) * cellW, y + h - cellH - stretchH, 20);
                }
            }
            // 绘制右下角剩余部分
            if (stretchH != 0 && stretchW != 0) {
                // Fills the small rectangle where the leftover column and leftover row cross.
                // Without it, a stretchW by stretchH gap would remain next to the bottom-right
                // corner.
                GraphicsUtil.drawBitmapRegion(canvas, paint, bitmap, cellW, cellH, stretchW, stretchH, 0, x + w - cellW - stretchW, y + h - cellH - stretchH, 20);
            }
        } else {
            // A null bitmap draws nothing and shows a toast instead.
            GraphicsUtil.showToast("切割样式为九宫格图片为null");
        }
    }

    /**
     * Sets the guide text with the provided text.
     * <p>
     * This method formats the guide text by replacing certain special characters with line breaks, and then sets the formatted text in the guide text box.
     *
     * @param guideText The text to set in the guide text box.
     */
    private void setGuideText(String guideText) {
        // 格式化控制字符
        guideText = guideText.replace("&", "\r")
                .replace("#", "\r#")
                .replace("$", "$\r");

        // 确保文本以换行符结尾
        if (!guideText.substring(guideText.length() - 1, guideText.length()).equals("\r")) {
            // Control characters become line breaks before display: & turns into a break, # gets a
            // break in front of it and $ gets one after it, and a trailing break is added if
            // missing. For example, "Hi&Go#5$ok" becomes "Hi\rGo\r#5$\rok\r". An empty string
            // makes the last-character substring throw, and goToStep's catch turns that into
            // endGuide.
            guideText = guideText + "\r";
        }

        // 在文本框中设置文本
        if (textBox != null) {
            // The text is ignored when no text box exists yet, which is why goToStep runs
            // applyStep first. After setText the box exposes its rich-text segments, which are
            // coloured next.
            textBox.setText(guideText, UiStyles.FONT_SIZE_18);
            RichText[] richTextArray = textBox.getSegments();

            // 为文本的每一段设置颜色
            if (richTextArray != null) {
                // Colouring depends only on a segment's position, not its content. With three
                // segments the result is white, orange, white.
                for (int i = 0; i < richTextArray.length; i++) {
                    int color;
                    if (i % 2 == 0) {
                        // 偶数段使用白色
                        color = -1;
                    } else {
                        // 奇数段使用橙色
                        color = -20992;
                    }
                    textBox.setSegmentColor(i, color);
                }
            }
        }
    }

    /**
     * 绘制提示区域 Draws a nine-patch frame around the highlighted area.
     *
     * @param canvas the canvas to draw on
     * @param paint  the paint to use
     */
    private void drawHighlightArea(Canvas canvas, Paint paint) {
        // Draws the frame 5 px outside the highlight on each side: a highlight at (100, 200) sized
        // 60x40 gives a 70x50 frame at (95, 195). Only draw calls this, and only while clipEnabled
        // is set.
        drawNinePatch(canvas, paint, highlightX - 5, highlightY - 5, highlightW + 10, highlightH + 10, maskBitmap);
    }

    /**
     * Focuses on a building of the main scene.
     * <p>
     * This method disables the main menu and the map, selects the specified building,
     * and sets the highlight area and arrow position to the building.
     *
     * @param targetType The type of building to focus on.
     */
    private void focusMainView(byte targetType) {
        // Fetches the main scene on first use and locks its layout root. It then copies the
        // building's screen rectangle into the highlight and puts the arrow 20 px above the
        // building's centre, and only after that disables the map and selects the building.
        // getBuilding must return a building for targetType, because its fields are read without a
        // check. Steps 7, 18, 24, 34, 42, 47 and 204 use this.
        if (mainScene == null) {
            mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
        }
        // 禁用主界面
        if (mainScene.getLayoutRoot() != null) {
            mainScene.getLayoutRoot().setTouchable(false);
        }

        Building targetBuilding = mainScene.getMapView().getBuilding(targetType);
        highlightX = targetBuilding.getScreenX();
        highlightY = targetBuilding.getScreenY();
        highlightW = targetBuilding.getWidth();
        highlightH = targetBuilding.getHeight();
        setArrowPosition(targetBuilding.getCenterX(), targetBuilding.getCenterY() - 20);
        // 激活目标建筑
        mainScene.getMapView().setActive(false);
        mainScene.getMapView().setEnabled(false);
        mainScene.getMapView().selectBuilding(targetType, true);
    }

    /**
     * Completes the current guide step, if the guide is enabled.
     */
    public static void triggerGuideById() {
        // Hook for other screens to report that the player did what the current step asked. Step 2
        // jumps straight to step 250. Each other listed id calls advanceStep, which follows the
        // step's trigger or ends the guide. The separate case groups all do the same thing, so an
        // id behaves identically in any of them. Unlisted ids are only logged and the step stays,
        // and nothing happens while the guide is disabled.
        NoviceGuide guide = getInstance();
        if (guide.isEnabled()) {
            switch (guide.getCurrentId()) {
                case 2:
                    // Goes to step 250 directly instead of through the step data's trigger.
                    guide.goToStep(250);
                    break;
                case 6:
                    guide.advanceStep();
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    guide.advanceStep();
                    break;
                case 12:
                    guide.advanceStep();
                    break;
                case 15:
                case 22:
                case 32:
                case 40:
                    guide.advanceStep();
                    break;
                case 17:
                    guide.advanceStep();
                    break;
                case 18:
                case 19:
                case 206:
                case 207:
                    guide.advanceStep();
                    break;
                case 23:
                    guide.advanceStep();
                    break;
                case 24:
                case 25:
                    guide.advanceStep();
                    break;
                case 27:
                case 28:
                    guide.advanceStep();
                    break;
                case 30:
                    guide.advanceStep();
                    break;
                case 33:
                    guide.advanceStep();
                    break;
                case 34:
                case 35:
                    guide.advanceStep();
                    break;
                case 37:
                case 38:
                case 204:
                    guide.advanceStep();
                    break;
                case 41:
                    guide.advanceStep();
                    break;
                case 42:
                    guide.advanceStep();
                    break;
                case 44:
                    guide.advanceStep();
                    break;
                case 46:
                    guide.advanceStep();
                    break;
                case 47:
                    guide.advanceStep();
                    break;
                case 48:
                    guide.advanceStep();
                    break;
                case 49:
                    guide.advanceStep();
                    break;
                case 50:
                    guide.advanceStep();
                    break;
                case 51:
                case 52:
                case 53:
                case 55:
                case 57:
                case 205:
                    guide.advanceStep();
                    break;
                default:
                    DebugLog.log("设置引导ID：" + guide.getCurrentId() + ",没找到！");
                    break;
            }
        }
    }

    /**
     * Initializes the pointer animation.
     */
    private void initPointer() {
        // The arrow animation starts hidden on action 0. applyStep decides per step whether it
        // shows, and draw moves it to arrowX, arrowY each frame.
        pointer = new Animator(ResourceCache.getAnimation("55"));
        pointer.setAction(0);
        pointer.setLoopCount(-1);
        pointer.setVisible(false);
        pointer.play();
    }

    /**
     * Initializes the animation shown next to the text box.
     */
    private void initTipPointer() {
        // Shown only on steps with a nonzero next id. draw positions it near the text box's lower
        // right corner.
        tipPointer = new Animator(ResourceCache.getAnimation("53"));
        tipPointer.setAction(0);
        tipPointer.setLoopCount(-1);
        tipPointer.play();
    }

    /**
     * Initializes the animation shown beside the guide panel.
     */
    private void initSidePointer() {
        // Uses loop count 1 here, against -1 for the other two animations. applyStep picks its
        // action per step from the step delay.
        sidePointer = new Animator(ResourceCache.getAnimation("89"));
        sidePointer.setAction(0);
        sidePointer.setLoopCount(1);
        sidePointer.play();
    }

    /**
     * Configures the scene widgets for the current step id:
     * disables the scene's controls, focuses the target and sets the highlight area and arrow.
     */
    private void focusCurrentTarget() {
        // Runs once per step, after applyStep and setGuideText. Each handled id fetches its scene
        // by kind and turns off touch on that scene's root or dialog. Often it also focuses one
        // widget and copies that widget's screen rectangle into the highlight and the arrow
        // position. These values are captured once, and only the ids handled in trackTarget follow
        // their target afterwards. Unlisted ids change nothing except drawHighlight. A failed cast
        // or a missing widget throws, and goToStep catches that and ends the guide. hasBounds is
        // recomputed only in the task-screen branch.
        drawHighlight = false;

        switch (currentId) {
            case 0:
            case 1:
            case 2:
            case 57:
            case 58:
            case 59:
                // Opening steps on the main scene only lock the map and layout. clipEnabled is
                // forced off, so the dark mask covers everything without a cut-out, whatever the
                // step data said.
                mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                mainScene.getMapView().setEnabled(false);
                mainScene.getMapView().setActive(false);
                mainScene.getLayoutRoot().setTouchable(false);
                clipEnabled = false;
                break;

            case 4:
            case 14:
            case 21:
            case 31:
            case 39:
            case 56: {
                // Hides the main view and focuses button 8, recording its rectangle. The arrow is
                // not set here because trackTarget places it 10 px above that button's centre on
                // every frame for these ids.
                mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                mainScene.clearOverlay();
                mainScene.setMainVisible(false);
                CityManager map = mainScene.getMapView();
                map.setEnabled(false);
                Panel mainPanel = map.getMainPanel();
                if (mainPanel != null) {
                    mainPanel.setTouchable(false);
                }
                AnimatedButton heroButton = mainScene.findButtonById(8);
                if (heroButton != null) {
                    heroButton.setFocused(true);
                    highlightX = heroButton.getScreenX();
                    highlightY = heroButton.getScreenY();
                    highlightW = heroButton.getWidth();
                    highlightH = heroButton.getHeight();
                }
                break;
            }

            case 5:
            case 6:
            case 15:
            case 16:
            case 17:
            case 22:
            case 23:
            case 32:
            case 33:
            case 40:
            case 41:
            case 201:
            case 205:
                // The cast comes first, then the instanceof check. If the scene for kind 12 is not
                // a BattleView, the whole branch is skipped and the previous highlight stays.
                battleScene = (TaskScreen) SceneManager.getInstance().getScene((byte) 12);
                if (battleScene instanceof BattleView) {
                    battleScene.getRootPanel().setTouchable(false);
                    Panel options = battleScene.getTargetPanel();
                    options.setTouchable(false);
                    Panel infoPanel = battleScene.getDescPanel();
                    hasBounds = false;
                    // Red bounds box: steps 5 and 16 frame the description panel and step 201
                    // frames the target panel. Every other id in this group clears it. draw
                    // outlines it last.
                    if (currentId != 5 && currentId != 16) {
                        if (currentId == 201) {
                            boundsX = options.getScreenX();
                            boundsY = options.getScreenY();
                            boundsW = options.getWidth();
                            boundsH = options.getHeight();
                            hasBounds = true;
                        }
                    } else {
                        boundsX = infoPanel.getScreenX();
                        boundsY = infoPanel.getScreenY();
                        boundsW = infoPanel.getWidth();
                        boundsH = infoPanel.getHeight();
                        hasBounds = true;
                    }
                    // Close-button steps put the arrow 10 px below the button's bottom centre: a
                    // 40x40 button at (700, 20) gives (720, 70). The button's rectangle becomes
                    // the highlight.
                    if (currentId == 6 || currentId == 17 || currentId == 23 || currentId == 33 || currentId == 41 || currentId == 57) {
                        TextLabel rootButton = battleScene.getRootPanel().getCloseButton();
                        if (rootButton != null) {
                            if (!rootButton.isFocused()) {
                                rootButton.setFocused(true);
                            }
                            arrowX = rootButton.getScreenX() + (rootButton.getWidth() >> 1);
                            arrowY = rootButton.getScreenY() + rootButton.getHeight() + 10;
                            highlightX = rootButton.getScreenX();
                            highlightY = rootButton.getScreenY();
                            highlightW = rootButton.getWidth();
                            highlightH = rootButton.getHeight();
                        }
                    }
                    // Claim-button steps place the arrow 10 px above the button's top centre
                    // instead.
                    if (currentId == 15 || currentId == 22 || currentId == 32 || currentId == 40 || currentId == 205) {
                        TextLabel btn = battleScene.getClaimButton();
                        if (btn != null) {
                            if (!btn.isFocused()) {
                                btn.setFocused(true);
                            }
                            arrowX = btn.getScreenX() + (btn.getWidth() >> 1);
                            arrowY = btn.getScreenY() - 10;
                            highlightX = btn.getScreenX();
                            highlightY = btn.getScreenY();
                            highlightW = btn.getWidth();
                            highlightH = btn.getHeight();
                        }
                    }
                }
                break;

            case 7:
                // Main-map steps come in pairs. One highlights a building through focusMainView,
                // and the next highlights a map button through setPointerVisibleByDirection; 7/8,
                // 18/19, 24/25 and 34/35 follow this pattern.
                focusMainView((byte) 2);
                break;
            case 8:
                setPointerVisibleByDirection((byte) 2);
                break;

            case 9: {
                // Locks the scene root and its list, focuses the first card, and puts the arrow 50
                // px below the card's top at its horizontal centre.
                cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
                cityScene.getRootPanel().setTouchable(false);
                cityScene.getListPanel().setTouchable(false);
                Panel startPanel = cityScene.getFirstCard();
                startPanel.setFocused(true);
                highlightX = startPanel.getScreenX();
                highlightY = startPanel.getScreenY();
                highlightW = startPanel.getWidth();
                highlightH = startPanel.getHeight();
                setArrowPosition(startPanel.getScreenX() + (startPanel.getWidth() >> 1), startPanel.getScreenY() + 50);
                break;
            }

            case 10: {
                labScene = (HonorWarsScreen) SceneManager.getInstance().getScene((byte) 25);
                labScene.setReady(false);
                labScene.getRootPanel().setTouchable(false);
                TextLabel slotButton = labScene.getFirstSlot();
                slotButton.setFocused(true);
                highlightX = slotButton.getScreenX();
                highlightY = slotButton.getScreenY();
                highlightW = slotButton.getWidth();
                highlightH = slotButton.getHeight();
                setArrowPosition(slotButton.getScreenX() + (slotButton.getWidth() >> 1), slotButton.getScreenY());
                break;
            }

            case 11: {
                labScene = (HonorWarsScreen) SceneManager.getInstance().getScene((byte) 25);
                labScene.getTeamListPanel().setTouchable(false);
                labScene.getMatchPanel().setTouchable(false);
                // Locks the team list, the match panel and the match dialog itself, leaving only
                // the dialog's OK button focused as the target.
                ChallengeWindow detailDialog = labScene.getMatchInfo();
                detailDialog.setTouchable(false);
                detailDialog.getOkButton().setFocused(true);
                highlightX = detailDialog.getOkButton().getScreenX();
                highlightY = detailDialog.getOkButton().getScreenY();
                highlightW = detailDialog.getOkButton().getWidth();
                highlightH = detailDialog.getOkButton().getHeight();
                setArrowPosition(detailDialog.getOkButton().getScreenX() + (detailDialog.getOkButton().getWidth() >> 1), detailDialog.getOkButton().getScreenY());
                break;
            }

            case 12: {
                cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
                cityScene.getPopup().setTouchable(false);
                TextLabel confirmButton = cityScene.getConfirmButton();
                confirmButton.setFocused(true);
                highlightX = confirmButton.getScreenX();
                highlightY = confirmButton.getScreenY();
                highlightW = confirmButton.getWidth();
                highlightH = confirmButton.getHeight();
                setArrowPosition(confirmButton.getScreenX() + (confirmButton.getWidth() >> 1), confirmButton.getScreenY() - 10);
                break;
            }

            // Only locks input. The highlight and arrow keep whatever the previous step left in
            // them.
            case 13:
                if (mainScene == null) {
                    mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                }
                if (mainScene.getLayoutRoot() != null) {
                    mainScene.getLayoutRoot().setTouchable(false);
                }
                mainScene.getMapView().setEnabled(false);
                mainScene.getMapView().setActive(false);
                break;

            case 18:
                focusMainView((byte) 1);
                break;
            case 19:
                setPointerVisibleByDirection((byte) 3);
                break;
            case 24:
                focusMainView((byte) 3);
                break;
            case 25:
                setPointerVisibleByDirection((byte) 2);
                break;

            case 26: {
                mapScene = (StageRewardScene) SceneManager.getInstance().getScene((byte) 15);
                mapScene.getRoot().setTouchable(false);
                // Stage button 0 is the target here, and stage button 1 is the target at step 30.
                // Both steps lock the scene root first.
                TextLabel stageButton = mapScene.getStageButton((byte) 0);
                stageButton.setFocused(true);
                highlightX = stageButton.getScreenX();
                highlightY = stageButton.getScreenY();
                highlightW = stageButton.getWidth();
                highlightH = stageButton.getHeight();
                setArrowPosition(stageButton.getScreenX() + (stageButton.getWidth() >> 1), stageButton.getScreenY());
                break;
            }

            case 27: {
                mapScene = (StageRewardScene) SceneManager.getInstance().getScene((byte) 15);
                mapScene.getRoot().setTouchable(false);
                CoinBonusView rewardItem = mapScene.getFirstSlot();
                rewardItem.setFocused(true);
                highlightX = rewardItem.getScreenX();
                highlightY = rewardItem.getScreenY();
                highlightW = rewardItem.getWidth();
                highlightH = rewardItem.getHeight();
                setArrowPosition(rewardItem.getScreenX() + (rewardItem.getWidth() >> 1), rewardItem.getScreenY());
                break;
            }

            case 28: {
                mapScene = (StageRewardScene) SceneManager.getInstance().getScene((byte) 15);
                AdSelectDialog rewardPopup = mapScene.getCallback();
                rewardPopup.setTouchable(false);
                rewardPopup.getButton().setFocused(true);
                highlightX = rewardPopup.getButton().getScreenX();
                highlightY = rewardPopup.getButton().getScreenY();
                highlightW = rewardPopup.getButton().getWidth();
                highlightH = rewardPopup.getButton().getHeight();
                setArrowPosition(rewardPopup.getButton().getScreenX() + (rewardPopup.getButton().getWidth() >> 1), rewardPopup.getButton().getScreenY());
                break;
            }

            case 30: {
                mapScene = (StageRewardScene) SceneManager.getInstance().getScene((byte) 15);
                mapScene.getRoot().setTouchable(false);
                TextLabel stageButton = mapScene.getStageButton((byte) 1);
                stageButton.setFocused(true);
                highlightX = stageButton.getScreenX();
                highlightY = stageButton.getScreenY();
                highlightW = stageButton.getWidth();
                highlightH = stageButton.getHeight();
                // Unlike the other map steps, the arrow goes to the button's bottom edge: its
                // centre x and its screen y plus its height.
                int centerX = stageButton.getScreenX() + (stageButton.getWidth() >> 1);
                int buttonY = stageButton.getScreenY();
                setArrowPosition(centerX, stageButton.getHeight() + buttonY);
                break;
            }

            case 34:
                focusMainView((byte) 1);
                break;
            case 35:
                setPointerVisibleByDirection((byte) 3);
                break;
            case 37:
                setPointerVisibleByDirection((byte) 4);
                break;

            case 38: {
                mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                RechargeDialog tipDialog = mainScene.getTipDialog();
                if (tipDialog != null) {
                    tipDialog.setTouchable(false);
                    tipDialog.getButton().setFocused(true);
                    highlightX = tipDialog.getButton().getScreenX();
                    highlightY = tipDialog.getButton().getScreenY();
                    highlightW = tipDialog.getButton().getWidth();
                    highlightH = tipDialog.getButton().getHeight();
                    setArrowPosition(tipDialog.getButton().getScreenX() + (tipDialog.getButton().getWidth() >> 1), tipDialog.getButton().getScreenY());
                }
                break;
            }

            case 42:
            case 43: {
                mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                mainScene.setMainVisible(false);
                // Building 4 is fetched before focusMainView runs. For step 42 its rectangle is
                // copied again, and the arrow moves from 20 px above the centre to the building's
                // top centre.
                Building rewardBuilding = mainScene.getBuilding((byte) 4);
                if (currentId == 42) {
                    focusMainView((byte) 4);
                    if (rewardBuilding != null) {
                        int buildX = rewardBuilding.getScreenX();
                        int buildY = rewardBuilding.getScreenY();
                        int buildWidth = rewardBuilding.getWidth();
                        setArrowPosition((buildWidth >> 1) + buildX, buildY);
                        highlightX = buildX;
                        highlightY = buildY;
                        highlightW = buildWidth;
                        highlightH = rewardBuilding.getHeight();
                    }
                } else if (currentId == 43) {
                    // Step 43 selects map button 2, takes its rectangle into the highlight and
                    // points at its top centre.
                    setPointerVisibleByDirection((byte) 2);
                    CityManager manager = mainScene.getMapView();
                    manager.getMainPanel().setTouchable(false);
                    if (manager != null) {
                        TextLabel slotButton = manager.getButton(2);
                        highlightX = slotButton.getScreenX();
                        highlightY = slotButton.getScreenY();
                        highlightW = slotButton.getWidth();
                        highlightH = slotButton.getHeight();
                        slotButton.setFocused(true);
                        int focusX = slotButton.getScreenX();
                        int focusY = slotButton.getScreenY();
                        setArrowPosition((slotButton.getWidth() >> 1) + focusX, focusY);
                    }
                }
                break;
            }

            case 44:
            case 45:
                armyScene = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
                if (armyScene instanceof BattleView) {
                    armyScene.getRootPanel().setTouchable(false);
                    // Every card is locked before step 44 or 45 picks its target.
                    RankPanel[] storageButtons = armyScene.getHeroCards();
                    if (storageButtons != null) {
                        for (int i = 0; i < storageButtons.length; i++) {
                            storageButtons[i].setTouchable(false);
                        }

                        // Step 44 points at the first card's button and widens the highlight by 5
                        // px on each side. A button at (300, 200) sized 80x30 gives the arrow
                        // (340, 200) and a 90x40 highlight at (295, 195). An empty card array ends
                        // the guide instead.
                        if (currentId == 44) {
                            if (storageButtons.length > 0) {
                                storageButtons[0].setFocused(true);
                                TextLabel recipeButton = storageButtons[0].getButton();
                                if (recipeButton != null) {
                                    recipeButton.setFocused(true);
                                    int focusX = recipeButton.getScreenX();
                                    int focusY = recipeButton.getScreenY();
                                    int focusWidth = recipeButton.getWidth();
                                    setArrowPosition((focusWidth >> 1) + focusX, focusY);
                                    highlightX = focusX - 5;
                                    highlightY = focusY - 5;
                                    highlightW = focusWidth + 10;
                                    highlightH = recipeButton.getHeight() + 10;
                                }
                            } else {
                                endGuide();
                            }
                        } else if (currentId == 45) {
                            // Step 45 works on the army scene's confirm dialog. Without a dialog
                            // or button, the highlight keeps its previous value.
                            ConfirmDialog confirmDialog = armyScene.getConfirmDialog();
                            if (confirmDialog != null) {
                                confirmDialog.setTouchable(false);
                                TextLabel confirmButton = confirmDialog.getConfirmButton();
                                if (confirmButton != null) {
                                    confirmButton.setFocused(true);
                                    int buttonX = confirmButton.getScreenX();
                                    int buttonY = confirmButton.getScreenY();
                                    int buttonWidth = confirmButton.getWidth();
                                    setArrowPosition((buttonWidth >> 1) + buttonX, buttonY);
                                    highlightX = buttonX;
                                    highlightY = buttonY;
                                    highlightW = buttonWidth;
                                    highlightH = confirmButton.getHeight();
                                }
                            }
                        }
                    }
                }
                break;

            case 46:
                armyScene = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
                if (armyScene instanceof BattleView) {
                    armyScene.getRootPanel().setTouchable(false);
                    RankPanel[] heroCards = armyScene.getHeroCards();
                    if (heroCards != null) {
                        for (int i = 0; i < heroCards.length; i++) {
                            heroCards[i].setTouchable(false);
                        }
                    }
                    // Uses the same close-button placement as the task-screen steps: the arrow
                    // goes 10 px below the button's bottom centre.
                    TextLabel rootButton = armyScene.getRootPanel().getCloseButton();
                    if (rootButton != null) {
                        arrowX = rootButton.getScreenX() + (rootButton.getWidth() >> 1);
                        arrowY = rootButton.getScreenY() + rootButton.getHeight() + 10;
                        rootButton.setFocused(true);
                        highlightX = rootButton.getScreenX();
                        highlightY = rootButton.getScreenY();
                        highlightW = rootButton.getWidth();
                        highlightH = rootButton.getHeight();
                    }
                }
                break;

            case 47:
            case 48: {
                mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                mainScene.setMainVisible(false);
                CityManager manager = mainScene.getMapView();
                Panel mainPanel = manager.getMainPanel();
                if (mainPanel != null) {
                    mainPanel.setTouchable(false);
                }
                // Building 6 is read without a null check for step 47, so the main scene must have
                // one.
                Building building = mainScene.getBuilding((byte) 6);
                if (currentId == 47) {
                    focusMainView((byte) 6);
                    building.setFocused(true);
                    int buildX = building.getScreenX();
                    int buildY = building.getScreenY();
                    setArrowPosition(buildX + (building.getWidth() >> 1), buildY);
                    highlightX = building.getScreenX();
                    highlightY = building.getScreenY();
                    highlightW = building.getWidth();
                    highlightH = building.getHeight();
                } else if (currentId == 48) {
                    // Step 48 mirrors step 43 on the same map button 2.
                    setPointerVisibleByDirection((byte) 2);
                    if (manager != null) {
                        TextLabel slotButton = manager.getButton(2);
                        slotButton.setFocused(true);
                        int focusX = slotButton.getScreenX();
                        int focusY = slotButton.getScreenY();
                        int focusWidth = slotButton.getWidth();
                        setArrowPosition((focusWidth >> 1) + focusX, focusY);
                        highlightX = focusX;
                        highlightY = focusY;
                        highlightW = focusWidth;
                        highlightH = slotButton.getHeight();
                    }
                }
                break;
            }

            case 49:
            case 50:
            case 51:
            case 52:
            case 53: {
                if (recruitScene == null) {
                    // The recruit scene is looked up once and kept until reset, so steps 49 to 53
                    // share it.
                    recruitScene = (BallTeamScene) SceneManager.getInstance().getScene((byte) 14);
                }
                Panel leftPanel = recruitScene.getMainPanel();
                if (leftPanel != null) {
                    leftPanel.setTouchable(false);
                }
                if (currentId == 49) {
                    TextLabel formationPanel = recruitScene.getFirstSlot();
                    if (formationPanel != null) {
                        formationPanel.setFocused(true);
                        arrowX = formationPanel.getScreenX() + (formationPanel.getWidth() >> 1);
                        arrowY = formationPanel.getScreenY() - 10;
                        highlightX = formationPanel.getScreenX();
                        highlightY = formationPanel.getScreenY();
                        highlightW = formationPanel.getWidth();
                        highlightH = formationPanel.getHeight();
                    }
                } else if (currentId == 50) {
                    // Step 50 points above the back button. Step 53 uses the same button but
                    // points 10 px below it.
                    TextLabel backButton = recruitScene.getBackButton();
                    if (backButton != null) {
                        backButton.setFocused(true);
                        arrowX = backButton.getScreenX() + (backButton.getWidth() >> 1);
                        arrowY = backButton.getScreenY() - 10;
                        highlightX = backButton.getScreenX();
                        highlightY = backButton.getScreenY();
                        highlightW = backButton.getWidth();
                        highlightH = backButton.getHeight();
                    }
                } else if (currentId == 51) {
                    Panel recruitmentPanel = recruitScene.getPlayerItem(10);
                    if (recruitmentPanel != null) {
                        recruitmentPanel.setFocused(true);
                        arrowX = recruitmentPanel.getScreenX() + (recruitmentPanel.getWidth() >> 1);
                        arrowY = recruitmentPanel.getScreenY() - 10;
                        highlightX = recruitmentPanel.getScreenX();
                        highlightY = recruitmentPanel.getScreenY();
                        highlightW = recruitmentPanel.getWidth();
                        highlightH = recruitmentPanel.getHeight();
                    }
                } else if (currentId == 52) {
                    TextLabel substituteButton = recruitScene.getSubstituteButton();
                    if (substituteButton != null) {
                        substituteButton.setFocused(true);
                        arrowX = substituteButton.getScreenX() + (substituteButton.getWidth() >> 1);
                        arrowY = substituteButton.getScreenY() - 10;
                        highlightX = substituteButton.getScreenX();
                        highlightY = substituteButton.getScreenY();
                        highlightW = substituteButton.getWidth();
                        highlightH = substituteButton.getHeight();
                    }
                } else if (currentId == 53) {
                    TextLabel returnButton = recruitScene.getBackButton();
                    if (returnButton != null) {
                        returnButton.setFocused(true);
                        arrowX = returnButton.getScreenX() + (returnButton.getWidth() >> 1);
                        arrowY = returnButton.getScreenY() + returnButton.getHeight() + 10;
                        highlightX = returnButton.getScreenX();
                        highlightY = returnButton.getScreenY();
                        highlightW = returnButton.getWidth();
                        highlightH = returnButton.getHeight();
                    }
                }
                break;
            }

            case 60:
            case 61:
            case 67:
            case 68:
                if (mainScene == null) {
                    mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                }
                mainScene.getMapView().setEnabled(false);
                mainScene.getMapView().setActive(false);
                mainScene.getLayoutRoot().setTouchable(false);
                if (currentId == 60) {
                    ItemListDialog2 itemGrid = mainScene.getCurrentPage();
                    if (itemGrid != null) {
                        // Step 60 hands the current item grid a GuideListener bound to this guide
                        // before focusing the grid's title.
                        itemGrid.setListener(new GuideListener(this));
                        TextLabel title = itemGrid.getTitle();
                        title.setFocused(true);
                        highlightX = title.getScreenX();
                        highlightY = title.getScreenY();
                        highlightW = title.getWidth();
                        highlightH = title.getHeight();

                        arrowX = highlightX + (highlightW >> 1);
                        arrowY = highlightY - 10;
                    }
                } else if (currentId == 61) {
                    mainScene.clearOverlay();
                    AnimatedButton shieldButton = mainScene.findButtonById(3);
                    if (shieldButton != null) {
                        shieldButton.setFocused(true);
                        highlightX = shieldButton.getScreenX();
                        highlightY = shieldButton.getScreenY();
                        highlightW = shieldButton.getWidth();
                        highlightH = shieldButton.getHeight();

                        arrowX = highlightX + (highlightW >> 1);
                        arrowY = highlightY - 10;
                    }
                } else if (currentId == 67) {
                    // Step 67 shows the main scene's own guide highlight and the red outline, then
                    // forces the pointer to action 1 and makes it visible. The rectangle and arrow
                    // come from the chat button, which trackTarget reads every frame.
                    mainScene.showGuideHighlight();
                    drawHighlight = true;
                    setPointerDirection((byte) 1);
                    setPointerVisible(true);
                }
                break;

            case 62:
            case 63:
            case 64:
            case 65:
            case 66: {
                if (heroPanel == null) {
                    heroPanel = (BattleScreen) SceneManager.getInstance().getScene((byte) 7);
                }
                Panel root = heroPanel.getRootPanel();
                if (root != null) {
                    root.setTouchable(false);
                }
                // The arrow goes below the tab, first cell and filter button (steps 62, 63, 66)
                // and above the destroy and dialog buttons (steps 64, 65).
                if (currentId == 62) {
                    TextLabel typeButton = heroPanel.getTabButton();
                    if (typeButton != null) {
                        typeButton.setFocused(true);
                        highlightX = typeButton.getScreenX();
                        highlightY = typeButton.getScreenY();
                        highlightW = typeButton.getWidth();
                        highlightH = typeButton.getHeight();

                        arrowX = highlightX + (highlightW >> 1);
                        arrowY = highlightY + highlightH + 10;
                    }
                } else if (currentId == 63) {
                    Panel panel = heroPanel.getFirstCell();
                    if (panel != null) {
                        panel.setFocused(true);
                        highlightX = panel.getScreenX();
                        highlightY = panel.getScreenY();
                        highlightW = panel.getWidth();
                        highlightH = panel.getHeight();

                        arrowX = highlightX + (highlightW >> 1);
                        arrowY = highlightY + highlightH + 10;
                    }
                } else if (currentId == 64) {
                    TextLabel consolidationButton = heroPanel.getDestroyButton();
                    if (consolidationButton != null) {
                        consolidationButton.setFocused(true);
                        highlightX = consolidationButton.getScreenX();
                        highlightY = consolidationButton.getScreenY();
                        highlightW = consolidationButton.getWidth();
                        highlightH = consolidationButton.getHeight();

                        arrowX = highlightX + (highlightW >> 1);
                        arrowY = highlightY - 10;
                    }
                } else if (currentId == 65) {
                    RewardDialog tipDialog = heroPanel.getOverlay();
                    if (tipDialog != null) {
                        // Step 65 also gives the overlay dialog a GuideMenuListener bound to this
                        // guide before locking it.
                        tipDialog.setListener(new GuideMenuListener(this));
                        tipDialog.setTouchable(false);
                        TextLabel confirmLabel = tipDialog.getActionButton();
                        if (confirmLabel != null) {
                            confirmLabel.setFocused(true);
                            highlightX = confirmLabel.getScreenX();
                            highlightY = confirmLabel.getScreenY();
                            highlightW = confirmLabel.getWidth();
                            highlightH = confirmLabel.getHeight();

                            arrowX = highlightX + (highlightW >> 1);
                            arrowY = highlightY - 10;
                        }
                    }
                } else if (currentId == 66) {
                    TextLabel filterButton = heroPanel.getFilterButton();
                    if (filterButton != null) {
                        filterButton.setFocused(true);
                        highlightX = filterButton.getScreenX();
                        highlightY = filterButton.getScreenY();
                        highlightW = filterButton.getWidth();
                        highlightH = filterButton.getHeight();

                        arrowX = highlightX + (highlightW >> 1);
                        arrowY = highlightY + highlightH + 10;
                    }
                }
                break;
            }

            case 204:
                focusMainView((byte) 1);
                break;

            case 206:
            case 207: {
                if (mainScene == null) {
                    mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                }
                // Uses the map view's focus dialog. When that dialog is absent, the step leaves
                // the highlight as it was.
                ItemInfoDialog2 infoDialog = mainScene.getMapView().getFocusDialog();
                if (infoDialog != null) {
                    infoDialog.setTouchable(false);
                    TextLabel upgradeButton = infoDialog.getUpgradeButton();
                    if (upgradeButton != null) {
                        upgradeButton.setFocused(true);
                        int focusX = upgradeButton.getScreenX();
                        int focusY = upgradeButton.getScreenY();
                        int focusWidth = upgradeButton.getWidth();
                        setArrowPosition((focusWidth >> 1) + focusX, focusY);
                        highlightX = focusX;
                        highlightY = focusY;
                        highlightW = focusWidth;
                        highlightH = upgradeButton.getHeight();
                    }
                }
                break;
            }

            case 250:
            case 251:
            case 252:
            case 253:
            case 254:
            case 255:
            case 256:
            case 257:
            case 258:
            case 259:
            case 260:
            case 261:
            case 262:
            case 263:
            case 264:
            case 265:
            case 266:
            case 267:
            case 268:
            case 269:
            case 270: {
                // Steps 250 to 270 only lock the city popup here. update handles their options:
                // for 250 to 269 it starts the city scene's game, and for 270 it exits the scene.
                if (cityScene == null) {
                    cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                Panel popup = cityScene.getPopup();
                if (popup != null) {
                    popup.setTouchable(false);
                }
                break;
            }

            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305: {
                if (courtScene == null) {
                    courtScene = (ChallengeScreen) SceneManager.getInstance().getScene((byte) 20);
                }
                Panel courtRoot = courtScene.getMainPanel();
                if (courtRoot != null) {
                    courtRoot.setTouchable(false);
                }
                if (currentId == 301) {
                    TextLabel formationButton = courtScene.getConfirmButton();
                    if (formationButton != null) {
                        formationButton.setFocused(true);
                        arrowX = formationButton.getScreenX() + (formationButton.getWidth() >> 1);
                        arrowY = formationButton.getScreenY() - 10;
                        highlightX = formationButton.getScreenX();
                        highlightY = formationButton.getScreenY();
                        highlightW = formationButton.getWidth();
                        highlightH = formationButton.getHeight();
                    }
                } else if (currentId == 302) {
                    // These are fixed rectangles in the design coordinate space that draw uses, so
                    // they do not follow the layout; moving the scene's widgets needs matching
                    // numbers here. Step 302, for example, spans x 10 to 790 and y 45 to 190.
                    drawHighlight = true;
                    highlightX = 10;
                    highlightY = 45;
                    highlightW = 780;
                    highlightH = 145;
                } else if (currentId == 303) {
                    drawHighlight = true;
                    highlightX = 300;
                    highlightY = 195;
                    highlightW = 200;
                    highlightH = 75;
                } else if (currentId == 304) {
                    drawHighlight = true;
                    highlightX = 310;
                    highlightY = 300;
                    highlightW = 175;
                    highlightH = 80;
                } else if (currentId == 305) {
                    drawHighlight = true;
                    // Step 305 only outlines the challenge button, without focusing it or moving
                    // the arrow.
                    TextLabel challengeButton = courtScene.getChallengeButton();
                    if (challengeButton != null) {
                        highlightX = challengeButton.getScreenX();
                        highlightY = challengeButton.getScreenY();
                        highlightW = challengeButton.getWidth();
                        highlightH = challengeButton.getHeight();
                    }
                }
                break;
            }

            case 400:
            case 401:
            case 402: {
                if (arenaPanel == null) {
                    arenaPanel = (BallStarRoadScene) SceneManager.getInstance().getScene((byte) 22);
                }
                // Arena steps only lock the main page and set no highlight.
                Panel arenaRoot = arenaPanel.getMainPage();
                if (arenaRoot != null) {
                    arenaRoot.setTouchable(false);
                }
                break;
            }

            case 600:
            case 601:
            case 602: {
                if (researchPanel == null) {
                    researchPanel = (ChallengeScene) SceneManager.getInstance().getScene((byte) 19);
                }
                Panel researchRoot = researchPanel.getRoot();
                if (researchRoot != null) {
                    researchRoot.setTouchable(false);
                }
                if (currentId == 601) {
                    drawHighlight = true;
                    // Step 601 outlines a fixed area 500 by 195 starting at (280, 130).
                    highlightX = 280;
                    highlightY = 130;
                    highlightW = 500;
                    highlightH = 195;
                }
                break;
            }

            case 700:
            case 701:
            case 702: {
                if (rankPanel == null) {
                    rankPanel = (CupSettings) SceneManager.getInstance().getScene((byte) 24);
                }
                Panel rankRoot = rankPanel.getMainPanel();
                if (rankRoot != null) {
                    rankRoot.setTouchable(false);
                }
                if (currentId == 701) {
                    drawHighlight = true;
                    // Steps 701 and 702 outline two fixed 85x55 rectangles on the same row,
                    // starting at x 115 and x 660.
                    highlightX = 115; // 左按钮
                    highlightY = 385;
                    highlightW = 85;
                    highlightH = 55;
                } else if (currentId == 702) {
                    drawHighlight = true;
                    highlightX = 660; // 右按钮
                    highlightY = 385;
                    highlightW = 85;
                    highlightH = 55;
                }
                break;
            }

            case 800:
            case 801:
            case 802:
            case 803:
            case 804:
            case 805: {
                if (fightPanel == null) {
                    fightPanel = (PetInfoScreen) SceneManager.getInstance().getScene((byte) 23);
                }
                Panel fightRoot = fightPanel.getBackgroundPanel();
                if (fightRoot != null) {
                    fightRoot.setTouchable(false);
                }
                // Step 801 uses a fixed rectangle. Steps 802 to 805 read live panel and button
                // rectangles and outline them only when the widget exists.
                if (currentId == 801) {
                    drawHighlight = true;
                    highlightX = 20;
                    highlightY = 110;
                    highlightW = 155;
                    highlightH = 75;
                } else if (currentId == 802) {
                    Panel rankingListPanel = fightPanel.getListPanel();
                    if (rankingListPanel != null) {
                        drawHighlight = true;
                        highlightX = rankingListPanel.getScreenX();
                        highlightY = rankingListPanel.getScreenY();
                        highlightW = rankingListPanel.getWidth();
                        highlightH = rankingListPanel.getHeight();
                    }
                } else if (currentId == 803) {
                    Panel detailPanel = fightPanel.getDetailPanel();
                    if (detailPanel != null) {
                        drawHighlight = true;
                        highlightX = detailPanel.getScreenX();
                        highlightY = detailPanel.getScreenY();
                        highlightW = detailPanel.getWidth();
                        highlightH = detailPanel.getHeight();
                    }
                } else if (currentId == 804) {
                    TextLabel detailButton = fightPanel.getDetailButton();
                    if (detailButton != null) {
                        drawHighlight = true;
                        highlightX = detailButton.getScreenX();
                        highlightY = detailButton.getScreenY();
                        highlightW = detailButton.getWidth();
                        highlightH = detailButton.getHeight();
                    }
                } else if (currentId == 805) {
                    TextLabel closeButton = fightPanel.getCloseButton();
                    if (closeButton != null) {
                        drawHighlight = true;
                        highlightX = closeButton.getScreenX();
                        highlightY = closeButton.getScreenY();
                        highlightW = closeButton.getWidth();
                        highlightH = closeButton.getHeight();
                    }
                }
                break;
            }

            case 900:
            case 901:
            case 902:
            case 903:
            case 904:
            case 905:
            case 906: {
                if (buildPanel == null) {
                    buildPanel = (ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
                }
                Panel scoreRoot = buildPanel.getRootPanel();
                if (scoreRoot != null) {
                    scoreRoot.setTouchable(false);
                }
                // Steps 900 and 904 both target the out button: 900 focuses it and points above
                // it, and 904 only outlines it. Steps 901 and 906 lock the root and nothing else.
                if (currentId == 900) {
                    TextLabel scoreButton = buildPanel.getOutButton();
                    if (scoreButton != null) {
                        scoreButton.setFocused(true);
                        highlightX = scoreButton.getScreenX();
                        highlightY = scoreButton.getScreenY();
                        highlightW = scoreButton.getWidth();
                        highlightH = scoreButton.getHeight();

                        // The arrow x uses highlightW, which was just set from the same button, so
                        // the arrow lands on the button's horizontal centre.
                        arrowX = scoreButton.getScreenX() + (highlightW >> 1);
                        arrowY = scoreButton.getScreenY() - 10;
                    }
                } else if (currentId == 902) {
                    TextLabel dataButton = buildPanel.getInviteButton();
                    if (dataButton != null) {
                        drawHighlight = true;
                        highlightX = dataButton.getScreenX();
                        highlightY = dataButton.getScreenY();
                        highlightW = dataButton.getWidth();
                        highlightH = dataButton.getHeight();
                    }
                } else if (currentId == 903) {
                    TextLabel historyButton = buildPanel.getAssistButton();
                    if (historyButton != null) {
                        drawHighlight = true;
                        highlightX = historyButton.getScreenX();
                        highlightY = historyButton.getScreenY();
                        highlightW = historyButton.getWidth();
                        highlightH = historyButton.getHeight();
                    }
                } else if (currentId == 904) {
                    TextLabel scoreDrawerButton = buildPanel.getOutButton();
                    if (scoreDrawerButton != null) {
                        drawHighlight = true;
                        highlightX = scoreDrawerButton.getScreenX();
                        highlightY = scoreDrawerButton.getScreenY();
                        highlightW = scoreDrawerButton.getWidth();
                        highlightH = scoreDrawerButton.getHeight();
                    }
                } else if (currentId == 905) {
                    TextLabel leftApplyButton = buildPanel.getSendButton();
                    if (leftApplyButton != null) {
                        leftApplyButton.setFocused(true);
                        highlightW = leftApplyButton.getWidth();
                        highlightX = leftApplyButton.getScreenX();
                        highlightY = leftApplyButton.getScreenY();
                        highlightH = leftApplyButton.getHeight();

                        arrowX = leftApplyButton.getScreenX() + (highlightW >> 1);
                        arrowY = leftApplyButton.getScreenY() - 10;
                    }
                }
                break;
            }

            case 1000:
            case 1001:
            case 1002: {
                // Reuses the army scene cached by steps 44 to 46 when present. Unlike those steps,
                // there is no BattleView check here.
                if (armyScene == null) {
                    armyScene = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
                }
                Panel allianceRoot = armyScene.getRootPanel();
                if (allianceRoot != null) {
                    allianceRoot.setTouchable(false);
                }
                if (currentId == 1001) {
                    drawHighlight = true;
                    // Step 1001 outlines a fixed 100x52 rectangle at (45, 265). Step 1002 outlines
                    // the friend button.
                    highlightX = 45;
                    highlightY = 265;
                    highlightW = 100;
                    highlightH = 52;
                } else if (currentId == 1002) {
                    drawHighlight = true;
                    TextLabel pageLeft = armyScene.getFriendButton();
                    if (pageLeft != null) {
                        highlightX = pageLeft.getScreenX();
                        highlightY = pageLeft.getScreenY();
                        highlightW = pageLeft.getWidth();
                        highlightH = pageLeft.getHeight();
                    }
                }
                break;
            }

            case 1100: {
                if (mainScene == null) {
                    mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                }
                // Clears the overlay and locks the main scene before focusing button 414.
                // trackTarget keeps the highlight and arrow on that button every frame.
                mainScene.clearOverlay();
                mainScene.getMapView().setEnabled(false);
                mainScene.getMapView().setActive(false);
                mainScene.getLayoutRoot().setTouchable(false);
                AnimatedButton shieldButton = mainScene.findButtonById(414);
                if (shieldButton != null) {
                    shieldButton.setFocused(true);
                    highlightX = shieldButton.getScreenX();
                    highlightY = shieldButton.getScreenY();
                    highlightW = shieldButton.getWidth();
                    highlightH = shieldButton.getHeight();
                    arrowX = highlightX + (highlightW >> 1);
                    arrowY = highlightY - 10;
                }
                break;
            }

            case 1101: {
                if (equipPanel == null) {
                    equipPanel = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
                }
                Panel tabRoot = equipPanel.getRootPanel();
                if (tabRoot != null) {
                    tabRoot.setTouchable(false);
                }
                // Step 1101 outlines the scene's first row without focusing it.
                Panel firstRow = equipPanel.getFirstRow();
                if (firstRow != null) {
                    drawHighlight = true;
                    highlightX = firstRow.getScreenX();
                    highlightY = firstRow.getScreenY();
                    highlightW = firstRow.getWidth();
                    highlightH = firstRow.getHeight();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keeps the arrow on targets whose position may change while the step is shown.
     */
    private void trackTarget() {
        // Called from update before the animations advance. It starts from the current arrow, so
        // unlisted steps keep it. For listed ids it recomputes the arrow (usually 10 px above the
        // target's top centre) and the highlight from the live widget, then applies them through
        // setArrowPosition. For example, button 8 at (600, 400) with width 80 gives the arrow
        // (640, 390). Cases 42, 61, 67 and 1100 use mainScene directly, and focusCurrentTarget
        // assigns it for each of those ids.
        int newX = arrowX;
        int newY = arrowY;
        switch (currentId) {
            case 4:
            case 14:
            case 21:
            case 31:
            case 39:
            case 55:
            case 56:
                if (mainScene != null) {
                    AnimatedButton heroButton = mainScene.findButtonById(8);
                    if (heroButton != null) {
                        int focusX = heroButton.getScreenX();
                        newX = (heroButton.getWidth() >> 1) + focusX;
                        newY = heroButton.getScreenY() - 10;
                        highlightX = heroButton.getScreenX();
                        highlightY = heroButton.getScreenY();
                        highlightW = heroButton.getWidth();
                        highlightH = heroButton.getHeight();
                    }
                }
                break;
            // Step 12 tracks the confirm button only while the city scene is not paused. When
            // paused, it returns before setArrowPosition and the arrow stays where it was. While
            // running, the pointer shows only while the button accepts touches.
            case 12:
                if (cityScene == null) {
                    cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
                }
                if (!cityScene.isPaused()) {
                    TextLabel sceneButton = cityScene.getConfirmButton();
                    if (sceneButton != null) {
                        int focusX = sceneButton.getScreenX();
                        newX = (sceneButton.getWidth() >> 1) + focusX;
                        newY = sceneButton.getScreenY() - 10;
                        setPointerVisible(sceneButton.isTouchable());
                    }
                    break;
                }
                return;
            case 42: {
                // Step 42 refreshes the building's focus and highlight but keeps the arrow that
                // focusCurrentTarget placed.
                Building rewardBuilding = mainScene.getBuilding((byte) 4);
                if (rewardBuilding != null) {
                    rewardBuilding.setFocused(true);
                    highlightX = rewardBuilding.getScreenX();
                    highlightY = rewardBuilding.getScreenY();
                    highlightW = rewardBuilding.getWidth();
                    highlightH = rewardBuilding.getHeight();
                }
                break;
            }
            case 61: {
                AnimatedButton shieldButton = mainScene.findButtonById(3);
                if (shieldButton != null) {
                    shieldButton.setFocused(true);
                    highlightX = shieldButton.getScreenX();
                    highlightY = shieldButton.getScreenY();
                    highlightW = shieldButton.getWidth();
                    highlightH = shieldButton.getHeight();

                    newX = highlightX + (highlightW >> 1);
                    newY = highlightY - 10;
                }
                break;
            }
            case 67: {
                TextLabel lobbyButton = mainScene.getChatButton();
                if (lobbyButton != null) {
                    highlightX = lobbyButton.getScreenX();
                    highlightY = lobbyButton.getScreenY();
                    highlightW = lobbyButton.getWidth();
                    highlightH = lobbyButton.getHeight();

                    newX = highlightX + (highlightW >> 1);
                    newY = highlightY - 10;
                }
                break;
            }
            case 1100: {
                AnimatedButton shieldButton = mainScene.findButtonById(414);
                if (shieldButton != null) {
                    shieldButton.setFocused(true);
                    highlightX = shieldButton.getScreenX();
                    highlightY = shieldButton.getScreenY();
                    highlightW = shieldButton.getWidth();
                    highlightH = shieldButton.getHeight();

                    newX = highlightX + (highlightW >> 1);
                    newY = highlightY - 10;
                }
                break;
            }
            default:
                break;
        }

        setArrowPosition(newX, newY);
    }

    /**
     * Re-enables the main scene's controls.
     */
    private void restoreMainScene() {
        // Undoes the locks the guide places on the main scene: the layout root becomes touchable
        // again, the scene's own view is restored, and the map is enabled and active. It always
        // fetches scene kind 2 afresh and leaves other scenes' roots alone; routeByScene unlocks
        // those.
        mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
        Panel layoutRoot = mainScene.getLayoutRoot();
        if (layoutRoot != null) {
            layoutRoot.setTouchable(true);
        }
        mainScene.restoreView();
        CityManager map = mainScene.getMapView();
        if (map != null) {
            map.setEnabled(true);
            map.setActive(true);
        }
    }

    /**
     * Ends the guide and returns to the main scene.
     */
    private void endGuide() {
        // Reports the end by storing -100, the same value goToStep treats as switching the guide
        // off, and sends message 41/5 as goToStep does for progress. It then leaves the guided
        // scene, unlocks the main scene, and finally resets, which clears enabled and frees the
        // widgets.
        TeamPacket.getInstance().setCount(-100);
        ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 5);
        // The city scene with index 1 selected exits through its own handler. Leaving any other
        // scene switches back to scene 2. In scene 2 itself the guide just restores controls and
        // resets.
        if (SceneManager.getInstance().getCurrentScene().getKind() == 16 && SceneManager.getInstance().getCurrentScene().getSelectedIndex() == 1) {
            cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
            cityScene.handleExit();
        } else if (SceneManager.getInstance().getCurrentScene().getKind() != 2) {
            SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
        }
        // Because reset runs last, mainScene, which restoreMainScene reassigns, ends up null as
        // reset intends.
        restoreMainScene();
        reset();
    }

    /**
     * Finishes the guide of the current scene while the guide is disabled.
     */
    private void routeByScene() {
        // Reached from goToStep while the guide is disabled, such as after goToStep(-100). It
        // unlocks the root of the current scene and reports that scene's guide as finished through
        // finishStep: 0 for kind 20, 1 for 22, 2 for 19, 3 for 24, 4 for 23, 5 for 3 and 6 for 10.
        // Kind 18 instead sets guide type 1 and unlocks the main scene, kind 2 ends the whole
        // guide, and any other kind does nothing.
        if (SceneManager.getInstance().getCurrentScene().getKind() == 20) {
            if (courtScene == null) {
                courtScene = (ChallengeScreen) SceneManager.getInstance().getScene((byte) 20);
            }
            Panel root = courtScene.getMainPanel();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 0);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 22) {
            if (arenaPanel == null) {
                arenaPanel = (BallStarRoadScene) SceneManager.getInstance().getScene((byte) 22);
            }
            Panel root = arenaPanel.getMainPage();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 1);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 19) {
            if (researchPanel == null) {
                researchPanel = (ChallengeScene) SceneManager.getInstance().getScene((byte) 19);
            }
            Panel root = researchPanel.getRoot();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 2);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 24) {
            if (rankPanel == null) {
                rankPanel = (CupSettings) SceneManager.getInstance().getScene((byte) 24);
            }
            Panel root = rankPanel.getMainPanel();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 3);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 23) {
            if (fightPanel == null) {
                fightPanel = (PetInfoScreen) SceneManager.getInstance().getScene((byte) 23);
            }
            Panel root = fightPanel.getBackgroundPanel();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 4);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 3) {
            if (buildPanel == null) {
                buildPanel = (ManagerScreen) SceneManager.getInstance().getScene((byte) 3);
            }
            Panel root = buildPanel.getRootPanel();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 5);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 10) {
            if (armyScene == null) {
                armyScene = (ArmyScene) SceneManager.getInstance().getScene((byte) 10);
            }
            Panel root = armyScene.getRootPanel();
            if (root != null) {
                root.setTouchable(true);
            }
            finishStep((short) 6);
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 18) {
            if (equipPanel == null) {
                equipPanel = (LegionPkPage) SceneManager.getInstance().getScene((byte) 18);
            }
            Panel root = equipPanel.getRootPanel();
            if (root != null) {
                root.setTouchable(true);
            }
            setGuideType((byte) 1);
            restoreMainScene();
        } else if (SceneManager.getInstance().getCurrentScene().getKind() == 2) {
            endGuide();
        }
    }

    /**
     * 获取步骤的目标
     *
     * @param stepId 步骤ID
     * @return int
     */
    public int getStepTarget(int stepId) {
        // -100 is passed through as the end marker. Any other id must exist in guideMap, and the
        // guide must be initialised, because the lookup result is dereferenced directly.
        return stepId != -100 ? ((GuideData) guideMap.get(Integer.valueOf(stepId))).getGroupId() : -100;
    }

    /**
     * 设置箭头帧 Sets the frame of the arrow.
     *
     * @param dir the frame of the arrow
     */
    public void setPointerDirection(byte dir) {
        // Does nothing when the pointer has not been created or was released by reset.
        if (pointer != null) {
            pointer.setAction(dir);
        }
    }

    /**
     * Sets the position of the arrow widget.
     *
     * @param x the new x-coordinate of the arrow widget
     * @param y the new y-coordinate of the arrow widget
     */
    public void setArrowPosition(int x, int y) {
        // Only stores the coordinates. draw moves the pointer there on its next call, and
        // trackTarget may overwrite them on the next update.
        arrowX = x;
        arrowY = y;
    }

    /**
     * 绘制指引步骤
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    public void draw(Canvas canvas, Paint paint) {
        // 检查新手引导是否启用
        if (isEnabled()) {
            // Paints in a fixed order, each layer over the last: dark mask, nine-patch frame, red
            // highlight outline, panel, side animation, arrow, tip animation with its label, and
            // the red bounds box. Steps 250 to 269 skip the mask, so the city scene underneath
            // stays fully visible. The step record fetched here is used only for the tip
            // animation. guideMap and guideWidget are used directly, so init must have run.
            GuideData info = (GuideData) guideMap.get(currentId);
            if (!isSpecialStep()) {
                // 绘制暗色调遮罩，高亮区域除外
                if (clipEnabled || drawHighlight) {
                    // This save and the DIFFERENCE clip below carve the highlight rectangle out of the
                    // clip. The translucent fill then darkens everything except the target. The
                    // save keeps the clip of earlier drawing (REPLACE and XOR are refused from
                    // Android 9 on), so the restore below brings it back.
                    canvas.save();
                    // Rect takes left, top, right and bottom, so a highlight at (100, 200) sized
                    // 60x40 becomes Rect(100, 200, 160, 240). The added and subtracted zeros
                    // change nothing.
                    canvas.clipRect(new Rect(highlightX + 0, highlightY + 0, highlightX + highlightW - 0, highlightY + highlightH - 0), Region.Op.DIFFERENCE); // 进行反相裁剪
                }
                // Fills the whole design area with the translucent colour. While the clip is
                // active, the highlight rectangle stays undimmed.
                GraphicsUtil.fillRect(canvas, paint, 0x70000000, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
                if (clipEnabled || drawHighlight) {
                    canvas.restore();
                }
            }
            // 绘制高亮指引区域
            if (clipEnabled) {
                // Both outlines can appear together. clipEnabled adds the nine-patch 5 px outside
                // the target, and drawHighlight adds a 3 px red stroke on its edge.
                drawHighlightArea(canvas, paint);
            }
            if (drawHighlight) {
                GraphicsUtil.strokeRect(canvas, paint, 0xffff0000, highlightX, highlightY, highlightW, highlightH, 3);
            }

            // Draw the guide widget
            // (the panel leaves the clip at its bounds; the arrows below are drawn outside them)
            canvas.save();
            guideWidget.draw(canvas, paint);
            canvas.restore();

            // Modes 0 and 2 use the same x, the panel's left edge minus 5. Modes 1 and 3 align the
            // frame's right edge with the panel's right edge. All four use the same y: the bottom
            // edge minus the frame's extra height over the panel, so bottom edge 480, frame height
            // 150 and panel height 120 give y 450. Frame sizes come from frame 0 of action
            // pointerIndex.
            if (guideMode < 4 && sidePointer != null) {
                int xPos = 0;
                int yPos = 0;
                if (guideMode == 0) {
                    xPos = guideWidget.getScreenX() - 5;
                    yPos = guideWidget.getBottomEdge() - (sidePointer.getFrameHeight(pointerIndex, 0) - guideWidget.getHeight());
                } else if (guideMode == 1) {
                    xPos = guideWidget.getScreenX() + guideWidget.getWidth() -
                            sidePointer.getFrameWidth(pointerIndex, 0);
                    yPos = guideWidget.getBottomEdge() - (sidePointer.getFrameHeight(pointerIndex, 0) - guideWidget.getHeight());
                } else if (guideMode == 2) {
                    xPos = guideWidget.getScreenX() - 5;
                    yPos = guideWidget.getBottomEdge() - (sidePointer.getFrameHeight(pointerIndex, 0) - guideWidget.getHeight());
                } else if (guideMode == 3) {
                    xPos = guideWidget.getScreenX() + guideWidget.getWidth() -
                            sidePointer.getFrameWidth(pointerIndex, 0);
                    yPos = guideWidget.getBottomEdge() - (sidePointer.getFrameHeight(pointerIndex, 0) - guideWidget.getHeight());
                }
                sidePointer.setPosition(xPos, yPos);
                sidePointer.draw(canvas, paint);
            }

            // The position is pushed into the animation right before drawing, so coordinates set
            // anywhere during the frame take effect here.
            if (pointer != null && pointer.isVisible()) {
                pointer.setPosition(arrowX, arrowY); // 设置指针位置
                pointer.draw(canvas, paint);
            }

            // 绘制文本框旁的动画和文字
            if (tipPointer != null && info.getNextId() != 0) {
                // Drawn only on steps with a nonzero next id. The animation's right edge sits 30
                // px left of the text box's right end, 5 px above the box's bottom. The step's
                // first line is drawn 20 px to the right of the animation's x.
                tipPointer.draw(canvas, paint);
                if (textBox != null) {
                    tipPointer.setPosition(textBox.getScreenX() +
                            textBox.getWidth() - tipPointer.getWidth() - 30, textBox.getScreenY() +
                            textBox.getHeight() - 5);
                }
                GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_18, info.getLines()[0], -1, tipPointer.getX() + 20, tipPointer.getY(), 36);
            }
            if (hasBounds) {
                // The bounds box is outlined and drawn last, over the panel and arrows.
                GraphicsUtil.strokeRect(canvas, paint, 0xffff0000, boundsX, boundsY, boundsW, boundsH, 3);
            }
        }
    }

    /**
     * Focuses on the given button component.
     *
     * @param button the button to focus on
     */
    public void focusOnWidget(TextLabel button) {
        // The final arrow sits 10 px below the button's bottom centre: a 60x30 button at (400,
        // 100) gives (430, 140). The button's rectangle becomes the highlight. It neither locks
        // nor focuses the button, and it forces pointer action 0 when the pointer exists.
        setArrowPosition(button.getScreenX() + (button.getWidth() >> 1), button.getScreenY() + button.getHeight());

        highlightX = button.getScreenX();
        highlightY = button.getScreenY();
        highlightW = button.getWidth();
        highlightH = button.getHeight();

        arrowX = highlightX + (highlightW >> 1);
        arrowY = highlightY + highlightH + 10;

        if (pointer != null) {
            pointer.setAction(0);
        }
    }

    /**
     * Enabling always runs init, which builds a new panel and new animations, reloads the guide
     * data and sets currentId and lastId to 0. Calling it twice without reset replaces the first
     * set. Disabling only clears the flag and keeps every widget; reset is what releases them.
     */
    public void setEnabled(boolean flag) {
        // 设置启用状态
        this.enabled = flag;
        if (this.enabled) {
            init();
        }
    }

    /**
     * Returns true only when the main scene's map has an entry for this guide number whose value
     * is true; a missing map or key gives false. The short argument boxes to Short, so the map
     * must be keyed by Short, as finishStep's markStepDone(Short.valueOf(...)) is.
     */
    public boolean isStepDone(short targetId) {
        if (mainScene == null) {
            mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
        }
        HashMap rankMap = mainScene.getRankMap();
        return rankMap != null && rankMap.containsKey(targetId) && (Boolean) rankMap.get(targetId);
    }

    /**
     * 初始化管理器 Initializes the management component.
     */
    public void init() {
        // Builds the panel, 20 px narrower than the design width and 120 high, then the step map
        // from the guide data file, the mask bitmap and the three animations. It also sets
        // currentId and lastId to 0. It neither sets enabled nor shows a step; goToStep shows one.
        guideWidget = new Panel(GameActivity.getDesignWidth() - 20, 120);
        guideWidget.setAnchorFlags(33);
        guideWidget.setCacheType((byte) 22);
        guideWidget.setFrameA(ResourceCache.getUiBitmap(469));
        guideMap = DataLoader.loadGuideData("data/noviceguide.rui");
        currentId = 0;
        lastId = 0;
        maskBitmap = ResourceCache.getUiBitmap(506);
        initPointer();
        initTipPointer();
        initSidePointer();
    }

    /**
     * Focuses on a button of the main scene's map view and places the arrow on it.
     *
     * @param direction the index of the button
     */
    public void setPointerVisibleByDirection(byte direction) {
        // Takes the map view's button at this index and copies its rectangle into the highlight.
        // It then disables the map, selects the button, and sets the arrow 30 px right of the
        // button's left edge at its top. Steps 8, 19, 25, 35, 37, 43 and 48 use it with indexes 2,
        // 3, 2, 3, 4, 2 and 2. The index must name an existing button, because its fields are read
        // unchecked.
        if (mainScene == null) {
            mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
        }
        TextLabel button = mainScene.getMapView().getButton((int) direction);
        highlightX = button.getScreenX();
        highlightY = button.getScreenY();
        highlightW = button.getWidth();
        highlightH = button.getHeight();
        mainScene.getMapView().setEnabled(false);
        // 选择按钮
        mainScene.getMapView().selectButton(direction);
        setArrowPosition(button.getScreenX() + 30, button.getScreenY());
        mainScene.getMapView().setActive(false);
    }

    /**
     * 跳转到指定步骤 Goes to a specific guide step.
     *
     * @param stepId the ID of the guide step to go to
     */
    public void goToStep(int stepId) {
        // -100 turns the guide off first, so the call ends in routeByScene. Ids below 300,
        // including -100, are reported through the team packet and message 41/5, and ids from 300
        // up are not reported. With the guide on, a step missing from the map ends the guide.
        // Otherwise the panel is cleared, options are built, and applyStep, setGuideText and
        // focusCurrentTarget run in that order.
        if (stepId == -100) {
            enabled = false;
        }
        if (stepId < 300) {
            TeamPacket.getInstance().setCount(stepId);
            ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 5);
        }

        // While disabled nothing is displayed, and routeByScene closes out whichever scene is
        // current.
        if (!isEnabled()) {
            routeByScene();
            return;
        }
        DebugLog.log("新手引导ID ==== " + stepId);
        // currentId changes before the lookup, so even a missing step leaves currentId at the
        // requested id when endGuide runs.
        this.currentId = stepId;

        // 获取引导步骤信息
        GuideData info = (GuideData) guideMap.get(stepId);
        if (info == null) {
            endGuide();
            return;
        }
        // Clearing drops the previous step's text box and option labels from the panel. The labels
        // array itself is only replaced when the new step has options.
        if (guideWidget != null) {
            guideWidget.clearChildren();
        }

        // The mask cut-out follows the trigger id: any value except 0, -1 and -100 turns it on.
        // Trigger 25 gives a framed hole, and trigger 0 gives a plain dark screen.
        clipEnabled = info.getTriggerId() != -100 && info.getTriggerId() != -1 && info.getTriggerId() != 0;
        // 创建选项按钮
        if (info.hasLine(0) && info.getNextId() == 0) {
            // Options exist only for steps with a first text line and no next id. Kinds 10 and 11
            // stack them at x 5. Other kinds place them at the panel's width minus 5: one label is
            // vertically centred, and several go at y 20, 60, 100 and so on. Every label's width
            // is measured from the same sample string in the size-20 font. getArgs must supply at
            // least as many entries as getLines, and this loop runs outside the try below.
            String[] tokens = info.getLines();
            int[] triggers = info.getArgs();
            optionLabels = new TextLabel2[tokens.length];
            TextStyle2 font = UiStyles.FONT_SIZE_20;
            int labelWidth = font.measureText("跳过2");
            for (int i = 0; i < optionLabels.length; i++) {
                if (info.getKind() != 10 && info.getKind() != 11) {
                    if (optionLabels.length == 1) {
                        optionLabels[i] = new TextLabel2(guideWidget.getWidth() - 5, guideWidget.getHeight() >> 1, labelWidth);
                        optionLabels[i].setAnchorFlags(10);
                    } else {
                        optionLabels[i] = new TextLabel2(guideWidget.getWidth() - 5, i * 40 + 20, labelWidth);
                        optionLabels[i].setAnchorFlags(24);
                    }
                } else {
                    optionLabels[i] = new TextLabel2(5, i * 40 + 20, labelWidth);
                    optionLabels[i].setAnchorFlags(20);
                }
                optionLabels[i].setText(tokens[i]);
                optionLabels[i].setFont(font);
                optionLabels[i].setTextColor(-20992);
                // The index holds the step id this option leads to. update passes it to goToStep
                // when the label is clicked.
                optionLabels[i].setIndex(triggers[i]);
                guideWidget.addChild(optionLabels[i]);
            }
        }
        // Order matters: applyStep reads optionLabels and creates textBox, setGuideText needs that
        // textBox, and focusCurrentTarget runs last so its arrow and highlight replace whatever
        // applyStep set.
        try {
            // 应用引导步骤
            applyStep(info);
            setGuideText(info.getName()); // 设置引导文本
            focusCurrentTarget(); // 聚焦当前目标
        } catch (Exception e) {
            // 如果出错，结束引导并记录错误
            endGuide();
            // Any exception from the three calls ends the guide first and then reports the step id
            // with the exception text. A step that fails halfway therefore still unlocks the main
            // scene and resets.
            CrashHandler.reportError("NoviceGuide类   新手引导ID报错了 ==== " + stepId + e.toString());
        }
    }

    /**
     * Marks the given guide as done and resets the guide.
     */
    public void finishStep(short targetId) {
        // Reports the finished guide number through the team packet and message 41/9, and records
        // it in the main scene so isStepDone returns true for it. Then it resets. For example,
        // routeByScene on scene kind 3 calls this with 5.
        if (mainScene == null) {
            mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
        }
        TeamPacket.getInstance().setType(targetId);
        ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 9);
        mainScene.markStepDone(Short.valueOf(targetId));
        reset();
    }

    /**
     * 设置指针可见性 Sets the visibility of the arrow.
     *
     * @param visible the visibility of the arrow
     */
    public void setPointerVisible(boolean visible) {
        if (pointer != null) {
            pointer.setVisible(visible);
        }
    }

    /**
     * 更新引导状态 Updates the guide state.
     * This method is called every frame to update the state of the guide system.
     */
    public void update() {
        // 检查引导是否启用
        if (isEnabled()) {
            // Per-frame order: trackTarget refreshes the arrow and highlight, the three animations
            // advance, and the panel updates. Then option clicks are checked, and if none was
            // handled, a touch release may advance the step. Only the first clicked option in a
            // frame is handled, because every click path returns.
            trackTarget();
            if (pointer != null) {
                pointer.update();
            }
            if (tipPointer != null) {
                tipPointer.update();
            }
            if (sidePointer != null) {
                sidePointer.update();
            }
            if (guideWidget != null) {
                guideWidget.update();

                // 检查选项按钮的点击
                if (optionLabels != null) {
                    for (int i = 0; i < optionLabels.length; i++) {
                        if (optionLabels[i] != null && optionLabels[i].isClicked()) {
                            if (itemCallback != null) {
                                // The callback receives 1 for the first option and 2 for the
                                // second, before any step-specific handling.
                                itemCallback.onValue((byte) (i + 1));
                            }

                            // On step 2, an option opens the ball-map scene and stops here without
                            // changing the step.
                            if (getCurrentId() == 2) {
                                BallMapScene.openFor(999L, true, (byte) 9);
                                return;
                            }
                            // During steps 250 to 269, an option starts the city scene's game if
                            // it is not already running, and the step does not change here.
                            if (isSpecialStep()) {
                                if (cityScene == null) {
                                    cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
                                }
                                if (!cityScene.getMapGame().isRunning()) {
                                    cityScene.getMapGame().start();
                                }
                                return;
                            }
                            // Step 270 exits the city scene and then still follows the option's
                            // step id.
                            if (getCurrentId() == 270) {
                                if (cityScene == null) {
                                    cityScene = (BallMapScene) SceneManager.getInstance().getScene((byte) 16);
                                }
                                cityScene.handleExit();
                            }
                            // Steps 58 and 59 both send message 41/6. Step 59 stops there, and
                            // step 58 goes on to the option's step.
                            if (getCurrentId() == 59) {
                                ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 6);
                                return;
                            }
                            if (getCurrentId() == 58) {
                                ConnectionManager.getInstance().sendMessage((byte) 41, (byte) 6);
                            }
                            goToStep(optionLabels[i].getIndex());
                            return;
                        }
                    }
                }
                // A release advances only on steps with a nonzero next id, and the first release
                // after a triggered move is swallowed. Trace: advanceStep moves from step 10 to
                // its trigger 11 and sets lastId to 10. The next release finds step 10's trigger
                // is not -1, sets lastId to 11 and stops. A later release finds step 11; if its
                // trigger is -1 and its next id is 12, it goes to 12.
                if (TouchInput.isUp()) {
                    GuideData step = (GuideData) guideMap.get(lastId);
                    if (step != null && step.getTriggerId() != -1) {
                        lastId = currentId;
                    } else {
                        step = (GuideData) guideMap.get(currentId);
                        if (step != null && step.getNextId() != 0) {
                            // Step 20 waits while building 1's level is still 0. Until then each
                            // release shows a wait message and the step stays.
                            if (getCurrentId() == 20) {
                                if (mainScene == null) {
                                    mainScene = (MainUiScene) SceneManager.getInstance().getScene((byte) 2);
                                }
                                if (mainScene.getBuilding((byte) 1).getLevel() == 0) {
                                    GraphicsUtil.showToast("行政中心还没升级完成，请耐心等待!");
                                    return;
                                }
                            }
                            // 进入下一步
                            goToStep(step.getNextId());
                        }
                    }
                }
            }
        }
    }

    public void setGuideType(byte type) {
        this.guideType = type;
    }

    public int getCurrentId() {
        return currentId;
    }

    /**
     * 进入下一个引导步骤 Goes to the next step in the guide.
     */
    public void advanceStep() {
        // 检查引导是否启用
        if (isEnabled()) {
            // lastId is recorded before moving so update can swallow the next touch release. A
            // missing step record, or one without a trigger, ends the guide; otherwise the trigger
            // id becomes the next step.
            lastId = currentId;
            GuideData info = (GuideData) guideMap.get(currentId);
            if (info == null) {
                endGuide();
            } else if (info.hasTrigger()) {
                goToStep(info.getTriggerId());
            } else {
                endGuide();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 重置管理器 Resets the management component.
     */
    public void reset() {
        // Turns the guide off and releases the panel, animations and step data, then drops every
        // cached scene reference and the bounds flag. currentId, lastId, the arrow and highlight
        // coordinates, guideType and itemCallback keep their values. The next setEnabled(true)
        // sets the ids back to 0. Option labels are nulled one by one before the array itself.
        enabled = false;
        if (guideWidget != null) {
            guideWidget.release();
            guideWidget = null;
        }
        if (optionLabels != null) {
            for (int i = 0; i < optionLabels.length; i++) {
                optionLabels[i] = null;
            }
            optionLabels = null;
        }
        if (pointer != null) {
            pointer.release();
            pointer = null;
        }
        if (guideMap != null) {
            DataLoader.releaseGuideData(guideMap);
            guideMap = null;
        }
        textBox = null;
        if (tipPointer != null) {
            tipPointer.release();
            tipPointer = null;
        }
        if (sidePointer != null) {
            sidePointer.release();
            sidePointer = null;
        }
        maskBitmap = null;
        clipEnabled = false;
        drawHighlight = false;

        mainScene = null;
        battleScene = null;
        mapScene = null;
        labScene = null;
        cityScene = null;
        armyScene = null;
        recruitScene = null;
        courtScene = null;
        arenaPanel = null;
        researchPanel = null;
        fightPanel = null;
        buildPanel = null;
        heroPanel = null;
        equipPanel = null;
        hasBounds = false;
    }

    /**
     * Checks whether the current step is one of the steps 250 to 269.
     *
     * @return true if the current step is one of them, false otherwise
     */
    public boolean isSpecialStep() {
        // Step 270 is outside this set, so draw still dims the screen for it and update handles
        // its options on the regular path.
        int id = this.currentId;
        return id == 250 || id == 251 || id == 252 || id == 253 || id == 254 || id == 255 || id == 256 || id == 257 || id == 258
                || id == 259 || id == 260 || id == 261 || id == 262 || id == 263 || id == 264 || id == 265 || id == 266
                || id == 267 || id == 268 || id == 269;
    }

    /**
     * Gets the current guide type.
     *
     * @return the guide type
     */
    public byte getGuideType() {
        // Keeps its last value through reset, since reset does not touch it.
        return guideType;
    }
}
