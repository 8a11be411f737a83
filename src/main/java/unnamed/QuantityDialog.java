/*
 * Item dialog that adds a numeric field with minus and plus buttons for choosing a quantity from 1
 * up to the item's count. Setting the item or its info rebuilds the controls and resets the
 * quantity to 1. update() handles single taps, and also repeats a step each 100 ms while a button
 * is held. getQuantity() reads the field text rather than the cached count.
 */
package unnamed;

/**
 * 设置物品数量的弹出框
 */
public class QuantityDialog extends ItemInfoDialog {
    
    /**
     * 增加数量
     */
    private TextLabel increaseButton;
    
    /**
     * 减少数量
     */
    private TextLabel decreaseButton;
    
    /**
     * 数量输入框
     */
    private TextInputWidget quantityField;
    
    /**
     * 数量
     */
    private int quantity;
    
    /**
     * 上次重复时间
     */
    private long lastRepeatTime;
    
    /**
     * Widgets are created only once but re-added whenever they lost their parent. The cached
     * quantity and the field are always reset to 1, and because this runs from both setItem and
     * setItemInfo it must stay idempotent.
     */
    private void initComponents() {
        //数量
        if (quantityField == null) {
            // Horizontally at half the dialog width, 10 px below the panel.
            quantityField = new TextInputWidget(getWidth() >> 1, panel.getBottomEdge() + 10, 160, 30);
            quantityField.setAnchorFlags(17);
            // Four digits caps typed values at 9999.
            quantityField.setMaxLength(4);
            quantityField.setAlign(3);
            quantityField.setFont(UiStyles.FONT_SIZE_14);
            quantityField.setText("1");//初始值为1
            quantityField.setNumeric();
            quantityField.setTextColor(-1);
            quantityField.setCacheType((byte) 6);
            quantityField.setFrameA(ResourceCache.getUiBitmap(56));
        }
        if (quantityField.getParent() == null) {
            addChild(quantityField);
        }
        quantity = 1;
        
        //减少
        if (decreaseButton == null) {
            // Placed 10 px left of the field's anchor and level with the field's vertical middle
            // plus 2; the plus button mirrors this 10 px past the right edge.
            decreaseButton = new TextLabel(quantityField.getAnchorX() - 10,
                    quantityField.getAnchorY() + (quantityField.getHeight() >> 1) + 2);
            decreaseButton.setAnchorFlags(10);
            decreaseButton.setImages(ResourceCache.getUiBitmap(149),
                    ResourceCache.getUiBitmap(154));
        }
        if (decreaseButton.getParent() == null) {
            addChild(decreaseButton);
        }
        
        //增加
        if (increaseButton == null) {
            increaseButton = new TextLabel(quantityField.getRightEdge() + 10,
                    quantityField.getAnchorY() + (quantityField.getHeight() >> 1) + 2);
            increaseButton.setAnchorFlags(6);
            increaseButton.setImages(ResourceCache.getUiBitmap(155),
                    ResourceCache.getUiBitmap(148));
        }
        if (increaseButton.getParent() == null) {
            addChild(increaseButton);
        }
        quantityField.setText("" + quantity);
        updateButtonStates();
    }
    
    /**
     * 根据物品状态，设置按钮的可触状态
     */
    private void updateButtonStates() {
        // Only the "使用" and "摧毁" labels can be disabled: "使用" when the item is not visible and
        // "摧毁" when it is not locked. Buttons with any other label are always re-enabled.
        if (rightButton != null) {//监测是否还有可使用物品
            rightButton.setTouchable(true);
            if (rightButton.getText().equals("使用")) {
                if (!item.isVisible()) {//物品不可使用
                    rightButton.setTouchable(false);
                }
            }
        }
        if (leftButton != null) {
            leftButton.setTouchable(true);
            if (leftButton.getText().equals("摧毁")) {
                if (!item.isLocked()) {
                    leftButton.setTouchable(false);
                }
            }
        }
    }
    
