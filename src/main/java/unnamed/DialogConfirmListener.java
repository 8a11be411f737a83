package unnamed;

class DialogConfirmListener implements ResultListener2 {

    final CouponBuyListener owner;
    final RechargeDialog dialog;

    DialogConfirmListener(CouponBuyListener owner, RechargeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * selectedIndex is ignored. Any result sets gold pay mode 12 and type 1 on the shared
     * ItemRequest (module 10), sends, then closes the dialog.
     */
    @Override
    public void onResult(TipPanel widget, int selectedIndex) {
        ItemRequest r = ItemRequest.getInstance();
        r.setSubType((byte) 12);
        r.setLevel((byte) 1);
        ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 23);
        // 关闭窗口
        dialog.dismiss();
    }
}
