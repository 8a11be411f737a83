/*
 * Result handler that ignores the result, sets up the shared GemPacketHandler with the card's
 * owner, money type 12 and the card position, sends message 13/5/102, and dismisses the recharge
 * dialog.
 */
package unnamed;

class ShowInfoClickListener implements ResultListener2 {
	final CardActionListener owner;
	final RechargeDialog dialog;

	ShowInfoClickListener(CardActionListener owner, RechargeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onResult(TipPanel tipPanel, int result) {
		GemPacketHandler instance = GemPacketHandler.getInstance();
		instance.setGem(owner.owner.owner);
		instance.setMoneyType((byte) 12);
		instance.setPropertyId(owner.position);
		ConnectionManager.getInstance().sendMessageWithData((byte) 13,
				(byte) 5, (byte) 102);
		this.dialog.dismiss();
	}
}
