package unnamed;

class ConfirmRestartListener implements ResultListener2 {
    final ShopItemClickListener owner;
    final RechargeDialog callback;

    ConfirmRestartListener(ShopItemClickListener owner, RechargeDialog callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The result code is ignored. The gold pay mode (12) is set before the message is sent and
     * the dialog dismissed.
     */
    @Override
    public void onResult(TipPanel source, int result) {
        this.owner.owner.result = 12;
        ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 6);
        this.callback.dismiss();
    }
}
