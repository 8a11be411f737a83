package unnamed;

class ClearSelectionListener implements ResultListener2 {
   final MatchHolder owner;

   ClearSelectionListener(MatchHolder holder) {
      this.owner = holder;
   }

   @Override
   public void onResult(TipPanel dialog, int btnIndex) {
      // Only button 1 clears the slot's scene. Other buttons leave it unchanged.
      if(btnIndex == 1) {
         this.owner.slot.setScene((MatchScene)null);
      }

   }
}
