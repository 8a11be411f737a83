/*
 * Displays the selected equipment: its icon, quality badge, name and enhancement level, each
 * positive property in up to two columns, and three gem lines for the list that owns it. Button
 * presses go to resultHandler as codes 99 to 102. setEquipped starts a one-shot animation over the
 * slot button and disables the inlay and reforge buttons. update drives tickAnimation, and when
 * the animation finishes the buttons are re-enabled and updateEquipped relabels the inlay button.
 * While the animation is visible, draw leaves out the slot icon and the gem text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 装备控件.<br>
 */
public class EquipmentDialog2 extends Widget {

    /** 当前装备 */
    private EquipmentData equipped;
    /** 镶嵌按钮 */
    private TextLabel inlayButton;
    /** 装备栏按钮 */
    private TextLabel slotButton;
    /** true,表示当前页面是镶嵌状态;false,表示当前页面是卸下状态 */
    private boolean inlayMode;
    /** 重铸按钮 */
    private TextLabel reforgeButton;
    /** 清空装备栏按钮 */
    private TextLabel clearButton;
    /** 标题 */
    private Bitmap headerImage;
    /** 装备栏动画 */
    private Animator animator;

    public EquipmentDialog2() {
        super();
        // 创建标题
        headerImage = ResourceCache.getUiBitmap(657);

        // 设置面板属性
        setSize(225, 310);
        setCacheType((byte) 30);
        setFrames(new Bitmap[] { headerImage, null, ResourceCache.getUiBitmap(96), });
        setTints(new int[] { 0x70000000, 0xFF0A2F8C, });
        setCacheOffsets(4, 4);
        setCacheParamA(2);
        setVisible(false);

        int width = getWidth() >> 1;
        int height = getHeight();

        // 镶嵌按钮
        TextLabel button = inlayButton = new TextLabel((width - 8), (height - 5));
        button.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        button.setAnchorFlags(40);
        button.setText("镶 嵌");
        button.setPlainColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
        button.setListener(this);
        addChild(button);
        // 重铸按钮
        button = reforgeButton = new TextLabel((width + 8), (height - 5));
        button.setImages(ResourceCache.getUiBitmap(103), ResourceCache.getUiBitmap(104));
        button.setAnchorFlags(36);
        button.setText("重 铸");
        button.setPlainColor(UiStyles.TEAM_COLOR_TABLES[3][0]);
        button.setListener(this);
        addChild(button);
        // 装备栏按钮
        button = slotButton = new TextLabel(20, (reforgeButton.getAnchorY() - 10));
        button.setImage(ResourceCache.getUiBitmap(624));
        button.setAnchorFlags(36);
        button.setListener(this);
        addChild(button);
        // 清空装备栏按钮
        button = clearButton = new TextLabel((slotButton.getRightEdge() - 4), (slotButton.getBottomEdge() - 4));
        button.setVisible(false);
        button.setImage(ResourceCache.getUiBitmap(625));
        button.setAnchorFlags(40);
        addChild(button);

        equipped = null;
        inlayMode = true;

        // The animator is started but hidden; it only shows after setEquipped.
        animator = new Animator(ResourceCache.getAnimation("126"));
        animator.setAction(0);
        animator.setLoopCount(1);
        animator.setVisible(false);
        animator.play();
    }

    /**
     * Runs from update each frame. When the animator reports finished, it is hidden and the two
     * buttons accept touches again. updateEquipped then re-reads the owner of the equipment stored
     * by setEquipped, which sets the inlay or unload label.
     */
    private void tickAnimation() {
        if (animator != null) {
            animator.update();
            if (animator.isFinished()) {
                animator.setVisible(false);
                inlayButton.setTouchable(true);
                reforgeButton.setTouchable(true);
                // 重新设置装备
                updateEquipped(equipped);
            }
        }
    }

    /**
     * 获取当前装备.
     * 
     * @return 当前装备
     */
    public EquipmentData getEquipped() {
        return equipped;
    }

