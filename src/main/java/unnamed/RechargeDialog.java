/*
 * A payment dialog that offers voucher or coin payment for one purchase. setCosts stores both
 * prices and shows them on the two option rows, and showMessage puts the purchase text in the body
 * panel. update polls the buttons each frame: confirm reports result 0 to the listener, close
 * dismisses, and pressing an option switches coinMode, which getPayMode turns into 13 or 12.
 * tryPay and canPay compare those prices with the player's balances, and tryPay also opens a
 * recharge prompt when the balance falls short.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

/**
 * 支付界面.<br>
 * 可选择代金券或金币支付.
 */
public class RechargeDialog extends TipPanel {

    /** 消息标签.显示花费金钱数目 */
    private TextLabel2 messageLabel;
    /** 主体 */
    private Panel body;
    /** 代金券支付 */
    private TextLabel voucherOption;
    /** 金币支付 */
    private TextLabel coinOption;
    /** 代金券数目 */
    private TextLabel2 voucherLabel;
    /** 金币数目 */
    private TextLabel2 coinLabel;
    /** 关闭按钮 */
    private TextLabel cancelButton;
    /** 确定按钮 */
    private TextLabel confirmButton;
    /** 代金券费用 */
    private int voucherCost;
    /** 金币费用 */
    private int coinCost;
    /** true,选择代金券支付;false,选择金币支付 */
    private boolean coinMode;

    public RechargeDialog() {

        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 330, 335);

        Bitmap bitmap = ResourceCache.getUiBitmap(59);

        setAnchorFlags(3);
        setCacheType((byte) 41);
        setFrames(new Bitmap[] { bitmap, null, ResourceCache.getUiBitmap(95), ResourceCache.getUiBitmap(157), ResourceCache.getUiBitmap(171), });
        setVisible(false);

        body = new Panel((getWidth() >> 1), (bitmap.getHeight() + 15), (getWidth() - 20), 135);
        body.setAnchorFlags(17);
        body.setCacheType((byte) 20);
        body.setTints(new int[] { 0xFF010941, 0xFF0C539E });
        body.setCacheOffsets(2, 2);
        body.setCacheParamA(2);
        body.setVisible(false);
        addChild(body);

        TextLabel2 item = new TextLabel2((getWidth() >> 1), body.getBottomEdge() + 5);
        item.setVisible(false);
        item.setText("需要支付：", UiStyles.FONT_SIZE_22);
        item.setAnchorFlags(17);
        addChild(item);

        int y = item.getBottomEdge() + 10;

        // 创建选项
        Panel row = new Panel(15, y, 0, 0);
        row.setAnchorFlags(20);
        row.setVisible(false);
        TextLabel option = voucherOption = new TextLabel();
        option.setImage(ResourceCache.getUiBitmap(160));
        // The price panel sits 8 px right of the option image and holds a small image and the
        // price label.
        Panel panel = new Panel(option.getRightEdge() + 8, 0, 105, 35);
        panel.setVisible(false);
        panel.setCacheType((byte) 20);
        panel.setCacheOffsets(0, 0);
        panel.setCacheParamA(1);
        panel.setTints(new int[] { 0xFF00010A, 0xFF484C57 });
        TextLabel check = new TextLabel(5, (panel.getHeight() >> 1));
        check.setAnchorFlags(6);
        check.setImage(ResourceCache.getUiBitmap(183));
        check.setVisible(false);
        panel.addChild(check);
        item = voucherLabel = new TextLabel2(check.getRightEdge() + 2, panel.getHeight() >> 1);
        item.setText("未设置", UiStyles.FONT_SIZE_16F);
        item.setAnchorFlags(6);
        item.setTextColor(0xFFFFF000);
        item.setVisible(false);
        panel.addChild(item);
        row.addChild(option);
        row.addChild(panel);
        // 调整选项的大小和位置
        row.setSize(row.getContentWidth(), row.getContentHeight());
        // The row is first created with zero size and only sized to its content after both
        // children are added, since that size is measured from them. Its children are then
        // re-centred on the row's half height.
        option.setY((row.getHeight() >> 1));
        check.setY((row.getHeight() >> 1));
        item.setY((row.getHeight() >> 1));
        option.setAnchorFlags(6);
        check.setAnchorFlags(6);
        item.setAnchorFlags(6);

