/*
 * Keeps an array of item data under a fixed type byte. release clears each item, nulls its slot
 * and drops the array, so the array must hold no null entries.
 */
package unnamed;

public class ItemGroup {

  private ItemData2[] items;

  private byte type;


  public ItemGroup(byte type) {
    this.type = type;
  }


  public byte getType() {
    return type;
  }


  public void setItems(ItemData2[] items) {
    this.items = items;
  }


  public ItemData2[] getItems() {
    return items;
  }


  public void release() {
    if (items != null) {
      for (int i = 0; i < items.length; ++i) {
        items[i].clear();
        items[i] = null;
      }

      items = null;
    }
  }

}
