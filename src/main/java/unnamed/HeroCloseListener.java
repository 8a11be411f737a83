package unnamed;

/**
 * Listener of the fashion picker (HeroPickPage.createPage). A row's wear button (14) puts the
 * selected fashion on the player; its view button opens the comparison with the worn fashion
 * (12) or, when none is worn, the fashion's detail (13).
 */
final class HeroCloseListener implements ResultListener2 {
	@Override
	public void onResult(TipPanel panel, int result) {
		HeroPickPage page = (HeroPickPage) panel;
		Gear selected = page.getSelectedItem();
		switch (result) {
		case 12:
			page.showMergeDialog(selected, page.getEquipItem());
			break;
		case 13:
			page.showDetail(selected);
			break;
		case 14:
			page.confirmEquip(selected);
			break;
		default:
			break;
		}
	}
}
