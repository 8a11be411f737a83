package unnamed;

class ItemUseListener implements ResultListener2 {

    final PayConfirmListener2 owner;
    final RechargeDialog dialog;

    ItemUseListener(PayConfirmListener2 owner, RechargeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Pays the skill teaching with gold (pay mode 12): the teaching dialog's player and skill go
     * to module 11 before 11/6/115 is sent. It then closes this dialog and refreshes the teaching
     * dialog before dismissing it.
     */
    @Override
    public void onResult(TipPanel tipPanel, int result) {
        DataReader op = DataReader.getInstance();
        op.setPlayer(this.owner.dialog.player);
        op.setSkill(this.owner.dialog.selectedSkill);
        op.setPayMode((byte) 12);
        ConnectionManager.getInstance().sendMessageWithData((byte) 11, (byte) 6, (byte) 115);
        this.dialog.dismiss();
        this.owner.dialog.disposeDetail();
        this.owner.dialog.dismiss();
    }
}
