package unnamed;

/**
 * Listener of the ad centre's choice dialog (AdSelectDialog, opened by reply 22/1): its confirm
 * button (result 0) places the chosen ad with request 22/5, which reads the choice back from the
 * dialog the centre scene keeps; its close button (result 1) places nothing. The pay mode sent
 * with the request is 0; ConfirmUseListener sends the same request with the gold pay mode 12.
 */
class ShopHolder implements ResultListener2 {
	final ModuleHandler22 owner;

	ShopHolder(ModuleHandler22 owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		if (result == 0) {
			owner.shop.setResult((byte) 0);
			ConnectionManager.getInstance().sendMessage((byte) 22, (byte) 5);
		}
	}
}
