/*
 * Plain holder for a count and an active flag; only the count has a getter.
 */
package unnamed;

public class CounterState {
   private int count;
   private boolean active;

   public int getCount() {
      return this.count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public void setActive(boolean active) {
      this.active = active;
   }
}
