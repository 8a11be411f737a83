/*
 * Ignores which panel fired and what it returned, and on any result sends one fixed three-byte
 * message through the connection manager.
 */
package unnamed;

class SoundClickListener implements ResultListener2 {
  final GemPacketHandler view;

  SoundClickListener(GemPacketHandler gemPacketHandler) {
    this.view = gemPacketHandler;
  }

  @Override
  public void onResult(TipPanel panel, int result) {
    ConnectionManager.getInstance().sendMessageWithData((byte) 13, (byte) 12, (byte) 58);
  }
}
