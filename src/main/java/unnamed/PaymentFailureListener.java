/*
 * Handles a tip panel result: a button code of 50 or more opens the gear's info dialog. Any lower
 * code clears ExtraPanel's extra data, sets its show count to 8 and sends request 20/0/51.
 */
package unnamed;

class PaymentFailureListener implements ResultListener2 {
   final EquipmentFactoryScreen screen;
   final Gear gear;

   PaymentFailureListener(EquipmentFactoryScreen screen, Gear gear) {
      this.screen = screen;
      this.gear = gear;
   }

   @Override
   public void onResult(TipPanel panel, int button) {
      if(button >= 50) {
         PlayerEquipDialog.createInfoDialog(this.gear);
      } else {
         ExtraPanel extraPanel = ExtraPanel.getInstance();
         extraPanel.setHasExtraData(false);
         extraPanel.setExtraData((byte[])null);
         extraPanel.setShowCount((byte)8);
         ConnectionManager.getInstance().sendMessageWithData((byte)20, (byte)0, (byte)51);
      }

   }
}
