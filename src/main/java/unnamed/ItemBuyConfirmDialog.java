/*
 * Handles the result of a purchase prompt, where only result code 0 acts. If quantity is below 1
 * it opens a second buy prompt for the missing item. Otherwise it makes the hero from scene 14 the
 * current hero, records and closes any open enhancement dialog, then sends a request to the
 * server.
 */
package unnamed;

/** 购买确认框监听器 */
class ItemBuyConfirmDialog implements ResultListener2 {
	final BallHeroProtocol protocol;
	final int quantity;
	final String itemName;
	final int itemCount;

	ItemBuyConfirmDialog(BallHeroProtocol protocol, int q, String name, int count) {
		this.protocol = protocol;
		quantity = q;
		itemName = name;
		itemCount = count;
	}

	@Override
	public void onResult(TipPanel sender, int resultCode) {

		switch (resultCode) {
		case 0:
			// A quantity of zero or less means the item is short, so the player is asked again
			// before buying.
			if (quantity < 1) {
				MessageBox dialog = new MessageBox();
				dialog.setTitle(itemName + "不足");
				dialog.setMessage(itemName + "不足\n是否确定购买?");
				dialog.setPositiveButton("购买", new BuyConfirmListener(this));
				dialog.setNegativeButton("取消", null);
				dialog.show();
			} else {
				BallTeamScene panel = (BallTeamScene) SceneManager
						.getInstance().getScene((byte) 14);
				BallHeroProtocol bhp = BallHeroProtocol.getInstance();
				bhp.setCurrentHero(panel.getPlayerInfo().getHero());
				ItemBoostDialog dialog = bhp.getEnhancer();
				// The enhancement tab is recorded only when an enhancer dialog is open; the server
				// message is sent either way.
				if (dialog != null) {
					bhp.setEnhanceType(dialog.getSelectedTab());
					dialog.dismiss();
				}
				ConnectionManager.getInstance().sendMessageWithData(
						(byte) 9, (byte) 32, (byte) 68);
			}
			break;
		default:
			break;
		}
	}
}
