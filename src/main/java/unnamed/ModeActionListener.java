/*
 * Turns a two-button answer into a server message whose third byte comes from the mode and whose
 * fourth comes from the button.
 */
package unnamed;

final class ModeActionListener implements ResultListener2 {
   final byte mode;

   ModeActionListener(byte mode) {
      this.mode = mode;
   }

   @Override
   public void onResult(TipPanel panel, int result) {
      // Result 100 sends fourth byte 30 and 101 sends 31; modes other than 0, 2 and 3, or any
      // other result, send nothing. Example: mode 0 with 101 sends 9, 0, 57, 31.
      switch(result) {
      case 100:
         if(this.mode == 2) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)0, (byte)54, (byte)30);
         } else if(this.mode == 0) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)0, (byte)57, (byte)30);
         } else if(this.mode == 3) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)0, (byte)65, (byte)30);
         }
         break;
      case 101:
         if(this.mode == 2) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)0, (byte)54, (byte)31);
         } else if(this.mode == 0) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)0, (byte)57, (byte)31);
         } else if(this.mode == 3) {
            ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)0, (byte)65, (byte)31);
         }
      }

   }
}
