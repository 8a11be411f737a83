/*
 * Dialog callback that clears the listener on the owner's scene when the button at index 1 is
 * chosen.
 */
package unnamed;

class ClearSelectionListener implements ResultListener2 {
   final ModuleHandler25 owner;

   ClearSelectionListener(ModuleHandler25 holder) {
      this.owner = holder;
   }

   @Override
   public void onResult(TipPanel dialog, int btnIndex) {
      if(btnIndex == 1) {
         this.owner.scene.setListener((MatchScene)null);
      }

   }
}
