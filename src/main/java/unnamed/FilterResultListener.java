package unnamed;

/**
 * Filter panel of HeroPickPage. On confirm (0) with a valid choice the filter is encoded and the
 * fashion list for the page's player and item is asked for again (20/0, primary 62); the reply
 * opens the filtered page, so this one closes.
 */
class FilterResultListener implements ResultListener2 {
	final HeroPickPage owner;
	final byte type;

	FilterResultListener(HeroPickPage owner, byte type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void onResult(TipPanel panel, int result) {
		FilterPanel filter = (FilterPanel) panel;
		if (result != 0 || !filter.validate()) {
			return;
		}
		filter.loadCache();
		byte[] data = filter.encodeFilter();
		// Type 2 is the fashion filter, the only one the page opens.
		if (this.type == 2) {
			ExtraPanel extraPanel = ExtraPanel.getInstance();
			extraPanel.setHasExtraData(true);
			extraPanel.setExtraData(data);
			extraPanel.setGear(this.owner.getEquipItem());
			extraPanel.setHero(this.owner.getHero());
			extraPanel.setShowCount((byte) 10);
			this.owner.dismiss();
			ConnectionManager.getInstance().sendMessageWithData((byte) 20, (byte) 0, (byte) 62);
		}
	}
}
