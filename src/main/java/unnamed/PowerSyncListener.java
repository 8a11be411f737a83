/*
 * On any panel result, reads the owner's slider page, narrows it to short, and passes it back to
 * the owner.
 */
package unnamed;

class PowerSyncListener implements MatchResultListener {
	final PetInfoScreen owner;

	PowerSyncListener(PetInfoScreen screen) {
		this.owner = screen;
	}

	@Override
	public void onResult(ClickablePanel panel, int index) {
		short value = (short) this.owner.pageSlider.getPage();
		PetInfoScreen.access$700(this.owner, value);
	}
}
