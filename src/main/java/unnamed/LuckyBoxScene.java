/*
 * Runs a treasure-box screen: three box sprites ride an elliptical carousel around the screen
 * centre, the front box's details and prize list fill a panel below, and two buttons send an open
 * request. setBoxes and setPrizeGroups must supply data before createChild(0), because initViews
 * reads the selected box and refreshPrizes reads the prize groups. Each frame, layout handles
 * taps, turns the carousel through updateSpin and positionSlot, scrolls a wide prize strip, and
 * advances a small state machine. beginReward arms that machine, the front box plays a one-shot
 * opening action, and when it ends a RewardDialog shows the stored rewards. clearSelection tears
 * everything down and empties the supplied lists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;
import java.util.List;

public class LuckyBoxScene extends BaseScene {

    private TextLabel openButton;
    private TextLabel2 messageLabel;
    private Panel scrollPanel;
    private Panel root;
    private Bitmap helpBitmap;

    /**
     * Invisible panel over the carousel band; touches inside it turn the carousel one way or the
     * other.
     */
    private Panel touchArea;
    /**
     * Index of the front box, 0 to 2, used with boxes and prizeGroups; it wraps around at both
     * ends.
     */
    private byte selectedBox;
    /**
     * Kind of the box last opened, read back through getSelectedType.
     */
    private byte selectedType;
    /**
     * Level of the box last opened: getTier for the open button, getGrade for the price button.
     */
    private byte selectedLevel;
    /**
     * False while the scene is highlighted; it gates both the touch rotation and the per-frame
     * spin update.
     */
    private boolean selectable;
    private Bitmap background;
    /**
     * One cell per entry in currentPrizes, all children of scrollPanel, rebuilt on every
     * refreshPrizes.
     */
    private LabelOverlay[] prizeCells;
    private TextLabel priceButton;
    private TextLabel closeButton;
    /**
     * Prize map of the current group, keyed by the strings "0" to size-1.
     */
    private HashMap currentPrizes;
    /**
     * One prize map per box index, in the same order as boxes.
     */
    private List prizeGroups;
    private List boxes;
    private Bitmap coinBitmap;
    /**
     * Allows the prize strip to auto-scroll. It is cleared when an open request is sent or the
     * scene is highlighted, and set again when a box is selected.
     */
    public boolean ready;
    private Bitmap buttonBitmap;
    /**
     * Current x of the prize strip.
     */
    private int scrollOffset;
    /**
     * Index 0 is the fixed top sprite; indices 1 to 3 hold carousel slots 0 to 2.
     */
    private AnimatedButton[] boxSprites;
    private final int maxBoxes = 5;
    /**
     * Carousel angle of each slot in degrees. All three angles move together by 120 per rotation,
     * so they always stay 120 apart.
     */
    private int[] slotAngles;
    private List rewardList;
    private byte rewardType;
    /**
     * Animation "12", shared by all four box sprites and recycled in clearSelection.
     */
    private SpriteData spriteFrames;
    private boolean animating;
    /**
     * 0 turns angles down and steps the selection down; 1 turns both up.
     */
    private byte animDirection;
    /**
     * Counts the frames of the rotation in progress.
     */
    private int animFrame;
    private final byte stateIdle = 0;
    private final int stateSpinning = 1;
    /**
     * Twelve frames of 10 degrees turn the carousel 120 degrees, which moves it by exactly one
     * slot.
     */
    private final int spinStep = 10;
    private final int spinFrames = 12;
    /**
     * Horizontal and vertical radii of the carousel ellipse.
     */
    private final int orbitRadiusX = 230;
    private final int orbitRadiusY = 45;
    /**
     * Slot numbers, also used as front-box numbers in applySlotPattern and arrangeSlots.
     */
    private final byte typeFirst = 0;
    private final byte typeSecond = 1;
    private final byte typeThird = 2;
    /**
     * 0 is idle, 1 means the opening action is waiting to start, and 2 (stateSpinning + 1) means
     * it is waiting for that action to finish.
     */
    private byte spinState;

    public LuckyBoxScene(SceneManager sceneManager, byte sceneId) {
        super(sceneManager, sceneId);
        this.spinState = this.stateIdle;
    }

    /**
     * Gives each slot its resting action for the given front box. The front slot gets 2, 6 or 10,
     * the same action layout restores after that box's opening action 3, 7 or 11 ends. Any other
     * pattern value changes nothing.
     */
    private void applySlotPattern(int pattern) {
        if (pattern == this.typeFirst) {
            this.playSlotAnimation(this.typeThird, 2, -1);
            this.playSlotAnimation(this.typeFirst, 5, -1);
            this.playSlotAnimation(this.typeSecond, 9, -1);
        } else if (pattern == this.typeSecond) {
            this.playSlotAnimation(this.typeFirst, 6, -1);
            this.playSlotAnimation(this.typeSecond, 9, -1);
            this.playSlotAnimation(this.typeThird, 1, -1);
        } else if (pattern == this.typeThird) {
            this.playSlotAnimation(this.typeSecond, 10, -1);
            this.playSlotAnimation(this.typeFirst, 5, -1);
            this.playSlotAnimation(this.typeThird, 1, -1);
        }
    }

    /**
     * Slot 0 to 2 is offset by one because index 0 is the top sprite. Loop count -1 (forever) is
     * used for resting poses, and 1 for the opening pose whose end is polled with isFinished().
     */
    private void playSlotAnimation(int slot, int frame, int value) {
        this.boxSprites[slot + 1].getAnimator().setAction(frame);
        this.boxSprites[slot + 1].getAnimator().setLoopCount(value);
        this.boxSprites[slot + 1].getAnimator().play();
    }

    /**
     * Only scene 0 builds anything. Any other id returns root as it is, which stays null until
     * scene 0 has been built.
     */
    @Override
    protected Panel createChild(byte sceneId) {
        switch (sceneId) {
            case 0:
                // initViews needs boxes already set and reads selectedBox before the reset below,
                // so it relies on selectedBox already being 0, as it is after construction or
                // clearSelection.
                this.initViews();
                this.animFrame = 0;
                this.animating = false;
                this.selectable = true;
                this.selectedBox = 0;
                this.spinState = this.stateIdle;
                // With these start angles, slot 2 sits at -270 degrees, the lowest point and so
                // the front. Slots 0 and 1 sit behind it, at right and left.
                this.slotAngles = new int[]{-30, -150, -270};
                this.spriteFrames = ResourceCache.getAnimation("12");
                this.boxSprites = new AnimatedButton[4];

                for (int i = 0; i < this.boxSprites.length; ++i) {
                    this.boxSprites[i] = new AnimatedButton(this.spriteFrames, 0, 0);
                }

                // Adding the sprites to root lets root.update and root.draw cover them.
                this.root.addChildren(this.boxSprites);
                this.boxSprites[0].setX(GameActivity.getDesignWidth() / 2);
                this.boxSprites[0].setY(135);
                this.boxSprites[0].getAnimator().setAction(0);
                this.boxSprites[0].getAnimator().setLoopCount(-1);
                this.boxSprites[0].getAnimator().play();
                // Sets resting poses for front box 0; the positions come later from arrangeSlots
                // in layout.
                this.applySlotPattern(this.typeFirst);
                return this.root;
            default:
                return this.root;
        }
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void draw(Canvas canvas, Paint paint) {
        // Only index 0 draws. The layers go background first, then the root tree, the currency
        // counters and the help images.
        int index = this.selectedIndex;
        switch (index) {
            case 0:
                GraphicsUtil.drawBitmap(canvas, paint, this.background, 0, 0, 20);
                // A second background copy, drawn with transform flag 2, starts at the horizontal
                // middle of root.
                GraphicsUtil.drawBitmapRegion(canvas, paint, this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), 2, this.root.getWidth() >> 1, 0, 20);
                this.root.draw(canvas, paint);
                // Gold, diamond and coin counters, placed 110 apart, each with its own flash
                // colour.
                this.drawCountIcon(canvas, paint, 400, 15, ResourceCache.getUiBitmap(182), PlayerData.getInstance().getGold(), UiStyles.nextFlashColor((byte) 2));
                this.drawCountIcon(canvas, paint, 510, 15, ResourceCache.getUiBitmap(183), PlayerData.getInstance().getDiamond(), UiStyles.nextFlashColor((byte) 1));
                this.drawCountIcon(canvas, paint, 620, 15, ResourceCache.getUiBitmap(184), PlayerData.getInstance().getCoins(), UiStyles.nextFlashColor((byte) 0));
                GraphicsUtil.drawBitmap(canvas, paint, this.helpBitmap, 25, 110, 20);
                // A transform-2 copy of the help image, right-anchored 25 pixels in from the right
                // edge.
                GraphicsUtil.drawBitmapRegion(canvas, paint, this.helpBitmap, 0, 0, this.helpBitmap.getWidth(), this.helpBitmap.getHeight(), 2, GameActivity.getDesignWidth() - 25, 110, 24);
        }

    }

    /**
     * Icon and count are centred on the coin strip's height. The icon goes at x+5 and the text at
     * x plus the coin bitmap width, both at y plus half that height; for example, a 30-pixel strip
     * at y 15 centres at 30. coinBitmap must already be loaded, and a null icon still draws the
     * count, outlined in opaque black.
     */
    private void drawCountIcon(Canvas canvas, Paint paint, int x, int y, Bitmap bitmap, int count, int color) {
        if (bitmap != null) {
            GraphicsUtil.drawBitmap(canvas, paint, bitmap, x + 5, y + (this.coinBitmap.getHeight() >> 1), 6);
        }

        GraphicsUtil.drawOutlinedString(canvas, UiStyles.FONT_SIZE_16F, String.valueOf(count), x + this.coinBitmap.getWidth(), y + (this.coinBitmap.getHeight() >> 1), color, -16777216, 3);
    }

    /**
     * Shows a one-button box whose button uses a DismissListener bound to this scene.
     */
    public void showMessage(String message) {
        MessageBox dialog = new MessageBox();
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", new DismissListener(this));
        dialog.show();
    }

    /**
     * Keeps the caller's list itself, not a copy. clearSelection resets and clears it, so the
     * caller's list ends up empty too. Must be called before createChild(0).
     */
    public void setBoxes(List boxes) {
        this.boxes = boxes;
    }

    /**
     * Stores the rewards and arms the state machine; the next layout frame starts the front box's
     * opening action. Selecting another box before the action ends sets spinState back to idle, so
     * the reward dialog is never shown.
     */
    public void beginReward(List list, byte type) {
        this.rewardList = list;
        this.rewardType = type;
        this.spinState = (byte) this.stateSpinning;
        SoundManager.getInstance().play(2, 1);
    }

    public byte getSelectedType() {
        return this.selectedType;
    }

    @Override
    protected void removeChild(byte sceneId) {
    }

    /**
     * Stored by reference, with one map per box index keyed "0" upward; clearSelection resets the
     * items and clears these maps and the list.
     */
    public void setPrizeGroups(List prizeGroups) {
        this.prizeGroups = prizeGroups;
    }

    /**
     * Highlighting freezes the carousel, blocking taps and spin updates, and stops the strip
     * scrolling. Removing the highlight turns both back on.
     */
    @Override
    public void setHighlighted(boolean isHighlighted) {
        super.setHighlighted(isHighlighted);
        this.selectable = !isHighlighted;
        this.ready = !isHighlighted;
    }

    public byte getSelectedLevel() {
        return this.selectedLevel;
    }

    /**
     * Per-frame logic for scene 0, in this order: root update, close, carousel taps, open buttons,
     * strip scroll, rotation, then the front box's open animation. Taps change selectedBox before
     * arrangeSlots and the state machine read it in the same frame.
     */
    @Override
    protected void layout() {
        switch (this.selectedIndex) {
            case 0:
                this.root.update();
                // Leaving switches scene and breaks out at once, skipping the rest of this frame.
                if (this.closeButton != null && this.closeButton.isClicked()) {
                    SceneManager.getInstance().switchScene((byte) 2, (byte) 1);
                    break;
                }

                if (this.selectable && this.touchArea != null) {
                    // The first touch check turns the carousel one way: the selection steps down,
                    // wrapping from 0 to 2, and the angles decrease.
                    if (TouchInput.isInAreaY(this.touchArea.getScreenX(), this.touchArea.getScreenY(), this.touchArea.getWidth(), this.touchArea.getHeight())) {
                        // While a rotation is running, the selection does not step again, but the
                        // prize list and poses below are still refreshed.
                        if (!this.animating) {
                            this.animDirection = (byte) 0;
                            this.animating = true;
                            --this.selectedBox;
                            if (this.selectedBox < 0) {
                                this.selectedBox = (byte) (this.slotAngles.length - 1);
                            }
                        }

                        this.refreshPrizes(this.selectedBox);
                        this.ready = true;
                        this.applySlotPattern(this.selectedBox);
                        // Cancels any pending opening animation, so its reward dialog will not
                        // appear.
                        this.spinState = this.stateIdle;
                    } else if (TouchInput.isInAreaX(this.touchArea.getScreenX(), this.touchArea.getScreenY(), this.touchArea.getWidth(), this.touchArea.getHeight())) {
                        if (!this.animating) {
                            this.animDirection = (byte) 1;
                            this.animating = true;
                            ++this.selectedBox;
                            if (this.selectedBox > this.slotAngles.length - 1) {
                                this.selectedBox = 0;
                            }
                        }

                        this.refreshPrizes(this.selectedBox);
                        this.ready = true;
                        this.applySlotPattern(this.selectedBox);
                        this.spinState = this.stateIdle;
                    }
                }

                // Open requests are accepted only while no opening animation is pending.
                if (this.spinState == this.stateIdle) {
                    if (this.openButton != null && this.openButton.isClicked()) {
                        // Records the front box's kind and tier for the getters, stops the strip
                        // scrolling, and sends the request.
                        this.selectedType = ((BoxInfo) this.boxes.get(this.selectedBox)).getKind();
                        this.selectedLevel = ((BoxInfo) this.boxes.get(this.selectedBox)).getTier();
                        this.ready = false;
                        ConnectionManager.getInstance().sendMessageWithData((byte) 23, (byte) 3, (byte) 0);
                    }

                    if (this.priceButton != null && this.priceButton.isClicked()) {
                        // Same as the open button, except the level comes from getGrade.
                        this.selectedType = ((BoxInfo) this.boxes.get(this.selectedBox)).getKind();
                        this.selectedLevel = ((BoxInfo) this.boxes.get(this.selectedBox)).getGrade();
                        this.ready = false;
                        ConnectionManager.getInstance().sendMessageWithData((byte) 23, (byte) 3, (byte) 0);
                    }
                }

                // The strip scrolls only when ready and wider than root. It moves 5 pixels left
                // per frame and jumps back to 20 once fully past. For example, with content 960
                // and root 800 the limit is -160, so from 20 it runs 37 frames to -165 and then
                // restarts at 20.
                if (this.scrollPanel != null && this.root != null && this.ready && this.scrollPanel.getContentWidth() > this.root.getWidth()) {
                    this.scrollOffset -= 5;
                    if (this.scrollOffset < -(this.scrollPanel.getContentWidth() - this.root.getWidth())) {
                        this.scrollOffset = 20;
                    }

                    this.scrollPanel.setX(this.scrollOffset);
                }

                if (this.prizeCells != null) {
                    for (int i = 0; i < this.prizeCells.length; ++i) {
                        if (this.prizeCells[i] != null && this.prizeCells[i].isClicked()) {
                        }
                    }
                }

                // Rotation advances only while selectable, so highlighting pauses it mid-turn.
                if (this.selectable) {
                    this.updateSpin();
                }

                // Front box 0 is slot 2 (sprite 3). Each 120-degree step brings the next slot to
                // the lowest point: stepping up from the start angles gives slot 0 the angle -30 +
                // 120 = 90, so box 1 uses sprite 1 and box 2 uses sprite 2.
                if (this.selectedBox == 0) {
                    // Positions are recomputed every frame so they follow slotAngles during a
                    // rotation.
                    this.arrangeSlots(this.typeFirst);
                    // State 1 starts the front sprite's one-shot opening action and moves to state
                    // 2.
                    if (this.spinState == this.stateSpinning) {
                        this.playSlotAnimation(this.typeThird, 3, 1);
                        this.spinState = (byte) (this.stateSpinning + 1);
                    } else if (this.spinState == (byte) (this.stateSpinning + 1) && this.boxSprites[3].getAnimator().isFinished()) {
                        this.playSlotAnimation(this.typeThird, 2, -1);
                        this.spinState = this.stateIdle;
                        (new RewardDialog(this.rewardList, this.rewardType)).show();
                    }
                } else if (this.selectedBox == this.typeSecond) {
                    this.arrangeSlots(this.typeSecond);
                    if (this.spinState == this.stateSpinning) {
                        this.playSlotAnimation(this.typeFirst, 7, 1);
                        this.spinState = (byte) (this.stateSpinning + 1);
                    } else if (this.spinState == (byte) (this.stateSpinning + 1) && this.boxSprites[1].getAnimator().isFinished()) {
                        this.playSlotAnimation(this.typeFirst, 6, -1);
                        this.spinState = this.stateIdle;
                        (new RewardDialog(this.rewardList, this.rewardType)).show();
                    }
                } else if (this.selectedBox == this.typeThird) {
                    this.arrangeSlots(this.typeThird);
                    if (this.spinState == this.stateSpinning) {
                        this.playSlotAnimation(this.typeSecond, 11, 1);
                        this.spinState = (byte) (this.stateSpinning + 1);
                    } else if (this.spinState == (byte) (this.stateSpinning + 1) && this.boxSprites[2].getAnimator().isFinished()) {
                        this.playSlotAnimation(this.typeSecond, 10, -1);
                        this.spinState = this.stateIdle;
                        (new RewardDialog(this.rewardList, this.rewardType)).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places all three slots from their current angles. Each pattern from 0 to 2 calls
     * positionSlot for every slot, differing only in order; any other value places nothing.
     */
    private void arrangeSlots(int pattern) {
        if (pattern == this.typeFirst) {
            this.positionSlot(this.typeThird);
            this.positionSlot(this.typeFirst);
            this.positionSlot(this.typeSecond);
        } else if (pattern == this.typeSecond) {
            this.positionSlot(this.typeFirst);
            this.positionSlot(this.typeSecond);
            this.positionSlot(this.typeThird);
        } else if (pattern == this.typeThird) {
            this.positionSlot(this.typeSecond);
            this.positionSlot(this.typeFirst);
            this.positionSlot(this.typeThird);
        }

    }

    /**
     * Maps the slot's angle onto an ellipse with radii 230 and 45, centred at the screen centre
     * and y 110. For example, -30 degrees gives x = centre + 199 and y = 110 - 22 = 88, because
     * the int cast truncates toward zero. Nothing happens before the sprites exist.
     */
    private void positionSlot(int slot) {
        if (this.boxSprites != null && this.boxSprites[slot + 1] != null) {
            this.boxSprites[slot + 1].setX(GameActivity.getDesignWidth() / 2 + (int) ((double) this.orbitRadiusX * Math.cos(Math.toRadians((double) this.slotAngles[slot]))));
            this.boxSprites[slot + 1].setY(110 + (int) ((double) this.orbitRadiusY * Math.sin(Math.toRadians((double) this.slotAngles[slot]))));
        }

    }

    /**
     * Rebuilds the prize strip and texts for the front box. index picks the prize group while the
     * texts use selectedBox; layout passes selectedBox, and initViews passes 0. Nothing happens
     * unless prizeGroups has entries, and boxes and the buttons must already exist.
     */
    private void refreshPrizes(int index) {
        if (this.prizeGroups != null && this.prizeGroups.size() != 0) {
            if (this.prizeCells != null && this.prizeCells.length != 0 && this.scrollPanel != null) {
                // Old cells come off the strip first, so cells from the previous box do not stay
                // on it.
                this.scrollPanel.removeChildren(this.prizeCells);
            }

            // With fewer than three boxes the third position has no data. Both buttons are
            // disabled and only a message is shown, which leaves the strip empty.
            if (this.boxes.size() < 3 && this.selectedBox == 2) {
                this.priceButton.setTouchable(false);
                this.openButton.setTouchable(false);
                this.messageLabel.setText("活动宝箱尚未开启!\r", UiStyles.FONT_SIZE_22);
            } else {
                int index7;
                // Kind 2 gets a double-width price button with an added suffix; other kinds use
                // the plain bitmap width.
                if (((BoxInfo) this.boxes.get(this.selectedBox)).getKind() == 2) {
                    this.priceButton.setWidth(this.buttonBitmap.getWidth() << 1);
                    this.priceButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getLabel() + "（赠5次）");
                } else {
                    this.priceButton.setWidth(this.buttonBitmap.getWidth());
                    this.priceButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getLabel());
                }

                // Re-enables the buttons that the short-list case may have disabled.
                this.priceButton.setTouchable(true);
                this.openButton.setTouchable(true);
                this.currentPrizes = (HashMap) this.prizeGroups.get(index);
                this.messageLabel.setText("每开启一次 \r" + ((BoxInfo) this.boxes.get(this.selectedBox)).getCode() + "\r需要支付：\r" + ((BoxInfo) this.boxes.get(this.selectedBox)).getNote() + " \r将有机会获得：\r",UiStyles.FONT_SIZE_22);
                // The first colour alternates, so segments 1 and 3 stand apart from segments 0, 2
                // and 4.
                this.messageLabel.setSegmentColor(0, -1, -8378616);
                this.messageLabel.setSegmentColor(1, -256, -8378616);
                this.messageLabel.setSegmentColor(2, -1, -8378616);
                this.messageLabel.setSegmentColor(3, -256, -8378616);
                this.messageLabel.setSegmentColor(4, -1, -8378616);
                this.openButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getName());
                this.priceButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getLabel());
                if (((BoxInfo) this.boxes.get(this.selectedBox)).getKind() == 2) {
                    this.priceButton.setWidth(this.buttonBitmap.getWidth() << 1);
                    this.priceButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getLabel() + "（赠五次）");
                } else {
                    this.priceButton.setWidth(this.buttonBitmap.getWidth());
                    this.priceButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getLabel());
                }

                if (this.currentPrizes != null && this.currentPrizes.size() != 0) {
                    // Entries are read by the keys "0" to size-1, so the map must use exactly
                    // those keys.
                    this.prizeCells = new LabelOverlay[this.currentPrizes.size()];

                    for (index7 = 0; index7 < this.prizeCells.length; ++index7) {
                        this.prizeCells[index7] = new LabelOverlay(160, 80, ((Item2) this.currentPrizes.get(String.valueOf(index7))).getIcon(), ((Item2) this.currentPrizes.get(String.valueOf(index7))).getName(), ((Item2) this.currentPrizes.get(String.valueOf(index7))).getQualityColor());
                        // Cell i sits at x = i times the cell width, vertically centred in the
                        // strip.
                        this.prizeCells[index7].setPosition(this.prizeCells[index7].getWidth() * index7, this.scrollPanel.getHeight() >> 1);
                        this.prizeCells[index7].setAnchorFlags(6);
                    }

                    this.scrollPanel.addChildren(this.prizeCells);
                    // Wide content starts at 20 and auto-scrolls; narrower content is centred. The
                    // subtraction binds before the shift, so root 800 with three 160-wide cells
                    // (480) gives an offset of 160.
                    if (this.scrollPanel.getContentWidth() > this.root.getWidth()) {
                        this.scrollOffset = 20;
                    } else {
                        this.scrollOffset = this.root.getWidth() - this.scrollPanel.getContentWidth() >> 1;
                    }

                    this.scrollPanel.setPosition(this.scrollOffset, 0);
                    this.scrollPanel.setWidth(this.prizeCells.length * this.prizeCells[0].getWidth());
                }

            }
        }
    }

    /**
     * Builds the widget tree under root and loads its bitmaps. It reads boxes.get(selectedBox), so
     * boxes must be set and non-empty first, and it ends by filling the strip.
     */
    private void initViews() {
        this.root = new Panel(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
        this.root.setVisible(false);
        this.closeButton = new TextLabel(this.root.getWidth() - (ResourceCache.getUiBitmap(60).getWidth() - 3 >> 1), ResourceCache.getUiBitmap(60).getHeight() >> 1);
        this.closeButton.setImages(ResourceCache.getUiBitmap(77), ResourceCache.getUiBitmap(78));
        this.closeButton.setAnchorFlags(3);
        this.root.addChild(this.closeButton);
        this.coinBitmap = ResourceCache.getUiBitmap(266);
        // Currency strip, 350 wide, anchored near the right edge and drawn from the coin bitmap;
        // drawCountIcon also uses that bitmap's size.
        Panel panel = new Panel(this.root.getWidth() - 50, 15, 350, this.coinBitmap.getHeight());
        panel.setAnchorFlags(24);
        panel.setCacheType((byte) 6);
        panel.setFrameA(this.coinBitmap);
        this.root.addChild(panel);
        this.buttonBitmap = ResourceCache.getUiBitmap(317);
        // The open button sits left of centre and the price button right of it, both anchored 10
        // pixels above the bottom.
        this.openButton = new TextLabel((this.root.getWidth() >> 1) - 150, this.root.getHeight() - 10);
        this.openButton.setAnchorFlags(36);
        this.openButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getName());
        this.openButton.setFont(UiStyles.FONT_SIZE_18);
        this.openButton.setImage(this.buttonBitmap);
        this.root.addChild(this.openButton);
        this.priceButton = new TextLabel((this.root.getWidth() >> 1) + 55, this.root.getHeight() - 10, this.buttonBitmap.getWidth(), this.buttonBitmap.getHeight());
        this.priceButton.setAnchorFlags(36);
        this.priceButton.setCacheType((byte) 22);
        this.priceButton.setFrameA(this.buttonBitmap);
        this.priceButton.setText(((BoxInfo) this.boxes.get(this.selectedBox)).getLabel());
        this.priceButton.setFont(UiStyles.FONT_SIZE_18);
        this.root.addChild(this.priceButton);
        // The prize area is 150 tall, sits above the buttons, and spans the width minus 15-pixel
        // margins.
        Panel prizeBackground = new Panel(15, this.root.getHeight() - this.openButton.getHeight() - 20, this.root.getWidth() - 30, 150);
        prizeBackground.setAnchorFlags(36);
        prizeBackground.setCacheType((byte) 1);
        prizeBackground.setTints(new int[]{1879048192});
        this.root.addChild(prizeBackground);
        Panel borderDrawer = new Panel(0, 0, prizeBackground.getWidth(), prizeBackground.getHeight());
        borderDrawer.setAnchorFlags(20);
        borderDrawer.setTouchable(false);
        borderDrawer.setCacheType((byte) 26);
        borderDrawer.setFrameA(ResourceCache.getUiBitmap(400));
        prizeBackground.addChild(borderDrawer);
        // This local scrollPanel is the fixed viewport inside the border, inset 8 pixels at the
        // sides and 40 at the top. It is distinct from the field of the same name.
        Panel scrollPanel = new Panel(8, 40, borderDrawer.getWidth() - 16, borderDrawer.getHeight() - 48);
        scrollPanel.setTouchable(false);
        scrollPanel.setCacheType((byte) 1);
        scrollPanel.setTints(new int[]{1879048192});
        borderDrawer.addChild(scrollPanel);
        // Animation "43" is created hidden; clearSelection recycles it.
        AnimatedButton spriteAnimation = new AnimatedButton(ResourceCache.getAnimation("43"), prizeBackground.getAnchorX(), prizeBackground.getAnchorY());
        spriteAnimation.getAnimator().setAction(0);
        spriteAnimation.getAnimator().setLoopCount(-1);
        spriteAnimation.getAnimator().play();
        spriteAnimation.setVisible(false);
        this.root.addChild(spriteAnimation);
        // The field scrollPanel is the moving strip of prize cells inside that viewport; layout
        // shifts its x to scroll it.
        this.scrollPanel = new Panel(0, 0, this.root.getWidth(), scrollPanel.getHeight());
        this.scrollPanel.setAnchorFlags(20);
        this.scrollPanel.setTouchable(false);
        scrollPanel.addChild(this.scrollPanel);
        // borderDrawer is already attached at this point, so its screen y is used to place the
        // message 15 pixels lower.
        this.messageLabel = new TextLabel2(this.root.getWidth() >> 1, borderDrawer.getScreenY() + 15);
        this.messageLabel.setAnchorFlags(17);
        this.root.addChild(this.messageLabel);
        this.touchArea = new Panel(0, 45, this.root.getWidth(), 220);
        this.touchArea.setVisible(false);
        this.root.addChild(this.touchArea);
        this.background = ResourceCache.getUiBitmap(367);
        // Fills in the prizes for box 0, on the assumption that selectedBox is 0 here.
        this.refreshPrizes(0);
        this.ready = true;
        this.helpBitmap = ResourceCache.getUiBitmap(514);
    }

    /**
     * Turns every slot angle by 10 degrees per call in the animDirection sense and stops after 12
     * calls, a total of 120 degrees. Angles are not wrapped; cos and sin accept any value.
     */
    private void updateSpin() {
        if (this.animating) {
            int i;
            if (this.animDirection == 1) {
                for (i = 0; i < this.slotAngles.length; ++i) {
                    this.slotAngles[i] += this.spinStep;
                }

                ++this.animFrame;
                if (this.animFrame >= this.spinFrames) {
                    this.animating = false;
                    this.animFrame = 0;
                }
            }

            if (this.animDirection == 0) {
                for (i = 0; i < this.slotAngles.length; ++i) {
                    this.slotAngles[i] -= this.spinStep;
                }

                ++this.animFrame;
                if (this.animFrame >= this.spinFrames) {
                    this.animating = false;
                    this.animFrame = 0;
                }
            }
        }

    }

    /**
     * Releases the widget tree and drops references so createChild(0) can rebuild the scene. It
     * resets and clears the lists given to setBoxes, setPrizeGroups and beginReward, and recycles
     * animations "12" and "43" and UI bitmap 367.
     */
    @Override
    protected void clearSelection() {
        super.clearSelection();
        if (this.root != null) {
            this.root.release();
            this.root = null;
        }

        this.closeButton = null;
        this.background = null;
        this.coinBitmap = null;
        this.messageLabel = null;
        this.priceButton = null;
        this.openButton = null;
        if (this.scrollPanel != null) {
            this.scrollPanel.release();
            this.scrollPanel = null;
        }

        if (this.touchArea != null) {
            this.touchArea.release();
            this.touchArea = null;
        }

        int i;
        if (this.prizeCells != null) {
            for (i = 0; i < this.prizeCells.length; ++i) {
                this.prizeCells[i].release();
                this.prizeCells[i] = null;
            }

            this.prizeCells = null;
        }

        // Goes back to box 0, which initViews relies on the next time the scene is built.
        this.selectedBox = 0;
        if (this.boxes != null) {
            for (i = 0; i < this.boxes.size(); ++i) {
                ((BoxInfo) this.boxes.get(i)).reset();
            }

            this.boxes.clear();
            this.boxes = null;
        }

        if (this.prizeGroups != null) {
            for (i = 0; i < this.prizeGroups.size(); ++i) {
                // Items are reached by the keys "0" to size-1, the same way refreshPrizes reads
                // them.
                for (int j = 0; j < ((HashMap) this.prizeGroups.get(i)).size(); ++j) {
                    ((Item2) ((HashMap) this.prizeGroups.get(i)).get(String.valueOf(j))).reset();
                }

                ((HashMap) this.prizeGroups.get(i)).clear();
            }

            this.prizeGroups.clear();
            this.prizeGroups = null;
        }

        this.ready = false;
        if (this.currentPrizes != null) {
            this.currentPrizes.clear();
            this.currentPrizes = null;
        }

        if (this.spriteFrames != null) {
            ResourceCache.recycleAnimation("12");
            this.spriteFrames = null;
        }

        // The sprites were added to root, which was released above; here they are only dropped.
        if (this.boxSprites != null) {
            for (i = 0; i < this.boxSprites.length; ++i) {
                this.boxSprites[i] = null;
            }

            this.boxSprites = null;
        }

        this.spinState = this.stateIdle;
        this.helpBitmap = null;
        ResourceCache.recycleAnimation("43");
        ResourceCache.recycleUiBitmap(367);
        if (this.rewardList != null) {
            for (i = 0; i < this.rewardList.size(); ++i) {
                ((Item2) this.rewardList.get(i)).reset();
            }

            this.rewardList.clear();
            this.rewardList = null;
        }

        this.buttonBitmap = null;
    }
}
