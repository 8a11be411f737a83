/*
 * Holds a slot type, a state and an array of Item2. getFloor returns the slot type, and getIcon
 * returns UI bitmap 308 whatever the state. release resets each item before dropping the
 * references.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemSlot2 {
   private short slotType;
   private int state;
   private Item2[] items;

   public short getFloor() {
      return this.slotType;
   }

   public void setState(int state) {
      this.state = state;
   }

   public void setSlotType(short slotType) {
      this.slotType = slotType;
   }

   public void setItems(Item2[] items) {
      this.items = items;
   }

   public Item2[] getItems() {
      return this.items;
   }

   public Bitmap getIcon() {
      switch(this.state) {
      default:
         return ResourceCache.getUiBitmap(308);
      }
   }

   public void release() {
      int i;
      if (this.items != null) {
         for(i = 0; i < this.items.length; ++i) {
            // Every entry must be non-null, since each one is reset.
            this.items[i].reset();
            this.items[i] = null;
         }

         this.items = null;
      }

   }
}
