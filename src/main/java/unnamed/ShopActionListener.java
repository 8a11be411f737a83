/*
 * Sends message 28/6 for result codes 100 and 1, and ignores every other code.
 */
package unnamed;

class ShopActionListener implements ResultListener2 {
    
    final EquipmentFactoryListener screen;
    ShopActionListener(EquipmentFactoryListener widget){
        this.screen = widget;
    } 
    
    @Override
    public void onResult(TipPanel panel, int action) {
        if (action != 100 && action != 1) return;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.sendMessage((byte)28, (byte)6);
    }
 
}
