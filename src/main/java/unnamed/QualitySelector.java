/*
 * Filter panel with six labels mapped to the values 0 through 5. It preselects the given values,
 * or all six when none are given. getSelectedIndices passes each selected value through
 * toggleSelect, which returns 1 to 5 unchanged and 0 for anything else.
 */
package unnamed;

/**
 * Filter panel for choosing item quality grades.
 */
public class QualitySelector extends FilterPanel2 {
   public static final int[] defaultValues = new int[]{0, 1, 2, 3, 4, 5};

   public QualitySelector(int[] values) {
      super(new String[]{"白 色", "绿 色", "蓝 色", "紫 色", "橙 色", "红 色"}, defaultValues, "品质");
      if (values != null && values.length > 0) {
         this.setSelectedIndicesInverted(values, true);
      } else {
         this.setSelectedIndicesInverted(defaultValues, true);
      }

   }

   /**
    * Example: 3 returns 3, while 0, 7 or -1 all return 0.
    */
   private int toggleSelect(int value) {
      int flag = 0;
      switch(value) {
      case 1:
         flag = 1;
         break;
      case 2:
         flag = 2;
         break;
      case 3:
         flag = 3;
         break;
      case 4:
         flag = 4;
         break;
      case 5:
         flag = 5;
      }

      return flag;
   }

   @Override
   public int[] getSelectedIndices() {
      int[] sel = super.getSelectedIndices();
      // Stays null when the parent reports no selection, so callers get null rather than an empty
      // array.
      int[] result = null;
      if (sel != null) {
         result = new int[sel.length];

         for(int i = 0; i < sel.length; ++i) {
            result[i] = this.toggleSelect(sel[i]);
         }
      }

      return result;
   }
}
