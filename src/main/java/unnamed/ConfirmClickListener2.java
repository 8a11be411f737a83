/*
 * Responds to a dialog result by calling the WarehouseExpandDialog's checkFunds. Only when that
 * returns false does it send message 8/7 through ConnectionManager and dismiss the dialog.
 */
package unnamed;

class ConfirmClickListener2 implements ResultListener2 {
    final BattleScreen owner;
    final WarehouseExpandDialog dia;

    ConfirmClickListener2(BattleScreen mail, WarehouseExpandDialog dia) {
        this.owner = mail;
        this.dia = dia;
    }

    @Override
    public void onResult(TipPanel sourcePanel, int result) {
        if (!dia.checkFunds(dia)) {
            ConnectionManager.getInstance().sendMessage((byte) 8, (byte) 7);
            dia.dismiss();
        }
    }
}
