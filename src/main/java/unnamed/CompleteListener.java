package unnamed;

class CompleteListener implements ResultListener2 {

    final ItemBuyListener2 panel;
    final RechargeDialog dialog;

    CompleteListener(ItemBuyListener2 panel, RechargeDialog dialog) {
        this.panel = panel;
        this.dialog = dialog;
    }

    /**
     * Ignores sel: it always sets gold pay mode 12 on module 10, then sends 10/6, then closes the dialog.
     */
    @Override
    public void onResult(TipPanel panel, int sel) {
        ItemRequest.getInstance().setSubType((byte) 12);
        ConnectionManager.getInstance().sendMessage((byte) 10, (byte) 6);
        this.dialog.dismiss();
    }
}
