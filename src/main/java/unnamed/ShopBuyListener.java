/*
 * Handles the purchase dialog buttons: 97 closes it, 98 buys. A single item is bought directly;
 * any other item is bought with the option selected in the action menu, after a gold check on its
 * price.
 */
package unnamed;

class ShopBuyListener implements ResultListener2 {

	final ShopScene game;
	final RankCell item;
	final PlayerEquipDialog dialog;
	
	ShopBuyListener(ShopScene game, RankCell item, PlayerEquipDialog dialog) {
		this.game = game;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel e, int buttonId) {
		switch (buttonId) {
		case 97:
			dialog.dispose();
			break;
		case 98 : {
			if (item.isSingleItemFlag()) {
				DebugLog.log("兑换券购买：" + item.getDetail().getName());
				game.sendBuyRequest(1, item.getSingleItemType(), (byte) 0, item);
				dialog.dispose();
			} else {
				// With no option selected only a toast shows; without enough gold the dialog stays
				// open.
				ChallengeRecord record = dialog.getActionMenu().getSelectedEffect();
				int length = dialog.getActionMenu().getPrice();
				if (record == null) {
					GraphicsUtil.showToast("请选择购买使用期限！");
				} else {
					if (MessageBox.hasEnoughGold(length)) {
						game.sendBuyRequest(1, (byte) 12, record.getStatus(), item);
						dialog.dispose();
					}
				}
			}
		}
		}
	}
}
