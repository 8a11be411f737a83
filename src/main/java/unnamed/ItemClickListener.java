/*
 * Turns the quantity from a QuantityDialog into an action on the owner's selected item. The count
 * is checked against the item's stock first. Result 0 asks for confirmation in a MessageBox; its
 * positive button stores item and count in the InputController singleton and sends message 8/4.
 * Result 1 does one of three things: it lists a reward group's children in a RewardDialog, shows
 * an ItemIndexDialog for group type 6, or stores item and count and sends 8/5.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * 物品点击监听|验货
 */
class ItemClickListener implements ResultListener2 {
    final BattleScreen owner;

    ItemClickListener(BattleScreen mail) {
        this.owner = mail;
    }

    @Override
    public void onResult(final TipPanel sourcePanel, int result) {
        // The source panel must be a QuantityDialog; any other TipPanel throws ClassCastException
        // here.
        QuantityDialog qtiDialog = (QuantityDialog) sourcePanel;
        final short count = (short) qtiDialog.getQuantity();// 使用次数
        final Item2 item = owner.getSelectedItem();
        // Example: with 5 in stock, counts 1 to 5 pass, while 0 or 6 show a message box and stop
        // before any request is sent.
        if (count <= 0 || count > item.getCount()) {// 数量不大于0或者超过物品总数
            MessageBox.show("");
            return;
        }
        switch (result) {
            case 0:
                // 确认提示框
                MessageBox confirm = new MessageBox();
                confirm.setMessage(item.getName() + "" + count + "?");
                // Item and count are captured as finals, so this listener uses the values checked
                // above even if the owner's selection changes before the button is pressed.
                confirm.setPositiveButton("", new ResultListener2() {
                    @Override
                    public void onResult(TipPanel source, int code) {
                        InputController inputCtrl = InputController.getInstance();
                        // Item and quantity go into the shared InputController before sendMessage;
                        // every send path in this class keeps that order.
                        inputCtrl.setItem(item);
                        inputCtrl.setQuantity(count);
                        ConnectionManager.getInstance().sendMessage((byte) 8, (byte) 4);
                        // The quantity dialog is dismissed only from this positive-button path.
                        qtiDialog.dismiss();
                    }
                });
                confirm.setNegativeButton("", null);
                confirm.show();
                break;
            case 1:
                if (item.getColorType() == 1) {// 奖励单位
                    // Colour type 1 is handled as a RewardGroup, so the cast needs every such item
                    // to be one.
                    RewardGroup rewardGroup = (RewardGroup) item;
                    Item2[] children = rewardGroup.getChildren();
                    if (children != null && children.length > 0) {// 奖励包
                        // A non-empty children array is shown in a RewardDialog stored in
                        // owner.overlay, which replaces the previous overlay reference. This path
                        // sends no request.
                        List itemList = Arrays.asList(children);
                        owner.overlay = new RewardDialog(itemList, (byte) 2);
                        owner.overlay.setTitle(item.getName());
                        owner.overlay.setSelectedItem(item);
                        owner.overlay.show();
                        // 新手引导
                        NoviceGuide guide = NoviceGuide.getInstance();
                        if (guide.isEnabled()) {
                            // Opening a reward pack moves the novice guide to step 65 only when
                            // the guide is enabled and at step 64.
                            if (guide.getCurrentId() == 64) {
                                NoviceGuide.getInstance().goToStep(65);
                            }
                        }
                    } else {
                        // A childless group of type 6 opens an ItemIndexDialog keyed by the item
                        // id and returns without a request.
                        if (rewardGroup.getType() == 6) {// 类型为6的不用发请求
                            ItemIndexDialog indexDia = new ItemIndexDialog();
                            indexDia.setIndex(item.getId());
                            indexDia.show();
                            return;
                        }
                        InputController inputCtrl = InputController.getInstance();
                        inputCtrl.setItem(item);
                        inputCtrl.setQuantity(count);
                        ConnectionManager.getInstance().sendMessage((byte) 8, (byte) 5);
                    }
                } else {// 普通物品
                    InputController inputCtrl = InputController.getInstance();
                    inputCtrl.setItem(item);
                    inputCtrl.setQuantity(count);
                    ConnectionManager.getInstance().sendMessage((byte) 8, (byte) 5);
                }
                break;
        }
    }
}
