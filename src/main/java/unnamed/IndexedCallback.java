package unnamed;

class IndexedCallback implements ResultListener2 {

    final ShopPanel owner;
    final int index;

    IndexedCallback(final ShopPanel owner, final int index) {
        this.owner = owner;
        this.index = index;
    }
    
    /**
     * Sends the index captured at construction as the shop item id, then closes the panel. n is
     * not used.
     */
    @Override
    public void onResult(final TipPanel tipPanel, final int n) {
        ShopPacket.getInstance().setItemId(this.index);
        ConnectionManager.getInstance().sendMessage((byte)5, (byte)3);
        tipPanel.dismiss();
    }
}
