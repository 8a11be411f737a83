package unnamed;

class ItemUseListener implements ResultListener2 {

    final PayConfirmListener2 owner;
    final RechargeDialog dialog;

    ItemUseListener(PayConfirmListener2 owner, RechargeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Sends the item id and count as op 12, then sub-command 11/6/115. It then closes this dialog
     * and refreshes the outer panel before dismissing it.
     */
    @Override
    public void onResult(TipPanel tipPanel, int result) {
        ClubOp op = ClubOp.getInstance();
        op.put(this.owner.owner.itemId);
        op.put(this.owner.owner.itemCount);
        op.send((byte) 12);
        ConnectionManager.getInstance().sendSubCommand((byte) 11, (byte) 6, (byte) 115);
        this.dialog.dismiss();
        this.owner.owner.refresh();
        this.owner.owner.dismiss();
    }
}
