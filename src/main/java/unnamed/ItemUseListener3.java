/*
 * Whatever key the tip panel reports, sets the stored index as the input controller's target id
 * and then sends a connection message with the bytes 8, 8 and 70.
 */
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
        InputController.getInstance().setTargetId(index);
        ConnectionManager.getInstance().sendMessageWithData((byte) 8, (byte) 8, (byte) 70);
    }
}
