/*
 * On any result, this sends message 18/7, switches module 18 to mode 3, and then sends 18/0, in
 * that order.
 */
package unnamed;

class ShopReloadListener implements ResultListener2
{
	final ChallengeScreen owner;

	ShopReloadListener(ChallengeScreen g)
	{
		owner = g;
	}

	@Override
	public void onResult(TipPanel t1, int id)
	{
		ConnectionManager.getInstance().sendMessage((byte) 18,
				(byte) 7);
		((GamePacket2) ModuleDispatcher.getInstance().getModule(
				(byte) 18)).setMode((byte) 3);
		ConnectionManager.getInstance().sendMessage((byte) 18,
				(byte) 0);
	}
}
