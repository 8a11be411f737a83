/*
 * Sends message 48/2 without data for any button result, ignoring the panel and index.
 */
package unnamed;

final class PacketSendListener implements ResultListener2 {
	
	@Override
	public void onResult(TipPanel tip, int index) {
		ConnectionManager.getInstance().sendMessage((byte)48, (byte)2);
    }
}
