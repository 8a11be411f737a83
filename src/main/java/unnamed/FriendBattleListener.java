/*
 * On any result, whatever the panel or code, sets the preference mode to 0 and sends message 50
 * with subcode 0.
 */
package unnamed;

class FriendBattleListener implements ResultListener2 {
   final BattlePacketCodec owner;

   FriendBattleListener(BattlePacketCodec owner) {
      this.owner = owner;
   }

   @Override
   public void onResult(TipPanel panel, int result) {
      Preferences.getInstance().setMode((byte)0);
      ConnectionManager.getInstance().sendMessage((byte)50, (byte)0);
   }
}
