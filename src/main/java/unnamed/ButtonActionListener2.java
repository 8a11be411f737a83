/*
 * Confirmation handler: only button 2 sends a buy request for the stored item and type; any other
 * button does nothing.
 */
package unnamed;

class ButtonActionListener2 implements ResultListener2 {

	final ShopScene game;
	final byte type;
	final RankCell item;

	ButtonActionListener2(ShopScene game, byte type, RankCell item) {
		this.game = game;
		this.type = type;
		this.item = item;
	}

	@Override
	public void onResult(TipPanel e, int buttonId) {
		if (buttonId == 2) {
			game.sendBuyRequest(1, type, (byte) 0, item);
		}
	}
}
