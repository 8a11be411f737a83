/*
 * On any result, stores the cost item's value as the mail session's item id, sends message 5/3,
 * then resets the cost item after reading it.
 */
package unnamed;

class RemoveCallback implements ResultListener2 {
	final PurchaseConfirmListener owner;

	RemoveCallback(PurchaseConfirmListener panel) {
		this.owner = panel;
	}
	@Override
	public void onResult(TipPanel sprite, int result) {
		MailSession.getInstance()
		.setItemId(HeroSkillTracker.costItem.value);
		ConnectionManager.getInstance().sendMessage((byte) 5, (byte) 3);
		HeroSkillTracker.costItem.reset();
	}

}
