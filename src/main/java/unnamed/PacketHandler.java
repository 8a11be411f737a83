/*
 * Handles the buttons of a filter dialog opened from a GemPager. Only button 0 with a filter that
 * validates does anything: the filter is encoded, its cache is loaded, and for type 3 the owner's
 * mode becomes 1. The encoded bytes are then staged as the payload on the GemPacketHandler
 * singleton and a message is sent. Other types stop after the encoding.
 */
package unnamed;

class PacketHandler implements ResultListener2 {
    final byte type;
    final GemPager owner;

    PacketHandler(GemPager owner, byte type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onResult(TipPanel widget, int button) {
        FilterPanel filter = ((FilterPanel)widget);
        if(button == 0) {
            if(filter.validate()) {
                byte[] packet = filter.encodeFilter();
                filter.loadCache();
                switch(this.type) {
                    case 3: {
                        this.owner.mode = 1;
                        GemPacketHandler fusionPacket = GemPacketHandler.getInstance();
                        // The payload flag and bytes are set on the singleton before the send call
                        // is made.
                        fusionPacket.setHasPayload(true);
                        fusionPacket.setPayload(packet);
                        ConnectionManager.getInstance().sendMessageWithData(((byte)13), ((byte)12), ((byte)61));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
