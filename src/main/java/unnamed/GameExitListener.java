/*
 * Whatever tip panel or value it is called with, asks the running game activity's view to reload.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class GameExitListener implements ResultListener2 {

	final ServerPacketCodec codec;

	GameExitListener(ServerPacketCodec codec) {
		this.codec = codec;
	}

	@Override
	public void onResult(TipPanel caller, int value) {
		GameActivity.getInstance().getGameView().requestReload();
	}
}
