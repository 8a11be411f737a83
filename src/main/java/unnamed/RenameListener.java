/*
 * On any result, stores the captured text as the team name, sends message 41 with subcode 4, and
 * then closes the rename dialog that was captured with it.
 */
package unnamed;

class RenameListener implements ResultListener2 {
   final RenameActionListener outer;
   final String text;
   final RenameTeamDialog dialog;

   RenameListener(RenameActionListener outer, String text, RenameTeamDialog dialog) {
      this.outer = outer;
      this.text = text;
      this.dialog = dialog;
   }

   @Override
   public void onResult(TipPanel panel, int result) {
      TeamPacket.getInstance().setName(this.text);
      ConnectionManager.getInstance().sendMessage((byte)41, (byte)4);
      this.dialog.dismiss();
   }
}