        // The coin row mirrors the voucher row but is placed at width minus 15 instead of 15.
        Panel row2 = new Panel((getWidth() - 15), y, 0, 0);
        row2.setAnchorFlags(24);
        row2.setVisible(false);
        option = coinOption = new TextLabel();
        option.setImage(ResourceCache.getUiBitmap(160));
        panel = new Panel(option.getRightEdge() + 8, 0, 105, 35);
        panel.setVisible(false);
        panel.setCacheType((byte) 20);
        panel.setCacheOffsets(0, 0);
        panel.setCacheParamA(1);
        panel.setTints(new int[] { 0xFF00010A, 0xFF484C57 });
        check = new TextLabel(5, (panel.getHeight() >> 1));
        check.setAnchorFlags(6);
        check.setImage(ResourceCache.getUiBitmap(182));
        check.setVisible(false);
        panel.addChild(check);
        item = coinLabel = new TextLabel2(check.getRightEdge() + 2, 0);
        item.setText("未设置", UiStyles.FONT_SIZE_16F);
        item.setAnchorFlags(6);
        item.setTextColor(0xFF5ABDEA);
        item.setVisible(false);
        panel.addChild(item);
        row2.addChild(option);
        row2.addChild(panel);
        // 调整选项的大小和位置
        row2.setSize(row2.getContentWidth(), row2.getContentHeight());
        option.setY((row2.getHeight() >> 1));
        check.setY((row2.getHeight() >> 1));
        item.setY((row2.getHeight() >> 1));
        option.setAnchorFlags(6);
        check.setAnchorFlags(6);
        item.setAnchorFlags(6);

        // 添加选项
        addChild(row);
        addChild(row2);

        // 关闭按钮
        cancelButton = new TextLabel((getWidth() - 2), (bitmap.getHeight() >> 1));
        cancelButton.setImages(ResourceCache.getUiBitmap(57), ResourceCache.getUiBitmap(58));
        cancelButton.setAnchorFlags(10);
        addChild(cancelButton);

        // 确定按钮
        confirmButton = new TextLabel((getWidth() >> 1), (getHeight() - 15));
        confirmButton.setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
        confirmButton.setText("确定");
        confirmButton.setAnchorFlags(33);
        confirmButton.setPlainColor(0xffffffff);
        addChild(confirmButton);

