package unnamed;

/**
 * Maps each PlayerAttr ordinal to a case number from 1 to 27, so a switch over PlayerAttr can use
 * fixed case numbers whatever the enum's order. For example, the slot at MONEY's ordinal holds 4.
 * Slots of constants not listed here stay 0.
 */
class AttrTypeSwitchMap {
   static final int[] $SwitchMap$unnamed$PlayerAttr;

   static {
      // The array is sized by values().length, so every ordinal present at run time has a slot.
      int[] map = new int[PlayerAttr.values().length];
      $SwitchMap$unnamed$PlayerAttr = map;

      // Each store has its own try. If a constant is missing at run time, the NoSuchFieldError
      // leaves only that slot at 0 and class initialisation still succeeds.
      try {
         // map and the static field are the same array, so storing through either is equivalent.
         map[PlayerAttr.STATUS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.CURREXP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.MAXEXP.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.MONEY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.MAXMONEY.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.RMB.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.FEE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.ACHIPOINT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.ARENAWIN.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.RENOWNAS.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.RENOWNNA.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.RENOWNAF.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.RENOWNSA.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.RENOWNEU.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.VIPLEVEL.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.FAME.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.MAXFAME.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.ACTION.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.EXPPOOL.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.EXCHANGE_EQUIP.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.EXCHANGE_FASHION_EQUIP.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.SHILI.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.LEVEL.ordinal()] = 23;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.MAXACTION.ordinal()] = 24;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.ZHIMINGDU_LEVEL.ordinal()] = 25;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.NEXT_ZHIMINGDU_LEVEL_EXP.ordinal()] = 26;
      } catch (NoSuchFieldError e) {
      }

      try {
         // A new PlayerAttr case needs its own guarded store with the next number, 28.
         $SwitchMap$unnamed$PlayerAttr[PlayerAttr.PLAYER_POWER.ordinal()] = 27;
      } catch (NoSuchFieldError e) {
      }

   }
}
