/*
 * When a tip panel reports any result, whatever its value, it stores the owner's owner kind and
 * the action id in the input controller, sends a message, then dismisses the quantity dialog.
 */
package unnamed;

class ActionListener5 implements ResultListener2 {
   final ItemClickListener owner;
   final short actionId;
   final QuantityDialog task;

   ActionListener5(ItemClickListener parent, short actionCode, QuantityDialog dialog) {
      this.owner = parent;
      this.actionId = actionCode;
      this.task = dialog;
   }

   @Override
   public void onResult(TipPanel panel, int result) {
      InputController input = InputController.getInstance();
      input.setTargetId(this.owner.owner.getKind());
      input.setQuantity(this.actionId);
      ConnectionManager.getInstance().sendMessage((byte)8, (byte)4);
      this.task.dismiss();
   }
}
