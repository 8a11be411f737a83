/*
 * Handles the dialog result whatever the selection: it sets the buy train type to 12 on the
 * protocol singleton, sends message 9/34 and dismisses the dialog.
 */
package unnamed;

class ResultCancelListener implements ResultListener2 {
    final GoldCouponBuyListener owner;
    final RechargeDialog action;

    ResultCancelListener(GoldCouponBuyListener goldCouponBuyListener, RechargeDialog dialog) {
        this.owner = goldCouponBuyListener;
        this.action = dialog;
    }

    @Override
    public void onResult(TipPanel panel, int selected) {
        BallHeroProtocol.getInstance().setBuyTrainType((byte) 12);
        ConnectionManager.getInstance().sendMessage((byte) 9, (byte) 34);
        this.action.dismiss();
    }
}