    @Override
    public void draw(Canvas g, Paint paint) {
        super.draw(g, paint);
        // 绘画页面//先绘画 标题
        int x = getScreenX();
        int y = getScreenY();
        int width = getWidth();
        int height = getHeight();
        TextStyle2 font = UiStyles.FONT_SIZE_16F;
        GraphicsUtil.drawOutlinedString(g, font, "当前装备", x + (width >> 1), y + (headerImage.getHeight() >> 1), 0xff000000, 0xffaeadad, 3);
        // 绘画图标
        x += 20;
        // The icon frame sits 20 px right of and 35 px below the panel's top-left corner. The
        // equipment icon is centred in it and the quality badge goes at its bottom-right corner.
        y += 35;
        Bitmap ic = ResourceCache.getUiBitmap(34);
        GraphicsUtil.drawBitmap(g, paint, ic, x, y, 20);
        if (equipped != null) {
            int centerX = x + (ic.getWidth() >> 1);
            int centerY = y + (ic.getHeight() >> 1);
            if (equipped.getIcon() != null) {
                GraphicsUtil.drawBitmap(g, paint, equipped.getIcon(), centerX, centerY, 3);
            }
            ItemCardView.drawQualityBadge(equipped, g, paint, x + ic.getWidth(), y + ic.getHeight());
            // Name and level text start 20 px past the icon frame, just above and just below the
            // frame's vertical centre.
            x = getScreenX() + 20 + ic.getWidth() + 20;
            GraphicsUtil.drawText(g, font, equipped.getName(), equipped.getQualityColor(), x, centerY - 5, 36);
            GraphicsUtil.drawText(g, font, "强化等级：+" + (int) equipped.getCurrentLevel(), 0xffffffff, x, centerY + 5, 20);
        } else {
            GraphicsUtil.drawText(g, font, "未选中装备", 0xccffffff, getScreenX() + (width >> 1), getScreenY() + (height >> 1), 3);
        }
        // 绘画出装备属性
        x = getScreenX();
        y = getScreenY() + 35;
        // The property block begins 10 px under the icon frame, below a divider line as wide as
        // the panel minus 6.
        y = y + ic.getHeight() + 10;
        Bitmap frame = ResourceCache.getUiBitmap(630);
        BorderDrawer.drawLine(g, paint, frame, (getWidth() - 6), (x + 3), y);
        if (equipped != null) {
            x += 25;
            y += 10;
            byte[] propertys = equipped.getPropertyIds();
            // Up to four properties fit in one column with a 25 px indent; more use a 10 px indent
            // so two columns fit.
            if (equipped.getPropertyCount() <= 4) {
                x = getScreenX() + 25;
            } else {
                x = getScreenX() + 10;
            }
            if (propertys != null && propertys.length > 0) {
                int count = 0;
                int endY = y;
                for (byte i = 0; i < propertys.length; i++) {
                    // Entries with a value of zero or less are skipped and don't advance count, so
                    // the columns hold only shown properties.
                    if ((int) equipped.getPropertyValues()[i] > 0) {
                        // 超过4条属性时换到右半边
                        if (count == 4) {
                            // The fifth shown entry starts the second column at half the panel
                            // width, back at the first row's y. With six positive properties, four
                            // go on the left and two on the right.
                            x = getScreenX() + (getWidth() >> 1);
                            y = endY;
                        }
                        String name = EquipmentData.getTypeName(propertys[i]) + "：";
                        String value = "" + ((int) equipped.getPropertyValues()[i]);
                        int nameWidth = font.measureText(name);
                        GraphicsUtil.drawText(g, font, name, 0xff48a5d9, x, y, 20);
                        // The value is drawn right after the measured name width, so the two parts
                        // read as one line.
                        GraphicsUtil.drawText(g, font, value, 0xffffffff, x + nameWidth, y, 20);
                        y = y + (font.getLineHeight() + 2);
                        count++;
                    }
                }
            }
        }
        // 绘画镶嵌
        x = slotButton.getScreenX() + slotButton.getWidth() + 20;
        y = slotButton.getScreenY() - 10;
        ArrayList gems = null;
        if (equipped != null) {
            PagedItemList slot = equipped.getOwner();
            if (slot != null) {
                // The owner's gem list and icon are read only once the animation has ended; until
                // then gems stays null.
                if (!animator.isVisible()) {
                    gems = slot.getItems();
                    if (slot.getIcon() != null) {
                        GraphicsUtil.drawBitmap(g, paint, slot.getIcon(), slotButton.getScreenX()+(slotButton.getWidth()>>1), slotButton.getScreenY()+(slotButton.getHeight()>>1), 3);
                    }
                }
            }
        }
        font = UiStyles.FONT_SIZE_14;
        frame = ResourceCache.getUiBitmap(658);
        // Always three rows, each one frame height plus 3 px below the last. When gems are
        // present, rows past the list size read as not activated. With a null or empty list, only
        // the frames are drawn.
        for (int i = 0; i < 3; i++) {
            BorderDrawer.drawLine(g, paint, frame, 100, (x - 10), y);
            if (!animator.isVisible()) {
                if (gems != null && gems.size() > 0) {
                    if (i < gems.size()) {
                        GemSlot gem = (GemSlot) gems.get(i);
                        GraphicsUtil.drawText(g, font, gem.getTypeName() + "+" + gem.getLevel(), gem.getQualityColor(), x, y + (frame.getHeight() >> 1), 6);
                    } else {
                        GraphicsUtil.drawText(g, font, "未激活", 0xff676767, x, y + (frame.getHeight() >> 1), 6);
                    }
                }
            }
            y = y + frame.getHeight() + 3;
        }

        //动画
        if (animator != null) {
            animator.draw(g, paint);
        }
    }

