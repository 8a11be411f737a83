/*
 * Stores the skill and a mode on the shared DataReader, then sends a request whose last byte
 * matches that mode.
 */
package unnamed;

final class UnitCommandListener implements ResultListener2 {
   final Skill unit;

   UnitCommandListener(Skill unit) {
      this.unit = unit;
   }

   @Override
   public void onResult(TipPanel panel, int result) {
      DataReader writer = DataReader.getInstance();
      // Result 100 pairs mode 0 with byte 110 and 101 pairs mode 1 with 111; other results send
      // nothing.
      switch(result) {
      case 100:
         writer.setSkill(this.unit);
         writer.setMode((byte)0);
         ConnectionManager.getInstance().sendMessageWithTwoData((byte)11, (byte)4, (byte)104, (byte)110);
         break;
      case 101:
         writer.setSkill(this.unit);
         writer.setMode((byte)1);
         ConnectionManager.getInstance().sendMessageWithTwoData((byte)11, (byte)4, (byte)104, (byte)111);
      }

   }
}
