/*
 * Acts on a filter panel's result for the screen it was built with. Only button 0 with a passing
 * validate() proceeds: the cached filter is loaded and encoded, and kind decides which handler
 * receives the bytes and which request is sent.
 */
package unnamed;

class PurchaseResultListener implements ResultListener2 {
   final EquipmentFactoryScreen screen;
   final byte kind;

   PurchaseResultListener(EquipmentFactoryScreen screen, byte kind) {
      this.screen = screen;
      this.kind = kind;
   }

   @Override
   public void onResult(TipPanel panel, int button) {
      FilterPanel filter = (FilterPanel)panel;
      if(button == 0 && filter.validate()) {
         filter.loadCache();
         byte[] data = filter.encodeFilter();
         // Kinds 0 and 3 reset the screen to page 1 before requesting. Kind 2 hands the data to
         // ExtraPanel with a show count of 8. Kind 1 and unknown kinds send nothing.
         switch(this.kind) {
         case 0:
            this.screen.page = 1;
            EquipmentFactoryListener factoryListener = EquipmentFactoryListener.getInstance();
            factoryListener.setHasExtraData(true);
            factoryListener.setExtraData(data);
            factoryListener.setPageIndex(this.screen.page);
            factoryListener.setShowCount((byte)8);
            ConnectionManager.getInstance().sendMessageWithData((byte)28, (byte)1, (byte)51);
            break;
         case 1:
         default:
            break;
         case 2:
            ExtraPanel extraPanel = ExtraPanel.getInstance();
            extraPanel.setHasExtraData(true);
            extraPanel.setExtraData(data);
            extraPanel.setShowCount((byte)8);
            ConnectionManager.getInstance().sendMessageWithData((byte)20, (byte)0, (byte)51);
            break;
         case 3:
            this.screen.page = 1;
            GemPacketHandler gemHandler = GemPacketHandler.getInstance();
            gemHandler.setHasPayload(true);
            gemHandler.setPayload(data);
            ConnectionManager.getInstance().sendMessageWithData((byte)13, (byte)12, (byte)58);
         }
      }

   }
}