    @Override
    public void setItem(Item2 item) {
        super.setItem(item);
        initComponents();
    }
    
    @Override
    public void setMessage(String msg) {
        // This dialog never shows a message, so any text passed in is dropped.
        message = null;
        DebugLog.log("PropsLookFunctionDialog中不支持提示显示。");
    }
    
    @Override
    public void setItemInfo(String name, String description, int price) {
        super.setItemInfo(name, description, price);
        initComponents();
    }
    
    @Override
    public void update() {
        super.update();
        if (increaseButton != null && increaseButton.isClicked()) {//增加数量
            try {
                // If the text is not a number, a toast is shown and the step uses the last cached
                // quantity. With a count of 5 and a field of "5", the value becomes 6, is clamped
                // to 5, and the toast names the item.
                quantity = Integer.parseInt(quantityField.getText());
            } catch (Exception e) {
                GraphicsUtil.showToast("请输入数字！");
            }
            quantity++;
            if (quantity > item.getCount()) {//增加后的数量超出物品的数量
                quantity = item.getCount();
                GraphicsUtil.showToast("您只拥有" + quantity + "个[" + item.getName() + "]");
            }
            quantityField.setText("" + quantity);
        } else if (decreaseButton != null
                && decreaseButton.isClicked()) {//减少数量
            try {
                quantity = Integer.parseInt(quantityField.getText());
            } catch (Exception e) {
                GraphicsUtil.showToast("请输入数字！");
            }
            quantity--;
            // The tap floor is 1; e.g. "0" becomes -1 and is then set to 1.
            if (quantity <= 1) {
                quantity = 1;
            }
            quantityField.setText("" + quantity);
        }
        
        //减少
        if (decreaseButton != null) {
            if (decreaseButton.isPressed()) {
                // A press restarts the timer, so a hold starts repeating only after more than 100
                // ms.
                lastRepeatTime = System.currentTimeMillis();
            }
            
            // 长按时连续减少
            if (decreaseButton.isHovered() && System.currentTimeMillis() - lastRepeatTime > 100) {
                try {
                    if (quantity > 1) {
                        quantity = Integer.parseInt(quantityField.getText());
                        quantity--;
                        // The typed text may be below the cached count: never below 1, as a tap.
                        if (quantity < 1) {
                            quantity = 1;
                        }
                        quantityField.setText("" + quantity);
                        lastRepeatTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    quantity = 1;
                }
            }
        }
        
        //增加
        if (increaseButton != null) {
            if (increaseButton.isPressed()) {
                lastRepeatTime = System.currentTimeMillis();
            }
            
            // 长按时连续增加
            if (increaseButton.isHovered() && System.currentTimeMillis() - lastRepeatTime > 100) {
                try {
                    // Stops at the item count; if the text cannot be parsed, the cache becomes the
                    // count.
                    if (quantity < item.getCount()) {
                        quantity = Integer.parseInt(quantityField.getText());
                        quantity++;
                        if (quantity > item.getCount()) {
                            quantity = item.getCount();
                        }
                        quantityField.setText("" + quantity);
                        lastRepeatTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    quantity = item.getCount();
                }
            }
        }
    }
    
    public int getQuantity() {
        // Returns -1 when the field is empty or not numeric.
        int number = -1;
        try {
            number = Integer.parseInt(quantityField.getText());
        } catch (Exception e) {
        }
        return number;
    }
    
    @Override
    public void setLeftButton(String name) {
        super.setLeftButton(name);
        // Labels affect touchability, so the button states are re-checked after each label change.
        updateButtonStates();
    }
    
    @Override
    public void setRightButton(String name) {
        super.setRightButton(name);
        updateButtonStates();
    }
    
    @Override
    public void release() {
        super.release();
        // After release the widgets are rebuilt if setItem or setItemInfo is called again.
        increaseButton = null;
        decreaseButton = null;
        quantityField = null;
    }
}
