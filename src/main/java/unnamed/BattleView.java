/*
 * Extends BaseScene with a level and a TableSelectDialog indicator. selectWithLevel stores the
 * level before selecting, so the createChild and removeChild calls made during select already see
 * the new level.
 */
package unnamed;

/**
 * Scene that also keeps a level and an indicator dialog.
 */
public abstract class BattleView extends BaseScene {
   protected byte level;
   protected TableSelectDialog indicator;

   public BattleView(SceneManager host, byte groupIndex) {
      super(host, groupIndex);
   }

   public TableSelectDialog getRootPanel() {
      return this.indicator;
   }

   public void selectWithLevel(byte value, byte flag) {
      this.setLevel(flag);
      super.select(value);
   }

   void setLevel(byte level) {
      this.level = level;
   }

   /**
    * Does nothing until a subclass assigns indicator.
    */
   public void setIndicatorValue(byte value) {
      if (this.indicator != null) {
         this.indicator.applyAction(value);
      }

   }
}
