/*
 * Holds an item's type, subtype, rank, size and visibility, plus name and description arrays.
 * Sizes are stored as floats but read back truncated to int, so a width of 12.9 reads as 12.
 * release() nulls each array entry and then the arrays themselves, after which both array getters
 * return null.
 */
package unnamed;

public class ItemProfile {
   private byte type;
   private byte subType;
   private byte rank;
   private float width;
   private float height;
   private boolean visible;
   /**
    * Starts empty rather than null, so getNames returns an array until setNames(null) or release.
    */
   private String[] names = new String[0];
   private String[] descriptions = new String[0];

   public byte getType() {
      return this.type;
   }

   public void setType(byte type) {
      this.type = type;
   }

   public void setWidth(float width) {
      this.width = width;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   /**
    * Keeps the caller's array itself, so release() later nulls entries in that same array.
    */
   public void setNames(String[] names) {
      this.names = names;
   }

   public byte getRank() {
      return this.rank;
   }

   public void setDescriptions(String[] descriptions) {
      this.descriptions = descriptions;
   }

   public void setSubType(byte subType) {
      this.subType = subType;
   }

   public void setHeight(float height) {
      this.height = height;
   }

   public int getWidth() {
      return (int)this.width;
   }

   public void setRank(byte rank) {
      this.rank = rank;
   }

   public int getHeight() {
      return (int)this.height;
   }

   public String[] getNames() {
      return this.names;
   }

   public String[] getDescriptions() {
      return this.descriptions;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public void release() {
      int i;
      if (this.names != null) {
         for(i = 0; i < this.names.length; ++i) {
            this.names[i] = null;
         }

         this.names = null;
      }

      if (this.descriptions != null) {
         for(i = 0; i < this.descriptions.length; ++i) {
            this.descriptions[i] = null;
         }

         this.descriptions = null;
      }

   }
}
