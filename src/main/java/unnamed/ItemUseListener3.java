package unnamed;

class ItemUseListener3 implements ResultListener2 {
    final UpgradePacket packet;
    final int index;

    ItemUseListener3(UpgradePacket packet, int index) {
        this.packet = packet;
        this.index = index;
    }

    @Override
    public void onResult(TipPanel dlg, int key) {
        // Runs for any key: it selects the index first, then sends the message.
        GameController.getInstance().select(index);
        ConnectionManager.getInstance().sendMessage((byte) 8, (byte) 8, (byte) 70);
    }
}