    /**
     * 设置当前展示的装备.<br>
     * 
     * @param equipment 要展现的装备
     */
    public void setEquipped(EquipmentData equipment) {
        // The animation is placed at the horizontal centre and bottom of the slot button.
        int x = slotButton.getScreenX() + (slotButton.getWidth() >> 1);
        int y = slotButton.getScreenY() + (slotButton.getHeight() - 1);
        animator.setPosition(x, y);
        animator.setAction(0);
        animator.setLoopCount(1);
        animator.setVisible(true);
        animator.play();
        // The field changes at once, but inlayMode and the button label wait for tickAnimation to
        // call updateEquipped.
        equipped = equipment;
        inlayButton.setTouchable(false);
        reforgeButton.setTouchable(false);
    }

    @Override
    public void onPress(Widget2 widget) {
        super.onPress(widget);
        if (resultHandler != null) {
            // 根据不同类型的Action事件,统一用onAction这个事件
            if (widget == inlayButton) {
                // The inlay button reports 99 in inlay mode and 100 in unload mode; reforge
                // reports 101 and the slot button 102. Nothing is sent when resultHandler is null.
                resultHandler.handleResult(this, widget, (inlayMode ? 99 : 100));
            } else if (widget == reforgeButton) {
                resultHandler.handleResult(this, widget, 101);
            } else if (widget == slotButton) {
                resultHandler.handleResult(this, widget, 102);
            }
        }
    }

    /**
     * 更新当前页面的信息.<br>
     * 
     * @param equipment 需要显示的装备信息
     */
    public void updateEquipped(EquipmentData equipment) {
        equipped = equipment;
        if (equipped != null) {
            // Equipment with no owner list is not inlaid yet, so the button offers inlay and the
            // clear button is shown. With null equipment, the button offers inlay and the clear
            // button keeps its previous state.
            inlayMode = equipped.getOwner() == null;
            inlayButton.setText(inlayMode ? "镶 嵌" : "卸 下");
            // 显示或者隐藏清除按钮
            clearButton.setShown(inlayMode);
        } else {
            inlayMode = true;
            inlayButton.setText("镶 嵌");
        }
    }

    @Override
    public void update() {
        super.update();
        // Advances the equip animation after the base update on each frame.
        tickAnimation();
    }

    @Override
    public void release() {
        super.release();
        equipped = null;
        inlayButton = null;
        reforgeButton = null;
        slotButton = null;
        clearButton = null;
        headerImage = null;
        if (animator != null) {
            animator.release();
        }
    }

    
}
