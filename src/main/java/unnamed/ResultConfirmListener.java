/*
 * Handles the dialog result whatever the selection: it dismisses and clears the owner's
 * sessionContext if one is open, sets heroTrainType to 12, sends message 9/18 with the owner's
 * primary data and dismisses the dialog.
 */
package unnamed;

class ResultConfirmListener implements ResultListener2 {
    final CoinBuyListener panel;
    final RechargeDialog action;

    ResultConfirmListener(CoinBuyListener coinBuyListener, RechargeDialog dialog) {
        this.panel = coinBuyListener;
        this.action = dialog;
    }

    @Override
    public void onResult(TipPanel panel, int selected) {
        if (this.panel.owner.sessionContext != null) {
            this.panel.owner.sessionContext.dismiss();
            this.panel.owner.sessionContext = null;
        }
        this.panel.owner.heroTrainType = 12;
        ConnectionManager.getInstance().sendMessageWithData((byte) 9, (byte) 18, this.panel.owner.primary);
        this.action.dismiss();
    }
}