        // setPayMode acts only when the mode changes. coinMode is still false here, so this call
        // selects voucher payment and sets both option images.
        setPayMode(true);
    }

    /**
     * 设置支付方式.
     * 
     * @param mode <code>true</code>,代金券支付;<code>false</code>,金币支付
     */
    private void setPayMode(boolean mode) {
        // Calls with the current mode do nothing. Otherwise the option matching the new mode gets
        // image 161 and the other gets 160.
        if (coinMode != mode) {
            coinMode = mode;
            if (mode) {
                voucherOption.setImage(ResourceCache.getUiBitmap(161));
                coinOption.setImage(ResourceCache.getUiBitmap(160));
            } else {
                voucherOption.setImage(ResourceCache.getUiBitmap(160));
                coinOption.setImage(ResourceCache.getUiBitmap(161));
            }
        }
    }

    public Panel getBody() {
        return body;
    }

    /**
     * 设置金钱/代金卷的数目.
     * 
     * @param coin 金钱数目
     * @param voucher 代金卷数目
     */
    public void setCosts(int coin, int voucher) {
        voucherCost = voucher;
        coinCost = coin;

        // The null checks let costs still be stored after release has cleared the labels.
        if (voucherLabel != null) {
            voucherLabel.setText("" + voucher);
        }

        if (coinLabel != null) {
            coinLabel.setText("" + coin);
        }
    }

    /**
     * 检测余额是否不足.<br>
     * 不足时弹出充值提示框.
     * 
     * @return <code>true</code>,余额不足
     */
    public boolean tryPay(RechargeDialog rechargeDialog) {
        boolean close = false;
        if (rechargeDialog != null) {
            // The payment mode is read from the argument, while the prices come from this dialog.
            // Mode 12 falls short when gold is below the coin price. Mode 13 falls short only when
            // both vouchers and gold are below their prices. A null argument returns false and
            // shows nothing.
            byte mode = rechargeDialog.getPayMode();
            PlayerData player = PlayerData.getInstance();
            int voucher = player.getVouchers();
            int coin = player.getGold();
            switch (mode) {
                case 12:
                    if (coin < coinCost) {
                        close = true;
                    }
                    break;
                case 13:
                    if (voucher < voucherCost && coin < coinCost) {
                        close = true;
                    }
                    break;
            }
        }
        // On a shortfall, a message box offers recharge, wired to RefreshCloseListener with this
        // dialog and the argument, plus a close button with no listener.
        if (close) {
            MessageBox msgBox = new MessageBox();
            msgBox.setMessage("代金券或金币不足" + "\n" + "无法支付！");
            msgBox.setPositiveButton("充值", new RefreshCloseListener(this, rechargeDialog));
            msgBox.setNegativeButton("关闭", null);
            msgBox.show();
        }
        return close;
    }

    @Override
    public void update() {
        super.update();
        // Only one action runs per frame, and confirm takes priority over close. The option checks
        // use the pressed state, not the clicked state.
        if (confirmButton.isClicked()) {
            if (listener != null) {
                listener.onResult(this, 0);
            }
        } else if (cancelButton.isClicked()) {
            dismiss();
        } else if (voucherOption.isPressed()) {
            setPayMode(true);
        } else if (coinOption.isPressed()) {
            setPayMode(false);
        }
    }

    /**
     * 设置消息.
     * 
     * @param message
     */
    public void showMessage(String message) {
        // The label is built once, centred in the body and 10 px narrower than it; its initial
        // text is replaced at once by message.
        if (messageLabel == null) {
            messageLabel = new TextLabel2((body.getWidth() >> 1), (body.getHeight() >> 1), (body.getWidth() - 10));
            messageLabel.setText("学习必杀技。\n学习时间：40分钟\n需支付:");
            messageLabel.setAnchorFlags(3);
            messageLabel.setTextAlign(3);
            messageLabel.setVisible(false);
        }
        messageLabel.setText(message, UiStyles.FONT_SIZE_20);
        // Adding the label only when it has no parent keeps repeated calls from attaching it
        // twice.
        if (messageLabel.getParent() == null) {
            body.addChild(messageLabel);
        }
    }

    /**
     * 代金券支付时,代金券不足但金币足够.<br>
     * 
     * @return <code>true</code>,代金券不足且金币足够;<code>false</code>,其他情况
     */
    public boolean canPay() {
        boolean value = false;
        // In mode 12 the method returns false without reading any balances.
        byte mode = getPayMode();
        if (mode == 13) {
            // 使用代金券支付
            // 检查金钱/代金券是否足够
            PlayerData player = PlayerData.getInstance();
            int voucher = player.getVouchers();
            int coin = player.getGold();
            int cost = voucherCost;
            DebugLog.log("支付代金：" + cost + "_拥有代金：" + voucher + "_拥有金币：" + coin);
            // The coin balance is compared with the gold price: a cost of 30 vouchers or 50 coins
            // with 20 vouchers and 50 coins gives true, with 20 vouchers and 30 coins false.
            if (cost > voucher && coin >= coinCost) {
                value = true;
            }
        }
        return value;
    }

    @Override
    public void release() {
        // Costs and pay mode are left unchanged; only the widget references are dropped.
        super.release();
        body = null;
        voucherOption = null;
        coinOption = null;
        cancelButton = null;
        messageLabel = null;
        coinLabel = null;
        voucherLabel = null;
        confirmButton = null;
    }

    /**
     * 获取支付方式.<br>
     * 
     * @return 支付方式,13为代金券支付,12为金币支付
     */
    public byte getPayMode() {
        // coinMode true gives 13 and false gives 12; these are the codes that tryPay and canPay
        // switch on.
        return coinMode ? (byte) 13 : (byte) 12;
    }

    public TextLabel getButton() {
        // Gives callers the confirm button.
        return confirmButton;
    }

    
}
