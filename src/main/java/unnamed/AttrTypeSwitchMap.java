/*
 * Builds, once when the class is first loaded, a static array indexed by PlayerStat ordinal that
 * turns each listed constant into a fixed case number. Each store sits in its own try block, so a
 * constant missing from the PlayerStat class at runtime leaves only its own slot at 0 and the
 * later stores still run. A switch reads the slot for a constant's ordinal and branches on that
 * number; a 0 slot matches none of the numbered cases.
 */
package unnamed;

/**
 * Maps each PlayerStat ordinal to a case number from 1 to 27, so a switch over PlayerStat can use
 * fixed case numbers whatever the enum's order. For example, the slot at MONEY's ordinal holds 4.
 * Slots of constants not listed here stay 0.
 */
class AttrTypeSwitchMap {
   /**
    * Holds one slot per PlayerStat constant, so any ordinal is a valid index; only the initializer
    * below writes it.
    */
   static final int[] $SwitchMap$unnamed$PlayerStat;

   static {
      // Sized from values() at load time, so every constant gets a slot, including constants that
      // have no store below.
      int[] map = new int[PlayerStat.values().length];
      // Published before the stores, so the stores that go through the field and the one through
      // map fill the same array.
      $SwitchMap$unnamed$PlayerStat = map;

      // NoSuchFieldError arises when the loaded PlayerStat lacks the named constant; catching it
      // skips only that one store.
      try {
         map[PlayerStat.STATUS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.CURREXP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.MAXEXP.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.MONEY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.MAXMONEY.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.RMB.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.FEE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.ACHIPOINT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.ARENAWIN.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.RENOWNAS.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.RENOWNNA.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.RENOWNAF.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.RENOWNSA.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.RENOWNEU.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.VIPLEVEL.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.FAME.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.MAXFAME.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.ACTION.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.EXPPOOL.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.EXCHANGE_EQUIP.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.EXCHANGE_FASHION_EQUIP.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.SHILI.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.LEVEL.ordinal()] = 23;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.MAXACTION.ordinal()] = 24;
      } catch (NoSuchFieldError e) {
      }

      try {
         // Numbers run in source order with no repeats; giving two constants the same number would
         // send both to the same case.
         $SwitchMap$unnamed$PlayerStat[PlayerStat.ZHIMINGDU_LEVEL.ordinal()] = 25;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerStat[PlayerStat.NEXT_ZHIMINGDU_LEVEL_EXP.ordinal()] = 26;
      } catch (NoSuchFieldError e) {
      }

      try {
         // A new PlayerStat case needs its own guarded store with the next number, 28.
         $SwitchMap$unnamed$PlayerStat[PlayerStat.PLAYER_POWER.ordinal()] = 27;
      } catch (NoSuchFieldError e) {
      }

   }
}
