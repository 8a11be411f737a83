/*
 * Stores the given list reference as is; getItems returns that reference.
 */
package unnamed;

import java.util.ArrayList;

public class ShopItemList
{
    ArrayList items;
    
    public ArrayList getItems() {
        return this.items;
    }
    
    public void setItems(final ArrayList items) {
        this.items = items;
    }
}
