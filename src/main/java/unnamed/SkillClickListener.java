/*
 * Puts the owner's selected item in the InputController singleton, with the id given at
 * construction as the quantity, then sends message 8/4. The result code is not read.
 */
package unnamed;

/**
 * 刻录技能到光盘
 */
class SkillClickListener implements ResultListener2 {
    final BattleScreen owner;
    final int itemId;

    SkillClickListener(BattleScreen mail, int id) {
        this.owner = mail;
        this.itemId = id;
    }

    @Override
    public void onResult(TipPanel sourcePanel, int result) {
        InputController inputCtrl = InputController.getInstance();
        inputCtrl.setItem(owner.getSelectedItem());
        inputCtrl.setQuantity((short) itemId);
        ConnectionManager.getInstance().sendMessage((byte) 0x08, (byte) 4);
    }
}
